/*
 * Fills three text views from values saved under describe, annualFee and applFee, with labels in
 * front of the two fees. Nothing is fetched here, so the screen shows whatever was last saved
 * under those keys.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.uitls.SPUtil;

/**
 * 城市合伙人：显示首页保存的说明、年费和申请费。
 */
public class CityPartnerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner);
        hideBack(1);
        setTitleText("城市合伙人");
        ((TextView) findViewById(R.id.tv_describe)).setText(SPUtil.getString(context, "describe"));
        ((TextView) findViewById(R.id.tv_annual_fee)).setText("年费：" + SPUtil.getString(context, "annualFee"));
        ((TextView) findViewById(R.id.tv_appl_fee)).setText("申请费：" + SPUtil.getString(context, "applFee"));
    }
}
