/*
 * Drives the research screen under Robolectric through its tab host. Each test opens
 * ResearchStockActivity, takes the child activity its local activity manager currently shows, and
 * waits for that child's lists to fill from the test server. It then checks the rendered text, the
 * colours and the intents that rows start. Setup installs the activity-group host and loads the
 * code lists before the screen opens, because rows show names and codes taken from those lists.
 * The last test edits the shared StockRepository lists directly to reach a row case the server
 * data does not produce on its own.
 */
package com.jalrovel.bailingniao.research;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.ActivityGroupHost;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.ResearchBidActivity;
import com.jalrovel.bailingniao.activity.ResearchCowActivity;
import com.jalrovel.bailingniao.activity.ResearchLimitUpActivity;
import com.jalrovel.bailingniao.activity.ResearchStockActivity;
import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.views.TabPageIndicatorResearch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = {ActivityGroupHost.RealTabHost.class, ActivityGroupHost.RealTabSpec.class})
public class ResearchTest extends AppTestBase {
    // A fresh research host, opened before each test; every test reads its shown tab through
    // getLocalActivityManager().getCurrentActivity().
    private ResearchStockActivity research;

    @Before
    public void openResearch() throws Exception {
        // Order matters: the host is installed and the code lists loaded before open, because the
        // screen already has its first tab child once open returns.
        ActivityGroupHost.install();
        loadCodeLists();
        research = open(ResearchStockActivity.class, null);
    }

