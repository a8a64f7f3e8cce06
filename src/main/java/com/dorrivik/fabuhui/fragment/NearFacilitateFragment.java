/*
 * Lists nearby entries around the stored location, page by page, in a pull-to-refresh
 * XRecyclerView. onCreateView builds the list and adapter, then fetches page 1 with the progress
 * dialog. Refresh restarts from page 1 and load-more moves to the next page, and both go through
 * requestData. Each successful reply appends its page to mList, which the adapter shows, and
 * updates totalPage, which limits load-more.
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
import com.dorrivik.fabuhui.adapter.NearFacilitateAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.bean.NearFaclitateBean;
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

public class NearFacilitateFragment extends BaseFragment {

    private View view;
    private XRecyclerView mXRecyclerView;
    private int mTotalPage;
    /**
     * Cleared on refresh and appended by each successful reply; the adapter shows its contents.
     */
    private List<NearFaclitateBean.NearInfoBean> mList ;
    private NearFacilitateAdapter mAdapter;
    private int nowPage=1;
    /**
     * Starts at 1, so load-more past page 1 is refused until a reply sets the real count.
     */
    private int totalPage=1;

    public static Fragment newInstance() {
        NearFacilitateFragment infoFragment = new NearFacilitateFragment();
        return infoFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_near_recycler, null);
        mList=new ArrayList<>();
        initView();
        // Loads page 1 with the dialog each time the view is created, over the fresh empty list
        // made just above.
        requestData(true);
        return view;
    }

    private void initView() {
        mXRecyclerView = view.findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NearFacilitateAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage=1;
                mList.clear();
                // The request is asynchronous, so the notify and refreshComplete that follow act
                // on the cleared list; rows appear when onResponse appends them.
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 2 and nowPage 2, nowPage becomes 3, which is past the
                // end, so no request goes out and the footer reports no more.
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
        bean.setCmd("getNearConvList");
        // Latitude and longitude are read as stored strings under these keys and sent as they are,
        // together with the page number.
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
                NearFaclitateBean bean = gson.fromJson(response, NearFaclitateBean.class);
                // On result "1" only the server's note is shown; mList, totalPage and nowPage stay
                // as they were, so the next load-more moves on from this page number.
                if (bean.getResult().equals("1")) {
                    ToastUtils.makeText(context,bean.getResultNote());
                } else {
                    // Any other result counts as success; totalPage is taken from this reply, so
                    // it can change from one page to the next.
                    totalPage = bean.getTotalPage();
                    List<NearFaclitateBean.NearInfoBean> nearBeans = bean.getInfoList();
                    mList.addAll(nearBeans);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
