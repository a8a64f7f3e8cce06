/*
 * Renders a comment's replies as single text rows of name, full-width colon and content. Because
 * getCount caps at two, a list of any length shows only its first two entries, and getItem and
 * getView are asked only for positions 0 and 1.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.model.CommentBean;

import java.util.List;

/**
 * The replies under a comment row, "name：content", at most two of them; CommentAdapter's tvMore
 * stands for the rest.
 */
public class CommentSecondAdapter extends BaseAdapter {

    private Context context;
    private List<CommentBean.ReplyList> mList;

    public CommentSecondAdapter(Context context, List<CommentBean.ReplyList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // For example, five replies give 2, one reply gives 1 and a null list gives 0.
        return mList == null ? 0 : Math.min(2, mList.size());
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row; a recycled row has its text overwritten
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
        }
        TextView content = convertView.findViewById(R.id.text_reply_content);
        CommentBean.ReplyList reply = mList.get(position);
        // With commentName A and commentContent hi, the row reads A：hi.
        content.setText(reply.getCommentName() + "：" + reply.getCommentContent());
        return convertView;
    }
}
