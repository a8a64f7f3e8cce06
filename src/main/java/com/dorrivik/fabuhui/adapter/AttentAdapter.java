/*
 * Binds a list of followed users to RecyclerView rows showing name, avatar and a status control.
 * Clicks are only forwarded: tapping the status view passes the row position to the cancel
 * listener, and tapping the avatar passes it to the item listener. The hosting screen decides what
 * each position means. Both listeners are called without a null check, so they have to be set
 * before rows can be tapped.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.AttentListBean;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.listenter.OnCancelAttentListener;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

/**
 * 关注列表信息
 */
public class AttentAdapter extends RecyclerView.Adapter<AttentAdapter.ReleaseViewHolder> {

    private Context context;

    private List<AttentListBean.AttentBean> mList;
    private OnCancelAttentListener onCancelAttentListener;
    private OnItemPosClickListener onItemPosClickListener;

    private SeePictureDialog mSeePictureDialog;

    public OnItemPosClickListener getOnItemPosClickListener() {
        return onItemPosClickListener;
    }

    public void setOnItemPosClickListener(OnItemPosClickListener onItemPosClickListener) {
        this.onItemPosClickListener = onItemPosClickListener;
    }

    public OnCancelAttentListener getOnCancelAttentListener() {
        return onCancelAttentListener;
    }

    public void setOnCancelAttentListener(OnCancelAttentListener onCancelAttentListener) {
        this.onCancelAttentListener = onCancelAttentListener;
    }

    public AttentAdapter(Context context, List<AttentListBean.AttentBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    //获取数据列表的大小
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AttentAdapter.ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_attent, parent, false);

        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, final int position) {
        // Both name and avatar are set in every branch, so a recycled holder shows nothing left
        // over from its former row.
        final AttentListBean.AttentBean publisherList = mList.get(position);
        if (publisherList.getNickName() != null) {
            viewHolder.tvName.setText(publisherList.getNickName());
        } else {
            viewHolder.tvName.setText("");
        }

        if (publisherList.getUserIcon() != null) {
            ImageManagerUtils.imageLoader.displayImage(publisherList.getUserIcon(), viewHolder.ivAvatar,
                    ImageManagerUtils.options3);
        } else {
            // A null icon URL falls back to the bundled default portrait.
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        }

        viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when this row was bound is what the listener receives.
                onCancelAttentListener.onCancel(position);
            }
        });

        viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPosClickListener.onItemPosClickListener(position);
            }
        });

    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        CircleImageView ivAvatar;
        TextView tvStatus;

        public ReleaseViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

}
