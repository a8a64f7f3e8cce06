/*
 * Shows the signed-in user's comment list page by page in a pull-to-refresh XRecyclerView.
 * onCreateView creates mList and an adapter over it. After that, onStart and the loading listener
 * set nowPage and call requestData. Its asynchronous reply appends one page to mList and stores
 * the server's page count in totalPage, which limits load-more. nowPage names the page the next
 * requestData call asks for, and the reply handlers step it back when a page is not delivered.
 */
package com.dorrivik.fabuhui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.MyCommentAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.bean.CommentListBean;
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

public class MySendFragment extends BaseFragment {

    private View view;
    private XRecyclerView mXRecyclerView;
    private int mTotalPage;
    /**
     * Cleared when paging restarts at page 1 and appended by each successful reply; the adapter is
     * notified after each change.
     */
    private List<CommentListBean.MyCommentBean> mList;
    private MyCommentAdapter mAdapter;
    /**
     * 1-based page number sent to the server; reset to 1 on start and refresh, raised by one on
     * each load-more.
     */
    private int nowPage = 1;
    /**
     * Page count from the last successful reply; it starts at 1, so load-more goes no further than
     * page 1 until a reply reports more pages.
     */
    private int totalPage = 1;
    private boolean isPrepare;


    public static Fragment newInstance() {
        MySendFragment infoFragment = new MySendFragment();
        return infoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment_recycler, null);
        // Created before initView so the adapter is built over this list.
        mList = new ArrayList<>();
        initView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while the fragment is marked visible to the user, and does so on every start,
        // not only the first, from page 1 again.
        if (getUserVisibleHint()){
            nowPage = 1;
            mList.clear();
            requestData(true);
        }
    }

    private void initView() {
        mXRecyclerView = view.findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new MyCommentAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                mList.clear();
                // requestData is asynchronous, so the notify and refreshComplete below act at once
                // on the cleared list; the new rows show when onResponse appends them and notifies
                // again.
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and nowPage 3, nowPage becomes 4, no request is sent
                // and the footer shows no more; nowPage stays 4 until a refresh or onStart resets
                // it.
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
    }

    private void requestData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getMyCmtList");
        bean.setUid(SPUtil.getString(context, "uid"));
        // The page number is sent as text, for example page 2 as "2".
        bean.setNowPage("" + nowPage);

        // The whole request travels as one form field named json that holds the serialized bean.
        params.put("json", new Gson().toJson(bean));
        if (isShowDialog) {
            // Only the load from onStart passes true; refresh and load-more pass false. Both
            // callbacks dismiss the dialog either way.
            dialog.show();
        }
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog.dismiss();
                // the next pull asks for the page that failed again
                nowPage--;
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("6666", "onResponse: " + response);
                Gson gson = new Gson();
                dialog.dismiss();
                CommentListBean bean = gson.fromJson(response, CommentListBean.class);
                // A result of "1" shows the server's note and appends nothing, and the next pull
                // asks for that page again. Any other result counts as success, and totalPage is
                // refreshed from that reply.
                if (bean.getResult().equals("1")) {
                    ToastUtils.makeText(context, bean.getResultNote());
                    nowPage--;
                } else {
                    totalPage = bean.getTotalPage();
                    List<CommentListBean.MyCommentBean> comments = bean.getInfoList();
                    // Each reply appends and never replaces, so earlier pages stay; only a restart
                    // at page 1 empties the list before its request.
                    mList.addAll(comments);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


}
