/*
 * Draws a radar chart of one filled, dashed series over five fixed category labels. setInit
 * replaces the series, then init refills the labels and reapplies all renderer settings. The data
 * axis runs to 5.0 in steps of 1.0, and its tick text is blanked out. onSizeChanged gives the
 * renderer the view size, and render draws onto the canvas.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;

public class RadarChart01View extends DefaultPaddingChartView {
    private String tag = RadarChart01View.class.getSimpleName();
    private RadarChart renderer = new RadarChart();
    private List<String> labels = new LinkedList<String>();
    private List<RadarData> series = new LinkedList<RadarData>();

    public RadarChart01View(Context context) {
        super(context);
    }

    public RadarChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart01View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        fillLabels();
        buildChart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.setChartRange(w, h);
    }

    /**
     * Clearing labels first matters because fillLabels appends; without it, every call would add
     * five more categories. The values in data are matched in order to those labels.
     */
    public void setInit(List<Double> data) {
        labels.clear();
        series.clear();
        this.postInvalidate();
        // The series has an empty name, a filled area and hidden dots.
        RadarData line1 = new RadarData("", data, Color.parseColor("#ff4e56"), XEnum.DataAreaStyle.FILL);
        line1.setLabelVisible(false);
        line1.setLineStyle(XEnum.LineStyle.DASH);
        line1.getPlotLine().setDotStyle(XEnum.DotStyle.HIDE);
        series.add(line1);
        init();
        this.postInvalidate();
    }

    private void buildChart() {
        try {
            getPieDefaultSpadding();
            renderer.setPadding(60f, 60f, 60f, 60f);
            renderer.setCategories(labels);
            renderer.setDataSource(series);
            renderer.ActiveListenItemClick();
            renderer.setLabelOffset(50);
            renderer.showClikedFocus();
            renderer.getLinePaint().setColor(Color.rgb(193, 193, 193));
            // Grid lines are dashed, 5 px on and 5 px off, with a phase of 1.
            DashPathEffect dashPath = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            renderer.getLinePaint().setPathEffect(dashPath);
            // The filled area is drawn with alpha 60 out of 255.
            renderer.setAreaAlpha(60);

            // With a maximum of 5.0 and a step of 1.0, the grid has a ring at each whole step up
            // to 5.
            renderer.getDataAxis().setAxisMax(5.0);
            renderer.getDataAxis().setAxisSteps(1.0);
            renderer.getDataAxis().setTickLabelRotateAngle(0);

            // Returning an empty string hides the axis tick text but keeps the rings.
            renderer.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
                @Override
                public String textFormatter(String text) {
                    return "";
                }
            });

        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    private void fillLabels() {
        labels.add("盈利能力");
        labels.add("抗风险能力");
        labels.add("选股能力");
        labels.add("引导能力");
        labels.add("稳定性");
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
