/*
 * Draws a two-slice pie comparing a Route's buy and sell totals, with the amounts shown in units
 * of 10,000 on broken-line labels. setData computes the percentages, reapplies the renderer
 * settings, and starts a thread that adds the slices one by one. The volatile points field is
 * shared between setData and that thread, and a replaced list tells an older thread to stop.
 * render draws the renderer's current data source.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jalrovel.bailingniao.model.Route;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.common.MathHelper;
import org.xclcharts.renderer.plot.PlotLegend;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

public class StockDeptDetailPieChart02View extends DefaultPaddingChartView implements Runnable {

    private String tag = "PieChart02View";
    private PieChart renderer = new PieChart();

    /**
     * Declared volatile so the animation thread sees a replacement made by a later setData.
     */
    private volatile LinkedList<PieData> points = new LinkedList<PieData>();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    DecimalFormat formatter = new DecimalFormat("#0.00");

    public StockDeptDetailPieChart02View(Context context) {
        super(context);
    }

    public StockDeptDetailPieChart02View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockDeptDetailPieChart02View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.setChartRange(w, h);
    }

    private void init() {
        try {
            // Labels sit on broken leader lines outside the pie, which the 50 px and 80 px padding
            // leaves room for.
            renderer.setLabelStyle(XEnum.SliceLabelStyle.BROKENLINE);
            renderer.getLabelBrokenLine().setLinePointStyle(XEnum.LabelLinePoint.ALL);
            renderer.getLabelBrokenLine().setRadius(20f);
            renderer.disableScale();
            renderer.disablePanMode();
            final float scale = getResources().getDisplayMetrics().density;
            // Label text is 8 scaled by density; at density 2 this gives 16 px.
            int tick = (int) (8f * scale);
            renderer.getLabelPaint().setTextSize(tick);
            renderer.setPadding(50f, 80f, 50f, 80f);
            renderer.hideBorder();
            renderer.getArcBorderPaint().setColor(0);
            PlotLegend legend = renderer.getPlotLegend();
            legend.hide();
            legend.hideBox();
            renderer.syncLabelColor();
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    public void setData(Route route) {
        // Replacing the list before anything else lets a running animation thread notice the
        // change and stop at its next step.
        points = new LinkedList<PieData>();
        // A null route, or one whose totals are both zero, leaves the chart empty and starts no animation.
        if (route == null) {
            return;
        }
        // For example, a buy total of 30000 and a sell total of 10000 give a total of 40000.
        double total = (Double.valueOf(route.getSellTotal()) + Double.valueOf(route.getBuyTotal()));
        if (total == 0) {
            renderer.setDataSource(points);
            postInvalidate();
            return;
        }
        LinkedList<PieData> data = new LinkedList<PieData>();
        // With those totals, the buy share is 75 and its label shows 3.00; the sell share is 25
        // and its label shows 1.00.
        data.add(new PieData("", "买入总计(万)：\n" + formatter.format(Double.valueOf(route.getBuyTotal() / 10000.0)), (Double.valueOf(route.getBuyTotal()) / total) * 100, Color.rgb(242, 72, 85), false));
        data.add(new PieData("", "卖出总计(万)：\n" + formatter.format(Double.valueOf(route.getSellTotal() / 10000.0)), (Double.valueOf(route.getSellTotal()) / total) * 100, Color.rgb(1, 189, 112), false));
        points = data;
        init();
        // Each non-empty call starts a new thread, and an older thread returns once it sees that
        // points has changed.
        new Thread(this).start();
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
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        handleClick(event.getX(), event.getY());
        return true;
    }

    /**
     * Runs only when the renderer reports that click tracking is on. It looks up the tapped slice
     * and redraws the chart.
     */
    private void handleClick(float x, float y) {

        if (!renderer.getListenItemClickStatus()) {
            return;
        }

        ArcPosition record = renderer.getPositionRecord(x, y);
        if (record != null) {
            PieData slice = points.get(record.getDataID());
            refreshChart();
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
     * Before each slice, waits 150 ms, then shows the first i+1 slices plus a filler with alpha 1
     * that makes up the rest of 100. With shares of 75 and 25, step one shows 75 plus a filler of
     * 25, and step two shows 75 and 25 plus a filler of 0.
     */
    private void playAnimation() {
        try {
            LinkedList<PieData> data = points;
            int maxSetp = data.size();
            for (int i = 0; i < maxSetp; i++) {
                Thread.sleep(150);
                ArrayList<PieData> list = new ArrayList<PieData>();
                float sum = 0;
                for (int j = 0; j <= i; j++) {
                    list.add(data.get(j));
                    sum = (float) MathHelper.getInstance().add(sum, data.get(j).getPercentage());
                }
                list.add(new PieData("", "", MathHelper.getInstance().sub(100f, sum), Color.argb(1, 0, 0, 0)));
                // Stops if setData has replaced points since this thread took its copy.
                if (data != points) {
                    return;
                }
                renderer.setDataSource(list);
                postInvalidate();
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            Thread.currentThread().interrupt();
        }
    }

}
