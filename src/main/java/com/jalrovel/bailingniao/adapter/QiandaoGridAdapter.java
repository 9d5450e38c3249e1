/*
 * Backs a grid of sign-in reward tiers: each SignDay in the list becomes one cell showing its
 * consecutive-day threshold and its daily gold amount, with cells reused through a view holder
 * kept in each view's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.SignDay;

import java.util.List;

public class QiandaoGridAdapter extends BaseAdapter {
    private List<SignDay> rewards;
    private LayoutInflater inflater;

    public QiandaoGridAdapter(Context context, List<SignDay> rewards) {
        this.rewards = rewards;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QiandaoViewHolder holder;
        // A null convertView means no cell is free for reuse, so a new one is inflated and its
        // holder cached in the tag; otherwise the cached holder is read back and the findViewById
        // lookups are not repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_qiandao_grid, null);
            holder = new QiandaoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QiandaoViewHolder) convertView.getTag();
        }

        SignDay reward = rewards.get(position);
        // Null entries are skipped without touching the cell's text. For a day of 7 and gold of 5
        // the cell reads 连续签到7天 and 5金币/每天.
        if (reward != null) {
            holder.titleText.setText("连续签到"+reward.getDay()+"天");
            holder.subtitleText.setText(reward.getGold()+"金币/每天");
        }

        return convertView;
    }

    class QiandaoViewHolder {
        TextView titleText;
        TextView subtitleText;
        QiandaoViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.text1);
            subtitleText = (TextView) view.findViewById(R.id.text2);
        }
    }
}
