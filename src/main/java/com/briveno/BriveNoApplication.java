/*
 * Application entry point that runs the base class setup first and then initializes the database
 * config with the application context, and supplies the string resources for the exit and loading
 * messages.
 */
package com.briveno;

import com.norsarix.windows.classes.AApplication;
import com.briveno.database.Config;

public final class BriveNoApplication extends AApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Config.initialize(getApplicationContext());
    }

    @Override
    protected int getDefaultMessageAppExitId() {
        return R.string.app_exit;
    }

    @Override
    protected int getDefaultMessageLoadingId() {
        return R.string.app_loading;
    }
}
