/*
 * Lists Daily stock records with name, code, price and percent change. Each row looks up the
 * stock's StockInfo by code in the StockRepository singleton, whose type sets how many price
 * decimals appear; rows with no match are blanked. The change percent always uses two decimals and
 * its sign picks the text colour, while a zero price or zero change shows "--". Rows are recycled
 * through a holder kept in the view tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.text.DecimalFormat;
import java.util.List;

public class LimitUpListAdapter extends BaseAdapter {
    private List<Daily> items;
    private LayoutInflater inflater;
    /**
     * Swapped during each bind: the price may use three decimals, then the pattern is set back to
     * two before the change percent, so every bind starts from two decimals.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public LimitUpListAdapter(Context context, List<Daily> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
        LimitUpListViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_research_limitup,null);

            holder = new LimitUpListViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (LimitUpListViewHolder)convertView.getTag();
        }

        Daily daily = items.get(position);
        // Looked up on every bind; a code the repository does not know yields a blank row below.
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(daily.getStockCode());

        if(daily!=null && stockInfo != null){
            // price precision follows the stock's decimal digits
            if (stockInfo.getType() == 3) {
                decimalFormat = new DecimalFormat("#0.000");
            }
            else if (stockInfo.getType() == 2) {
                decimalFormat = new DecimalFormat("#0.00");
            }

            holder.stockNameText.setText(daily.getStockName());
            holder.stockCodeText.setText(daily.getStockCode());
            // A price of exactly zero is treated as no price and shown as "--".
            if (daily.getPrice() == 0) {
                holder.priceText.setText("--");
            }
            else {
                holder.priceText.setText(decimalFormat.format(daily.getPrice()));
            }

            // Without this reset a type 3 stock would leave three decimals for the change percent
            // and for later rows.
            decimalFormat = new DecimalFormat("#0.00");
            if (daily.getChangePercent() == 0) {
                holder.changeText.setText("--");
            }
            else {
                // For example 9.987 shows as "9.99%".
                holder.changeText.setText(decimalFormat.format(daily.getChangePercent()) + "%");
            }


            // Colour depends only on the sign; zero gets the neutral colour that matches its "--"
            // text.
            if (daily.getChangePercent() > 0) {
                holder.changeText.setTextColor(Color.parseColor("#f54a42"));
            }
            else if (daily.getChangePercent() < 0) {
                holder.changeText.setTextColor(Color.parseColor("#00bd6f"));
            }
            else {
                holder.changeText.setTextColor(Color.parseColor("#3f4851"));
            }
        }
        else {
            holder.stockNameText.setText("");
            holder.stockCodeText.setText("");
            holder.priceText.setText("");
            holder.changeText.setText("");
        }

        return convertView;
    }

    class LimitUpListViewHolder {
        TextView stockNameText;
        TextView stockCodeText;
        TextView priceText;
        TextView changeText;

        LimitUpListViewHolder(View view){
            stockNameText = (TextView)view.findViewById(R.id.stock_name);
            stockCodeText  = (TextView)view.findViewById(R.id.stock_code);
            priceText = (TextView)view.findViewById(R.id.price_text);
            changeText = (TextView)view.findViewById(R.id.zdf_text);
        }
    }
}
