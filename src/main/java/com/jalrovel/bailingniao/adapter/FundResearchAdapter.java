/*
 * Binds a list of Daily records to rows that show name, code, price and three percentage changes,
 * each coloured by its sign. getView inflates a row once, wraps its views in a FundViewHolder and
 * registers the row's horizontal scroll view with the owning fragment. Recycled rows reuse the
 * holder stored in the view tag. The number of price decimals comes from the StockInfo that
 * StockRepository returns for the code. Taps on the four numeric cells pass the row position to
 * the callback set through setItemClickListener, which may be left unset.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.fragment.BaseFragment;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.views.BaseScrollViewFragment;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 基金列表适配
 */
public class FundResearchAdapter extends BaseAdapter {
    /**
     * Shared between price and percentage formatting inside getView; it is reset to two decimals
     * after each price, so every bind starts from "#0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private LayoutInflater inflater;
    private List<Daily> funds;
    private int precision;
    /**
     * Receives each newly inflated row's scroll view, and is handed to the holder so the scroll
     * view can link back to it.
     */
    private BaseFragment fragment;
    IntCallback itemClickListener;

    public FundResearchAdapter(Context context, List<Daily> funds, BaseFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.funds = funds;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public Object getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @RequiresApi(api = 11)
    public View getView(final int position, View convertView, ViewGroup parent) {
        FundViewHolder viewHolder = null;
        // Registration with the fragment happens only in this branch, so each row view is
        // registered once however often it is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_research_bid_jijing, null);
            viewHolder = new FundViewHolder(convertView);
            fragment.addScrollFragment(viewHolder.scrollView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FundViewHolder) convertView.getTag();
        }
        Daily fund = funds.get(position);
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(fund.getStockCode());
        // If the code is missing from StockRepository, the row is still bound and the price keeps
        // the current format.
        if (fund != null) {
            //按价格精度选择格式
            if (stockInfo != null && stockInfo.getType() == 3) {
                // Type 3 prices get three decimals, e.g. 12.3456 shows as 12.346; type 2 and every
                // other case use two decimals, giving 12.35.
                decimalFormat = new DecimalFormat("#0.000");
            } else if (stockInfo != null && stockInfo.getType() == 2) {
                decimalFormat = new DecimalFormat("#0.00");
            }

            viewHolder.nameView.setText(fund.getStockName());
            viewHolder.codeView.setText(fund.getStockCode());
            viewHolder.priceView.setText(decimalFormat.format(fund.getPrice()));

            // Percentages always use two decimals whatever the price format was, e.g. a change of
            // 1.5 shows as "1.50%".
            decimalFormat = new DecimalFormat("#0.00");
            viewHolder.zdfView.setText(decimalFormat.format(fund.getChangePercent()) + "%");
            // The three branches pick one colour for a positive value, one for a negative value
            // and one for exactly zero; the same scheme repeats for the three-day and five-day
            // rises.
            if (fund.getChangePercent() > 0) {
                viewHolder.zdfView.setTextColor(Color.parseColor("#f54a42"));
            } else if (fund.getChangePercent() < 0) {
                viewHolder.zdfView.setTextColor(Color.parseColor("#00bd6f"));
            } else {
                viewHolder.zdfView.setTextColor(Color.parseColor("#3f4851"));
            }
            viewHolder.zf3View.setText(decimalFormat.format(fund.getThreeDayRise()) + "%");
            if (fund.getThreeDayRise() > 0) {
                viewHolder.zf3View.setTextColor(Color.parseColor("#f54a42"));
            } else if (fund.getThreeDayRise() < 0) {
                viewHolder.zf3View.setTextColor(Color.parseColor("#00bd6f"));
            } else {
                viewHolder.zf3View.setTextColor(Color.parseColor("#3f4851"));
            }

            viewHolder.zf5View.setText(decimalFormat.format(fund.getFiveDayRise()) + "%");
            if (fund.getFiveDayRise() > 0) {
                viewHolder.zf5View.setTextColor(Color.parseColor("#f54a42"));
            } else if (fund.getFiveDayRise() < 0) {
                viewHolder.zf5View.setTextColor(Color.parseColor("#00bd6f"));
            } else {
                viewHolder.zf5View.setTextColor(Color.parseColor("#3f4851"));
            }

            // Listeners are reattached on every bind, so a recycled row reports its current
            // position rather than the one it was first built for; the name and code cells get no
            // listener.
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
            viewHolder.zf3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onIndex(position);
                    }
                }
            });
            viewHolder.zf5View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onIndex(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Clicks check the callback for null at the moment they happen, so it can be set or replaced
     * after rows exist, and a null callback ignores taps.
     */
    public void setItemClickListener(IntCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the row's child views, looked up once per inflated row, so rebinding needs no
     * findViewById calls.
     */
    class FundViewHolder {
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView zdfView;
        TextView zf3View;
        TextView zf5View;
        BaseScrollViewFragment scrollView;


        FundViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.stock_name);
            codeView = (TextView) convertView.findViewById(R.id.stock_code);
            priceView = (TextView) convertView.findViewById(R.id.price_text);
            zdfView = (TextView) convertView.findViewById(R.id.zdf_text);
            zf3View = (TextView) convertView.findViewById(R.id.zf3_text);
            zf5View = (TextView) convertView.findViewById(R.id.zf5_text);
            // The scroll view is linked back to the adapter's fragment here, before getView
            // registers it with that same fragment.
            scrollView = (BaseScrollViewFragment) convertView.findViewById(R.id.horizontalScrollView1);
            scrollView.setBaseFragment(fragment);
        }
    }
}
