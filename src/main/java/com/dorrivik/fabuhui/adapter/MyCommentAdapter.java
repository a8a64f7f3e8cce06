/*
 * Shows a list of comment records in a RecyclerView, one row each. onCreateViewHolder inflates
 * item_comment, and the holder looks up its five views once. onBindViewHolder then copies the
 * nickname, avatar, comment text, time and the commented item's text from the record at that
 * position. Each null field becomes empty text or the default avatar, so a recycled row never
 * keeps the previous record's values. The adapter reads the caller's list directly, so changes to
 * that list appear only after the caller notifies the adapter.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.CommentListBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

/**
 *
 * @instructions 我的评论列表适配器
 */
public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.ReleaseViewHolder> {

    private Context context;
    private List<CommentListBean.MyCommentBean> mList;
    private SeePictureDialog mSeePictureDialog;
    private LogOutDialog dialog;


    /**
     * The list is stored by reference, not copied, so getItemCount and onBindViewHolder always
     * read its current contents.
     */
    public MyCommentAdapter(Context context, List<CommentListBean.MyCommentBean> mList) {
        this.context = context;
        this.mList = mList;

    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);

        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, int position) {

        final CommentListBean.MyCommentBean publisherList = mList.get(position);

        if (publisherList.getNickName() != null) {
            viewHolder.tvName.setText(publisherList.getNickName());
        } else {
            viewHolder.tvName.setText("");
        }

        // Only null falls back to the bundled portrait; an empty string still goes to the image
        // loader with options3.
        if (publisherList.getUserIcon() != null) {
            ImageManagerUtils.imageLoader.displayImage(publisherList.getUserIcon(), viewHolder.ivAvatar, ImageManagerUtils.options3);
        } else {
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        }

        // tvReply carries the comment text, while tvContent, below, carries the text of the item
        // that was commented on.
        if (publisherList.getCommentContent() != null) {
            viewHolder.tvReply.setText(publisherList.getCommentContent());
        } else {
            viewHolder.tvReply.setText("");
        }

        if (publisherList.getCommentTime() != null) {
            viewHolder.tvTime.setText(publisherList.getCommentTime());
        } else {
            viewHolder.tvTime.setText("");
        }

        if (publisherList.getInfoContent() != null) {
            viewHolder.tvContent.setText(publisherList.getInfoContent());
        } else {
            viewHolder.tvContent.setText("");
        }
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        TextView tvReply;

        public ReleaseViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvReply = itemView.findViewById(R.id.tvReply);
        }
    }
}
