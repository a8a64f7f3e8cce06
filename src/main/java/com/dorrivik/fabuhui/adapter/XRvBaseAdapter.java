package com.dorrivik.fabuhui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the generic RecyclerView base used by MyMapAdapter.
 */
public class XRvBaseAdapter {

    /**
     * A list of T shown with one row layout per view type; subclasses name the layout and bind
     * the row through XRvViewHolder.getView.
     */
    public abstract static class XRvPureDataAdapter<T> extends RecyclerView.Adapter<XRvViewHolder> {

        protected List<T> mDatas = new ArrayList<>();

        public abstract int getItemLayout(int viewType);

        @Override
        public XRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
            return new XRvViewHolder(view);
        }

        @Override
        public abstract void onBindViewHolder(XRvViewHolder holder, int position);

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Appends data when isContinue, otherwise replaces the list with it; then redraws.
         */
        public void setDatas(List<T> data, boolean isContinue) {
            if (!isContinue) {
                mDatas.clear();
            }
            if (data != null) {
                mDatas.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks child views up by id once and keeps them.
     */
    public static class XRvViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> mViews = new SparseArray<>();

        public XRvViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
