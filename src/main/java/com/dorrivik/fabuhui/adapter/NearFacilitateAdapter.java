/*
 * Binds nearby service listings into rows that show an image, a name and an address, and turns the
 * address and phone texts into actions. Tapping the address hands the listing's coordinates and
 * address to the first installed map app among three package names. If none of them is installed,
 * it shows a toast and opens a store page instead. Tapping the phone text opens a confirm dialog
 * that places a call. The only state shared across rows is the dialog field.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.NearFaclitateBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.dialog.SeePictureDialog;
import com.dorrivik.fabuhui.uitls.ImageManagerUtils;
import com.dorrivik.fabuhui.uitls.MyUtils;

import java.net.URISyntaxException;
import java.util.List;

public class NearFacilitateAdapter extends RecyclerView.Adapter<NearFacilitateAdapter.ReleaseViewHolder> {

    private Context context;
    /**
     * Held by reference; a null list reports zero rows.
     */
    private List<NearFaclitateBean.NearInfoBean> mList;
    private SeePictureDialog mSeePictureDialog;
    /**
     * Replaced on every phone tap; the confirm callback dismisses whichever dialog this field
     * holds when it runs.
     */
    private LogOutDialog dialog;

    public NearFacilitateAdapter(Context context, List<NearFaclitateBean.NearInfoBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own row layout, inflated without attaching so the RecyclerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_near_facilitate, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, int position) {
        final NearFaclitateBean.NearInfoBean publisherList = mList.get(position);

        // An empty or null image URL shows the failure placeholder instead of loading anything.
        String img = publisherList.getConvIcon();
        if (TextUtils.isEmpty(img)) {
            viewHolder.ivImg.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.ivImg, ImageManagerUtils.options3);
        }


        viewHolder.tvTitle.setText(publisherList.getConvName());
        viewHolder.tvPosition.setText(publisherList.getConvAddress());
        // Reinstalled on each bind, so a recycled row routes to the coordinates of the listing now
        // bound.
        viewHolder.tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map packages are checked in a fixed order, and only the first one installed
                // is used. Coordinates are passed as lat then lng, and the address is encoded so
                // that it stays one query value. If none is installed, a toast is shown and the
                // store page for the first package is opened.
                if (MyUtils.isAvilible(context, "com.baidu.BaiduMap")) {//传入指定应用包名
                    // Builds an intent: URI that names its target package and describes a driving
                    // route to the lat,lng point, labelled with the encoded address; any exception
                    // from parsing or launching is logged at info level and nothing else happens.
                    try {
                        Intent intent = Intent
                                .getIntent("intent://map/direction?" +
                                        "destination=latlng:" + publisherList.getLat()+","+publisherList.getLng() + "|name:"+Uri.encode(publisherList.getConvAddress()) +        //终点
                                        "&mode=driving&" +          //导航路线方式
                                        "region=北京" + "&" +
                                        "src=新疆和田#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        context.startActivity(intent); //启动调用

                    } catch (Exception e) {
                        Log.i("base", e.getMessage());
                    }
                }else if(MyUtils.isAvilible(context, "com.autonavi.minimap")){//传入指定应用包名
                    try {
                        // Uses the second app's own navi scheme, which passes the encoded address
                        // as the point name and lat and lon as separate query values; only a URI
                        // syntax error is caught here.
                        Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=新疆和田&poiname=" + Uri.encode(publisherList.getConvAddress()) + "&lat=" + publisherList.getLat()+ "&lon=" + publisherList.getLng()+ "&dev=0");
                        context.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                } else if (MyUtils.isAvilible(context, "com.google.android.apps.maps")) {//传入指定应用包名
                    // The third app gets a navigation URI whose query is lat,lng, and setPackage
                    // pins the intent to that app so that no other app handles it.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+publisherList.getLat()+","+publisherList.getLng());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    context.startActivity(mapIntent);
                }else {
                    Toast.makeText(context, "您尚未安装地图", Toast.LENGTH_LONG).show();
                    // The store link always points at the first package, whichever app the user
                    // might prefer.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        });


        viewHolder.tvCall.setOnClickListener(v -> {
            // The lambda dismisses the dialog, then dials the listing's number directly with
            // ACTION_CALL.
            dialog = new LogOutDialog(context, publisherList.getTelNum(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + publisherList.getTelNum()));
                context.startActivity(intent);
            });
            dialog.show();
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the image, title, call and address views once per inflated row.
     */
    public static class ReleaseViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvTitle;
        TextView tvCall;
        TextView tvPosition;


        public ReleaseViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCall = itemView.findViewById(R.id.tvCall);
            tvPosition = itemView.findViewById(R.id.tvPosition);
        }
    }
}
