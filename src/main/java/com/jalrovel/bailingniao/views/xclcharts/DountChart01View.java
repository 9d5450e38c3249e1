/*
 * Draws a donut chart with labels inside the slices and a boxed row legend centred at the top.
 * Every constructor builds the chart over an initially empty list. setInit swaps in new data and
 * rebuilds, onSizeChanged gives the renderer the view size, and render draws onto the supplied
 * canvas.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.jalrovel.bailingniao.application.MyApplication;

import java.util.LinkedList;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.plot.PlotLegend;
import org.xclcharts.renderer.XEnum;

public class DountChart01View extends DefaultPaddingChartView {
    private String tag = DountChart01View.class.getSimpleName();
    private DountChart renderer = new DountChart();
    private LinkedList<PieData> data = new LinkedList<PieData>();

    public DountChart01View(Context context) {
        super(context);
        init();
    }

    public DountChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DountChart01View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        buildChart();
    }

    /**
     * Null or empty input is ignored, so the previous data stays on screen. Otherwise the chart is
     * rebuilt, and postInvalidate requests a redraw that can be issued from any thread.
     */
    public void setInit(LinkedList<PieData> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        this.data = data;
        buildChart();
        this.postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.setChartRange(w, h);
    }

    /**
     * Every setting is reapplied on each call. An exception, for example from a null
     * MyApplication.displayMetrics, is logged and skips the remaining settings.
     */
    private void buildChart() {
        try {
            renderer.setDataSource(data);
            renderer.setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
            renderer.getLabelPaint().setColor(Color.WHITE);
            // Label text is 10 scaled by density; at density 3 this gives 30 px.
            renderer.getLabelPaint().setTextSize(MyApplication.displayMetrics.density * 10);
            PlotLegend legend = renderer.getPlotLegend();
            legend.show();
            legend.setType(XEnum.LegendType.ROW);
            legend.setHorizontalAlign(XEnum.HorizontalAlign.CENTER);
            legend.setVerticalAlign(XEnum.VerticalAlign.TOP);
            legend.showBox();
            legend.getBox().setBorderRectType(XEnum.RectType.RECT);
            // The inner hole's radius is 0.6 of the outer radius, and a selected slice is not
            // pulled out.
            renderer.setInnerRadius(0.6f);
            renderer.setSelectedOffset(0f);
            renderer.saveLabelsPosition(XEnum.LabelSaveType.NONE);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }

    }

    @Override
    public void render(Canvas canvas) {
        try {
            renderer.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

}
