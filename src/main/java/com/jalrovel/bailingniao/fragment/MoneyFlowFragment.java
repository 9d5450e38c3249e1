/*
 * Shows the money flow of one stock: a one-record summary and a five-record history are requested
 * through ApiRequests, and both answers return to onStatus, which picks a branch by the synid
 * parsed from the response. The summary's four flows (main buy, main sell, retail buy, retail
 * sell) become percentage slices in the donut chart and absolute amounts in four labels. The
 * history records go to the history view unchanged. The stock code comes from the "code" argument
 * in onViewCreated, and a broadcast receiver registered there reruns both requests until onDestroy
 * unregisters it.
 */
package com.jalrovel.bailingniao.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.model.Sensor;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.HisMoneyView;
import com.jalrovel.bailingniao.views.xclcharts.DountChart01View;

import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PieData;

/**
 * Acts as its own StatusCallback, so the replies to both requests arrive in onStatus and are told
 * apart only by synid.
 */
@RequiresApi(api = 11)
public class MoneyFlowFragment extends Fragment implements StatusCallback {

    /**
     * Labels for the absolute amounts of the four flows; their signs are dropped before display.
     */
    private TextView mainInText, mainOutText, retailInText, retailOutText;
    private DountChart01View donutChart;
    private HisMoneyView historyView;

    private String stockCode;
    /**
     * Slice list reused for every summary reply and handed to the chart by reference; it is
     * cleared before refilling so slices never pile up across replies.
     */
    private LinkedList<PieData> entries = new LinkedList<>();

    /**
     * Reloads summary and history for the current stockCode, so it relies on onViewCreated having
     * set that field first.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("自选股")) {
                loadSummary(stockCode);
                loadHistory(stockCode);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        return inflater.inflate(R.layout.view_stock_money_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the receiver is registered and before the first loads, since all of them use
        // this field.
        stockCode = getArguments().getString("code");

        donutChart = (DountChart01View) view.findViewById(R.id.money_layout);
        mainInText = (TextView) view.findViewById(R.id.mmarjorin_text);
        mainOutText = (TextView) view.findViewById(R.id.mmarjorout_text);
        retailInText = (TextView) view.findViewById(R.id.mretailin_text);
        retailOutText = (TextView) view.findViewById(R.id.mretailout_text);
        historyView = (HisMoneyView) view.findViewById(R.id.hismoney_view);


        // Registered before the first load; the matching unregister is in onDestroy.
        getActivity().registerReceiver(receiver, new IntentFilter("自选股"));
        loadSummary(stockCode);
        loadHistory(stockCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Asks for a single record starting at 0; synid 10032 is the value onStatus switches on for
     * the summary branch.
     */
    private void loadSummary(String code) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("start", "0");
        params.put("num", "1");
        params.put("synid", "10032");
        ApiRequests.getInstance().requestCurMoney(this, params);
    }

    /**
     * Same request shape as loadSummary but for five records and synid 10033, which selects the
     * history branch in onStatus.
     */
    private void loadHistory(String code) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("start", "0");
        params.put("num", "5");
        params.put("synid", "10033");
        ApiRequests.getInstance().requestHisMoney(this, params);
    }

    @Override
    public void onStatus(Object... objects) {

        // objects[0] is a status code; only 0, meaning objects[1] holds the response text, is
        // handled, and any other status leaves every view as it was.
        if (((Integer) objects[0]) == 0) {
            String result = (String) objects[1];
            int synId = StockDataParser.getInstance().parseSynIdText(result);

            switch (synId) {
                case 10032:
                    List<Sensor> list = StockDataParser.getInstance().parseDiffRecords(result);
                    if (list != null && list.size() > 0) {

                        // The clear runs whenever a record arrived, even if the total below is
                        // zero; in that case the chart is not told and keeps drawing what it
                        // already had.
                        entries.clear();
                        Sensor sensor = list.get(0);
                        // Magnitudes are summed so opposite signs cannot cancel: main buy 300,
                        // main sell -100, retail buy 50, retail sell 50 give a total of 500.
                        double total = Math.abs(sensor.getMainBuy()) + Math.abs(sensor.getMainSell()) + Math.abs(sensor.getRetailBuy()) + Math.abs(sensor.getRetailSell());

                        // shares of each flow in percent of the total volume
                        if (total != 0) {
                            // With the sample above, the four shares come out as 60, 20, 10 and 10
                            // percent, which always add up to 100 when the total is non-zero.
                            double i = Math.abs(sensor.getMainBuy()) / total * 100;
                            double o = Math.abs(sensor.getMainSell()) / total * 100;
                            double ri = Math.abs(sensor.getRetailBuy()) / total * 100;
                            double ro = Math.abs(sensor.getRetailSell()) / total * 100;

                            // Each slice gets an empty key, a two-decimal percent label, its value
                            // and a fixed colour, always in the order main buy, main sell, retail
                            // buy, retail sell.
                            entries.add(new PieData("", AppConstants.twoDecimalFormat.format(i) + "%", i, Color.rgb(111, 100, 222)));
                            entries.add(new PieData("", AppConstants.twoDecimalFormat.format(o) + "%", o, Color.rgb(221, 100, 171)));
                            entries.add(new PieData("", AppConstants.twoDecimalFormat.format(ri) + "%", ri, Color.rgb(100, 221, 126)));
                            entries.add(new PieData("", AppConstants.twoDecimalFormat.format(ro) + "%", ro, Color.rgb(252, 164, 58)));

                            donutChart.setInit(entries);
                            // Amounts are shown as magnitudes through formatDoubleUnitsTwoDec,
                            // matching the slices above.
                            mainInText.setText(AppUtils.formatDoubleUnitsTwoDec(Math.abs(sensor.getMainBuy())));
                            mainOutText.setText(AppUtils.formatDoubleUnitsTwoDec(Math.abs(sensor.getMainSell())));
                            retailInText.setText(AppUtils.formatDoubleUnitsTwoDec(Math.abs(sensor.getRetailBuy())));
                            retailOutText.setText(AppUtils.formatDoubleUnitsTwoDec(Math.abs(sensor.getRetailSell())));
                        }
                    }
                    break;
                case 10033:
                    List<Sensor> historyList = StockDataParser.getInstance().parseDiffRecords(result);
                    // The whole parsed list, up to the five records loadHistory asks for, is
                    // handed over as is.
                    historyView.setTimesList(historyList);
                    break;
            }
        }
    }
}
