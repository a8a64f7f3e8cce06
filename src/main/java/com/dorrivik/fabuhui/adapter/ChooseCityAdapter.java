/*
 * Turns each city entry into its display name for the shared one-line row adapter, which does the
 * counting, inflating and view reuse.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;

import com.dorrivik.fabuhui.bean.CityListBean;

import java.util.List;

/**
 * City names for ChooseCityDialog.
 */
public class ChooseCityAdapter extends ChooseTextAdapter<CityListBean.CityBean> {

    public ChooseCityAdapter(Context context, List<CityListBean.CityBean> mList) {
        super(context, mList);
    }

    @Override
    protected String text(CityListBean.CityBean item) {
        // Only the name is shown; id, area and coordinates stay on the item that getItem returns.
        return item.getCityName();
    }
}
