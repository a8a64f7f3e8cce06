package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.model.HomeBean;

import java.util.List;

/**
 * Sub-type titles of one category for ChooseInformationReleaseTypeDialog. Rows take no
 * clicks; the dialog's ListView handles them.
 */
public class ChooseInformationReleaseTypeAdapter extends BaseAdapter {

    private Context context;
    private List<HomeBean.ClassifyList.FirstClassifyList> mList;

    public ChooseInformationReleaseTypeAdapter(Context context, List<HomeBean.ClassifyList.FirstClassifyList> mList) {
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
        name.setText(mList.get(position).getSecondClassifyTitle());
        return convertView;
    }
}
