/*
 * Runs the app's launcher activity against the local test server and checks which screen it starts
 * next, which requests it sent, and what it leaves in the application state and StockRepository.
 * Before the class, the server-list property is set to two addresses of the same server so the
 * start can move from one to the other. Before each test, the activity-group host is installed and
 * the first-run flag cleared. splash opens StartActivity and waits until it has started another
 * screen, and requestsSince copies the request log from a mark so each check sees only what that
 * start sent.
 */
package com.jalrovel.bailingniao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.jalrovel.bailingniao.ActivityGroupHost;
import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.HelpActivity;
import com.jalrovel.bailingniao.activity.HqActivity;
import com.jalrovel.bailingniao.activity.MainActivity;
import com.jalrovel.bailingniao.activity.MainHomePageActivity;
import com.jalrovel.bailingniao.activity.MainNewsActivity;
import com.jalrovel.bailingniao.activity.MainOptionalActivity;
import com.jalrovel.bailingniao.activity.MainUserActivity;
import com.jalrovel.bailingniao.activity.StartActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.network.ServerApi;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.ObjectStorage;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** J01: the splash loads the code lists, logs in with saved credentials and opens the first-run guide or the main screen with its five tabs. */
@Config(shadows = { ActivityGroupHost.RealTabHost.class, ActivityGroupHost.RealTabSpec.class })
public class StartTest extends AppTestBase {
    // Both addresses are built from the server's port. MyApplication.serverUrls must match them in
    // this order.
    private static String first, second;

    /** Two market-server addresses of this machine; the first serves every other address too. */
    @BeforeClass
    public static void twoAddresses() {
        first = "http://127.0.0.1:" + server.port();
        second = "http://localhost:" + server.port();
        // This is the setting StartActivity rebuilds its address list from, so it must be set
        // before any start.
        System.setProperty(MyApplication.SERVER_PROPERTY, first + "," + second);
    }

    @Before
    public void host() {
        ActivityGroupHost.install();
        PrefsUtil.putBoolean("FIRST_INSTALL", false); // the first-run guide was seen (background/BackgroundTest covers it)
    }

    /** Opens the manifest's launcher activity and runs it until it starts the next screen. */
    private static Intent splash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the manifest's launcher is what
        // runs.
        open(StartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A one-element array lets the lambda keep the intent it took, since locals captured by
        // lambdas must be effectively final.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static List<String> requestsSince(int from) {
        // The copy is made under the list's lock and returned as a new list, so later joins read a
        // fixed snapshot rather than a subList view.
        synchronized (server.requests) {
            return new ArrayList<>(server.requests.subList(from, server.requests.size()));
        }
    }

    private static String joined(List<String> l) {
        return String.join("\n", l);
    }

