/*
 * Shared harness for the UI tests. A class initializer starts one RentalService and points the app
 * at it through the service.url property. Each test sets a fixed location through system
 * properties, and static helpers drive screens by clicking, typing and following started
 * activities. Everything runs on Robolectric's paused main looper, so the helpers advance it
 * explicitly; waitFor also sleeps so request threads can finish. startApp stores the main screen's
 * controller for backTo and for recreating tests, and after each test every activity AppManager
 * tracks is finished.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.LoginActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.WelcomeActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.service.HotMobileService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.service.RentalService;

/**
 * Starts the rental service replacement once (before any app class reads service.url), gives the
 * location stand-in a city, and drives the app from its launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and set once, so tests share the service together with the codes, orders, suggestions
     * and collections it records.
     */
    protected static final RentalService service;

    static {
        try {
            service = RentalService.start(0);
        } catch (java.io.IOException e) {
            // A start failure fails class loading, so no test of the class runs.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("service.url", service.getBaseUrl() + "/");
    }

    /**
     * Set by startApp each time it runs, so it always refers to the latest main screen; backTo and
     * recreating tests use it.
     */
    protected static ActivityController<MainActivity> mainController;

    @Before
    public void locateInShanghai() {
        System.setProperty("location.city", "上海");
        System.setProperty("location.province", "上海");
        System.setProperty("location.latitude", "31.2304");
        System.setProperty("location.longitude", "121.4737");
    }

    /**
     * Runs the main looper, its clock 50 ms further each turn, until the condition holds;
     * requests finish on worker threads.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each turn moves looper time forward 50 ms and sleeps 20 ms of real time. App timers
            // therefore run ahead: one real second covers at most about 2.5 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs any tasks still due at the current looper time, so the caller sees the screen after
        // the update that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, created, started and resumed. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so each started activity can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        // Built from the started intent so its extras reach the new activity. The controller is
        // not kept.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        return controller.get();
    }

    /** From the launcher, past the 2 s splash, to the main screen. */
    protected static MainActivity startApp() {
        // WelcomeActivity starts HotMobileService, which Robolectric only records, so it has to be
        // run by hand.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        runService(welcome, HotMobileService.class);
        // 2100 ms passes the 2 s splash with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the welcome screen's intent and kept in mainController, replacing any earlier
        // one.
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        return mainController.get();
    }

    /** Runs the service the activity started, as the system would. */
    protected static <S extends Service> S runService(Activity from, Class<S> type) {
        Intent intent = shadowOf(from).getNextStartedService();
        assertNotNull("no service started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Runs create and then startCommand with flags 0 and start id 1, as for a first start of
        // the service.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Logs in from the account tab with the code the service sent; returns on the tab again. */
    protected static void logIn(MainActivity main, String mobile) {
        click(main, R.id.main_admin_rel);
        click(main, R.id.admin_unlogin_iv);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.login_phone_et, mobile);
        click(login, R.id.login_code_tv);
        waitFor("the code", () -> service.lastCode(mobile) != null);
        type(login, R.id.login_code_et, service.lastCode(mobile));
        click(login, R.id.login_btn);
        // The login screen finishing marks success; backTo then brings main to the front.
        waitFor("login", login::isFinishing);
        backTo(main);
    }

    /** The main screen comes back to the front (its fragments resume). */
    protected static void backTo(MainActivity main) {
        // Pausing and then resuming the same controller reruns main's resume path without creating
        // a new instance.
        mainController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void finishActivities() {
        // Finishes every activity AppManager tracks, so none carries over into the next test.
        AppManager.getAppManager().finishAllActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        // performClick runs the listener at once; the idle then runs whatever the listener posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text. Text watchers fire at once, but posted work waits for the next click or
     * idle.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is GONE or INVISIBLE hides its whole subtree, so none of it is collected.
        // The ancestors of the starting view are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // EditTexts and buttons are TextViews too, so their texts count; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
