/*
 * Binds a list of StockQuote entries to rows of a horizontally scrolling quote table, one row per
 * list index. getView inflates or recycles a row, caches its cells in a StockQuoteViewHolder
 * stored as the view's tag, and fills each cell by parsing the quote's string fields, showing "--"
 * for zero or unparsable values. Price and percent change are colored red, green or gray by
 * comparing the latest price with the previous close. Every cell forwards taps to the IntCallback
 * given to setListener, passing the row position, and each newly inflated row's scroll view is
 * handed to the BaseActivity.
 */
package com.jalrovel.bailingniao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.BaseScrollView;

import java.util.List;

public class StockQuoteAdapter2 extends BaseAdapter {

    /**
     * Stored as passed and read live by getCount and getView, so the caller changes this list and
     * then notifies the adapter to refresh rows.
     */
    private List<StockQuote> items;
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Package-private and null until setListener is called; every click handler checks for null
     * first, so taps do nothing without a listener.
     */
    IntCallback listener;

    public StockQuoteAdapter2(BaseActivity activity, List<StockQuote> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are just positions, so an id follows the slot rather than the quote when entries are
        // inserted or removed.
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StockQuoteViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the layout's root are not
            // applied at inflate time.
            convertView = inflater.inflate(R.layout.list_item_zd, null);
            holder = new StockQuoteViewHolder(convertView);
            // Runs only when a row is first inflated; a recycled row already handed its scroll
            // view over, so each scroll view reaches the activity once.
            activity.addScrollView(holder.scrollView);
            convertView.setTag(holder);
        } else {
            holder = (StockQuoteViewHolder) convertView.getTag();
        }
        // Hidden again on every bind, including recycled rows, although its text is still filled
        // in further down.
        holder.hslText.setVisibility(View.GONE);

        // A null entry skips all binding and listener setup for this row.
        final StockQuote item = items.get(position);

