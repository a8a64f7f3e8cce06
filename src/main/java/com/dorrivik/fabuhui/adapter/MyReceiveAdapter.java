/*
 * Shows comments the user has received or made, one row each, and lets the user reply.
 * onBindViewHolder fills in the name, avatar, commented item's text and time. It then picks the
 * row's form from commentLevel: "1" shows the reply area and marks the comment as a reply to me,
 * while anything else hides it and marks it as my reply. A tap on the comment button passes the
 * row position to the OnCommentListener the caller set. Null fields become empty text or the
 * default avatar, so recycled rows keep nothing stale.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.CommentListBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.listenter.OnCommentListener;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

/**
 * @instructions 收到的评论列表适配器
 */
public class MyReceiveAdapter extends RecyclerView.Adapter<MyReceiveAdapter.ReleaseViewHolder> {

    private Context context;
    private List<CommentListBean.MyCommentBean> mList;
    private SeePictureDialog mSeePictureDialog;
    private LogOutDialog dialog;
    /**
     * Must be set before the comment button is tapped, because the click calls it without a null
     * check.
     */
    private OnCommentListener mOnCommentListener;

    public OnCommentListener getmOnCommentListener() {
        return mOnCommentListener;
    }

    public void setmOnCommentListener(final OnCommentListener mOnCommentListener) {
        this.mOnCommentListener = mOnCommentListener;
    }

    public MyReceiveAdapter(Context context, List<CommentListBean.MyCommentBean> mList) {
        this.context = context;
        this.mList = mList;

    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_receive, parent, false);

        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, final int position) {

        final CommentListBean.MyCommentBean publisherList = mList.get(position);


        if (publisherList.getNickName() != null) {
            viewHolder.tvName.setText(publisherList.getNickName());
        } else {
            viewHolder.tvName.setText("");
        }

        // Only null falls back to my_head_portrait; any other value goes to the shared image
        // loader with options3.
        if (publisherList.getUserIcon() != null) {
            ImageManagerUtils.imageLoader.displayImage(publisherList.getUserIcon(), viewHolder.ivAvatar, ImageManagerUtils.options3);
        } else {
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        }

        // Here tvReply shows the commented item's text, while the comment itself goes to tvContent
        // with a prefix.
        if (publisherList.getInfoContent() != null) {
            viewHolder.tvReply.setText(publisherList.getInfoContent());
        } else {
            viewHolder.tvReply.setText("");
        }

        if (publisherList.getCommentTime() != null) {
            viewHolder.tvTime.setText(publisherList.getCommentTime());
        } else {
            viewHolder.tvTime.setText("");
        }

        // Putting the constant first in equals means a null level is treated as not "1".
        if ("1".equals(publisherList.getCommentLevel())) {
            viewHolder.linearReply.setVisibility(View.VISIBLE);
            if (publisherList.getCommentContent() != null) {
                // E.g. level "1" with content "ok" shows "回复我：ok"; null content clears the text
                // and drops the prefix as well.
                viewHolder.tvContent.setText("回复我：" + publisherList.getCommentContent());
            } else {
                viewHolder.tvContent.setText("");
            }
        } else {
            // Both branches set visibility, so a recycled row does not keep the previous row's
            // reply area.
            viewHolder.linearReply.setVisibility(View.GONE);
            if (publisherList.getCommentContent() != null) {
                viewHolder.tvContent.setText("我回复：" + publisherList.getCommentContent());
            } else {
                viewHolder.tvContent.setText("");
            }
        }

        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; what happens next is up to the
                // listener.
                mOnCommentListener.onCommentListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list means zero rows.
        return mList == null ? 0 : mList.size();
    }

    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        TextView tvReply;
        TextView tvComment;
        LinearLayout linearReply;

        public ReleaseViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvReply = itemView.findViewById(R.id.tvReply);
            tvComment = itemView.findViewById(R.id.tvComment);
            linearReply = itemView.findViewById(R.id.linearReply);
        }
    }
}
