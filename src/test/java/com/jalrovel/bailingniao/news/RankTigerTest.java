/*
 * Robolectric tests for the trading-list screens: the daily list by date and market, the stock
 * ranking by period, the department ranking with a department's detail, and a direct check of how
 * the concept pie maps taps to slices. Helpers find the refreshable list, wait for a screen's
 * progress dialog to close, and drive the date-picker dialog as a user would. The screen tests
 * install ActivityGroupHost under the tab-host shadows and read the tab the user is viewing
 * through RankTigerMainActivity's local activity manager.
 */
package com.jalrovel.bailingniao.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.ActivityGroupHost;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.RankTigerDeptDetailActivity;
import com.jalrovel.bailingniao.activity.RankTigerMainActivity;
import com.jalrovel.bailingniao.activity.RankTigerStockActivity;
import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.model.DeptGroup;
import com.jalrovel.bailingniao.model.DeptStatItem;
import com.jalrovel.bailingniao.views.xclcharts.PieChart01View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(shadows = {ActivityGroupHost.RealTabHost.class, ActivityGroupHost.RealTabSpec.class})
public class RankTigerTest extends AppTestBase {

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Waits until the screen's last load has been answered: each load shows the loading dialog, its answer closes it. */
    private static void settled(Activity a) throws Exception {
        // The private progressDialog field is read once, before polling, so the wait follows that
        // same dialog object.
        final android.app.Dialog loading = org.robolectric.util.ReflectionHelpers.getField(a, "progressDialog");
        waitFor(() -> !loading.isShowing());
    }

    /** Picks a day in the date picker of the daily list as a user does. */
    private static void pick(Activity daily, Calendar day) {
        // tab_text4 opens the dialog; Calendar's zero-based month is what DatePicker.updateDate
        // expects, and the positive button confirms the chosen day.
        daily.findViewById(R.id.tab_text4).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** J26: the daily list of the last trading day by market, a Sunday without a list, and the stock ranking by period. */
    @Test
    public void dailyListByDayAndMarketThenStockRanking() throws Exception {
        ActivityGroupHost.install();
        RankTigerMainActivity main = open(RankTigerMainActivity.class, null);
        final Activity daily = main.getLocalActivityManager().getCurrentActivity();
        Calendar day = Calendar.getInstance();
        // Steps back to the nearest weekday: a Sunday goes back 1 day to Saturday, then 1 more to
        // Friday.
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DATE, -1);
        }
        settled(daily);
        // The first market tab is selected by default: its underline is visible and the second
        // tab's underline is invisible.
        assertTrue(daily.findViewById(R.id.tab_line1).getVisibility() == View.VISIBLE && daily.findViewById(R.id.tab_line2).getVisibility() == View.INVISIBLE);
        assertFalse(daily.findViewById(R.id.tab_text4).isFocusable()); // the date opens the picker, takes no typing
        pick(daily, day);
        settled(daily);
        waitFor(() -> textOf(daily).contains("京东方A") && list(daily).getCount() == 5); // 京东方A to 三安光电, below the header row
        assertTrue(textOf(daily), textOf(daily).contains("名称\n涨跌幅\n代码\n净买入额\n京东方A\n10.05%\nSZ000725\n"));
        // tab_text2 switches the market; the wait ends once the first market's stock has left the
        // list.
        daily.findViewById(R.id.tab_text2).performClick();
        settled(daily);
        waitFor(() -> !textOf(daily).contains("京东方A"));
        assertTrue(textOf(daily).contains("SH600030") && textOf(daily).contains("SH600703"));
        // Row 1 is the first stock row; its click starts StockDetailActivity with SH600030.
        list(daily).performItemClick(list(daily).getChildAt(1), 1, 1);
        Intent detail = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SH600030", detail.getStringExtra("code"));

