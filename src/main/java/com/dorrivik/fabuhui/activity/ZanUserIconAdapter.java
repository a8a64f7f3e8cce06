/*
 * Feeds a list of image URLs to an AdapterView and shows each as a circular image loaded through
 * ImageManagerUtils with options3. getView inflates a row only when none is recycled and keeps the
 * image view in a tag holder for reuse.
 */
package com.dorrivik.fabuhui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ZanUserIconAdapter extends BaseAdapter {

    private Context context;
    private List<String> zanUserIcon;

    public ZanUserIconAdapter(Context context, List<String> zanUserIcon) {
        this.context = context;
        this.zanUserIcon = zanUserIcon;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return zanUserIcon == null ? 0 : zanUserIcon.size();
    }

    @Override
    public Object getItem(int position) {
        return zanUserIcon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZanUserIconViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout attributes on the root of
            // item_zan_picture are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zan_picture, null);
            viewHolder = new ZanUserIconViewHolder();
            viewHolder.mPicture = convertView.findViewById(R.id.zan_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ZanUserIconViewHolder) convertView.getTag();
        }
        // The image load runs on every call, recycled rows included, so each row shows the URL at
        // its own position.
        ImageManagerUtils.imageLoader.displayImage(zanUserIcon.get(position), viewHolder.mPicture,
                ImageManagerUtils.options3);
        return convertView;
    }

    class ZanUserIconViewHolder {
        CircleImageView mPicture;
    }
}
