/*
 * Lists posts of the current city through getMianReleaseInfo, with the same paging as the person
 * screen. nowPage and totalPage reset on a pull down and advance on a pull up until totalPage is
 * passed, and each successful page is appended to mList. The filters are fields that readExtras
 * fills before the first request, so a subclass changes the query by overriding only that method.
 * The city id is read fresh on every request. Only the first load shows the progress dialog.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.ReleaseAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.MianReleaseBean;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 搜索结果：当前城市里内容或名称含 extra "searchKey" 的帖子，分页加载。ClassifyActivity 用同一页面按分类列出。
 */
public class SearchListActivity extends BaseActivity {

    private XRecyclerView mXRecyclerView;
    private List<MianReleaseBean.PublisherList> mList = new ArrayList<>();
    private ReleaseAdapter mAdapter;
    private int nowPage = 1;
    private int totalPage = 1;
    protected String searchKey;
    /**
     * The two filters are protected so subclasses can set them. firstClassifyId defaults to an
     * empty string, while searchKey stays null unless readExtras sets it.
     */
    protected String firstClassifyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        hideBack(1);
        // readExtras must run before initView and the first requestData, because the request reads
        // the filter fields it sets.
        readExtras();
        initView();
        requestData(true);
    }

    protected void readExtras() {
        setTitleText("搜索结果");
        searchKey = getIntent().getStringExtra("searchKey");
    }

    private void initView() {
        mXRecyclerView = findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReleaseAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                mList.clear();
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // With totalPage 2, the pull after page 2 makes nowPage 3. That is over the limit,
                // so no request goes out.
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
        bean.setCmd("getMianReleaseInfo");
        // The city comes from the stored cityId on each call, so a city chosen in the meantime
        // applies from the next refresh.
        bean.setCityId(SPUtil.getString(context, "cityId"));
        bean.setFirstClassifyId(firstClassifyId);
        bean.setSecondClassifyId("");
        bean.setPflag("0");
        // In the ClassifyActivity case searchKey is null, and Gson by default leaves null fields
        // out of the JSON.
        bean.setSearchKey(searchKey);
        bean.setNowPage("" + nowPage);
        params.put("json", new Gson().toJson(bean));
        if (isShowDialog) {
            dialog1.show();
        }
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
                Log.i("6666", "onResponse: " + response);
                dialog1.dismiss();
                MianReleaseBean bean = new Gson().fromJson(response, MianReleaseBean.class);
                if (bean.getResult().equals("1")) {
                    ToastUtils.makeText(context, bean.getResultNote());
                } else {
                    // A successful reply replaces totalPage and appends its page. Nothing is
                    // removed here, so only onRefresh empties the list.
                    totalPage = bean.getTotalPage();
                    mList.addAll(bean.getPublisherList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
