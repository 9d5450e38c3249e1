/*
 * Binds PriceLevel2 entries to order-book rows showing a label, price and volume, with the price
 * colored against a previous-close string. Each name cell's height comes from a caller-set total
 * via rowHeight / 5, so an unset rowHeight gives cells of height 0. Rows alternate white and
 * colored backgrounds one at a time. All setters only store values that getView reads on each
 * bind.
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
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 五档行情适配器
 */
public class WudangAdapter extends BaseAdapter {

    /**
     * Prints at least one integer digit and two decimals; setPriceFormat replaces it for all later
     * binds.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    private LayoutInflater inflater;
    private Context context;
    private List<PriceLevel2> items;
    private String prevClose;
    /**
     * Total height in pixels split over five rows; integer division gives each name cell an exact
     * height, e.g. 253 gives 50 and an unset value gives 0.
     */
    private int rowHeight;

    public WudangAdapter(Context context, List<PriceLevel2> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setPrevClose(String prevClose) {
        this.prevClose = prevClose;
    }

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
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
        WudangViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stock_wudang, null);
            holder = new WudangViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WudangViewHolder) convertView.getTag();
        }
        // Applied on every bind, recycled rows included, so a later setRowHeight takes effect on
        // the next redraw.
        holder.nameText.setHeight(rowHeight / 5);

        PriceLevel2 item = items.get(position);

        if (item != null) {
            holder.nameText.setText(item.getLabel());
            // A zero price clears priceText.
            if (item.getPrice() != 0) {
                holder.priceText.setText(priceFormat.format(item.getPrice()));
            } else {
                holder.priceText.setText("");
            }
            // Volume is formatted even when the price is zero, so an empty level still shows
            // volume text.
            holder.numText.setText(AppUtils.formatIntUnits(item.getVolume()));
            try {
                // Parsing happens inside the try, so a null or bad prevClose gives gray
                // text.
                float close = Float.valueOf(prevClose);
                // The comparisons parse prevClose again and give red above, green below and gray
                // when equal; e.g. close 10.00 and level price 9.98 give green. A close of 0 skips
                // all coloring.
                if (close != 0) {
                    if (item.getPrice() > Float.valueOf(prevClose)) {
                        // 当前价比收盘价高
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (item.getPrice() < Float.valueOf(prevClose)) {
                        // 当前价比收盘价低
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }

                    // A zero price, shown as empty text above, is forced back to gray after the
                    // comparison, since 0 falls below any positive close and would otherwise turn
                    // green.
                    if (item.getPrice() == 0) {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                // 遮蔽错误
                holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
        }

        // Even positions are white and odd positions colored, e.g. position 3 is colored.
        if (position % 2 == 0) {
            holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.wudang_position_color));
        }

        return convertView;
    }

    class WudangViewHolder {
        TextView nameText;
        TextView priceText;
        TextView numText;
        LinearLayout bgLayout;

        public WudangViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.name_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout);
        }
    }
}
