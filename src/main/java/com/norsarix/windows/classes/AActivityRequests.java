/*
 * Builds on AActivityInternet by routing requests through a lazily made IRequests object. request
 * hands it a builder, the connectivity results from the parent class are forwarded to it, and it
 * calls back into createRequest, checkResponse, onRequestSuccess and onRequestFailed, which
 * subclasses supply. Its connectivity list and timestamp are delegated to the parent's checker, so
 * both share one state.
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

public abstract class AActivityRequests extends AActivityInternet {

    private IRequests requests;

    @Override
    protected final void onInternetSuccess( RequestData data) {
        getRequests().onInternetSuccess( data);
    }

    @Override
    protected void onInternetFailed() {
        getRequests().onInternetFailed();
    }

    @Override
    public void onDestroyBeforeOnCreate() {
        super.onDestroyBeforeOnCreate();

        // IRequests.onDestroy runs only if the request object was ever created, and after the
        // parent's checker has been torn down.
        if ( requests != null)
            requests.onDestroy();
    }

    protected void onRequestFailed(int requestId) {
        // ProgressManager.hide runs only when isIdle is true, so a failure while IRequests is not
        // idle leaves the indicator as it is.
        if (getRequests().isIdle()) ProgressManager.hide();
    }

    final protected void request( RequestData.Builder builder) {
        getRequests().request( builder);
    }

    final private IRequests getRequests() {
        if ( requests == null) {
            // parent and AActivityRequests.this are the same instance; the anonymous class uses
            // parent to reach the outer abstract methods.
            final AActivityRequests parent = AActivityRequests.this;

            requests = new IRequests() {
                // Pending requests keyed by their RequestData object, so equal ids are tracked apart.
                private final Map<RequestData, Future<?>> requestMap = new IdentityHashMap<>();

                @Override
                public boolean isActivity() {
                    return true;
                }

                @Override
                public Map<RequestData, Future<?>> getRequestMap() {
                    return requestMap;
                }

                @Override
                public AActivity getAActivity() {
                    return AActivityRequests.this;
                }

                @Override
                public ResponseFuture<?> createRequest(RequestData data) {
                    return parent.createRequest( data);
                }

                @Override
                public boolean checkResponse(int requestId, Object result) {
                    return parent.checkResponse( requestId, result);
                }

                @Override
                public void onRequestSuccess(int requestId, Object result) {
                    parent.onRequestSuccess( requestId, result);
                }

                @Override
                public void onRequestFailed(int requestId) {
                    parent.onRequestFailed( requestId);
                }

                @Override
                public Context getContext() {
                    return AActivityRequests.this;
                }

                // These three delegates go through getCheckInternet, which creates the checker if
                // needed, so requests and internet checks share one task list and timestamp.
                @Override
                public List<AsyncTask> getCheckInternetList() {
                    return parent.getCheckInternet().getCheckInternetList();
                }

                @Override
                public long getLastCheckInternet() {
                    return parent.getCheckInternet().getLastCheckInternet();
                }

                @Override
                public void setLastCheckInternet(long lastCheckInternet) {
                    parent.getCheckInternet().setLastCheckInternet( lastCheckInternet);
                }
            };
        }

        return requests;
    }

    protected abstract ResponseFuture<?> createRequest( RequestData data);

    protected abstract boolean checkResponse( int requestId, Object result);

    protected abstract void onRequestSuccess(int requestId, Object result);

}
