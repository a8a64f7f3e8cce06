/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, a share service not served by any
 * registry): open() logs the shared link, title and description (Log.i "ShareAction") and shows
 * a plain share board, an android.app.Dialog built in code with the config's title, the share's
 * title and link, and one row per platform of the display list. No platform client exists here:
 * choosing a platform closes the board and reports onError(platform, ...未安装...); cancelling
 * the board reports onCancel(null). Written from this app's callers only.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        if (web != null) {
            Log.i("ShareAction", "share link=" + web.getUrl() + " title=" + web.getTitle()
                    + " description=" + web.getDescription());
        }

        final Dialog board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setPadding(dp(16), dp(12), dp(16), dp(12));

        if (config.isTitleVisible()) {
            TextView title = new TextView(activity);
            title.setText(config.getTitleText());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(0xFF333333);
            title.setPadding(0, 0, 0, dp(8));
            content.addView(title);
        }

        if (web != null) {
            TextView link = new TextView(activity);
            link.setText(web.getTitle() + "\n" + web.getUrl());
            link.setTextColor(0xFF999999);
            link.setPadding(0, 0, 0, dp(8));
            content.addView(link);
        }

        for (final SHARE_MEDIA platform : displayList) {
            final String name = platformName(platform);
            TextView item = new TextView(activity);
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFF333333);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF2F2F2);
            if (config.getMenuItemBackgroundShape() == ShareBoardConfig.BG_SHAPE_CIRCULAR) {
                background.setCornerRadius(dp(22));
            }
            item.setBackground(background);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.dismiss();
                    if (listener != null) {
                        listener.onError(platform, new Throwable(name + "客户端未安装，无法分享"));
                    }
                }
            });
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
            itemParams.topMargin = dp(6);
            content.addView(item, itemParams);
        }

        if (config.isCancelButtonVisible()) {
            Button cancel = new Button(activity);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.cancel();
                }
            });
            content.addView(cancel);
        }

        board.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(null);
                }
            }
        });
        board.setContentView(content);
        Window window = board.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        board.show();
    }

    private static String platformName(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case TWITTER:
                return "Twitter";
            case FACEBOOK:
                return "Facebook";
            default:
                return platform.name();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
