/*
 * Shows VIP payment options as rows with name, price and duration, and highlights one selected
 * row. The selected index lives in the adapter: setSelectedPosition changes it and asks the list
 * to redraw, and getView compares each row's position against it.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.DescriptionItem;

import java.util.List;

public class VipPayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DescriptionItem> items;
    /**
     * Starts at 0 by Java default, so the first row is highlighted until setSelectedPosition is
     * called; an index outside the list highlights no row.
     */
    private int selectedPosition;

    public VipPayAdapter(Context context, List<DescriptionItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row's views are
        // found again and its background and colors are set from scratch.
        convertView = inflater.inflate(R.layout.item_pay_vip, null);

        TextView moneyText = (TextView) convertView.findViewById(R.id.money_text);
        TextView timeText = (TextView) convertView.findViewById(R.id.time_text);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);

        DescriptionItem item = items.get(position);
        if (item != null) {
            moneyText.setText(item.getPrice()+"元");
            timeText.setText(item.getTime()+"个月");
            ((TextView) convertView.findViewById(R.id.name_text)).setText(item.getName());
        }

        // The selected row gets the select background and matching text colors; every other row
        // gets the normal background and its own money and time colors.
        if (position == selectedPosition) {
            layout.setBackgroundResource(R.drawable.bg_vip_pay_select_style);
            moneyText.setTextColor(Color.parseColor("#ffffff"));
            timeText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            layout.setBackgroundResource(R.drawable.bg_vip_pay_normal_style);
            moneyText.setTextColor(Color.parseColor("#ff5558"));
            timeText.setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }
}
