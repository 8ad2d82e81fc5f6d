package com.briveno;

import android.app.Activity;
import android.content.Intent;

import com.briveno.windows.activities.ActivityLogin;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, and the README's start command: launches the activity that the manifest names as the
 * launcher, runs the splash, and prints the screen in front with its texts. With -Dstart.user,
 * -Dstart.password and -Dstart.type (agent, operator or organizer) it then logs in to the
 * reporter stand-in that is already running and prints the orders screen.
 */
public class StartTest extends ScreenTest {

    @Test
    public void splashOpensLoginAfterThreeSeconds() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.briveno");
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        print(splash);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        print(next(ActivityLogin.class));

        String user = System.getProperty("start.user");
        if (user != null)
            print(logIn(user, System.getProperty("start.password"), RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(System.getProperty("start.type", "organizer"), "id", "com.briveno")));
    }

    private static void print(Activity activity) throws InterruptedException {
        waitFor(() -> true);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + visibleTexts(activity));
    }
}
