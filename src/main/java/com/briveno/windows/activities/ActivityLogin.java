/*
 * Login screen that collects the credentials, server zone and user type, logs in with a time-based
 * code made from the password, and then loads the reference lists that the filter screens use.
 * Control runs from onClick to checkInternet with REQUEST_AUTH, then to onInternetSuccess, which
 * sends AUTH, then to onResult. A successful AUTH calls checkInternet with REQUEST_GET_INIT_DATA,
 * and the result of that command fills StaticData and opens ActivityOrders. The progress indicator
 * shown at login stays up across both round trips, and only the failure handlers hide it.
 */
package com.briveno.windows.activities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import client.net2.TOTPGenerator;
import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;

import com.norsarix.back.Box;
import com.norsarix.info.ProgressManager;
import com.norsarix.info.ToastManager;
import com.norsarix.windows.classes.AActivityInternet;
import com.norsarix.windows.classes.RequestData;
import com.briveno.R;
import com.briveno.database.Config;
import com.briveno.database.StaticData;
import com.briveno.enums.EJobId;
import com.briveno.enums.EZoneType;
import com.briveno.services.RefreshTokenService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import server.protocol2.App;
import server.protocol2.Request;
import server.protocol2.Response;
import server.protocol2.UserType;
import server.protocol2.common.LoginUser;
import server.protocol2.reporter.RAgent;
import server.protocol2.reporter.ROrganizer;

