/*
 * Adds a connectivity gate to AFragment. checkInternet hands the request data to an ICheckInternet
 * built on first use, which answers through the abstract onInternetSuccess or onInternetFailed.
 * That object holds this fragment's last successful check time and its pending check tasks, and
 * the destroy hook cancels those tasks whenever the view is torn down.
 */
package com.norsarix.windows.classes;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class AFragmentInternet extends AFragment {
    private ICheckInternet checkInternet;

    @Override
    protected void onDestroyBeforeOnCreate() {
        super.onDestroyBeforeOnCreate();
        // Null when no check was ever started, leaving nothing to cancel.
        if (checkInternet != null) checkInternet.onDestroy();
    }

    protected abstract void onInternetSuccess(RequestData requestData);

    protected abstract void onInternetFailed();

    protected final void checkInternet(RequestData requestData) {
        getCheckInternet().checkInternet(requestData);
    }

    protected final ICheckInternet getCheckInternet() {
        if (checkInternet == null) {
            checkInternet = new ICheckInternet() {

                // Starts at 0, so the first check always runs the network test.
                private long lastCheckInternet;

                private final List<AsyncTask> checkInternetList = new ArrayList<>();

                @Override
                public Context getContext() {
                    // requireContext throws IllegalStateException when the fragment is not
                    // attached.
                    return requireContext();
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
                public void onInternetSuccess(RequestData requestData) {
                    AFragmentInternet.this.onInternetSuccess(requestData);
                }

                @Override
                public void onInternetFailed() {
                    AFragmentInternet.this.onInternetFailed();
                }
            };
        }
        return checkInternet;
    }
}
