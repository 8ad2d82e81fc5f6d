/*
 * Base for dialogs whose layout comes from a subclass and whose events reach the owning AActivity
 * through a WindowHelper built on first use. The constructor registers the helper's WindowListener
 * with that activity, then removes the title, makes the background transparent and inflates the
 * layout, so the dialog is fully set up once constructed. The listener forwards clicks and kill
 * and destroy callbacks to overridable no-op hooks. dismiss() fires the destroy hook after the
 * platform has dismissed the dialog.
 */
package com.norsarix.windows.classes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.norsarix.windows.R;
import com.norsarix.windows.util.interfaces.WindowListener;

import java.util.Objects;

public abstract class ADialog extends AppCompatDialog {
    /**
     * Called from the constructor before subclass fields are initialised, so implementations
     * should return a constant rather than read instance state.
     */
    @LayoutRes
    protected abstract int getLayoutId();
    private WindowHelper windowHelper;

    protected ADialog(Context context) {
        super(context, R.style.dialog);
        // Builds the helper here, and getAActivity throws a RuntimeException if no AActivity can
        // be reached from the dialog's context.
        WindowListener windowListener = getWindowHelper().getWindowListener();
        windowListener.getAActivity().addWindowListener(windowListener);
        // The no-title feature must be requested before setContentView below, because the platform
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(getLayoutId());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The hook runs on every dismiss call, after super.dismiss() has returned.
        onDestroyBeforeOnCreate();
    }

    protected void onDestroyBeforeOnCreate() {

    }

    protected void onClick(View v) {

    }

    protected void onKillApplication() {

    }

    protected final WindowHelper getWindowHelper() {
        if (windowHelper == null) {
            windowHelper = new WindowHelper(new WindowListener() {
                @Override
                public void onClick(View v) {
                    ADialog.this.onClick(v);
                }

                @NonNull
                @Override
                public AActivity getAActivity() {
                    // Looks first at the owner activity, then at the dialog context, then at that
                    // context's base context one level down; deeper wrapping ends in the exception
                    // below.
                    Activity activity = getOwnerActivity();
                    if (activity instanceof AActivity) return ((AActivity) activity);
                    Context context = getContext();
                    if (context instanceof AActivity) return ((AActivity) context);
                    if (context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                        if (context instanceof AActivity) return ((AActivity) context);
                    }
                    throw new RuntimeException("ADialog don`t have AActivity");
                }

                @Override
                public <T extends View> T findViewById(int resId) {
                    // Throws NullPointerException when the id is not in this dialog's layout, so
                    // callers never receive null.
                    return Objects.requireNonNull(ADialog.this.findViewById(resId));
                }

                @Override
                public Bundle getBundle() {
                    // Dialogs carry no arguments, so this always returns null.
                    return null;
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
                    // Dialogs cannot deliver activity results, so every call on this path fails.
                    throw new UnsupportedOperationException("ADialog unsupported " + "startActivityForResult");
                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }

                @Override
                public void onKillApplication() {
                    ADialog.this.onKillApplication();
                }

                @Override
                public void onDestroyBeforeOnCreate() {
                    ADialog.this.onDestroyBeforeOnCreate();
                }

            });
        }
        return windowHelper;
    }
}
