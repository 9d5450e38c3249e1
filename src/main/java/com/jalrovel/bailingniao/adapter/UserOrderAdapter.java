/*
 * Binds Order records to rows showing name, start and end dates, a usage state and the amount.
 * Stored start and end timestamps are parsed with the full date-time pattern and reformatted to
 * date only. Rows are recycled through a holder in each view's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Order;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class UserOrderAdapter extends BaseAdapter {

    /**
     * Both formatters are public and static, so one instance of each is shared by every adapter
     * and by any other class that reads them.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<Order> orders;
    private LayoutInflater inflater;

    public UserOrderAdapter(Context context, List<Order> orders) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserOrderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_order, null);
            holder = new UserOrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserOrderViewHolder) convertView.getTag();
        }

        Order order = orders.get(position);
        if (order != null) {
            holder.nameText.setText(order.getName());

            // Both dates are blanked before parsing so a failed parse leaves them empty rather
            // than showing another order's dates on a recycled row; if only the end time fails,
            // the start date stays shown.
            holder.startText.setText("");
            holder.endText.setText("");
            try {
                // A stored value with a time of day is parsed in full and reformatted with
                // yyyy-MM-dd, so only its date part is shown.
                String startDate = dateFormat.format(dateTimeFormat.parse(order.getStartTime()));
                holder.startText.setText(startDate);

                String endDate = dateFormat.format(dateTimeFormat.parse(order.getEndTime()));
                holder.endText.setText(endDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only a status of exactly "1" reads 正在使用; every other value reads 已过期.
            if (order.getStatus().equals("1")) {
                holder.stateText.setText("正在使用");
            } else {
                holder.stateText.setText("已过期");
            }

            holder.priceText.setText(order.getMoney());
        }

        return convertView;
    }

    class UserOrderViewHolder {
        TextView nameText;
        TextView startText;
        TextView endText;
        TextView stateText;
        TextView priceText;

        UserOrderViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.name_text);
            startText = (TextView) view.findViewById(R.id.start_text);
            endText = (TextView) view.findViewById(R.id.end_text);
            stateText = (TextView) view.findViewById(R.id.state_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
        }
    }
}
