/*
 * Binds BusinessRecord entries into rows of the list_simulate_trade_item layout, reusing a
 * recycled row through the TradeViewHolder stored as its tag. Each row finds StockInfo from an SZ-
 * or SH-prefixed code. It then shows the name, code, side, business price, volume, an amount equal
 * to price times volume, and a time or date. The constructor's mode decides that last column: 0
 * shows the business time under a title set here, and any other value shows the business date. No
 * click handling is attached to the rows.
 */
package com.jalrovel.bailingniao.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.trade.data.model.BusinessRecord;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradeListAdapter extends BaseAdapter {

    /**
     * Held by reference; a null element makes getView return the row as it was.
     */
    private List<BusinessRecord> records;
    private LayoutInflater inflater;
    /**
     * 0 selects the business time of day; any other value selects the business date.
     */
    private int mode;


    public TradeListAdapter(Context context, List<BusinessRecord> records, int mode) {

        this.records = records;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Shared by all rows; getView replaces both DecimalFormat fields while binding each row.
     */
    private DecimalFormat priceFormat3 = new DecimalFormat("#0.000");
    private DecimalFormat priceFormat2 = new DecimalFormat("#0.00");
    private SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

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

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_simulate_trade_item, null);

            holder = new TradeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TradeViewHolder) convertView.getTag();
        }

        BusinessRecord record = records.get(position);
        if (record != null) {

            String code = null;
            if (record.getExchangeType() == 0) {
                code = "SZ" + record.getStockCode();
            } else if (record.getExchangeType() == 1) {
                code = "SH" + record.getStockCode();
            }
            // An exchange type other than 0 or 1 passes a null code, and a null result selects
            // three decimals below.
            StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(code);
            try {
                holder.nameText.setText(record.getStockName());
                holder.codeText.setText(record.getStockCode());
                // Side 1 and side 0 get their own label and text color; any other value keeps what
                // the recycled row showed.
                if (record.getEntrustBs() == 1) {
                    holder.bsText.setText("买入");
                    holder.bsText.setTextColor(Color.parseColor("#d6200b"));
                } else if (record.getEntrustBs() == 0) {
                    holder.bsText.setText("卖出");
                    holder.bsText.setTextColor(Color.parseColor("#208621"));
                }

                // A known stock sets priceFormat3 by its type. Otherwise three decimals are
                // used.
                if (stockInfo != null) {
                    if (stockInfo.getType() == 3) {
                        priceFormat3 = new DecimalFormat("#0.000");
                    } else {
                        priceFormat3 = new DecimalFormat("#0.00");
                    }
                } else {
                    priceFormat3 = new DecimalFormat("#0.000");
                }

                // A zero price is written directly as "0元" without formatting. For example, 10.456
                // for a stock whose type is not 3 shows as "10.46元".
                if (record.getBusinessPrice() != 0) {
                    holder.priceText.setText(priceFormat3.format(record.getBusinessPrice()) + "元");
                } else {
                    holder.priceText.setText("0元");
                }
                // The volume is shown with no decimals and the 股 suffix.
                priceFormat2 = new DecimalFormat("#0");
                holder.volText.setText(priceFormat2.format(record.getBusinessVol()) + "股");


                // The amount is price times volume with two decimals, so 10.5 × 200 gives
                // "2100.00元"; if either value is zero, "0元" is written directly.
                if (record.getBusinessVol() != 0 && record.getBusinessPrice() != 0) {
                    priceFormat2 = new DecimalFormat("#0.00");
                    holder.amountText.setText(priceFormat2.format(record.getBusinessPrice() * record.getBusinessVol()) + "元");
                } else {
                    holder.amountText.setText("0元");
                }

                if (this.mode == 0) {
                    // The title is set only in mode 0; other modes leave the one from the layout
                    // or the recycled row.
                    holder.timeTitleText.setText("成交时间");
                    // Only one zero is prepended, so 93015 becomes "093015" and shows as
                    // "09:30:15". A parse failure here or in the date branch is caught by the
                    // outer block, and the time text from the recycled row stays.
                    String time = String.valueOf(record.getBusinessTime());

                    // the time comes as a number, so hours before 10 lose their leading zero
                    if (time.length() < 6) {
                        time = "0" + time;
                    }

                    Date timeDate = compactTimeFormat.parse(String.valueOf(time));

                    String timeStr = timeFormat.format(timeDate);

                    holder.timeText.setText(timeStr);

                } else {
                    // The date is expected as yyyyMMdd digits and is shown as yyyy-MM-dd.
                    holder.timeText.setText(dateFormat.format(compactDateFormat.parse(String.valueOf(record.getBusinessDate()))));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return convertView;
    }


    /**
     * Holds the child views found once per inflated row, so rebinding skips the lookups.
     */
    class TradeViewHolder {


        TextView timeTitleText;
        TextView nameText;
        TextView codeText;
        TextView bsText;
        TextView priceText;
        TextView volText;
        TextView amountText;
        TextView timeText;

        public TradeViewHolder(View view) {


            timeText = (TextView) view.findViewById(R.id.time_text);
            nameText = ((TextView) view.findViewById(R.id.name_text));
            codeText = (TextView) view.findViewById(R.id.code_text);
            bsText = (TextView) view.findViewById(R.id.bs_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            volText = (TextView) view.findViewById(R.id.vol_text);
            amountText = ((TextView) view.findViewById(R.id.amount_text));
            timeTitleText = ((TextView) view.findViewById(R.id.time_title_text));
        }
    }
}
