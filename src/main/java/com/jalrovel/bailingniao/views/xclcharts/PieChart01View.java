/*
 * Draws a pie of DeptStatItem shares that sweeps in on a background thread and lets the user
 * select one slice at a time. setData rebuilds items, reapplies the renderer settings and starts a
 * new animation thread. That thread hands items to the renderer and grows the drawn angle to 360
 * degrees. A touch release inside the plot area goes to handleClick, which updates the selected
 * flags and passes the slice's original input index, stored as its label, to the listener.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.DeptStatItem;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.plot.PlotLegend;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

/**
 * Pie chart of DeptStatItem shares. It animates in on a background thread, and a tap toggles the
 * flag on a slice and reports its index.
 */
public class PieChart01View extends DefaultPaddingChartView implements Runnable {
    private String tag = PieChart01View.class.getSimpleName();
    private PieChart renderer = new PieChart();
    /**
     * Each slice's label is its position in the input list written as text; handleClick parses it
     * back for the listener.
     */
    private ArrayList<PieData> items = new ArrayList<PieData>();
    private IntCallback itemClickListener;
    private Thread animThread;
    /**
     * Index of the last tapped slice. It is -1 until the first tap after setData.
     */
    private int selectedIndex = -1;

    public PieChart01View(Context context) {
        super(context);
    }

    public PieChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart01View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.setChartRange(w, h);
    }

    private void init() {
        try {
            renderer.setPadding(20f, 25f, 20f, 20f);
            renderer.setLabelStyle(XEnum.SliceLabelStyle.HIDE);
            renderer.ActiveListenItemClick();
            renderer.showClikedFocus();
            PlotLegend legend = renderer.getPlotLegend();
            legend.hide();
            legend.hideBox();
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    public void setData(List<DeptStatItem> list, double sum) {
        items.clear();
        selectedIndex = -1;
        try {
            if (list != null && list.size() > 0) {
                // If a conversion throws, the catch ends the loop and keeps the slices added so
                // far.
                for (int i = 0; i < list.size(); i++) {
                    DeptStatItem stockItem = list.get(i);
                    if (i % 5 == 0) {
                        if (i == 0) {
                            // The share is amount / sum × 100, so 50 of 200 gives 25. Only the
                            // first slice starts with its selected flag set.
                            items.add(new PieData(stockItem.getName(), i + "", (Double.valueOf(stockItem.getAmount()) / sum) * 100, Color.rgb(221, 100, 170), true));
                        } else {
                            items.add(new PieData(stockItem.getName(), i + "", (Double.valueOf(stockItem.getAmount()) / sum) * 100, Color.rgb(221, 100, 170), false));
                        }
                    } else if (i % 5 == 1) {
                        items.add(new PieData(stockItem.getName(), i + "", (Double.valueOf(stockItem.getAmount()) / sum) * 100, Color.rgb(252, 164, 58), false));
                    } else if (i % 5 == 2) {
                        items.add(new PieData(stockItem.getName(), i + "", (Double.valueOf(stockItem.getAmount()) / sum) * 100, Color.rgb(64, 120, 207), false));
                    } else if (i % 5 == 3) {
                        items.add(new PieData(stockItem.getName(), i + "", (Double.valueOf(stockItem.getAmount()) / sum) * 100, Color.rgb(100, 221, 126), false));
                    } else if (i % 5 == 4) {
                        items.add(new PieData(stockItem.getName(), i + "", (Double.valueOf(stockItem.getAmount()) / sum) * 100, Color.rgb(111, 100, 222), false));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call reapplies the renderer settings before the new data is animated in.
        init();
        // Each call stops the previous animation thread, and the new one waits for it to end.
        if (animThread != null) {
            animThread.interrupt();
        }
        animThread = new Thread(this);
        animThread.start();
    }

    @Override
    public void render(Canvas canvas) {
        try {
            renderer.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    public void run() {
        try {
            playAnimation();
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs 35 steps 20 ms apart, about 700 ms in total, with the angle at 10, 20 … 340. The last
     * step sets exactly 360 instead of 350. An interrupt during a sleep throws, is caught, and
     * ends the animation at its current angle.
     */
    private synchronized void playAnimation() {
        try {
            renderer.setDataSource(items);
            for (int j = 1; j < 36; j++) {
                Thread.sleep(20);
                renderer.setTotalAngle(j * 10);
                if (35 == j) {
                    renderer.setTotalAngle(360f);
                    renderer.ActiveListenItemClick();
                    renderer.getArcBorderPaint().setColor(0);
                    renderer.getArcBorderPaint().setStrokeWidth(0);
                }
                postInvalidate();
            }

        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // A release outside the plot area is still consumed but selects nothing.
        if (!renderer.isPlotClickArea(event.getX(), event.getY())) {
            return true;
        }

        handleClick(event.getX(), event.getY());
        return true;
    }

    private void handleClick(float x, float y) {

        if (!renderer.getListenItemClickStatus()) {
            return;
        }

        ArcPosition record = renderer.getPositionRecord(x, y);
        if (record != null) {
            PieData slice = items.get(record.getDataID());
            // Right after setData, slice 0 is flagged and selectedIndex is -1. A first tap on
            // slice 0 therefore takes the else branch and turns slice 0 off. A second tap on it
            // lands here and turns it back on.
            if (record.getDataID() == selectedIndex) {
                boolean isSelected = items.get(selectedIndex).getSelected();
                items.get(selectedIndex).setSelected(isSelected ? false : true);
            } else {
                if (selectedIndex >= 0) {
                    items.get(selectedIndex).setSelected(false);
                }
                // Clears every other slice, so at most the tapped slice is left selected.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != slice) {
                        items.get(i).setSelected(false);
                    }
                }
                if (slice.getSelected()) {
                    slice.setSelected(false);
                } else {
                    slice.setSelected(true);
                }
            }
            if (slice != null && itemClickListener != null) {
                // Integer.valueOf turns the label text back into the input index given to the
                // listener.
                itemClickListener.onIndex(Integer.valueOf(slice.getLabel()));
            }
            // Recording the tapped index lets the next tap on the same slice simply toggle it.
            selectedIndex = record.getDataID();
            refreshChart();
        }
    }

    public void setItemClickListener(IntCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
