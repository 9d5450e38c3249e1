/*
 * Drives the trade screens under Robolectric against AppTestBase's local server, with the trade
 * socket service created but never answering. Setup makes sure a fixed user exists and logs it in.
 * It fills StockRepository's SZ and SH code lists from the server and drains pending intents. Most
 * tests then open a screen, often through a TradeMainActivity tab index, wait for the service's
 * not-initialised toast, and check what the screen shows without trade data. Quote and order-book
 * values are compared against the same HTTP feeds the screens read, and buy and sell inputs are
 * checked through their validation toasts.
 */
package com.jalrovel.bailingniao.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.ActivityGroupHost;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.GameActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.MainHomePageActivity;
import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.activity.TradeEarningsActivity;
import com.jalrovel.bailingniao.activity.TradeMainActivity;
import com.jalrovel.bailingniao.adapter.RankEarningsAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.trade.activity.SimulationBuyActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationEntrustActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationEntrustHisActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationPositionActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationQueryActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationRevokeActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationSellActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationTradeActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationTradeHisActivity;
import com.jalrovel.bailingniao.trade.data.model.AvailableVolResponse;
import com.jalrovel.bailingniao.trade.model.BankBalance;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J40-J45: the trade screens opened as the app opens them. The trade socket's keystore stays blank, so every socket
 * request ends in the service's "not initialised" report; quotes and order books come from the market data over HTTP.
 */
@Config(shadows = { ActivityGroupHost.RealTabHost.class, ActivityGroupHost.RealTabSpec.class })
public class TradeScreensTest extends AppTestBase {

    // This is the toast the trade service raises when a socket request fails for want of setup;
    // waitForToast keys on it to know that a screen's request has ended.
    private static final String NOT_INITIALISED = "交易未初始化";

    @Before
    public void loggedInWithCodeList() throws Exception {
        ActivityGroupHost.install();
        // The service must exist so that the screens' trade requests reach it and end in the
        // not-initialised toast.
        Robolectric.buildService(SocketTradeService.class).create();
        // The user is created only once, so setup can rerun before each test against the same
        // server.
        if (server.user("trade15") == null) {
            server.newUser("trade15", "pw15", "13900000015");
        }
        loginAs("trade15", "pw15");
        // Code lists come straight from the server so typed codes such as 000001 resolve to names;
        // a code absent from them, like 999999, is treated as wrong.
        StockRepository.getInstance().szList = StockDataParser.getInstance().parseEntries(get("/FreeHQWebServer/codelist?symbol=SZ"));
        StockRepository.getInstance().shList = StockDataParser.getInstance().parseEntries(get("/FreeHQWebServer/codelist?symbol=SH"));
        // Intents started during login are drained so that each test's nextStarted calls see only
        // that test's own screens.
        while (nextStarted() != null) {
        }
    }

    private static String get(String path) throws Exception {
        // The \A delimiter makes next() return the whole stream as one token; an empty body would
        // throw.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static Class<?> started(Intent intent) throws Exception {
        // Resolves the started screen's class so tests can compare classes instead of names.
        return Class.forName(intent.getComponent().getClassName());
    }

