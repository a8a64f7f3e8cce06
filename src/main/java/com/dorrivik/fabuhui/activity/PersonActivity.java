/*
 * Lists one person's posts through getMianReleaseInfo, filtered by personId with empty category
 * ids, in an XRecyclerView with a header showing the person. nowPage and totalPage drive paging. A
 * pull down resets to page 1 and clears the list; a pull up moves to the next page until totalPage
 * is passed. Every successful reply appends its page to mList, which the adapter shows, and also
 * rewrites the header and totalPage. Only the first load shows the progress dialog.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.MyReleaseAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.MianReleaseBean;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人主页：extra "personId" 这个人发布的帖子，分页加载；头部是服务器返回的头像和昵称。
 */
public class PersonActivity extends BaseActivity {

    private XRecyclerView mXRecyclerView;
    private List<MianReleaseBean.PublisherList> mList = new ArrayList<>();
    private MyReleaseAdapter mAdapter;
    /**
     * Page numbers start at 1. totalPage is 1 until the first reply sets it.
     */
    private int nowPage = 1;
    private int totalPage = 1;
    private String personId;
    private ImageView ivIcon;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        hideBack(1);
        setTitleText(getIntent().getStringExtra("personName"));
        personId = getIntent().getStringExtra("personId");
        initView();
        requestData(true);
    }

    private void initView() {
        mXRecyclerView = findViewById(R.id.recyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated without a parent and handed to the list, which places it above
        // the posts. Its two views are kept so each reply can fill them.
        View headView = LayoutInflater.from(context).inflate(R.layout.head_person, null);
        ivIcon = headView.findViewById(R.id.iv_person_icon);
        tvName = headView.findViewById(R.id.tv_person_name);
        mXRecyclerView.addHeaderView(headView);
        mAdapter = new MyReleaseAdapter(context, mList, "0");
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page and list are reset before requesting, so the reply for page 1 is appended
                // to an empty list.
                nowPage = 1;
                mList.clear();
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // nowPage moves first and is compared afterwards. With totalPage 3 and pages 1 to
                // 3 loaded, the next pull makes it 4: no request is sent, and the list reports no
                // more data. A refresh sets it back to 1.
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
        bean.setFirstClassifyId("");
        bean.setSecondClassifyId("");
        bean.setPflag("0");
        bean.setPersonId(personId);
        // The page number is sent as text, so page 2 goes out as "2".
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
                    tvName.setText(bean.getPeopleName());
                    // An empty or missing icon URL falls back to the bundled default head image.
                    if (TextUtils.isEmpty(bean.getPeopleIcon())) {
                        ivIcon.setImageResource(R.drawable.my_head_portrait);
                    } else {
                        ImageManagerUtils.imageLoader.displayImage(bean.getPeopleIcon(), ivIcon, ImageManagerUtils.options3);
                    }
                    // totalPage is taken from the newest reply, so the limit in onLoadMore follows
                    // the server if the count changes.
                    totalPage = bean.getTotalPage();
                    mList.addAll(bean.getPublisherList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
