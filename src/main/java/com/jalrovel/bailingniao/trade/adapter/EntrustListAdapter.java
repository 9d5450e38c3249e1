/*
 * Binds a list of EntrustRecord entries into rows of the list_simulate_entrust_item layout,
 * reusing a recycled row through the EntrustViewHolder stored as its tag. For each entry, getView
 * builds an SZ- or SH-prefixed code from the exchange type and looks up StockInfo with it. It then
 * fills the status label, a time or date, the side, name, code, prices and volumes. The mode given
 * to the constructor chooses between the entrust time with per-status button colors (mode 0) and
 * the entrust date with one fixed button color. A tap on a row's button passes that row's position
 * to the IntCallback from setListener, if one is set.
 */
package com.jalrovel.bailingniao.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.jalrovel.bailingniao.trade.data.model.EntrustRecord;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EntrustListAdapter extends BaseAdapter {

    /**
     * Held by reference and read by getCount, getItem and getView; a null element makes getView
     * return the row without rebinding, so it keeps the content of its previous position.
     */
    private List<EntrustRecord> entries;
    private LayoutInflater inflater;


    /**
     * Read at tap time rather than at bind time; while it is null, button taps do nothing.
     */
    private IntCallback listener;


    public void setListener(IntCallback callback) {
        this.listener = callback;
    }


    /**
     * 0 selects the time-of-day display with button colors chosen by status; every other value
     * selects the date display with the #d5d5d5 button color.
     */
    private int mode;


    public EntrustListAdapter(Context context, List<EntrustRecord> entries, int mode) {

        this.entries = entries;
        this.mode = mode;


        inflater = LayoutInflater.from(context);
    }



    /**
     * These formatters are fields shared by all rows, and getView replaces priceFormat3 and
     * priceFormat2 while binding, so their state after a call is whatever the last bound row
     * chose.
     */
    private DecimalFormat priceFormat3 = new DecimalFormat("#0.000");
    private DecimalFormat priceFormat2 = new DecimalFormat("#0.00");
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the record when
        // the list changes.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is built only for a fresh inflation; a recycled view already carries one as its
        // tag.
        EntrustViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_simulate_entrust_item, null);

            holder = new EntrustViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EntrustViewHolder) convertView.getTag();
        }

        EntrustRecord entry = entries.get(position);

        if (entry != null) {
            // Stays null for exchange types other than 0 and 1, and that null goes to the lookup;
            // a null StockInfo only changes how the prices are formatted below.
            String code = null;
            if (entry.getExchangeType() == 0) {
                code = "SZ" + entry.getStockCode();
            } else if (entry.getExchangeType() == 1) {
                code = "SH" + entry.getStockCode();
            }
            StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(code);

            // An exception anywhere in this block skips every later binding in it. Those fields
            // then keep what the recycled view showed.
            try {

                // Statuses 0, 3 and 4 share one label, while 1, 2 and 5 each have their own; any
                // other status leaves the label the recycled row had.
                if (entry.getEntrustStatus() == 0) {
                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setText("撤单");
                } else if (entry.getEntrustStatus() == 1) {
                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setText("已撤");
                } else if (entry.getEntrustStatus() == 2) {
                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setText("已成");
                } else if (entry.getEntrustStatus() == 3) {
                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setText("撤单");
                } else if (entry.getEntrustStatus() == 4) {
                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setText("撤单");
                } else if (entry.getEntrustStatus() == 5) {
                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setText("废单");
                }

                if (this.mode == 0) {
                    // Concatenating with an empty string turns the numeric time into its decimal
                    // digits.
                    String time = entry.getEntrustTime() + "";

                    // the time comes as a number, so hours before 10 lose their leading zero
                    while (time.length() < 6) {
                        // For example, 93015 becomes "093015", which parses as HHmmss and shows as
                        // "09:30:15". Shorter values are padded to six digits too.
                        time = "0" + time;
                    }


                    // If parsing fails, the padded digits are shown as they are.
                    try {
                        holder.timeText.setText(timeFormat.format(compactTimeFormat.parse(String.valueOf(time))));
                    } catch (ParseException pe) {
                        holder.timeText.setText(time);
                    }

                    // The button color follows the label groups: 0, 3 and 4 get #f5443c, and 1, 2
                    // and 5 get #d5d5d5; any other status keeps the previous color.
                    if (entry.getEntrustStatus() == 0) {
                        ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#f5443c"));
                    } else if (entry.getEntrustStatus() == 1) {
                        ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#d5d5d5"));
                    } else if (entry.getEntrustStatus() == 2) {
                        ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#d5d5d5"));
                    } else if (entry.getEntrustStatus() == 3) {
                        ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#f5443c"));
                    } else if (entry.getEntrustStatus() == 4) {
                        ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#f5443c"));
                    } else if (entry.getEntrustStatus() == 5) {
                        ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#d5d5d5"));
                    }

                } else {

                    ((EntrustViewHolder) convertView.getTag()).removeBtn.setBackgroundColor(Color.parseColor("#d5d5d5"));

                    try {
                        // The date is expected as yyyyMMdd digits and is shown as yyyy-MM-dd;
                        // digits that do not parse are shown raw.
                        holder.timeText.setText(dateFormat.format(compactDateFormat.parse(String.valueOf(entry.getEntrustDate()))));
                    } catch (ParseException pe) {
                        holder.timeText.setText(String.valueOf(entry.getEntrustDate()));
                    }
                }
                holder.priceText.setText(priceFormat2.format(entry.getEntrustVol()));

                // Side 1 and side 0 each get their own label and background color; any other value
                // keeps what the recycled row showed.
                if (entry.getEntrustBs() == 1) {
                    ((EntrustViewHolder) convertView.getTag()).bsText.setText("买入");
                    ((EntrustViewHolder) convertView.getTag()).bsText.setBackgroundColor(Color.parseColor("#f24638"));
                } else if (entry.getEntrustBs() == 0) {
                    ((EntrustViewHolder) convertView.getTag()).bsText.setText("卖出");
                    ((EntrustViewHolder) convertView.getTag()).bsText.setBackgroundColor(Color.parseColor("#30a030"));
                }

                ((EntrustViewHolder) convertView.getTag()).nameText.setText(entry.getStockName());
                ((EntrustViewHolder) convertView.getTag()).codeText.setText(entry.getStockCode());

                // A nonzero price first gets three decimals and a zero price gets none, so zero
                // shows as "0元". A known StockInfo then overrides that choice: type 3 gives three
                // decimals and any other type gives two. For example, 12.5 for a stock whose type
                // is not 3 shows as "12.50元".
                if (entry.getEntrustPrice() != 0) {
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

                ((EntrustViewHolder) convertView.getTag()).priceText.setText(priceFormat3.format(entry.getEntrustPrice()) + "元");

                // The same selection is repeated for the business price. The two prices can
                // therefore differ in decimals only when StockInfo is null and exactly one of the
                // prices is zero.
                if (entry.getBusinessPrice() != 0) {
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
                ((EntrustViewHolder) convertView.getTag()).businessPriceText.setText(priceFormat3.format(entry.getBusinessPrice()) + "元");


                // Volumes are shown without decimals, so 1500 becomes "1500股". Because this
                // replaces the shared field, every later use of priceFormat2 in this method, from
                // the second bound row on, also formats with no decimals.
                priceFormat2 = new DecimalFormat("#0");

                ((EntrustViewHolder) convertView.getTag()).numText.setText(priceFormat2.format(entry.getEntrustVol()) + "股");
                ((EntrustViewHolder) convertView.getTag()).businessNumText.setText(priceFormat2.format(entry.getBusinessVol()) + "股");


            } catch (Exception e) {
                e.printStackTrace();
            }


            ((EntrustViewHolder) convertView.getTag()).removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, but the listener is read
                    // when the button is tapped, so a listener set after binding still receives
                    // taps.
                    if (listener != null) {
                        listener.onIndex(position);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Caches the row's child views, found once per inflation, so rebinding a recycled row does not
     * search the view tree again.
     */
    class EntrustViewHolder {
        TextView timeText;
        TextView bsText;
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView businessPriceText;
        TextView numText;
        TextView businessNumText;
        Button removeBtn;


        public EntrustViewHolder(View view) {
            bsText = (TextView) view.findViewById(R.id.bs_text);
            nameText = (TextView) view.findViewById(R.id.name_text);
            codeText = (TextView) view.findViewById(R.id.code_text);
            timeText = (TextView) view.findViewById(R.id.time_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            businessPriceText = (TextView) view.findViewById(R.id.businessPrice_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            businessNumText = (TextView) view.findViewById(R.id.businessnum_text);
            removeBtn = (Button) view.findViewById(R.id.remove_btn);
        }


    }
}
