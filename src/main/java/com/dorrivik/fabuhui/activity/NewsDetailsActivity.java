/*
 * Fetches one news item with the getInformationInfo command as soon as the screen is created, then
 * fills five text views from the reply. The id comes straight from the intent extra and is only
 * passed through. On a result of "1" only the server's note is shown, and the views keep their
 * layout defaults. Otherwise the first entry of informationList is used.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.NewsBean;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 资讯详情：extra "informationID" 这条资讯的标题、来源、时间、阅读数和正文。
 */
public class NewsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        hideBack(1);
        setTitleText("资讯详情");
        requestData(getIntent().getStringExtra("informationID"));
    }

    private void requestData(String informationID) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getInformationInfo");
        bean.setInformationID(informationID);
        params.put("json", new Gson().toJson(bean));
        // The dialog is shown before the post and dismissed in whichever callback runs.
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("6666", "onResponse: " + response);
                dialog1.dismiss();
                NewsBean newsBean = new Gson().fromJson(response, NewsBean.class);
                if (newsBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, newsBean.getResultNote());
                } else {
                    // The reply carries a list even for a single item. Only index 0 is read, so
                    // the list must not be empty when the result is not "1".
                    NewsBean.InformationList news = newsBean.getInformationList().get(0);
                    ((TextView) findViewById(R.id.tv_news_title)).setText(news.getInformationTitle());
                    ((TextView) findViewById(R.id.tv_news_source)).setText(news.getInformationSource());
                    ((TextView) findViewById(R.id.tv_news_time)).setText(news.getInformationTime() + "发布");
                    ((TextView) findViewById(R.id.tv_news_read)).setText(news.getInformationReadNum() + "阅读");
                    ((TextView) findViewById(R.id.tv_news_content)).setText(news.getInformationContent());
                }
            }
        });
    }
}
