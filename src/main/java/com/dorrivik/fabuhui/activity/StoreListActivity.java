/*
 * Shows a paged store search: the keyword comes from the launching intent, location and region
 * come from SPUtil, and each page is fetched by getStoreListdata posting a hand-built JSON command
 * to Constant.THE_SERVER_URL. Results are appended to mList, which StoreAdapter shares, so
 * clearing and appending mList is how the list on screen changes. The pull-to-refresh, load-more
 * and search-button paths share nowPage and mTotalPage. Each path resets or advances nowPage
 * before fetching, and each response overwrites mTotalPage.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.StoreAdapter;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.StoreListBase;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StoreListActivity extends BaseActivity {

    private XRecyclerView store_list;
    private String industryId = "";//行业类型
    private String searchKey = "";//搜索条件
    private String storeType = "";//门店类型
    /**
     * nowPage is the page the next request sends. mTotalPage starts at 1, is replaced by each
     * response's total, and load-more compares the two.
     */
    private int nowPage = 1, mTotalPage = 1; //页码
    private StoreAdapter mAdapter;//适配器
    /**
     * The same list instance is handed to StoreAdapter and is cleared and refilled in place, so
     * the adapter always reads the current rows.
     */
    private List<StoreListBase.StoreList> mList; //数据源
    private String longitude, latitude, area, city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        searchKey = getIntent().getStringExtra("searchKey");
        longitude = SPUtil.getString(context, "longitude");
        latitude = SPUtil.getString(context, "latitude");
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        mList = new ArrayList<>();
        hideBack(3);//搜索头布局
        setEditText(searchKey, "请输入您要查询的关键词");
        // The response callbacks use mAdapter, which initView assigns just after this call.
        getStoreListdata();//初始化数据
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        store_list = findViewById(R.id.store_list);
        store_list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new StoreAdapter(context, mList);
        store_list.setAdapter(mAdapter);

        store_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 with an empty list keeps fresh results from being appended
                // after old ones. The notify below shows the cleared list until the response adds
                // rows.
                nowPage = 1;
                mList.clear();
                getStoreListdata();
                mAdapter.notifyDataSetChanged();
                store_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                nowPage += 1;
                // Example: with mTotalPage 3 and nowPage 3, nowPage becomes 4, 3 < 4 holds, and no
                // request is made; nowPage stays at 4.
                if (mTotalPage < nowPage) {
                    store_list.noMoreLoading();
                } else {
                    getStoreListdata();
                    mAdapter.notifyDataSetChanged();
                    store_list.refreshComplete();
                }
            }
        });
    }

    /**
     * 转义用户输入，避免破坏 JSON 结构
     */
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, because the other order would also
        // double the backslash just added in front of each quote. Example: a"b becomes a\"b. A
        // null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void getStoreListdata() {
        Map<String, String> params = new HashMap<>();
        // Only searchKey passes through escapeJson. The other values are inserted as they are, and
        // nowPage is sent as a quoted string.
        String json = "{\"cmd\":\"getStore\",\"city\":\"" + city + "\",\"storeType\":\""
                + storeType + "\",\"longitude\":\"" + longitude + "\",\"latitude\":\"" + latitude
                + "\",\"nowPage\":\"" + nowPage + "\",\"industryId\":\"" + industryId + "\",\"area\":\""
                + area + "\",\"searchKey\":\"" + escapeJson(searchKey) + "\"}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, "网络异常");
                        dialog1.dismiss();
                        // the next pull asks for the page that failed again
                        nowPage--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("HomeFragment", "response: " + response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        StoreListBase storeListBase = gson.fromJson(response, StoreListBase.class);
                        // A result of "1" only shows the server's note. The page total and the
                        // list update below still run.
                        if (storeListBase.getResult().equals("1")) {
                            ToastUtils.makeText(context, storeListBase.getResultNote());
                        }
                        // Every response sets the page total, so the load-more bound follows the
                        // latest query.
                        mTotalPage = storeListBase.getTotalPage();
                        List<StoreListBase.StoreList> storeLists = storeListBase.getStoreList();
                        // A missing or empty page appends nothing and shows the
                        // try-another-keyword message, on load-more as well as on a new search.
                        if (storeLists != null && !storeLists.isEmpty() && storeLists.size() > 0) {
                            mList.addAll(storeLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.makeText(context, "没有你要搜索的内容，换个关键词试试吧！");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_base_release://确定
                // A blank keyword returns here, before the list is cleared, so the current results
                // stay on screen.
                searchKey = editKey.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    ToastUtils.makeText(context, "请输入您要查询的关键词");
                    return;
                }
                nowPage = 1;
                mList.clear();
                getStoreListdata();
                mAdapter.notifyDataSetChanged();
                store_list.refreshComplete();
                break;
        }
    }
}
