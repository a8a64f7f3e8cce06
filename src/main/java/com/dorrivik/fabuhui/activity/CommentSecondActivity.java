/*
 * Shows one top-level comment passed in through the intent, pages through its replies from the
 * server, and lets the user post a reply. onCreate reads the comment, fills the header views,
 * wires the list and listeners, then fetches page 1 with a progress dialog. getData posts a
 * getCmtReplyList request for nowPage and appends the replies to mList, which the adapter reads
 * directly. comment posts a cmtReply request and, when the result is "0", clears the list and
 * reloads from page 1. selectReply, set by tapping a reply and cleared by tapping the header,
 * decides whether the reply carries an atuid.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.CommentListSecondAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.bean.CommentListBean;
import com.dorrivik.fabuhui.bean.CommentSecondBean;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;
import com.dorrivik.fabuhui.model.CommentBean;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.CircleImageView;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.SoftInputUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommentSecondActivity extends BaseActivity {
    private LinearLayout linearUser;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvComment;
    private EditText etInput;
    private TextView tvSend;
    /**
     * Top-level comment from the "bean" extra; its cmtRecordId keys both the reply-list request
     * and the send request.
     */
    private CommentBean.CommentList commentBean;
    /**
     * Shared by reference with mAdapter, so it is always changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<CommentSecondBean.SecondList> mList;
    private CommentListSecondAdapter mAdapter;
    private XRecyclerView recyclerView;
    /**
     * One-based page number for the next fetch.
     */
    private int nowPage = 1;
    /**
     * Starts at 1 so that, before any response arrives, load-more stops after the first page; each
     * successful response overwrites it.
     */
    private int totalPage = 1;
    private int mTotalPage;
    /**
     * Null means the reply targets the top-level comment itself.
     */
    private CommentSecondBean.SecondList selectReply;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_second);
        hideBack(1);
        setTitleText("评论");
        // getSerializableExtra returns null when the extra is absent; initData then leaves the
        // header empty.
        commentBean = (CommentBean.CommentList) getIntent().getSerializableExtra("bean");
        linearUser = findViewById(R.id.linearUser);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvComment = findViewById(R.id.tvComment);
        etInput = findViewById(R.id.etInput);
        tvSend = findViewById(R.id.tvSend);
        mList = new ArrayList<>();
        // initView has to run before getData because the fetch callback notifies mAdapter, which
        // initView creates.
        initView();
        initData();
        getData(true);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentListSecondAdapter(context, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 and clearing first makes the reload replace the list rather
                // than append to it.
                nowPage = 1;
                mList.clear();
                getData(false);
                mAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
            }
            @Override
            public void onLoadMore() {
                // The page is incremented before the check: with totalPage 3 and nowPage 3,
                // nowPage becomes 4, which exceeds 3, so no request is made.
                nowPage++;
                if (nowPage > totalPage) {
                    recyclerView.noMoreLoading();
                } else {
                    getData(false);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                }
            }
        });
        mAdapter.setOnItemPosClickListener(new OnItemPosClickListener() {
            @Override
            public void onItemPosClickListener(int position) {
                // Remember which reply was tapped so the next send addresses that person, even
                // after the list reloads in another order.
                selectReply = mList.get(position);
                etInput.setHint("回复:" +mList.get(position).getCommentName());
            }
        });
        linearUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header drops the selected reply, so the next send carries no atuid.
                selectReply = null;
                etInput.setHint("回复:" +commentBean.getCommentName());
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty, which shows a toast and
                // sends nothing.
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    ToastUtils.makeText(CommentSecondActivity.this,"请输入评论内容");
                }else {
                    comment(content);
                }
            }
        });
    }

    private void comment(String content) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("cmtReply");
        bean.setUid(SPUtil.getString(context,"uid"));
        bean.setCmtRecordId(commentBean.getCmtRecordId());
        // selectReply is the reply tapped last; null means the reply targets the top-level comment,
        // so no atuid is sent and only the record id ties the reply to it.
        if (selectReply!=null){
            bean.setAtuid(selectReply.getPersonId());
        }
        // Same comment type as the list request in getData.
        bean.setCommentType("0");
        bean.setCommentContent(content);
        // The whole request is serialized by Gson into one form field named "json".
        params.put("json", new Gson().toJson(bean));
        OkHttpUtils.post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context,e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The input is cleared and the keyboard hidden on any server response,
                        // including a rejected one; the server's note is shown either way.
                        etInput.setText("");
                        SoftInputUtil.hideSoftInput(context,etInput);
                        Log.i("6666", "onResponse: "+response);
                        Gson gson = new Gson();
                        CommentListBean bean = gson.fromJson(response, CommentListBean.class);
                        ToastUtils.makeText(context,bean.getResultNote());
                        // Only result "0" triggers a reload, restarting from page 1 on an empty
                        // list so the new reply appears in a fresh copy of the thread.
                        if (bean.getResult().equals("0")){
                            mList.clear();
                            nowPage =1;
                            getData(false);
                        }
                    }
                });
    }

    private void initData() {
        if (commentBean != null){
            if (commentBean.getCommentIcon()!=null){
                Glide.with(this).load(commentBean.getCommentIcon()).centerCrop().into(ivAvatar);
            }
            if (commentBean.getCommentName()!=null){
                tvName.setText(commentBean.getCommentName());
            }
            if (commentBean.getCommentContent()!=null){
                tvComment.setText(commentBean.getCommentContent());
            }
            etInput.setHint("回复:" +commentBean.getCommentName());
        }
    }

    /**
     * isShowDialog is true only for the first load; refresh and load-more rely on XRecyclerView's
     * own indicator.
     */
    private void getData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getCmtReplyList");
        bean.setCommentType("0");
        bean.setCmtRecordId(commentBean.getCmtRecordId());
        // The page number is sent as a string inside the JSON payload.
        bean.setNowPage(""+nowPage);
        params.put("json", new Gson().toJson(bean));
        if (isShowDialog){
            dialog1.show();
        }
        OkHttpUtils.post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context,e.getMessage());
                        // Dismissed here as well as in onResponse, so the dialog never stays up
                        // after a failed request.
                        dialog1.dismiss();
                        // the next pull asks for the page that failed again
                        nowPage--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("6666", "onResponse: "+response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        CommentSecondBean bean = gson.fromJson(response, CommentSecondBean.class);
                        // Result "1" is treated as failure and only shows the server's note; any
                        // other value is treated as success.
                        if (bean.getResult().equals("1")){
                            ToastUtils.makeText(context,bean.getResultNote());
                        } else {
                            // Refreshed on every successful page, so onLoadMore compares against
                            // the server's latest count.
                            totalPage = bean.getTotalPage();

                            List<CommentSecondBean.SecondList> replies = bean.getCommentList();

                            // Pages accumulate by appending; callers that want a fresh list clear
                            // mList and set nowPage to 1 first.
                            mList.addAll(replies);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
