/*
 * Shows one rotating advertisement that arrives as a serialized bean under the intent extra
 * "bean": the publisher's icon, name, content, address, phone, time, an optional link and a stack
 * of pictures. onCreate reads the bean, sets the back-and-title bar, then runs initView to bind
 * views and wire the address and link taps, and finally initData to fill them. initData must come
 * after initView because it writes into the bound views. Taps open a call-confirm dialog, a map at
 * the ad's coordinates, a web page for the link, or a picture viewer.
 */
package com.dorrivik.fabuhui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.PublisherDetailsPictureAdapter;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.view.MyImageView;
import com.dorrivik.fabuhui.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdDetailActivity extends BaseActivity {

    private RoundedImageView publisherIcon;
    private TextView publisherName;
    private TextView publisherContent;
    private TextView publisherAddress;
    private TextView publisherPhone;
    private TextView publisherTime;
    private PublisherDetailsPictureAdapter mPublisherDetailsPictureAdapter;
    /**
     * Read in onCreate and dereferenced in initData and the click handlers, so it must be non-null
     * for this screen to work.
     */
    private HomeBean.RotateAdvertisement bean;
    private String mPublisherContent;
    private LinearLayout linearImg;
    /**
     * Shared with every picture's click handler and passed whole to the viewer dialog.
     */
    private List<String> pictureList;
    private TextView tvLink;
    /**
     * Set in initData and read only when the link is tapped, so the tap always uses the bean's
     * URL.
     */
    private String url;
    /**
     * Built on the first phone tap and reused afterwards, so the number it shows is fixed at that
     * first tap.
     */
    private LogOutDialog dialog;
    private TextView mPlayPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        // Without this extra, bean is null and the first getter call in initData throws.
        bean = (HomeBean.RotateAdvertisement) getIntent().getSerializableExtra("bean");
        pictureList = new ArrayList<>();
        // Mode 1 of the shared bar shows the back button and title and hides search, location and
        // the right-hand group.
        hideBack(1);
        setTitleText("轮番广告");
        initView();
        initData();

    }

    private void initData() {
        url = bean.getPublisherInfoUrl();
        // The link row is shown only when the URL is non-null and non-empty, which keeps the link
        // tap from opening an empty page.
        if (TextUtils.isEmpty(url)) {
            tvLink.setVisibility(View.GONE);
        } else {
            tvLink.setVisibility(View.VISIBLE);
        }

        publisherName.setText(bean.getPromulgator());
        mPublisherContent = bean.getPublisherContent();
        publisherContent.setText(mPublisherContent);
        publisherAddress.setText(bean.getPromulgatorAddress());
        publisherPhone.setText("联系电话：" + bean.getPromulgatorPhone());
        // Falls back to the bundled logo when the ad has no icon URL.
        if (TextUtils.isEmpty(bean.getPublisherIcon())) {
            publisherIcon.setImageResource(R.mipmap.logo);

        } else {
            ImageManagerUtils.imageLoader.displayImage(bean.getPublisherIcon(), publisherIcon,
                    ImageManagerUtils.options3);
        }
        publisherTime.setText("发布时间：" + bean.getPublisherTime());
        mPlayPhone.setOnClickListener(v -> {
            //提示是否呼叫
            if (dialog == null) {
                dialog = new LogOutDialog(context, bean.getPromulgatorPhone(),
                        "取消", "呼叫", () -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL places the call directly instead of opening the dialer, and
                    // Android requires the CALL_PHONE permission for it.
                    intent.setData(Uri.parse("tel:" + bean.getPromulgatorPhone()));
                    context.startActivity(intent);
                });
            }
            dialog.show();
        });
        //图片
        List<String> picture = bean.getPublisherPicture();
        // A null or empty picture list adds no image views and leaves pictureList empty.
        if (picture != null && !picture.isEmpty()) {
            if (picture.size() > 0) {
                pictureList.addAll(picture);
                for (int i = 0; i < pictureList.size(); i++) {
                    // Copied into a final local so each click listener keeps its own index.
                    final int position = i;
                    MyImageView ivImg = new MyImageView(context);
                    // Full width with height from content, so each picture is stacked vertically
                    // at its own aspect.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    ivImg.setLayoutParams(params);
                    // This load goes to a SimpleTarget that is not attached to any view; it only
                    // logs the bitmap's width and height.
                    Glide.with(context).load(pictureList.get(i)).asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    Log.i("base", width + "::" + height);
                                }
                            });
                    Glide.with(context).load(pictureList.get(i)).
                            asBitmap().listener(new RequestListener<String, Bitmap>() {
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                            return false;
                        }

                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            Log.i("base", width + "::::" + height);
                            return false;
                        }
                    }).into(ivImg);
                    // Views are added in list order, so child i of linearImg shows pictureList
                    // entry i.
                    linearImg.addView(ivImg);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes a one-based index: tapping the third picture (i = 2) passes
                            // 3.
                            SeePictureDialog mSeePictureDialog = new SeePictureDialog(context, pictureList,
                                    position + 1);

                            mSeePictureDialog.show();
                        }
                    });
                }
            }

        }
    }

    private void initView() {
        publisherIcon = findViewById(R.id.publisher_dec_user_icon);
        publisherName = findViewById(R.id.text_publisher_dec_name);
        publisherAddress = findViewById(R.id.text_publisher_dec_address);
        publisherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 没有坐标时不打开地图
                if (TextUtils.isEmpty(bean.getLongitude()) || TextUtils.isEmpty(bean.getLatitude())) {
                    return;
                }

                // The emptiness check above protects only against missing values; non-numeric text
                // still makes parseDouble throw NumberFormatException.
                Bundle specificBundle = new Bundle();

                specificBundle.putDouble("longitude", Double.parseDouble(bean.getLongitude())); //将数据传递到下一个页面
                specificBundle.putDouble("latitude", Double.parseDouble(bean.getLatitude()));

                MyApplication.openActivity(context, MapSwitchActivity.class, specificBundle);

            }
        });
        publisherContent = findViewById(R.id.text_publisher_dec_content);
        linearImg = findViewById(R.id.linearImg);
        tvLink = findViewById(R.id.tvLink);
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads url at tap time; the row is visible only when initData found a non-empty
                // URL.
                Bundle link  = new Bundle();
                link.putString("url",url);
                MyApplication.openActivity(context,WebActivity.class,link);
            }
        });
        publisherTime = findViewById(R.id.text_publisher_dec_time);
        publisherPhone = findViewById(R.id.text_publisher_dec_phone);
        mPlayPhone = findViewById(R.id.text_publisher_dec_play_phone);
    }
}
