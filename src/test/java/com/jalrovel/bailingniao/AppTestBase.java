package com.jalrovel.bailingniao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.network.PageApi;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.ContentEncoder;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * Starts the backend replacement on a free port before the app is created and points the app's one server
 * setting at it; helpers to open a screen as the app does and to run the main looper until an answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    /** One server per sandbox: the app's request classes keep the address they read when they were first loaded. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
    }

    /**
     * Robolectric keeps one sandbox's statics across tests but gives each test a new Application with its own files:
     * the state a fresh process start has, with the app's stores bound to this test's Application.
     */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(com.jalrovel.bailingniao.util.PrefsUtil.class, "context", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(com.jalrovel.bailingniao.util.ObjectStore.class, "instance", null);
        ReflectionHelpers.setStaticField(com.jalrovel.bailingniao.parser.ObjectStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(com.jalrovel.bailingniao.parser.StockRepository.class, "instance", null);
        MyApplication.isLoggedIn = false;
        MyApplication.socketClient = null;
        MyApplication.entries = new java.util.ArrayList<>();
    }

    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Closes the screens a test opened, as leaving them would, so their timers don't run on into later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Opens a screen with the intent the app would pass. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        return controller.setup().visible().get();
    }

    /** Starts the app at its launcher screen unless it has loaded both markets' code lists already; drops what it started. */
    protected static void loadCodeLists() throws Exception {
        com.jalrovel.bailingniao.parser.StockRepository codes = com.jalrovel.bailingniao.parser.StockRepository.getInstance();
        if (codes.szList == null || codes.szList.isEmpty() || codes.shList == null || codes.shList.isEmpty()) {
            open(com.jalrovel.bailingniao.activity.StartActivity.class, null);
            waitFor(() -> codes.szList != null && !codes.szList.isEmpty() && codes.shList != null && !codes.shList.isEmpty());
        }
        while (nextStarted() != null) {
        }
    }

    /** The requests the server got from the given count on, one a line; read under the list's lock while the server adds to it. */
    protected static String sentSince(int from) {
        synchronized (server.requests) {
            return String.join("\n", server.requests.subList(from, server.requests.size()));
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Sets the logged-in state as LoginActivity's last step does, from the replacement's login reply for a registered
     * user: the login job itself stops at its auth.do step, whose parameter names are hidden.
     */
    protected static void loginAs(String account, String password) throws Exception {
        String pwd = ContentEncoder.encode(new JSONObject().put("password", password).toString().getBytes());
        URL url = new URL(PageApi.loginUrl + "?phone=" + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8"));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            UserInfo user = ResponseParser.getInstance().parseLoginUser(in.useDelimiter("\\A").next());
            if (user == null || user.getCode() != 0) {
                fail("login refused for " + account);
            }
            MyApplication.socketClient = user;
            MyApplication.isLoggedIn = true;
        }
    }

    /** The WeChat client on the device, as the install checks ask the package manager for it. */
    protected static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** All text shown on a screen, one view a line. */
    protected static String textOf(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
