/*
 * Backs a picture picker grid for a new post: the chosen images, plus a trailing "+" tile while
 * fewer than maxImgCount are chosen. setImages copies the given list and decides whether to add
 * the tile; onBindViewHolder then draws either the tile or a Glide-loaded image and wires taps to
 * two listeners. Item taps report the adapter position, or IMAGE_ITEM_ADD for the tile, and delete
 * taps report the position of a real image.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.model.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class ReleaseInformationPictureAdapter extends RecyclerView.Adapter<ReleaseInformationPictureAdapter.SelectImageViewHolder> {
    private List<ImageBean> mData;
    private Context mContext;
    private int maxImgCount;
    public OnRemoveImageClickListener removeListener;
    private boolean isAdded;//判断是否已经添加了+图标

    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ReleaseInformationPictureAdapter(Context mContext, List<ImageBean> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnRemoveClickListener(OnRemoveImageClickListener removeListener) {
        this.removeListener = removeListener;
    }

    //变更数据
    public void setImages(List<ImageBean> data) {
        // Copying the list keeps the added placeholder out of the caller's list, and at this point
        // getItemCount counts real images only.
        mData = new ArrayList<>(data);
        // With maxImgCount 9, three images give four items with the tile last; nine images give
        // nine items and no tile, since the limit is reached.
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageBean());//在末尾添加一个+图标对应的ImageBean
            isAdded = true;
        } else {
            isAdded = false;
        }
        // Rebinds every item, since adding or dropping the tile changes what the last position
        // shows.
        notifyDataSetChanged();
    }

    public interface OnRemoveImageClickListener {
        public void onRemoveClick(int position);
    }

    @Override
    public SelectImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selectimage, parent, false);
        SelectImageViewHolder viewHolder = new SelectImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(SelectImageViewHolder holder, int position) {
        ImageBean item = mData.get(position);
        // Real images report their own adapter position; only the tile's value is replaced below.
        int clickPosition = position;
        if (isAdded && position == getItemCount() - 1) {//最后一个
            holder.image.setImageResource(R.drawable.selector_image_add);
            holder.iv_del.setVisibility(View.GONE);
            // IMAGE_ITEM_ADD tells the item listener that the "+" tile was tapped. Its delete icon is
            // hidden, so only the item listener ever receives it.
            clickPosition = ReleaseInformationActivity.IMAGE_ITEM_ADD;
        } else {
            Glide.with(mContext)
                    .load(item.getImage())
                    .into(holder.image);
            holder.iv_del.setVisibility(View.VISIBLE);
        }
        // Copied to a final local so both anonymous listeners can capture the value chosen for
        // this bind.
        final int finalClickPosition = clickPosition;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, finalClickPosition);
                }
            }
        });
        // The delete icon is visible only on real images, so this callback receives a real
        // position the listener can use to remove that image.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeListener.onRemoveClick(finalClickPosition);
            }
        });
    }

    public class SelectImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image, iv_del;

        public SelectImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            iv_del = itemView.findViewById(R.id.iv_del);
        }
    }
}
