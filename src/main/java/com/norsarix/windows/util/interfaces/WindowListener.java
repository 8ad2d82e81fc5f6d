package com.norsarix.windows.util.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.norsarix.windows.classes.AActivity;

/**
 * Parcelable only by declaration: the default writeToParcel writes nothing, so no listener state
 * survives parceling.
 */
public interface WindowListener extends View.OnClickListener, Parcelable {
    AActivity getAActivity();
    Bundle getBundle();

    /**
     *
     * @param <T> View
     * @param id View id
     * @return View or null
     */
    <T extends View> T findViewById(int id);

    /**
     * This method is activate when onDestroy is execute and onCreate is not
     */
    void onDestroyBeforeOnCreate();
    void onKillApplication();

    boolean onBackPressed();

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {

    }

    void startActivityForResult(Intent intent, int requestCode, Bundle bundle);
}
