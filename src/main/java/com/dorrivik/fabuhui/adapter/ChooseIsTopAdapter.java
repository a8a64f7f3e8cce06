package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.model.TopMoney;

import java.util.List;

/**
 * Pin-to-top options for ChooseIsTopDialog, worded as in ChooseMoneyAdapter. Rows take no clicks;
 * the dialog's ListView handles them.
 */
public class ChooseIsTopAdapter extends BaseAdapter {

    private Context context;
    private List<TopMoney.TopList> mList;

    public ChooseIsTopAdapter(Context context, List<TopMoney.TopList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_text, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.text_choose_name);
        TopMoney.TopList topList = mList.get(position);
        // For example topTime 7 and topMoney 10 show "置顶7天(收费10元)".
        name.setText("置顶" + topList.getTopTime() + "天(收费" + topList.getTopMoney() + "元)");
        return convertView;
    }
}