    /** The stock list of the fragment shown in a research tab. */
    private static ListView shownList(Activity tab) {
        // Several sub-tab fragments can be attached at once. The first one not hidden is the one
        // on screen.
        for (android.app.Fragment f : tab.getFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // The refreshable view is the plain ListView inside the pull-to-refresh wrapper.
                // Its adapter is header-wrapped (see the last test), so its count can include
                // header rows.
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            }
        }
        // Callers dereference the result at once, so a null here ends the test with a
        // NullPointerException.
        return null;
    }

    /** J28: limit-up statistics and list, the limit-down list, and a row opening the stock. */
    @Test
    public void limitUpStatisticsAndListsOpenStock() throws Exception {
        // The limit-up screen is the tab shown first, so no tab click comes before reading it.
        final Activity limitUp = research.getLocalActivityManager().getCurrentActivity();
        assertTrue(limitUp instanceof ResearchLimitUpActivity);
        // Both names must be present before the table is read, because the list fills
        // asynchronously.
        waitFor(() -> textOf(limitUp).contains("京东方A") && textOf(limitUp).contains("三安光电"));
        // The header cells come first, then the first row, one view per line: the code with its
        // market prefix, the latest price, and the change with a percent sign.
        assertTrue(textOf(limitUp), textOf(limitUp).contains("名称\n代码\n最新价\n涨跌幅\n京东方A\nSZ000725\n4.38\n10.05%\n"));
        assertEquals(Color.WHITE, ((TextView) limitUp.findViewById(R.id.zt_text)).getCurrentTextColor()); // the first sub-tab shown selected
        assertEquals(Color.BLACK, ((TextView) limitUp.findViewById(R.id.dt_text)).getCurrentTextColor());
        TextView first = research.findViewById(R.id.tab_text1);
        assertTrue(first.getCurrentTextColor() == first.getResources().getColor(R.color.tab_change_select_color)
                && first.getParent() == research.findViewById(R.id.tab_text4).getParent()); // four tabs in one row
        assertEquals(first.getCurrentTextColor(), ((TextView) limitUp.findViewById(R.id.tab_text1)).getCurrentTextColor()); // 涨跌停 opens selected
        // The up count is checked only by its prefix. The limit-up count must be exactly 2,
        // matching the two rows waited for above.
        assertTrue(((TextView) limitUp.findViewById(R.id.income_text)).getText().toString().startsWith("上涨（"));
        assertEquals("涨停家数（2）", ((TextView) limitUp.findViewById(R.id.ztjs_text)).getText().toString());
        // Switching to the limit-down sub-tab replaces the list, so the wait needs a new row to
        // appear and the old first row to be gone.
        limitUp.findViewById(R.id.dt_text).performClick();
        waitFor(() -> textOf(limitUp).contains("爱尔眼科") && !textOf(limitUp).contains("京东方A"));
        ListView list = ((PullToRefreshListView) limitUp.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Clicking position 1 must start the detail screen for that row's stock, with its prefixed
        // code in the "code" extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SZ300015", detail.getStringExtra("code"));
        // The second top tab inside the limit-up screen shows a grid of hot cells instead of the
        // list.
        limitUp.findViewById(R.id.tab_text2).performClick();
        final GridView hot = limitUp.findViewById(R.id.gridview);
        // The grid can report children before their names are bound, so the wait also needs a
        // non-empty name.
        waitFor(() -> hot.getChildCount() > 0 && ((TextView) hot.getChildAt(0).findViewById(R.id.name_text)).length() > 0);
        View cell = hot.getChildAt(0);
        ImageView arrow = cell.findViewById(R.id.arrow_img); // the arrow shows as its background, the name on its own line
        assertTrue(arrow.getDrawable() == null && arrow.getBackground() != null && cell.findViewById(R.id.name_text).getParent() == cell);
    }

    /** J29: the strong-stock sub-tabs each list their own screen. */
    @Test
    public void strongStockTabsListTheirScreens() throws Exception {
        // The second top tab makes the host's current child the strong-stock screen.
        research.findViewById(R.id.tab_text2).performClick();
        final Activity cow = research.getLocalActivityManager().getCurrentActivity();
        assertTrue(cow instanceof ResearchCowActivity);
        waitFor(() -> shownList(cow).getCount() > 1);
        assertTrue("连板".equals(((TextView) cow.findViewById(R.id.sz_text)).getText().toString()) && textOf(cow).contains("累计涨幅"));
        ((TabPageIndicatorResearch) cow.findViewById(R.id.slide_bar_period)).tabViews.get(5).performClick();
        // Index 5 of the period indicator's tabViews; the list must refill before the new rows are
        // read.
        waitFor(() -> shownList(cow).getCount() > 1);
        assertTrue(textOf(cow).contains("中国银行") && !textOf(cow).contains("贵州茅台"));
        assertTrue(textOf(cow), textOf(cow).contains("名称\n代码\n最新价\n涨跌幅\n上市价\n京东方A\nSZ000725\n4.38\n10.05%\n3.32\n")); // first price of its history
        ((TabPageIndicatorResearch) cow.findViewById(R.id.slide_bar_period)).tabViews.get(4).performClick();
        // Index 4 adds a 阶段跌幅 column after the change percent. The checked row's stage change
        // differs from its day change.
        waitFor(() -> textOf(cow).contains("阶段跌幅\n平安银行"));
        assertTrue(textOf(cow), textOf(cow).contains("阶段跌幅\n平安银行\nSZ000001\n10.67\n1.43%\n-9.19%\n")); // five-day change in percent
    }

    /** J30: the call-auction sub-tabs each list their own screen. */
    @Test
    public void callAuctionTabsListTheirScreens() throws Exception {
        // The third top tab makes the call-auction screen the current child.
        research.findViewById(R.id.tab_text3).performClick();
        final Activity bid = research.getLocalActivityManager().getCurrentActivity();
        assertTrue(bid instanceof ResearchBidActivity);
        waitFor(() -> shownList(bid).getCount() > 1);
        String up = textOf(bid);
        // (?s) lets .* span newlines, so the header and first row may sit anywhere in the screen
        // text. The row ends with a time and a state label.
        assertTrue(up.matches("(?s).*名称\n最新价\n涨跌幅\n时间\n状态\n京东方A\nSZ000725\n4.38\n10.05%\n14:10:00\n看多\n.*"));
        ((TabPageIndicatorResearch) bid.findViewById(R.id.slide_bar_period)).tabViews.get(2).performClick();
        // Index 2 replaces the time and state columns with three-day and five-day changes.
        waitFor(() -> shownList(bid).getCount() > 1);
        assertTrue(textOf(bid).contains("名称\n最新价\n涨跌幅\n3日涨幅\n5日涨幅\n京东方A\nSZ000725\n4.38\n10.05%\n16.80%\n19.67%\n"));
    }

    /** A call-auction row reused for a stock the code lists do not know yet shows that stock, not the one before. */
    @Test
    public void callAuctionRowOfAStockMissingFromTheCodeListsShowsItsOwnData() throws Exception {
        research.findViewById(R.id.tab_text3).performClick();
        final Activity bid = research.getLocalActivityManager().getCurrentActivity();
        // More than two entries are needed so the wrapped adapter has a second item whose row can
        // reuse the first one's view.
        waitFor(() -> shownList(bid).getCount() > 2);
        ListView list = shownList(bid);
        // The wrapped adapter counts data positions without the header offset, so item 1 is the
        // second stock.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        final Daily second = (Daily) rows.getItem(1);
        // The code is removed from both market lists because it could be in either. The row must
        // then take its name and code from the Daily itself.
        StockRepository.getInstance().szList.removeIf(s -> s.getCode().equals(second.getStockCode()));
        StockRepository.getInstance().shList.removeIf(s -> s.getCode().equals(second.getStockCode()));
        // Building row 1 with row 0's view as convertView imitates recycling: any field the
        // adapter left unset would still show the first stock.
        View row = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals(second.getStockName(), ((TextView) row.findViewById(R.id.stock_name)).getText().toString());
        assertEquals(second.getStockCode(), ((TextView) row.findViewById(R.id.stock_code)).getText().toString());
    }
}
