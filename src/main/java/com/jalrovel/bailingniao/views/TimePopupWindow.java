/*
 * Shows a dropdown list of PeriodOption names and reports the tapped row's position to an
 * IntCallback. The constructor inflates the content view, configures the window and attaches
 * TimeAdapter to the ListView. TimeAdapter reads the same items list that the window stores. On a
 * tap the window dismisses itself before calling the listener, so the listener that setListener
 * last stored is the one notified.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.PeriodOption;

import java.util.List;

public class TimePopupWindow extends PopupWindow {
    private TimeAdapter adapter = null;
    private IntCallback listener;
    /**
     * Holds the caller's list reference as passed. The adapter reads it on every getCount and
     * getView call, so it must not be null once the list is laid out.
     */
    private List<PeriodOption> items = null;

    public TimePopupWindow(Activity context,
                           List<PeriodOption> items) {
        super(context);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.view_time_window, null);
        setContentView(view);
        this.items = items;

        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 设置弹窗的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        context.getWindowManager().getDefaultDisplay();
        // Width is a raw pixel count of 200, not scaled by density; height wraps the list content.
        this.setWidth(200);

        ListView lsitView = (ListView) view.findViewById(R.id.pop_lsit);
        // 显示的内容
        adapter = new TimeAdapter(context);
        lsitView.setAdapter(adapter);
        lsitView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The window is already closed when onIndex runs. The index passed is the adapter
                // position, which is also the index into items.
                dismiss();
                if (listener != null) {
                    listener.onIndex(position);
                }
            }
        });

        // 拦截内容区域的触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes every touch that reaches the content root and is not handled
            // by a child view.
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    class TimeAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public TimeAdapter(Context context) {
            // 根据context上下文加载布局
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // An empty list shows no rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            PeriodOption item = items.get(position);
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated. The text is set on every call because a recycled row still
            // shows the name of its previous item.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_popwindow_item, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.pop_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(item.getName());
            return convertView;
        }

        public final class ViewHolder {
            public TextView nameView;
        }
    }


}
