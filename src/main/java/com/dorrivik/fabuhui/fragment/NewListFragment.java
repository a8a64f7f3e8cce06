/*
 * One tab of the news screen. It loads news items for the menu id it was given, filtered by the
 * stored area and city, page by page into a pull-to-refresh list, and opens the detail screen for
 * a tapped item. onCreate reads the id from the arguments, and onCreateView reads area and city,
 * then fetches page 1. Refresh and load-more call getdata, whose reply appends to mList and
 * updates totalPage. A touch listener maps the tapped row back to mList and passes its
 * informationID to the detail screen.
 */
package com.dorrivik.fabuhui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.NewsDetailsActivity;
import com.dorrivik.fabuhui.adapter.NewsListAdapter;
import com.dorrivik.fabuhui.listenter.RecyclerItemTouchListener;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.NewsBean;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewListFragment extends BaseFragment {
    private XRecyclerView xRecyclerView;

    /**
     * Menu id read from the arguments under key id and sent as informationMenuid.
     */
    private String id;
    private int nowPage = 1;
    private List<NewsBean.InformationList> mList;
    private int totalPage = 1;
    private NewsListAdapter mAdapter;

    private View view;
    /**
     * Overwritten in onCreateView from stored values and read only then, so a later change to the
     * stored area or city shows only after the view is rebuilt.
     */
    private String area = "";
    private String city = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; NewsFragment gives each instance it creates a bundle
        // holding id.
        id= getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_information, container, false);
        mList = new ArrayList<>();

        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        initView();
        getdata(true);
        return view;
    }

    private void initView() {
        xRecyclerView = view.findViewById(R.id.news_information_list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NewsListAdapter(context, mList);
        xRecyclerView.setAdapter(mAdapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                mList.clear();
                getdata(false);
                mAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                nowPage++;
                // Example: with totalPage 2, the first load-more asks for page 2; the second makes
                // nowPage 3, which is past 2, so it shows a toast and stops the footer without a
                // request.
                if (nowPage <= totalPage) {
                    getdata(false);
                    mAdapter.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                } else {
                    ToastUtils.makeText(context,"没有更多了");
                    xRecyclerView.noMoreLoading();
                }
            }
        });
        xRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(xRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // the list has a header row, so adapter positions are shifted by one
                int position = vh.getAdapterPosition() - 1;
                // Header, footer and stale positions fall outside 0 to size minus 1 and are
                // ignored; for example, adapter position 1 opens mList.get(0).
                if (!(position < 0 || position >= mList.size())){
                    Bundle bundle = new Bundle();
                    bundle.putString("informationID", mList.get(position).getInformationID());
                    MyApplication.openActivity(context, NewsDetailsActivity.class, bundle);
                }

            }
        });
    }

    private void getdata(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        // LinkedHashMap keeps insertion order, so the JSON lists cmd, informationMenuid, nowPage,
        // area and city in that order.
        Map<String, String> request = new LinkedHashMap<>();
        request.put("cmd", "getInformation");
        // If id is null, String.valueOf sends the text null instead of leaving the key out.
        request.put("informationMenuid", String.valueOf(id));
        request.put("nowPage", String.valueOf(nowPage));
        request.put("area", String.valueOf(area));
        request.put("city", String.valueOf(city));
        String json = new Gson().toJson(request);
        params.put("json", json);
        Log.i("sdas", "getdata: " + json);
        if (isShowDialog) {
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
                Gson gson = new Gson();
                dialog.dismiss();
                NewsBean newsBean = gson.fromJson(response, NewsBean.class);
                if (newsBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, newsBean.getResultNote());
                } else {
                    totalPage = newsBean.getTotalPage();
                    mList.addAll(newsBean.getInformationList());
                    // With a single page the footer is switched off at once, so load-more is not
                    // offered for a list that has nothing more.
                    if (totalPage==1){
                        xRecyclerView.noMoreLoading();
                    }
                    // Checked after appending, so it fires only when no page loaded so far held
                    // any item.
                    if (mList.size() == 0) {
                        ToastUtils.makeText(getActivity(), "暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
