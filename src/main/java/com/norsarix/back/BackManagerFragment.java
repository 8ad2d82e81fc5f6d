/*
 * Holds one shared back stack for fragment entries, and saves its size under its own key so it
 * does not collide with the activity stack.
 */
package com.norsarix.back;

public final class BackManagerFragment extends ABackManager {

    private static final BackManagerFragment INSTANCE = new BackManagerFragment();

    public static BackManagerFragment getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getKeySize() {
        return "BACK_MANAGER_FRAGMENT";
    }

}
