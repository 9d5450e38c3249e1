/*
 * Binds a list of StockQuote rows into an AdapterView such as a ListView, one list_item_zd view
 * per row, with a view holder kept in each view's tag so recycled views skip the lookups. Each
 * bind parses the quote's string fields into numbers, formats them through AppUtils and
 * AppConstants, and shows "--" for a field that fails to parse and, for most price fields, for
 * zero. The price and zdf texts are colored by the sign of price minus previous close. Every cell
 * forwards taps and long presses, as the row position, to two optional callbacks. Each newly
 * inflated row's horizontal scroll view is handed to the owning BaseActivity.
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
import com.jalrovel.bailingniao.callback.PositionCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.BaseScrollView;

import java.util.List;

public class StockDetailAdapter extends BaseAdapter {
    /**
     * Typed as BaseActivity rather than Context because getView calls addScrollView on it; it also
     * supplies the color resources.
     */
    private BaseActivity activity;
    /**
     * getCount and getView read this list directly, so its current size bounds every position the
     * list passes in, and a null list throws on the first getCount.
     */
    private List<StockQuote> items;
    private LayoutInflater inflater;

    public StockDetailAdapter(BaseActivity context, List<StockQuote> items) {
        this.items = items;
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are the positions themselves, so an id follows the slot rather than the quote
        // when the list changes.
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        StockDetailViewHolder holder;
        // A fresh view gets a new holder that looks up all cells and is stored in the tag; a
        // recycled view reuses that holder, so findViewById runs only in this branch.
        if (view == null) {
            // Inflated without a parent, so the root's layout parameters are not resolved against
            // the list here.
            view = inflater.inflate(R.layout.list_item_zd, null);
            holder = new StockDetailViewHolder(view);
            // Runs only when a row view is first inflated, so each row's scroll view is passed to
            // the activity once and not again on rebinds.
            activity.addScrollView(holder.scrollView);
            view.setTag(holder);
        } else {
            holder = (StockDetailViewHolder) view.getTag();
        }
        StockQuote stockQuote = items.get(position);
        if (stockQuote != null) {
            holder.stockName.setText(stockQuote.getName());
            holder.stockCode.setText(stockQuote.getCode());
            // Float.valueOf throws for a null or non-numeric string; the catch below then puts
            // "--" in all four price cells.
            try {
                float closePrice = Float.valueOf(stockQuote.getPreClose());
                float newPrice = Float.valueOf(stockQuote.getPrice());
                // A zero previous close or zero price counts as no quote, so the price, zdf and zd
                // cells show "--" and the division below never gets a zero divisor.
                if (closePrice == 0 || newPrice == 0) {
                    holder.priceText.setText("--");
                    holder.zdfText.setText("--");
                    holder.zdText.setText("--");
                    holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.stock_gary_text_color));
                    holder.zdfText.setTextColor(this.activity.getResources().getColor(R.color.stock_gary_text_color));

                } else {
                    // zd is price minus previous close, computed in float and widened to double.
                    // Example: previous close "10.00" and price "10.50" give zd 0.5, and zdf is
                    // (0.5 / 10) * 100 = 5, formatted by twoDecimalFormat with "%" added; zd > 0
                    // picks the red color resource.
                    double zd = newPrice - closePrice;
                    holder.priceText.setText(AppUtils.formatFloatUnits(newPrice));
                    holder.zdfText.setText(AppConstants.twoDecimalFormat.format((zd / closePrice) * 100) + "%");
                    holder.zdText.setText(AppUtils.formatDoubleUnitsTwoDec(zd));
                    // Only the price and zdf texts are recolored by the sign of zd; zdText is
                    // never given a color in this adapter.
                    if (zd > 0) {
                        holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.stock_red_text_color));
                        holder.zdfText.setTextColor(this.activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (zd < 0) {
                        holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.stock_green_text_color));
                        holder.zdfText.setTextColor(this.activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.stock_gary_text_color));
                        holder.zdfText.setTextColor(this.activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
                // The previous close is shown whenever it is nonzero, even when the price is zero.
                if (closePrice != 0) {
                    holder.closeText.setText(AppUtils.formatFloatUnits(closePrice));
                } else {
                    holder.closeText.setText("--");
                }

            } catch (Exception e) {
                // A parse failure skips the branch above that sets closeText, so it is cleared
                // here along with the other three cells.
                holder.priceText.setText("--");
                holder.zdfText.setText("--");
                holder.zdText.setText("--");
                holder.closeText.setText("--");
                holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.stock_gary_text_color));
                holder.zdfText.setTextColor(this.activity.getResources().getColor(R.color.stock_gary_text_color));
            }

            // Each remaining field has its own try block, so one bad value only blanks its own
            // cell. Open, high and low show "--" for zero as well as for a parse failure.
            try {
                double openPrice = Double.valueOf(stockQuote.getOpen());
                if (openPrice != 0) {
                    holder.openText.setText(AppUtils.formatDoubleUnitsTwoDec(openPrice));
                } else {
                    holder.openText.setText("--");
                }
            } catch (Exception e) {
                holder.openText.setText("--");
            }

            try {
                double maxPrice = Double.valueOf(stockQuote.getHigh());
                if (maxPrice != 0) {
                    holder.maxText.setText(AppUtils.formatDoubleUnitsTwoDec(maxPrice));
                } else {
                    holder.maxText.setText("--");
                }
            } catch (Exception e) {
                holder.maxText.setText("--");
            }
            try {
                double minPrice = Double.valueOf(stockQuote.getLow());
                if (minPrice != 0) {
                    holder.minText.setText(AppUtils.formatDoubleUnitsTwoDec(minPrice));
                } else {
                    holder.minText.setText("--");
                }
            } catch (Exception e) {
                holder.minText.setText("--");
            }
            try {
                // Volume and amount are shown even when zero; volume goes through
                // formatDoubleUnitsPlain while amount and turnover rate use
                // formatDoubleUnitsTwoDec.
                double minPrice = Double.valueOf(stockQuote.getVolume());
                holder.numText.setText(AppUtils.formatDoubleUnitsPlain(minPrice));
            } catch (Exception e) {
                holder.numText.setText("--");
            }
            try {
                double minPrice = Double.valueOf(stockQuote.getAmount());
                holder.cjlText.setText(AppUtils.formatDoubleUnitsTwoDec(minPrice));
            } catch (Exception e) {
                holder.cjlText.setText("--");
            }
            try {
                // The turnover rate gets "%" appended after formatting, and "--" without it on
                // failure.
                double minPrice = Double.valueOf(stockQuote.getTurnoverRate());
                holder.hslText.setText(AppUtils.formatDoubleUnitsTwoDec(minPrice) + "%");
            } catch (Exception e) {
                holder.hslText.setText("--");
            }


            // Listeners are set again on every bind so a recycled row reports its current position
            // rather than the one it was inflated for. clickListener is read at tap time, so a
            // callback set after binding still applies; all twelve cells report the same position.
            holder.stockName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.stockCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.priceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.zdfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });

            holder.closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });

            holder.zdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.openText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.maxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.minText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.numText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.cjlText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });
            holder.hslText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndex(position);
                    }
                }
            });


            // Long presses go to longClickListener through onPosition. Each handler returns true
            // even when no callback is set, which marks the event consumed so the cell's click
            // listener does not also fire for the same press.
            holder.stockName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.stockCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.priceText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.zdfText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });

            holder.closeText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.zdText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.openText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.maxText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.minText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.numText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.cjlText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
            holder.hslText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onPosition(position);
                    }
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Holds the twelve text cells and the horizontal scroll view of list_item_zd. A missing id
     * leaves its field null, and a view of another type fails its cast.
     */
    public class StockDetailViewHolder {
        TextView stockName, stockCode, priceText, zdfText, closeText, zdText, openText, maxText, minText, numText, cjlText, hslText;
        BaseScrollView scrollView;

        public StockDetailViewHolder(View view) {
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
     * Optional; while null, taps on row cells do nothing. Set through setOnItemClickListener,
     * before or after binding.
     */
    IntCallback clickListener;
    public void setOnItemClickListener(IntCallback clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Optional; while null, long presses are still consumed but reported to no one.
     */
    PositionCallback longClickListener;
    public void setOnItemLongClickListener(PositionCallback longClickListener) {
        this.longClickListener = longClickListener;
    }
}
