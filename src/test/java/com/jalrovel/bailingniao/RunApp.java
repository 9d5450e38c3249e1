package com.jalrovel.bailingniao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalrovel.bailingniao.activity.HelpActivity;
import com.jalrovel.bailingniao.activity.MainActivity;

import backend.BackendServer;

/**
 * The app's launcher under Robolectric: starts the backend replacement, opens the manifest's launcher activity as
 * Android would, follows the activities and services it starts, runs the main looper for -Dseconds=N (default 25), prints the
 * text of each screen it reaches and saves a screenshot of each under target/screens/. Every -DstepSeconds=N (default 2)
 * it taps as a user would: through the first-run guide, then each of MainActivity's five tabs and back to the first.
 * Run: mvn -q test -Dtest=RunApp -Dseconds=25   (not matched by surefire's *Test pattern, so plain `mvn test` skips it)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { ActivityGroupHost.RealTabHost.class, ActivityGroupHost.RealTabSpec.class })
public class RunApp {
    private static final int[] TABS = { R.id.home_btn, R.id.optional_btn, R.id.hq_btn, R.id.trade_btn, R.id.user_btn };
    private static BackendServer server;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Integer.getInteger("port", 0));
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void run() throws Exception {
        ActivityGroupHost.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        new File("target/screens").mkdirs();
        Activity current = start(launch);
        String last = show(current, null);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 25);
        long stepMillis = 1000L * Integer.getInteger("stepSeconds", 2), nextStep = System.currentTimeMillis() + stepMillis;
        int tab = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
                System.out.println(">>> start service " + service.getComponent().getShortClassName());
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                last = show(current, null);
                nextStep = System.currentTimeMillis() + stepMillis;
            } else if (System.currentTimeMillis() >= nextStep) {
                // a user's taps: through the first-run guide, then each of the main screen's tabs and back to the first
                nextStep = System.currentTimeMillis() + stepMillis;
                snap(current.getWindow().getDecorView(), "target/screens/" + name(current) + ".png");
                if (current instanceof HelpActivity) {
                    ViewPager pages = (ViewPager) current.findViewById(R.id.guidePages);
                    if (pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
                        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
                    } else {
                        current.findViewById(R.id.go_btn).performClick();
                    }
                } else if (current instanceof MainActivity && tab < TABS.length) {
                    current.findViewById(TABS[++tab % TABS.length]).performClick();
                }
            } else if (!current.isFinishing()) {
                last = show(current, last);
            }
        }
    }

    /** Prints the screen's text and saves its screenshot when its text differs from the last one shown; a tap saves it again. */
    private static String show(Activity activity, String last) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", sb);
        String screen = sb.toString();
        if (!screen.equals(last)) {
            System.out.println("=== screen of " + name(activity) + " ===\n" + screen);
            snap(activity.getWindow().getDecorView(), "target/screens/" + name(activity) + ".png");
        }
        return screen;
    }

    /** The activity's name, with the child activity an ActivityGroup shows. */
    private static String name(Activity activity) {
        Activity child = activity instanceof ActivityGroup ? ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() : null;
        return activity.getClass().getSimpleName() + (child == null ? "" : "-" + child.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println(">>> start " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    private static void snap(View root, String file) throws java.io.IOException {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(" \"").append(((TextView) v).getText()).append("\"\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
