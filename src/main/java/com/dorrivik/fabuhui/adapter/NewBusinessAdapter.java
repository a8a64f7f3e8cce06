/*
 * Feeds a looping list of stores. Each row shows a store logo and title, and a tap opens the store
 * details screen with the store's id and name. With more than four stores the item count becomes
 * Integer.MAX_VALUE, and binding maps each position back into the list by modulo. Scrolling
 * therefore wraps around without end.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.StoreDetailsActivity;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

public class NewBusinessAdapter extends RecyclerView.Adapter<NewBusinessAdapter.NewBusinessViewHolder> {

    private Context context;
    /**
     * Held by reference; its size decides both the item count and the modulo in binding.
     */
    private List<HomeBean.StoreList> newStoreList;

    public NewBusinessAdapter(Context context, List<HomeBean.StoreList> newStoreList) {
        this.context = context;
        this.newStoreList = newStoreList;
    }

    @Override
    public NewBusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_store, parent, false);
        NewBusinessViewHolder viewHolder = new NewBusinessViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewBusinessViewHolder viewHolder, int position) {
        // Example with five stores: position 12 gives 12 % 5 = 2, the third store. With four or
        // fewer stores the count equals the size, so the modulo leaves the position unchanged. An
        // empty list is never bound, because the count is then zero.
        final HomeBean.StoreList newStore = newStoreList.get(position % newStoreList.size());
        //轮播图用到，取余实现首尾相连的轮播

        viewHolder.mNewStroeName.setText(newStore.getStoreTitle());

        String img = newStore.getStoreIcon();
        // An empty or null logo URL shows the failure placeholder.
        if (TextUtils.isEmpty(img)) {
            viewHolder.mNewStoreLogo.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.mNewStoreLogo, ImageManagerUtils.options3);
        }

        // Reinstalled on each bind, so the tap opens the store now shown in this recycled row.
        viewHolder.mStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("businessId", newStore.getStoreId());
                bundle.putString("businessName", newStore.getStoreTitle());

                MyApplication.openActivity(context, StoreDetailsActivity.class, bundle);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 and one to four stores give their exact count. Five or more give
        // Integer.MAX_VALUE, so the RecyclerView treats the list as effectively endless.
        return newStoreList == null ? 0 : newStoreList.size() > 4 ? Integer.MAX_VALUE : newStoreList.size();
    }

    public static class NewBusinessViewHolder extends RecyclerView.ViewHolder {

        ImageView mNewStoreLogo;
        TextView mNewStroeName;
        LinearLayout mStore;

        public NewBusinessViewHolder(View itemView) {
            super(itemView);

            mNewStoreLogo = itemView.findViewById(R.id.iv_new_store_logo);
            mNewStroeName = itemView.findViewById(R.id.text_new_store_name);
            mStore = itemView.findViewById(R.id.linear_store);

        }
    }
}
