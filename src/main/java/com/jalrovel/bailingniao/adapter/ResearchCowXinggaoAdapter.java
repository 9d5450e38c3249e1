/*
 * Binds Daily records to item_research_cow_xinggao rows showing the stock name, code, price and
 * change percentage. getView reuses recycled rows through a CowXinggaoViewHolder tag. It picks the
 * price precision from the stock type in StockRepository and prints the change percentage with two
 * decimals, coloured by its sign.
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

public class ResearchCowXinggaoAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<Daily> items;

    private int selected;

    /**
     * Shared by every row. It holds three decimals only between a type 3 lookup and the reset
     * after the price.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public ResearchCowXinggaoAdapter(Context context, List<Daily> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates only when no recycled view is given; otherwise the holder comes back from the view
     * tag and its cells are filled again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CowXinggaoViewHolder mholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_research_cow_xinggao,null);
            mholder = new CowXinggaoViewHolder(convertView);
            convertView.setTag(mholder);
        }
        else{
            mholder = (CowXinggaoViewHolder) convertView.getTag();
        }
        Daily item = items.get(position);
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(item.getStockCode());
        // If StockRepository does not know the code, the row is still bound and the price
        // uses two decimals.
        if(item != null ){
        	// price precision follows the stock's decimal digits
        	if(stockInfo != null && stockInfo.getType() == 3){
        		// Example: a type 3 stock priced 1.2345 shows "1.234" (the default half-even
        		// rounding), and a type 2 stock shows "1.23".
        		decimalFormat = new DecimalFormat("#0.000");
        	}
        	else if(stockInfo != null && stockInfo.getType() == 2){
        		decimalFormat = new DecimalFormat("#0.00");
        	}
            mholder.stockName.setText(item.getStockName());
            mholder.stockCode.setText(item.getStockCode());
            if(item.getChangePercent()>0){
                mholder.zdf.setTextColor(Color.parseColor("#f54a42"));
            }else if(item.getChangePercent()<0){
                mholder.zdf.setTextColor(Color.parseColor("#00bd6f"));
            }else{
                mholder.zdf.setTextColor(Color.parseColor("#3f4851"));
            }
            // A price of zero or below shows "--" instead of a formatted number.
            if(item.getPrice()<=0){
                mholder.price.setText("--");
            }else{
                mholder.price.setText(decimalFormat.format(item.getPrice()));
            }
            // Reset before the percentage, so a change of -1.005 shows with two decimals and later
            // rows start from "#0.00".
            decimalFormat = new DecimalFormat("#0.00");
            mholder.zdf.setText(decimalFormat.format(item.getChangePercent())+"%");
        }

        return convertView;
    }

    /**
     * Finds the four cells once per inflated row, so recycled rows skip the lookups.
     */
    class CowXinggaoViewHolder{

        TextView stockName;
        TextView stockCode;
        TextView price;
        TextView zdf;

        CowXinggaoViewHolder(View v){
            stockName = (TextView) v.findViewById(R.id.stock_name);
            stockCode = (TextView) v.findViewById(R.id.stock_code);
            price = (TextView) v.findViewById(R.id.price_text);
            zdf = (TextView) v.findViewById(R.id.zdf_text);
        }
    }
}
