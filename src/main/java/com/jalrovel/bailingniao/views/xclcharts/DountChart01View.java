package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.jalrovel.bailingniao.application.MyApplication;

import java.util.LinkedList;

import org.a.a.n;
import org.a.a.y;
import org.a.d.e.o;
import org.a.d.h;

/**
 * Doughnut chart view. Every constructor configures it once with the empty list, and setInit
 * replaces the slices later.
 */
public class DountChart01View extends DefaultPaddingChartView {
    private String tag = DountChart01View.class.getSimpleName();
    private n renderer = new n();
    private LinkedList<y> data = new LinkedList<y>();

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

    public void setInit(LinkedList<y> data) {
        // Null or empty input is ignored, so the slices shown before stay in place.
        if (data == null || data.size() <= 0) {
            return;
        }
        this.data = data;
        buildChart();
        // postInvalidate may be called off the UI thread.
        this.postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.h(w, h);
    }

    private void buildChart() {
        try {
            renderer.a(data);
            renderer.a(h.ae.INSIDE);
            renderer.y().setColor(Color.WHITE);
            // Label size is 10 dp in pixels. For example, density 2.0 gives 20 px.
            renderer.y().setTextSize(MyApplication.displayMetrics.density * 10);
            o legend = renderer.V();
            legend.a();
            legend.a(h.u.ROW);
            legend.a(h.o.CENTER);
            legend.a(h.aj.TOP);
            legend.g();
            legend.o().a(h.ab.RECT);
            renderer.a(0.6f);
            renderer.e(0f);
            renderer.a(h.t.NONE);
        } catch (Exception e) {
            // A failure is only logged, so the chart can be left partly configured.
            Log.e(tag, e.toString());
        }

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
