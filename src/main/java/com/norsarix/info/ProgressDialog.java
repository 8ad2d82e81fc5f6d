/*
 * Wraps the platform spinner dialog, which cannot be cancelled until a listener is attached. With
 * a listener attached, Back cancels the dialog and onCancel forwards the cancel. A cancel is
 * forwarded only once a Back key event has been seen, so cancelling without Back reaches no
 * listener.
 */
package com.norsarix.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressDialog implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {

    private final android.app.ProgressDialog dialog;

    private ProgressManager.OnCancelListener listener;

    /**
     * Set on the first Back key event and never cleared, so every later cancel is forwarded as
     * well.
     */
    private boolean isClickBack;

    ProgressDialog(final Context context) {
        this.dialog = new android.app.ProgressDialog(context);

        this.dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (this.isClickBack && this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // This matches both the down and the up event for Back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.isClickBack = true;
        }

        // Returning false lets the dialog handle Back itself and cancel, which in turn triggers
        // onCancel.
        return false;
    }

    void setMessage(final int idMessage) {
        // An id of 0 means no resource, and the current message is kept; setIndeterminateDrawable
        // treats 0 the same way.
        if (idMessage == 0) {
            return;
        }

        this.dialog.setMessage(this.dialog.getContext().getString(idMessage));
    }

    void setIndeterminateDrawable(final int idDrawable) {
        if (idDrawable == 0) {
            return;
        }

        this.dialog.setIndeterminateDrawable(this.dialog.getContext().getResources().getDrawable(idDrawable));
    }

    void setOnCancelListener(final ProgressManager.OnCancelListener listener) {
        this.listener = listener;

        // With no listener, the dialog becomes non-cancelable again and both hooks are removed, so
        // Back no longer dismisses it.
        if (this.listener == null) {
            this.dialog.setCancelable(false);

            this.dialog.setOnCancelListener(null);
            this.dialog.setOnKeyListener(null);
        } else {
            this.dialog.setCancelable(true);

            this.dialog.setOnCancelListener(this);
            this.dialog.setOnKeyListener(this);
        }
    }

    void show() {
        this.dialog.show();
    }

    void hide() {
        this.dialog.dismiss();
    }

}
