/*
 * Lists system messages in a RecyclerView, with one item_message row per
 * MessageListBean.MessageBean showing its title, time and content. The delete icon is the only
 * click target in each row: it forwards the row's position to the OnItemPosClickListener, which
 * decides what happens next. The adapter keeps the caller's list by reference and never changes
 * it, so any removal must be made on that list and followed by a notify call.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.MessageListBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ReleaseViewHolder> {

    private Context context;
    private List<MessageListBean.MessageBean> mList;
    private LogOutDialog dialog;
    private SeePictureDialog mSeePictureDialog;
    /**
     * Must be set before a delete icon can be tapped, because the handler calls it without
     * checking for null.
     */
    private OnItemPosClickListener onItemPosClickListener;

    public OnItemPosClickListener getOnItemPosClickListener() {
        return onItemPosClickListener;
    }

    public void setOnItemPosClickListener(OnItemPosClickListener onItemPosClickListener) {
        this.onItemPosClickListener = onItemPosClickListener;
    }

    public MessageAdapter(Context context, List<MessageListBean.MessageBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, final int position) {

        // Each text falls back to empty on null, so a recycled holder never shows an earlier
        // message's values.
        final MessageListBean.MessageBean publisherList = mList.get(position);

        if (publisherList.getSysmsgTitle() != null) {
            viewHolder.tvTitle.setText(publisherList.getSysmsgTitle());
        } else {
            viewHolder.tvTitle.setText("");
        }

        if (publisherList.getSysmsgTime() != null) {
            viewHolder.tvTime.setText(publisherList.getSysmsgTime());
        } else {
            viewHolder.tvTime.setText("");
        }

        if (publisherList.getSysmsgContent() != null) {
            viewHolder.tvContent.setText(publisherList.getSysmsgContent());
        } else {
            viewHolder.tvContent.setText("");
        }

        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position, which points to the right entry in mList only
                // while the list has not shifted since the last bind.
                onItemPosClickListener.onItemPosClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :mList.size();
    }

    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        ImageView ivDelete;

        public ReleaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
