package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.bean.CountryListBean;

import java.util.List;

/**
 * Country names for ChooseCountryDialog. Rows take no clicks; the dialog's ListView handles them.
 */
public class ChooseCountryAdapter extends BaseAdapter {

    private Context context;
    private List<CountryListBean.CountryBean> mList;

    public ChooseCountryAdapter(Context context, List<CountryListBean.CountryBean> mList) {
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
        name.setText(mList.get(position).getCountryName());
        return convertView;
    }
}
