/*
 * Base for fragments that inflate a subclass layout and reach their AActivity through a
 * WindowHelper built on first use. onAttach registers the helper's WindowListener with the host
 * activity. The listener forwards back presses, clicks and kill and destroy events to overridable
 * hooks, and it resolves arguments, views and result-starting through the fragment. The helper is
 * saved as a Parcelable in the instance state and restored in onActivityCreated, and onDestroyView
 * fires the destroy hook each time the view is torn down.
 */
package com.norsarix.windows.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norsarix.windows.util.interfaces.WindowListener;

public abstract class AFragment extends Fragment {
    @LayoutRes
    protected abstract int getLayoutId();

    private WindowHelper windowHelper;

    protected void onKillApplication() {

    }

    protected void onDestroyBeforeOnCreate() {

    }

    protected boolean onBackPressed() {
        return false;
    }

    protected void onClick(View v) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Creates the helper on first attach; getAActivity throws if the host is not an AActivity.
        WindowListener windowListener = getWindowHelper().getWindowListener();
        windowListener.getAActivity().addWindowListener(windowListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key is the enum constant's name, and a helper that was never created is stored as
        // null.
        outState.putParcelable(EBundleKey.WINDOW_HELPER.name(), windowHelper);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh start the helper created in onAttach stays in place.
        if (savedInstanceState == null) return;
        // Replaces the helper built in onAttach, which runs earlier; a missing key yields null,
        // and the next getWindowHelper call then builds a new one.
        windowHelper = savedInstanceState.getParcelable(EBundleKey.WINDOW_HELPER.name());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires on every view teardown, so the hook can run several times in one fragment's life
        // if its view is recreated.
        onDestroyBeforeOnCreate();
    }

    protected final WindowHelper getWindowHelper() {
        if (windowHelper == null) {
            windowHelper = new WindowHelper(new WindowListener() {
                @Override
                public boolean onBackPressed() {
                    return AFragment.this.onBackPressed();
                }

                @Override
                public void onClick(View v) {
                    AFragment.this.onClick(v);
                }

                @NonNull
                @Override
                public AActivity getAActivity() {
                    // getActivity is null before attach and after detach, which also ends in the
                    // exception.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof AActivity) return ((AActivity) activity);
                    throw new RuntimeException("AFragment don`t have AActivity");
                }

                @Override
                public Bundle getBundle() {
                    return getArguments();
                }

                @Override
                public void onKillApplication() {
                    AFragment.this.onKillApplication();
                }

                @Override
                public void onDestroyBeforeOnCreate() {
                    AFragment.this.onDestroyBeforeOnCreate();
                }

                @Override
                public <T extends View> T findViewById(int resId) {
                    // requireView throws IllegalStateException when no view exists; an id that is
                    // not in the view returns null.
                    return requireView().findViewById(resId);
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
                    AFragment.this.startActivityForResult(intent, requestCode, options);
                }

            });
        }
        return windowHelper;
    }
}
