/*
 * Binds Strategy records to compact rows showing name, total profit rate as a colored percentage,
 * and the day count between start and end. The percentage text comes from a local two-decimal
 * format, while the color is chosen from a value formatted by AppConstants.twoDecimalPointFormat
 * and parsed back. Rows are recycled through a holder in each view's tag.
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
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherStrategyHisAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Strategy> strategies;

    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TeacherStrategyHisAdapter(Context context, List<Strategy> strategies) {
        this.inflater = LayoutInflater.from(context);
        this.strategies = strategies;
    }

    @Override
    public int getCount() {
        return strategies.size();
    }

    @Override
    public Object getItem(int position) {
        return strategies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StrategyHisViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher_strategy_his, null);
            holder = new StrategyHisViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StrategyHisViewHolder) convertView.getTag();
        }

        Strategy strategy = strategies.get(position);
        if (strategy != null) {
            holder.nameText.setText(strategy.getName());
            // A rate of 5.678 reads 5.68%; the color below is picked from a separately formatted
            // value, not from this text.
            holder.incomeText.setText(priceFormat.format(strategy.getTotalProfitRate()) + "%");

            // Float.valueOf reads back the string from the shared formatter, so the color follows
            // the formatted value rather than the raw rate, and that string must be a plain number
            // for this parse to succeed.
            float income = Float.valueOf(AppConstants.twoDecimalPointFormat.format(strategy.getTotalProfitRate()));
            // Each branch sets a color for positive, negative or zero, so no color from a recycled
            // row carries over.
            if (income > 0) {
                holder.incomeText.setTextColor(Color.parseColor("#de3f2c"));
            } else if (income < 0) {
                holder.incomeText.setTextColor(Color.parseColor("#017603"));
            } else {
                holder.incomeText.setTextColor(Color.parseColor("#8e8e8e"));
            }

            // Only ParseException is caught here; on failure numText is cleared.
            try {
                Date startDate = dateFormat.parse(strategy.getStartTime());
                Date endDate = dateFormat.parse(strategy.getEndTime());
                // The span comes from AppUtils.daysBetween and is shown with 天, so a result of 30
                // reads 30天.
                int days = AppUtils.daysBetween(startDate, endDate);
                holder.numText.setText(days + "天");
            } catch (ParseException e) {
                e.printStackTrace();
                holder.numText.setText("");
            }
        }

        return convertView;
    }

    /**
     * Caches the three text views of one row; created only when a new row is inflated.
     */
    class StrategyHisViewHolder {
        TextView nameText;
        TextView incomeText;
        TextView numText;
        public StrategyHisViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.name_text);
            incomeText = (TextView)convertView.findViewById(R.id.income_text);
            numText = (TextView)convertView.findViewById(R.id.num_text);
        }
    }

}
