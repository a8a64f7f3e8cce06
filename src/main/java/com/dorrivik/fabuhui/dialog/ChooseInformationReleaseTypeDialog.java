/*
 * Builds the category picker entirely in the constructor, so the caller only creates it and calls
 * show(). show() first stretches the window to the screen width and pins it to the bottom. The
 * caller's category list goes straight to the adapter. A pick reaches the nested
 * OnChooseItemClickListener, whose sure gets the list index. The cancel footer closes the dialog
 * without calling the listener.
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
import com.dorrivik.fabuhui.adapter.ChooseInformationReleaseTypeAdapter;
import com.dorrivik.fabuhui.model.HomeBean;

import java.util.List;

/**
 * Bottom sheet listing first-level categories; the header shows titleText, the footer cancelText,
 * and a tap reports the chosen index and closes the dialog.
 */
public class ChooseInformationReleaseTypeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View footerView;
    private View headerView;
    private ListView information_list;
    private ChooseInformationReleaseTypeAdapter mAdapter;
    /**
     * Holds the caller's list itself, not a copy. It has no default, so it stays null if null is
     * passed.
     */
    private List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList;
    private OnChooseItemClickListener mClickListener;
    private String titleText;
    private String cancelText;

    public ChooseInformationReleaseTypeDialog(Context context, String titleText, String cancelText, List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList, OnChooseItemClickListener mClickListener) {
        super(context);
        this.context = context;
        this.firstClassifyList = firstClassifyList;
        this.mClickListener = mClickListener;

        this.titleText = titleText;
        this.cancelText = cancelText;
        initView();
    }

    /**
     * setContentView comes first so findViewById can find information_list. Header and footer are
     * added before setAdapter, the order older ListView versions need.
     */
    private void initView() {
        setContentView(R.layout.choose_information_release_dialog);

        information_list = findViewById(R.id.information_list);

        // Inflating without a parent means layout_ attributes on the header's root are not
        // applied; the ListView provides its own row params.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choose_information_type, null);
        TextView title = headerView.findViewById(R.id.dialog_title);
        title.setText(titleText);
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_choose_information_type, null);

        // Footer button taps go to onClick below.
        footerView.findViewById(R.id.text_cancel).setOnClickListener(this);
        TextView text_cancel = footerView.findViewById(R.id.text_cancel);
        text_cancel.setText(cancelText);

        if (headerView != null) {
            information_list.addHeaderView(headerView, null, false);
        }

        if (footerView != null) {
            information_list.addFooterView(footerView, null, false);
        }
        // The adapter shows this same list in order, so the index given to sure lines up with
        // firstClassifyList.
        mAdapter = new ChooseInformationReleaseTypeAdapter(context, firstClassifyList);
        information_list.setAdapter(mAdapter);
        information_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The header is row 0 and, like the footer, cannot be picked, so position - 1 is
                // the index into firstClassifyList: the first category gives 0.
                mClickListener.sure(position - 1);
                // Dismissal follows sure, so the listener runs while the dialog is still visible.
                ChooseInformationReleaseTypeDialog.this.dismiss();
            }
        });

        // If titleDivider does not exist, getIdentifier gives 0 and findViewById gives null, so
        // the call throws. The catch lets initView complete.
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers receive only an index into the list they passed in, and look the category up
     * themselves.
     */
    public interface OnChooseItemClickListener {
        void sure(int position);
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses without calling sure, so the listener hears nothing of it. Other ids
        // match no case.
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // The attributes go on the window before super.show(), so the sheet appears already at
        // full width and at the bottom.
        windowDeploy(0, 0);
        super.show();
    }

    /**
     * With gravity BOTTOM, x offsets from the horizontal center and y raises the window off the
     * bottom edge. show()'s (0, 0) keeps it flush at the bottom.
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
