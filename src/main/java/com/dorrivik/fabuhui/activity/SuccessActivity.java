/*
 * Shows a result screen whose title depends on the intent extra "type". A "1" gives the
 * purchase-success title with the tips visible. Any other value, or no extra, gives a generic
 * title and hides the tips. The complete button just finishes the activity.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;

/**
 * 订单成功
 */
public class SuccessActivity extends BaseActivity {

    private TextView tvTips;
    private TextView tvComplete;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        hideBack(5);
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        tvTips = findViewById(R.id.tvTips);
        tvComplete = findViewById(R.id.tvComplete);

        if ("1".equals(type)) {
            setTitleText("购买成功");
        } else {
            setTitleText("结果");
            tvTips.setVisibility(View.GONE);
        }

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
