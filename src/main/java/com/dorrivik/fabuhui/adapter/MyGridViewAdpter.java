/*
 * Adapter for one page of a paged category grid. Several instances share the same category list,
 * each with its own pageIndex, and every method shifts the cell position by pageIndex*pageSize to
 * reach the list. Each cell shows the category title and its icon, loaded by URL or replaced by a
 * placeholder when the URL is missing.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

/**
 * One page of the home category pager: the categories pageIndex*pageSize up to the next pageSize
 * (fewer on the last page). Cell position p shows the list item pageIndex*pageSize+p.
 */
public class MyGridViewAdpter extends BaseAdapter {

    private Context context;
    private List<HomeBean.ClassifyList> classifyList;
    /**
     * Zero-based page number; page 0 starts at list index 0.
     */
    private int pageIndex;
    private int pageSize;

    public MyGridViewAdpter(Context context, List<HomeBean.ClassifyList> classifyList, int pageIndex, int pageSize) {
        this.context = context;
        this.classifyList = classifyList;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * A page has cells only while pageIndex*pageSize is below the list size; for 10 items in pages
     * of 8, that allows pageIndex 0 and 1 only.
     */
    @Override
    public int getCount() {
        // For example 10 categories in pages of 8: page 0 has 8 cells, page 1 has 2.
        return Math.min(pageSize, classifyList.size() - pageIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // With pageSize 8 on pageIndex 1, cell 1 returns list item 9.
        return classifyList.get(position + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so cells at the same position on different pages get
        // different ids.
        return position + pageIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is stored as the view's tag, so a recycled cell reuses the two looked-up
        // views instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_information, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIcon = convertView.findViewById(R.id.iv_information_classify_icon);
            viewHolder.mTitle = convertView.findViewById(R.id.text_information_classify_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeBean.ClassifyList classify = classifyList.get(position + pageIndex * pageSize);
        viewHolder.mTitle.setText(classify.getFirstClassifyTitle());
        String img = classify.getFirstClassifyIcon();
        // TextUtils.isEmpty is true for both null and empty, and either case shows the placeholder
        // drawable without starting a load.
        if (TextUtils.isEmpty(img)) {
            viewHolder.mIcon.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.mIcon, ImageManagerUtils.options3);
        }
        return convertView;
    }

    /**
     * Caches a cell's icon and title views; it lives on the cell as its tag.
     */
    class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }
}
