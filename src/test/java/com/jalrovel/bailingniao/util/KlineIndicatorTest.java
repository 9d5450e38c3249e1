/*
 * Builds six daily TradeRecords from the OHLC table, runs them through KlineIndicator and checks
 * single indicator values per group against hand-worked figures. It also checks scroll paging on
 * 120 empty KlineBars, where scrolling past the oldest page fires the listener once and fires it
 * again only after showLatestPage.
 */
package com.jalrovel.bailingniao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrovel.bailingniao.bean.KlineBar;
import com.jalrovel.bailingniao.bean.TradeRecord;
import com.jalrovel.bailingniao.callback.ResultCallback;
import com.jalrovel.bailingniao.views.HqZstView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Indicators on six made-up daily bars (closes 10, 11, 12, 11, 13, 14), each value worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineIndicatorTest {

    /**
     * Each row holds open, high, low and close, in that order.
     */
    private static final float[][] OHLC = {
            {10, 10.5f, 9.5f, 10}, {10.5f, 11.5f, 10.5f, 11}, {11, 12.5f, 11, 12},
            {12, 12, 10.5f, 11}, {11, 13.5f, 11, 13}, {13, 14.5f, 12.5f, 14}};

    /**
     * Dates are one day apart from the epoch and volume is 1000 times (i + 1); the group number is
     * passed straight to calculateIndicators.
     */
    private List<KlineBar> compute(int group) {
        List<TradeRecord> records = new ArrayList<TradeRecord>();
        for (int i = 0; i < OHLC.length; i++) {
            TradeRecord record = new TradeRecord();
            record.setCode("SH600000");
            record.setDate(new Date(86400000L * i));
            record.setOpen(OHLC[i][0]);
            record.setHigh(OHLC[i][1]);
            record.setLow(OHLC[i][2]);
            record.setClose(OHLC[i][3]);
            record.setVolume(1000 * (i + 1));
            records.add(record);
        }
        // A null view is given because these values are computed without drawing.
        KlineIndicator indicator = new KlineIndicator(null);
        indicator.addRawKlines(records, true);
        return indicator.calculateIndicators(group);
    }

    @Test
    public void movingAveragesStartWithTheFirstFullWindow() {
        List<KlineBar> bars = compute(75);
        // Bar 3 has only four closes, so there is no full five-bar window yet.
        assertTrue(Float.isNaN(bars.get(3).getMa5()));
        assertEquals(11.4f, bars.get(4).getMa5(), 1e-4);    // (10+11+12+11+13)/5
        assertEquals(12.2f, bars.get(5).getMa5(), 1e-4);    // (11+12+11+13+14)/5
        // Six bars never fill a ten-bar window.
        assertTrue(Float.isNaN(bars.get(5).getMa10()));
        assertEquals(13f, bars.get(5).getPreClose(), 0);    // previous bar's close
        assertEquals(10f, bars.get(0).getPreClose(), 0);    // first bar: its open
    }

    @Test
    public void macdSeedsBothAveragesWithTheFirstClose() {
        List<KlineBar> bars = compute(44);
        assertEquals(0f, bars.get(0).getDif(), 0);
        // EMA12 = 11*2/13 + 10*11/13 = 132/13, EMA26 = 11*2/27 + 10*25/27 = 272/27
        assertEquals(28f / 351, bars.get(1).getDif(), 1e-5);
        // DEA starts from bar 0's DIF of 0, so bar 1 adds 0.2 of its DIF.
        assertEquals(0.2f * 28 / 351, bars.get(1).getDea(), 1e-5);
        // MACD is 2 * (DIF - DEA), which is 2 * 0.8 * DIF here.
        assertEquals(2 * 0.8f * 28 / 351, bars.get(1).getMacd(), 1e-5);
    }

    @Test
    public void kdjSmoothsRsvOverAWindowClampedAtTheFirstBar() {
        List<KlineBar> bars = compute(24);
        // bar 0: (10 - 9.5) / (10.5 - 9.5) = 50 for K, D and J
        assertEquals(50f, bars.get(0).getKdjK(), 1e-4);
        assertEquals(50f, bars.get(0).getKdjJ(), 1e-4);
        // bar 1: RSV (11 - 9.5) / (11.5 - 9.5) = 75; K = 2/3*50 + 75/3, D = K/3 + 2/3*50, J = 3K - 2D
        assertEquals(175f / 3, bars.get(1).getKdjK(), 1e-4);
        // With K = 175/3, D = 175/9 + 100/3 = 475/9, and J = 175 - 950/9 = 625/9.
        assertEquals(475f / 9, bars.get(1).getKdjD(), 1e-4);
        assertEquals(625f / 9, bars.get(1).getKdjJ(), 1e-4);
    }

    @Test
    public void rsiSmoothsGainsAgainstAbsoluteChanges() {
        List<KlineBar> bars = compute(29);
        // Bar 0 has no earlier close, so there is no change from which to compute RSI.
        assertTrue(Float.isNaN(bars.get(0).getRsi1()));
        // Bar 2 follows two rises and no falls, so RSI is 100.
        assertEquals(100f, bars.get(2).getRsi1(), 1e-4);
        // changes +1, +1, -1: gains 1, 1, 5/6 against 1, 1, 1 for N=6 (11/12 for 12, 23/24 for 24)
        assertEquals(500f / 6, bars.get(3).getRsi1(), 1e-3);
        assertEquals(1100f / 12, bars.get(3).getRsi2(), 1e-3);
        assertEquals(2300f / 24, bars.get(3).getRsi3(), 1e-3);
    }

    @Test
    public void dmiOfFewerBarsThanItsSeedsStaysEmpty() {
        List<KlineBar> bars = compute(42);
        // All six bars are returned even though the indicator has no value in any of them.
        assertEquals(6, bars.size());
        assertTrue(Float.isNaN(bars.get(5).getAdx()));
    }

    @Test
    public void scrollingPastTheOldestBarAsksOnceForOlderData() {
        List<KlineBar> bars = new ArrayList<KlineBar>();
        for (int i = 0; i < 120; i++) {
            bars.add(new KlineBar());
        }
        final int[] requests = {0};
        // A real HqZstView is given here because scrollData works against the view.
        KlineIndicator indicator = new KlineIndicator(new HqZstView(RuntimeEnvironment.getApplication()));
        indicator.setIndicatorListener(new ResultCallback() {
            @Override
            public void onResult(Object... args) {
                requests[0]++;
            }
        });
        // A 20-bar scroll stays inside the 120 bars, so no older data is requested.
        indicator.scrollData(-1, 20, bars, null);
        assertEquals(20, indicator.scrollPosition);
        assertEquals(0, requests[0]);

        // Another 100 bars would reach 120; the position is clamped and the listener fires once.
        indicator.scrollData(-1, 100, bars, null);
        assertEquals(70, indicator.scrollPosition);        // the oldest page: 120 - 50
        assertEquals(1, requests[0]);
        indicator.scrollData(-1, 100, bars, null);         // still waiting: no second request
        assertEquals(1, requests[0]);

        indicator.showLatestPage(bars);                    // the older data arrived
        indicator.scrollData(-1, 100, bars, null);
        // After showLatestPage the same scroll asks again, so the count reaches 2.
        assertEquals(2, requests[0]);
    }
}
