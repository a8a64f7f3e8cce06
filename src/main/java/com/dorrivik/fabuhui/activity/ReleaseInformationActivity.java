/*
 * An activity that creates or edits a published listing. When the "type" extra is not "1", it
 * gathers content, a title, a phone number, a city, a detailed address, an optional link and up to
 * nine compressed pictures. It can also add a paid top placement, picked from tiers fetched at
 * start. Submitting validates the form, watermarks the pictures and posts "submitpublisher" as a
 * multipart request; if a top fee was chosen, the returned orderId is paid through BCPay from a
 * bottom popup. The payment callback is routed through a Handler, which opens the success screen
 * or shows a toast. With type "1", the existing listing is shown with name, phone and address
 * locked, and "modifyMyInfo" is posted with the pictures, finishing with result code 100. mList,
 * the three top fields, orderId and channel are the state these steps share.
 */
package com.dorrivik.fabuhui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.ReleaseInformationPictureAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.dialog.ChooseIsTopDialog;
import com.dorrivik.fabuhui.dialog.ProgressDialog;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.model.ImageBean;
import com.dorrivik.fabuhui.model.MinePublisher;
import com.dorrivik.fabuhui.model.TopMoney;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.PostFormBuilder;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;
import com.dorrivik.fabuhui.uitls.Utils;
import com.dorrivik.fabuhui.uitls.WaterImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class ReleaseInformationActivity extends BaseActivity implements ReleaseInformationPictureAdapter.OnRecyclerViewItemClickListener, ReleaseInformationPictureAdapter.OnRemoveImageClickListener {

    private TextView mAddress;
    private RecyclerView recyclerView;
    private EditText mReleaseName, mReleasePhone, editReleaseInformation;
    private ReleaseInformationPictureAdapter mAdapter;
    private CheckBox mCheckBox;
    private TextView mTopContent, tvSelect;
    private LinearLayout mLinearTop;
    /**
     * Absolute paths of local picture files, in display order. The adapter shows them, the picker
     * limit subtracts their count, and each submit path uploads one file per entry.
     */
    private List<ImageBean> mList = new ArrayList<>();
    /**
     * Top-placement tiers filled asynchronously by getIsTopMoney. The ChooseIsTopDialog receives
     * this same list object when it is first built.
     */
    private List<TopMoney.TopList> mTopList = new ArrayList<>();
    private String mConten, mName, mPhone, mTitle;
    /**
     * Upper bound on pictures, passed to the adapter and used to size each photo-picker session.
     */
    private int maxImgCount = 9;
    private TextView mSure;
    /**
     * channel is set only by the popup's radio group ("wx" or "alipay") and picks the BCPay
     * channel type. charge holds the value returned by getChargeInfo.
     */
    private String channel, charge;
    /**
     * onItemClick treats this position as the request to add pictures.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private String firstClassifyId;
    private String secondClassifyId, link;
    private MinePublisher.PublisherList publishBean;
    /**
     * type "1" means edit mode. isTop, topID and topMoney default to "not topped" ("0", "", "0")
     * and are set together by the checkbox dialog. orderId comes from the submit response and
     * becomes the bill number.
     */
    private String type, mArea = "", orderId, isTop = "0", topID = "", topMoney = "0";
    private TextView mTvOk;
    private String mAddressText;
    private String userName;
    private String uid;
    private String longitude;
    private String latitude;
    private String country;
    private String province;
    private String city;
    /**
     * Compared with topMoney only when the popup's payment type is "3".
     */
    private double totalMoney;
    private String cityId;
    private EditText etAddress;
    private LinearLayout linearIsTop;
    private String address;
    private EditText etLink;
    private String backAddress;
    /**
     * Created on the first check of the top checkbox and reused afterwards, so it keeps the same
     * mTopList reference.
     */
    private ChooseIsTopDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_information);
        // publishBean is dereferenced only when type is "1", so the "bean" extra is needed only in
        // edit mode.
        type = getIntent().getStringExtra("type");
        publishBean = (MinePublisher.PublisherList) getIntent().getSerializableExtra("bean");
        if ("1".equals(type)) {//代表修改资料
            mTitle = publishBean.getPublisherTeyp();
        } else {
            mTitle = getIntent().getStringExtra("title");
            secondClassifyId = getIntent().getStringExtra("secondClassifyId");
            firstClassifyId = getIntent().getStringExtra("firstClassifyId");
        }

        // Location values saved in preferences act as defaults; a later city pick in
        // onActivityResult overwrites cityId, latitude and longitude.
        userName = SPUtil.getString(context, "userName");
        uid = SPUtil.getString(context, "uid");
        country = SPUtil.getString(context, "country");
        province = SPUtil.getString(context, "province");
        city = SPUtil.getString(context, "city");
        cityId = SPUtil.getString(context, "cityId");
        mArea = SPUtil.getString(context, "area");
        longitude = SPUtil.getString(context, "longitude");
        latitude = SPUtil.getString(context, "latitude");
        // Progress dialog shown while picked photos are compressed; mHandler dismisses it.
        dialog2 = ProgressDialog.createLoadingDialog(this, "正在压缩...");
        hideBack(1);
        setTitleText(mTitle);
        initView();
        getIsTopMoney();
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        // Edit mode: the form is filled from publishBean, and the top-placement section is hidden,
        // so isTop stays "0".
        if ("1".equals(type)) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(publishBean.getCountry())) sb.append(publishBean.getCountry());
            if (!TextUtils.isEmpty(publishBean.getProvince())) sb.append(publishBean.getProvince());
            if (!TextUtils.isEmpty(publishBean.getCity())) sb.append(publishBean.getCity());
            if (sb != null) mAddress.setText(sb.toString());
            if (publishBean.getPublisherAddress() != null) etAddress.setText(publishBean.getPublisherAddress());
            if (!TextUtils.isEmpty(publishBean.getPublisherName()))
                mReleaseName.setText(publishBean.getPublisherName());
            if (!TextUtils.isEmpty(publishBean.getPublisherContent()))
                editReleaseInformation.setText(publishBean.getPublisherContent());
            if (!TextUtils.isEmpty(publishBean.getPublisherInfoUrl()))
                etLink.setText(publishBean.getPublisherInfoUrl());
            if (!TextUtils.isEmpty(publishBean.getPublisherPhone()))
                mReleasePhone.setText(publishBean.getPublisherPhone());
            linearIsTop.setVisibility(View.GONE);

            if (publishBean.getPublisherPicture() != null && publishBean.getPublisherPicture().size() > 0) {
                // Each picture already on the server is loaded and saved as a local file off the
                // main thread, in order. This keeps every mList entry a file path, which
                // modifyPublish uploads as files.
                Flowable.fromIterable(publishBean.getPublisherPicture())
                        .observeOn(Schedulers.io())
                        .map(picture -> Utils.saveBitmapToSDCard(ImageLoader.getInstance().loadImageSync(picture)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(url -> {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImage(url);
                            mList.add(imageBean);
                            mAdapter.setImages(mList);
                            mAdapter.notifyDataSetChanged();
                        }, throwable -> ToastUtils.makeText(context, throwable.getMessage()));
            }
            // The adapter from initView is replaced here; it is told of each existing picture as
            // that picture arrives.
            mAdapter = new ReleaseInformationPictureAdapter(context, mList, maxImgCount);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnRemoveClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // Name, phone and detailed address become read-only in edit mode, and the address text
            // no longer opens the city picker.
            setNoFocusable(mReleaseName, false);
            setNoFocusable(mReleasePhone, false);
            setNoFocusable(etAddress, false);
            mAddress.setClickable(false);
        }
    }

    /**
     * The flag only sets enabled and focusable. The key listener is always cleared, so the field
     * cannot take typed input whatever the flag is.
     */
    private void setNoFocusable(EditText et, boolean bool) {
        et.setEnabled(bool);
        et.setFocusable(bool);
        et.setKeyListener(null);
    }

    private void initView() {
        linearIsTop = findViewById(R.id.linearIsTop);
        etLink = findViewById(R.id.etLink);
        tvSelect = findViewById(R.id.tvSelect);
        tvSelect.setOnClickListener(this);
        mSure = findViewById(R.id.text_submit_release);
        mSure.setOnClickListener(this);
        ((TextView) findViewById(R.id.text_release_title)).setText("发布" + mTitle + "信息");
        findViewById(R.id.text_release_notice).setOnClickListener(this);
        editReleaseInformation = findViewById(R.id.edi_release_information_content);
        recyclerView = findViewById(R.id.release_information_recyclerView);
        mReleaseName = findViewById(R.id.text_release_information_name);
        mReleasePhone = findViewById(R.id.edit_release_information_phone);
        mAddress = findViewById(R.id.text_release_information_address);
        etAddress = findViewById(R.id.etAddress);
        // The saved district is appended to the shown address only when it contains the character
        // 县. Otherwise only country, province and city are joined, with no separator.
        if (SPUtil.getString(context, "district").contains("县")) {
            mAddress.setText(country + province + city + SPUtil.getString(context, "district"));
        } else {
            mAddress.setText(country + province + city);
        }
        mAddress.setOnClickListener(this);
        mCheckBox = findViewById(R.id.ck_release_information_switch);
        mLinearTop = findViewById(R.id.linear_is_top);
        mTopContent = findViewById(R.id.text_release_information_top_content);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setHasFixedSize(true);
        // The grid has 3 columns; the adapter gets maxImgCount so it can limit how many pictures
        // it shows.
        mAdapter = new ReleaseInformationPictureAdapter(context, mList, maxImgCount);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnRemoveClickListener(this);
        recyclerView.setAdapter(mAdapter);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the tier dialog. Choosing a tier sets all three top fields;
                // cancelling unchecks the box, and that runs the else branch below a second time,
                // resetting the same fields.
                if (isChecked) {
                    if (dialog == null) {
                        dialog = new ChooseIsTopDialog(context, "选择置顶让更多人看到", "取消置顶", mTopList, new ChooseIsTopDialog.OnChooseItemClickListener() {
                            @Override
                            public void sure(String id, String money, String time) {
                                mLinearTop.setVisibility(View.VISIBLE);
                                // Example: a tier with time "3" and money "5" shows as a 3-day top
                                // charged 5 yuan, and topMoney becomes "5".
                                mTopContent.setText("置顶" + time + "天(收费" + money + "元)");
                                topMoney = money;
                                topID = id;
                                isTop = "1";
                            }

                            @Override
                            public void cancel() {
                                mCheckBox.setChecked(false);
                                mLinearTop.setVisibility(View.GONE);
                                topID = "";
                                topMoney = "0";
                                isTop = "0";
                            }
                        });
                    }
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    mLinearTop.setVisibility(View.GONE);
                    topID = "";
                    topMoney = "0";
                    isTop = "0";
                }

            }
        });
    }

    protected Dialog dialog2;

    /**
     * Posts cmd "getTopMoney" with type "0". A result of "1" shows the server note; any other
     * result appends the tiers to mTopList when the list is non-empty.
     */
    private void getIsTopMoney() {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        mBaseRequestBean.setCmd("getTopMoney");
        mBaseRequestBean.setType("0");
        params.put("json", new Gson().toJson(mBaseRequestBean));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.THE_SERVER_URL);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                TopMoney mTopMoney = gson.fromJson(response, TopMoney.class);
                if (mTopMoney.getResult().equals("1")) {
                    ToastUtils.makeText(context, mTopMoney.getResultNote());
                } else {
                    List<TopMoney.TopList> topLists = mTopMoney.getTopList();
                    if (topLists != null && !topLists.isEmpty() && topLists.size() > 0) {
                        mTopList.addAll(topLists);
                    }
                }
            }
        });
    }

    /**
     * Closes the compression dialog when compressWithRx posts what=1, after success or after
     * failure.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog2.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_submit_release://提交
                submit();

                break;
            case R.id.text_release_notice://发布须知
                Bundle bundle = new Bundle();
                bundle.putString("about", getString(R.string.release_notice_url));
                bundle.putString("title", "发布须知");
                MyApplication.openActivity(context, WebDetailsActivity.class, bundle);
                break;
            // Both the address text and the select button open the city picker with request code
            // 1000, after storing "select"="2" in preferences.
            case R.id.text_release_information_address://地址
            case R.id.tvSelect:
                SPUtil.putString(context, "select", "2");
                MyApplication.openActivityForResult(this, SelectProvinceActivity.class, 1000);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops: content, title
     * presence, title length (more than 8 characters is refused), phone, city text and detailed
     * address.
     */
    private void submit() {
        mConten = editReleaseInformation.getText().toString().trim();
        mName = mReleaseName.getText().toString().trim();
        mPhone = mReleasePhone.getText().toString().trim();
        mAddressText = mAddress.getText().toString().trim();
        link = etLink.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(mConten)) {
            ToastUtils.makeText(context, "请输入内容描述");
        } else if (TextUtils.isEmpty(mName)) {
            ToastUtils.makeText(context, "标题不能为空");
        } else if (mName.length() > 8) {
            ToastUtils.makeText(context, "标题最多输入8个字");
        } else if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.makeText(context, "联系方式不能为空");
        } else if (TextUtils.isEmpty(mAddressText)) {
            ToastUtils.makeText(context, "请选择城市");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.makeText(context, "请输入具体位置");
        } else {
            if (!TextUtils.isEmpty(etLink.getText().toString().trim())) {
                if (!link.contains("http://") && !link.contains("https://")) {
                    link = "http://" + link;
                }
            }
            if ("1".equals(type)) {//修改资料
                modifyPublish();
            } else {
                submitReleaseData();
            }

        }
    }

    /**
     * Uploads every mList path under the field "publisherPictureFile". The LinkedHashMap keeps the
     * picture order, but two paths with the same file name leave only the later file.
     */
    private void modifyPublish() {
        Map<String, String> params = new HashMap<>();
        File file = null;
        Map<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            file = new File(mList.get(i).getImage());
            fileMap.put(file.getName(), file);
        }
        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        mBaseRequestBean.setCmd("modifyMyInfo");
        mBaseRequestBean.setUid(SPUtil.getString(context, "uid"));
        mBaseRequestBean.setPublisherId(publishBean.getPublisherId());
        mBaseRequestBean.setPublisherContent(mConten);
        if (!TextUtils.isEmpty(etLink.getText().toString().trim())) {
            // The check runs on the raw field text, while the value sent is the normalized link.
            // When the text fails both checks, a toast is shown and no URL is set in the request.
            if (Patterns.WEB_URL.matcher(etLink.getText().toString().trim()).matches() || URLUtil.isValidUrl(etLink.getText().toString().trim())) {
                mBaseRequestBean.setPublisherInfoUrl(link);
            } else {
                Toast.makeText(this, "不是有效链接", Toast.LENGTH_SHORT).show();
            }
        } else {
            mBaseRequestBean.setPublisherInfoUrl("");
        }
        params.put("json", new Gson().toJson(mBaseRequestBean));
        Log.i("base", new Gson().toJson(mBaseRequestBean));
        dialog1.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.THE_SERVER_URL);
        postFormBuilder.params(params).files("publisherPictureFile", fileMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog1.dismiss();
                ToastUtils.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog1.dismiss();
                HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                ToastUtils.makeText(context, homeBean.getResultNote());
                // Result "0" returns result code 100 to the caller before finishing; any other
                // result leaves the form open after the server note is shown.
                if (homeBean.getResult().equals("0")) {
                    setResult(100);
                    finish();
                }
            }
        });
    }

    /**
     * Dims the whole window: 0.5 while the payment popup is open, and back to 1 through
     * poponDismissListener.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }


    /**
     * Posts cmd "getChargeInfo" with amount, orderId, channel and body built into a JSON string.
     * The response defaults to result "1", so a missing or unparsable result shows the note
     * instead of starting PaymentTask.
     */
    private void charge(Double mtotalMoney, String body, final String channel, String oederID) {
        int money = (int) (mtotalMoney * 100);//转换成分
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getChargeInfo\",\"amount\":" + "\"" + mtotalMoney + "\",\"orderId\":" + "\"" + oederID
                + "\",\"channel\":" + "\"" + channel + "\",\"body\":" + "\"" + body + "\"}";
        params.put("json", json);
        Log.i("sfgd", "getOrderNumber: " + json);
        dialog1.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.THE_SERVER_URL);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("sfgd", "getOrderNumber: " + response);
                dialog1.dismiss();
                JSONObject object;
                String result = "1";
                String resultNote = "";
                try {
                    object = new JSONObject(response);
                    if (object.has("result") && !object.isNull("result")) {
                        result = object.getString("result");
                    }
                    if (object.has("resultNote") && !object.isNull("resultNote")) {
                        resultNote = object.getString("resultNote");
                    }
                    if (object.has("charge") && !object.isNull("charge")) {
                        charge = object.getString("charge");
                    }
                    Log.i("charge", "onResponse: " + charge);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result.equals("0")) {
                    PaymentTask paymentTask = new PaymentTask();
                    paymentTask.execute(new PaymentRequest(channel, 1));
                } else {
                    ToastUtils.makeText(context, resultNote);
                }
            }
        });
    }

    /**
     * Runs with the charge value fetched by charge(). Before it starts, it removes the pay button
     * listener, so the popup's pay button cannot send a second request.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            mTvOk.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            return charge;
        }

        @Override
        protected void onPostExecute(String data) {
        }
    }

    /**
     * Carries a payment channel and an amount to PaymentTask.
     */
    class PaymentRequest {

        /**
         * 请求支付
         */
        public PaymentRequest(String channel, double amount) {
            this.channel = channel;
            this.amount = amount;
        }

        String channel;
        double amount;
    }

    /**
     * Each picture is decoded, given the watermark resource at its bottom right (offsets 10, 10),
     * and the watermarked file is uploaded in place of the original.
     */
    private void submitReleaseData() {
        Map<String, String> params = new HashMap<>();
        File file = null;
        Map<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            Log.i("base", mList.get(i).getImage());
            String imgFile = WaterImageUtil.createWaterMaskRightBottom(context, BitmapFactory.decodeFile(mList.get(i).getImage()), BitmapFactory.decodeResource(getResources(), R.mipmap.iv_watermark), 10, 10);
            file = new File(imgFile);
            fileMap.put(file.getName(), file);

        }

        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        mBaseRequestBean.setCmd("submitpublisher");
        mBaseRequestBean.setType("0");
        mBaseRequestBean.setFirstClassifyId(firstClassifyId);
        mBaseRequestBean.setSecondClassifyId(secondClassifyId);
        mBaseRequestBean.setPublisherContent(mConten);
        mBaseRequestBean.setPublisherInfoUrl(link);
        mBaseRequestBean.setPromulgator(mName);
        mBaseRequestBean.setPromulgatorPhone(mPhone);
        // The city text shown (saved or chosen in the picker) and the typed detailed address are
        // joined without a separator.
        mBaseRequestBean.setPromulgatorAddress(mAddressText + address);
        mBaseRequestBean.setPromulgatorCityId(cityId);
        mBaseRequestBean.setIsTop(isTop);
        mBaseRequestBean.setTopID(topID);
        mBaseRequestBean.setUid(uid);
        mBaseRequestBean.setLatitude(latitude);
        mBaseRequestBean.setLongitude(longitude);
        params.put("json", new Gson().toJson(mBaseRequestBean));
        dialog1.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.THE_SERVER_URL);
        postFormBuilder.params(params).files("publisherPictureFile", fileMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog1.dismiss();
                ToastUtils.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog1.dismiss();
                HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                ToastUtils.makeText(context, homeBean.getResultNote());
                // orderId is kept before the result check because the payment popup uses it as the
                // bill number.
                orderId = homeBean.getOrderId();
                if (homeBean.getResult().equals("0")) {
                    // A topMoney other than "0" means a tier was chosen, so publishing waits for
                    // payment. Example: "5" opens the popup with 5.0; "0" finishes right away.
                    if (!"0".equals(topMoney)) {
                        popuWindowShow mPopuWindowShow = new popuWindowShow(ReleaseInformationActivity.this, Double.parseDouble(topMoney));
                        mPopuWindowShow.showAtLocation(mSure, Gravity.BOTTOM, 0, 0);
                    } else {
                        ToastUtils.makeText(context, "发布成功");
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the add tile opens the picker; taps on existing pictures do nothing here.
        switch (position) {
            case IMAGE_ITEM_ADD:
                // The picker allows only the free slots. Example: with 4 pictures held it allows 9
                // - 4 = 5 more.
                PhotoPicker.builder()
                        .setPhotoCount(maxImgCount - mList.size())
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results start compression on a new thread; the city picker result (request 1000)
        // is read from preferences rather than from the returned Intent.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            dialog2.show(); //开启dialog显示
            if (data != null) {
                final ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                //执行压缩
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        compressWithRx(photos);
                    }
                }).start();

            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            cityId = SPUtil.getString(context, "publishCityId");

            latitude = SPUtil.getString(context, "latitude");
            longitude = SPUtil.getString(context, "longitude");
            backAddress = SPUtil.getString(context, "publishAddress");
            // The address text shows the picked place, which submitReleaseData later joins with
            // the detailed address.
            mAddress.setText(backAddress);

        }
    }

    //rxjava压缩实现
    private void compressWithRx(List<String> photos) {
        // Luban compresses the whole list synchronously on the io scheduler. The results are
        // appended to mList on the main thread, where the adapter is refreshed.
        Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> list) throws Exception {
                        return Luban.with(context).load(list).get();  //同步方法直接返回压缩结果
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> list) throws Exception {
                        // Compressed files are appended after the existing pictures, so earlier
                        // choices keep their order.
                        mHandler.sendEmptyMessage(1);  //压缩结束，关闭dialog
                        for (int i = 0; i < list.size(); i++) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImage(list.get(i).getAbsolutePath());
                            mList.add(imageBean);
                        }
                        mAdapter.setImages(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mHandler.sendEmptyMessage(1);  //压缩失败，关闭dialog
                        ToastUtils.makeText(context, throwable.getMessage());
                    }
                });
    }


    @Override
    public void onRemoveClick(int position) {
        // The adapter's position indexes mList directly, so the shown order has to match the list
        // order.
        mList.remove(position);
        mAdapter.setImages(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the BCPay result to handler messages: SUCCESS to 1, CANCEL to 2 and FAIL to 3. Any
     * other result string sends nothing.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            switch (bcPayResult.getResult()) {
                case "SUCCESS":
                    //此处更新UI
                    Log.e("TAG", "支付成功");
                    handler.sendEmptyMessage(1);
                    break;
                case "CANCEL":
                    Log.e("TAG", "取消支付");
                    handler.sendEmptyMessage(2);
                    break;
                case "FAIL":
                    Log.e("TAG", "支付失败");
                    handler.sendEmptyMessage(3);
                    break;
            }
        }
    };

    /**
     * Bottom payment sheet showing the amount. Its own type field ("4" means no method chosen yet)
     * shadows the activity's type.
     */
    public class popuWindowShow extends PopupWindow {

        private View view;
        private String type = "4";
        private TextView mTotalMoney;
        private ImageView mClose;
        private RadioGroup radio_group;


        public popuWindowShow(final Activity context, final Double mtotalMoney) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.order_dec_popupwindow, null);
            // The pay button is stored in the activity field so PaymentTask can detach its
            // listener.
            mTvOk = view.findViewById(R.id.text_order_ok_pay);
            mTotalMoney = view.findViewById(R.id.tv_shop_total_money);
            mTotalMoney.setText("￥" + mtotalMoney);
            radio_group = view.findViewById(R.id.radio_group);
            mClose = view.findViewById(R.id.text_order_dec_close);
            mTvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("4")) {
                        ToastUtils.makeText(context, "请选择支付方式");
                    } else if (type.equals("3") && totalMoney < Double.parseDouble(topMoney)) {
                        ToastUtils.makeText(context, "钱包余额不足，请选择其他支付方式");
                    } else {
                        // The fee is sent in cents. Example: 5.5 becomes 550.
                        int payMoney = (int) (Double.valueOf(mtotalMoney) * 100);
                        BCPay.PayParams payParam = new BCPay.PayParams();
                        if (channel.equals("alipay")) {
                            payParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                        } else if (channel.equals("wx")) {
                            payParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
                        }


                        payParam.billTitle = "置顶";
                        payParam.billTotalFee = payMoney;
                        payParam.billNum = orderId;
                        // The payment request is sent without waiting for a result, and the sheet
                        // closes at once; the outcome arrives later through bcCallback.
                        BCPay.getInstance(ReleaseInformationActivity.this).reqPaymentAsync(payParam, bcCallback);
                        dismiss();


                    }
                }
            });
            radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each radio button sets both the BCPay channel and the sheet's type, so the
                    // first check in the pay handler passes once either button is chosen.
                    if (R.id.rabtn_check_weixin == checkedId) {

                        channel = "wx";
                        type = "1";
                    } else if (R.id.rabtn_check_zhifubao == checkedId) {
                        channel = "alipay";
                        type = "2";
                    }
                }
            });
            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//setting soft keyboard visible
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setBackgroundDrawable(new BitmapDrawable());
            // The window is dimmed while the sheet is open; the dismiss listener set next restores
            // it.
            setBackgroundAlpha(0.5f);
            this.setOnDismissListener(new poponDismissListener());
            this.setAnimationStyle(R.style.AnimBottom);
            // An ACTION_UP above the top of the pay layout closes the sheet. Returning true
            // consumes every touch on the root view.
            this.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = view.findViewById(R.id.pop_pay_dec_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Receives the codes sent by bcCallback. Code 1 opens SuccessActivity with type "0" and
     * finishes this screen; codes 2 and 3 only show a toast, so the user can pay again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    MyApplication.openActivity(context, SuccessActivity.class, bundle);
                    finish();
                    break;
                case 2:

                    Toast.makeText(ReleaseInformationActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    Toast.makeText(ReleaseInformationActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * Restores full window opacity whenever the payment sheet closes, whether by the close button,
     * a touch above the sheet or a payment request.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }

    }


}
