/*
 * Binds Daily records to item_research_cow_dijia rows showing the stock name, code, ssPrice, price
 * and change percentage. getView reuses recycled rows through a CowDijiaViewHolder tag. It takes
 * the precision for both ssPrice and price from the stock type in StockRepository, then resets the
 * format to two decimals for the change percentage, which is coloured by its sign.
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

public class ResearchCowDijiaAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<Daily> items;

    private int selected;

    /**
     * Shared by every row: it holds three decimals only between a type 3 lookup and the reset
     * after the price.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public ResearchCowDijiaAdapter(Context context, List<Daily> items){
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
     * tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CowDijiaViewHolder mholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_research_cow_dijia,null);
            mholder = new CowDijiaViewHolder(convertView);
            convertView.setTag(mholder);
        }
        else{
            mholder = (CowDijiaViewHolder) convertView.getTag();
        }
        Daily item = items.get(position);
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(item.getStockCode());
        
        // If StockRepository does not know the code, the row is still bound with two decimals.
        if(item != null){
        	// price precision follows the stock's decimal digits
        	if(stockInfo != null && stockInfo.getType() == 3){
        		// Example: a type 3 stock with ssPrice 5.6789 and price 5.7012 shows "5.679" and
        		// "5.701".
        		decimalFormat = new DecimalFormat("#0.000");
        	}
        	else if(stockInfo != null && stockInfo.getType() == 2){
        		decimalFormat = new DecimalFormat("#0.00");
        	}
            mholder.stockName.setText(item.getStockName());
            mholder.stockCode.setText(item.getStockCode());
            // ssPrice uses the same precision as the price but is formatted even at zero or below,
            // so 0 shows "0.00" for a two-decimal stock.
            mholder.ssPrice.setText(decimalFormat.format(item.getSsPrice()));
            if(item.getChangePercent()>0){
                mholder.zdf.setTextColor(Color.parseColor("#f54a42"));
            }else if(item.getChangePercent()<0){
                mholder.zdf.setTextColor(Color.parseColor("#00bd6f"));
            }else{
                mholder.zdf.setTextColor(Color.parseColor("#3f4851"));
            }
            // Only the price cell has this guard: zero or below shows "--".
            if(item.getPrice()<=0){
                mholder.price.setText("--");
            }else{
                mholder.price.setText(decimalFormat.format(item.getPrice()));
            }
            // Reset before the percentage, so a change of 0.456 shows "0.46%" and the next row
            // starts from two decimals.
            decimalFormat = new DecimalFormat("#0.00");
            mholder.zdf.setText(decimalFormat.format(item.getChangePercent())+"%");
        }

        return convertView;
    }

    /**
     * Finds the five cells once per inflated row.
     */
    class CowDijiaViewHolder{

        TextView stockName;
        TextView stockCode;
        TextView price;
        TextView zdf;
        TextView ssPrice;

        CowDijiaViewHolder(View v){
            stockName = (TextView) v.findViewById(R.id.stock_name);
            stockCode = (TextView) v.findViewById(R.id.stock_code);
            price = (TextView) v.findViewById(R.id.price_text);
            zdf = (TextView) v.findViewById(R.id.zdf_text);
            ssPrice = (TextView) v.findViewById(R.id.ssprice_text);
        }
    }
}
