/*
 * Base list adapter that gives each item one row from item_choose_text, reusing recycled rows and
 * filling the row's TextView with whatever the subclass's text method returns for that item.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;

import java.util.List;

/**
 * One line of text per item, for the Choose*Dialogs. Rows take no clicks; the dialog's ListView
 * handles them.
 */
public abstract class ChooseTextAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> mList;

    public ChooseTextAdapter(Context context, List<T> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Called on every bind, including when a recycled row is filled for a different item.
     */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        // A null list counts as no rows, so ListView never asks getItem or getView for any
        // position.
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
        // A recycled row already has the right layout, so only its text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_choose_name)).setText(text(mList.get(position)));
        return convertView;
    }
}
