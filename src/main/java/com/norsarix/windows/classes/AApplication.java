/*
 * Application base that runs at process start: it probes the libraries, passes resource ids from
 * overridable getters into library setters, and starts each optional module whose classes were
 * found. Every getter returns 0 unless overridden, except getSQLiteVersion, which returns 1, and
 * getTables, which returns an empty array.
 */
package com.norsarix.windows.classes;

import android.app.Application;

import com.norsarix.adapters.InitializeAdapters;
import com.norsarix.back.Box;
import com.norsarix.info.ProgressManager;
import com.norsarix.location.LocationManager;
import com.norsarix.map.InitializeMap;
import com.norsarix.sqlite.ATable;
import com.norsarix.sqlite.InitializeSQLite;
import com.norsarix.sqlite.SQLiteManager;
import com.norsarix.windows.InitializeWindows;
import com.norsarix.windows.util.wraps.WrapToolbar;

public abstract class AApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: the isHave flags read below are only filled in by this call, and it
        // throws if a required library is missing.
        InitializeWindows.initialize();

        WrapToolbar.setDefaultToolbarId( getDefaultToolbarId());

        Box.setDefaultContainerId( getDefaultContainerId());

        AActivity.setDefaultMessageAppExitId( getDefaultMessageAppExitId());

        ProgressManager.setDefaultMessageLoadingId( getDefaultMessageLoadingId());
        ProgressManager.setDefaultDrawableLoadingId( getDefaultDrawableLoadingId());

        RequestData.Builder.setDefaultMessageRequestErrorId(getDefaultMessageRequestErrorId());

        // Opting into Ion without the library fails at once, with a message naming the dependency
        // to add.
        if ( useIon() && !InitializeWindows.isHaveIon)
            throw new RuntimeException( "need add to dependencies implementation 'com.koushikdutta.ion:ion:2.2.1'");

        if ( InitializeWindows.isHaveAdapters)
            InitializeAdapters.initialize();

        if ( InitializeWindows.isHaveLocation)
            LocationManager.initInstance( getApplicationContext());

        if ( InitializeWindows.isHaveMap)
            InitializeMap.initialize();

        // getSQLiteVersion and getTables are called only when the SQLite classes are present,
        // after InitializeSQLite has run.
        if ( InitializeWindows.isHaveSQLite) {
            InitializeSQLite.initialize();
            SQLiteManager.init( getApplicationContext(), getSQLiteVersion(), getTables());
        }
    }

    /**
     * Override to return true when the app needs Ion; onCreate then requires the library to be
     * present.
     */
    protected boolean useIon() {
        return false;
    }
    protected int getDefaultToolbarId() {
        return 0;
    }

    protected int getDefaultContainerId() {
        return 0;
    }

    protected int getDefaultMessageAppExitId() {
        return 0;
    }

    protected int getDefaultMessageLoadingId() {
        return 0;
    }

    protected int getDefaultDrawableLoadingId() {
        return 0;
    }

    protected int getDefaultMessageRequestErrorId() {
        return 0;
    }

    protected int getSQLiteVersion() {
        return 1;
    }

    protected ATable[] getTables() {
        return new ATable[0];
    }
}
