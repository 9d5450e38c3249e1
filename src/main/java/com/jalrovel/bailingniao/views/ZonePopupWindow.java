/*
 * Shows a grid of PeriodOption names in a popup window and reports the tapped cell's position to
 * an IntCallback. The constructor inflates the content view, configures the window and attaches
 * ZoneAdapter to the GridView. ZoneAdapter reads the items list that the window stores. On a tap
 * the window dismisses itself before notifying the listener last passed to setListener.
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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.PeriodOption;

import java.util.List;

public class ZonePopupWindow extends PopupWindow {
    private ZoneAdapter adapter = null;
    private IntCallback listener;
    /**
     * Stores the caller's list reference. ZoneAdapter reads it on every call, so it must not be
     * null by the time the grid is laid out.
     */
    private List<PeriodOption> items = null;

    public ZonePopupWindow(Activity context,
                           List<PeriodOption> items) {
        super(context);

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.view_zb_window, null);
        setContentView(view);
        this.items = items;

        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 设置弹窗的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(320);

        // The window is 320 raw pixels wide, not scaled by density; the grid found here lays out
        // its cells within that width.
        GridView gView = (GridView) view.findViewById(R.id.pop_lsit);

        // 显示的内容
        adapter = new ZoneAdapter(context);
        // A fully transparent selector hides the grid's default pressed and selected highlight
        // behind the cells.
        gView.setSelector(new ColorDrawable(0x00000000));

        gView.setAdapter(adapter);
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The popup closes before onIndex runs. The position passed is also the index of
                // the tapped item in items.
                dismiss();
                if (listener != null) {
                    listener.onIndex(position);
                }
            }
        });
        // 拦截内容区域的触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes touches on the content root that no child view handles.
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    class ZoneAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public ZoneAdapter(Context context) {
            // 根据context上下文加载布局
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // An empty list gives an empty grid.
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
            // Each new cell is inflated from the shared popup item layout, and its holder is
            // stored in the tag so that recycled cells skip findViewById. The name is rewritten on
            // every call because a recycled cell still shows its previous item.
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
