/*
 * Lists the users the signed-in user follows, page by page from the server, and lets them unfollow
 * someone or open a person's page. requestData posts a "getMyAttentionList" command with the uid
 * stored in SPUtil and the current page, appends the returned entries to mList and records
 * totalPage. Pull-to-refresh resets to page 1 and clears the list, and load-more advances the page
 * until it passes totalPage. Unfollow goes through a confirm dialog into attent, which on success
 * broadcasts a change and reloads from page 1.
 */
package com.dorrivik.fabuhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.AttentAdapter;
import com.dorrivik.fabuhui.bean.AttentListBean;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.listenter.OnCancelAttentListener;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AttentActivity extends BaseActivity {


    private XRecyclerView mXRecyclerView;
    /**
     * The same list instance is handed to AttentAdapter, so it must be changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<AttentListBean.AttentBean> mList = new ArrayList<>();
    private AttentAdapter mAdapter;
    private int mTotalPage;
    /**
     * One-based page number sent with the next list request.
     */
    private int nowPage = 1;
    /**
     * Starts at 1, so until a response arrives load-more treats page 1 as the last page.
     */
    private int totalPage  = 1;
    private AttentListBean attentListBean;
    private LogOutDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attent);
        hideBack(1);
        setTitleText("我的关注");
        initView();
        requestData(true);
    }

    private void initView() {
        mXRecyclerView = findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AttentAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                mList.clear();
                // requestData returns before the response arrives, so the cleared list is shown
                // and the pull indicator ends right away; the response later appends page 1 and
                // notifies again.
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                nowPage++;
                // With totalPage 3 and nowPage 3, a pull makes nowPage 4, which is more than 3, so
                // no request is sent and the footer reports no more data.
                if (nowPage > totalPage) {
                    mXRecyclerView.noMoreLoading();
                } else {
                    requestData(false);
                    mAdapter.notifyDataSetChanged();
                    mXRecyclerView.refreshComplete();
                }
            }
        });
        mAdapter.setOnCancelAttentListener(new OnCancelAttentListener() {
            @Override
            public void onCancel(int position) {
                // A new dialog is built on every tap so that its confirm action captures this
                // tap's position.
                myDialog = new LogOutDialog(context,"是否取消关注","取消","确定",new LogOutDialog.OnSureBtnClickListener() {
                    @Override
                    public void sure() {
                        myDialog.dismiss();
                        attent(position);
                    }
                });
                myDialog.show();
            }
        });

        mAdapter.setOnItemPosClickListener(new OnItemPosClickListener() {
            @Override
            public void onItemPosClickListener(int position) {
                Intent intent = new Intent(context, PersonActivity.class);
                // The position indexes mList, so it matches the row only while the list has not
                // changed since it was drawn.
                intent.putExtra("personId",mList.get(position).getPersonId());
                intent.putExtra("personName",mList.get(position).getNickName());
                intent.putExtra("personIcon",mList.get(position).getUserIcon());
                startActivity(intent);
            }
        });

    }
    private void attent(int position) {
        try {
            Map<String, String> params = new HashMap<>();
            BaseRequestBean bean = new BaseRequestBean();
            bean.setCmd("guanZhu");
            bean.setUid(SPUtil.getString(context, "uid"));
            // This screen always sends isGuanZhu as "1"; the success branch below reports it as an
            // unfollow.
            bean.setIsGuanZhu("1");
            bean.setPersonId(mList.get(position).getPersonId());
            // The whole request bean goes as JSON in a single form field named "json", the same as
            // in requestData.
            params.put("json", new Gson().toJson(bean));
            Log.i("66666", "submitCollection: " + new Gson().toJson(bean));
            // The loading dialog from BaseActivity is dismissed in both the error and response
            // callbacks.
            dialog1.show();
            OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.makeText(context, e.getMessage());
                    dialog1.dismiss();

                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    dialog1.dismiss();
                    HomeBean baseBack = gson.fromJson(response, HomeBean.class);
                    // A result of "1" means failure and shows the server's note; any other value
                    // is taken as success.
                    if (baseBack.getResult().equals("1")) {
                        ToastUtils.makeText(context, baseBack.getResultNote());
                    } else {
                        ToastUtils.makeText(context, "取消关注成功");
                        Intent intent = new Intent();
                        // Sent through the application context so that any receiver registered for
                        // this action, on any screen, can refresh.
                        intent.setAction("com.dorrivik.fabuhui.home.changed");
                        getApplicationContext().sendBroadcast(intent);
                        // Removing one entry shifts the later pages, so the list is rebuilt from
                        // page 1 instead of deleting one row.
                        nowPage = 1;
                        mList.clear();
                        requestData(true);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getMyAttentionList");
        bean.setUid(SPUtil.getString(context, "uid"));
        bean.setNowPage(nowPage+"");
        params.put("json", new Gson().toJson(bean));
        // Refresh and load-more pass false, so only the list's own indicator shows and not the
        // blocking dialog.
        if (isShowDialog) {dialog1.show();}
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
                // the next pull asks for the page that failed again
                nowPage--;
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("6666","onResponse: "+response);
                Gson gson = new Gson();
                dialog1.dismiss();
                // Each response overwrites attentListBean; item clicks and unfollow read mList.
                attentListBean = gson.fromJson(response, AttentListBean.class);
                if (attentListBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, attentListBean.getResultNote());
                } else {
                    // Updated on every successful page, so load-more stops according to the latest
                    // count the server reported.
                    totalPage = attentListBean.getTotalPage();
                    List<AttentListBean.AttentBean> attentions = attentListBean.getAttentionList();
                    // Pages are appended in arrival order, so mList holds pages 1 to nowPage in
                    // sequence.
                    mList.addAll(attentions);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