    /** Opens the trade tabs at the index the caller's intent names and returns the tab's screen. */
    private static Activity tab(Intent intent) {
        TradeMainActivity main = open(TradeMainActivity.class, intent);
        // TradeMainActivity hosts its tabs as local activities, and the current one is the tab
        // that the intent's index selected.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private static void waitForToast() throws Exception {
        // Where an earlier toast with this text could satisfy the wait at once, callers reset
        // ShadowToast first.
        waitFor(() -> NOT_INITIALISED.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        // EditText extends TextView, so this reads input fields as well as labels.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void contestOpensFromHomeShortcutAndWaitsForTheTradeServer() throws Exception {
        MainHomePageActivity home = open(MainHomePageActivity.class, null);
        home.findViewById(R.id.game_btn).performClick();
        Intent game = nextStarted();
        assertEquals(GameActivity.class, started(game));
        GameActivity contest = open(GameActivity.class, game);
        // Waiting first means the screen's trade request has already failed before its blank
        // fields are checked.
        waitForToast();
        assertEquals("trade15", text(contest, R.id.nick_text));
        assertEquals("", text(contest, R.id.earnings_text) + text(contest, R.id.z_profit));
        // The labels appear with empty values between them because no ranking data arrives.
        assertTrue(textOf(contest).contains("trade15\n总收益率\n\n总排名\n周排名\n月排名\n日排名\n")); // each figure under or beside its label
        // The progress dialog stays up because the trade server never answers.
        assertTrue(contest.progressDialog.isShowing());
        contest.findViewById(R.id.trade_btn).performClick();
        assertEquals(TradeEarningsActivity.class, started(nextStarted()));
    }

    /** The contest ranking's earnings row on a device whose locale writes a decimal comma. */
    @Test
    public void contestRankingShowsEarningsInACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The locale is switched inside try and restored in finally, so later tests keep the
        // default formatting.
        Locale.setDefault(Locale.GERMANY);
        try {
            BankBalance balance = new BankBalance();
            balance.setCurrency("trade15");
            balance.setBalance(12.5);
            View row = new RankEarningsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(balance), 0).getView(0, null, null);
            // 12.5 must show with two decimals and the locale's decimal comma, as 12,50%.
            assertEquals("12,50%", ((TextView) row.findViewById(R.id.earnings_text)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void accountButtonsOpenTheirTabsAndPositionsWaitForTheTradeServer() throws Exception {
        TradeEarningsActivity account = open(TradeEarningsActivity.class, null);
        waitForToast();
        // The i-th button must start TradeMainActivity with index i; btn_more at position 3 is the
        // one that leads to the positions tab.
        int[] buttons = { R.id.buy_btn, R.id.sell_btn, R.id.rmove_btn, R.id.btn_more, R.id.query_btn };
        for (int i = 0; i < buttons.length; i++) {
            account.findViewById(buttons[i]).performClick();
            Intent next = nextStarted();
            assertEquals(TradeMainActivity.class, started(next));
            assertEquals(i, next.getIntExtra("index", -1));
        }
        // The reset keeps the account screen's own toast from satisfying the wait on the positions
        // tab.
        ShadowToast.reset();
        account.findViewById(R.id.btn_more).performClick();
        Activity positions = tab(nextStarted());
        assertTrue(positions instanceof SimulationPositionActivity);
        waitForToast();
        assertTrue(textOf(positions).contains("暂无数据"));
    }

    @Test
    public void buyFromStockDetailFillsQuoteAndOrderBookOfATypedCodeAndComputesLots() throws Exception {
        // The detail screen gets an exchange-prefixed code, and the buy tab shows it without the
        // SZ prefix.
        StockDetailActivity detail = open(StockDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class).putExtra("code", "SZ000001"));
        detail.findViewById(R.id.trade_text).performClick();
        final SimulationBuyActivity buy = (SimulationBuyActivity) tab(nextStarted());
        assertEquals("000001", text(buy, R.id.code_text));
        final ListView bids = (ListView) buy.findViewById(R.id.buy_list);
        // Waits until the name has resolved and the order book holds a nonzero bid.
        waitFor(() -> text(buy, R.id.name_text).equals("平安银行") && ((PriceLevel2) bids.getAdapter().getItem(0)).getPrice() > 0);

        // These are the same feeds the screen reads; the report's fourth line holds the quote as
        // comma fields, and each book line from index 3 holds one price,volume pair.
        String[] quote = get("/FreeHQWebServer/report?symbol=SH600519").split("\r\n")[3].split(",");
        final String[] book = get("/FreeHQWebServer/ExtReportResource?symbol=SH600519").split("\r\n");
        ((EditText) buy.findViewById(R.id.code_text)).setText("600519");
        // Typing a new code reloads the book, and the wait ends only once the top bid matches the
        // feed's first price, so stale 000001 levels are never compared.
        waitFor(() -> String.format("%.2f", ((PriceLevel2) bids.getAdapter().getItem(0)).getPrice()).equals(book[3].split(",")[0]));
        assertEquals("贵州茅台", text(buy, R.id.name_text));
        // The price field starts at field 7 of the quote line.
        assertEquals(quote[7], text(buy, R.id.buy_price_text));
        assertEquals("1875.50", text(buy, R.id.zt_text));
        assertEquals("1534.50", text(buy, R.id.dt_text));
        assertEquals("请输入股票代码", ((EditText) buy.findViewById(R.id.code_text)).getHint().toString());
        assertTrue(textOf(buy).contains("涨停\n1875.50\n跌停\n1534.50\n"));
        ListAdapter asks = ((ListView) buy.findViewById(R.id.sell_list)).getAdapter();
        for (int i = 0; i < 5; i++) {
            PriceLevel2 bid = (PriceLevel2) bids.getAdapter().getItem(i);
            PriceLevel2 ask = (PriceLevel2) asks.getItem(4 - i);
            assertEquals("买" + (i + 1) + "," + book[3 + i], bid.getLabel() + "," + String.format("%.2f,%d", bid.getPrice(), bid.getVolume()));
            assertEquals("卖" + (i + 1) + "," + book[8 + i], ask.getLabel() + "," + String.format("%.2f,%d", ask.getPrice(), ask.getVolume()));
        }
        // The screen's trade request has to fail before the steppers are tried.
        waitForToast();

        buy.findViewById(R.id.price_add_btn).performClick();
        // The price stepper adds 0.01, and both sides are compared after two-decimal formatting so
        // floating-point noise cannot matter.
        assertEquals(String.format("%.2f", Double.valueOf(quote[7]) + 0.01), text(buy, R.id.buy_price_text));
        buy.findViewById(R.id.num_add_btn).performClick();
        buy.findViewById(R.id.num_add_btn).performClick();
        buy.findViewById(R.id.num_sub_btn).performClick();
        // Two increments and one decrement leave 100 in the quantity field.
        assertEquals("100", text(buy, R.id.buy_num_text));
        AvailableVolResponse buyable = new AvailableVolResponse();
        buyable.setAvailableVolume(1234);
        // the 11114 reply as the service would hand it on, had the trade server answered
        buy.onResult(11114, 0, "", buyable);
        // Calling onResult directly shows that the screen copies the reply's available volume into
        // the can-buy field.
        assertEquals("1234", text(buy, R.id.can_buy_text));
        assertTrue(textOf(buy).contains("可买\n1234\n"));
        int[] fractions = { R.id.all_btn, R.id.all_btn2, R.id.all_btn3, R.id.all_btn4 };
        String lots = "";
        for (int id : fractions) {
            buy.findViewById(id).performClick();
            lots += text(buy, R.id.buy_num_text) + " ";
        }
        // Each button takes a fraction of 1234 and ends on a whole hundred: all 1234 gives 1200,
        // half 617 gives 600, a third 411 gives 400, a quarter 308 gives 300.
        assertEquals("1200 600 400 300 ", lots);

        ((EditText) buy.findViewById(R.id.buy_num_text)).setText("");
        // An empty quantity field draws the quantity-error toast.
        buy.findViewById(R.id.buy_btn).performClick();
        assertEquals("委托数量错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyWithACodeOfNoStockSaysTheCodeIsWrong() throws Exception {
        final Activity buy = tab(new Intent(RuntimeEnvironment.getApplication(), TradeMainActivity.class).putExtra("index", 0));
        assertTrue(buy instanceof SimulationBuyActivity);
        ((EditText) buy.findViewById(R.id.code_text)).setText("999999");
        ((EditText) buy.findViewById(R.id.buy_price_text)).setText("10.00");
        ((EditText) buy.findViewById(R.id.buy_num_text)).setText("100");
        // 999999 is absent from the loaded code lists, so the code check fails even with a valid
        // price and quantity.
        buy.findViewById(R.id.buy_btn).performClick();
        assertEquals("股票代码错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellFillsTheQuoteAndChecksCodeAndQuantity() throws Exception {
        final Activity sell = tab(new Intent(RuntimeEnvironment.getApplication(), TradeMainActivity.class).putExtra("index", 1));
        assertTrue(sell instanceof SimulationSellActivity);
        waitForToast();
        ((EditText) sell.findViewById(R.id.code_text)).setText("000001");
        final ListView bids = (ListView) sell.findViewById(R.id.buy_list);
        waitFor(() -> ((PriceLevel2) bids.getAdapter().getItem(0)).getPrice() > 0);
        assertEquals("平安银行", text(sell, R.id.name_text));
        // On the sell tab the price field starts at the same value as the limit-up label.
        assertEquals(text(sell, R.id.zt_text), text(sell, R.id.buy_price_text));
        // Sellable stays 0 because holdings never arrive from the trade server.
        assertEquals("0", text(sell, R.id.can_buy_text));
        assertTrue(textOf(sell).contains("可卖\n0\n"));
        assertEquals("卖出", text(sell, R.id.buy_btn));
        sell.findViewById(R.id.buy_btn).performClick();
        // With a valid code and no quantity, the quantity check is the one that fails.
        assertEquals("委托数量错误！", ShadowToast.getTextOfLatestToast());
        ((EditText) sell.findViewById(R.id.code_text)).setText("00001");
        // A five-digit code resolves no stock, so the limit label falls back to "--" and ordering
        // reports a code error.
        assertEquals("--", text(sell, R.id.zt_text));
        sell.findViewById(R.id.buy_btn).performClick();
        assertEquals("股票代码错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellOfAnUnknownCodeAsksForTheCode() throws Exception {
        Activity sell = tab(new Intent(RuntimeEnvironment.getApplication(), TradeMainActivity.class).putExtra("index", 1));
        // Waiting for the service toast first ensures the toast read after the click is the code
        // error.
        waitForToast();
        ((EditText) sell.findViewById(R.id.code_text)).setText("999999");
        ((EditText) sell.findViewById(R.id.buy_price_text)).setText("10.00");
        ((EditText) sell.findViewById(R.id.buy_num_text)).setText("100");
        sell.findViewById(R.id.buy_btn).performClick();
        assertEquals("股票代码错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void revokeWaitsForTheTradeServer() throws Exception {
        Activity revoke = tab(new Intent(RuntimeEnvironment.getApplication(), TradeMainActivity.class).putExtra("index", 2));
        assertTrue(revoke instanceof SimulationRevokeActivity);
        waitForToast();
        // No orders arrive, so the list shows its empty-data text.
        assertTrue(textOf(revoke).contains("暂无数据"));
    }

    @Test
    public void queryMenuOpensTodaysAndHistoryListsBehindTheLogin() throws Exception {
        Activity query = tab(new Intent(RuntimeEnvironment.getApplication(), TradeMainActivity.class).putExtra("index", 4));
        assertTrue(query instanceof SimulationQueryActivity);
        // In order, the entries open the screens for entrusts, trades, entrust history and trade
        // history, and the two arrays pair each layout with its screen.
        int[] entries = { R.id.drwt_layout, R.id.drcj_layout, R.id.lswt_layout, R.id.lscj_layout };
        Class<?>[] screens = { SimulationEntrustActivity.class, SimulationTradeActivity.class, SimulationEntrustHisActivity.class,
                SimulationTradeHisActivity.class };
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The history screens must show a range from seven days back to today, formatted as
        // yyyy-MM-dd in the default time zone.
        String range = "开始日期\n" + day.format(new Date(System.currentTimeMillis() - 7 * 86400000L)) + "\n结束日期\n" + day.format(new Date());
        for (int i = 0; i < entries.length; i++) {
            query.findViewById(entries[i]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[i], started(next));
            // The reset makes each wait see the toast of the newly opened list, not that of the
            // previous one.
            ShadowToast.reset();
            Activity list = open((Class<? extends Activity>) screens[i], next);
            waitForToast();
            String shown = textOf(list);
            // Every list is empty, and only the history screens (i of 2 and up) must also show the
            // date range.
            assertTrue(shown, shown.contains("暂无数据") && (i < 2 || shown.contains(range)));
        }
        // Clearing the login flag makes the trade-history entry open the login screen instead.
        MyApplication.isLoggedIn = false;
        query.findViewById(R.id.lscj_layout).performClick();
        assertEquals(LoginActivity.class, started(nextStarted()));
    }
}
