package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.a.a.ab;
import org.a.a.ac;
import org.a.b.e;
import org.a.d.h;

/**
 * Radar chart with five fixed axes and one filled series supplied by setInit.
 */
public class RadarChart01View extends DefaultPaddingChartView {
    private String tag = RadarChart01View.class.getSimpleName();
    private ab renderer = new ab();
    private List<String> labels = new LinkedList<String>();
    private List<ac> series = new LinkedList<ac>();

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
        renderer.h(w, h);
    }

    public void setInit(List<Double> data) {
        // fillLabels appends, so both lists are cleared first. Without this, each call would add
        // another five labels and series.
        labels.clear();
        series.clear();
        this.postInvalidate();
        // The values pair with the axis labels by order.
        ac line1 = new ac("", data, Color.parseColor("#ff4e56"), h.j.FILL);
        line1.b(false);
        line1.a(h.v.DASH);
        line1.k().a(h.l.HIDE);
        series.add(line1);
        init();
        this.postInvalidate();
    }

    private void buildChart() {
        try {
            getPieDefaultSpadding();
            renderer.b(60f, 60f, 60f, 60f);
            renderer.a(labels);
            renderer.b(series);
            renderer.M();
            renderer.h(50);
            renderer.Q();
            renderer.i().setColor(Color.rgb(193, 193, 193));
            // Dashes of 5 px drawn, 5 px gap, with phase 1.
            DashPathEffect dashPath = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            renderer.i().setPathEffect(dashPath);
            renderer.a(60);

            renderer.c().b(5.0);
            renderer.c().c(1.0);
            renderer.c().c(0);

            // Every text passed to this callback is replaced with an empty string.
            renderer.c().a(new e() {
                @Override
                public String a(String text) {
                    return "";
                }
            });

        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    /**
     * The order here sets the order of the axes that the data values line up with.
     */
    private void fillLabels() {
        labels.add("盈利能力");
        labels.add("抗风险能力");
        labels.add("选股能力");
        labels.add("引导能力");
        labels.add("稳定性");
    }

    @Override
    public void a(Canvas canvas) {
        try {
            renderer.b(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

}
