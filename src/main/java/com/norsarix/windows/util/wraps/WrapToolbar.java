package com.norsarix.windows.util.wraps;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norsarix.windows.classes.AActivity;
import com.norsarix.windows.classes.WindowHelper;
import com.norsarix.windows.util.enums.EBundleHelperKey;

public final class WrapToolbar {
    /**
     * Zero until setDefaultToolbarId is called; constructors without an id use the value stored
     * here at construction time.
     */
    private static @IdRes int defaultToolbarId;

    /**
     *
     * @param defaultToolbarId default toolbar id
     */
    public static void setDefaultToolbarId(@IdRes int defaultToolbarId) {
        WrapToolbar.defaultToolbarId = defaultToolbarId;
    }

    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * @param windowHelper WindowHelper
     * @throws NullPointerException For <code>windowHelper</code> is null
     */
    public WrapToolbar(@NonNull WindowHelper windowHelper) {
        this(windowHelper, windowHelper, defaultToolbarId);
    }

    /**
     *
     * @param windowHelper Window
     * @param activityHelper Activity
     * @throws NullPointerException For one param
     */
    public WrapToolbar(@NonNull WindowHelper windowHelper, @NonNull WindowHelper activityHelper) {
        this(windowHelper, activityHelper, defaultToolbarId);
    }

    /**
     *
     * @param windowHelper WindowHelper
     * @param activityHelper ActivityHelper
     * @param id Toolbar id
     * @throws NullPointerException For one param
     */
    public WrapToolbar(@NonNull WindowHelper windowHelper, @NonNull WindowHelper activityHelper, @IdRes int id) {
        // The toolbar is looked up in windowHelper but installed as the action bar of
        // activityHelper's activity; both may be the same helper.
        this.toolbar = windowHelper.findViewById(id);
        AActivity activity = activityHelper.getActivity();
        activity.setSupportActionBar(toolbar);
        // Read back after installing; every setter below does nothing when this is null.
        this.actionBar = activity.getSupportActionBar();
        // Title order: TITLE string first, then TITLE_ID resource, where 0 means unset; with
        // neither, the title is set to null.
        String title = activityHelper.getString(EBundleHelperKey.TITLE, null);
        if (title == null) {
            int titleId = activityHelper.getInt(EBundleHelperKey.TITLE_ID, 0);
            if (titleId == 0) {
                setTitle(null);
            } else {
                setTitle(titleId);
            }
        } else {
            setTitle(title);
        }
    }

    /**
     *
     * @return Toolbar
     */
    @NonNull
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     *
     * @return This
     */
    @NonNull
    public WrapToolbar enabledBackButton() {
        // No-op when the activity returned no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return this;
    }

    /**
     *
     * @param title Title
     * @return This
     */
    @NonNull
    public WrapToolbar setTitle(@Nullable CharSequence title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        return this;
    }

    /**
     *
     * @param id Title id
     * @return This
     */
    @NonNull
    public WrapToolbar setTitle(@StringRes int id) {
        if (actionBar != null) {
            actionBar.setTitle(id);
        }
        return this;
    }

    /**
     *
     * @param subtitle subtitle
     * @return This
     */
    @NonNull
    public WrapToolbar setSubtitle(@Nullable CharSequence subtitle) {
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
        return this;
    }

    /**
     *
     * @param id subtitle id
     * @return This
     */
    @NonNull
    public WrapToolbar setSubtitle(@StringRes int id) {
        if (actionBar != null) {
            actionBar.setSubtitle(id);
        }
        return this;
    }

    /**
     *
     * @param id menu theme
     * @return This
     */
    @NonNull
    public WrapToolbar setPopupTheme(@StyleRes int id) {
        // Goes to the toolbar itself, so it does not depend on the action bar.
        toolbar.setPopupTheme(id);
        return this;
    }
}
