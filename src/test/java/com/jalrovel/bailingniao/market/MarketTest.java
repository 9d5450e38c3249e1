/*
 * Robolectric tests that drive the market screens (search, the quotes tab, capital flow, sector
 * lists, rankings, stock and index detail, and price-alert notifications) against the test server
 * that AppTestBase exposes as server. Each test opens a screen with start or open, polls its
 * rendered text with shows or waitFor on textOf, then taps views and checks, through started, the
 * Intent the app launched next. The setup run before each test loads StockRepository's code lists
 * only while shList is still empty. It also resets the static login and socket state and drains
 * intents already recorded as started, so a test's first started call sees only intents that its
 * own taps produced.
 */
package com.jalrovel.bailingniao.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.ActivityGroupHost;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.AmountActivity;
import com.jalrovel.bailingniao.activity.BankActivity;
import com.jalrovel.bailingniao.activity.BankSingleActivity;
import com.jalrovel.bailingniao.activity.BankSingleCapitalActivity;
import com.jalrovel.bailingniao.activity.CapitalFragment;
import com.jalrovel.bailingniao.activity.HqActivity;
import com.jalrovel.bailingniao.activity.HqFragment;
import com.jalrovel.bailingniao.activity.HslActivity;
import com.jalrovel.bailingniao.activity.MainHomePageActivity;
import com.jalrovel.bailingniao.activity.NotificationActivity;
import com.jalrovel.bailingniao.activity.SearchActivity;
import com.jalrovel.bailingniao.activity.StartActivity;
import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.activity.StockLandscapeDetailActivity;
import com.jalrovel.bailingniao.activity.StockMoneyActivity;
import com.jalrovel.bailingniao.activity.ZDActivity;
import com.jalrovel.bailingniao.activity.ZSStockDetailActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.StockDetailPopup;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers ActivityGroupHost's tab-host shadow classes for every test here; the setup calls
 * ActivityGroupHost.install alongside them before any tab screen is opened.
 */
@Config(shadows = {ActivityGroupHost.RealTabHost.class, ActivityGroupHost.RealTabSpec.class})
public class MarketTest extends AppTestBase {

