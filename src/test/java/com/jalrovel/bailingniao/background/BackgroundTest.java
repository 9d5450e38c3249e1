/*
 * Drives the app's background paths in Robolectric against the test backend that AppTestBase
 * provides as server: JPush notification taps, the update check, JclService's timed jobs and the
 * first-run guide. Each test starts logged out with no started intents queued, acts through real
 * activities, broadcasts or the service, and reads the outcome from the next started intent,
 * shared preferences, a toast or the request log server.requests. The service tests pin the second
 * the service reads by reflection, then count requests sent after a marked index. In finally they
 * stop the timer and undo any shared listener or server change, so later tests start from the same
 * state.
 */
package com.jalrovel.bailingniao.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalrovel.bailingniao.AppTestBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.HelpActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.MainActivity;
import com.jalrovel.bailingniao.activity.MainHomePageActivity;
import com.jalrovel.bailingniao.activity.PayVipActivity;
import com.jalrovel.bailingniao.activity.SettingActivity;
import com.jalrovel.bailingniao.activity.StartActivity;
import com.jalrovel.bailingniao.activity.TeacherPlateDetailActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.network.PageApi;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.ObjectStorage;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PrefsUtil;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J56 push taps, J57 the update check, J58 JclService, and the first-run guide that the start now opens. */
public class BackgroundTest extends AppTestBase {

    @Before
    public void loggedOut() {
        // Login state lives in statics that outlast a test, so it is reset here; a login left from
        // an earlier test would send push taps straight to their targets instead of the login
        // screen.
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
        // Drains every queued started intent, so each nextStarted() below sees only what this test
        // caused.
        while (nextStarted() != null) {
        }
    }

