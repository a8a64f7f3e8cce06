/*
 * Presents the country list as a bottom sheet as wide as the screen. Everything is built in the
 * constructor from the caller's title, cancel label, list and listener, so show() is the only call
 * left. show() sizes and places the window first. Picking a country passes its list index to the
 * OnItemPosClickListener and dismisses. The cancel footer dismisses without any callback.
 */
package com.dorrivik.fabuhui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.ChooseCountryAdapter;
import com.dorrivik.fabuhui.bean.CountryListBean;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布信息获取国家列表
 */
public class ChooseCountryDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View footerView;
    private View headerView;
    private ListView information_list;
    private ChooseCountryAdapter mAdapter;
    /**
     * The constructor overwrites this empty list with the caller's list, so a null argument leaves
     * the field null.
     */
    private List<CountryListBean.CountryBean> mList = new ArrayList<>();
    private OnItemPosClickListener mClickListener;
    private String titleText;
    private String cancelText;

    /**
     * Keeps the caller's list itself, not a copy. titleText is shown as the header title,
     * cancelText on the footer button, and the views are built right here.
     */
    public ChooseCountryDialog(Context context, String titleText, String cancelText, List<CountryListBean.CountryBean> mList, OnItemPosClickListener mClickListener) {
        super(context);
        this.context = context;
        this.mClickListener = mClickListener;

        this.titleText = titleText;
        this.cancelText = cancelText;

        this.mList = mList;
        initView();
    }

    /**
     * The content view must be set before findViewById can return information_list. Header and
     * footer go in before setAdapter, which older ListView versions require.
     */
    private void initView() {
        setContentView(R.layout.choose_information_release_dialog);

        information_list = findViewById(R.id.information_list);

        // With a null parent, layout_ attributes on the header's root element are ignored; the
        // ListView gives the row its own params.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choose_information_type, null);
        TextView title = headerView.findViewById(R.id.dialog_title);
        title.setText(titleText);
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_choose_information_type, null);

        // Footer button taps are handled by onClick below.
        footerView.findViewById(R.id.text_cancel).setOnClickListener(this);
        TextView text_cancel = footerView.findViewById(R.id.text_cancel);
        text_cancel.setText(cancelText);

        if (headerView != null) {
            information_list.addHeaderView(headerView, null, false);
        }

        if (footerView != null) {
            information_list.addFooterView(footerView, null, false);
        }
        mAdapter = new ChooseCountryAdapter(context, mList);
        information_list.setAdapter(mAdapter);
        information_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 is the header and, like the footer, cannot be picked, so position - 1
                // maps the tap to an index in mList: the first country gives 0.
                mClickListener.onItemPosClickListener(position - 1);
                // Runs after the listener returns, so the callback sees the dialog still showing.
                ChooseCountryDialog.this.dismiss();
            }
        });

        // When no titleDivider id exists, getIdentifier returns 0 and findViewById returns null,
        // so the call throws. Catching it lets initView finish anyway.
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnChooseItemClickListener {
        void sure(String topId, String money, String topTime);

        void cancel();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel footer is routed here. An unmatched id does nothing.
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // The window attributes are set before super.show(), so the first frame already has the
        // final width and bottom position.
        windowDeploy(0, 0);
        super.show();
    }

    /**
     * Under gravity BOTTOM, x is an offset from the horizontal center and y an offset up from the
     * bottom edge. (0, 0) from show() places the sheet flush at the bottom.
     */
    public void windowDeploy(int x, int y) {
        Window window = getWindow(); // 得到对话框的窗口．
        window.setBackgroundDrawableResource(R.drawable.transpant_bg);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置宽度
        wl.width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        wl.x = x; // 这两句设置了对话框的位置．0为中间
        wl.y = y;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
}