public final class ActivityLogin
        extends AActivityInternet
        implements NetListener<Request, Response>
{
    /*
     * Константы.
     */
    private static final int REQUEST_AUTH = 1;
    /**
     * Request ids are passed to checkInternet and read back in onInternetSuccess to choose which
     * server command to send. They only need to differ from each other.
     */
    private static final int REQUEST_GET_INIT_DATA = 2;

    /*
     * Переменные.
     */
    private EditText user;
    private EditText password;
    private CheckBox rememberPassword;

    /*
     * Методы.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The progress manager is registered before any show or hide call below, and it is paired
        // with ProgressManager.onDestroy() in onDestroyBeforeOnCreate.
        ProgressManager.onCreate(this);

        this.user = findViewById(R.id.user);
        this.password = findViewById(R.id.password);
        this.rememberPassword = findViewById(R.id.remember_password);

        // Each listed view sends its clicks to the onClick method below.
        getWindowHelper().setOnClickListener(R.id.help);
        getWindowHelper().setOnClickListener(R.id.bil_real);
        getWindowHelper().setOnClickListener(R.id.bil_test);
        getWindowHelper().setOnClickListener(R.id.kraft_real);
        getWindowHelper().setOnClickListener(R.id.kraft_test);
        getWindowHelper().setOnClickListener(R.id.agent);
        getWindowHelper().setOnClickListener(R.id.operator);
        getWindowHelper().setOnClickListener(R.id.organizer);
        getWindowHelper().setOnClickListener(R.id.remember_password);
        getWindowHelper().setOnClickListener(R.id.login);

        // The fields are filled from Config. The password field is empty unless remember-password
        // was on, because an empty string is stored otherwise.
        this.user.setText(Config.getInstance().getUser());
        this.password.setText(Config.getInstance().getPassword());
        this.rememberPassword.setChecked(Config.getInstance().isRememberPassword());

        // There is no default branch, so a zone type that is not listed leaves every zone radio
        // button unchecked.
        switch (Config.getInstance().getZoneType())
        {
            case BIL_REAL:
                getWindowHelper().findViewById(R.id.bil_real, RadioButton.class).setChecked(true);
                break;
            case BIL_TEST:
                getWindowHelper().findViewById(R.id.bil_test, RadioButton.class).setChecked(true);
                break;
            case KRAFTNUM_REAL:
                getWindowHelper().findViewById(R.id.kraft_real, RadioButton.class).setChecked(true);
                break;
            case KRAFTNUM_TEST:
                getWindowHelper().findViewById(R.id.kraft_test, RadioButton.class).setChecked(true);
                break;
        }

        switch (Config.getInstance().getUserType())
        {
            case AGENT:
                getWindowHelper().findViewById(R.id.agent, RadioButton.class).setChecked(true);
                break;
            case OPERATOR:
                getWindowHelper().findViewById(R.id.operator, RadioButton.class).setChecked(true);
                break;
            case ORGANIZER:
                getWindowHelper().findViewById(R.id.organizer, RadioButton.class).setChecked(true);
                break;
        }
    }

    @Override
    public void onDestroyBeforeOnCreate()
    {
        super.onDestroyBeforeOnCreate();

        ProgressManager.onDestroy();
    }

    @Override
    public void onClick(final View view)
    {
        if (view == null)
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.help:

                getWindowHelper().startActivity(Box.activity(ActivityHelp.class));
                break;

            // Zone and user-type choices are written to Config as soon as they are clicked, before
            // login is pressed.
            case R.id.bil_real:

                Config.getInstance().setZoneType(EZoneType.BIL_REAL);
                break;

            case R.id.bil_test:

                Config.getInstance().setZoneType(EZoneType.BIL_TEST);
                break;

            case R.id.kraft_real:

                Config.getInstance().setZoneType(EZoneType.KRAFTNUM_REAL);
                break;

            case R.id.kraft_test:

                Config.getInstance().setZoneType(EZoneType.KRAFTNUM_TEST);
                break;

            case R.id.agent:

                Config.getInstance().setUserType(UserType.AGENT);
                break;

            case R.id.operator:

                Config.getInstance().setUserType(UserType.OPERATOR);
                break;

            case R.id.organizer:

                Config.getInstance().setUserType(UserType.ORGANIZER);
                break;

            case R.id.remember_password:

                Config.getInstance().setRememberPassword(this.rememberPassword.isChecked());
                break;

            case R.id.login:

                // The empty checks look at the raw text, and the values are trimmed only after
                // that.
                if (TextUtils.isEmpty(this.user.getText()))
                {
                    ToastManager.showToast(this, R.string.activity_login_msg_login);
                    return;
                }

                if (TextUtils.isEmpty(this.password.getText()))
                {
                    ToastManager.showToast(this, R.string.activity_login_msg_password);
                    return;
                }

                Config.getInstance().setUser(this.user.getText().toString().trim());

                final String password = this.password.getText().toString().trim();

                // The trimmed password always goes with the request below, but Config keeps it
                // only when remember-password is on.
                Config.getInstance().setPassword(Config.getInstance().isRememberPassword() ? password : "");

                ProgressManager.show();
                checkInternet(RequestData.builder(REQUEST_AUTH).setObjects(password));
                break;

            default:

                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onInternetSuccess(final RequestData requestData)
    {
        if (requestData == null)
        {
            return;
        }

        final int requestId = requestData.getRequestId();

        switch (requestId)
        {
            case REQUEST_AUTH:

                final PackageManager packageManager = getPackageManager();
                final String packageName = getPackageName();
                int versionCode;
                String versionName;

                try
                {
                    // versionCode and versionName go into the default request header set below.
                    versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
                    versionName = packageManager.getPackageInfo(packageName, 0).versionName;
                }
                catch (final PackageManager.NameNotFoundException e)
                {
                    ToastManager.showToast(this, R.string.error_code);
                    return;
                }

                // A new StaticData is built for the chosen zone on each AUTH attempt. The
                // reference is not kept here, and the code below reaches the data through
                // StaticData.getInstance().
                new StaticData(Config.getInstance().getZoneType());

                // The default header, with app, locale, version, user and user type, is set before
                // the AUTH request is created.
                Request.setDefHeader(App.M_REPORTER, Locale.getDefault(), versionName, versionCode, Config.getInstance().getUser(), Config.getInstance().getUserType());

                try
                {
                    final String password = requestData.next();
                    // The password itself is never sent. Its SHA-256 hash is the TOTP key, used
                    // together with the device clock.
                    final byte[] passwordBytes = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));

                    final byte[] code = TOTPGenerator.generate(TOTPGenerator.Algorithm.HMAC_SHA256, passwordBytes, Instant.now());

                    // The tag holds the hash, for a possible retry and for wiping after success.
                    // The null second slot marks this as the first attempt, made with device time.
                    StaticData.getInstance().getApi().create("AUTH", Request.data(code)).tag(new Object[]{passwordBytes, null}).send(this);
                }
                catch (final NoSuchAlgorithmException e)
                {
                    ToastManager.showToast(this, R.string.error_code);
                }
                break;

            case REQUEST_GET_INIT_DATA:

                // This request is sent only after AUTH has succeeded, so it carries the bearer
                // token set in onResult.
                StaticData.getInstance().getApi().create("GET_INIT_DATA", Request.empty()).send(this);
                break;
        }
    }

    @Override
    protected void onInternetFailed()
    {
        // Hides the progress indicator started at login when the connectivity check fails.
        ProgressManager.hide();
    }

    @Override
    public void onState(final NetEvent<Request, Response> event, final NetState netState)
    {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(final NetResultEvent<Request, Response> event)
    {
        final Response response = event.getResponse();

        if (!response.isSuccess())
        {
            if (event.getCommand().equals("AUTH"))
            {
                /*
                 * Сервер вернул ошибку авторизации.
                 * Возможно проблема во времени устройства.
                 */
                final Instant serverTime = event.getTelemetry().getServerTime();
                final Object[] params = (Object[]) event.getSource().getRequiredTag();
                final Object serverTimeParam = params[1];

                // The retry happens only once. The retried request stores the server time in slot
                // 1, so a second failure skips this block and shows the error.
                if (serverTimeParam == null)
                {
                    if (serverTime != null)
                    {
                        // Example: with server time 12:00:00 and device time 12:00:45 the gap is
                        // 45 seconds, above 30, so the code is made again from server time. A gap
                        // of 20 seconds keeps the original error.
                        if (Duration.between(serverTime, Instant.now()).abs().getSeconds() > 30L)
                        {
                            /*
                             * Разница во времени между сервером и данным устройством достаточно большая.
                             */
                            final byte[] passwordBytes = (byte[]) params[0];

                            final byte[] code = TOTPGenerator.generate(TOTPGenerator.Algorithm.HMAC_SHA256, passwordBytes, serverTime);

                            // The retry gets a 20000 ms timeout, and its tag records the server
                            // time it used.
                            StaticData.getInstance().getApi().create("AUTH", Request.data(code)).timeout(20000L).tag(new Object[]{passwordBytes, serverTime}).send(this);
                            return;
                        }
                    }
                }
            }

            ProgressManager.hide();
            ToastManager.showToast(this, response.getErrorForUser());
            return;
        }

        if (event.getCommand().equals("AUTH"))
        {
            // Config is saved only here, after authorization has succeeded.
            Config.getInstance().save();

            final byte[] passwordBytes = ((byte[]) ((Object[]) event.getSource().getRequiredTag())[0]);

            // The hash array stored in the tag is filled with zeros once login succeeds.
            Arrays.fill(passwordBytes, (byte) 0);

            final Object[] data = (Object[]) response.getData();

            // The response is read by position: token, then lifetime, then the logged-in user.
            final String token = (String) data[0];
            final Duration expiresIn = (Duration) data[1];
            final LoginUser loginUser = (LoginUser) data[2];

            final StaticData staticData = StaticData.getInstance();

            staticData.getApi().getService().setAuthorization("Bearer " + token);

            // The session ends at now plus the token lifetime. A refresh job is then scheduled to
            // run no sooner than RefreshTokenService.deltaTime before that end. For example, a
            // 60-minute lifetime with a 5-minute delta gives a latency of 55 minutes.
            staticData.setEndOfSession(Instant.now().plus(expiresIn));
            staticData.setLoginUser(loginUser);

            ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(EJobId.REFRESH_TOKEN_JOB.getJobId(), new ComponentName(this, RefreshTokenService.class))
                    .setMinimumLatency(expiresIn.minus(RefreshTokenService.deltaTime).toMillis()).build());

            // This goes through the connectivity check again, and onInternetSuccess then sends
            // GET_INIT_DATA.
            checkInternet(RequestData.builder(REQUEST_GET_INIT_DATA));
            return;
        }

        if (event.getCommand().equals("GET_INIT_DATA"))
        {
            final Object[] data = (Object[]) response.getData();

            final StaticData staticData = StaticData.getInstance();

            staticData.setLoginUser((LoginUser) data[0]);

            // data[1] is an array of eleven lists read by fixed index, and the zone ids come
            // separately in data[2]. Each cast depends on the server keeping this order.
            final Object[] lists = (Object[]) data[1];

            staticData.setZoneIdList((List) data[2]);
            staticData.setAcquiringList((List) lists[0]);
            staticData.setOrganizerList((List) lists[1]);
            staticData.setAgentList((List) lists[2]);
            staticData.setFrontendList((List) lists[3]);
            staticData.setCityList((List) lists[4]);
            staticData.setVenueList((List) lists[5]);
            staticData.setActionList((List) lists[6]);
            staticData.setActionEventList((List) lists[7]);
            staticData.setGatewayList((List) lists[8]);
            staticData.setAgentAcquiringList((List) lists[9]);
            staticData.setGSystemList((List) lists[10]);

            /*
             * Установка фильтра поиска для пользователя.
             */
            switch (staticData.getExistingLoginUser().getUserType())
            {
                // For agents and organizers, the record matching their authority id is set as both
                // the initial and the current filter value. Operators, and ids with no match,
                // leave the filter unchanged.
                case AGENT:

                    for (final RAgent agent : staticData.getAgentList())
                    {
                        if (agent.getId() == staticData.getExistingLoginUser().getAuthorityId())
                        {
                            staticData.getFilter().setInitAgent(agent);
                            staticData.getFilter().setAgent(agent);
                            break;
                        }
                    }

                    break;

                case ORGANIZER:

                    for (final ROrganizer organizer : staticData.getOrganizerList())
                    {
                        if (organizer.getId() == staticData.getExistingLoginUser().getAuthorityId())
                        {
                            staticData.getFilter().setInitOrganizer(organizer);
                            staticData.getFilter().setOrganizer(organizer);
                            break;
                        }
                    }

                    break;
            }

            // Opens the orders screen once the lists and the filter are set.
            getWindowHelper().startActivity(Box.activity(ActivityOrders.class).setFirst(true));
        }
    }

    @Override
    public void onError(final NetErrorEvent<Request, Response> event)
    {
        // A network error on either command ends the login flow here.
        ProgressManager.hide();
        ToastManager.showToast(this, R.string.error_load_data);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_login;
    }
}
