/*
 * Binds LiveItem entries into list_tecaher_live_item rows, reusing views through a holder kept in
 * each view's tag. Each row shows the content text and a participant count after a fixed label.
 * The time cell, a state drawable and a state label background are chosen by status. Status "1"
 * gets one drawable, a fixed label and fixed colors. Any other status gets the other drawable,
 * other fixed colors, and the show time reformatted from yyyy-MM-dd HH:mm:ss to MM/dd.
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
import com.jalrovel.bailingniao.model.LiveItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherLiveAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LiveItem> positions;
    /**
     * These formatters are shared across all binds and use the default locale and time zone;
     * SimpleDateFormat is not thread-safe, so they depend on getView running on one thread.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd");

    public TeacherLiveAdapter(Context context, List<LiveItem> positions) {
        this.inflater = LayoutInflater.from(context);
        this.positions = positions;
    }

    @Override
    public int getCount() {
        // A null list throws here on the first call.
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
        TeacherLiveViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the holder is built and tagged only for new views.
            view = inflater.inflate(R.layout.list_tecaher_live_item, null);
            holder = new TeacherLiveViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TeacherLiveViewHolder) view.getTag();
        }
        LiveItem live = positions.get(position);
        if (live != null) {
            holder.contentText.setText(live.getContent());
            // The count is joined to a fixed label by string concatenation, with no formatting.
            holder.numText.setText("参与人数" + live.getPeopleNum());
            Date date = null;
            try {
                // The start time is parsed only for a session that is not in progress. A start time
                // that does not match yyyy-MM-dd HH:mm:ss is shown as given.
                // The in-progress branch does not use the parsed date and shows a fixed label in
                // its place.
                if (live.getStatus().equals("1")) {
                    // Status is compared with equals, so getStatus must not be null; only
                    // ParseException is caught below, so a NullPointerException here leaves
                    // getView.
                    holder.liveStateImg.setBackgroundResource(R.drawable.teacher_live__bf);
                    holder.timeText.setText("正在直播");
                    holder.timeText.setTextColor(Color.parseColor("#d71a18"));
                    holder.liveStateText.setBackgroundColor(Color.parseColor("#d61a18"));
                } else {
                    holder.liveStateImg.setBackgroundResource(R.drawable.teacher_live_ls);
                    holder.timeText.setTextColor(Color.parseColor("#b0b0b0"));
                    holder.liveStateText.setBackgroundColor(Color.parseColor("#b0b0b0"));
                    // For a finished session getShowTime must also be non-null, since parse
                    // rejects null with an exception that the catch does not handle. Example: a
                    // value in yyyy-MM-dd HH:mm:ss is printed as just its month and day, separated
                    // by "/".
                    date = dateTimeFormat.parse(live.getShowTime());
                    holder.timeText.setText(timeFormat.format(date));
                }
            } catch (ParseException e) {
                holder.timeText.setText(live.getShowTime());
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Holds the state image and four text cells of list_tecaher_live_item; lookups happen once per
     * inflated view.
     */
    class TeacherLiveViewHolder {
        ImageView liveStateImg;
        TextView timeText, numText, liveStateText, contentText;

        public TeacherLiveViewHolder(View view) {
            liveStateImg = (ImageView) view.findViewById(R.id.live_state_img);
            timeText = (TextView) view.findViewById(R.id.time_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            liveStateText = (TextView) view.findViewById(R.id.live_state_text);
            contentText = (TextView) view.findViewById(R.id.content_text);
        }

    }

}
