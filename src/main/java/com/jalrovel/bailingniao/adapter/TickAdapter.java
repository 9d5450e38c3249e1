/*
 * Binds TickItem entries to rows showing time, price, volume and a buy/sell marker. Volume and
 * marker take their color from the tick's bsType, and the price is colored against a
 * previous-close string that must be set via setPrevClose for price coloring to happen.
 * Backgrounds alternate in pairs of rows. priceFormat and prevClose are plain fields read at bind
 * time, so a change shows once the list redraws.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.TickItem;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class TickAdapter extends BaseAdapter {

    /**
     * Prints at least one integer digit and exactly two decimals, e.g. 0.5 as "0.50";
     * setPriceFormat replaces it for all later binds.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    private LayoutInflater inflater;
    private Context context;
    private List<TickItem> items;
    /**
     * Kept as raw text and parsed on each bind; null or non-numeric text throws inside getView's
     * try, so no price color is set.
     */
    private String prevClose;

    public TickAdapter(Context context, List<TickItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
    }

    public void setPrevClose(String prevClose) {
        this.prevClose = prevClose;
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
        TickViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stock_tick, null);
            holder = new TickViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TickViewHolder) convertView.getTag();
        }

        TickItem item = items.get(position);

        if (item != null) {
            holder.timeText.setText(item.getTime());
            // First set through formatLongUnits; when volume is positive it is overwritten below
            // with formatIntUnits, so this text remains only for zero or negative volume.
            holder.numText.setText(AppUtils.formatLongUnits(item.getVolume()));
            // bsType 0 shows a red "B", 1 a green "S", and any other value a gray "-"; the volume
            // text takes the same color as the marker.
            if (item.getBsType() == 0) {
                holder.numText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                holder.bsText.setText("B");
                holder.bsText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
            } else if (item.getBsType() == 1) {
                holder.numText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                holder.bsText.setText("S");
                holder.bsText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
            } else {
                holder.numText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                holder.bsText.setText("-");
                holder.bsText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            // A zero price clears priceText.
            if (item.getPrice() != 0) {
                holder.priceText.setText(priceFormat.format(item.getPrice()));
            } else {
                holder.priceText.setText("");
            }
            if (item.getVolume() > 0) {
                holder.numText.setText(AppUtils.formatIntUnits(item.getVolume()));
            }
            // Float.valueOf throws NumberFormatException for non-numeric text and
            // NullPointerException for null; the catch below swallows both and leaves priceText's
            // color as it was.
            try {
                float close = Float.valueOf(prevClose);
                float newprice = Float.valueOf(item.getPrice());
                // A zero close skips coloring; otherwise a price above close is red, below is
                // green and equal is gray, e.g. close 10.00 and price 10.02 give red.
                if (close != 0) {
                    if (newprice > close) {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (newprice < close) {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                // 遮蔽错误
            }
        }

        // Rows are striped in pairs: positions 0 and 1 white, 2 and 3 colored, 4 and 5 white
        // again; e.g. position 6 gives 6 % 4 = 2 and is colored. This runs for null entries too.
        if (position % 4 == 3 || position % 4 == 2) {
            holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.wudang_position_color));
        } else {
            holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    class TickViewHolder {
        TextView timeText;
        TextView priceText;
        TextView numText;
        TextView bsText;
        LinearLayout bgLayout;
        View divider;

        public TickViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.time_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            bsText = (TextView) view.findViewById(R.id.bs_text);
            bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout);
            divider = view.findViewById(R.id.line);
        }
    }
}
