/*
 * Inflates the shared simple info layout and sets the title. Unlike AdPublishActivity, it writes
 * nothing into that layout's text view.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;

import com.dorrivik.fabuhui.R;

/**
 * 城市圈：资讯页的添加按钮打开，只有标题。
 */
public class CityRingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        hideBack(1);
        setTitleText("城市圈");
    }
}
