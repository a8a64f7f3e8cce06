/*
 * Binds a list of published posts to RecyclerView rows: avatar, name, pinned flag, category,
 * content, time, address and a nested picture grid. Each bind attaches listeners that capture that
 * row's post. Tapping the phone field opens a confirmation dialog that places a call, and tapping
 * the row or any grid picture opens the details screen with the post's id and type. All rows share
 * one dialog field.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.PublisherDetailsActivity;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.model.MianReleaseBean;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.view.MyGridView;

import java.util.List;

public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.ReleaseViewHolder> {
    private Context context;
    private List<MianReleaseBean.PublisherList> mList;
    private SeePictureDialog mSeePictureDialog;
    /**
     * Overwritten on each phone tap, so the call callback dismisses whatever dialog this field
     * holds when it runs.
     */
    private LogOutDialog dialog;

    public ReleaseAdapter(Context context, List<MianReleaseBean.PublisherList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_release, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, int position) {
        MianReleaseBean.PublisherList publisherList = mList.get(position);
        String img = publisherList.getPublisherIcon();
        // An empty or null icon URL falls back to the bundled default portrait instead of going
        // through the loader.
        if (TextUtils.isEmpty(img)) {
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.ivAvatar, ImageManagerUtils.options3);
        }
        viewHolder.publisherName.setText(publisherList.getPublisherName());
        // Only the exact string "1" shows the pinned label; null or any other value hides it with
        // GONE, so a recycled row never keeps a previous row's label.
        if ("1".equals(publisherList.getIsTop())) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherTeyp.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());
        // The time string is shown as received, with a fixed suffix appended after it.
        viewHolder.publisherTime.setText(publisherList.getPublisherTime() + "发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());
        viewHolder.publisherPhone.setOnClickListener(v -> {
            // The dialog shows the phone number as its text, and the passed callback dismisses the
            // dialog before starting the call.
            dialog = new LogOutDialog(context, publisherList.getPublisherPhone(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials straight away rather than opening the dialer, which on Android
                // needs the CALL_PHONE permission to be granted.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + publisherList.getPublisherPhone()));
                context.startActivity(intent);
            });
            dialog.show();
        });
        // Row taps and grid picture taps below build the same bundle, so both lead to the same
        // details screen for this post.
        viewHolder.mRelease.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("publisherId", publisherList.getPublisherId());
            bundle.putString("publisherType", publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });

        // A new grid adapter is made on every bind, so a recycled row always shows the pictures of
        // the post now at this position, capped at three by that adapter.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context, publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);
        // The tapped picture's own position is ignored; the details screen receives only the
        // post's id and type.
        viewHolder.myGridView.setOnItemClickListener((parent, view, position1, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("publisherId", publisherList.getPublisherId());
            bundle.putString("publisherType", publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before data arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's child views once per inflated row, so each bind avoids repeated
     * findViewById lookups.
     */
    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRelease;//列表布局
        TextView publisherName;//发布人
        CircleImageView ivAvatar;//发布人头像
        TextView publisherTeyp;//种类
        TextView isTop;//是置顶
        TextView publisherContent;//内容
        TextView publisherTime;//时间
        TextView publisherAddress;//地址
        ImageView publisherIcon;
        TextView publisherPhone;//发布人电话
        MyGridView myGridView;//图片

        public ReleaseViewHolder(View itemView) {
            super(itemView);
            mRelease = itemView.findViewById(R.id.linear_home_release);
            publisherName = itemView.findViewById(R.id.text_home_name);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            publisherTeyp = itemView.findViewById(R.id.text_home_first_classify);
            isTop = itemView.findViewById(R.id.text_home_is_top);
            publisherContent = itemView.findViewById(R.id.text_home_content);
            publisherTime = itemView.findViewById(R.id.text_home_time);
            publisherAddress = itemView.findViewById(R.id.text_home_address);
            publisherIcon = itemView.findViewById(R.id.iv_home_icon);
            publisherPhone = itemView.findViewById(R.id.text_home_phone);

            myGridView = itemView.findViewById(R.id.text_home_picture);
        }

    }
}
