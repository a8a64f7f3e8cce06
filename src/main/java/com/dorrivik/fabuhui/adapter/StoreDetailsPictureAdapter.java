/*
 * Fills a grid with every image URL of a list, one ImageView per cell, with no cap on the count.
 * Cells are recycled through a holder kept in the view's tag, and each URL is loaded by the shared
 * image loader with options3.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.ArrayList;

public class StoreDetailsPictureAdapter extends BaseAdapter {
    private ArrayList<String> mDetailsPicture;
    private Context context;

    public StoreDetailsPictureAdapter(Context context, ArrayList<String> mDetailsPicture) {
        this.context=context;
        this.mDetailsPicture = mDetailsPicture;
    }

    @Override
    public int getCount() {
        // There is no limit here: every URL gets a cell, and a null list gives zero cells.
        return mDetailsPicture == null ? 0 : mDetailsPicture.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetailsPicture.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreDetailsPictureViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent; the holder is then attached as the tag so later recycles
            // skip the lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publisher_picture, null);
            viewHolder=new StoreDetailsPictureViewHolder();
            viewHolder.mPicture=convertView.findViewById(R.id.iv_publisher_dec_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StoreDetailsPictureViewHolder) convertView.getTag();
        }
        ImageManagerUtils.imageLoader.displayImage(mDetailsPicture.get(position), viewHolder.mPicture, ImageManagerUtils.options3);

        return convertView;
    }

    class StoreDetailsPictureViewHolder{
        ImageView mPicture;
    }
}
