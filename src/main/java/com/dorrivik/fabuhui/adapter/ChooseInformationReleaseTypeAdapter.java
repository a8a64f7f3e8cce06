/*
 * Lists the sub-types of one category as text rows by handing the shared row adapter each item's
 * second-level title.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;

import com.dorrivik.fabuhui.model.HomeBean;

import java.util.List;

/**
 * Sub-type titles of one category for ChooseInformationReleaseTypeDialog.
 */
public class ChooseInformationReleaseTypeAdapter extends ChooseTextAdapter<HomeBean.ClassifyList.FirstClassifyList> {

    public ChooseInformationReleaseTypeAdapter(Context context, List<HomeBean.ClassifyList.FirstClassifyList> mList) {
        super(context, mList);
    }

    @Override
    protected String text(HomeBean.ClassifyList.FirstClassifyList item) {
        // Although the item type is called FirstClassifyList, the row text is its second-level
        // title, not a first-level one.
        return item.getSecondClassifyTitle();
    }
}
