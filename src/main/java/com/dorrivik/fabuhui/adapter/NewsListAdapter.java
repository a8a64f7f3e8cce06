/*
 * Binds news items into rows that show a title, a source, a read count and a time, with no click
 * handling. The row layout includes a delete icon, and this adapter always hides it.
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
import com.dorrivik.fabuhui.model.NewsBean;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsListViewHolder> {

    private Context context;
    /**
     * Held by reference; the item count reads its size with no null check, so the list must be
     * non-null before the RecyclerView asks for it.
     */
    private List<NewsBean.InformationList> mList;

    public NewsListAdapter(Context context, List<NewsBean.InformationList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_list_information, parent, false);
        NewsListViewHolder viewHolder = new NewsListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewsListViewHolder viewHolder, int position) {
        NewsBean.InformationList informationList = mList.get(position);
        viewHolder.mTitle.setText(informationList.getInformationTitle());
        viewHolder.mSource.setText(informationList.getInformationSource());
        // Fixed suffixes are appended to the read count and the time; concatenation turns a null
        // value into the text "null".
        viewHolder.mReadNum.setText(informationList.getInformationReadNum() + "阅读");
        viewHolder.mTime.setText(informationList.getInformationTime() + "发布");
        // Hidden on every bind, so no row, recycled or new, ever shows the delete icon.
        viewHolder.mDelete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class NewsListViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mSource;
        TextView mReadNum;
        TextView mTime;
        ImageView mDelete;

        /**
         * Finds the four text views and the delete icon once per inflated row.
         */
        public NewsListViewHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.text_news_information_title);
            mSource = itemView.findViewById(R.id.text_news_information_source);
            mReadNum = itemView.findViewById(R.id.text_news_information_read_num);
            mTime = itemView.findViewById(R.id.text_news_information_time);
            mDelete = itemView.findViewById(R.id.iv_news_information_delete);

        }
    }
}