    /** The code lists come from the app's start, as StartActivity loads them from the market server. */
    @Before
    public void codeLists() throws Exception {
        ActivityGroupHost.install();
        // StockRepository is a singleton, so a filled shList is reused and StartActivity is opened
        // only when the list is still empty.
        if (StockRepository.getInstance().shList.isEmpty()) {
            open(StartActivity.class, null);
            waitFor(() -> !StockRepository.getInstance().shList.isEmpty());
        }
        // Resets the static login flag and socket client so that state left by a test that logged
        // in, as the search test does, does not carry into the next test.
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
        // The empty loop body is deliberate: it discards every queued started intent, including
        // navigation done by StartActivity, until nextStarted returns null.
        while (nextStarted() != null) {
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass mutates the caller's intent and points it at cls on the application context, so
        // callers can pass either a fresh Intent carrying extras or one captured by started to
        // follow a navigation.
        return open(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    private static void shows(Activity a, String... texts) throws Exception {
        // Each poll re-reads the whole text as textOf renders it and succeeds only when every
        // fragment is present; fragments containing newlines must match consecutive views in that
        // rendering.
        waitFor(() -> {
            String t = textOf(a);
            for (String s : texts) if (!t.contains(s)) return false;
            return true;
        });
    }

    /** Taps the view showing the text as a user does: its own click listener, or the list row holding it. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs from the matched view toward the root. The nearest ancestor with its own click
        // listener is clicked; otherwise the first ancestor whose parent is an AdapterView is
        // clicked as that list's row.
        for (View x = v; x != null; x = (View) x.getParent()) {
            if (x.hasOnClickListeners()) {
                x.performClick();
                return;
            }
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                // The position comes from the list itself, so header views are counted the same
                // way an OnItemClickListener would see them for a real tap.
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
    }

    private static View find(View v, String text) {
        // Only exact whole-text matches count, and Buttons and EditTexts match too because they
        // are TextViews; partial text is ignored.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            // The search is depth-first in child-index order, so when several views carry the same
            // text the earliest in tree order is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Intent started(Class<?> cls) {
        // Fails unless an intent was started and it names cls; the intent is returned so the
        // caller can check its extras or open it with start.
        Intent i = nextStarted();
        assertNotNull(i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void searchFiltersByPinyinOrCodeOpensTheStockAndAddsItToTheWatchlist() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent());
        EditText input = (EditText) search.findViewById(R.id.search_et);
        // A lowercase letter query must find the stock by name; the result row shows the code with
        // its market prefix, SZ000001.
        input.setText("payh");
        shows(search, "平安银行", "SZ000001");
        // Checked at once without waiting, so a query that matches nothing must already have
        // emptied the adapter when the text changes.
        input.setText("qqqq");
        assertEquals(0, ((ListView) search.findViewById(R.id.search_list)).getAdapter().getCount());
        // A bare six-digit code also matches, and the tap passes the code with the SH prefix added
        // under the extra "code".
        input.setText("600519");
        shows(search, "贵州茅台");
        tap(search, "贵州茅台");
        assertEquals("SH600519", started(StockDetailActivity.class).getStringExtra("code"));

        // Registers the user by opening the register servlet URL on the test server, then logs in,
        // because the watchlist is checked on that user's server record.
        new URL("http://127.0.0.1:" + server.port() + "/hmbln/servlet/PageRegisterServlet?phone=13900001010&password=abc123").openStream().close();
        loginAs("13900001010", "abc123");
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // The first row after the headers is the 600519 result still listed from the last query;
        // its add button is clicked directly, and the wait ends when the server's record for that
        // user holds SH600519.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.add_btn).performClick();
        waitFor(() -> server.users.get("13900001010").watchlist.contains("SH600519"));
    }

    @Test
    public void quotesTabShowsIndicesSectorsAndRankingsAndOpensTheirScreens() throws Exception {
        HqActivity tab = start(HqActivity.class, new Intent());
        // HqActivity hosts its screens in a local activity manager, and the child shown first must
        // be HqFragment.
        Activity hq = tab.getLocalActivityManager().getCurrentActivity();
        assertTrue(hq instanceof HqFragment);
        shows(hq, "上证指数", "创业板指", "电子元件", "人工智能", "北京板块");
        String t = textOf(hq);
        // Each ranking block renders its title, the more link, then the name, code, price and
        // signed percent of its first row, in that order.
        assertTrue(t.contains("涨幅榜\n更多\n京东方A\nSZ000725\n4.38\n+10.05%"));
        assertTrue(t.contains("跌幅榜\n更多\n爱尔眼科\nSZ300015\n14.06\n-9.99%"));
        // df_more starts ZDActivity; the captured intent is opened to check its header, where
        // [sortrow] marks the sorted column, and its first row, which adds previous close and
        // change.
        hq.findViewById(R.id.df_more).performClick();
        ZDActivity losers = start(ZDActivity.class, started(ZDActivity.class));
        shows(losers, "跌幅榜", "名称\n最新价\n[sortrow]涨跌幅\n昨收\n涨跌\n", "爱尔眼科\nSZ300015\n14.06\n-9.99%\n15.62\n-1.56\n");
        // The sector row starts BankSingleActivity with the sector code in StockHotItem and
        // setdomain 200.
        tap(hq, "银行");
        Intent sector = started(BankSingleActivity.class);
        assertEquals("SH880471", sector.getStringExtra("StockHotItem"));
        assertEquals(200, sector.getIntExtra("setdomain", 0));
    }

    @Test
    public void capitalFlowShowsSectorAndStockFlowsAndASectorsMembers() throws Exception {
        HqActivity tab = start(HqActivity.class, new Intent());
        // capital_btn switches the tab host's current child, which must then be CapitalFragment.
        tab.findViewById(R.id.capital_btn).performClick();
        Activity capital = tab.getLocalActivityManager().getCurrentActivity();
        assertTrue(capital instanceof CapitalFragment);
        shows(capital, "行业资金", "新能源车", "资金流出", "爱尔眼科");
        String t = textOf(capital);
        assertTrue(t.contains("资金流出\n更多\n爱尔眼科"));
        // Tapping a sector opens BankSingleCapitalActivity; there [sortrow] sits on the net-inflow
        // column, and the member rows follow.
        tap(capital, "新能源车");
        BankSingleCapitalActivity sector = start(BankSingleCapitalActivity.class, started(BankSingleCapitalActivity.class));
        shows(sector, "新能源车", "SH880505", "比亚迪", "三安光电");
        shows(sector, "名称\n最新价\n涨跌幅\n昨收\n涨跌\n", "[sortrow]净流入\n比亚迪\nSZ002594\n210.51\n4.47%\n");
        // out_more starts StockMoneyActivity; its expected row carries both the amount in 亿 units
        // and the turnover figure.
        capital.findViewById(R.id.out_more).performClick();
        StockMoneyActivity out = start(StockMoneyActivity.class, started(StockMoneyActivity.class));
        shows(out, "主力净流出", "名称\n最新价\n涨跌幅\n昨收\n涨跌\n", "换手率[sortrow]\n爱尔眼科\nSZ300015\n14.06\n-9.99%\n", "49.54亿\n4.77\n");
    }

    @Test
    public void sectorListOfADomainOpensASectorWithItsMembers() throws Exception {
        // setdomain 32 limits the list to one domain, so a sector shown on the quotes tab but
        // outside that domain must be absent.
        BankActivity sectors = start(BankActivity.class, new Intent().putExtra("setdomain", 32));
        shows(sectors, "电子元件", "白酒", "银行");
        assertFalse(textOf(sectors).contains("人工智能"));
        tap(sectors, "银行");
        BankSingleActivity bank = start(BankSingleActivity.class, started(BankSingleActivity.class));
        shows(bank, "银行", "SH880471", "平安银行", "招商银行");
        shows(bank, "换手率\n今开\n最高\n最低\n", "名称\n最新价\n[sortrow]涨跌幅\n昨收\n涨跌\n", "平安银行\nSZ000001\n10.67\n1.43%\n10.52\n");
    }

    @Test
    public void aSectorsSummaryTapOpensItsDetailAndLeavesTheSortedListAlone() throws Exception {
        // Opens the sector directly with the same extras the quotes tab passes.
        BankSingleActivity bank = start(BankSingleActivity.class, new Intent().putExtra("StockHotItem", "SH880471").putExtra("setdomain", 200));
        shows(bank, "名称\n最新价\n[sortrow]涨跌幅\n", "平安银行\nSZ000001\n");
        // zs_layout is the summary header. Its click must start a screen, then the sleep and an
        // already-true waitFor let late callbacks run before the header is checked again for the
        // unchanged sort marker.
        bank.findViewById(R.id.zs_layout).performClick();
        assertNotNull(nextStarted());
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(textOf(bank).contains("名称\n最新价\n[sortrow]涨跌幅\n"));
    }

    @Test
    public void rankingsSortByTheTappedColumn() throws Exception {
        HslActivity turnover = start(HslActivity.class, new Intent());
        shows(turnover, "换手率排行", "爱尔眼科\nSZ300015\n14.06\n-9.99%");
        // Tapping a column title moves the [sortrow] marker in front of that column and reorders
        // the rows by it.
        tap(turnover, "最新价");
        shows(turnover, "[sortrow]最新价\n涨跌幅\n", "中国银行\nSH601988\n3.56\n0.00%\n");
        // AmountActivity's header carries no [sortrow] marker at all.
        AmountActivity amount = start(AmountActivity.class, new Intent());
        shows(amount, "名称\n最新价\n涨跌幅\n昨收\n涨跌\n", "中国石油\nSH601857\n7.17\n2.14%\n7.02\n");
    }

    @Test
    public void aStockRowOpensTheStockDetailAndAnIndexRowTheIndexDetail() throws Exception {
        // HqFragment is opened on its own, outside the tab host; an index row starts
        // ZSStockDetailActivity with the index code.
        HqFragment hq = start(HqFragment.class, new Intent());
        shows(hq, "深证成指", "换手率");
        tap(hq, "深证成指");
        assertEquals("SZ399001", started(ZSStockDetailActivity.class).getStringExtra("code"));
        // sorttype 1 gives the ranking that lists 京东方A; its stock row starts StockDetailActivity
        // instead.
        ZDActivity gainers = start(ZDActivity.class, new Intent().putExtra("sorttype", 1));
        shows(gainers, "京东方A");
        tap(gainers, "京东方A");
        assertEquals("SZ000725", started(StockDetailActivity.class).getStringExtra("code"));
    }

    @Test
    public void stockDetailShowsQuoteOrderBookTicksSectorsAndKlines() throws Exception {
        StockDetailActivity detail = start(StockDetailActivity.class, new Intent().putExtra("code", "SZ000001"));
        // The last fragment pins the order of the quote block: average, open, high, low, then
        // volume and amount with their units.
        shows(detail, "平安银行", "10.67", "+0.15", "买1", "卖5", "均\n10.61\n今开\n10.49\n最高\n10.84\n最低\n10.28\n成交量\n2.92亿\n成交额\n30.95亿\n");
        // The ticks tab replaces the order book, so the level labels disappear; the order-book tab
        // then shows share capital and market value.
        tap(detail, "明细");
        shows(detail, "15:00");
        assertFalse(textOf(detail).contains("买1"));
        tap(detail, "盘口");
        shows(detail, "总股本\n194.06亿\n", "总市值\n2070.61亿\n");
        tap(detail, "相关板块");
        shows(detail, "广东板块");
        tap(detail, "广东板块");
        // Tapping a related sector shows a PopupWindow, taken from Robolectric's latest popup,
        // whose content view is the StockDetailPopup panel.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = popup.getContentView();
        assertEquals("相关板块", ((TextView) panel.findViewById(R.id.mine_text)).getText().toString());
        waitFor(() -> find(panel, "广东板块") != null);
        GridView sectors = panel.findViewById(R.id.bank_view);
        // The grid's item click starts the index detail with the sector's code, SH880201.
        sectors.performItemClick(null, sectors.getPositionForView(find(panel, "广东板块")), 0);
        assertEquals("SH880201", started(ZSStockDetailActivity.class).getStringExtra("code"));
        // month_text switches the panel to its order-book view, relabels itself and shows the
        // market value computed for the stock.
        panel.findViewById(R.id.month_text).performClick();
        assertEquals("盘口", ((TextView) panel.findViewById(R.id.month_text)).getText().toString());
        assertTrue(panel.findViewById(R.id.zongzhi_text).isShown());
        assertEquals("2070.61亿", ((TextView) panel.findViewById(R.id.zongzhi_text)).getText().toString());
        StockQuote noClose = new StockQuote(); // a quote without a previous close still shows its own prices
        noClose.setPreClose("");
        noClose.setHigh("11.00");
        ((StockDetailPopup) ReflectionHelpers.getField(detail, "detailPopup")).setStockQuote(noClose);
        assertEquals("11.00", ((TextView) panel.findViewById(R.id.max_text)).getText().toString());
        panel.findViewById(R.id.close_btn).performClick();
        assertFalse(popup.isShowing());
        // day_text switches the chart to daily bars; the wait for exactly 50 bars matches num=50
        // in the request checked below.
        detail.findViewById(R.id.day_text).performClick();
        View chart = detail.findViewById(R.id.zst_view);
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(chart, "bars")).size() == 50);
        List<String> drawn = new java.util.ArrayList<>();
        // The Canvas subclass records each drawText, prefixing cut: whenever x is negative. The
        // assertion needs an MA5 legend value with two decimals and no label drawn left of the
        // chart's edge.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(x < 0 ? "cut:" + text : text);
            }
        });
        assertTrue(drawn.toString(), drawn.stream().anyMatch(t -> t.matches("MA5:\\d+\\.\\d\\d ")) && drawn.stream().noneMatch(t -> t.startsWith("cut:")));
        assertTrue(server.requests.toString().contains("KLineResource?symbol=SZ000001&period=100&num=50&start=0&ex=0"));
        // next_btn starts the detail of the following code, here SZ000002 after SZ000001.
        detail.findViewById(R.id.next_btn).performClick();
        assertEquals("SZ000002", started(StockDetailActivity.class).getStringExtra("code"));

        StockLandscapeDetailActivity land = start(StockLandscapeDetailActivity.class,
                new Intent().putExtra("code", "SZ000001").putExtra("lineType", 1).putExtra("zbType", 75).putExtra("ex", "1"));
        shows(land, "平安银行", "前复权", "成交额\n30.95亿\n成交量\n2.92亿\n");

        ZSStockDetailActivity index = start(ZSStockDetailActivity.class, new Intent().putExtra("code", "SH000001"));
        shows(index, "上证指数", "领涨\n7家\n领跌\n4家\n", "均\n3001.29\n今开\n2987.70\n", "量比\n0.97\n");

        // The request count before opening lets sentSince return only requests sent afterwards; an
        // unknown code must show the no-data text with an empty name.
        int before = server.requests.size();
        StockDetailActivity unknown = start(StockDetailActivity.class, new Intent().putExtra("code", "SZ999999"));
        Thread.sleep(300);
        shows(unknown, "暂无数据");
        assertEquals("", ((TextView) unknown.findViewById(R.id.name_text)).getText().toString());
        for (String r : sentSince(before).split("\n")) assertFalse(r, r.contains("report") && r.contains("SZ999999")); // the screens opened before may still refresh theirs
    }

    @Test
    public void priceAlertPushPostsANotificationWhoseTapOpensTheStock() throws Exception {
        // The broadcast carries the app's package as its category and a JSON price-warning payload
        // in the JPush message extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.jalrovel.bailingniao").putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"notifyType\":\"warning\",\"stockcode\":\"600519\",\"market\":1,\"warningType\":\"1\",\"warningValue\":1700}"));
        // Idling the main looper runs the receiver, which posts the notification under id 0.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("预警消息", n.extras.getString(Notification.EXTRA_TITLE));
        // The text joins the stock code with the warning value parsed as a double, so 1700 appears
        // as 1700.0.
        assertEquals("600519价格高于：1700.0", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent starts NotificationActivity; once opened, it turns market 1
        // and code 600519 into SH600519 for the detail screen.
        n.contentIntent.send();
        start(NotificationActivity.class, started(NotificationActivity.class));
        assertEquals("SH600519", started(StockDetailActivity.class).getStringExtra("code"));

        // with the app closed the tap starts it, and its home page opens the stock once
        AppUtils.activitiesThree.clear();
        n.contentIntent.send();
        start(NotificationActivity.class, started(NotificationActivity.class));
        // NotificationActivity starts StartActivity instead. The first MainHomePageActivity opens
        // the stock and the second starts nothing, which shows the pending code is consumed.
        started(StartActivity.class);
        open(MainHomePageActivity.class, null);
        assertEquals("SH600519", started(StockDetailActivity.class).getStringExtra("code"));
        open(MainHomePageActivity.class, null);
        assertNull(nextStarted());
    }
}
