/*
 * Holds a single app-wide progress dialog in static state. onCreate replaces that dialog, and
 * show, hide and setOnCancelListener do nothing while no dialog exists. onDestroy dismisses the
 * dialog, detaches its listener and drops the reference, which releases the dialog and the Context
 * it was built with.
 */
package com.norsarix.info;

import android.content.Context;

public final class ProgressManager {

    /**
     * Both ids stay 0 until they are set, and ProgressDialog treats 0 as leaving the platform
     * message or drawable unchanged.
     */
    private static int defaultMessageLoadingId, defaultDrawableLoadingId;

    private static ProgressDialog progressDialog;

    public static void setDefaultMessageLoadingId(final int defaultMessageLoadingId) {
        ProgressManager.defaultMessageLoadingId = defaultMessageLoadingId;
    }

    public static void setDefaultDrawableLoadingId(final int defaultDrawableLoadingId) {
        ProgressManager.defaultDrawableLoadingId = defaultDrawableLoadingId;
    }

    public static void onCreate(final Context context) {
        onCreate(context, defaultMessageLoadingId, defaultDrawableLoadingId);
    }

    /**
     * Passes drawable 0 and does not use the default drawable, so only the message is customised.
     */
    public static void onCreate(final Context context, final int messageId) {
        onCreate(context, messageId, 0);
    }

    /**
     * Replaces the held dialog, dismissing the old one first. A new dialog has no cancel listener,
     * so it cannot be cancelled until setOnCancelListener is called.
     */
    public static void onCreate(final Context context, final int messageId, final int drawableId) {
        hide();
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(messageId);
        progressDialog.setIndeterminateDrawable(drawableId);
    }

    public static boolean isCreated() {
        return progressDialog != null;
    }

    public static void onDestroy() {
        if (!isCreated())
            return;

        ProgressManager.hide();

        // Detaching the listener restores a non-cancelable state and removes this object's hooks
        // before the reference is dropped.
        progressDialog.setOnCancelListener(null);
        progressDialog = null;
    }

    public static void setOnCancelListener(final OnCancelListener listener) {
        if (isCreated())
            progressDialog.setOnCancelListener(listener);
    }

    public static void show() {
        if (isCreated())
            progressDialog.show();
    }

    public static void hide() {
        if (isCreated())
            progressDialog.hide();
    }

    public interface OnCancelListener {

        void onCancel();

    }

}
