/*
 * Base screen for order lists that loads orders from the server according to the stored Filter and
 * lets subclasses render them. A load starts from request(), when StaticData reports a download is
 * needed, or from swipe-to-refresh. Both paths show progress and call checkInternet, and
 * onInternetSuccess turns the Filter into one of three GET_ORDER_LIST statements. onResult stores
 * the returned list in StaticData and asks the subclass to fill the RecyclerView, while failures
 * hide progress and show a toast. Subclasses also supply the sub-menu popup's view, and on
 * application kill an active session is sent LOGOUT before the process is killed.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import client.net2.listener.NetAdapter;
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
import com.briveno.models.Filter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import server.protocol2.Request;
import server.protocol2.Response;

abstract class AActivityOrders extends AActivityInternet implements NetListener<Request,Response>
{
  private RecyclerView recyclerView;
  protected LinearLayoutManager layoutManager;
  private PopupWindow popup;
  private View sub_menu;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ProgressManager.onCreate(this);
    
    if(Config.getInstance().getZoneType().isTest())
    {
      getWindowHelper().setVisibleViewById(R.id.test);
    }
    
    getWindowHelper().setOnClickListener(R.id.sub_menu);
    
    View view = getViewPopup();
    fillViewPopup(view);
    
    // The popup is sized to its content and focusable (last argument true). It is toggled by the
    // sub_menu button and anchored below it.
    popup = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
    sub_menu = findViewById(R.id.sub_menu);
    
    layoutManager = new LinearLayoutManager(this);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    
    SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
    swipeRefreshLayout.setOnRefreshListener(() ->
                                            {
                                              // The swipe spinner is stopped at once because
                                              // ProgressManager shows progress for the reload. A
                                              // null RequestData is passed because
                                              // onInternetSuccess builds the request from the
                                              // Filter instead.
                                              swipeRefreshLayout.setRefreshing(false);
                                              ProgressManager.show();
                                              checkInternet((RequestData)null);
                                            });
  }
  
  protected void request()
  {
    StaticData staticData = StaticData.getInstance();
    // When no download is needed, fill is called directly and the progress indicator and
    // connectivity check are skipped.
    if(staticData.isNeedDownloadOrders())
    {
      ProgressManager.show();
      checkInternet((RequestData)null);
    }
    else
    {
      fill(recyclerView);
    }
  }
  
  @Override
  protected boolean isNeedKillProcess()
  {
    // The process is marked for killing only when StaticData holds no session end.
    return StaticData.getInstance().getEndOfSession()==null;
  }
  
  @Override
  protected void onKillApplication()
  {
    StaticData data = StaticData.getInstance();
    // With a session end recorded, LOGOUT is sent with a 5000 ms timeout, and either outcome kills
    // the process. super.onKillApplication still runs straight after sending, without waiting for
    // the reply.
    if(data.getEndOfSession()!=null)
    {
      data.getApi().create("LOGOUT",Request.empty()).timeout(5000)
        .send(new NetAdapter<Request,Response>()
        {
          @Override
          public void onResult(NetResultEvent<Request,Response> event)
          {
            android.os.Process.killProcess(android.os.Process.myPid());
          }
          
          @Override
          public void onError(NetErrorEvent<Request,Response> event)
          {
            android.os.Process.killProcess(android.os.Process.myPid());
          }
        });
    }
    super.onKillApplication();
  }
  
  @Override
  public final void onDestroyBeforeOnCreate()
  {
    super.onDestroyBeforeOnCreate();
    ProgressManager.onDestroy();
    // popup is assigned in onCreate, so this dismiss requires that onCreate has run.
    popup.dismiss();
  }
  
  @Override
  public void onClick(View v)
  {
    if(v==null) return;
    if(v.getId()==R.id.sub_menu)
    {
      // A tap on the sub-menu button closes the popup if it is open; otherwise it opens as a
      // drop-down anchored to the button.
      if(popup.isShowing())
      {
        popup.dismiss();
      }
      else
      {
        popup.showAsDropDown(sub_menu);
      }
      return;
    }
    
    super.onClick(v);
  }
  
  protected abstract View getViewPopup();
  
  protected abstract void fillViewPopup(View view);
  
  @Override
  protected final void onInternetSuccess(RequestData requestData)
  {
    StaticData data = StaticData.getInstance();
    // If the session is no longer alive, the login screen opens with setFirst(true) and no order
    // request is sent.
    if(!data.isSessionAlive())
    {
      getWindowHelper().startActivity(
        Box.activity(ActivityLogin.class)
          .setFirst(true));
      return;
    }
    
    LocalDate localDateFrom;
    LocalDate localDateTo;
    LocalDateTime localDateTimeFrom;
    LocalDateTime localDateTimeTo;
    Filter filter = data.getFilter();
    
    // A full filter uses GET_ORDER_LIST_3 with a nine-slot array and no date range. Optional slots
    // stay null when their criterion equals the Filter default, so a default choice is sent as
    // null rather than as an id.
    if(filter.isFull())
    {
      Object[] arr = new Object[9];
      arr[0] = filter.isLightRequest();
      arr[1] = filter.getZoneId();
      arr[2] = filter.getAction().getId();
      if(!filter.getActionEvent().equals(Filter.defActionEvent)) arr[3] = filter.getActionEvent().getId();
      arr[4] = filter.isAllStatuses();
      if(!filter.getAcquiring().equals(Filter.defAcquiring)) arr[5] = filter.getAcquiring().getId();
      if(!filter.getOrganizer().equals(Filter.defOrganizer)) arr[6] = filter.getOrganizer().getId();
      if(!filter.getAgent().equals(Filter.defAgent)) arr[7] = filter.getAgent().getId();
      if(!filter.getFrontend().equals(Filter.defFrontend)) arr[8] = filter.getFrontend().getId();
      
      data.getApi().create("GET_ORDER_LIST_3",Request.data(arr))
        .send(this);
      
      return;
    }
    
    localDateFrom = filter.getPeriodFrom();
    localDateTo = filter.getPeriodTo();
    
    // Reversed bounds are swapped so the range is always ascending.
    if(localDateFrom.isAfter(localDateTo))
    {
      localDateFrom = filter.getPeriodTo();
      localDateTo = filter.getPeriodFrom();
    }
    
    localDateTimeFrom = localDateFrom.atStartOfDay();
    // The upper bound is the last millisecond of the end day. For example, a period from D to D
    // becomes D 00:00:00.000 through D 23:59:59.999, so the whole end day is included.
    localDateTimeTo = localDateTo.plusDays(1L).atStartOfDay().minus(1L,ChronoUnit.MILLIS);
    
    final String statement;
    // Slots 0 to 4 are always set. Slots 5 to 14 are filled only for criteria that differ from
    // their Filter default and otherwise stay null.
    Object[] arr = new Object[15];
    arr[0] = filter.isLightRequest();
    arr[1] = filter.getZoneId();
    arr[2] = localDateTimeFrom;
    arr[3] = localDateTimeTo;
    arr[4] = filter.isAllStatuses();
    if(!filter.getAcquiring().equals(Filter.defAcquiring)) arr[5] = filter.getAcquiring().getId();
    if(!filter.getOrganizer().equals(Filter.defOrganizer)) arr[6] = filter.getOrganizer().getId();
    if(!filter.getAgent().equals(Filter.defAgent)) arr[7] = filter.getAgent().getId();
    if(!filter.getFrontend().equals(Filter.defFrontend)) arr[8] = filter.getFrontend().getId();
    if(!filter.getCity().equals(Filter.defCity)) arr[9] = filter.getCity().getId();
    if(!filter.getVenue().equals(Filter.defVenue)) arr[10] = filter.getVenue().getId();
    if(!filter.getAction().equals(Filter.defAction)) arr[11] = filter.getAction().getId();
    if(!filter.getActionEvent().equals(Filter.defActionEvent)) arr[12] = filter.getActionEvent().getId();
    if(!filter.getGateway().equals(Filter.defGateway)) arr[13] = filter.getGateway().getId();
    if(!filter.getGSystem().equals(Filter.defSystem)) arr[14] = filter.getGSystem().getId();
    
    // SALES selects GET_ORDER_LIST_1 and SHOWS selects GET_ORDER_LIST_2. Any other period type
    // returns without sending, and that return also keeps the final statement definitely assigned.
    switch(filter.getPeriodType())
    {
      case SALES:
        statement = "GET_ORDER_LIST_1";
        break;
      case SHOWS:
        statement = "GET_ORDER_LIST_2";
        break;
      default:
        return;
    }
    
    data.getApi().create(statement,Request.data(arr))
      .send(this);
  }
  
  @Override
  protected final void onInternetFailed()
  {
    ProgressManager.hide();
  }
  
  @Override
  public final void onState(NetEvent<Request,Response> event,NetState netState)
  {
  
  }
  
  @Override
  public final void onResult(NetResultEvent<Request,Response> event)
  {
    // A LOGOUT reply only clears the stored session end. It does not touch progress or the list.
    if(event.getCommand().equals("LOGOUT"))
    {
      StaticData.getInstance().setEndOfSession(null);
      return;
    }
    final Response response = event.getResponse();
    // Any unsuccessful reply, whatever the command, hides progress and shows the server's
    // user-facing error text.
    if(!response.isSuccess())
    {
      ProgressManager.hide();
      ToastManager.showToast(this,response.getErrorForUser());
      return;
    }
    if(event.getCommand().startsWith("GET_ORDER_LIST"))
    {
      // The raw List from the reply is stored in StaticData, then fill redraws the list.
      // Successful commands not starting with GET_ORDER_LIST are ignored.
      List orders = (List)response.getData();
      StaticData.getInstance().setOrderList(orders);
      fill(recyclerView);
      ProgressManager.hide();
    }
  }
  
  @Override
  public final void onError(NetErrorEvent<Request,Response> event)
  {
    // Progress is hidden for every error. A LOGOUT failure also clears the session end and shows
    // no toast.
    ProgressManager.hide();
    if(event.getCommand().equals("LOGOUT"))
    {
      StaticData.getInstance().setEndOfSession(null);
      return;
    }
    ToastManager.showToast(this,R.string.error_load_data);
  }
  
  protected abstract void fill(RecyclerView recyclerView);
}
