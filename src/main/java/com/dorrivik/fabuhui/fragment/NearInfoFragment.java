/*
 * Shows nearby information items for the stored latitude and longitude in a paged, pull-to-refresh
 * list. The view is built with an adapter over mList, and page 1 is fetched with the dialog as
 * soon as the view exists. Refresh resets to page 1 and clears the list. Load-more asks for the
 * next page only while nowPage stays within totalPage. requestData posts the request, and its
 * reply appends the page and refreshes the adapter.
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
import com.dorrivik.fabuhui.adapter.NearAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.bean.NearListBean;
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

public class NearInfoFragment extends BaseFragment {

    private View view;
    private XRecyclerView mXRecyclerView;
    private int mTotalPage;
    /**
     * Collects every page fetched since the last refresh, in the order the replies arrived.
     */
    private List<NearListBean.NearBean> mList ;
    private NearAdapter mAdapter;
    private int nowPage=1;
    /**
     * Set from each successful reply; starts at 1, so load-more stops after the first page until a
     * reply reports more.
     */
    private int totalPage=1;

    public static Fragment newInstance() {
        NearInfoFragment infoFragment = new NearInfoFragment();
        return infoFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_near_recycler, null);
        mList=new ArrayList<>();
        initView();
        // Fetches page 1 with the dialog on each view creation, over the fresh empty list made
        // just above.
        requestData(true);
        return view;
    }

    private void initView() {
        mXRecyclerView = view.findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NearAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage=1;
                mList.clear();
                // The reply comes later; the notify below only shows the emptied list, and
                // onResponse notifies again once the page is appended.
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The bound is checked after raising nowPage; for example, with totalPage 1, the
                // first load-more makes nowPage 2 and only turns the footer to no more.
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
        BaseRequestBean bean=new BaseRequestBean();
        bean.setCmd("getNearInfoList");
        // Location comes from stored strings; the command name picks the server's list, and the
        // rest of the request matches the other nearby lists.
        bean.setLatitude(SPUtil.getString(context,"latitude"));
        bean.setLongitude(SPUtil.getString(context,"longitude"));
        bean.setNowPage(""+nowPage);

        params.put("json", new Gson().toJson(bean));
        if (isShowDialog){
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
                Log.i("6666", "onResponse: "+response);
                Gson gson = new Gson();
                dialog.dismiss();
                NearListBean bean = gson.fromJson(response, NearListBean.class);
                // A result of "1" shows the server's note and leaves the list and page counters
                // untouched.
                if (bean.getResult().equals("1")) {
                    ToastUtils.makeText(context,bean.getResultNote());
                } else {
                    totalPage = bean.getTotalPage();
                    List<NearListBean.NearBean> nearBeans = bean.getInfoList();
                    // Success appends after any rows already shown, so pages pile up until the
                    // next refresh clears them.
                    mList.addAll(nearBeans);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