        if (item != null) {
            holder.stockName.setText(item.getName());
            holder.stockCode.setText(item.getCode());
            // 价格为0时显示--
            try {
                // A null or non-numeric string throws and lands in the catch, which sets all four
                // price cells to "--".
                float preClose = Float.valueOf(item.getPreClose());
                float price = Float.valueOf(item.getPrice());
                // Zero in either value means no usable quote: price, change and percent show "--"
                // and the price and percent turn gray, while closeText is decided separately
                // below.
                if (preClose == 0 || price == 0) {
                    holder.priceText.setText("--");
                    holder.zdfText.setText("--");
                    holder.zdText.setText("--");
                    holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    // Example: preClose 10.0 and price 10.5 give d = 0.5 and a percent of 0.5 /
                    // 10.0 * 100 = 5, which twoDecimalFormat renders before "%" is appended; the d
                    // > 0 branch then colors it red.
                    double d = price - preClose;
                    holder.priceText.setText(AppUtils.formatFloatUnits(price));
                    holder.zdfText.setText(AppConstants.twoDecimalFormat.format(d / preClose * 100) + "%");
                    holder.zdText.setText(AppUtils.formatDoubleUnitsTwoDec(d));

                    // Only the price and percent cells are colored; zdText's color is not set in
                    // any branch.
                    if (d > 0) {
                        holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                        holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (d < 0) {
                        holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                        holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                        holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
                // The previous close is shown whenever it is nonzero, even when the latest price
                // is 0 and the other price cells show "--".
                if (preClose != 0) {
                    holder.closeText.setText(AppUtils.formatFloatUnits(preClose));
                } else {
                    holder.closeText.setText("--");
                }
            } catch (Exception exception) {
                holder.priceText.setText("--");
                holder.zdfText.setText("--");
                holder.closeText.setText("--");
                holder.zdText.setText("--");
                holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }

            // Open, high and low each sit in their own try block, so one bad field turns only its
            // own cell into "--"; a value of exactly 0 is also shown as "--".
            try {
                double open = Double.valueOf(item.getOpen());
                if (open != 0) {
                    holder.openText.setText(AppUtils.formatDoubleUnitsTwoDec(open));
                } else {
                    holder.openText.setText("--");
                }
            } catch (Exception exception) {
                holder.openText.setText("--");
            }

            try {
                double max = Double.valueOf(item.getHigh());
                if (max != 0) {
                    holder.maxText.setText(AppUtils.formatDoubleUnitsTwoDec(max));
                } else {
                    holder.maxText.setText("--");
                }
            } catch (Exception exception) {
                holder.maxText.setText("--");
            }

            try {
                double min = Double.valueOf(item.getLow());
                if (min != 0) {
                    holder.minText.setText(AppUtils.formatDoubleUnitsTwoDec(min));
                } else {
                    holder.minText.setText("--");
                }
            } catch (Exception exception) {
                holder.minText.setText("--");
            }
            // Volume and amount have no zero check: 0 is formatted like any other number, and only
            // a parse failure shows "--".
            try {
                double num = Double.valueOf(item.getVolume());
                holder.numText.setText(AppUtils.formatDoubleUnitsPlain(num));
            } catch (Exception exception) {
                holder.numText.setText("--");
            }

            try {
                double cjl = Double.valueOf(item.getAmount());
                holder.cjlText.setText(AppUtils.formatDoubleUnitsTwoDec(cjl));
            } catch (Exception exception) {
                holder.cjlText.setText("--");
            }

            // Turnover is formatted with the same two-decimal helper as prices and gets a "%"
            // suffix.
            try {
                double hsl = Double.valueOf(item.getTurnoverRate());
                holder.hslText.setText(AppUtils.formatDoubleUnitsTwoDec(hsl) + "%");
            } catch (Exception exception) {
                holder.hslText.setText("--");
            }

            // Fresh listeners are attached on every bind and capture this call's final position,
            // so a recycled row reports its current index rather than the one it was first built
            // for. All twelve cells get an identical handler that calls listener.onIndex(position)
            // when a listener is set.
            holder.stockName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.stockCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.priceText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.zdfText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.closeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.zdText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.openText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.maxText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.minText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.numText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.cjlText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
            holder.hslText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndex(position);
                    }

                }
            });
        }

        return convertView;
    }

    /**
     * Built once per inflated row and stored as its tag, so recycled rows reuse these references
     * instead of calling findViewById again; getView reads the fields directly.
     */
    public class StockQuoteViewHolder {
        TextView stockName; // 股票名称
        TextView stockCode; // 股票代码
        TextView priceText; // 最新价
        TextView zdfText; // 涨跌幅
        TextView closeText; // 收盘
        TextView zdText; // 涨跌
        TextView openText; // 今开
        TextView maxText; // 最高
        TextView minText; // 最低
        /**
         * Filled from the quote's volume via formatDoubleUnitsPlain.
         */
        TextView numText;
        TextView cjlText; // 成交量
        TextView hslText; // 换手率
        BaseScrollView scrollView;

        public StockQuoteViewHolder(View view) {
            stockName = (TextView) view.findViewById(R.id.stock_name);
            stockCode = (TextView) view.findViewById(R.id.stock_code);
            priceText = (TextView) view.findViewById(R.id.price_text);
            zdfText = (TextView) view.findViewById(R.id.zdf_text);
            closeText = (TextView) view.findViewById(R.id.close_text);
            zdText = (TextView) view.findViewById(R.id.zd_text);
            openText = (TextView) view.findViewById(R.id.open_text);
            maxText = (TextView) view.findViewById(R.id.max_text);
            minText = (TextView) view.findViewById(R.id.min_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            cjlText = (TextView) view.findViewById(R.id.cjl_text);
            hslText = (TextView) view.findViewById(R.id.hsl_text);
            scrollView = (BaseScrollView) view.findViewById(R.id.horizontalScrollView1);
        }
    }

    /**
     * Click handlers read this field at tap time, so calling this after rows are on screen still
     * affects taps on those rows.
     */
    public void setListener(IntCallback listener) {
        this.listener = listener;
    }
}
