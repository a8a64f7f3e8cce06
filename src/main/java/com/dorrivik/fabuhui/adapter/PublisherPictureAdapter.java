/*
 * Feeds a grid with image URLs, one ImageView per cell, and shows at most the first three pictures
 * of the list. getView reuses recycled cells through a holder stored in the view's tag, and hands
 * each URL to the shared image loader with its options3 settings.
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

import java.util.List;

public class PublisherPictureAdapter extends BaseAdapter {
    private List<String> publisherPicture;
    private Context context;

    public PublisherPictureAdapter(Context context, List<String> publisherPicture) {
        this.context = context;
        this.publisherPicture = publisherPicture;
    }

    @Override
    public int getCount() {

        // Caps the cell count at three: 5 URLs give 3 cells, 2 give 2, and a null list gives 0, so
        // pictures past the third are never requested by position.
        int count = publisherPicture == null ? 0 : publisherPicture.size() < 3 ? publisherPicture.size() : 3;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return publisherPicture.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PublisherPictureViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
            viewHolder = new PublisherPictureViewHolder();
            viewHolder.mPicture = convertView.findViewById(R.id.iv_publisher_user_pic);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries its holder, so the ImageView lookup happens only
            // once per inflated view.
            viewHolder = (PublisherPictureViewHolder) convertView.getTag();
        }
        ImageManagerUtils.imageLoader.displayImage(publisherPicture.get(position), viewHolder.mPicture, ImageManagerUtils.options3);
        return convertView;
    }

    class PublisherPictureViewHolder {
        ImageView mPicture;
    }

}
