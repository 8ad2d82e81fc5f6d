/*
 * Gates work on connectivity. A recent successful check is reused; otherwise an asynchronous test
 * runs and reports success with the request data, or failure after a toast. Implementers supply
 * the context and the storage for the task list and the timestamp.
 */
package com.norsarix.windows.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.norsarix.info.ToastManager;
import com.norsarix.statics.Constants;
import com.norsarix.statics.StaticMethods;
import com.norsarix.windows.R;

import java.util.List;

interface ICheckInternet {

    default void checkInternet(RequestData requestData) {
        // a successful check is trusted for 30 seconds
        if (getLastCheckInternet() + 30000L > System.currentTimeMillis()) {
            onInternetSuccess(requestData);
            return;
        }
        // Each started task is kept so that onDestroy can cancel it.
        getCheckInternetList().add(StaticMethods.checkAccessAndAvailableInet(getContext(),
                Constants.SECONDS, available -> {
                    if (available) {
                        setLastCheckInternet(System.currentTimeMillis());
                        onInternetSuccess(requestData);
                    }
                    else {
                        ToastManager.showToast(getContext(), R.string.error_1);
                        onInternetFailed();
                    }
                }));
    }

    default void onDestroy() {
        // Cancels every task that was added to the list, whether or not it has already finished.
        for (AsyncTask checkInternet : getCheckInternetList()) StaticMethods.cancel(checkInternet);
    }

    Context getContext();

    List<AsyncTask> getCheckInternetList();

    long getLastCheckInternet();

    void setLastCheckInternet(long lastCheckInternet);

    void onInternetSuccess(RequestData requestData);

    void onInternetFailed();

}
