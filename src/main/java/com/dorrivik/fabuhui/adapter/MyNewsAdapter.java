/*
 * Shows the user's own news items and lets each be opened or deleted. onBindViewHolder fills in
 * the title, source, read count and time, then wires two clicks: the row opens NewsDetailsActivity
 * with the item's informationID, and the delete icon calls deletePublished. deletePublished posts
 * a mineNeedDelete request carrying the item id, the stored uid and deleteType 2. On a success
 * reply it removes that item from mList and redraws. mList is the caller's list, so the removal
 * shows there too.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.NewsDetailsActivity;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.Mineinformation;
import com.dorrivik.fabuhui.model.UserInfo;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @instructions 我的资讯列表适配器
 */

public class MyNewsAdapter extends RecyclerView.Adapter<MyNewsAdapter.MyNewsViewHolder> {

    private Context context;
    private List<Mineinformation.InformationList> mList;

    /**
     * User id sent with every delete request; it is set once in the constructor.
     */
    private String uid;

    public MyNewsAdapter(Context context, List<Mineinformation.InformationList> mList, String uid) {
        this.context = context;
        this.mList = mList;
        this.uid = uid;
    }

    @Override
    public MyNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_new_list_information, parent, false);

        MyNewsViewHolder viewHolder = new MyNewsViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(MyNewsViewHolder viewHolder, final int position) {

        final Mineinformation.InformationList informationList = mList.get(position);


        viewHolder.mTitle.setText(informationList.getInformationTitle());
        viewHolder.mSource.setText(informationList.getInformationSource());
        // String concatenation adds the suffix to whatever the getter returns; e.g. read count 12
        // gives "12阅读", and a null value prints as "null阅读".
        viewHolder.mReadNum.setText(informationList.getInformationReadNum() + "阅读");
        viewHolder.mTime.setText(informationList.getInformationTime() + "发布");


        // Set on every bind, so the delete icon shows on each row.
        viewHolder.mDelete.setVisibility(View.VISIBLE);

        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the backing list, and the view is refreshed, only when the
                // server reports success.
                deletePublished(informationList.getInformationID(), 2, informationList);

            }
        });

        viewHolder.ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // NewsDetailsActivity receives only the id, under the key informationID.
                bundle.putString("informationID", informationList.getInformationID());
                MyApplication.openActivity(context, NewsDetailsActivity.class, bundle);
            }
        });


    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }

    class MyNewsViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mSource;
        TextView mReadNum;
        TextView mTime;
        ImageView mDelete;
        LinearLayout ll_news;

        public MyNewsViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.text_news_information_title);
            mSource = itemView.findViewById(R.id.text_news_information_source);
            mReadNum = itemView.findViewById(R.id.text_news_information_read_num);
            mTime = itemView.findViewById(R.id.text_news_information_time);
            mDelete = itemView.findViewById(R.id.iv_news_information_delete);
            ll_news = itemView.findViewById(R.id.ll_news);
        }
    }

    /**
     * 删除发布信息
     */
    private void deletePublished(String deleteId, final int type, final Mineinformation.InformationList item) {

        Map<String, String> params = new HashMap<>();
        /**----------------请求参数-----------------------*/
        String json = "{\"cmd\":\"mineNeedDelete\",\"deleteId\":\"" + deleteId + "\",\"uid\":\"" + uid + "\",\"deleteType\":\"" + type + "\"}";
        // The whole request is one form field named json; e.g. deleteId 42, uid 7 and type 2 give
        // {"cmd":"mineNeedDelete","deleteId":"42","uid":"7","deleteType":"2"}.
        params.put("json", json);
        Log.i("ssss", "onResponse: " + json);
        /**----------------发送请求-----------------------*/
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only the exception message is shown, and the list keeps the
                // item.
                ToastUtils.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("ssss", "onResponse: " + response);
                Gson gson = new Gson();
                // The reply is read as UserInfo. A result of "1" means the server refused, and
                // resultNote is shown; any other result value counts as success.
                UserInfo userInfo = gson.fromJson(response, UserInfo.class);
                if (userInfo.getResult().equals("1")) {
                    ToastUtils.makeText(context, userInfo.getResultNote());
                } else {
                    ToastUtils.makeText(context, "资讯删除成功！");
                    // Removes by object rather than by index, so the right item goes even if rows
                    // have moved since this one was bound. The full notify then rebinds every row
                    // along with its captured position.
                    mList.remove(item);
                    notifyDataSetChanged();
                }

            }
        });

    }
}
