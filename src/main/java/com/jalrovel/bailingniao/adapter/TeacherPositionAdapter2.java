/*
 * Binds a list of PositionItem holdings to rows that show name, code, cost price, latest price,
 * position share and profit. Prices and profit go through one shared two-decimal formatter, and
 * the profit text is recolored by sign on every bind. Rows are recycled through a holder kept in
 * each view's tag, so every branch of the color choice must set a color.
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
import com.jalrovel.bailingniao.model.PositionItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Function: 仓位列表
 */

public class TeacherPositionAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PositionItem> positions;

    /**
     * The pattern #0.00 keeps at least one integer digit and exactly two decimals, so 3.456
     * becomes 3.46 and 0.5 becomes 0.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    public TeacherPositionAdapter2(Context context, List<PositionItem> positions) {
        this.inflater = LayoutInflater.from(context);
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher_position, null);
            holder = new PositionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }

        final PositionItem position1 = positions.get(position);
        if (position1 != null) {
            holder.nameText.setText(position1.getStockName());
            holder.codeText.setText(position1.getStockCode());
            holder.priceText.setText(priceFormat.format(position1.getKeepCostPrice()));
            holder.nowPriceText.setText(priceFormat.format(position1.getLastPrice()));
            // The position value is scaled by 100 before formatting, so a fraction of 0.256 shows
            // as 25.60%.
            holder.numText.setText(priceFormat.format(position1.getPosition() * 100.0) + "%");
            holder.profitText.setText(priceFormat.format(position1.getProfit()));

            // The sign test uses the raw profit, not the formatted text, so a profit of 0.001
            // shows as 0.00 yet takes the positive color. Each of the three branches sets a color,
            // which overwrites whatever a recycled row had.
            if (position1.getProfit() > 0) {
                holder.profitText.setTextColor(Color.parseColor("#de3f2c"));
            } else if (position1.getProfit() < 0) {
                holder.profitText.setTextColor(Color.parseColor("#017603"));
            } else {
                holder.profitText.setTextColor(Color.parseColor("#090909"));
            }
        }

        return convertView;
    }

    class PositionViewHolder {

        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView nowPriceText;
        TextView numText;
        TextView profitText;

        public PositionViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.name_text);
            codeText = (TextView) convertView.findViewById(R.id.code_text);
            priceText = (TextView) convertView.findViewById(R.id.price_text);
            nowPriceText = (TextView) convertView.findViewById(R.id.nowprice_text);
            numText = (TextView) convertView.findViewById(R.id.num_text);
            profitText = (TextView) convertView.findViewById(R.id.profit_text);
        }
    }
}
