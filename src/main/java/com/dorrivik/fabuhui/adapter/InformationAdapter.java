/*
 * Supplies classification cells for an AdapterView, each showing a HomeBean.ClassifyList title and
 * icon. getView reuses a recycled row when one is passed in, finds its two child views only once,
 * caches them in the row's tag, then binds the entry at that position.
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

public class InformationAdapter extends BaseAdapter {

    private Context context;
    private List<HomeBean.ClassifyList> classifyList;

    public InformationAdapter(Context context, List<HomeBean.ClassifyList> classifyList) {
        this.context = context;
        this.classifyList = classifyList;
    }

    @Override
    public int getCount() {
        return classifyList == null ? 0 : classifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return classifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InformationViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params declared on the item layout's root
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
            viewHolder = new InformationViewHolder();
            viewHolder.mIcon = convertView.findViewById(R.id.iv_information_classify_icon);
            viewHolder.mTitle = convertView.findViewById(R.id.text_information_classify_title);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder that was set when it was first inflated.
            viewHolder = (InformationViewHolder) convertView.getTag();
        }

        HomeBean.ClassifyList classify = classifyList.get(position);
        viewHolder.mTitle.setText(classify.getFirstClassifyTitle());
        String img = classify.getFirstClassifyIcon();
        // Null and empty icon URLs both fall back to the failure placeholder; otherwise the shared
        // image loader loads the image into the reused ImageView.
        if (TextUtils.isEmpty(img)){
            viewHolder.mIcon.setImageResource(R.drawable.image_fail_empty);
        }else{
            ImageManagerUtils.imageLoader.displayImage(img,viewHolder.mIcon,ImageManagerUtils.options3);
        }

        return convertView;
    }

    class InformationViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }
}
