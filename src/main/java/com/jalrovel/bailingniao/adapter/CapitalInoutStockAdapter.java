/*
 * Fills one simple list row per StockQuote with its name, code, price and the value from
 * getChange. Rows are reused through an InoutStockHolder kept as the view's tag. The change value
 * is colored red when positive, green when negative and stock_gary_text_color at zero. Price and
 * change each fall back to "--" on their own when parsing fails.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.List;

public class CapitalInoutStockAdapter extends BaseAdapter {

    private List<StockQuote> capitalList;
    private Context context;
    private LayoutInflater inflater;

    public CapitalInoutStockAdapter(Context context, List<StockQuote> list) {
        this.capitalList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return capitalList.size();
    }

    @Override
    public Object getItem(int index) {
        return capitalList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        InoutStockHolder holder;

        // A holder is built only for a newly inflated row; recycled rows get theirs back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_capital_inout_stock_item, null);
            holder = new InoutStockHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InoutStockHolder) convertView.getTag();
        }

        StockQuote item = capitalList.get(position);

        if (item != null) {

            holder.stockName.setText(item.getName());
            holder.stockCode.setText(item.getCode());

            // Float.valueOf throws on null or non-numeric text, which lands in the catch and shows
            // "--" in grey. For example, "-3.2" parses to -3.2 and is shown in green.
            try {
                float amount = Float.valueOf(item.getChange());
                holder.stockAmount.setText(AppUtils.formatFloatUnits(amount));
                if (amount > 0) {
                    holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                } else if (amount < 0) {
                    holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                } else {
                    holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                holder.stockAmount.setText("--");
                holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }

            try {
                float price = Float.valueOf(item.getPrice());
                // A zero price counts as missing and shows "--", unlike the change value above,
                // where zero is printed.
                if (price != 0)
                    holder.stockPrice.setText(AppUtils.formatFloatUnits(price));
                else
                    holder.stockPrice.setText("--");
            } catch (Exception e) {
                holder.stockPrice.setText("--");
            }

        }

        return convertView;
    }

    /**
     * Holds the four TextViews, looked up once per inflated row.
     */
    public class InoutStockHolder {
        TextView stockName, stockCode, stockPrice, stockAmount;

        public InoutStockHolder(View convertView) {
            stockName = (TextView) convertView.findViewById(R.id.stock_name);
            stockCode = (TextView) convertView.findViewById(R.id.stock_code);
            stockPrice = (TextView) convertView.findViewById(R.id.stock_price);
            stockAmount = (TextView) convertView.findViewById(R.id.stock_amout);
        }
    }
}
