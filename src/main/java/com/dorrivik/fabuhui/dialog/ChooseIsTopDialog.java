/*
 * Offers the top-placement options from the caller's TopMoney.TopList entries as a full-width
 * bottom sheet. The constructor stores the inputs and builds the views, then show() places the
 * window and displays it. A tap hands the chosen entry's id, money and time to the listener's
 * sure, and the cancel footer calls the listener's cancel. Both paths then dismiss the dialog.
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
import com.dorrivik.fabuhui.adapter.ChooseIsTopAdapter;
import com.dorrivik.fabuhui.model.TopMoney;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶
 */
public class ChooseIsTopDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View footerView;
    private View headerView;
    private ListView isTop_list;
    private ChooseIsTopAdapter mAdapter;
    /**
     * Replaced in the constructor by the caller's list. onItemClick reads entries from this same
     * object, so it must match what the adapter shows.
     */
    private List<TopMoney.TopList> mList = new ArrayList<>();
    private OnChooseItemClickListener mClickListener;
    private String titleText;
    private String cancelText;

    /**
     * Keeps the caller's list itself, not a copy. titleText is the header title and cancelText the
     * footer button label.
     */
    public ChooseIsTopDialog(Context context, String titleText, String cancelText, List<TopMoney.TopList> mList, OnChooseItemClickListener mClickListener) {
        super(context);
        this.context = context;
        this.mClickListener = mClickListener;

        this.titleText = titleText;
        this.cancelText = cancelText;

        this.mList = mList;
        initView();
    }

    /**
     * The content view must be set before the list can be found. Header and footer are added
     * before setAdapter, as older ListView versions require.
     */
    private void initView() {
        setContentView(R.layout.choose_information_release_dialog);

        // The layout is shared with the other picker dialogs, hence the information_list id.
        isTop_list = findViewById(R.id.information_list);

        // With no parent, the header root's layout_ attributes are dropped; the ListView assigns
        // its own row params.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choose_information_type, null);
        TextView title = headerView.findViewById(R.id.dialog_title);
        title.setText(titleText);
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_choose_information_type, null);

        footerView.findViewById(R.id.text_cancel).setOnClickListener(this);
        TextView text_cancel = footerView.findViewById(R.id.text_cancel);
        text_cancel.setText(cancelText);

        if (headerView != null) {
            isTop_list.addHeaderView(headerView, null, false);
        }

        if (footerView != null) {
            isTop_list.addFooterView(footerView, null, false);
        }
        mAdapter = new ChooseIsTopAdapter(context, mList);
        isTop_list.setAdapter(mAdapter);
        isTop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 is the header and, like the footer, cannot be picked, so position - 1
                // indexes mList. The listener gets that entry's id, money and time, not the position.
                mClickListener.sure(mList.get(position - 1).getTopID(), mList.get(position - 1).getTopMoney(), mList.get(position - 1).getTopTime());
                // Dismisses only after sure returns, so the listener runs with the dialog still on
                // screen.
                ChooseIsTopDialog.this.dismiss();
            }
        });

        // On platforms without titleDivider, getIdentifier returns 0, findViewById returns null
        // and the call throws. The catch keeps setup going.
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sure gets the picked entry's values as strings. cancel fires only from the footer button,
     * not when the dialog closes any other way.
     */
    public interface OnChooseItemClickListener {
        void sure(String topId, String money, String topTime);

        void cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                // cancel runs before dismiss, so the listener is told while the dialog is still
                // up. Other ids match no case and do nothing.
                mClickListener.cancel();
                dismiss();
                break;
        }
    }


    @Override
    public void show() {
        // The window is configured before super.show(), so the dialog first draws at full width at
        // the bottom.
        windowDeploy(0, 0);
        super.show();
    }

    /**
     * With gravity BOTTOM, x moves the window from the horizontal center and y moves it up from
     * the bottom edge. show() uses (0, 0), which leaves it flush at the bottom.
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
