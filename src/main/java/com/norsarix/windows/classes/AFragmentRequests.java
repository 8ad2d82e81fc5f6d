/*
 * Adds network requests on top of the connectivity gate. request() builds a RequestData, can show
 * the progress dialog and checks the connection. Once the check passes, it asks the subclass to
 * createRequest and routes the response through checkResponse to onRequestSuccess or
 * onRequestFailed. An IRequests built on first use runs this flow and shares its check timestamp
 * and task list with the superclass ICheckInternet, so both use the same 30-second window and the
 * superclass destroy hook cancels every check. This destroy hook then cancels every tracked
 * request.
 */
package com.norsarix.windows.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.norsarix.info.ProgressManager;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class AFragmentRequests extends AFragmentInternet {

    private IRequests requests;

    protected abstract ResponseFuture<?> createRequest(RequestData requestData);

    protected abstract boolean checkResponse(int requestId, Object model);

    protected abstract void onRequestSuccess(int requestId, Object model);

    @Override
    protected final void onInternetSuccess(RequestData requestData) {
        getRequests().onInternetSuccess(requestData);
    }

    @Override
    protected void onInternetFailed() {
        getRequests().onInternetFailed();
    }

    @Override
    protected void onDestroyBeforeOnCreate() {
        super.onDestroyBeforeOnCreate();
        // The superclass call runs first and cancels pending connection checks; this line then
        // cancels each tracked request.
        if (requests != null) requests.onDestroy();
    }

    protected void onRequestFailed(int requestId) {
        // Hides the progress dialog only when no tracked request is still running; isIdle also
        // empties the request map in that case.
        if (getRequests().isIdle()) ProgressManager.hide();
    }

    protected final void request(RequestData.Builder builder) {
        getRequests().request(builder);
    }

    private IRequests getRequests() {
        if (requests == null) {
            requests = new IRequests() {

                // Entries are keyed by the RequestData object, so a new request with the same id
                // is tracked beside the earlier one.
                private final Map<RequestData, Future<?>> requestMap = new IdentityHashMap<>();

                @Override
                public AActivity getAActivity() {
                    return getWindowHelper().getActivity();
                }

                @Override
                public Map<RequestData, Future<?>> getRequestMap() {
                    return requestMap;
                }

                @Override
                public ResponseFuture<?> createRequest(RequestData requestData) {
                    return AFragmentRequests.this.createRequest(requestData);
                }

                @Override
                public boolean checkResponse(int requestId, Object model) {
                    return AFragmentRequests.this.checkResponse(requestId, model);
                }

                @Override
                public void onRequestSuccess(int requestId, Object model) {
                    AFragmentRequests.this.onRequestSuccess(requestId, model);
                }

                @Override
                public void onRequestFailed(int requestId) {
                    AFragmentRequests.this.onRequestFailed(requestId);
                }

                @Override
                public Context getContext() {
                    return requireContext();
                }

                // Delegating these three methods to getCheckInternet() makes request checks use
                // the superclass's task list and timestamp instead of separate ones.
                @Override
                public List<AsyncTask> getCheckInternetList() {
                    return getCheckInternet().getCheckInternetList();
                }

                @Override
                public long getLastCheckInternet() {
                    return getCheckInternet().getLastCheckInternet();
                }

                @Override
                public void setLastCheckInternet(long lastCheckInternet) {
                    getCheckInternet().setLastCheckInternet(lastCheckInternet);
                }

                @Override
                public boolean isActivity() {
                    // Returning false keeps the shared ProgressManager alive when this fragment's
                    // requests are destroyed.
                    return false;
                }
            };
        }
        return requests;
    }
}
