/*
 * Shows the type and cityId string extras as two lines of text on the shared simple info layout. A
 * missing extra prints as the word null, because Java string concatenation turns null into that
 * text.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;

/**
 * 广告发布：只显示首页传来的 extra "type" 和 "cityId"。
 */
public class AdPublishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        hideBack(1);
        setTitleText("广告发布");
        ((TextView) findViewById(R.id.tv_info)).setText("类型：" + getIntent().getStringExtra("type")
                + "\n城市：" + getIntent().getStringExtra("cityId"));
    }
}
