/*
 * Drives the login screen through Robolectric against the server started by the inherited
 * startServer helper. The tests check that the zone, the role, the user name and a remembered
 * password are still there after a fresh Config.initialize. They also check that a refused
 * password leaves the screen open, that empty fields are caught before any login happens, and that
 * an AUTH refusal reporting a server clock leads to exactly one retry. Each test fills the fields
 * with the private type helper, presses buttons with click, and then expects either the next
 * screen with next or a toast with waitForToast.
 */
package com.briveno;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import client.net2.NetCommand;
import client.net2.NetTelemetry;
import client.net2.listener.NetResultEvent;

import com.briveno.database.Config;
import com.briveno.database.StaticData;
import com.briveno.windows.activities.ActivityHelp;
import com.briveno.windows.activities.ActivityLogin;
import com.briveno.windows.activities.ActivityOrders;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.protocol2.Request;
import server.protocol2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3 and 4 (login settings, logging in, help) and the login's rules. */
public class LoginTest extends ScreenTest {

    /**
     * The toast text the server's refusal produces for a bad user name or password; it must match
     * the server's wording exactly, because it is not taken from the app's resources.
     */
    private static final String REFUSED = "Wrong user name or password";

    @Test
    public void settingsAreShownAgainAtTheNextStart() throws Exception {
        startServer();
        // stored settings that no longer decode show the first-run defaults
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("USER_TYPE", 7).putInt("ZONE_TYPE", 9).commit();
        // The test relies on this call re-reading the config preferences written just above;
        // without it the undecodable USER_TYPE and ZONE_TYPE values would never be seen by the
        // screen.
        Config.initialize(RuntimeEnvironment.getApplication());
        ActivityLogin login = launch(ActivityLogin.class);
        // The defaults expected after undecodable values are the bil_real zone and the organizer
        // role.
        assertTrue(((RadioButton) login.findViewById(R.id.bil_real)).isChecked());
        assertTrue(((RadioButton) login.findViewById(R.id.organizer)).isChecked());
        // Moving to kraft_test and operator before a successful login is what lets the next launch
        // prove that both choices were stored.
        click(login, R.id.kraft_test);
        click(login, R.id.operator);
        type(login, "operator", "operator123");
        click(login, R.id.login);
        next(ActivityOrders.class);

        // Each Config.initialize followed by launch stands for a new start of the app, so the
        // asserts after it check what the previous login stored.
        Config.initialize(RuntimeEnvironment.getApplication());
        login = launch(ActivityLogin.class);
        assertTrue(((RadioButton) login.findViewById(R.id.kraft_test)).isChecked());
        assertTrue(((RadioButton) login.findViewById(R.id.operator)).isChecked());
        // The user name is kept, but the password stays empty and the box unchecked, because
        // remember_password was not ticked at the last login.
        assertEquals("operator", ((EditText) login.findViewById(R.id.user)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertFalse(((CheckBox) login.findViewById(R.id.remember_password)).isChecked());

        // Ticking remember_password before this login is what makes the next start fill in the
        // password.
        click(login, R.id.remember_password);
        type(login, "operator", "operator123");
        click(login, R.id.login);
        next(ActivityOrders.class);

        Config.initialize(RuntimeEnvironment.getApplication());
        login = launch(ActivityLogin.class);
        // The stored password and the ticked box come back together, along with the zone chosen
        // earlier.
        assertEquals("operator123", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.remember_password)).isChecked());
        assertTrue(((RadioButton) login.findViewById(R.id.kraft_test)).isChecked());

        // Unticking the box and logging in with the filled-in password must forget it, so the next
        // start shows an empty password and an unchecked box.
        click(login, R.id.remember_password);
        click(login, R.id.login);
        next(ActivityOrders.class);

        Config.initialize(RuntimeEnvironment.getApplication());
        login = launch(ActivityLogin.class);
        assertFalse(((CheckBox) login.findViewById(R.id.remember_password)).isChecked());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerTextAndRightOneOpensOrders() throws Exception {
        startServer();
        ActivityLogin login = launch(ActivityLogin.class);
        click(login, R.id.agent);
        type(login, "agent", "wrong");
        click(login, R.id.login);
        waitForToast(REFUSED);
        // peekNextStartedActivity gives null only if no screen was started, so a refused login
        // must leave the login screen open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The same screen takes a second attempt; only the password changes.
        type(login, "agent", "agent123");
        click(login, R.id.login);
        next(ActivityOrders.class);
    }

    @Test
    public void helpButtonOpensHelp() throws Exception {
        // Opening help needs no answer from the server, so this test does not call startServer.
        click(launch(ActivityLogin.class), R.id.help);
        next(ActivityHelp.class);
    }

    @Test
    public void emptyUserOrPasswordShowsItsToastAndSendsNothing() throws Exception {
        startServer();
        // Kept so the test can later prove with assertSame that no login replaced StaticData's
        // instance.
        StaticData before = StaticData.getInstance();
        ActivityLogin login = launch(ActivityLogin.class);
        type(login, "", "organizer123");
        click(login, R.id.login);
        // The empty user name must be reported with activity_login_msg_login; the empty password
        // below uses activity_login_msg_password.
        waitForToast(login.getString(R.string.activity_login_msg_login));

        type(login, "organizer", "");
        click(login, R.id.login);
        waitForToast(login.getString(R.string.activity_login_msg_password));

        // Waits a full second, so that an answer to a request sent by mistake has time to arrive
        // before the asserts below check that nothing changed.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Identity, not equality: the check counts on a login putting a new StaticData instance in
        // place.
        assertSame(before, StaticData.getInstance());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void authRefusalWithClockSkewRetriesOnceWithServerTime() throws Exception {
        startServer();
        ActivityLogin login = launch(ActivityLogin.class);
        click(login, R.id.organizer);
        type(login, "organizer", "wrong");
        click(login, R.id.login);
        // A real refusal first puts the screen in the state it is in after a failed login, before
        // the hand-made results are fed to onResult.
        waitForToast(REFUSED);

        // The key passed to onResult is the SHA-256 digest of the correct password's UTF-8 bytes,
        // and it goes first in the command's tag array.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("organizer123".getBytes(StandardCharsets.UTF_8));
        // The tag time and the answer's server time are both 32 seconds ahead of the device clock.
        // Because the tag already carries a time, the test expects this result to be treated as an
        // answer to a retry: its own text shows, no further request goes out, and no screen opens.
        Instant skewed = Instant.now().plusSeconds(32);
        login.onResult(refusal("Retry refused", key, skewed, skewed));
        waitForToast("Retry refused");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // the retry's code is made from the server time, which the stand-in's own clock refuses: its text shows
        login.onResult(refusal("First refusal", key, null, Instant.now().plusSeconds(120)));
        // With no tag time this counts as a first refusal, so a retry goes to the real server; the
        // toast expected is the server's REFUSED text, not "First refusal".
        waitForToast(REFUSED);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A refused AUTH as the network delivers it: the tag's server time, and the one the answer carried. */
    private static NetResultEvent<Request, Response> refusal(String text, byte[] key, Instant tagTime, Instant serverTime) {
        // The body is a 32-byte array; what the screen reads is in the command's tag array and in
        // the telemetry's server time.
        Request request = Request.data(new byte[32]);
        // The command targets the URI of the zone currently chosen in Config, and its tag array
        // holds the password key and the tag's server time (null for a first attempt).
        NetCommand<Request, Response> command = new NetCommand<>(Config.getInstance().getZoneType().getUri(), "AUTH", request, Response.class, null, new Object[]{key, tagTime});
        NetTelemetry.Builder telemetry = new NetTelemetry.Builder("AUTH");
        // The telemetry carries the clock the answer reported, while Response.error(text, null)
        // provides the refusal text that the screen shows.
        telemetry.setServerTime(serverTime);
        return new NetResultEvent<>(command, "AUTH", request, Response.error(text, null), telemetry.build());
    }

    /**
     * Both fields are overwritten on every call, so passing "" empties a field.
     */
    private static void type(ActivityLogin login, String user, String password) {
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }
}
