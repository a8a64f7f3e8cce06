/*
 * Shows one published item with its publisher, pictures, liker avatars and a paged comment list,
 * and lets the user like, follow, save, comment, share, call, open a map or open a linked page.
 * onCreate reads the ids from the intent, builds the views in initView, then starts getdata for
 * the details and getCommentData for page one. Every request posts a hand-built or Gson-built JSON
 * string as the single form field "json" to Constant.THE_SERVER_URL. Each response with result "1"
 * shows its note; any other result counts as success. After a like or a follow, the screen reloads
 * the details through getdata, which appends to pictureList, so callers clear that list first.
 */
package com.dorrivik.fabuhui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.CommentAdapter;
import com.dorrivik.fabuhui.adapter.PublisherDetailsPictureAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.PublisherCommentDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.model.CommentBean;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.model.ReleaseInfo;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.AppManager;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.uitls.MyShareUtil;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;
import com.dorrivik.fabuhui.view.MyGridView;
import com.dorrivik.fabuhui.view.MyImageView;
import com.dorrivik.fabuhui.view.RoundedImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//发布会详情
public class PublisherDetailsActivity extends BaseActivity {

    /**
     * Read at creation and again on each resume, so a login started from this screen reaches the
     * requests that send this copy.
     */
    private String uid;
    private XRecyclerView details_list;
    private String publisherId;
    private ReleaseInfo releaseInfo;
    RoundedImageView publisherIcon;
    TextView publisherName;
    TextView isTop;//是否置顶
    TextView publisherTeyp;//发布标签
    TextView publisherContent;//发布内容
    TextView publisherTime;
    TextView publisherAddress;
    TextView publisherPhone;
    TextView mPlayPhone;
    TextView mCollection;
    /**
     * Sent as the type in every comment request and handed to CommentAdapter; nothing on this
     * screen changes it from "0".
     */
    private String commentType = "0";//评论类型
    /**
     * Sent as collectionType in submitCollection and also as zanType in submitZan; it stays "0"
     * here.
     */
    private String collectionType = "0";//收藏类型
    private String publisherType;
    private View headView;
    private PublisherCommentDialog publisherCommentDialog;
    private String mCommentContent;
    /**
     * Local flag, with "1" meaning saved; getdata sets it to "1" when the server's isCollection is
     * "0". It is sent unchanged in submitCollection and flipped only after a successful reply.
     */
    private String isCollection = "0";
    /**
     * "1" blocks a second like in onClick; getdata sets it to "1" when the server's isDianZan is
     * "0".
     */
    private String isZan = "0";
    /**
     * "1" means followed; getdata sets it to "1" when the server's isGuanZhu is "0". attent sends
     * the current value and picks its toast from it.
     */
    private String isAttent="0";
    /**
     * Holds the URLs of the published pictures for the thumbnails and for SeePictureDialog.
     * getdata appends to it, so each reload path clears it before calling getdata.
     */
    private List<String> pictureList;
    private LinearLayout linearImg;
    /**
     * Filled only from the raw details JSON and passed to MapSwitchActivity; both stay 0.0 until a
     * response carries the keys.
     */
    private double longitude;// 经度
    private double latitude; // 纬度
    private MyGridView zan_icon_grid;
    private List<CommentBean.CommentList> mList;
    private ZanUserIconAdapter mZanUserIconAdapter;
    private PublisherDetailsPictureAdapter mPublisherDetailsPictureAdapter;
    private CommentAdapter mAdapter;
    private View tvLink;
    private TextView tvPraise;
    private TextView tvAttent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_details);
        // A missing extra leaves these null, and string concatenation then writes the text null
        // into every request JSON.
        publisherId = getIntent().getStringExtra("publisherId");
        publisherType = getIntent().getStringExtra("publisherType");
        uid = SPUtil.getString(context, "uid");
        hideBack(1);
        setTitleText(publisherType);
        mList = new ArrayList<>();
        pictureList = new ArrayList<>();
        // Views and the adapter must exist before either request starts, because both callbacks
        // write into them.
        initView();
        getdata();
        // Runs in parallel with getdata; both show and dismiss the same loading dialog, so
        // whichever reply comes first closes it.
        getCommentData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uid = SPUtil.getString(context, "uid");
    }

    private void initView() {
        tvPraise = findViewById(R.id.tvPraise);
        details_list = findViewById(R.id.details_list);
        // Every comment row and the details header scroll together in this one list.
        details_list.setLayoutManager(new LinearLayoutManager(context));
        //我要评论
        findViewById(R.id.text_want_comment).setOnClickListener(this);
        //分享到
        findViewById(R.id.text_publisher_share).setOnClickListener(this);
        //关注
        tvAttent = findViewById(R.id.tvAttent);
        tvAttent.setOnClickListener(this);
        //收藏
        mCollection = findViewById(R.id.text_publisher_details_collection);
        mCollection.setOnClickListener(this);
        //头布局
        headView = LayoutInflater.from(context).inflate(R.layout.head_publisher_details, null);
        // The details header is inflated without a parent, and addHeaderView below places it above
        // the comment rows.
        publisherIcon = headView.findViewById(R.id.publisher_dec_user_icon);
        publisherName = headView.findViewById(R.id.text_publisher_dec_name);
        isTop = headView.findViewById(R.id.text_publisher_dec_is_top);
        publisherTeyp = headView.findViewById(R.id.text_publisher_dec_first_classify);
        publisherAddress = headView.findViewById(R.id.text_publisher_dec_address);
        //地图
        publisherAddress.setOnClickListener(this);
        //发布
        headView.findViewById(R.id.text_publisher_dec_send).setOnClickListener(this);
        publisherContent = headView.findViewById(R.id.text_publisher_dec_content);
        linearImg = headView.findViewById(R.id.linearImg);
        ly_zan_icon = headView.findViewById(R.id.ly_zan_icon);
        zan_icon_grid = headView.findViewById(R.id.zan_icon_grid);
        tvLink = headView.findViewById(R.id.tvLink);
        tvLink.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        publisherTime = headView.findViewById(R.id.text_publisher_dec_time);
        //联系电话
        publisherPhone = headView.findViewById(R.id.text_publisher_dec_phone);
        mPlayPhone = headView.findViewById(R.id.text_publisher_dec_play_phone);
        if (headView != null)
            details_list.addHeaderView(headView);
        // Paging state lives in nowPage and totalPage. Both handlers call getCommentData without
        // the loading dialog, and that request finishes after the handler returns.
        details_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and empties mList, so the next reply rebuilds the
                // list instead of appending to stale rows.
                nowPage = 1;
                mList.clear();
                getCommentData(false);
                mAdapter.notifyDataSetChanged();
                details_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check. For example, with totalPage 3 and nowPage
                // 3, nowPage becomes 4, the check fails and the list shows its no-more state.
                nowPage++;
                if (nowPage <= totalPage) {
                    getCommentData(false);
                    mAdapter.notifyDataSetChanged();
                    details_list.refreshComplete();
                } else {
                    ToastUtils.makeText(context, "没有更多了");
                    details_list.noMoreLoading();
                }
            }
        });
        // The adapter wraps mList itself, so getCommentData only has to add to mList and notify.
        mAdapter = new CommentAdapter(context, mList, commentType);
        details_list.setAdapter(mAdapter);
    }

    /**
     * Fetches page nowPage of comments and appends it to mList. isShowDialog is true only for the
     * first load and after posting a comment.
     */
    private void getCommentData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"commentContent\",\"commentType\":\"" + commentType
                + "\",\"uid\":\"" + uid + "\",\"commentId\":\"" + publisherId+ "\",\"nowPage\":\"" + nowPage + "\"}";
        params.put("json", json);
        // The same loading dialog is dismissed in both onError and onResponse.
        if (isShowDialog)
            dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                        // the next pull asks for the page that failed again
                        nowPage--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        CommentBean commentBean = gson.fromJson(response, CommentBean.class);
                        // A result of "1" carries the server's error note; mList and totalPage are
                        // left untouched in that case.
                        if (commentBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, commentBean.getResultNote());
                        } else {
                            // Updated on each successful reply, so onLoadMore always checks
                            // against the latest count.
                            totalPage = commentBean.getTotalPage();
                            List<CommentBean.CommentList> commentLists=commentBean.getCommentList();
                            // A null or empty page leaves mList as it was. A full page is appended
                            // after the rows already loaded.
                            if (commentLists!=null&&!commentLists.isEmpty() &&commentLists.size()>0) {
                                mList.addAll(commentLists);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    //获取发布人的详细信息
    private void getdata() {
        // Loads the item's details and fills the header. It runs once from onCreate and again
        // after each successful like or follow.
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getReleaseInfo\",\"publisherId\":\"" + publisherId + "\",\"uid\":\"" + uid + "\"}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("666", "onResponse: "+response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        // ReleaseInfo drives the header, while the coordinates are read from the
                        // same raw text with JSONObject.
                        releaseInfo = gson.fromJson(response, ReleaseInfo.class);
                        if (releaseInfo.getResult().equals("1")) {
                            ToastUtils.makeText(context, releaseInfo.getResultNote());
                        } else {
                            //设置经纬度
                            try {
                                JSONObject object = new JSONObject(response);
                                // A missing or JSON-null key leaves the coordinate at its last
                                // value. A parse error is only printed and the rest of the header
                                // is still filled.
                                if (object.has("longitude") && !object.isNull("longitude")) {
                                    longitude = object.getDouble("longitude");
                                }
                                if (object.has("latitude") && !object.isNull("latitude")) {
                                    latitude = object.getDouble("latitude");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // userIcon first holds the avatar URL for the header. It is reset
                            // further down to the first picture, which then becomes the share
                            // image.
                            userIcon = releaseInfo.getPublisherIcon();
                            url = releaseInfo.getPublisherInfoUrl();
                            shareUrl = releaseInfo.getShareUrl();
                            // The link row appears only when a publisher page URL came back;
                            // tapping it opens WebActivity with that URL.
                            if(TextUtils.isEmpty(url)){
                                tvLink.setVisibility(View.GONE);
                            }else {
                                tvLink.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(userIcon))
                                publisherIcon.setImageResource(R.drawable.image_fail_empty);
                            else
                                ImageManagerUtils.imageLoader.displayImage(userIcon, publisherIcon, ImageManagerUtils.options3);
                            publisherName.setText(releaseInfo.getPublisherName());
                            //是否置顶
                            if ("1".equals(releaseInfo.getIsTop())) {
                                isTop.setVisibility(View.VISIBLE);
                            } else {
                                isTop.setVisibility(View.GONE);
                            }
                            publisherTeyp.setText(releaseInfo.getPublisherTeyp());
                            mPublisherContent = releaseInfo.getPublisherContent();
                            publisherContent.setText(mPublisherContent);
                            publisherTime.setText("发布时间：" + releaseInfo.getPublisherTime());
                            publisherAddress.setText(releaseInfo.getPublisherAddress());
                            publisherPhone.setText("联系电话：" + releaseInfo.getPublisherPhone());
                            Log.i("666", "onResponse: " + releaseInfo.getIsCollection());
                            // The server's "0" selects the saved look and sets the local flag to
                            // "1". The like and follow blocks below use the same inverse mapping.
                            if (releaseInfo.getIsCollection().equals("0")) {
                                //已收藏
                                mCollection.setText("已收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_has_collect, 0, 0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "1";
                            } else {
                                //未收藏
                                mCollection.setText("收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_collect, 0, 0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "0";
                            }
                            if (releaseInfo.getIsDianZan().equals("0")) {
                                //已点赞
                                tvPraise.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_haspraise, 0, 0);
                                tvPraise.setCompoundDrawablePadding(2);
                                tvPraise.invalidate();
                                isZan = "1";
                            } else {
                                //未点赞
                               tvPraise.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_praise, 0, 0);
                                tvPraise.setCompoundDrawablePadding(2);
                                tvPraise.invalidate();
                                isZan = "0";
                            }
                            if(releaseInfo.getIsGuanZhu().equals("0")){
                                tvAttent.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_hasattent, 0, 0);
                                tvAttent.setCompoundDrawablePadding(2);
                                tvAttent.invalidate();
                                isAttent = "1";
                            }else{
                                tvAttent.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_attent, 0, 0);
                                tvAttent.setCompoundDrawablePadding(2);
                                tvAttent.invalidate();
                                isAttent = "0";
                            }
                            // The listener is replaced on each reload. The dialog below is built
                            // only on the first tap, so the number it shows comes from the details
                            // loaded at that moment.
                            mPlayPhone.setOnClickListener(v -> {
                                if (dialog == null) {
                                    dialog = new LogOutDialog(context
                                            , releaseInfo.getPublisherPhone()
                                            , "取消"
                                            , "呼叫",
                                            () -> {
                                                dialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.setAction(
                                                        Intent.ACTION_CALL
                                                );
                                                // ACTION_CALL places the call directly rather than
                                                // opening the dialer, and Android requires the
                                                // CALL_PHONE permission for it.
                                                intent.setData(Uri.parse("tel:" + releaseInfo.getPublisherPhone()));
                                                context.startActivity(intent);
                                            }

                                    );
                                }
                                dialog.show();

                            });

                            //发布图片，第一张用作分享图片
                            List<String> picture = releaseInfo.getPublisherPicture();

                            // Cleared so that sharing gets an empty image when the item has no
                            // pictures; otherwise it takes the first picture.
                            userIcon = "";
                            // The picture views are rebuilt on every load, so a reload does not
                            // stack a second set under the first.
                            linearImg.removeAllViews();
                            if (null != picture && !picture.isEmpty()&&picture.size()>0) {
                                userIcon = picture.get(0);
                                pictureList.addAll(picture);
                                // The loop walks pictureList, not picture. That list matches
                                // picture only because every caller of getdata starts with it
                                // empty, either from onCreate or cleared just before.
                                for (int i = 0; i < pictureList.size(); i++) {
                                    MyImageView ivImg = new MyImageView(context);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    ivImg.setLayoutParams(params);

                                    Glide.with(context).load(pictureList.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                            int width = bitmap.getWidth();
                                            int height = bitmap.getHeight();
                                        }
                                    });


                                    // Loads the picture into a full-width view whose height
                                    // follows the content.
                                    Glide.with(context).load(pictureList.get(i)).asBitmap().listener(new RequestListener<String, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {


                                            //获取原始bitmap宽高
                                            int width = bitmap.getWidth();
                                            int height = bitmap.getHeight();
                                            // Returning false lets Glide go on and set the bitmap
                                            // into ivImg as usual.
                                            return false;
                                        }
                                    }).into(ivImg);
                                    linearImg.addView(ivImg);
                                    // Copied into a final local so that each click listener keeps
                                    // its own index.
                                    int position = i;
                                    ivImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Passes the whole list and position + 1; for example,
                                            // tapping the third image (i = 2) passes 3.
                                            SeePictureDialog mSeePictureDialog = new SeePictureDialog(context, pictureList, position + 1);
                                            mSeePictureDialog.show();
                                        }
                                    });
                                }

                            }
                            // A new adapter is attached on every load, so the avatar grid always
                            // shows the latest liker list.
                            List<String> zanUserIcon = releaseInfo.getZanIcon();
                            mZanUserIconAdapter = new ZanUserIconAdapter(context, zanUserIcon);
                            zan_icon_grid.setAdapter(mZanUserIconAdapter);
                        }
                    }
                });
    }
    /**
     * Filled by getdata. Before the details arrive, sharing sends "" and the link row opens
     * WebActivity with "".
     */
    private String shareUrl="";
    private String url="";
    @Override
    public void onClick(View v) {
        // Like, follow, comment and save check the stored uid at tap time and open LoginActivity
        // when it is empty, without going on with the action.
        switch (v.getId()) {
            case R.id.tvLink:
                Bundle link = new Bundle();
                link.putString("url",url);
                MyApplication.openActivity(context,WebActivity.class,link);
                break;
            // Liking works in one direction only: once isZan is "1" the tap only shows a toast,
            // and no unlike request is sent.
            case R.id.tvPraise:
                if (TextUtils.isEmpty(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                if (isZan.equals("1")) {
                    ToastUtils.makeText(context, "不能重复点赞");
                    return;
                }
                submitZan();
                break;
            case R.id.tvAttent:
                if (TextUtils.isEmpty(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                attent();
                break;
            case R.id.text_want_comment:
                if (TextUtils.isEmpty(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                // A new comment dialog is created on each tap; its callback stores the text and
                // then posts it.
                publisherCommentDialog = new PublisherCommentDialog(context, (content) -> {
                    mCommentContent = content;
                    submitComment();
                });
                publisherCommentDialog.show();
                break;
            case R.id.text_publisher_details_collection:
                if (TextUtils.isEmpty(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                submitCollection();
                break;
            case R.id.text_publisher_share:
                // Sharing needs only publisherType from the intent. The content, image and URL
                // come from getdata and may still be null or empty if tapped early.
                if(TextUtils.isEmpty(publisherType)){
                    ToastUtils.showMessageShort(this,"未获取到分享信息");
                }else{
                    // userIcon here is the first published picture or "", not the avatar, because
                    // getdata overwrites it.
                    MyShareUtil.INSTANCE.share(this,5,publisherId,publisherType,mPublisherContent,userIcon,shareUrl);
                }
                break;
            // Sends the last known coordinates, which are 0.0 and 0.0 if the details never
            // supplied them.
            case R.id.text_publisher_dec_address:
                Bundle specificBundle = new Bundle();
                specificBundle.putDouble("longitude", longitude);
                specificBundle.putDouble("latitude",latitude);
                MyApplication.openActivity(context, MapSwitchActivity.class,specificBundle);
                break;
            //发布
            case R.id.text_publisher_dec_send:
                // Opens MainActivity with the int extra ReleaseDecToRelease and only then calls
                // AppManager.finishAllActivity.
                Bundle bundle=new Bundle();
                bundle.putInt("ReleaseDecToRelease",2);
                MyApplication.openActivity(context,MainActivity.class,bundle);
                AppManager.finishAllActivity();
                break;

        }

    }

    /**
     * Built lazily on the first tap of the call button and reused after that.
     */
    private LogOutDialog dialog;
    private LinearLayout ly_zan_icon;
    /**
     * Page numbers start at 1. onError in getCommentData steps this back by one after a failed
     * fetch.
     */
    private int nowPage = 1;
    /**
     * Starts at 1 so that paging before the first reply stops after page 1.
     */
    private int totalPage = 1;
    private String userIcon;
    private String mPublisherContent;

    //提交评论
    private void submitComment() {
        // Posts mCommentContent as a comment on this item, then reloads the comments from page 1.
        Map<String, String> params = new HashMap<>();
        // JSONObject.quote escapes the typed text and adds the enclosing quotes, so quotes,
        // backslashes or line breaks in a comment keep the JSON well formed.
        String json = "{\"cmd\":\"submitPublisherComment\",\"commentType\":\"" + commentType
                + "\",\"uid\":\"" + uid + "\",\"commentId\":\"" + publisherId
                + "\",\"commentContent\":" + JSONObject.quote(mCommentContent) + "}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                        if (homeBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        } else {
                            ToastUtils.makeText(context, "评论成功");
                            // The comment list restarts at page 1 with the loading dialog, so the
                            // new comment appears in the order the server returns.
                            nowPage = 1;
                            mList.clear();
                            getCommentData(true);
                            mAdapter.notifyDataSetChanged();
                            details_list.refreshComplete();
                        }
                    }
                });

    }

    /**
     * Sends the current isCollection along with the item id. Only on a successful reply does it
     * flip the flag and the label, so a failed request leaves the button unchanged.
     */
    private void submitCollection() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"submitCollection\",\"collectionType\":\"" + collectionType
                + "\",\"uid\":\"" + uid + "\",\"collectionId\":\"" + publisherId
                + "\",\"isCollection\":\"" + isCollection + "\"}";
        params.put("json", json);
        Log.i("66666", "submitCollection: " + json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                        if (homeBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        } else {
                            // The branch is chosen by the state before the request. For example,
                            // "0" becomes saved, with the text 已收藏 and the flag set to "1".
                            if (isCollection.equals("0")) {
                                ToastUtils.makeText(context, "收藏成功");
                                mCollection.setText("已收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_has_collect, 0, 0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "1";
                            } else {
                                ToastUtils.makeText(context, "已取消收藏");
                                mCollection.setText("收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_collect, 0, 0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "0";
                            }
                        }
                    }
                });

    }

    //点赞
    private void submitZan() {
        // Sends a like for this item, then broadcasts a change and reloads the details so the icon
        // and avatar grid update.
        Map<String, String> params = new HashMap<>();
        // The like type reuses collectionType, which is "0" on this screen.
        String json = "{\"cmd\":\"submitZan\",\"zanType\":\"" + collectionType
                + "\",\"uid\":\"" + uid + "\",\"zanId\":\"" + publisherId
                + "\"}";
        params.put("json", json);
        Log.i("66666", "submitCollection: " + json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                        if (homeBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        } else {
                            ToastUtils.makeText(context, "点赞成功");
                            // Sent through the application context with a fixed action string, so
                            // any receiver registered for that action can refresh.
                            Intent intent = new Intent();
                            intent.setAction("com.dorrivik.fabuhui.home.changed");
                            getApplicationContext().sendBroadcast(intent);
                            // getdata appends the pictures, so the list has to be emptied first or
                            // every picture would appear twice.
                            pictureList.clear();
                            getdata();
                        }
                    }
                });


    }
//关注
    private void attent() {
      // Builds the request with Gson from BaseRequestBean and reads the stored uid directly. Any
      // exception thrown while building it, such as releaseInfo still being null before the
      // details load, is printed and no request is sent.
      try{
          Map<String, String> params = new HashMap<>();
          BaseRequestBean bean=new BaseRequestBean();
          bean.setCmd("guanZhu");
          bean.setUid(SPUtil.getString(context, "uid"));
          // The current follow state is sent, so "0" asks to follow and "1" asks to unfollow.
          bean.setIsGuanZhu(isAttent);
          bean.setPersonId(releaseInfo.getPersonId());
          params.put("json",new Gson().toJson( bean));
          Log.i("66666", "submitCollection: " + new Gson().toJson( bean));
          dialog1.show();
          OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
                  .execute(new StringCallback() {
                      @Override
                      public void onError(Call call, Exception e, int id) {
                          ToastUtils.makeText(context, e.getMessage());
                          dialog1.dismiss();
                      }

                      @Override
                      public void onResponse(String response, int id) {
                          Gson gson = new Gson();
                          dialog1.dismiss();
                          HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                          if (homeBean.getResult().equals("1")) {
                              ToastUtils.makeText(context, homeBean.getResultNote());
                          } else {
                              // The toast is picked from the state before the request. The new
                              // state comes from the getdata reload below, not from a local flip.
                              if ("0".equals(isAttent)) {
                                  ToastUtils.makeText(context, "关注成功");
                              }else if ("1".equals(isAttent)) {
                                  ToastUtils.makeText(context, "取消关注成功");
                              }
                              Intent intent = new Intent();
                              intent.setAction("com.dorrivik.fabuhui.home.changed");
                              getApplicationContext().sendBroadcast(intent);
                              // Cleared for the same reason as in submitZan: getdata appends the
                              // picture URLs.
                              pictureList.clear();
                              getdata();
                          }
                      }
                  });


      }catch (Exception e){
          e.printStackTrace();
      }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish a share that returned through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows a toast for a successful, failed or cancelled share and logs the platform or error;
     * onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtils.makeText(context, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.makeText(context, "分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.makeText(context, "分享取消了");
        }
    };

}
