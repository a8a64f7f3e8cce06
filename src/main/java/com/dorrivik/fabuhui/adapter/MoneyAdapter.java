/*
 * Lists wallet balance entries in a RecyclerView, writing each WalletBean.BalanceDetail's time,
 * amount and description into an item_money_list row. The adapter keeps the caller's list by
 * reference, and its rows have no click handling.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.model.WalletBean;

import java.util.List;

public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyViewHolder> {

    private Context context;
    private List<WalletBean.BalanceDetail> mList;

    public MoneyAdapter(Context context, List<WalletBean.BalanceDetail> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public MoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_money_list, parent, false);
        MoneyViewHolder viewHolder = new MoneyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MoneyViewHolder viewHolder, final int position) {
        // Binds the three values with no null fallbacks, so each getter's result goes straight to
        // setText.
        WalletBean.BalanceDetail moneyList = mList.get(position);
        viewHolder.mMoneyTime.setText(moneyList.getTime());
        viewHolder.mMoney.setText(moneyList.getMoney());
        viewHolder.mMoneyContent.setText(moneyList.getContent());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 :mList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MoneyViewHolder extends RecyclerView.ViewHolder {

        TextView mMoneyTime;
        TextView mMoney;
        TextView mMoneyContent;

        /**
         * Looks up the three text views once per holder; every bind then reuses them.
         */
        public MoneyViewHolder(View itemView) {
            super(itemView);
            mMoney = itemView.findViewById(R.id.text_item_money_dec);
            mMoneyContent = itemView.findViewById(R.id.text_item_money_dec_content);
            mMoneyTime = itemView.findViewById(R.id.text_item_money_dec_time);
        }
    }
}
