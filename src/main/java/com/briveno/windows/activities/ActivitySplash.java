package com.briveno.windows.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norsarix.back.Box;
import com.norsarix.statics.Constants;
import com.norsarix.windows.classes.AActivity;
import com.briveno.R;

public final class ActivitySplash extends AActivity{

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the splash layout for three seconds, then opens the login screen on the main
        // thread, unless the splash is gone by then.
        handler.postDelayed(() ->
                getWindowHelper().startActivity(Box.activity(ActivityLogin.class).setFirst(true))
        ,3 * Constants.SECONDS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
