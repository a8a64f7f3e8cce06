/*
 * Binds a list of posts into RecyclerView rows that share one row layout. Each row shows the
 * avatar, name, top badge, category, text, time, address and a picture grid. Tapping the phone
 * text opens a confirm dialog that places a call, and tapping the row or any grid picture opens
 * the details screen for that post. When the adapter is built with type "1", each row also shows a
 * delete icon that reports the post to the listener set through setOnDeleteListener.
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
import com.dorrivik.fabuhui.listenter.OnDeleteListener;
import com.dorrivik.fabuhui.model.MianReleaseBean;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.view.MyGridView;

import java.util.List;

public class MyReleaseAdapter extends RecyclerView.Adapter<MyReleaseAdapter.ReleaseViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after the
     * matching notify call; a null list yields zero rows.
     */
    private List<MianReleaseBean.PublisherList> mList;
    private SeePictureDialog mSeePictureDialog;
    /**
     * Shared by every row: each phone tap replaces it, and the confirm callback reads this field
     * when it runs, so it dismisses the most recently created dialog.
     */
    private LogOutDialog dialog;
    /**
     * Only "1" turns on the delete icon; the constructor overwrites this default with whatever the
     * caller passes, and a null type behaves like any other non-"1" value.
     */
    private String type = "";
    private OnDeleteListener onDeleteListener;

    public OnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }


    public MyReleaseAdapter(Context context, List<MianReleaseBean.PublisherList> mList, String type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent, while the parent's layout params are still applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_release, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, int position) {
        // Final because the click callbacks below capture it; each bind installs new callbacks, so
        // a recycled holder always acts on the post now at this position.
        final MianReleaseBean.PublisherList publisherList = mList.get(position);

        // An empty or null icon URL falls back to the bundled default head image, so a recycled
        // row is always given an avatar for the post now bound.
        String img = publisherList.getPublisherIcon();
        if (TextUtils.isEmpty(img)) {
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.ivAvatar, ImageManagerUtils.options3);
        }

        viewHolder.publisherName.setText(publisherList.getPublisherName());
        // Only the exact string "1" shows the top badge; any other value, or none, hides it.
        if ("1".equals(publisherList.getIsTop())) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherTeyp.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());
        // A fixed suffix is appended to the time text; string concatenation turns a null time into
        // the text "null" followed by the suffix.
        viewHolder.publisherTime.setText(publisherList.getPublisherTime() + "发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());

        viewHolder.publisherPhone.setOnClickListener(v -> {
            // The lambda passed here dismisses the dialog and then starts the call, using the
            // number captured from this row's post.
            dialog = new LogOutDialog(context, publisherList.getPublisherPhone(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials straight away rather than opening the dialer, and the tel: URI
                // is built from the number exactly as stored.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + publisherList.getPublisherPhone()));
                context.startActivity(intent);
            });
            dialog.show();
        });

        viewHolder.mRelease.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Row taps and grid-picture taps put the same two extras in the bundle, so the details
            // screen receives identical input from either.
            bundle.putString("publisherId", publisherList.getPublisherId());
            bundle.putString("publisherType", publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });

        // A new picture adapter is created on every bind, so a recycled grid always shows the
        // pictures of the post now bound.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context, publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);

        // The tapped picture's index is ignored: any picture opens the post's details, exactly as
        // a tap on the row does.
        viewHolder.myGridView.setOnItemClickListener((parent, view, position1, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("publisherId", publisherList.getPublisherId());
            bundle.putString("publisherType", publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });
        // onDeleteListener must be set before rows bind with type "1". The listener receives the
        // post's position in the list at tap time, which stays right after rows above are removed.
        if ("1".equals(type)) {
            // Because type is fixed for the whole adapter, every row takes the same branch here.
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteListener.onDelete(mList.indexOf(publisherList));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so that binding sets values without
     * searching the layout again.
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
        ImageView ivDelete;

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
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }
    }
}
