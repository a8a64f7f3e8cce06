/*
 * Lists provinces in a bottom sheet that spans the screen width. The constructor keeps the
 * caller's texts, list and listener and builds all views, so the caller just calls show(). show()
 * fixes the window's size and place first. Choosing a province sends its list index to the
 * OnItemPosClickListener and dismisses. The cancel footer dismisses with no callback.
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
import com.dorrivik.fabuhui.adapter.ChooseProvinceAdapter;
import com.dorrivik.fabuhui.bean.ProvinceListBean;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布信息获取省份
 */
public class ChooseProvinceDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View footerView;
    private View headerView;
    private ListView information_list;
    private ChooseProvinceAdapter mAdapter;
    /**
     * Overwritten by the caller's list in the constructor, so a null argument leaves this field
     * null.
     */
    private List<ProvinceListBean.ProvinceBean> mList = new ArrayList<>();
    private OnItemPosClickListener mClickListener;
    private String titleText;
    private String cancelText;

    /**
     * Keeps the caller's list itself, not a copy. titleText is shown as the title and cancelText on
     * the footer button, and the views are built right here.
     */
    public ChooseProvinceDialog(Context context, String titleText, String cancelText, List<ProvinceListBean.ProvinceBean> mList, OnItemPosClickListener mClickListener) {
        super(context);
        this.context = context;
        this.mClickListener = mClickListener;

        this.titleText = titleText;
        this.cancelText = cancelText;

        this.mList = mList;
        initView();
    }

    /**
     * findViewById only finds information_list after setContentView. Header and footer are added
     * ahead of setAdapter, the order older ListView versions demand.
     */
    private void initView() {
        setContentView(R.layout.choose_information_release_dialog);

        information_list = findViewById(R.id.information_list);

        // Inflated with no parent, so the header root's layout_ attributes are not applied; the
        // ListView supplies row params.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choose_information_type, null);
        TextView title = headerView.findViewById(R.id.dialog_title);
        title.setText(titleText);
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_choose_information_type, null);

        // Taps on the footer button are handled in onClick below.
        footerView.findViewById(R.id.text_cancel).setOnClickListener(this);
        TextView text_cancel = footerView.findViewById(R.id.text_cancel);
        text_cancel.setText(cancelText);

        if (headerView != null) {
            information_list.addHeaderView(headerView, null, false);
        }

        if (footerView != null) {
            information_list.addFooterView(footerView, null, false);
        }
        mAdapter = new ChooseProvinceAdapter(context, mList);
        information_list.setAdapter(mAdapter);
        information_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The header holds row 0 and, like the footer, cannot be picked, so position - 1
                // is the index into mList: the first province passes 0.
                mClickListener.onItemPosClickListener(position - 1);
                // Dismissing after the callback means the listener runs while the dialog still
                // shows.
                ChooseProvinceDialog.this.dismiss();
            }
        });

        // Without a titleDivider id, getIdentifier returns 0, findViewById yields null and the
        // call throws. Catching it keeps initView from aborting.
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
        // Only the cancel footer reaches a case here. It dismisses without telling the listener.
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Window attributes are set before super.show(), so the dialog appears at its final width
        // and position.
        windowDeploy(0, 0);
        super.show();
    }

    /**
     * Under gravity BOTTOM, x is measured from the horizontal center and y upward from the bottom
     * edge. The (0, 0) passed by show() puts the sheet flush at the bottom.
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
