/*
 * Tests the watchlist across its screens: the quote list, search, stock detail, swipe delete, bulk
 * edit and a guest's local list. A logged-in user's list is seeded and checked on the backend
 * through server.user(account).watchlist, while the guest test uses the local table through
 * SelfDao. Setup opens the start screen only when the shared StockRepository has no SH codes yet,
 * because these screens look stocks up in those lists; later tests reuse the loaded lists. Each
 * test then acts through views and waits until both the screen and the backend reflect the change.
 */
package com.jalrovel.bailingniao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.MainOptionalActivity;
import com.jalrovel.bailingniao.activity.OptionalEditActivity;
import com.jalrovel.bailingniao.activity.SearchActivity;
import com.jalrovel.bailingniao.activity.StartActivity;
import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.adapter.OptionalStockAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.OptionalStock;
import com.jalrovel.bailingniao.database.SelfDao;
import com.jalrovel.bailingniao.parser.PinyinUtil;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WatchlistTest extends AppTestBase {

    /** Starts as a guest, after the app's start has loaded the code lists the watchlist screens look stocks up in. */
    @Before
    public void startApp() throws Exception {
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
        // The code lists are shared state, so only the first test that finds them empty pays for
        // the start-up load.
        if (StockRepository.getInstance().shList.isEmpty()) {
            open(StartActivity.class, null);
            waitFor(() -> !StockRepository.getInstance().shList.isEmpty());
        }
        // Drains the intents the start screen launched, so tests see only their own navigation.
        while (nextStarted() != null) {
        }
    }

    private static void userWith(String account, String... codes) throws Exception {
        // The password is "pw" plus the account, so userWith("13900001401", ...) logs in with
        // pw13900001401.
        HomeTest.register(account, "pw" + account);
        // The codes are placed on the server before login, so the new session starts with them.
        server.user(account).watchlist.addAll(Arrays.asList(codes));
        loginAs(account, "pw" + account);
    }

    private static String firstName(ListView list) {
        // Reads the first visible row, which is the top of the current sort order.
        return ((TextView) list.getChildAt(0).findViewById(R.id.stock_name)).getText().toString();
    }

    @Test
    public void watchlistShowsQuotesSortsAndRefreshesOnTick() throws Exception {
        MainOptionalActivity empty = open(MainOptionalActivity.class, null);
        // With no stocks the empty state is visible, and its add button leads to search.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.add_layout).getVisibility());
        empty.findViewById(R.id.add_btn).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        userWith("13900001401", "SZ000001", "SH600519", "SZ300750");
        MainOptionalActivity optional = open(MainOptionalActivity.class, null);
        final ListView list = (ListView) optional.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(textOf(optional).contains("平安银行"));
        assertEquals("宁德时代", firstName(list)); // the largest change first
        // Tapping the price header re-sorts the list, after which the stock with the highest price
        // comes first.
        optional.findViewById(R.id.price_text).performClick();
        waitFor(() -> firstName(list).equals("贵州茅台"));

        final int asked = server.requests.size();
        // Building the service starts its timer; one of its requests fetches this user's list of
        // optional stocks.
        JclService service = Robolectric.buildService(JclService.class).create().get();
        try {
            waitFor(() -> sentSince(asked).contains("getOptionalStock.do?userid=13900001401"));
        } finally {
            // Stopping the timer keeps this service's requests out of later tests' counts.
            service.stopTimer();
        }
    }

    @Test
    public void searchAndStockDetailAddAndRemoveAStock() throws Exception {
        userWith("13900001403");
        SearchActivity search = open(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.search_et)).setText("600519");
        final ListView results = (ListView) search.findViewById(R.id.search_list);
        // Searching by the code yields exactly one result row.
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.add_btn).performClick();
        // The add is done only once the server holds the code and PinyinUtil can find its group.
        waitFor(() -> server.user("13900001403").watchlist.contains("SH600519") && PinyinUtil.findGroupById("SH600519") != null);

        StockDetailActivity detail = open(StockDetailActivity.class, new Intent(MyApplication.getContext(), StockDetailActivity.class).putExtra("code", "SH600519"));
        final TextView button = (TextView) detail.findViewById(R.id.add_optional);
        // Opened for a stock already in the list, the button offers removal; the click removes the
        // stock on the server and flips the label.
        assertEquals("删自选", button.getText().toString());
        button.performClick();
        waitFor(() -> button.getText().toString().equals("加自选"));
        assertFalse(server.user("13900001403").watchlist.contains("SH600519"));
    }

    @Test
    public void swipeDeleteRemovesTheStockOnTheServer() throws Exception {
        userWith("13900001402", "SZ000001", "SH600519");
        MainOptionalActivity optional = open(MainOptionalActivity.class, null);
        final ListView list = (ListView) optional.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        // The code is read before the delete because the rows shift afterwards.
        String removed = ((TextView) list.getChildAt(0).findViewById(R.id.stock_code)).getText().toString();
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick(); // the row's "删除" button
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.user("13900001402").watchlist.size());
        assertFalse(server.user("13900001402").watchlist.contains(removed));
    }

    @Test
    public void editDeletesTheSelectedStocksOnly() throws Exception {
        userWith("13900001404", "SZ000001", "SH600519", "SZ300750");
        open(MainOptionalActivity.class, null);
        // The edit screen needs MyApplication.entries filled, which the watchlist screen does;
        // three entries means all seeded stocks arrived.
        waitFor(() -> MyApplication.entries.size() == 3);
        OptionalEditActivity edit = open(OptionalEditActivity.class, null);
        final ListView list = (ListView) edit.findViewById(R.id.listview);

        // nothing selected: nothing is sent, nothing changes
        int asked = server.requests.size();
        edit.findViewById(R.id.del_btn).performClick();
        // A wait whose condition is true at once lets queued work run, so any request the empty
        // delete queued would show in the count.
        waitFor(() -> true);
        assertEquals(asked, server.requests.size());

        // Row 1 is SH600519; after deleting it, the server keeps the other two in their order and
        // entries drops to two.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        edit.findViewById(R.id.del_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("SZ000001", "SZ300750"), server.user("13900001404").watchlist);
        assertEquals(2, MyApplication.entries.size());

        // For a logged-in user, pinning changes nothing and only shows a toast.
        list.getChildAt(1).findViewById(R.id.top_btn).performClick();
        assertEquals("云端置顶未做", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestPinsToTopInTheLocalList() throws Exception {
        // The local table is emptied first, so rows left by other tests cannot shift the positions
        // used below.
        SelfDao local = new SelfDao();
        for (OptionalStock stock : local.getAll()) {
            local.deleteByCode(stock.getStockCode());
        }
        local.addSelf("SZ000001", "平安银行");
        local.addSelf("SH600519", "贵州茅台");
        local.addSelf("SZ300750", "宁德时代");
        OptionalEditActivity edit = open(OptionalEditActivity.class, null);
        ListView list = (ListView) edit.findViewById(R.id.listview);
        // Pinning the third row moves it to the front and keeps the others in their order.
        list.getChildAt(2).findViewById(R.id.top_btn).performClick();
        List<String> codes = new ArrayList<>();
        for (OptionalStock stock : local.getAll()) {
            codes.add(stock.getStockCode());
        }
        assertEquals(Arrays.asList("SZ300750", "SZ000001", "SH600519"), codes);

        // Select all and delete sends a guest to the login screen instead of deleting.
        edit.findViewById(R.id.all_layout).performClick();
        edit.findViewById(R.id.del_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void watchlistRowOfAStockMissingFromTheCodeListShowsItsOwnName() throws Exception {
        MainOptionalActivity optional = open(MainOptionalActivity.class, null);
        // This quote has both price and previous close, so its row shows numbers.
        StockQuote known = new StockQuote();
        known.setCode("SZ000001");
        known.setName("平安银行");
        known.setPrice("10.67");
        known.setPreClose("10.52");
        StockQuote listedToday = new StockQuote(); // not yet in the code list the app loaded
        listedToday.setCode("SZ301999");
        listedToday.setName("新股");
        OptionalStockAdapter adapter = new OptionalStockAdapter(optional, Arrays.asList(known, listedToday));
        // The known stock is rendered first and its row reused for the second stock, so the reused
        // row must show the quote's own name and "--" for the missing price, not values from the
        // first stock.
        View row = adapter.getView(0, null, null);
        row = adapter.getView(1, row, null); // the list reuses the row scrolled away
        assertEquals("新股", ((TextView) row.findViewById(R.id.stock_name)).getText().toString());
        assertEquals("--", ((TextView) row.findViewById(R.id.price_text)).getText().toString());
    }
}
