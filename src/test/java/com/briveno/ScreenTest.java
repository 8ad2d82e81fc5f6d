package com.briveno;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.windows.activities.ActivityLogin;
import com.briveno.windows.activities.ActivityOrders;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import reporter.ReporterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens under Robolectric as a user would, against the reporter stand-in, which
 * the first test that logs in starts on this machine's zone ports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    private static ReporterServer server;

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    protected static void startServer() throws Exception {
        if (server == null)
            server = ReporterServer.start(Path.of(System.getProperty("reporter.data")),
                    Path.of(System.getProperty("reporter.keystore")), "changeit".toCharArray(), 8443, 443);
    }

    /** Runs the main looper, with the network's and the tasks' threads going on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for the toast; ToastManager shows each toast after the first one 100 ms later. */
    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen that the app started last, as the system would, and checks its class. */
    protected static <T extends Activity> T next(Class<T> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Logs in on the login screen with the given user type's radio button and opens the orders screen. */
    protected static ActivityOrders login(String user, String password, int userTypeId) throws Exception {
        startServer();
        return logIn(user, password, userTypeId);
    }

    protected static ActivityOrders logIn(String user, String password, int userTypeId) throws Exception {
        ActivityLogin login = launch(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, userTypeId);
        click(login, R.id.login);
        ActivityOrders orders = next(ActivityOrders.class);
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.recycler_view)).getAdapter() != null);
        return orders;
    }

    /** The texts that the screen shows, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
