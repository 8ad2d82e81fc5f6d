/*
 * Holds one shared back stack for activity entries, and saves its size under its own key so it
 * does not collide with the fragment stack.
 */
package com.norsarix.back;

public final class BackManagerActivity extends ABackManager {

    private static final BackManagerActivity INSTANCE = new BackManagerActivity();

    public static BackManagerActivity getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getKeySize() {
        return "BACK_MANAGER_ACTIVITY";
    }

}
