/*
 * Shows index quotes in list rows: the name comes from StockRepository by full code, change and
 * change percent are computed from previous close and price, and the value from getChange goes in
 * priceText. Rows are recycled with an IndexQuoteHolder kept as the view's tag. Each computed
 * field has its own try block, so bad data shows "--" while the rest still renders.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.List;

public class IndexQuoteAdapter extends BaseAdapter {

    private List<StockQuote> stockList;

    private Context context;
    private LayoutInflater inflater;

    public IndexQuoteAdapter(Context context, List<StockQuote> list) {
        this.context = context;
        stockList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stockList.size();
    }

    @Override
    public Object getItem(int position) {
        return stockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IndexQuoteHolder holder;

        // The holder is created only for a newly inflated row; recycled rows fetch theirs from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hq_zs_view, null);
            holder = new IndexQuoteHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IndexQuoteHolder) convertView.getTag();
        }

        StockQuote item = stockList.get(position);

        if (item != null) {
            // Looked up by full code. If there is no match, the name text shows "--".
            StockInfo info = StockRepository.getInstance().findByFullCode(item.getCode());

            if (info != null) {
                holder.nameText.setText(info.getName());
            } else {
                holder.nameText.setText("--");
            }

            try {
                float preClose = Float.valueOf(item.getPreClose());
                float close = Float.valueOf(item.getPrice());
                // A zero previous close or price counts as missing data, which also prevents
                // dividing by zero below.
                if (preClose == 0 || close == 0) {
                    holder.changeText.setText("--");
                    holder.changePercentText.setText("--");
                } else {
                    // Worked example: preClose 3000 and price 3030 give change 30 and
                    // (30/3000)*100 = 1 before twoDecimalFormat and the "%" suffix. Positive
                    // values color both texts red, negative ones green, and zero
                    // stock_gary_text_color.
                    double change = close - preClose;
                    holder.changeText.setText(AppConstants.twoDecimalFormat.format(change));
                    holder.changePercentText.setText(AppConstants.twoDecimalFormat.format((change / preClose ) * 100f) + "%");

                    if (change > 0) {
                        holder.changeText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                        holder.changePercentText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (change < 0) {
                        holder.changeText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                        holder.changePercentText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        holder.changeText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                        holder.changePercentText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                holder.changeText.setText("--");
               holder.changePercentText.setText("--");
            }

            // priceText shows the quote's getChange value, not its price. A "+" is prepended when
            // the value is positive, and the same red, green or gary color rule applies.
            try {
                float change = Float.valueOf(item.getChange());
                if (change > 0) {
                    holder.priceText.setText("+" + AppUtils.formatFloatUnits(change));
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                } else if (change < 0) {
                    holder.priceText.setText(AppUtils.formatFloatUnits(change));
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                } else {
                    holder.priceText.setText(AppUtils.formatFloatUnits(change));
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                holder.priceText.setText("--");
            }

        }

        return convertView;
    }

    /**
     * Caches the four TextViews of one inflated row.
     */
    class IndexQuoteHolder {
        TextView nameText,  priceText, changeText, changePercentText;

        public IndexQuoteHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.name_text);
            priceText = (TextView) convertView.findViewById(R.id.price_text);
            changeText = (TextView)convertView.findViewById(R.id.zd_text);
            changePercentText = (TextView) convertView.findViewById(R.id.zdf_text);
        }
    }

}
