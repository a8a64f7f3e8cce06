/*
 * Lists top-placement options, the days and price of each TopMoney.TopList, as single-choice rows.
 * selectPos holds the chosen index. A row tap stores it, redraws every row so only that row shows
 * the selected icon, and then reports the position to the listener. setSelectPos does not redraw,
 * so a host presetting the choice needs its own notify for it to show.
 */
package com.dorrivik.fabuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.listenter.OnItemPosClickListener;
import com.dorrivik.fabuhui.model.TopMoney;

import java.util.List;

public class ChooseMoneyAdapter extends BaseAdapter{

    private Context context;
    private List<TopMoney.TopList> mList;
    private OnItemPosClickListener onItemPosClickListener;
    /**
     * -1 matches no position, so no row starts selected.
     */
    private int selectPos=-1;

    public ChooseMoneyAdapter(Context context, List<TopMoney.TopList> mList) {
        this.context = context;
        this.mList = mList;
    }

    public OnItemPosClickListener getOnItemPosClickListener() {
        return onItemPosClickListener;
    }

    public void setOnItemPosClickListener(OnItemPosClickListener onItemPosClickListener) {
        this.onItemPosClickListener = onItemPosClickListener;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChooseMoneyHolder viewHolder=null;
        if (convertView==null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.item_money,parent,false);
            viewHolder=new ChooseMoneyHolder();
            viewHolder.tvContent= convertView.findViewById(R.id.tvContent);
            viewHolder.ivSelect= convertView.findViewById(R.id.ivSelect);
            viewHolder.linearItem= convertView.findViewById(R.id.linearItem);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ChooseMoneyHolder) convertView.getTag();
        }

        TopMoney.TopList topList = mList.get(position);
        // Example: topTime 7 and topMoney 10 give 置顶7天(收费10元).
        viewHolder.tvContent.setText("置顶"+topList.getTopTime()+"天(收费"+topList.getTopMoney()+"元)");
        // The icon is set in both branches, so a recycled row drops the previous selection mark.
        if (selectPos==position){
            viewHolder.ivSelect.setImageResource(R.mipmap.iv_money_select);
        }else{
            viewHolder.ivSelect.setImageResource(R.mipmap.iv_money_noselect);
        }
        viewHolder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos=position;
                // The redraw is requested before the host is told. The listener is called without
                // a null check, so it has to be set before any row is tapped.
                notifyDataSetChanged();
                onItemPosClickListener.onItemPosClickListener(position);
            }
        });

        return convertView;
    }

    class ChooseMoneyHolder{
        TextView tvContent;
        ImageView ivSelect;
        LinearLayout linearItem;
    }
}
