/*
 * Adds a connectivity check to AActivity: checkInternet passes request data to a lazily built
 * ICheckInternet, whose outcome comes back through onInternetSuccess with that data or through
 * onInternetFailed. The checker holds its own AsyncTask list and last-check time, and
 * onDestroyBeforeOnCreate tells it to clean up.
 */
package com.norsarix.windows.classes;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class AActivityInternet extends AActivity {

    private ICheckInternet checkInternet;

    @Override
    public void onDestroyBeforeOnCreate() {
        super.onDestroyBeforeOnCreate();

        // Null means no check ever started here, so there is nothing to tear down.
        if ( checkInternet != null)
            checkInternet.onDestroy();
    }

    protected final void checkInternet( final RequestData.Builder builder) {
        // A null builder still starts a check, handing null data on to the checker.
        if ( builder == null)
            getCheckInternet().checkInternet( null);
        else
            checkInternet( builder.create());
    }

    protected final void checkInternet( final RequestData data) {
        getCheckInternet().checkInternet( data);
    }

    final protected ICheckInternet getCheckInternet() {
        if ( checkInternet == null) {
            checkInternet = new ICheckInternet() {
                // This list and timestamp live as long as the activity instance; AActivityRequests
                // reads and writes the same ones through getCheckInternet.
                private final List<AsyncTask> checkInternetList = new ArrayList<>();
                private long lastCheckInternet;

                @Override
                public Context getContext() {
                    return AActivityInternet.this;
                }

                @Override
                public List<AsyncTask> getCheckInternetList() {
                    return checkInternetList;
                }

                @Override
                public long getLastCheckInternet() {
                    return lastCheckInternet;
                }

                @Override
                public void setLastCheckInternet(long lastCheckInternet) {
                    this.lastCheckInternet = lastCheckInternet;
                }

                @Override
                public void onInternetSuccess(RequestData data) {
                    AActivityInternet.this.onInternetSuccess( data);
                }

                @Override
                public void onInternetFailed() {
                    AActivityInternet.this.onInternetFailed();
                }
            };
        }

        return checkInternet;
    }

    protected abstract void onInternetSuccess( RequestData data);
    protected abstract void onInternetFailed();
}
