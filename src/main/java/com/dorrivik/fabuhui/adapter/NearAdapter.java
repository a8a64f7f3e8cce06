/*
 * Binds nearby posts into RecyclerView rows built from the same row layout as the post list. Each
 * row shows the avatar, name, top badge, category, text, time and a picture grid, and the address
 * slot holds the post's distance. Tapping the phone text opens a confirm dialog that places a
 * call. Tapping the row or a grid picture opens the details screen with the post's id and type. No
 * delete action is offered, and the holder never looks up the delete icon.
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
import com.dorrivik.fabuhui.bean.NearListBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.view.MyGridView;

import java.util.List;

public class NearAdapter extends RecyclerView.Adapter<NearAdapter.ReleaseViewHolder> {

    private Context context;
    /**
     * Held by reference, so caller edits appear after a notify call; a null list gives zero rows.
     */
    private List<NearListBean.NearBean> mList;
    private SeePictureDialog mSeePictureDialog;
    /**
     * Shared across rows and replaced on each phone tap; the confirm callback dismisses whatever
     * dialog this field holds when the callback runs.
     */
    private LogOutDialog dialog;

    public NearAdapter(Context context, List<NearListBean.NearBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row itself while the parent's
        // layout params are still applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_release, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, int position) {
        // Final so the click callbacks can capture it; they are reinstalled on each bind and so
        // follow the post now at this position.
        final NearListBean.NearBean publisherList = mList.get(position);

        // An empty or null icon URL shows the bundled default head image instead of loading.
        String img = publisherList.getPublisherIcon();
        if (TextUtils.isEmpty(img)) {
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.ivAvatar, ImageManagerUtils.options3);
        }

        viewHolder.publisherName.setText(publisherList.getPublisherName());
        // Only "1" shows the top badge; a missing flag hides it.
        if ("1".equals(publisherList.getIsTop())) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherTeyp.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());
        // The suffix is appended as is; a null time becomes the text "null" plus the suffix.
        viewHolder.publisherTime.setText(publisherList.getPublisherTime() + "发布");
        // The distance goes into the address view; a null distance sets empty text, so a recycled
        // row never keeps the previous post's distance.
        if (publisherList.getDistance() != null) {
            viewHolder.publisherAddress.setText(publisherList.getDistance());

        } else {
            viewHolder.publisherAddress.setText("");
        }

        viewHolder.publisherPhone.setOnClickListener(v -> {
            // The lambda dismisses the dialog and then calls the number captured from this row's
            // post.
            dialog = new LogOutDialog(context, publisherList.getPublisherPhone(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials immediately rather than opening the dialer.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + publisherList.getPublisherPhone()));
                context.startActivity(intent);
            });
            dialog.show();
        });

        viewHolder.mRelease.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The same two extras are sent for row taps and picture taps, so the details screen
            // cannot tell them apart.
            bundle.putString("publisherId", publisherList.getPublisherId());
            bundle.putString("publisherType", publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });

        // A fresh picture adapter on each bind keeps a recycled grid in step with the bound post.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context, publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);

        // The picture index is unused; every picture opens the same details screen as the row.
        viewHolder.myGridView.setOnItemClickListener((parent, view, position1, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("publisherId", publisherList.getPublisherId());
            bundle.putString("publisherType", publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never reads from it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds each child view once per inflated row; binding then only sets values on them.
     */
    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mRelease;
        TextView publisherName;
        CircleImageView ivAvatar;
        TextView publisherTeyp;
        TextView isTop;
        TextView publisherContent;
        TextView publisherTime;
        TextView publisherAddress;
        ImageView publisherIcon;
        TextView publisherPhone;
        MyGridView myGridView;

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
