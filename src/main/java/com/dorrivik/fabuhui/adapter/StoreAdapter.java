/*
 * Binds shop entries to RecyclerView rows showing logo, name, address, star rating, popularity and
 * distance. Each bind wires the phone icon to a confirmation dialog that places a call, and the
 * row body to the shop details screen, passing the shop id and name. All rows share one dialog
 * field, which holds the most recently opened dialog.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.StoreDetailsActivity;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.model.StoreListBase;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {
    private Context context;
    private List<StoreListBase.StoreList> mList;
    /**
     * Replaced on each phone tap, so the call callback dismisses whatever dialog this field holds
     * when it runs.
     */
    private LogOutDialog dialog;

    public StoreAdapter(Context context, List<StoreListBase.StoreList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        StoreViewHolder viewHolder = new StoreViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        StoreListBase.StoreList storeList = mList.get(position);
        String img = storeList.getBusinessLogo();
        // The score is parsed before any view is set, so it must be a decimal string: "4.5" sets
        // 4.5 stars, while Float.parseFloat throws for null or non-numeric text.
        float starNum = Float.parseFloat(storeList.getBusinessScore());
        // An empty or null logo URL shows the bundled empty-image drawable instead of loading
        // anything.
        if (TextUtils.isEmpty(img)) {
            holder.mPicture.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, holder.mPicture, ImageManagerUtils.options3);

        }
        holder.mName.setText(storeList.getBusinessName());
        holder.mAddress.setText(storeList.getBusinessAddress());
        holder.mStar.setRating(starNum);
        // Popularity is shown after a fixed label prefix, and distance is displayed exactly as
        // received.
        holder.mScore.setText("人气" +storeList.getBusinessPopularity());
        holder.mDistance.setText(storeList.getBusinessDistance());
        holder.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the shop's phone number as its text, and its callback dismisses
                // the dialog before starting the call.
                dialog = new LogOutDialog(context, storeList.getBusinessPhone(), "取消", "呼叫", () -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // ACTION_CALL places the call without the dialer step and needs the CALL_PHONE
                    // permission on Android.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + storeList.getBusinessPhone()));
                    context.startActivity(intent);
                });
                dialog.show();
            }
        });
        // Details are keyed by the shop id, with the name passed alongside, both read from the
        // entry bound here.
        holder.ly_store_dec.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("businessId", storeList.getBusinessId());
            bundle.putString("businessName", storeList.getBusinessName());
            MyApplication.openActivity(context, StoreDetailsActivity.class, bundle);

        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        ImageView mPicture;//商家头像
        ImageView mPhone;
        TextView mName;//商家名称
        TextView mAddress;//商家地址
        RatingBar mStar;//星级
        TextView mScore;//人气
        TextView mDistance;//距离
        LinearLayout ly_store_dec;

        public StoreViewHolder(View itemView) {
            super(itemView);
            mPicture = itemView.findViewById(R.id.iv_store_picture);
            mPhone = itemView.findViewById(R.id.iv_store_phone);
            mName = itemView.findViewById(R.id.text_store_name);
            mAddress = itemView.findViewById(R.id.text_store_address);
            mStar = itemView.findViewById(R.id.rab_store_opinion_star);
            mScore = itemView.findViewById(R.id.text_store_opinion_score);
            mDistance = itemView.findViewById(R.id.text_store_distance);
            ly_store_dec = itemView.findViewById(R.id.linear_collection_business);
        }
    }
}
