/*
 * Binds PriceLevel2 entries into rows of the list_item_stock_trade_wudang layout, showing each
 * level's label, price and compacted volume. Callers set the price format, a total height that
 * fixes each label's height, and a last price as text. getView reads all three on every bind, so a
 * change affects rows bound afterwards. Each level's price is colored by comparing it with that
 * last price.
 */
package com.jalrovel.bailingniao.trade.adapter;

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

public class WudangListAdapter extends BaseAdapter {

    private List<PriceLevel2> records;
    private LayoutInflater inflater;


    /**
     * Kept so that color resources can be resolved while rows are bound.
     */
    private Context context;


    public WudangListAdapter(Context context, List<PriceLevel2> records) {

        inflater = LayoutInflater.from(context);
        this.records = records;
        this.context = context;
    }

    /**
     * Defaults to three decimals; setPriceFormat replaces it for later binds.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.000");

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
    }

    /**
     * The total height shared by the rows; each label gets a fifth of it, so 500 gives 100 pixels
     * per label, and the default 0 gives labels no height.
     */
    private int height;

    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * Stored as text and parsed with Float.valueOf on each bind; null or non-numeric text throws,
     * and the coloring is skipped.
     */
    private String lastPrice;


    public void setLastPrice(String price) {
        this.lastPrice = price;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WudangViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stock_trade_wudang, null);

            holder = new WudangViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WudangViewHolder) convertView.getTag();
        }

        // The height is applied before the null check, so even a row for a null record gets it.
        holder.nameText.setHeight(height / 5);


        PriceLevel2 record = records.get(position);
        if (record != null) {

            holder.nameText.setText(record.getLabel());

            // A zero price is shown as "--" instead of a number.
            if (record.getPrice() != 0f) {
                holder.priceText.setText(priceFormat.format(record.getPrice()));
            } else {
                holder.priceText.setText("--");
            }

            holder.numText.setText(AppUtils.formatLongUnitsCompact(record.getVolume()));


            try {
                // A last price of 0 skips coloring, so the text keeps the color the recycled row
                // had. Otherwise a higher level price uses the red resource, a lower one the green
                // resource and an equal one stock_gary_text_color. A zero level price is then
                // forced to stock_gary_text_color, overriding the green it would get below a
                // positive last price.
                if (Float.valueOf(lastPrice) != 0f) {
                    if (record.getPrice() > Float.valueOf(lastPrice)) {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (record.getPrice() < Float.valueOf(lastPrice)) {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }

                    if (record.getPrice() == 0f) {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                // no usable last price: keep the current text color
            }


        }


        return convertView;
    }


    /**
     * Holds the child views found once per inflated row.
     */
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
