/*
 * Shows the user's saved stores in a RecyclerView using item_store rows, one per
 * MyCollection.StoreList. Each bind fills the logo, name, address, star rating and popularity,
 * then sets up two clicks. The phone icon opens a LogOutDialog that offers to call the store, and
 * the row opens StoreDetailsActivity with the store's id and name in a Bundle. The dialog field is
 * shared by all rows and replaced on each phone tap, so the confirm callback dismisses whichever
 * dialog was opened last.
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
import com.dorrivik.fabuhui.model.MyCollection;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;

import java.util.List;

public class MyCollectionBusinessAdapter extends RecyclerView.Adapter<MyCollectionBusinessAdapter.MyCollectionBusinessViewHolder> {

    private Context context;
    private List<MyCollection.StoreList> mList;
    /**
     * The call dialog opened most recently; its own confirm callback reads it back to dismiss it.
     */
    private LogOutDialog dialog;

    public MyCollectionBusinessAdapter(Context context, List<MyCollection.StoreList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public MyCollectionBusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        MyCollectionBusinessViewHolder viewHolder = new MyCollectionBusinessViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCollectionBusinessViewHolder holder, final int position) {

        final MyCollection.StoreList storeList = mList.get(position);
        String img = storeList.getBusinessLogo();
        // Null and empty logo URLs show the failure placeholder.
        if (TextUtils.isEmpty(img)){
            holder.mPicture.setImageResource(R.drawable.image_fail_empty);
        }else{
            ImageManagerUtils.imageLoader.displayImage(img,holder.mPicture,ImageManagerUtils.options3);
        }
        holder.mName.setText(storeList.getBusinessName());
        holder.mAddress.setText(storeList.getBusinessAddress());
        // The business score is used directly as the star rating.
        holder.mStar.setRating(storeList.getBusinessScore());
        // Shows popularity after the 人气 label; for example, a popularity of 120 shows as 人气120.
        holder.mScore.setText("人气" + storeList.getBusinessPopularity());
        holder.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built per click so the dialog always shows and calls this item's number
                dialog = new LogOutDialog(context, storeList.getBusinessPhone(), "取消", "呼叫", new LogOutDialog.OnSureBtnClickListener() {
                    @Override
                    public void sure() {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // Android allows this only when the app holds the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + storeList.getBusinessPhone()));
                        context.startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
        holder.lyCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle=new Bundle();
                // Reads the entry from mList by the bind-time position instead of using storeList;
                // both refer to the same entry while the list is unchanged.
                bundle.putString("businessId",mList.get(position).getBusinessId());
                bundle.putString("businessName",mList.get(position).getBusinessName());
                MyApplication.openActivity(context, StoreDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :mList.size();
    }

    class MyCollectionBusinessViewHolder extends RecyclerView.ViewHolder {

        ImageView mPicture;
        ImageView mPhone;
        TextView mName;
        TextView mAddress;
        RatingBar mStar;
        TextView mScore;
        TextView mDistance;
        LinearLayout lyCollection;

        /**
         * Looks up all row views once per holder, and every bind reuses them.
         */
        public MyCollectionBusinessViewHolder(View itemView) {
            super(itemView);
            mPicture = itemView.findViewById(R.id.iv_store_picture);
            mPhone = itemView.findViewById(R.id.iv_store_phone);
            mName = itemView.findViewById(R.id.text_store_name);
            mAddress = itemView.findViewById(R.id.text_store_address);
            mStar = itemView.findViewById(R.id.rab_store_opinion_star);
            mScore = itemView.findViewById(R.id.text_store_opinion_score);
            mDistance = itemView.findViewById(R.id.text_store_distance);
            lyCollection = itemView.findViewById(R.id.linear_collection_business);
        }
    }
}