        // Walks back to the most recent Sunday; from a Friday that is five steps, Thursday through
        // Monday and then Sunday.
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            day.add(Calendar.DATE, -1);
        }
        pick(daily, day);
        waitFor(() -> daily.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
        // For the Sunday the no-data layout shows and the count drops to 1, against 5 for the
        // weekday.
        assertEquals(1, list(daily).getCount());

        ((RadioButton) main.findViewById(R.id.stock_btn)).setChecked(true);
        final Activity stocks = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(stocks instanceof RankTigerStockActivity);
        waitFor(() -> list(stocks).getCount() > 1);
        // The count for the default period is recorded; tab_text4 selects another period, which
        // must list more rows.
        final int month = list(stocks).getCount();
        stocks.findViewById(R.id.tab_text4).performClick();
        waitFor(() -> list(stocks).getCount() > month);
        assertTrue(textOf(stocks).contains("名称\n上榜原因\n代码\n净买入额\n") && textOf(stocks).contains("日涨幅偏离值达到7%的证券"));
    }

    /** J27: from the app's start (code lists loaded), the department ranking, a department's history, themes and traded stocks with quotes. */
    @Test
    public void departmentRankingOpensDetailWithHistoryThemesAndQuotes() throws Exception {
        ActivityGroupHost.install();
        loadCodeLists();
        RankTigerMainActivity main = open(RankTigerMainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.dept_btn)).setChecked(true);
        final Activity depts = main.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> list(depts).getCount() > 2);
        View row = list(depts).getChildAt(1);
        String times = ((TextView) row.findViewById(R.id.num_text)).getText().toString();
        assertTrue(textOf(depts).contains("营业部\n上榜次数\n"));
        list(depts).performItemClick(row, 1, 1);
        // Other screens may have been started first, so intents are skipped until the department
        // detail appears.
        Intent intent = nextStarted();
        while (!intent.getComponent().getClassName().equals(RankTigerDeptDetailActivity.class.getName())) {
            intent = nextStarted();
        }
        final RankTigerDeptDetailActivity detail = open(RankTigerDeptDetailActivity.class, intent);
        final ExpandableListView groups = (ExpandableListView) detail.findViewById(R.id.my_expandablelist);
        // The detail is ready once groups exist and times_buy shows the same count text as the
        // tapped ranking row.
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0
                && times.equals(((TextView) detail.findViewById(R.id.times_buy)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.gntheme_name)).getText().toString().startsWith("所属概念："));
        assertEquals("近一月", ((TextView) detail.findViewById(R.id.tab_text1)).getText().toString());
        assertTrue(textOf(detail).contains("上榜次数\n" + times + "\n"));
        // With no concept data, the concept-specific empty layout shows and the generic no-data
        // text does not.
        assertTrue(detail.findViewById(R.id.nogndata_layout).getVisibility() == View.VISIBLE && !textOf(detail).contains("暂无数据"));
        final DeptGroup group = (DeptGroup) groups.getExpandableListAdapter().getGroup(0);
        assertFalse(group.getStocks().isEmpty());
        groups.expandGroup(0);
        // The first stock's price starts at "0" and must change once quotes for the expanded group
        // arrive.
        waitFor(() -> !"0".equals(group.getStocks().get(0).getPrice()));
    }

    private static List<DeptStatItem> concepts(int count) {
        // Each item has amount 100, so the totals passed to setData are count times 100 and the
        // slices are equal.
        List<DeptStatItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DeptStatItem item = new DeptStatItem();
            item.setName("概念" + i);
            item.setAmount("100");
            list.add(item);
        }
        return list;
    }

    /** Taps the concept pie 80 px from its centre at the given angle (0 is 3 o'clock, clockwise). */
    private static void tapPie(PieChart01View pie, double degrees) {
        // The centre is taken as (200, 202.5) for the 400-by-400 layout. For example, 90 degrees
        // taps (200, 282.5), and 324 degrees taps about (264.7, 155.5).
        float x = 200 + (float) (80 * Math.cos(Math.toRadians(degrees)));
        float y = 202.5f + (float) (80 * Math.sin(Math.toRadians(degrees)));
        // Only ACTION_UP is sent, with zero down and event times.
        pie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void conceptPieTapAfterReloadWithFewerConcepts() throws Exception {
        final PieChart01View pie = new PieChart01View(RuntimeEnvironment.getApplication());
        pie.layout(0, 0, 400, 400);
        final int[] tapped = {-1};
        pie.setItemClickListener(index -> tapped[0] = index);
        // Five equal slices of 72 degrees each put 324 degrees in the fifth slice, index 4; each
        // poll taps again until the listener reports that index.
        pie.setData(concepts(5), 500);
        waitFor(() -> {
            tapPie(pie, 324);
            return tapped[0] == 4;
        });
        // After the reload with two 180-degree slices, 90 degrees must map to index 0 of the new
        // data, where the old five-slice layout would have given index 1.
        pie.setData(concepts(2), 200);
        waitFor(() -> {
            tapPie(pie, 90);
            return tapped[0] == 0;
        });
    }
}
