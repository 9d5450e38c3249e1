/*
 * Draws a donut of DeptStatItem shares. Tapping a slice lists its stock codes in a
 * DeptDetailWindow, and picking one of those codes opens the stock detail through StockNavigator.
 * setData must run before any tap: it stores tipView, creates tipWindow, fills slices, and then
 * calls init, which sizes tipView from the renderer's radius and turns on click tracking. On touch
 * release, handleClick finds the tapped slice, turns its comma-separated key into codes in
 * deptCodes, and shows the popup near the touch. The popup's callback indexes into that same
 * deptCodes list.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.DeptStatItem;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.DeptDetailWindow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.plot.PlotLegend;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

public class DountChart02View extends DefaultPaddingChartView {
    private String tag = "DountChart01View";
    private DountChart renderer = new DountChart();
    /**
     * Slices are appended in input order, so record.getDataID() in handleClick indexes this list
     * directly.
     */
    LinkedList<PieData> slices = new LinkedList<PieData>();
    /**
     * Rebuilt on every tap from the tapped slice's key. The popup callback reads it by position,
     * so it must stay in step with the items handed to tipWindow.
     */
    List<String> deptCodes = new ArrayList<String>();

    private DeptDetailWindow tipWindow;
    TextView tipView;
    /**
     * Screen width in pixels, read in init. handleClick compares the tap x against half of it to
     * choose the side the popup opens on.
     */
    int screenWidth;

    private Context context;

    public DountChart02View(Context context) {
        super(context);
        this.context = context;
    }

    public DountChart02View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DountChart02View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.setChartRange(w, h);
        this.context = context;
    }

    /**
     * Called only from setData, after tipView has been assigned, because this method resizes
     * tipView.
     */
    private void init() {
        try {
            renderer.setPadding(150f, 120f, 150f, 120f);
            renderer.setDataSource(slices);
            renderer.getInnerPaint().setColor(Color.rgb(242, 167, 69));
            final float scale = getResources().getDisplayMetrics().density;
            // Label text is 7 scaled by density; at density 2 this gives 14 px.
            int tick = (int) (7f * scale);
            renderer.getLabelPaint().setTextSize(tick);
            renderer.setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
            renderer.getLabelPaint().setColor(Color.WHITE);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
            PlotLegend legend = renderer.getPlotLegend();
            legend.hide();
            legend.hideBox();
            renderer.getCenterTextPaint().setColor(Color.WHITE);
            renderer.getArcBorderPaint().setColor(0);
            float r = renderer.getRadius();
            Log.e("", r + "");
            // The anchor view becomes a square whose side equals the renderer's current radius.
            tipView.setWidth((int) (r));
            tipView.setHeight((int) (r));
            renderer.saveLabelsPosition(XEnum.LabelSaveType.ALL);
            // Enables click tracking; handleClick returns early unless this has run.
            renderer.ActiveListenItemClick();
            renderer.showClikedFocus();
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    public float getRadius() {
        return renderer.getRadius();
    }

    /**
     * Clears the previous slices first. Each rate is the amount as a percent of sum; for example,
     * an amount of 30 with a sum of 200 gives 15.
     */
    public void setData(List<DeptStatItem> list, double sum, TextView view) {
        slices.clear();
        this.tipView = view;
        if (tipWindow == null) {
            tipWindow = new DeptDetailWindow(this.context);
        }
        tipWindow.setListener(new IntCallback() {

            @Override
            public void onIndex(int index) {
                // The index is a position in the popup list, which was filled from deptCodes on
                // the last tap.
                String string = deptCodes.get(index);
                if (string != null) {
                    StockNavigator.openStockDetail(string, context);
                }
            }
        });
        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DeptStatItem stockItem = list.get(i);
                    double rate = 100d * (Double.valueOf(stockItem.getAmount()) / sum);
                    String name = stockItem.getName();
                    // Slices under 5 percent keep their area but show no label; a rate of 3.0 gets
                    // an empty name.
                    if (rate < 5) {
                        name = "";
                    }
                    // Colours cycle through five fixed values by index, so the item at i = 5 takes
                    // the first colour again.
                    if (i % 5 == 0) {
                        slices.add(new PieData(stockItem.getStocks(), name, rate, Color.rgb(221, 100, 170), false));
                    } else if (i % 5 == 1) {
                        slices.add(new PieData(stockItem.getStocks(), name, rate, Color.rgb(252, 164, 58), false));
                    } else if (i % 5 == 2) {
                        slices.add(new PieData(stockItem.getStocks(), name, rate, Color.rgb(64, 120, 207), false));
                    } else if (i % 5 == 3) {
                        slices.add(new PieData(stockItem.getStocks(), name, rate, Color.rgb(100, 221, 126), false));
                    } else if (i % 5 == 4) {
                        slices.add(new PieData(stockItem.getStocks(), name, rate, Color.rgb(111, 100, 222), false));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init reapplies the configuration with the new slices, and refreshChart then redraws.
        init();
        this.refreshChart();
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

        // Only the release of a touch triggers a click, and every event is consumed.
        if (event.getAction() != MotionEvent.ACTION_UP) {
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
            PieData slice = slices.get(record.getDataID());
            String str = slice.getKey();
            // Each key piece is kept only if it is exactly 9 characters long. The first six
            // characters become the number and the characters at indexes 7 and 8 become the
            // upper-case market prefix, so "600000.sh" becomes "SH600000". The character at index
            // 6 is dropped.
            String[] splits = str.split(",");
            deptCodes.clear();
            for (int j = 0; j < splits.length; j++) {

                String code = splits[j];
                // 形如 "000001.sz" 的代码转换为 "SZ000001"
                if (code != null && code.length() == 9) {
                    String number = code.substring(0, 6);
                    String market = code.substring(7, 9).toUpperCase();
                    String string = market + number;
                    deptCodes.add(string);
                }
            }
            tipWindow.setItems(deptCodes);
            // For a tap right of the screen's centre, the x offset moves 400 px left and the
            // left-pointing background is used. For example, x = 700 on a 1080 px screen becomes
            // 300.
            if (x > (screenWidth / 2)) {
                x = x - 400;
                tipWindow.contentView.setBackgroundResource(R.drawable.dept_detail_hy_winow_left);
            } else {
                tipWindow.contentView.setBackgroundResource(R.drawable.dept_detail_hy_winow);
            }
            // Offsets are measured from tipView, and the popup is raised 80 px above the tap's y.
            tipWindow.showAsDropDown(tipView, (int) x, (int) y - 80);
        }
    }
}
