/*
 * Runs a three-step chain. Each step posts a command through request, and its callback opens a
 * choice dialog; the pick stores the choice and starts the next step. country and province hold
 * the earlier picks, so later steps can send their ids and build the path text. The final pick
 * goes to chooseCity, which writes the city under one of two key sets depending on select. A
 * failed request ends the chain at that step, and the again button starts over from countries.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.bean.CityListBean;
import com.dorrivik.fabuhui.bean.CountryListBean;
import com.dorrivik.fabuhui.bean.PositionListBean;
import com.dorrivik.fabuhui.bean.ProvinceListBean;
import com.dorrivik.fabuhui.dialog.ChooseCityDialog;
import com.dorrivik.fabuhui.dialog.ChooseCountryDialog;
import com.dorrivik.fabuhui.dialog.ChooseProvinceDialog;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.AppManager;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择城市：国家 → 省份 → 城市，三个选择框依次弹出。SP "select" 为 "0"（首页）时保存为当前城市并重新打开主页，
 * 为 "2"（发布）时保存为发布城市并返回发布页。
 */
public class SelectProvinceActivity extends BaseActivity {

    /**
     * Read once in onCreate. Any value other than "2", including null, takes the current-city
     * branch in chooseCity.
     */
    private String select;
    private TextView tvPath;
    /**
     * Set by the country pick and read by later steps. getProvinceList and getCityList assume
     * these are already set.
     */
    private CountryListBean.CountryBean country;
    private ProvinceListBean.ProvinceBean province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        hideBack(1);
        setTitleText("选择城市");
        select = SPUtil.getString(context, "select");
        tvPath = findViewById(R.id.tv_select_path);
        // Starting over replaces the earlier picks as new ones are made, and the path text updates
        // step by step.
        findViewById(R.id.tv_select_again).setOnClickListener(v -> getCountryList());
        getCountryList();
    }

    private void getCountryList() {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getCountryList");
        request(bean, positionBean -> {
            List<CountryListBean.CountryBean> list = positionBean.getCountryList();
            new ChooseCountryDialog(context, "选择国家", "取消", list, position -> {
                // position indexes the list the dialog was built from, so the pick maps back to
                // the bean that was shown.
                country = list.get(position);
                tvPath.setText(country.getCountryName());
                getProvinceList();
            }).show();
        });
    }

    private void getProvinceList() {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getProvinceList");
        bean.setCountryId(country.getCountryId());
        request(bean, positionBean -> {
            List<ProvinceListBean.ProvinceBean> list = positionBean.getProvinceList();
            new ChooseProvinceDialog(context, "选择省份", "取消", list, position -> {
                province = list.get(position);
                tvPath.setText(country.getCountryName() + " " + province.getProvinceName());
                getCityList();
            }).show();
        });
    }

    private void getCityList() {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getCityList");
        bean.setProvinceId(province.getProvinceId());
        request(bean, positionBean -> {
            List<CityListBean.CityBean> list = positionBean.getCityList();
            new ChooseCityDialog(context, "选择城市", "取消", list, position -> chooseCity(list.get(position))).show();
        });
    }

    private void chooseCity(CityListBean.CityBean city) {
        tvPath.setText(country.getCountryName() + " " + province.getProvinceName() + " " + city.getCityName());
        // Latitude and longitude are saved in both branches, so they change even when only a
        // publishing city is chosen.
        SPUtil.putString(context, "latitude", city.getLatitude());
        SPUtil.putString(context, "longitude", city.getLongitude());
        if ("2".equals(select)) {
            // 发布页在 onActivityResult 里读这两个值
            SPUtil.putString(context, "publishCityId", city.getCityId());
            // The two names are joined without a space, unlike the path text: province A and city
            // B give AB.
            SPUtil.putString(context, "publishAddress", province.getProvinceName() + city.getCityName());
            setResult(RESULT_OK);
            finish();
        } else {
            // The current city is stored as five separate keys. cityId is the one the list screens
            // send with their requests.
            SPUtil.putString(context, "country", country.getCountryName());
            SPUtil.putString(context, "province", province.getProvinceName());
            SPUtil.putString(context, "city", city.getCityName());
            SPUtil.putString(context, "cityId", city.getCityId());
            SPUtil.putString(context, "area", city.getArea());
            // 首页只在创建时读城市，所以重新打开主页
            setResult(RESULT_OK);
            MyApplication.openActivity(context, MainActivity.class);
            AppManager.finishAllActivity();
        }
    }

    /**
     * Lets each step say what to do with a successful reply. Every step parses the same
     * PositionListBean and reads its own list from it.
     */
    private interface OnPositionBack {
        void back(PositionListBean bean);
    }

    /**
     * Shared by all three steps: it shows the dialog, posts the bean, and calls back only when the
     * result is not "1". On an error or a result of "1", only a toast is shown and the chain
     * stops.
     */
    private void request(BaseRequestBean bean, OnPositionBack back) {
        Map<String, String> params = new HashMap<>();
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
                PositionListBean positionBean = new Gson().fromJson(response, PositionListBean.class);
                if (positionBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, positionBean.getResultNote());
                } else {
                    back.back(positionBean);
                }
            }
        });
    }
}
