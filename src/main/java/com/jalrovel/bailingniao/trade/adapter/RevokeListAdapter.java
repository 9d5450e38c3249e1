/*
 * Binds EntrustDetailRecord entries into rows of the list_simulate_revoke_item layout, reusing a
 * recycled row through the RevokeViewHolder stored as its tag. For each record, getView builds an
 * SZ- or SH-prefixed code from the exchange type to find StockInfo. It then shows the date, time,
 * name, code, entrust price, volume and a button label that depends on the side. A tap on the
 * button passes the row position to the IntCallback from setListener, when one is set.
 */
package com.jalrovel.bailingniao.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.trade.data.model.EntrustDetailRecord;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RevokeListAdapter extends BaseAdapter {

    /**
     * Held by reference; a null element makes getView return the row unchanged, showing its
     * previous content.
     */
    private List<EntrustDetailRecord> records;
    private LayoutInflater inflater;

    /**
     * Read when a button is tapped, not when the row is bound; while it is null, taps do nothing.
     */
    IntCallback listener;

    public void setListener(IntCallback callback) {
        this.listener = callback;
    }


    public RevokeListAdapter(Context context, List<EntrustDetailRecord> records) {

        this.records = records;


        inflater = LayoutInflater.from(context);
    }

    /**
     * Shared by all rows: priceFormat3 is replaced on each bind, while volumeFormat keeps the
     * pattern it was created with.
     */
    private DecimalFormat priceFormat3 = new DecimalFormat("#0.000");
    private DecimalFormat priceFormat2 = new DecimalFormat("#0.00");
    private DecimalFormat volumeFormat = new DecimalFormat("#0");
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        RevokeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_simulate_revoke_item, null);

            holder = new RevokeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RevokeViewHolder) convertView.getTag();
        }

        EntrustDetailRecord record = records.get(position);
        if (record != null) {
            String code = null;
            if (record.getExchangeType() == 0) {
                code = "SZ" + record.getStockCode();
            } else if (record.getExchangeType() == 1) {
                code = "SH" + record.getStockCode();
            }
            // An exchange type other than 0 or 1 sends a null code to the lookup; when StockInfo
            // is null, the number of decimals depends only on whether the price is zero.
            StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(code);
            // The date is parsed first. If the date or time fails, its raw value is shown and the
            // rest of the row is still rebound.
            try {
                try {
                    holder.dataText.setText(dateFormat.format(compactDateFormat.parse(String.valueOf(record.getEntrustDate()))));
                } catch (Exception e) {
                    holder.dataText.setText(String.valueOf(record.getEntrustDate()));
                    e.printStackTrace();
                }
                // Only a five-digit time gets a leading zero, so 93015 becomes "093015" and shows
                // as "09:30:15"; shorter values are not padded.
                String time = String.valueOf(record.getEntrustTime());
                // the time comes as a number, so hours before 10 lose their leading zero
                if (time.length() == 5) {
                    time = "0" + time;
                }
                try {
                    holder.timeText.setText(timeFormat.format(compactTimeFormat.parse(time)));
                } catch (Exception e) {
                    holder.timeText.setText(time);
                    e.printStackTrace();
                }


                holder.nameText.setText(record.getStockName());
                holder.codeText.setText(record.getStockCode());

                // A nonzero price gets three decimals and zero gets none, and a known StockInfo
                // overrides this with three decimals for type 3 and two otherwise. For example,
                // 8.2 for a type-3 stock shows as "8.200", with no unit suffix in this adapter.
                if (record.getEntrustPrice() != 0) {
                    priceFormat3 = new DecimalFormat("#0.000");
                } else {
                    priceFormat3 = new DecimalFormat("#0");
                }

                if (stockInfo != null) {
                    if (stockInfo.getType() == 3) {
                        priceFormat3 = new DecimalFormat("#0.000");
                    } else {
                        priceFormat3 = new DecimalFormat("#0.00");
                    }
                }
                holder.priceText.setText(priceFormat3.format(record.getEntrustPrice()));


                if (record.getEntrustVol() != 0) {
                    priceFormat2 = new DecimalFormat("#0.00");
                } else {
                    priceFormat2 = new DecimalFormat("#0");
                }
                // The volume always uses volumeFormat, so it is shown with no decimals.
                holder.numText.setText(volumeFormat.format(record.getEntrustVol()));
                // Sides 0 and 1 get different button labels; any other value keeps the label from
                // the recycled row.
                if (record.getEntrustBs() == 0) {
                    holder.revokeBtn.setText("卖出撤销");
                } else if (record.getEntrustBs() == 1) {
                    holder.revokeBtn.setText("买入撤销");
                }

                holder.revokeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed when the row is bound, and the listener is looked
                        // up when the button is tapped.
                        if (listener != null) {
                            listener.onIndex(position);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return convertView;
    }


    /**
     * Caches the child views of one inflated row so that rebinding it skips the lookups.
     */
    class RevokeViewHolder {

        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView numText;
        Button revokeBtn;
        TextView dataText;
        TextView timeText;

        public RevokeViewHolder(View view) {
            dataText = (TextView) view.findViewById(R.id.data_text);
            timeText = (TextView) view.findViewById(R.id.time_text);
            nameText = (TextView) view.findViewById(R.id.name_text);
            codeText = (TextView) view.findViewById(R.id.code_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            revokeBtn = (Button) view.findViewById(R.id.revoke_btn);
        }

    }
}
