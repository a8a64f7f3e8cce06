/*
 * Shows second-level comments (replies) in a RecyclerView, with one item_comment_second row per
 * CommentSecondBean.SecondList entry. The list given to the constructor is kept by reference and
 * read on each bind, so the caller owns it and must notify the adapter after changing it. Each
 * bind fills the name, avatar and text, and puts a blue reply target in front of the text when
 * there is one. A tap on the row hands that row's position to the OnItemPosClickListener set
 * through the setter.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.CommentSecondBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

public class CommentListSecondAdapter extends RecyclerView.Adapter<CommentListSecondAdapter.ReleaseViewHolder> {

    private Context context;
    private List<CommentSecondBean.SecondList> mList;
    private LogOutDialog dialog;
    private SeePictureDialog mSeePictureDialog;
    /**
     * Receives the position of a tapped row; it must be set before any row can be tapped, because
     * the click handler calls it without a null check.
     */
    private OnItemPosClickListener onItemPosClickListener;

    public OnItemPosClickListener getOnItemPosClickListener() {
        return onItemPosClickListener;
    }

    public void setOnItemPosClickListener(OnItemPosClickListener onItemPosClickListener) {
        this.onItemPosClickListener = onItemPosClickListener;
    }

    /**
     * Keeps the caller's list without copying it; a null list shows zero rows.
     */
    public CommentListSecondAdapter(Context context, List<CommentSecondBean.SecondList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_comment_second, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, final int position) {

        // Each field falls back on its own. A null name gives empty text and a null icon gives the
        // default head portrait, so a recycled holder never keeps an earlier row's values.
        final CommentSecondBean.SecondList publisherList = mList.get(position);

        if (publisherList.getCommentName() != null) {
            viewHolder.tvName.setText(publisherList.getCommentName());
        } else {
            viewHolder.tvName.setText("");
        }

        if (publisherList.getCommentIcon() != null) {
            ImageManagerUtils.imageLoader.displayImage(publisherList.getCommentIcon(),
                    viewHolder.ivAvatar, ImageManagerUtils.options3);
        } else {
            viewHolder.ivAvatar.setImageResource(R.drawable.my_head_portrait);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // With a reply target the text reads "回复：" plus that name in blue, then the content. For
        // example, target "Li" and content "ok" gives "回复：Liok". With no target, sb stays empty
        // and only the content shows.
        if (publisherList.getAtName() != null) {

            SpannableStringBuilder str = new SpannableStringBuilder(publisherList.getAtName());
            // Colours only the target name. The span bounds 0 to str.length() cover exactly that
            // name, and EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to the content
            // appended after it.
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                    0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append("回复：").append(str);
        }


        // When the content is null the whole text is cleared, so a reply prefix built above is not
        // shown either.
        if (publisherList.getCommentContent() != null) {
            viewHolder.tvComment.setText(sb.append(publisherList.getCommentContent()));
        } else {
            viewHolder.tvComment.setText("");
        }

        viewHolder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                onItemPosClickListener.onItemPosClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :mList.size();
    }

    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivAvatar;
        TextView tvName;
        TextView tvComment;
        LinearLayout linearItem;

        public ReleaseViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvComment = itemView.findViewById(R.id.tvComment);
            linearItem = itemView.findViewById(R.id.linearItem);
        }
    }
}
