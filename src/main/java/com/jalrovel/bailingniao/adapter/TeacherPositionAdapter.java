/*
 * Binds OptionalStock trades into item_teacher_change_position rows, reusing views through a
 * holder kept in each view's tag. Each row shows a type label for one of two getEntrustBs values,
 * the stock name and code, the business price, a timestamp, and the old and new positions as
 * percentages. The timestamp is rebuilt from getBusinessDate parsed as yyyyMMdd and
 * getBusinessTime parsed as HH:mm:ss, then printed as MM-dd and HH:mm. One of two drawables is
 * picked by comparing the new position with the old.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.OptionalStock;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherPositionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OptionalStock> positions;
    /**
     * "#0.00" always prints exactly two decimals and at least one integer digit: 0.5 becomes
     * "0.50" and 12 becomes "12.00". It is used for the price and both positions.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Parse and output formats are shared across binds and use the device's default locale and
     * time zone; SimpleDateFormat is not thread-safe, so they rely on getView running on one
     * thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat readyTimeFormat = new SimpleDateFormat("HH:mm");

    public TeacherPositionAdapter(Context context, List<OptionalStock> positions) {
        this.inflater = LayoutInflater.from(context);
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int pos) {
        return positions.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TeacherPositionViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the holder is built and tagged only for new views.
            view = inflater.inflate(R.layout.item_teacher_change_position, null);
            holder = new TeacherPositionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TeacherPositionViewHolder) view.getTag();
        }
        OptionalStock optionalStock = positions.get(position);
        if (optionalStock != null) {
            // getEntrustBs must not be null. A value other than the two compared labels leaves
            // typeText and its background as they were on this view.
            if (optionalStock.getEntrustBs().equals("卖出")) {
                holder.typeText.setText("卖出");
                holder.typeText.setBackgroundColor(Color.parseColor("#017603"));
            } else if (optionalStock.getEntrustBs().equals("买入")) {
                holder.typeText.setText("买入");
                holder.typeText.setBackgroundColor(Color.parseColor("#de3f2c"));
            }
            // Name and code are joined with one space.
            holder.codeText.setText(optionalStock.getStockName() + " " + optionalStock.getStockCode());
            holder.priceText.setText(priceFormat.format(optionalStock.getBusinessPrice()));
            try {
                // Appending "" converts whatever getBusinessDate returns into a string before
                // parsing. Example: a business time of "09:30:15" parses with HH:mm:ss and prints
                // "09:30" with HH:mm, after the month-day part and a space.
                Date date = dateFormat.parse(optionalStock.getBusinessDate() + "");
                Date time = timeFormat.parse(optionalStock.getBusinessTime());
                holder.timeText.setText(monthDayFormat.format(date) + " " + readyTimeFormat.format(time));
            } catch (Exception e) {
                // If parsing fails, the time text is cleared for this bind.
                holder.timeText.setText("");
                e.printStackTrace();
            }
            // Positions get "%" appended after formatting; for example, an old position of 30
            // shows "30.00%".
            holder.oldPositionText.setText(priceFormat.format(optionalStock.getOldPosition()) + "%");
            holder.newPositionText.setText(priceFormat.format(optionalStock.getNewPosition()) + "%");
            // Equal positions fall to the else branch and get jianlv, the same as a decrease.
            if (optionalStock.getNewPosition() > optionalStock.getOldPosition()) {
                holder.positionImg.setBackgroundResource(R.drawable.jianhong);
            } else {
                holder.positionImg.setBackgroundResource(R.drawable.jianlv);
            }
        }
        return view;
    }

    /**
     * Holds the six text cells and the image of item_teacher_change_position; a missing id leaves
     * its field null.
     */
    class TeacherPositionViewHolder {
        TextView typeText, codeText, priceText, timeText, oldPositionText, newPositionText;
        ImageView positionImg;

        public TeacherPositionViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.type_text);
            codeText = (TextView) view.findViewById(R.id.code_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            timeText = (TextView) view.findViewById(R.id.time_text);
            oldPositionText = (TextView) view.findViewById(R.id.oldposition_text);
            newPositionText = (TextView) view.findViewById(R.id.newposition_text);
            positionImg = (ImageView) view.findViewById(R.id.position_img);
        }
    }

}