    @Test
    public void splashLoadsCodeListsAndLogsIn() throws Exception {
        // Deleting both stored list files makes the start fetch the code lists from the server.
        ObjectStorage.getInstance().deleteFile(AppConstants.dataFilePrefix + "_0.dat");
        ObjectStorage.getInstance().deleteFile(AppConstants.dataFilePrefix + "_1.dat");
        server.newUser("start9", "pw9密码", "13900000009"); // the auth step sends the MD5 of the password's UTF-8 bytes
        // The first-run flag together with saved credentials makes the start log in and then open
        // the guide.
        PrefsUtil.putBoolean("FIRST_INSTALL", true);
        PrefsUtil.putBoolean("IS_LOGIN", true);
        PrefsUtil.putString("USER_ACCOUNT", "start9");
        PrefsUtil.putString("USER_PWD", "pw9密码");
        int from = server.requests.size();

        assertEquals(HelpActivity.class.getName(), splash().getComponent().getClassName());
        String log = joined(requestsSince(from));
        // Both markets' code lists were fetched.
        assertTrue(log, log.contains("/FreeHQWebServer/codelist?symbol=SZ") && log.contains("/FreeHQWebServer/codelist?symbol=SH"));
        // The login went through the page servlet, the auth step, and then loading the optional
        // stocks.
        assertTrue(log, log.contains("PageLoginServlet?phone=start9") && log.contains("auth.do?cmd=login") && log.contains("getOptionalStock.do"));
        assertTrue(MyApplication.isLoggedIn);
        assertEquals("start9", MyApplication.socketClient.getPhone());
        assertEquals("平安银行", StockRepository.getInstance().szList.get(0).getName());
        assertEquals("SH600000", StockRepository.getInstance().shList.get(0).getCode());
        // The list file is written after the next screen has started, so the test waits for it
        // rather than reading it at once.
        waitFor(() -> ObjectStorage.getInstance().loadObject(AppConstants.dataFilePrefix + "_1.dat") != null);

        // the next start, after the first-run guide, finds the version unchanged and loads the stored lists instead
        int szCount = StockRepository.getInstance().szList.size();
        // Clearing the in-memory list shows that the second start refills it from the stored file,
        // with the same size as before.
        StockRepository.getInstance().szList = null;
        PrefsUtil.putBoolean("FIRST_INSTALL", false);
        // Logged out now, so no login request is expected.
        PrefsUtil.putBoolean("IS_LOGIN", false);
        from = server.requests.size();
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        log = joined(requestsSince(from));
        // Only the host-list request goes out: no code-list fetch and no login.
        assertTrue(log, log.contains("hostmore") && !log.contains("codelist") && !log.contains("PageLoginServlet"));
        assertEquals(szCount, StockRepository.getInstance().szList.size());
    }

    @Test
    public void serverDateWithWrongSynidMovesToNextAddress() throws Exception {
        PrefsUtil.putBoolean("IS_LOGIN", false);
        splash();
        // StartActivity adds its fixed address, then rebuilds the list from the setting
        assertEquals(Arrays.asList(first, second), MyApplication.serverUrls);
        // outOfStep marks the first address so the server answers its date request with a wrong
        // synid.
        server.outOfStep.add(first);
        try {
            int from = server.requests.size();
            final ServerApi api = ServerApi.getInstance();
            api.checkServerDate();
            // split with limit -1 counts occurrences: two serverdate requests give three pieces,
            // one for each address. ready must also be set.
            waitFor(() -> joined(requestsSince(from)).split("serverdate", -1).length >= 3 && (Boolean) ReflectionHelpers.getField(api, "ready"));
            // The current address and hostMoreUrl both move to the second address; hostMoreUrl
            // uses the lowercase path.
            assertEquals(second, MyApplication.getInstance().getCurrentServerUrl());
            assertEquals(second + "/freehqwebserver/hostmore", ServerApi.hostMoreUrl);
        } finally {
            // finally removes the mark so later tests get normal answers from the first address.
            server.outOfStep.remove(first);
        }
    }

    @Test
    public void tabButtonsSwitchTabs() {
        MainActivity main = open(MainActivity.class, null);
        int[] buttons = { R.id.home_btn, R.id.optional_btn, R.id.hq_btn, R.id.trade_btn, R.id.user_btn };
        Class<?>[] screens = { MainHomePageActivity.class, MainOptionalActivity.class, HqActivity.class, MainNewsActivity.class, MainUserActivity.class };
        // The buttons are walked from last to first; each round clicks one and checks the tab it
        // shows.
        for (int i = buttons.length - 1; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            // Idling the main looper runs the queued main-thread work of the click before the
            // current activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Activity shown = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], shown.getClass());
            View screen = shown.getWindow().getDecorView();
            // The shown screen's decor view must hang in tabcontent and be visible.
            assertTrue(screen.getParent() == main.findViewById(android.R.id.tabcontent) && screen.getVisibility() == View.VISIBLE);
            assertTrue(((RadioButton) main.findViewById(buttons[i])).isChecked());
            // (i + 1) % length picks the button clicked in the round before, or for i = 4 wraps to
            // index 0. That button must now be unchecked.
            assertFalse(((RadioButton) main.findViewById(buttons[(i + 1) % buttons.length])).isChecked());
        }
    }
}
