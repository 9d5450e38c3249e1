/*
 * Exercises the stock-picking screens under Robolectric as a VIP member. It covers the
 * single-formula list with its today and history screens, combining formulas, and the stock pool
 * with its past days and its periodic refresh. Each test opens a screen and waits for its lists to
 * fill from the test server. It then taps rows or buttons and opens the screen named by the intent
 * the app started, so every step checks which activity the app chose before going on. The member
 * is created once on the shared server and logged in before every test.
 */
package com.jalrovel.bailingniao.research;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.SelectStockPoolActivity;
import com.jalrovel.bailingniao.activity.SelectStockPoolHisActivity;
import com.jalrovel.bailingniao.activity.SelectStockPoolHisDetailActivity;
import com.jalrovel.bailingniao.activity.SelectStockSingalActivity;
import com.jalrovel.bailingniao.activity.SelectStockSingalDetailActivity;
import com.jalrovel.bailingniao.activity.SelectStockSingalHisActivity;
import com.jalrovel.bailingniao.activity.SelectingStockGroupActivity;
import com.jalrovel.bailingniao.activity.SelectingStocksActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SelectStockTest extends AppTestBase {

    /** A VIP member logged in, the code lists loaded, as the screens' gates and names need. */
    @Before
    public void vipMember() throws Exception {
        loadCodeLists();
        // The server outlives single tests, so the account is created only when it is missing.
        if (server.user("13900001313") == null) {
            // The VIP flag is set on the server's user record before logging in.
            server.newUser("13900001313", "pw1313", "13900001313").vip = true;
        }
        loginAs("13900001313", "pw1313");
    }

    /** Taps a row and opens the screen the app started for it. */
    private static <T extends Activity> T tap(AbsListView list, int position, Class<T> next) {
        // The child at the same index as the position is passed as the clicked view. This needs
        // the row laid out and no header rows before it.
        list.performItemClick(list.getChildAt(position), position, position);
        // nextStarted gives the intent the click started. The assert fails early if the app chose
        // another screen, and the same intent then opens that screen so its extras reach it.
        Intent intent = nextStarted();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return open(next, intent);
    }

    /** J31 single: the formula list, today's picks of one formula, its past days and one past day's picks. */
    @Test
    public void singleFormulaShowsTodaysPicksAndPastDays() throws Exception {
        SelectStockSingalActivity formulas = open(SelectStockSingalActivity.class, null);
        final ListView list = (ListView) formulas.findViewById(R.id.listview);
        // The server data holds exactly four formulas.
        waitFor(() -> list.getCount() == 4);
        // After the formula name comes a numeric field, matched by [-0-9]+ whatever its digits.
        // Then comes the count sentence, split over three views.
        assertTrue(textOf(formulas), textOf(formulas).matches("(?s).*强势涨停\n[-0-9]+\n选出\n2\n只\n.*"));
        // Row 2 opens today's picks. The detail's count and name below confirm which formula was
        // tapped.
        final SelectStockSingalDetailActivity today = tap(list, 2, SelectStockSingalDetailActivity.class);
        waitFor(() -> "2".equals(((TextView) today.findViewById(R.id.count_text)).getText().toString()));
        assertEquals("强势涨停", ((TextView) today.findViewById(R.id.name_text)).getText().toString());
        assertTrue(textOf(today).contains("选出\n2\n只\n") && textOf(today).contains("京东方A") && textOf(today).contains("SH600703"));
        // The more button starts the history screen directly, so its intent is taken straight from
        // nextStarted.
        today.findViewById(R.id.more_btn).performClick();
        final SelectStockSingalHisActivity history = open(SelectStockSingalHisActivity.class, nextStarted());
        final ListView days = (ListView) history.findViewById(R.id.pull_refresh_list);
        // Five past days are listed for this formula.
        waitFor(() -> days.getCount() == 5);
        assertTrue(textOf(history).contains("选出\n2\n只\n"));
        // The single-formula history reuses the pool's history-detail screen, which lists picks
        // with their entry price.
        SelectStockPoolHisDetailActivity day = tap(days, 0, SelectStockPoolHisDetailActivity.class);
        assertTrue(textOf(day), textOf(day).contains("名称\n入选价格\n涨跌幅\n京东方A\n"));
    }

    /** J31 combination, from the stock-picking hub: one formula is refused, two give their common picks. */
    @Test
    public void combinationNeedsTwoFormulasThenShowsCommonPicks() throws Exception {
        SelectingStocksActivity hub = open(SelectingStocksActivity.class, null);
        hub.findViewById(R.id.group_btn).performClick();
        final SelectingStockGroupActivity group = open(SelectingStockGroupActivity.class, nextStarted());
        final GridView grid = (GridView) group.findViewById(R.id.formula_view);
        waitFor(() -> grid.getCount() == 4);
        // The tap on grid item 1 adds that formula to the selection.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        final TextView chosen = grid.getChildAt(1).findViewById(R.id.name_text); // white on the red of its bg_layout
        waitFor(() -> chosen.getCurrentTextColor() == android.graphics.Color.WHITE && chosen.getParent() == grid.getChildAt(1).findViewById(R.id.bg_layout));
        // With one formula chosen, submitting only shows the toast: nextStarted is null because
        // nothing was started.
        group.findViewById(R.id.sub_btn).performClick();
        assertEquals("请选择至少两个公式", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        // A second formula makes two, and submitting then starts the detail screen with type 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        group.findViewById(R.id.sub_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("type", 0));
        final SelectStockSingalDetailActivity detail = open(SelectStockSingalDetailActivity.class, intent);
        // The title joins both chosen formula names with a plus.
        assertEquals("突破新高+强势涨停", ((TextView) detail.findViewById(R.id.name_text)).getText().toString());
        // The request for the common picks must carry both chosen formulas as gsone and gsother.
        waitFor(() -> server.requests.toString().contains("gsone=2&gsother=3"));
    }

    /** J32: the supply/demand pool with index totals and today's pool with quotes, then its past days. */
    @Test
    public void stockPoolShowsTodaysPoolWithQuotesAndPastPools() throws Exception {
        SelectingStocksActivity hub = open(SelectingStocksActivity.class, null);
        hub.findViewById(R.id.pool_btn).performClick();
        final SelectStockPoolActivity pool = open(SelectStockPoolActivity.class, nextStarted());
        final ListView today = (ListView) pool.findViewById(R.id.listview);
        waitFor(() -> today.getAdapter().getCount() > 0);
        // The stock_view grid holds four index totals.
        assertEquals(4, ((GridView) pool.findViewById(R.id.stock_view)).getAdapter().getCount());
        // The screen text opens with the count sentence, whose number equals the list's row count.
        assertTrue(textOf(pool).startsWith("选出\n" + today.getAdapter().getCount() + "\n只\n"));
        // Inflated on its own, the layout has image2 gone. The next check finds it visible on
        // screen, so the activity shows it after loading.
        assertEquals(View.GONE, View.inflate(pool, R.layout.activity_select_stock_pool_detail, null).findViewById(R.id.image2).getVisibility());
        assertTrue(pool.findViewById(R.id.image2).getVisibility() == View.VISIBLE && pool.findViewById(R.id.image2).getParent() == pool.findViewById(R.id.rsp_view).getParent());
        GridView formulas = (GridView) pool.findViewById(R.id.rsp_view);
        // Child 0 of rsp_view is the formula cell checked. Its text fills the cell's width, and
        // the grid lines up at the same top as select_view.
        TextView last = (TextView) formulas.getChildAt(0).findViewById(R.id.set_text);
        assertTrue("强势涨停".equals(last.getText().toString()) && formulas.getTop() == pool.findViewById(R.id.select_view).getTop()
                && last.getWidth() == ((View) last.getParent()).getWidth());
        // The more button opens four past pools.
        pool.findViewById(R.id.more_btn).performClick();
        SelectStockPoolHisActivity past = open(SelectStockPoolHisActivity.class, nextStarted());
        ListView days = (ListView) past.findViewById(R.id.pull_refresh_list);
        assertEquals(4, days.getAdapter().getCount());
    }

    /** The 5-second refresh reloads the index totals; each formula's share of all stocks stays as it was. */
    @Test
    public void stockPoolSharesStayTheSameWhenTheTotalsRefresh() throws Exception {
        // Opened directly, without going through the hub.
        final SelectStockPoolActivity pool = open(SelectStockPoolActivity.class, null);
        final GridView select = (GridView) pool.findViewById(R.id.select_view);
        // Shares are read only once they show a percent sign, that is, after the totals have
        // loaded.
        waitFor(() -> select.getChildCount() > 0 && shares(select).contains("%"));
        String first = shares(select);
        // The request count is taken before the wait, so only later requests are looked at.
        final int asked = server.requests.size();
        waitFor(() -> {
            // sentSince joins the requests from the mark. A newline after synid=10011 shows that
            // at least one more request followed it.
            String sent = sentSince(asked);
            return sent.contains("synid=10011") && sent.indexOf('\n', sent.indexOf("synid=10011")) > 0; // the refresh's index request, then the pool's
        });
        // The sleep gives the replies to those requests time to arrive, and the always-true
        // waitFor gives the screen a turn to apply them before comparing.
        Thread.sleep(300);
        waitFor(() -> true);
        // Equal text means the refresh changed no percentage.
        assertEquals(first, shares(select));
    }

    /**
     * Reads upnum_text of each child currently in the grid, one per line, so only cells that are
     * laid out are included.
     */
    private static String shares(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            sb.append(((TextView) grid.getChildAt(i).findViewById(R.id.upnum_text)).getText()).append('\n');
        }
        return sb.toString();
    }
}
