package com.briveno;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import client.net2.listener.NetAdapter;
import client.net2.listener.NetResultEvent;

import com.briveno.database.Config;
import com.briveno.database.StaticData;
import com.briveno.enums.EJobId;
import com.briveno.services.RefreshTokenService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.protocol2.Request;
import server.protocol2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session refresh that the login schedules, and its branches on a network error and on
 * a refusal.
 */
public class RefreshTokenServiceTest extends ScreenTest {

    @Test
    public void loginSchedulesRefreshThatRenewsTheSession() throws Exception {
        login("agent", "agent123", R.id.agent);
        assertEquals(Duration.ofMinutes(30).minus(RefreshTokenService.deltaTime).toMillis(), pendingJob().getMinLatencyMillis());

        StaticData data = StaticData.getInstance();
        Instant end = data.getEndOfSession();
        String authorization = data.getApi().getService().getAuthorization();
        // Without this cancel, the job that the login scheduled would still be pending and could
        // be taken for the one the refresh schedules.
        scheduler().cancelAll();
        runJob();
        assertTrue(data.getEndOfSession().isAfter(end));
        assertNotEquals(authorization, data.getApi().getService().getAuthorization());
        // The next refresh is due deltaTime before the new end, measured from now because the
        // service computed its delay a moment earlier.
        assertNear(Duration.between(Instant.now(), data.getEndOfSession().minus(RefreshTokenService.deltaTime)), pendingJob());
    }

    @Test
    public void networkErrorRetriesEveryMinuteWhileTheSessionLasts() throws Exception {
        int closedPort;
        // Port 0 binds any free loopback port; once the socket closes, nothing listens there, so
        // the proxied request fails with a network error.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // the JDK's proxy selector, which OkHttp asks, sends the request to a closed port
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            StaticData data = new StaticData(Config.getInstance().getZoneType());
            // With 600 s of session left, a failed refresh is retried one minute later.
            data.setEndOfSession(Instant.now().plusSeconds(600));
            runJob();
            assertNear(Duration.ofMinutes(1), pendingJob());

            scheduler().cancelAll();
            // With the end already past, the failure ends the session instead: it is cleared and
            // no job is left.
            data.setEndOfSession(Instant.now().minusSeconds(1));
            runJob();
            assertNull(data.getEndOfSession());
            assertNull(scheduler().getPendingJob(EJobId.REFRESH_TOKEN_JOB.getJobId()));
        } finally {
            // Cleared in finally so that later tests in the same JVM are not routed to the dead
            // proxy.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void refusalEndsTheSession() throws Exception {
        login("organizer", "organizer123", R.id.organizer);
        StaticData data = StaticData.getInstance();
        AtomicBoolean loggedOut = new AtomicBoolean();
        data.getApi().create("LOGOUT", Request.empty()).send(new NetAdapter<Request, Response>() {
            @Override
            public void onResult(NetResultEvent<Request, Response> event) {
                loggedOut.set(event.getResponse().isSuccess());
            }
        });
        waitFor(loggedOut::get);
        scheduler().cancelAll();
        runJob();
        assertNull(data.getEndOfSession());
        assertNull(scheduler().getPendingJob(EJobId.REFRESH_TOKEN_JOB.getJobId()));
    }

    private static JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static JobInfo pendingJob() {
        JobInfo job = scheduler().getPendingJob(EJobId.REFRESH_TOKEN_JOB.getJobId());
        assertEquals(RefreshTokenService.class.getName(), job.getService().getClassName());
        return job;
    }

    /** The job's latency is the expected one, less the little time that the test took since. */
    private static void assertNear(Duration expected, JobInfo job) {
        // For example, expected 60000 ms and latency 59800 ms give 200 ms late, which passes; the
        // window is -100 to 5000 ms.
        long late = expected.toMillis() - job.getMinLatencyMillis();
        assertTrue(late + " ms", late >= -100 && late < 5000);
    }

    /** Runs the job as the system would and waits until it has finished. */
    private static void runJob() throws InterruptedException {
        RefreshTokenService service = Robolectric.buildService(RefreshTokenService.class).create().get();
        // onStartJob must return true, which tells the system that the work goes on asynchronously
        // until the service calls jobFinished, which is what the shadow reports below.
        assertTrue(service.onStartJob(new JobParameters(null, null, EJobId.REFRESH_TOKEN_JOB.getJobId(), null, null, null, 0,
                false, false, false, null, null, null)));
        waitFor(() -> shadowOf(service).getIsJobFinished());
    }
}
