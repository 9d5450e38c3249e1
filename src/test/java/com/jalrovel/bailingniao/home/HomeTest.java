/*
 * Exercises the home dashboard and the screens it leads to against the test backend: banners,
 * recommended rooms and articles, login-gated shortcuts, the yscl article list, VIP tips, drive
 * factors, the advisory web page and hot-sector tracking with its map. Each test begins as a
 * guest, with no push message waiting and no started intents queued; tests that need an account
 * register one through the backend's register servlet and then log in. Data arrives
 * asynchronously, so tests poll with waitFor before reading views, and they judge navigation by
 * the class of the next started intent. register is also used by WatchlistTest.
 */
package com.jalrovel.bailingniao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.AboutActivity;
import com.jalrovel.bailingniao.activity.BankSingleActivity;
import com.jalrovel.bailingniao.activity.DriveFactorActivity;
import com.jalrovel.bailingniao.activity.HotTrackActivity;
import com.jalrovel.bailingniao.activity.HotTrackBankMapActivity;
import com.jalrovel.bailingniao.activity.HotTrackMainActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.MainHomePageActivity;
import com.jalrovel.bailingniao.activity.UserMessageActivity;
import com.jalrovel.bailingniao.activity.VipKitActivity;
import com.jalrovel.bailingniao.activity.WebServiceActivity;
import com.jalrovel.bailingniao.activity.YsclActivity;
import com.jalrovel.bailingniao.adapter.HotTrackAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.jalrovel.bailingniao.util.JsBridge;
import com.jalrovel.bailingniao.views.TabPageIndicator;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    /** Registers an account on the backend replacement as the register screen's request does. */
    static void register(String account, String password) throws Exception {
        // Opening the stream sends the GET request; the reply is closed unread.
        InputStream in = new URL("http://127.0.0.1:" + server.port() + "/hmbln/servlet/PageRegisterServlet?phone=" + account
                + "&password=" + password).openStream();
        in.close();
    }

    /** The app keeps the login in statics shared by all tests: each test starts as a guest. */
    @Before
    public void guest() {
        PrefsUtil.putString("MSG_TYPE", "-1"); // no tapped push message waits for the home page, as after any earlier start
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
        // Drains every queued started intent, so started() and nextStarted() see only this test's
        // navigation.
        while (nextStarted() != null) {
        }
    }

    static Class<?> started() throws Exception {
        Intent intent = nextStarted();
        // Returns null when nothing was started, so assertNull(started()) checks that a click
        // opened no screen.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** A finger pulling the view's content down from its top. */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // The gesture touches 5 px below the top, moves to 300 and then 900, and lifts at 900, all
        // at the view's horizontal middle.
        int[] ys = { 5, 300, 900, 900 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            // All four events share the down time t, as one gesture needs; each event time is 20
            // ms after the previous one (t, t+20, t+40, t+60).
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], v.getWidth() / 2f, ys[i], 0));
        }
    }

    @Test
    public void dashboardShowsBannerRoomsArticlesAndGatesItsShortcuts() throws Exception {
        MainHomePageActivity home = open(MainHomePageActivity.class, null);
        final ListView rooms = (ListView) home.findViewById(R.id.recommend_list);
        final ListView articles = (ListView) home.findViewById(R.id.yscl_listview);
        // The backend serves two recommended rooms and three articles; one room title it knows
        // must not appear, so only those two are listed.
        waitFor(() -> rooms.getAdapter().getCount() == 2 && articles.getAdapter().getCount() == 3);
        String text = textOf(home);
        assertTrue(text, text.contains("趋势早盘直播") && text.contains("短线题材复盘") && !text.contains("价值投资午间谈"));
        // For a guest, the paid article shows its VIP notice instead of its content.
        assertTrue(text, text.contains("新能源车板块的布局机会") && text.contains("本条为收费内参，请开通会员后查看"));
        // A guest has no unread count, so the badge stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_xiaoxi).getVisibility());

        // the shown banner has no link: a tap opens its feature, hot-sector tracking
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_holder)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0); // the banners come in their own reply
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll offset; only
            // that child is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(HotTrackMainActivity.class, started());
        // the third banner has a link: a tap opens its page
        ((ViewPager) pager).setCurrentItem(3, false);
        // Moving to item 3 without animation and idling lays out that page, so the same
        // scroll-offset test finds it.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent web = nextStarted();
        assertEquals(WebServiceActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/web/page/pxkc.html"));
        // The message and VIP shortcuts require a login and send a guest to the login screen,
        // while drive factors open directly.
        home.findViewById(R.id.xiaoxi_ibt).performClick();
        assertEquals(LoginActivity.class, started());
        home.findViewById(R.id.vip_btn).performClick();
        assertEquals(LoginActivity.class, started());
        home.findViewById(R.id.drive_btn).performClick();
        assertEquals(DriveFactorActivity.class, started());

        // Marking the request count lets sentSince see only what the pull sends; a GuangGaoServlet
        // request means the pull started a refresh.
        final int asked = server.requests.size();
        pullDown(home.findViewById(R.id.pull_refresh_scrollview));
        waitFor(() -> sentSince(asked).contains("GuangGaoServlet"));
    }

    @Test
    public void loggedInUserSeesUnreadBadgeAndNonVipGetsVipDialog() throws Exception {
        register("13900001201", "pw1201");
        loginAs("13900001201", "pw1201");
        MainHomePageActivity home = open(MainHomePageActivity.class, null);
        final TextView badge = (TextView) home.findViewById(R.id.tv_xiaoxi);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows how many messages the backend holds for the account.
        assertEquals("" + server.user("13900001201").messages.size(), badge.getText().toString());
        home.findViewById(R.id.xiaoxi_ibt).performClick();
        assertEquals(UserMessageActivity.class, started());
        // For a logged-in user who is not VIP, the VIP shortcut opens no screen but shows an alert
        // dialog.
        home.findViewById(R.id.vip_btn).performClick();
        assertNull(started());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ysclListsArticlesAndOpensOneInWebPage() throws Exception {
        final YsclActivity yscl = open(YsclActivity.class, null);
        // One header row plus three articles; the request asks strategy 1 for page 1 with 30 items
        // per page.
        waitFor(() -> yscl.listView.getAdapter().getCount() == 1 + 3);
        assertTrue(server.requests.toString().contains("soundStrategId=1&count=30&pageNo=1"));
        // Each row shows the article's time on the line above its title.
        assertTrue(textOf(yscl).contains("09:30\n新能源车板块的布局机会"));
        // Position 1 is the first article after the header; position 3 is the VIP article.
        shadowOf(yscl.listView).performItemClick(1);
        Intent web = nextStarted();
        assertEquals(WebServiceActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/web/strategy/1.html"));
        // the VIP article sends a guest to log in
        shadowOf(yscl.listView).performItemClick(3);
        assertEquals(LoginActivity.class, started());
    }

    @Test
    public void vipTipsOpenForVipUser() throws Exception {
        register("13900001202", "pw1202");
        // The backend user is made VIP before login, so this login reaches the tips screen instead
        // of the dialog.
        server.user("13900001202").vip = true;
        loginAs("13900001202", "pw1202");
        open(MainHomePageActivity.class, null).findViewById(R.id.vip_btn).performClick();
        assertEquals(VipKitActivity.class, started());
        final VipKitActivity kit = open(VipKitActivity.class, null);
        // One header row plus two tips.
        waitFor(() -> kit.listView.getAdapter().getCount() == 1 + 2);
        assertTrue(textOf(kit).contains("VIP锦囊：人工智能主线"));
        // findViewById on the list returns the first matching descendant, so this reads the stock
        // shown in the first tip.
        assertEquals("科大讯飞", ((TextView) kit.listView.findViewById(R.id.stock_layout).findViewById(R.id.stock_text1)).getText().toString());
        shadowOf(kit.listView).performItemClick(1);
        assertTrue(nextStarted().getStringExtra("url").endsWith("/web/strategy/4.html"));
    }

    @Test
    public void driveFactorsShowEachDriversGroups() throws Exception {
        final DriveFactorActivity drive = open(DriveFactorActivity.class, null);
        // The first tab's groups load first; each stock row joins its name and signed change with
        // a newline.
        waitFor(() -> textOf(drive).contains("新能源汽车消费政策落地"));
        String text = textOf(drive);
        assertTrue(text, text.contains("政策驱动") && text.contains("人工智能产业政策持续加码") && text.contains("比亚迪\n4.47%") && text.contains("隆基绿能\n-6.86%"));
        ((TabPageIndicator) drive.findViewById(R.id.slide_bar_period)).tabViews.get(1).performClick();
        // After the second tab is tapped, that tab's groups replace the first tab's groups instead
        // of being added to them.
        waitFor(() -> textOf(drive).contains("白酒龙头年度业绩稳健增长"));
        assertTrue(!textOf(drive).contains("新能源汽车消费政策落地"));
    }

    @Test
    public void advisoryPageLoadsTheUrlTheServerGives() throws Exception {
        // Type 1 selects the advisory page, whose address comes from the server's reply.
        AboutActivity about = open(AboutActivity.class, new Intent(MyApplication.getContext(), AboutActivity.class).putExtra("type", 1));
        final WebView web = (WebView) about.findViewById(R.id.ser_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/page/tgfw.html"));
        String page = shadowOf(web).getLastLoadedUrl(); // a link on its site stays in the page, one off it opens in the browser
        // The client is called directly: a URL on the same site loads in the WebView, while an
        // off-site one starts an ACTION_VIEW intent and leaves the last loaded URL unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replace("tgfw", "gywm"));
        assertEquals(page.replace("tgfw", "gywm"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/a.html");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals(page.replace("tgfw", "gywm"), shadowOf(web).getLastLoadedUrl());
        // The progress bar is determinate, so it can show load progress instead of spinning.
        assertFalse(((ProgressBar) about.findViewById(R.id.myProgressBar)).isIndeterminate());
        // The page gets a JsBridge under the name javatojs.
        assertTrue(shadowOf(web).getJavascriptInterface("javatojs") instanceof JsBridge);
        assertTrue(textOf(about).contains("投顾服务"));
    }

    @Test
    public void hotTrackingRanksSectorsAndMapsThem() throws Exception {
        HotTrackMainActivity main = open(HotTrackMainActivity.class, null);
        // The map button switches the tab host to its second tab, index 1.
        main.findViewById(R.id.map_btn).performClick();
        assertEquals(1, ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTab());

        final HotTrackActivity hot = open(HotTrackActivity.class, null);
        // The wait ends once the list holds more than one row.
        waitFor(() -> hot.listView.getAdapter().getCount() > 1);
        assertTrue(textOf(hot).contains("电子元件"));
        View bar = hot.listView.findViewById(R.id.ratio_layout); // the three counts are the segments of one bar
        assertTrue(bar.findViewById(R.id.znum_text) != null && bar.findViewById(R.id.pnum_text) != null && bar.findViewById(R.id.dnum_text) != null);
        assertTrue(textOf(hot).contains("全部\n行业\n地域\n概念\n")); // domains 30 (all sectors), 32, 31, 33
        assertEquals(View.INVISIBLE, hot.findViewById(R.id.tab_line2).getVisibility()); // opens on its first tab only
        // Tapping a sector row opens the single-sector screen.
        shadowOf(hot.listView).performItemClick(1);
        Intent sector = nextStarted();
        assertEquals(BankSingleActivity.class.getName(), sector.getComponent().getClassName());

        HotTrackBankMapActivity map = open(HotTrackBankMapActivity.class, null);
        assertTrue(textOf(map).contains("1日\n\n流入\n\n前10\n")); // each filter with its arrow
        map.findViewById(R.id.layout2).performClick(); // the 流入/流出 popup drops from its tab
        // The opened filter's label turns the highlight color #e04d39.
        assertTrue(((TextView) map.findViewById(R.id.tab_text2)).getCurrentTextColor() == Color.parseColor("#e04d39"));
        final WebView web = (WebView) map.findViewById(R.id.webview);
        // The map is drawn by a page bundled in the app's assets.
        assertEquals("file:///android_asset/ditu/index.html", shadowOf(web).getLastLoadedUrl());
        // onPageStarted is fired by hand; the wait then expects the screen to load a
        // javascript:huizhitu(...) call whose data carries symbol fields.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:huizhitu("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("symbol"));
    }

    @Test
    public void hotTrackRowWithoutCountsStillShows() throws Exception {
        HotTrackActivity hot = open(HotTrackActivity.class, null);
        StockQuote2 sector = new StockQuote2(); // a sector whose rise, flat and fall counts the feed left out
        sector.setName("新板块");
        sector.setPrice("10.50");
        sector.setPreClose("10.00");
        // The adapter is built from one hand-made quote, so the row renders without any request;
        // it must still bind the name when the counts are absent.
        View row = new HotTrackAdapter(hot, java.util.Arrays.asList(sector)).getView(0, null, hot.listView);
        assertEquals("新板块", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
    }
}
