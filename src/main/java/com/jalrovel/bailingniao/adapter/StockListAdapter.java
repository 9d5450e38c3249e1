/*
 * Binds StockQuote items to quote rows with twelve text cells: name, code, price, change percent,
 * previous close, change amount, open, high, low, volume, amount and turnover rate. getView
 * inflates a row and caches a StockViewHolder once per row view, registering its horizontal scroll
 * view with the BaseActivity. It then parses the numeric fields in separate try blocks, so a bad
 * field blanks only its own group of cells as "--". Change amount and percent are derived from
 * price and previous close, and colours come from the activity's stock colour resources. Every
 * cell passes taps to an optional IntCallback as the row position.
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

/**
 * 股票行情列表数据适配
 */
public class StockListAdapter extends BaseAdapter {

    /**
     * Held by reference and read live by getCount and getView, so the adapter always reflects the
     * caller's current list.
     */
    private List<StockQuote> items;
    /**
     * Supplies the inflater, the colour resources and the scroll-view registration for new rows.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;

    IntCallback itemClickListener;

    public StockListAdapter(BaseActivity activity, List<StockQuote> items) {
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        StockViewHolder viewHolder;
        // Only fresh rows are passed to activity.addScrollView; recycled rows were registered when
        // first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_cje, null);
            viewHolder = new StockViewHolder(convertView);
            activity.addScrollView(viewHolder.scrollView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockViewHolder) convertView.getTag();

        }
        StockQuote stockQuote = items.get(position);
        // For a null item no text or colour is set; the click listeners below are still attached
        // because they sit outside this check.
        if (stockQuote != null) {
            viewHolder.nameView.setText(stockQuote.getName());
            viewHolder.codeView.setText(stockQuote.getCode());
            // Price and previous close share one try block, so an exception from either resets
            // price, change percent, change amount and close together.
            try {
                //昨收
                float prevClose = Float.valueOf(stockQuote.getPreClose());
                //现价
                float price = Float.valueOf(stockQuote.getPrice());
                // Both values must be non-zero: a zero previous close would divide by zero below,
                // and a zero price is shown as missing instead of as a -100% change. Example:
                // previous close 0 with price 5 shows "--" for price, percent and amount.
                if (prevClose != 0 && price != 0) {
                    //涨跌额 = 现价 - 昨收;
                    double zd = price - prevClose;
                    //涨跌幅 = 涨跌额 / 昨收 * 100%
                    double zdf = (zd / prevClose) * 100;
                    viewHolder.priceView.setText(AppUtils.formatFloatUnits(price));
                    viewHolder.zdfView.setText(AppConstants.twoDecimalFormat.format(zdf) + "%");
                    //涨跌额
                    viewHolder.zdView.setText(AppUtils.formatDoubleUnitsTwoDec(zd));

                    // Colour follows the sign of the change amount and is applied to both price
                    // and percent; the change-amount cell itself is never recoloured here.
                    if (zd > 0) {
                        viewHolder.zdfView.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                        viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (zd < 0) {
                        viewHolder.zdfView.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                        viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        viewHolder.zdfView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                        viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    viewHolder.priceView.setText("--");
                    viewHolder.zdfView.setText("--");
                    viewHolder.zdView.setText("--");
                    viewHolder.zdfView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                }

                // Previous close is shown whenever it is non-zero, even when a zero price put "--"
                // in the change cells; e.g. close 10 with price 0 still shows 10.
                if (prevClose != 0.0f) {
                    viewHolder.closeView.setText(AppUtils.formatFloatUnits(prevClose));
                } else {
                    viewHolder.closeView.setText("--");
                }
            } catch (Exception e) {
                // Reached on any exception from parsing or formatting in the block, including
                // after some cells were already filled, so every cell of this group is reset
                // together in grey.
                viewHolder.zdfView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                viewHolder.priceView.setText("--");
                viewHolder.zdfView.setText("--");
                viewHolder.closeView.setText("--");
                viewHolder.zdView.setText("--");
            }

            try {
                // Open, high and low each treat zero as missing data and show "--", and an
                // exception for one of them blanks only its own cell.
                double open = Double.valueOf(stockQuote.getOpen());
                if (open != 0) {
                    viewHolder.openView.setText(AppUtils.formatDoubleUnitsTwoDec(open));
                } else {
                    viewHolder.openView.setText("--");
                }
            } catch (Exception e) {
                viewHolder.openView.setText("--");
            }

            try {
                double max = Double.valueOf(stockQuote.getHigh());
                if (max != 0) {
                    viewHolder.maxView.setText(AppUtils.formatDoubleUnitsTwoDec(max));
                } else {
                    viewHolder.maxView.setText("--");
                }
            } catch (Exception e) {
                viewHolder.maxView.setText("--");
            }

            try {
                double min = Double.valueOf(stockQuote.getLow());
                if (min != 0) {
                    viewHolder.minView.setText(AppUtils.formatDoubleUnitsTwoDec(min));
                } else {
                    viewHolder.minView.setText("--");
                }
            } catch (Exception e) {
                viewHolder.minView.setText("--");
            }


            try {
                // Volume has no zero check, so a zero volume is formatted like any other value
                // rather than shown as "--".
                viewHolder.numView.setText(AppUtils.formatDoubleUnitsPlain(Double.valueOf(stockQuote.getVolume())));
            } catch (Exception e) {
                viewHolder.numView.setText("--");
            }

            try {
                // The amount is coloured by its own sign: stock_red_text_color when positive,
                // stock_green_text_color when negative, and the grey resource when zero.
                float cjl = Float.valueOf(stockQuote.getAmount());
                viewHolder.cjlView.setText(AppUtils.formatFloatUnits(cjl));

                if (cjl > 0) {
                    viewHolder.cjlView.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                } else if (cjl < 0) {
                    viewHolder.cjlView.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                } else {
                    viewHolder.cjlView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                }

            } catch (Exception e) {
                viewHolder.cjlView.setText("--");
                viewHolder.cjlView.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }

            try {
                // The "%" suffix is added only when parsing and formatting succeed; a failure
                // shows a bare "--".
                viewHolder.hslView.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(stockQuote.getTurnoverRate())) + "%");
            } catch (Exception e) {
                viewHolder.hslView.setText("--");
            }


        }

        // Set on every bind and outside the null check, so recycled rows report the position they
        // now show; all twelve cells forward taps the same way.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.zdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.zdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.maxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.minView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.numView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.cjlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });
        viewHolder.hslView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndex(position);
                }
            }
        });

        return convertView;
    }

    /**
     * The callback may stay null; each listener checks it at click time, so it can be set or
     * replaced after rows exist.
     */
    public void setItemClickListener(IntCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds a row's twelve text cells and its horizontal scroll view, looked up once when the row
     * is inflated and kept in the view tag.
     */
    public class StockViewHolder {
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView zdfView;
        TextView closeView;
        TextView zdView;
        TextView openView;
        TextView maxView;
        TextView minView;
        TextView numView;
        TextView cjlView;
        TextView hslView;
        BaseScrollView scrollView;

        public StockViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.stock_name);
            codeView = (TextView) convertView.findViewById(R.id.stock_code);
            priceView = (TextView) convertView.findViewById(R.id.price_text);
            zdfView = (TextView) convertView.findViewById(R.id.zdf_text);
            closeView = (TextView) convertView.findViewById(R.id.close_text);
            zdView = (TextView) convertView.findViewById(R.id.zd_text);
            openView = (TextView) convertView.findViewById(R.id.open_text);
            maxView = (TextView) convertView.findViewById(R.id.max_text);
            minView = (TextView) convertView.findViewById(R.id.min_text);
            numView = (TextView) convertView.findViewById(R.id.num_text);
            cjlView = (TextView) convertView.findViewById(R.id.cjl_text);
            hslView = (TextView) convertView.findViewById(R.id.hsl_text);
            // The scroll view is only looked up here; getView hands it to the activity right after
            // construction.
            scrollView = (BaseScrollView) convertView.findViewById(R.id.horizontalScrollView1);
        }
    }
}
