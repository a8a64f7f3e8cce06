/*
 * Renders each paid pin-to-top option as one text row through the shared row adapter.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;

import com.dorrivik.fabuhui.model.TopMoney;

import java.util.List;

/**
 * Pin-to-top options for ChooseIsTopDialog, worded as in ChooseMoneyAdapter.
 */
public class ChooseIsTopAdapter extends ChooseTextAdapter<TopMoney.TopList> {

    public ChooseIsTopAdapter(Context context, List<TopMoney.TopList> mList) {
        super(context, mList);
    }

    @Override
    protected String text(TopMoney.TopList item) {
        // Days and fee are inserted as returned; for example, topTime 3 and topMoney 5 give
        // 置顶3天(收费5元).
        return "置顶" + item.getTopTime() + "天(收费" + item.getTopMoney() + "元)";
    }
}
