/*
 * Loads one business with the getStoreInfo command when the screen is created and passes a
 * successful reply to showStore. showStore fills the logo, text fields, phone row and picture
 * grid. The title comes from the intent extra and is set before the reply arrives. A result of "1"
 * only shows the server's note and leaves the views unfilled. Tapping the phone row asks for
 * confirmation and then places the call.
 */
package com.dorrivik.fabuhui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.StoreDetailsPictureAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.StoreInfo;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.uitls.ToastUtils;
import com.dorrivik.fabuhui.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 商家详情：extra "businessId" 的商家信息、详情图片，电话点一下确认后拨打。
 */
public class StoreDetailsActivity extends BaseActivity {

    /**
     * Kept as a field so the confirm callback, which is created inside the dialog's own
     * constructor call, can dismiss the dialog it belongs to.
     */
    private LogOutDialog callDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        hideBack(1);
        setTitleText(getIntent().getStringExtra("businessName"));
        requestData(getIntent().getStringExtra("businessId"));
    }

    private void requestData(String businessId) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getStoreInfo");
        bean.setBusinessId(businessId);
        params.put("json", new Gson().toJson(bean));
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
                StoreInfo storeInfo = new Gson().fromJson(response, StoreInfo.class);
                // Result "1" is the failure code for this command, as in the other screens.
                if (storeInfo.getResult().equals("1")) {
                    ToastUtils.makeText(context, storeInfo.getResultNote());
                } else {
                    showStore(storeInfo);
                }
            }
        });
    }

    private void showStore(StoreInfo storeInfo) {
        ImageView ivLogo = findViewById(R.id.iv_store_logo);
        // An empty or missing logo URL shows the bundled fail image instead of loading one.
        if (TextUtils.isEmpty(storeInfo.getBusinessLogo())) {
            ivLogo.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(storeInfo.getBusinessLogo(), ivLogo, ImageManagerUtils.options3);
        }
        ((TextView) findViewById(R.id.tv_store_name)).setText(storeInfo.getBusinessName());
        ((TextView) findViewById(R.id.tv_store_address)).setText("地址：" + storeInfo.getBusinessAddress());
        ((TextView) findViewById(R.id.tv_store_score)).setText("评分：" + storeInfo.getBusinessScore());
        ((TextView) findViewById(R.id.tv_store_introduce)).setText(storeInfo.getBusinessIntroduce());
        TextView tvPhone = findViewById(R.id.tv_store_phone);
        tvPhone.setText("联系电话：" + storeInfo.getBusinessPhone());
        // A new dialog is built on each tap, so the field always points at the latest one.
        tvPhone.setOnClickListener(v -> {
            callDialog = new LogOutDialog(context, "是否拨打电话", "取消", "呼叫", () -> {
                callDialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL places the call rather than only filling in the dialer; here it runs
                // only after 呼叫 is pressed.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + storeInfo.getBusinessPhone()));
                context.startActivity(intent);
            });
            callDialog.show();
        });
        MyGridView pictures = findViewById(R.id.store_pictures);
        // The adapter takes an ArrayList, so the cast requires the parsed detail image list to be
        // an ArrayList.
        pictures.setAdapter(new StoreDetailsPictureAdapter(context, (ArrayList<String>) storeInfo.getBusinessDatile()));
    }
}
