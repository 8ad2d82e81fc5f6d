/*
 * Base activity that shows the subclass layout and sends the back key through a chain: registered
 * WindowListeners first, then the fragment back stack, then the activity back stack, and last a
 * two-press exit within four seconds. The listener list and the last exit press are saved to and
 * restored from the instance bundle, next to the back managers' own state. A WindowHelper, built
 * on first use, lets helper code reach this activity's views, clicks, intent extras and
 * startActivityForResult.
 */
package com.norsarix.windows.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norsarix.back.BackManagerActivity;
import com.norsarix.back.BackManagerFragment;
import com.norsarix.info.ToastManager;
import com.norsarix.windows.util.interfaces.WindowListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AActivity extends AppCompatActivity {

    private WindowHelper windowHelper;
    /**
     * Millisecond time of the back press that armed the exit; at zero the exit check fails, so the
     * first press only arms it.
     */
    private long startClickExit;
    private ArrayList<WindowListener> windowListenerList;

    /**
     * Written by AApplication.onCreate; zero turns the exit toast off.
     */
    static private int defaultMessageAppExitId;

    static void setDefaultMessageAppExitId(int defaultMessageAppExitId) {
        AActivity.defaultMessageAppExitId = defaultMessageAppExitId;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        setContentView( getLayoutId());
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        BackManagerActivity.getInstance().onSaveInstanceState( outState);
        BackManagerFragment.getInstance().onSaveInstanceState( outState);

        // putParcelableArrayList requires WindowListener to be Parcelable; a null list is stored
        // as null and rebuilt empty by getWindowListenerList.
        outState.putParcelableArrayList( EBundleKey.WINDOW_LISTENER_LIST.name(), windowListenerList);
        outState.putLong( EBundleKey.START_CLICK_EXIT.name(), startClickExit);

        super.onSaveInstanceState( outState);
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState) {
        super.onRestoreInstanceState( savedInstanceState);

        startClickExit = savedInstanceState.getLong( EBundleKey.START_CLICK_EXIT.name());
        // A null list read back here is rebuilt empty on first use.
        windowListenerList = savedInstanceState.getParcelableArrayList( EBundleKey.WINDOW_LISTENER_LIST.name());

        BackManagerFragment.getInstance().onRestoreInstanceState( savedInstanceState);
        BackManagerActivity.getInstance().onRestoreInstanceState( savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The first listener returning true consumes the press, and no later step runs.
        for ( WindowListener windowListener: getWindowListenerList()) {
            if (windowListener.onBackPressed())
                return;
        }

        if ( BackManagerFragment.getInstance().canBack()) {
            getWindowHelper().startFragmentBack();
        }
        else if ( BackManagerActivity.getInstance().canBack()) {
            getWindowHelper().startActivityBack();
        }
        else if ( startClickExit + 4000 > System.currentTimeMillis()) {
            onKillApplication();
            finish();

            // isNeedKillProcess returns true unless overridden, so by default the process is ended
            // right after finish.
            if ( isNeedKillProcess())
                android.os.Process.killProcess( android.os.Process.myPid());
        }
        else {
            startClickExit = System.currentTimeMillis();

            if ( defaultMessageAppExitId != 0)
                ToastManager.showToast(this, defaultMessageAppExitId);
        }
    }

    protected void onKillApplication() {
        for ( WindowListener windowListener: getWindowListenerList()) {
            windowListener.onKillApplication();
        }

        // Clearing after notifying means a second call reaches no listener.
        getWindowListenerList().clear();
    }

    public void onDestroyBeforeOnCreate() {
        for ( WindowListener windowListener: getWindowListenerList()) {
            windowListener.onDestroyBeforeOnCreate();
        }

        getWindowListenerList().clear();
    }

    final protected WindowHelper getWindowHelper() {
        if ( windowHelper == null) {
            // The helper's listener forwards view lookup, clicks, intent extras and result starts
            // to this activity; its lifecycle callbacks do nothing and its onBackPressed always
            // returns true.
            windowHelper = new WindowHelper(new WindowListener() {
                @Override
                public void onKillApplication() {

                }

                @Override
                public void onDestroyBeforeOnCreate() {

                }

                @Override
                public boolean onBackPressed() {
                    return true;
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
                    AActivity.this.startActivityForResult(intent, requestCode, bundle);
                }

                @Override
                public Bundle getBundle() {
                    // getExtras gives null when the launching intent carried no extras.
                    return AActivity.this.getIntent().getExtras();
                }

                @Override
                public <T extends View> T findViewById(int id) {
                    return AActivity.this.findViewById(id);
                }

                @Override
                public void onClick(View v) {
                    AActivity.this.onClick(v);
                }

                @Override
                public AActivity getAActivity() {
                    return AActivity.this;
                }
            });
        }

        return windowHelper;
    }

    final private List<WindowListener> getWindowListenerList() {
        if ( windowListenerList == null)
            windowListenerList = new ArrayList<>();

        return windowListenerList;
    }

    protected abstract int getLayoutId();

    protected void onClick(View view) {}

    /**
     * Package-private, so only classes in this package can register listeners.
     */
    final void addWindowListener( WindowListener windowListener) {
        getWindowListenerList().add( windowListener);
    }

    protected boolean isNeedKillProcess() {
        return true;
    }
}
