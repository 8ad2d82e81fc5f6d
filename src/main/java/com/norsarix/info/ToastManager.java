/*
 * Shows short messages through one Toast, centred on screen and reused for the life of the
 * process. The first call creates that Toast with the caller's Context and shows it at once. Each
 * later call cancels the visible Toast and any pending re-show, then posts a new one that sets the
 * text and shows it 100 ms later. Rapid calls therefore collapse so that only the last message
 * appears. The handler runs these posts on the main thread.
 */
package com.norsarix.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Toast toast;

    private static Runnable runnable;

    /**
     * The argument resource's string fills the message's format placeholder: "%s saved" with the
     * argument "File" gives "File saved".
     */
    public static void showToast(final Context context, final int intMessage, final int intArgument) {
        showToast(context, intMessage, context.getString(intArgument));
    }

    public static void showToast(final Context context, final int intMessage, final String textArgument) {
        showToast(context, String.format(context.getString(intMessage), textArgument));
    }

    public static void showToast(final Context context, final int intMessage) {
        showToast(context, context.getString(intMessage));
    }

    public static void showToast(final Context context, final String textMessage) {
        if (toast == null) {
            toast = Toast.makeText(context, textMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        } else {
            // Removing the pending runnable here means an earlier message cannot appear after this
            // newer one.
            cancel();

            runnable =
                    () -> {
                        if (toast == null)
                            return;

                        toast.setText(textMessage);

                        toast.show();
                    };

            handler.postDelayed(runnable, 100L);
        }
    }

    private static void cancel() {
        if (toast == null)
            return;

        toast.cancel();

        if (runnable == null)
            return;

        handler.removeCallbacks(runnable);

        runnable = null;
    }

}
