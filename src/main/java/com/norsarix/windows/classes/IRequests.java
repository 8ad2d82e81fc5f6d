/*
 * Runs requests after the connectivity gate and tracks each running future, so the shared progress
 * dialog is hidden once none is left. request() sets up the progress dialog and then checks the
 * connection. When the check passes, the implementer creates the request, and its callback sorts
 * the outcome into success or failure, hiding the dialog when idle. onDestroy cancels every
 * tracked future.
 */
package com.norsarix.windows.classes;

import com.norsarix.info.ProgressManager;
import com.norsarix.info.ToastManager;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.Map;
import java.util.concurrent.CancellationException;

interface IRequests extends ICheckInternet {

    Map<RequestData, Future<?>> getRequestMap();

    ResponseFuture<?> createRequest(RequestData requestData);

    boolean checkResponse(int requestId, Object model);

    void onRequestSuccess(int requestId, Object model);

    boolean isActivity();

    AActivity getAActivity();

    @Override
    default void onInternetSuccess(RequestData requestData) {
        if (requestData == null) {
            // A missing request is reported as a failure with id 0.
            onRequestFailed(0);
            return;
        }
        ResponseFuture<?> request = createRequest(requestData);

        request.setCallback((exception, model) -> {
            if (exception != null) {
                // Cancellations, such as those from cancelAllRequest, fail without a toast.
                if (!(exception instanceof CancellationException)) {
                    if (requestData.isEnabledShowError())
                        ToastManager.showToast(getContext(), requestData.getErrorId());
                }
                onRequestFailed(requestData.getRequestId());
            }
            else if (model == null) {
                if (requestData.isEnabledShowError())
                    ToastManager.showToast(getContext(), requestData.getErrorId());
                onRequestFailed(requestData.getRequestId());
            }
            else if (!checkResponse(requestData.getRequestId(), model)) {
                onRequestFailed(requestData.getRequestId());
            }
            else {
                onRequestSuccess(requestData.getRequestId(), model);
            }
            // Runs after every outcome, and hides the progress dialog only when no tracked future
            // is still pending.
            if (isIdle()) ProgressManager.hide();
        });

        // The map is keyed by the RequestData object, so a request with an equal id is kept too.
        getRequestMap().put(requestData, request);
    }

    @Override
    default void onInternetFailed() {
        if (isIdle()) ProgressManager.hide();
    }

    default void onRequestFailed(int requestId) {
        if (isIdle()) ProgressManager.hide();
    }

    default boolean isIdle() {
        // Example: one done and one pending future give false and leave the map as it is; when all
        // are done or cancelled the result is true and the map is cleared. An empty map counts as
        // idle.
        for (Future<?> request : getRequestMap().values()) {
            if (request.isCancelled() || request.isDone()) continue;
            return false;
        }
        getRequestMap().clear();
        return true;
    }

    default void cancelAllRequest() {
        // cancel(true) also asks running work to be interrupted; futures that are already finished
        // are not affected.
        for (Future<?> future : getRequestMap().values()) future.cancel(true);
    }

    default void request(RequestData.Builder builder) {
        RequestData requestData = builder.create();
        if (requestData.isEnabledProgressManager()) {
            // The ProgressManager is static and set up only once. The cancel listener is bound to
            // the IRequests that shows it last, so a cancel reaches the requests it waits for.
            if (!ProgressManager.isCreated()) {
                // onCreate needs an AActivity, so the first request that shows progress must come
                // from a window that has one.
                ProgressManager.onCreate(getAActivity());
            }
            ProgressManager.setOnCancelListener(this::cancelAllRequest);
            ProgressManager.show();
        }
        checkInternet(requestData);
    }

    @Override
    default void onDestroy() {
        cancelAllRequest();
        // Only activity-backed instances tear down the shared ProgressManager; fragment instances
        // leave it in place.
        if (isActivity()) ProgressManager.onDestroy();
    }
}
