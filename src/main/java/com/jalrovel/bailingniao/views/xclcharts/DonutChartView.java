/*
 * Donut chart view that turns department statistics into slices, draws them through the wrapped
 * chart, and on a tap shows a popup listing the stock codes behind the tapped slice. setData must
 * run before any touch: it clears and refills the slice list, creates the popup once, sets up the
 * chart and refreshes it. On touch release, the chart reports which slice lies under the point.
 * That slice's comma-separated key becomes the codes in selectedCodes, and the popup's index
 * callback reads from that same list to pass a code to StockNavigator.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.DeptStatItem;
import com.jalrovel.bailingniao.util.AppUtils;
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

public class DonutChartView extends DefaultPaddingChartView {

    private String logTag = "DountChart01View";
    /**
     * Its drawing range follows the view size through onSizeChanged.
     */
    private DountChart chart = new DountChart();
    /**
     * This list is the chart's data source. showPopupAt indexes it with the data ID the chart
     * reports, so slice order must match list order.
     */
    LinkedList<PieData> dataItems = new LinkedList<>();
    /**
     * Holds the codes of the most recently tapped slice. It is refilled on each tap and read by
     * index in the popup callback.
     */
    List<String> selectedCodes = new ArrayList<>();
    private Context context;

    public DonutChartView(Context context) {
        super(context);
        this.context = context;
    }

    public DonutChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DonutChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //按视图尺寸设置图表范围
        chart.setChartRange(w, h);
    }

    private void setupChart() {
        try {
            // Fixed raw-pixel padding on all sides, not the density-based defaults from the parent
            // class.
            chart.setPadding(110, 110, 110, 110);
            chart.setDataSource(dataItems);

            //设置引导线类型：折线
            chart.setLabelStyle(XEnum.SliceLabelStyle.BROKENLINE);

            //标签文字设为白色
            chart.getLabelPaint().setColor(-1);

            PlotLegend renderer = chart.getPlotLegend();
            renderer.hide();
            renderer.hideBox();

            //标签文字大小(6dp)
            int labelTextSize = (int) (6 * getResources().getDisplayMetrics().density);
            chart.getLabelPaint().setTextSize(labelTextSize);

            chart.setLabelVisible(true);

            chart.setInitialAngle(0);
            chart.getArcBorderPaint().setColor(0);//透明

            chart.saveLabelsPosition(XEnum.LabelSaveType.ALL);

            // Click listening must be on, since showPopupAt checks getListenItemClickStatus before
            // looking up a slice.
            chart.ActiveListenItemClick();
            chart.showClikedFocus();

        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    public void setData(List<DeptStatItem> data, double sum_yyb_buyMoney, TextView anchorView){
        dataItems.clear();
        this.anchorView = anchorView;

        // The popup is created only on the first call. Later calls reuse it and just replace its
        // listener.
        if(popupWindow == null)
            popupWindow = new DeptDetailWindow(context);
        popupWindow.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // The index refers to selectedCodes from the latest tap. A code is passed on only
                // when it is non-null.
                String market_stockCode = selectedCodes.get(index);
                if(market_stockCode != null)
                    StockNavigator.openStockDetail(market_stockCode, context);
            }
        });
        try {
            // Null or empty data leaves dataItems empty; the chart is still set up and refreshChart() still
            // runs.
            if (data != null && data.size()>0) {
                for (int i = 0; i < data.size(); i++) {
                    DeptStatItem item = data.get(i);

                    String info = "净买入额：" + AppUtils.formatDoubleUnitsPlain(Double.valueOf(item.getAmount())) +
                            "\n占总成交额比：" + item.getProportion() + "%";

                    if (i % 5 == 0) {
                        // The slice value is the item's share of sum_yyb_buyMoney as a percentage:
                        // an amount of 250 with a total of 1000 gives 25.0. A zero total gives
                        // infinity or NaN, since this is double division. If Double.valueOf
                        // throws, the catch below ends the loop and keeps the slices added so far.
                        dataItems.add(new PieData(item.getStocks(), info, Double.valueOf(item.getAmount()) / sum_yyb_buyMoney * 100, 0, false));
                    } else if (i % 5 == 1) {
                        dataItems.add(new PieData(item.getStocks(), info, Double.valueOf(item.getAmount()) / sum_yyb_buyMoney * 100, 0, false));
                    } else if (i % 5 == 2) {
                        dataItems.add(new PieData(item.getStocks(), info, Double.valueOf(item.getAmount()) / sum_yyb_buyMoney * 100, 0, false));
                    } else if (i % 5 == 3) {
                        dataItems.add(new PieData(item.getStocks(), info, Double.valueOf(item.getAmount()) / sum_yyb_buyMoney * 100, 0, false));
                    } else if (i % 5 == 4) {
                        dataItems.add(new PieData(item.getStocks(), info, Double.valueOf(item.getAmount()) / sum_yyb_buyMoney * 100, 0, false));
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Setup runs on every call, after dataItems is filled, so the data source and styling are
        // applied again before refreshChart.
        setupChart();
        refreshChart();
    }

    @Override
    public void render(Canvas canvas) {
        try {
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent still gets the event, but returning true keeps the gesture coming through to
        // ACTION_UP.
        super.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_UP){
            showPopupAt(event.getX(), event.getY());
        }

        return true;
    }

    private DeptDetailWindow popupWindow;
    TextView anchorView;
    private void showPopupAt(float x, float y) {

        if(chart.getListenItemClickStatus()) {
            // Null when the point hits no slice; in that case nothing is shown.
            ArcPosition sd = chart.getPositionRecord(x, y);
            if (sd != null) {
                // The key is the stock list taken from item.getStocks() in setData.
                String content = dataItems.get(sd.getDataID()).getKey();
                String[] stocks = content.split(",");
                selectedCodes.clear();
                for (int i = 0; i < stocks.length; i++) {
                    String stock = stocks[i];
                    //"600000.sh" 形式转为 "SH600000"
                    if (stock != null && stock.length() == 9) {
                        // Character 6, the separator, is skipped. Entries of any other length are
                        // dropped, so selectedCodes can be shorter than the split list.
                        String code = stock.substring(0, 6);
                        String market = stock.substring(7, 9).toUpperCase();

                        String market_stockCode = market + code;
                        selectedCodes.add(market_stockCode);
                    }
                }

                popupWindow.setItems(selectedCodes);
                // The popup is placed at the tap point relative to anchorView and shifted up 80
                // px. setData must have run first, because it supplies anchorView and popupWindow.
                popupWindow.showAsDropDown(anchorView, (int) x, (int) y - 80);
            }
        }

    }

}
