/*
 * Lists map search results (PoiItem) and highlights one row. The row whose position equals
 * mIndexTag gets a red title and subtitle, and the others get the normal colours. setDatas can put
 * a stored PoiItem in front of the results and always moves the highlight back to row 0.
 */
package com.dorrivik.fabuhui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.adapter.XRvBaseAdapter.XRvPureDataAdapter;
import com.dorrivik.fabuhui.adapter.XRvBaseAdapter.XRvViewHolder;

import java.util.List;

/**
 * @describe 描述信息: 地图 地址数据展示
 */

public class MyMapAdapter extends XRvPureDataAdapter<PoiItem>{
    /**
     * Position of the highlighted row. 0 is the first row, which is the prepended PoiItem when one
     * is set.
     */
    private int mIndexTag=0;
    private PoiItem mUserPoiInfo;
   public int getmIndexTag(){
        return mIndexTag;
    }

    /**
     * Takes effect only on the next setDatas call and triggers no redraw by itself.
     */
    public void setmUserPoiInfo(PoiItem mUserPoiInfo) {
        this.mUserPoiInfo = mUserPoiInfo;
    }

    public void setmIndexTag(int mIndexTag) {
        this.mIndexTag = mIndexTag;
        this.notifyDataSetChanged();
    }



    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_map;
    }



    @Override
    public void onBindViewHolder(XRvViewHolder holder, int position) {
        TextView bigTv=(TextView) holder.getView(R.id.im_bigtv);
        // Only colour is set on the subtitle here; this method never touches its text.
        TextView minTv=(TextView) holder.getView(R.id.im_migtv);
        PoiItem poiInfo=mDatas.get(position);
        bigTv.setText(poiInfo.getSnippet());
        if (mIndexTag==position){
            bigTv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.text_fraction_red));
            minTv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.text_fraction_red));
        }else {
            bigTv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.text_color_main));
            minTv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.text_color_subtitle));
        }

    }

    @Override
    public void setDatas(List<PoiItem> data, boolean isContinue) {

        if (mUserPoiInfo != null&&data!=null) {
                // Inserts into the caller's own list; e.g. 5 results become 6 rows, with the
                // stored item at 0.
                data.add(0,mUserPoiInfo);
        }
        super.setDatas(data,isContinue);
       mIndexTag=0;
    }
}
