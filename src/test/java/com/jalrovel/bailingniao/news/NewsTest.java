/*
 * Robolectric tests for the news screens: the news centre's category tabs, article and picture
 * screens, and a stock's news, notices, research reports and F10 pages, all served by
 * AppTestBase's test server. Each test opens a screen, polls textOf until server content appears,
 * then clicks a tab or list row and checks the next started Intent. Article and F10 URLs are
 * fetched over HTTP with fetch to check that the page body holds the expected content.
 */
package com.jalrovel.bailingniao.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.ImagePagerActivity;
import com.jalrovel.bailingniao.activity.MainNewsActivity;
import com.jalrovel.bailingniao.activity.StockComsActivity;
import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.activity.StockNoticeActivity;
import com.jalrovel.bailingniao.activity.WebServiceActivity;
import com.jalrovel.bailingniao.views.AnimationTab;
import com.jalrovel.bailingniao.views.TabPageIndicator;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsTest extends AppTestBase {

    private static String fetch(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next returns the whole body; an
        // empty body makes next throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** J24: categories, the newest article of the tab tapped, the article page and its picture. */
    @Test
    public void newsCentreShowsCategoryArticlesAndOpensArticleAndPictures() throws Exception {
        final MainNewsActivity news = open(MainNewsActivity.class, null);
        // Rows are clicked on the refreshable ListView inside PullToRefreshListView, using child 1
        // with position and id 1.
        final ListView list = ((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> textOf(news).contains("央行开展逆回购"));
        TabPageIndicator tabs = (TabPageIndicator) news.findViewById(R.id.slide_bar_period);
        // There must be exactly three category tabs. Tapping the second replaces the list, which
        // is shown by the first tab's headline disappearing.
        assertEquals(3, tabs.tabViews.size());
        tabs.tabViews.get(1).performClick();
        waitFor(() -> textOf(news).contains("宁德时代发布新一代电池产品"));
        assertFalse(textOf(news).contains("央行开展逆回购"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent article = nextStarted();
        // A row click starts WebServiceActivity, and the web view must load exactly the intent's
        // url extra.
        assertEquals(WebServiceActivity.class.getName(), article.getComponent().getClassName());
        WebView web = (WebView) open(WebServiceActivity.class, article).findViewById(R.id.ser_web);
        assertEquals(article.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // a link off the article's site opens in the browser, away from the page's bridge; no http script runs in it
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/a.html"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // The page's loaded URL stays the article after the off-site link is overridden, and mixed
        // content runs in compatibility mode.
        assertEquals(article.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        assertTrue(fetch(article.getStringExtra("url")).contains("能量密度"));
        // A row's image1 starts ImagePagerActivity, whose counter reads 1/1 for a single picture.
        list.getChildAt(1).findViewById(R.id.image1).performClick();
        Intent pictures = nextStarted();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        ImagePagerActivity pager = open(ImagePagerActivity.class, pictures);
        assertTrue(textOf(pager).contains("1/1"));
    }

    /** J24 stock tab and J25: a stock's news, announcements, research reports and F10 in the lower tabs of its detail. */
    @Test
    public void stockDetailTabsListNoticesReportsAndF10() throws Exception {
        final StockDetailActivity detail = open(StockDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class).putExtra("code", "SZ000001"));
        waitFor(() -> textOf(detail).contains("平安银行关于召开年度股东大会的通知"));
        AnimationTab tabs = (AnimationTab) detail.findViewById(R.id.news_tab);
        // setCurrentItem switches the detail's lower tab; index 2 holds reports and index 3 holds
        // F10, each waited on by its content.
        tabs.setCurrentItem(2);
        waitFor(() -> textOf(detail).contains("平安银行：主业稳健，维持买入评级"));
        tabs.setCurrentItem(3);
        waitFor(() -> textOf(detail).contains("财务分析"));
        // The F10 list is found in the third fragment of the activity's fragment manager; its row
        // 1 starts a page with title and url extras.
        ListView f10 = (ListView) detail.getFragmentManager().getFragments().get(2).getView().findViewById(R.id.gg_listview);
        f10.performItemClick(f10.getChildAt(1), 1, 1);
        Intent page = nextStarted();
        assertEquals("财务分析", page.getStringExtra("title"));
        assertTrue(fetch(page.getStringExtra("url")).contains("市盈率 4.60"));

        final StockNoticeActivity notices = open(StockNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockNoticeActivity.class).putExtra("code", "000001"));
        waitFor(() -> textOf(notices).contains("平安银行年度业绩预告"));
        ListView list = (ListView) notices.findViewById(R.id.gg_listview);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(fetch(nextStarted().getStringExtra("url")).contains("平安银行董事会决议公告"));

        final StockComsActivity reports = open(StockComsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockComsActivity.class).putExtra("code", "000001"));
        waitFor(() -> textOf(reports).contains("平安银行：经营改善，上调盈利预测"));
        // The reports screen shows no price column, and its rows are clicked from row 0 rather
        // than 1.
        assertFalse(textOf(reports).contains("最新价"));
        list = (ListView) reports.findViewById(R.id.report_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(fetch(nextStarted().getStringExtra("url")).contains("主业稳健"));
    }
}
