/*
 * Binds comments to RecyclerView rows, with commentType choosing the layout. A "0" or "1" shows
 * the time and hides the score block, and a "2" shows a star rating with its score and hides the
 * time. Each row also shows name, content and avatar, and opens CommentSecondActivity with the
 * whole comment when tapped. Replies are nested in a non-scrolling list through
 * CommentSecondAdapter. The whole bind is wrapped in one catch, so a failing row is left partly
 * bound instead of stopping the list.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.CommentSecondActivity;
import com.dorrivik.fabuhui.model.CommentBean;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.view.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.PublisherCommentViewHolder> {
    private List<CommentBean.CommentList> mList;
    private Context context;
    /**
     * The type is fixed for the adapter's life and applied to every row. Values other than "0",
     * "1" and "2" leave both the score block and the time as the layout or the recycled holder had
     * them.
     */
    private String commentType;

    public CommentAdapter(Context context, List<CommentBean.CommentList> mList,String commentType) {
        this.context = context;
        this.mList = mList;
        this.commentType=commentType;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PublisherCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publisher_comment, parent ,false);
        PublisherCommentViewHolder viewHolder = new PublisherCommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PublisherCommentViewHolder viewHolder, int position) {
        try {
            final CommentBean.CommentList mCommentList = mList.get(position);
            // Switching on a null String throws NullPointerException. The catch below takes it, so
            // with a null commentType no text, avatar or replies are bound.
            switch (commentType){
                case "0"://平台
                    viewHolder.comment_score.setVisibility(View.GONE);
                    viewHolder.Time.setVisibility(View.VISIBLE);
                    break;
                case "1"://帖子
                    viewHolder.comment_score.setVisibility(View.GONE);
                    viewHolder.Time.setVisibility(View.VISIBLE);
                    break;
                case "2"://门店
                    viewHolder.comment_score.setVisibility(View.VISIBLE);
                    viewHolder.Time.setVisibility(View.GONE);
                    // An empty score clears the rating bar and score text, so a recycled row
                    // keeps no earlier score. A non-numeric score throws NumberFormatException,
                    // so nothing after this line is bound.
                    if(!TextUtils.isEmpty(mCommentList.getCommentScore())) {
                        float starNum = Float.parseFloat(mCommentList.getCommentScore());
                        viewHolder.mCommentRate.setRating(starNum);
                        viewHolder.mCommentScore.setText(mCommentList.getCommentScore() + "分");
                    } else {
                        viewHolder.mCommentRate.setRating(0);
                        viewHolder.mCommentScore.setText("");
                    }
                    break;
            }

            viewHolder.Name.setText(mCommentList.getCommentName());
            viewHolder.Time.setText(mCommentList.getCommentTime());
            viewHolder.Content.setText(mCommentList.getCommentContent());
            String img = mCommentList.getCommentIcon();
            // An empty or null icon falls back to the default portrait. Setting an image in both
            // branches keeps a recycled row from showing an old avatar.
            if (TextUtils.isEmpty(img)) {
                viewHolder.Icon.setImageResource(R.drawable.my_head_portrait);
            } else {
                ImageManagerUtils.imageLoader.displayImage(img, viewHolder.Icon, ImageManagerUtils.options3);
            }
            viewHolder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentSecondActivity.class);
                    // The comment object goes into the intent as an extra, which compiles only
                    // because CommentList is Serializable or Parcelable.
                    intent.putExtra("bean", mCommentList);
                    context.startActivity(intent);
                }
            });
            // The nested list gets a new adapter on each bind. With no replies, the adapter is set
            // to null so a recycled row shows none.
            if (mCommentList.getReplyList() != null && mCommentList.getReplyList().size() > 0) {
                viewHolder.lvList.setAdapter(new CommentSecondAdapter(context, mCommentList.getReplyList()));
                // Example: three replies show the more label, while two do not.
                if (mCommentList.getReplyList().size() > 2) {
                    viewHolder.tvMore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvMore.setVisibility(View.GONE);
                }
            } else {
                viewHolder.lvList.setAdapter(null);
                viewHolder.tvMore.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Views set before the failure keep their new values, and views after it keep whatever
            // the recycled holder last showed.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets values.
     */
    class PublisherCommentViewHolder extends RecyclerView.ViewHolder {

        TextView Name;
        TextView Time;
        TextView Content;
        CircleImageView Icon;
        LinearLayout comment_score;
        RatingBar mCommentRate;
        TextView mCommentScore;
        LinearLayout linearItem;
        NoScrollListView lvList;
        TextView tvMore;

        public PublisherCommentViewHolder(View itemView) {
            super(itemView);
            Icon = itemView.findViewById(R.id.text_comment_user_icon);
            Name = itemView.findViewById(R.id.text_comment_user_name);
            Time = itemView.findViewById(R.id.text_comment_user_time);
            Content = itemView.findViewById(R.id.text_comment_user_content);
            comment_score = itemView.findViewById(R.id.comment_score);
            linearItem = itemView.findViewById(R.id.linearItem);
            mCommentRate = itemView.findViewById(R.id.rb_comment_rc_rate);
            mCommentScore = itemView.findViewById(R.id.text_comment_score);
            lvList = itemView.findViewById(R.id.lvList);
            tvMore = itemView.findViewById(R.id.tvMore);
        }
    }
}