    /** A notification tap as JPush delivers it: the opened action, the app's category, the payload under "message". */
    private static void tap(JSONObject message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside this app, and the category is the app's own
        // package name.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        // The payload is wrapped twice: the message object becomes a string under "message", and
        // that outer object becomes the string extra; for plate() the extra is
        // {"message":"{\"type\":\"1\",\"jpid\":\"2\",...}"}.
        push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("message", message.toString()).toString());
        app.sendBroadcast(push);
        // The receiver runs on the main looper, so idling it delivers the tap before the caller
        // reads started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject plate() throws Exception {
        // Type "1" is the tap that opens a plate detail; the test reads jpid back as the jiepanid
        // extra and teacherName as teachername.
        return new JSONObject().put("type", "1").put("jpid", "2").put("teacherName", "李明");
    }

    @Test
    public void pushTapWhileOpenRoutesByTypeOrToLogin() throws Exception {
        // With a screen open but nobody logged in, the tap is routed to the login screen instead
        // of its target.
        open(SettingActivity.class, null);
        tap(plate());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After login the same tap reaches the plate detail.
        server.newUser("push17", "pw17", "13900001701");
        loginAs("push17", "pw17");
        tap(plate());
        Intent plate = nextStarted();
        assertEquals(TeacherPlateDetailActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("2", plate.getStringExtra("jiepanid"));
        assertEquals("李明", plate.getStringExtra("teachername"));
        // Type "2" with vipState "1" routes to the VIP payment screen.
        tap(new JSONObject().put("type", "2").put("ncid", "5").put("htmlAddr", "http://127.0.0.1/a.html").put("vipState", "1"));
        assertEquals(PayVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushTapWhileClosedIsStoredAndDispatchedByTheHomeScreenAfterAColdStart() throws Exception {
        // With AppUtils.activitiesThree emptied, the tap takes the cold-start path: it opens the
        // start screen and saves its type in MSG_TYPE.
        AppUtils.activitiesThree.clear();
        tap(plate());
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", PrefsUtil.getString2("MSG_TYPE", ""));

        server.newUser("push17b", "pw17", "13900001702");
        loginAs("push17b", "pw17");
        // Opening the home page after login dispatches the stored message and sets MSG_TYPE back
        // to "-1", so the message is handled once.
        open(MainHomePageActivity.class, null);
        Intent plate = nextStarted();
        assertEquals(TeacherPlateDetailActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("2", plate.getStringExtra("jiepanid"));
        assertEquals("-1", PrefsUtil.getString2("MSG_TYPE", ""));
    }

    @Test
    public void updateCheckFindsNoUpdate() throws Exception {
        open(MainActivity.class, null);
        // Idling lets the check made when the main screen opens finish; no alert dialog means no
        // newer version was reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SettingActivity settings = open(SettingActivity.class, null);
        // A manual check from the version row reports the same result as a toast.
        settings.findViewById(R.id.version_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** JclService keys its jobs to the wall clock's second; the test fixes that second instead of waiting for it. */
    private static JclService service(String second) {
        JclService service = Robolectric.buildService(JclService.class).create().get();
        // A pattern made of one quoted literal prints that text for any date, so with "30" every
        // formatted second reads "30".
        ReflectionHelpers.setField(service, "secondFormat", new SimpleDateFormat("'" + second + "'"));
        return service;
    }

    private static int count(String part, int from) {
        // Counting holds the list's lock in case the server appends while the test reads; only
        // entries from index from onward are counted.
        synchronized (server.requests) {
            int n = 0;
            // Each request counts once, however often part occurs in it.
            for (String r : server.requests.subList(from, server.requests.size())) n += r.contains(part) ? 1 : 0;
            return n;
        }
    }

    @Test
    public void serviceTickReachesListenerSyncsTimeAndLogsOutWhenTheLoginIsNoLongerUnique() throws Exception {
        server.newUser("sync17", "pw17", "13900001703");
        PrefsUtil.putBoolean("FIRST_INSTALL", false); // a start with the saved log-in, as from the launcher
        PrefsUtil.putBoolean("IS_LOGIN", true);
        PrefsUtil.putString("USER_ACCOUNT", "sync17");
        PrefsUtil.putString("USER_PWD", "pw17");
        // The start screen logs in with the saved account; the wait ends once the login succeeded
        // and the start screen launched its next screen.
        open(StartActivity.class, null);
        waitFor(() -> MyApplication.isLoggedIn && nextStarted() != null);
        // Clearing the date lets the wait below see the service's time sync set it again.
        MyApplication.getInstance().setDate(null);
        final List<Object> ticks = new ArrayList<>();
        JclService.setListener(params -> ticks.add(params));
        final int from = server.requests.size();
        JclService service = service("30");
        try {
            // The wait needs a listener tick, a synced date and at least two unique-login requests
            // for this user, so the check has repeated at least once.
            waitFor(() -> ticks.size() > 0 && MyApplication.getInstance().getDate() != null && count("auth.do?id=" + MyApplication.socketClient.getUserId() + "&online=1&cmd=unique", from) > 1);
            assertTrue(Math.abs(MyApplication.getInstance().getDate().getTime() - System.currentTimeMillis()) < 60000);
            assertTrue(MyApplication.isLoggedIn);

            new URL(PageApi.authUrl + "?cmd=login&id=sync17").openStream().close(); // the same account logs in on another device
            // The next unique-login check finds the account logged in elsewhere, logs out and sets
            // IS_LOGIN to false.
            waitFor(() -> !MyApplication.isLoggedIn);
            assertFalse(PrefsUtil.getBoolean2("IS_LOGIN", true));
        } finally {
            // The listener is static, so clearing it keeps this test's list from collecting ticks
            // in later tests.
            service.stopTimer();
            JclService.setListener(null);
        }
    }

    @Test
    public void serviceReloadsTheCodeListsWhenTheirVersionChanges() throws Exception {
        PrefsUtil.putBoolean("FIRST_INSTALL", false);
        open(StartActivity.class, null);
        // Waiting for the saved _1.dat and for the next screen means the start-up load has
        // finished before requests are counted.
        waitFor(() -> ObjectStorage.getInstance().loadObject(AppConstants.dataFilePrefix + "_1.dat") != null);
        waitFor(() -> nextStarted() != null);
        final int from = server.requests.size();
        JclService service = service("59");
        try {
            // At second "59" the service asks hostmore; two such requests with no codelist request
            // show that an unchanged list version loads nothing.
            waitFor(() -> count("hostmore", from) > 1);
            assertEquals(0, count("codelist", from));
            // Nulling shList and raising the server's listTime make the next check see a new
            // version; shList being set again, with both SZ and SH lists fetched, proves the
            // reload.
            StockRepository.getInstance().shList = null;
            server.listTime++;
            waitFor(() -> StockRepository.getInstance().shList != null);
            assertTrue(count("codelist?symbol=SZ", from) > 0 && count("codelist?symbol=SH", from) > 0);
        } finally {
            service.stopTimer();
            // listTime is lowered again so later tests meet the version the app already holds.
            server.listTime--;
        }
    }

    @Test
    public void firstStartShowsTheGuideWhichLeadsToMain() throws Exception {
        PrefsUtil.putBoolean("FIRST_INSTALL", true); // as on a fresh install
        open(StartActivity.class, null);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(HelpActivity.class.getName(), next[0].getComponent().getClassName());
        // The guide is opened from the very intent the start screen launched.
        HelpActivity help = open(HelpActivity.class, next[0]);
        ((ViewPager) help.findViewById(R.id.guidePages)).setCurrentItem(2, false);
        // The pager is moved to index 2, the third page, before the go button is clicked; the
        // click opens the main screen and sets FIRST_INSTALL to false.
        help.findViewById(R.id.go_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PrefsUtil.getBoolean2("FIRST_INSTALL", true));
    }
}
