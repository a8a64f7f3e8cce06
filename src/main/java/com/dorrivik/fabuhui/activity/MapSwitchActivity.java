/*
 * Reads a coordinate pair from the intent and shows it. On a tap it sends a geo VIEW intent
 * restricted to one installed map package. Packages are checked in a fixed order, and the first
 * one isAvilible accepts wins; if neither is accepted, only a toast is shown.
 */
package com.dorrivik.fabuhui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.uitls.MyUtils;
import com.dorrivik.fabuhui.uitls.ToastUtils;

/**
 * 地图：显示 extra "latitude"/"longitude"，用第一个装了的地图应用（高德、百度）打开这个位置。
 */
public class MapSwitchActivity extends BaseActivity {

    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_switch);
        hideBack(1);
        setTitleText("位置");
        // A missing extra becomes 0, so the position shown and sent is then 0,0.
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        ((TextView) findViewById(R.id.tv_map_position)).setText("纬度：" + latitude + "\n经度：" + longitude);
        findViewById(R.id.tv_open_map).setOnClickListener(v -> openMap());
    }

    private void openMap() {
        String mapPackage;
        if (MyUtils.isAvilible(context, "com.autonavi.minimap")) {
            mapPackage = "com.autonavi.minimap";
        } else if (MyUtils.isAvilible(context, "com.baidu.BaiduMap")) {
            mapPackage = "com.baidu.BaiduMap";
        } else {
            ToastUtils.makeText(context, "请安装地图应用");
            return;
        }
        Log.i("MapSwitchActivity", "openMap: " + mapPackage);
        // The geo URI puts latitude first: latitude 31.2 and longitude 121.5 give geo:31.2,121.5.
        // setPackage then makes only the chosen app receive the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude));
        intent.setPackage(mapPackage);
        startActivity(intent);
    }
}
