/*
 * Turns each country entry into its display name for the shared one-line row adapter, which does
 * the counting, inflating and view reuse.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;

import com.dorrivik.fabuhui.bean.CountryListBean;

import java.util.List;

/**
 * Country names for ChooseCountryDialog.
 */
public class ChooseCountryAdapter extends ChooseTextAdapter<CountryListBean.CountryBean> {

    public ChooseCountryAdapter(Context context, List<CountryListBean.CountryBean> mList) {
        super(context, mList);
    }

    @Override
    protected String text(CountryListBean.CountryBean item) {
        // Only the name is shown; the country id stays on the item that getItem returns.
        return item.getCountryName();
    }
}
