/*
 * Checks the phone and password fields, then posts a userLogin command to the server address as
 * one JSON string. A reply whose result is "1" is a refusal and only shows the server's note. Any
 * other result saves the returned uid and userName and closes the screen. The saved uid is what
 * MainActivity tests to decide whether the user is logged in. The progress dialog is shown before
 * the post and dismissed in whichever callback runs.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.UserInfo;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录：手机号 + 密码，成功后保存 uid 和 userName 并回到调用的页面。
 */
public class LoginActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideBack(1);
        setTitleText("登录");
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so a password of only spaces passes the
        // empty check and is sent as typed.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.makeText(context, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.makeText(context, "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("userLogin");
        bean.setPhone(phone);
        bean.setPassword(password);
        // Every request in these screens has this shape: a BaseRequestBean serialized by Gson and
        // sent as the single form field json.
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
                UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
                // Result "1" means failure: the note is shown and the screen stays open with the
                // fields as typed, so the user can try again.
                if (userInfo.getResult().equals("1")) {
                    ToastUtils.makeText(context, userInfo.getResultNote());
                } else {
                    SPUtil.putString(context, "uid", userInfo.getUid());
                    SPUtil.putString(context, "userName", userInfo.getUserName());
                    ToastUtils.makeText(context, "登录成功");
                    finish();
                }
            }
        });
    }
}
