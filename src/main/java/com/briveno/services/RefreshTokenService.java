/*
 * Runs as a scheduled background job that renews the session's bearer token and re-arms itself
 * before the session expires. onStartJob sends a REFRESH request and keeps the job open, and the
 * network callbacks close it with jobFinished and decide what comes next. On a successful reply
 * the new token becomes the API's Authorization header, the session end is stored in StaticData,
 * and the next run is set for deltaTime before that end. On a network error the job retries after
 * errorInterval while the stored end is still in the future, and otherwise clears it; a failed
 * reply clears it at once.
 */
package com.briveno.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import client.net2.listener.NetErrorEvent;
import client.net2.listener.NetEvent;
import client.net2.listener.NetListener;
import client.net2.listener.NetResultEvent;
import client.net2.listener.NetState;

import com.briveno.database.StaticData;
import com.briveno.enums.EJobId;

import java.time.Duration;
import java.time.Instant;

import server.protocol2.Request;
import server.protocol2.Response;

public class RefreshTokenService extends JobService implements NetListener<Request,Response>
{
  /**
   * Lead time before session expiry at which the next refresh runs: 30-15 evaluates to 15 minutes.
   */
  public static final Duration deltaTime = Duration.ofMinutes(30-15);
  private static final Duration errorInterval = Duration.ofMinutes(1);
  
  private JobParameters jobParameters;
  
  @Override
  public boolean onStartJob(JobParameters jobParameters)
  {
    StaticData.getInstance().getApi().create("REFRESH",Request.empty()).timeout(20000).send(this);
    this.jobParameters = jobParameters;
    // Returning true tells the system the work continues asynchronously. The job stays open until
    // onResult or onError calls jobFinished with the stored parameters.
    return true;
  }
  
  @Override
  public boolean onStopJob(JobParameters jobParameters)
  {
    // Returning false asks the system not to reschedule this job if it is stopped early, so the
    // next run depends on a later scheduleNextJob call.
    return false;
  }
  
  @Override
  public void onState(NetEvent<Request,Response> event,NetState newState)
  {
  
  }
  
  private void scheduleNextJob(Instant instant)
  {
    JobScheduler scheduler = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
    ComponentName componentName = new ComponentName(this,RefreshTokenService.class);
    Duration duration = Duration.between(Instant.now(),instant);
    // A target already in the past gives a negative duration. It is clamped to zero, so the job is
    // eligible to run at once.
    if(duration.isNegative()) duration = Duration.ZERO;
    // Scheduling under the fixed REFRESH_TOKEN_JOB id replaces any pending job with that id, so
    // only one refresh is queued at a time.
    scheduler.schedule(new JobInfo.Builder(EJobId.REFRESH_TOKEN_JOB.getJobId(),componentName)
                   .setMinimumLatency(duration.toMillis()).build());
  }
  
  @Override
  public void onResult(NetResultEvent<Request,Response> event)
  {
    // The job is finished without asking for a system reschedule. Any rescheduling is done
    // explicitly below.
    jobFinished(jobParameters,false);
    StaticData staticData = StaticData.getInstance();
    if(!event.getResponse().isSuccess())
    {
      staticData.setEndOfSession(null);
      return;
    }
    // The reply data is read as an array holding the token string at index 0 and the session
    // lifetime as a Duration at index 1.
    Object[] objects = (Object[])event.getResponse().getData();
    String token = (String)objects[0];
    Instant instantEndSession = Instant.now().plus((Duration)objects[1]);
    staticData.getApi().getService().setAuthorization("Bearer "+token);
    staticData.setEndOfSession(instantEndSession);
    // Example: a 60-minute lifetime gives an end of now+60min, so the next refresh is scheduled
    // for now+45min.
    scheduleNextJob(instantEndSession.minus(deltaTime));
  }
  
  @Override
  public void onError(NetErrorEvent<Request,Response> event)
  {
    jobFinished(jobParameters,false);
    StaticData staticData = StaticData.getInstance();
    Instant instantEndSession = staticData.getEndOfSession();
    // A null end of session means there is nothing to keep alive, so no job is rescheduled.
    if(instantEndSession!=null)
    {
      Instant instantNow = Instant.now();
      if(instantEndSession.isAfter(instantNow))
      {
        scheduleNextJob(instantNow.plus(errorInterval));
      }
      else
      {
        staticData.setEndOfSession(null);
      }
    }
  }
}
