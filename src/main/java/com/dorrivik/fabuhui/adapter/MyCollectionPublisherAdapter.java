/*
 * Shows the user's saved posts in a RecyclerView with item_my_collection_publisher rows, one per
 * MyCollection.PublisherList. Each bind fills the poster's icon, name, type, content, time and
 * address, and shows a badge only for pinned posts. It also puts the post's pictures into a nested
 * grid through a new PublisherPictureAdapter. Tapping the detail text opens
 * PublisherDetailsActivity with the post's id and type in a Bundle.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.PublisherDetailsActivity;
import com.dorrivik.fabuhui.model.MyCollection;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.view.MyGridView;

import java.util.List;

public class MyCollectionPublisherAdapter extends RecyclerView.Adapter<MyCollectionPublisherAdapter.MyCollectionPublisherViewHolder> {

    private Context context;
    private List<MyCollection.PublisherList> mList;

    public MyCollectionPublisherAdapter(Context context, List<MyCollection.PublisherList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public MyCollectionPublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_my_collection_publisher, parent, false);
        MyCollectionPublisherViewHolder viewHolder = new MyCollectionPublisherViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCollectionPublisherViewHolder viewHolder, final int position) {

        MyCollection.PublisherList publisherList = mList.get(position);

        String img = publisherList.getPublisherIcon();
        // Null and empty icon URLs show the failure placeholder.
        if (TextUtils.isEmpty(img)){
            viewHolder.publisherIcon.setImageResource(R.drawable.image_fail_empty);
        }else{
            ImageManagerUtils.imageLoader.displayImage(img,viewHolder.publisherIcon,ImageManagerUtils.options3);
        }

        viewHolder.publisherName.setText(publisherList.getPublisherName());

        // Only the exact string "1" counts as pinned, and any other value, including null, hides
        // the badge. The else branch also resets the badge on a recycled holder.
        if ("1".equals(publisherList.getIsTop())){
            viewHolder.isTop.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherType.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());

        // Adds the 发布 label after the time; for example, 10:30 shows as 10:30发布. A null time shows
        // as null发布, because string concatenation writes null as text.
        viewHolder.publisherTime.setText(publisherList.getPublisherTime()+"发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());
        viewHolder.mSeeDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Looks up the entry by the bind-time position, so while the list is unchanged the
                // bundle holds the id and type of the post shown in this row.
                bundle.putString("publisherId",mList.get(position).getPublisherId());
                bundle.putString("publisherType",mList.get(position).getPublisherTeyp());
                MyApplication.openActivity(context,PublisherDetailsActivity.class,bundle);
            }
        });
        // A new picture adapter is made on every bind, so a recycled row's grid shows this post's
        // pictures instead of keeping the previous ones.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context,publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :mList.size();
    }

    class MyCollectionPublisherViewHolder extends RecyclerView.ViewHolder {

        ImageView publisherIcon;
        TextView publisherName;
        TextView isTop;
        TextView publisherType;
        TextView publisherContent;
        MyGridView myGridView;
        TextView publisherTime;
        TextView mSeeDec;
        TextView publisherAddress;
        TextView publisherPhone;

        /**
         * Each view is looked up once per holder and reused across binds.
         */
        public MyCollectionPublisherViewHolder(View itemView) {
            super(itemView);
            publisherIcon = itemView.findViewById(R.id.iv_collection_publisher_icon);
            publisherName = itemView.findViewById(R.id.text_collection_publisher_name);
            isTop = itemView.findViewById(R.id.text_collection_publisher_is_top);
            publisherType = itemView.findViewById(R.id.text_collection_publisher_type);
            publisherContent = itemView.findViewById(R.id.text_collection_publisher_content);
            myGridView = itemView.findViewById(R.id.grid_collection_publisher_picture);
            publisherTime = itemView.findViewById(R.id.text_collection_publisher_time);
            mSeeDec = itemView.findViewById(R.id.text_collection_publisher_dec);
            publisherAddress = itemView.findViewById(R.id.text_collection_publisher_address);
            publisherPhone = itemView.findViewById(R.id.text_collection_publisher_phone);
        }
    }
}
