/*
 * Shows a paged list of system messages fetched from the server and lets the user delete one by
 * tapping it. Each request posts a single "json" form field holding a Gson-serialised
 * BaseRequestBean with a command name and the uid read from SPUtil. requestData appends each
 * returned page to mList, the list the MessageAdapter also holds, and records the server's total
 * page count. Pull-to-refresh resets to page 1 and clears the list, while load-more advances the
 * page. Deleting posts the message id and, on success, removes that entry from mList.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.MessageAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.bean.MessageListBean;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MessageActivity extends BaseActivity {


    private XRecyclerView mXRecyclerView;
    private List<MessageListBean.MessageBean> mList = new ArrayList<>();
    private MessageAdapter mAdapter;
    private int mTotalPage;

    /**
     * Page number sent with the next getSysmsg request; it starts at 1 and is changed by refresh,
     * load-more and failed requests.
     */
    private int nowPage = 1;
    /**
     * Last page reported by the server, set from each successful page response; while it stays 1,
     * the first load-more already stops loading.
     */
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        hideBack(1);
        setTitleText("消息");

        initView();
        // Only this first load shows the progress dialog; refresh and load-more pass false.
        requestData(true);
    }

    private void initView(){
        mXRecyclerView= findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the shared list before the request makes the
                // page 1 response replace the old items instead of being appended after them.
                nowPage = 1;
                mList.clear();
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check. With totalPage 3, the third load-more
                // makes nowPage 4 and only stops loading.
                nowPage++;
                if (nowPage > totalPage) {
                    mXRecyclerView.noMoreLoading();
                } else {
                    requestData(false);
                    mAdapter.notifyDataSetChanged();
                    mXRecyclerView.refreshComplete();
                }
            }
        });

        // The adapter reports only the tapped position, which delete uses to look up the message
        // id in mList.
        mAdapter.setOnItemPosClickListener(new OnItemPosClickListener() {
            @Override
            public void onItemPosClickListener(int position) {
                //删除
                delete(position,true);
            }
        });
    }


    /**
     * Sends a deleteSysmsg request for the message at position in mList; position must be a valid
     * index both when the request is built and when the response arrives, because that same index
     * is removed on success.
     */
    private void delete(final int position, boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();

        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("deleteSysmsg");
        bean.setUid(SPUtil.getString(context, "uid"));
        bean.setSysmsgId(mList.get(position).getSysmsgId());

        params.put("json", new Gson().toJson(bean));

        if (isShowDialog) {
            dialog1.show();
        }

        OkHttpUtils.post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("6666", "onResponse: "+ response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        MessageListBean bean = gson.fromJson(response, MessageListBean.class);
                        // A result of "1" shows the server's note and keeps the item; any other
                        // result is taken as success and the row is removed locally.
                        if (bean.getResult().equals("1")) {
                            ToastUtils.makeText(context, bean.getResultNote());
                        } else {
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Fetches page nowPage of the system messages and appends it to mList; it never clears the
     * list itself, so callers reset it when starting over.
     */
    private void requestData(boolean isShowDialog) {

        Map<String, String> params = new HashMap<>();

        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getSysmsg");
        bean.setUid(SPUtil.getString(context, "uid"));
        bean.setNowPage(nowPage + "");

        params.put("json", new Gson().toJson(bean));

        if (isShowDialog) {
            dialog1.show();
        }

        OkHttpUtils.post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                        // the next pull asks for the page that failed again
                        nowPage--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("6666", "onResponse: "+ response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        MessageListBean bean = gson.fromJson(response, MessageListBean.class);
                        // On a "1" result nothing is appended and totalPage keeps its old value;
                        // otherwise the page's messages go after the existing ones, so pages
                        // accumulate in the order their responses arrive.
                        if (bean.getResult().equals("1")) {
                            ToastUtils.makeText(context, bean.getResultNote());
                        } else {
                            totalPage = bean.getTotalPage();
                            List<MessageListBean.MessageBean> messages = bean.getSysmsgList();
                            mList.addAll(messages);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
