/*
 * Runs callbacks on the Android main thread by posting each Runnable to a Handler bound to the
 * main Looper.
 */
package client.net2.internal;

import android.os.Handler;
import android.os.Looper;

class AndroidPlatform extends Platform {
    private final Handler handler;

    AndroidPlatform() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void androidRunOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
