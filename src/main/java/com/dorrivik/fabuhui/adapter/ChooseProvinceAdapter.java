/*
 * Turns each province entry into its display name for the shared one-line row adapter, which does
 * the counting, inflating and view reuse.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;

import com.dorrivik.fabuhui.bean.ProvinceListBean;

import java.util.List;

/**
 * Province names for ChooseProvinceDialog.
 */
public class ChooseProvinceAdapter extends ChooseTextAdapter<ProvinceListBean.ProvinceBean> {

    public ChooseProvinceAdapter(Context context, List<ProvinceListBean.ProvinceBean> mList) {
        super(context, mList);
    }

    @Override
    protected String text(ProvinceListBean.ProvinceBean item) {
        // Only the name is shown; the province id stays on the item that getItem returns.
        return item.getProvinceName();
    }
}
