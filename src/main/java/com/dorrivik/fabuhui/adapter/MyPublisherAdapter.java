/*
 * Shows the user's own posts; each row has an avatar, name, top badge, type, content, time,
 * address and a grid of pictures. onBindViewHolder also wires four taps. The phone text opens a
 * confirm dialog that dials the number, and the row opens PublisherDetailsActivity. The delete
 * text hands the position to the OnDeleteListener set by the caller, and the modify text starts
 * ReleaseInformationActivity for a result with the item attached. deletePublished posts a
 * mineNeedDelete request for a given id and type and reports the reply with a toast. The adapter
 * keeps the caller's list by reference, along with the uid given at construction.
 */
package com.dorrivik.fabuhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.PublisherDetailsActivity;
import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.listenter.OnDeleteListener;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.MinePublisher;
import com.dorrivik.fabuhui.model.UserInfo;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.uitls.ToastUtils;
import com.dorrivik.fabuhui.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @instructions 我的帖子列表适配器
 */
public class MyPublisherAdapter extends RecyclerView.Adapter<MyPublisherAdapter.MyPublisherViewHolder> {

    private Context context;
    private List<MinePublisher.PublisherList> mList;

    /**
     * Replaced on each phone tap; the confirm callback dismisses whichever dialog this field holds
     * at that moment.
     */
    private LogOutDialog dialog;


    private String uid;

    /**
     * Must be set before a delete tap, because the click calls it with no null check.
     */
    private OnDeleteListener onDeleteListener;

    public OnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public MyPublisherAdapter(Context context, List<MinePublisher.PublisherList> mList, String uid) {
        this.context = context;
        this.mList = mList;
        this.uid = uid;
    }

    @Override
    public MyPublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the root's layout_ attributes in item_my_publisher are not
        // applied when it is created.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_publisher, null);

        MyPublisherViewHolder viewHolder = new MyPublisherViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyPublisherViewHolder viewHolder, final int position) {

        // Final so the click lambdas below can capture this row's record.
        final MinePublisher.PublisherList publisherList = mList.get(position);

        final String img = publisherList.getPublisherIcon();
        // isEmpty covers both null and "", and either one shows the failure placeholder.
        if (TextUtils.isEmpty(img)) {
            viewHolder.publisherIcon.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img,viewHolder. publisherIcon,ImageManagerUtils. options3);
        }

        viewHolder.publisherName.setText(publisherList.getPublisherName());

        // "1" shows the top badge and anything else, a missing flag too, hides it; both
        // branches set visibility so recycled rows stay correct.
        if ("1".equals(publisherList.getIsTop())) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }

        viewHolder.publisherType.setText(publisherList.getPublisherTeyp());

        viewHolder.publisherContent.setText(publisherList.getPublisherContent());

        // Appends the published suffix; a null time prints as "null发布".
        viewHolder.publisherTime.setText(publisherList.getPublisherTime() + "发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());

        viewHolder.publisherPhone.setOnClickListener(v -> {
            // The phone number is the dialog message, and the second button, labelled call, runs
            // the lambda.
            dialog = new LogOutDialog(context, publisherList.getPublisherPhone(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials straight away, which Android allows only once the CALL_PHONE
                // permission has been granted.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + publisherList.getPublisherPhone()));
                context.startActivity(intent);

            });
            dialog.show();
        });

        viewHolder.linearItem.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Reads mList when the tap happens, using the position captured at bind time. The
            // detail screen gets the post id, the post type and type "1".
            bundle.putString("publisherId", mList.get(position).getPublisherId());
            bundle.putString("publisherType", mList.get(position).getPublisherTeyp());
            bundle.putString("type", "1");
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; removing the post and refreshing the list are left
                // to the listener.
                onDeleteListener.onDelete(position);
            }
        });

        viewHolder.tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReleaseInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // PublisherList is Serializable, so the item itself goes in the bundle. context
                // must be an Activity, which gets request code 100 back in onActivityResult.
                bundle.putSerializable("bean", mList.get(position));
                intent.putExtras(bundle);
                ((Activity)context).startActivityForResult(intent, 100);
            }
        });

        // A new picture adapter is built on each bind from the item's own picture list, so a
        // recycled row shows the new post's pictures.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context, publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);
    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }


    /**
     * Non-static inner class that looks up each row view once, so binds avoid repeated
     * findViewById calls.
     */
    class MyPublisherViewHolder extends RecyclerView.ViewHolder {
        CircleImageView publisherIcon;
        TextView publisherName;
        TextView isTop;
        TextView publisherType;
        TextView publisherPhone;
        TextView publisherContent;
        MyGridView myGridView;
        TextView publisherTime, publisherAddress;
        LinearLayout linearItem;
        TextView tvModify;
        TextView tvDelete;

        public MyPublisherViewHolder(View itemView) {
            super(itemView);
            publisherIcon = itemView.findViewById(R.id.iv_publisher_icon);
            publisherName = itemView.findViewById(R.id.text_publisher_name);
            isTop = itemView.findViewById(R.id.text_publisher_is_top);
            publisherType = itemView.findViewById(R.id.text_publisher_type);
            publisherPhone = itemView.findViewById(R.id.text_home_phone);
            publisherContent = itemView.findViewById(R.id.text_publisher_content);
            myGridView = itemView.findViewById(R.id.grid_publisher_picture);
            publisherTime = itemView.findViewById(R.id.text_publisher_time);
            publisherAddress = itemView.findViewById(R.id.text_publisher_address);
            linearItem = itemView.findViewById(R.id.linearItem);
            tvModify = itemView.findViewById(R.id.tvModify);
            tvDelete = itemView.findViewById(R.id.tvDelete);
        }
    }

    /**
     * 删除发布信息
     */
    private void deletePublished(String deleteId, final int type, final int position) {

        Map<String, String> params = new HashMap<>();
        /**----------------请求参数-----------------------*/
        String json = "{\"cmd\":\"mineNeedDelete\",\"deleteId\":\"" + deleteId + "\",\"uid\":\"" + uid + "\",\"deleteType\":\"" + type + "\"}";
        // Same request format as the news adapter; e.g. deleteId 9, uid 7 and type 1 give
        // {"cmd":"mineNeedDelete","deleteId":"9","uid":"7","deleteType":"1"}.
        params.put("json", json);
        Log.i("ssss", "onResponse: " + json);
        /**----------------发送请求-----------------------*/
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("ssss", "onResponse: " + response);
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(response, UserInfo.class);
                // A result of "1" is a refusal, and resultNote is shown; any other value is taken
                // as success.
                if (userInfo.getResult().equals("1")) {
                    ToastUtils.makeText(context, userInfo.getResultNote());
                } else {
                    ToastUtils.makeText(context, "帖子删除成功！");
                    // On success the adapter only requests a redraw; the rows still show mList as
                    // it stands.
                    notifyDataSetChanged();
                }

            }
        });

    }
}
