/*
 * Intent action strings for opening a site, dialing a phone and sending mail, each tagged as an
 * activity action.
 */
package com.norsarix.windows.util.interfaces;

import android.content.Intent;

public final class ActivityActions {
    @ActivityAction
    public static final String  SITE     = Intent.ACTION_VIEW;
    @ActivityAction
    public static final String  PHONE    = Intent.ACTION_DIAL;
    @ActivityAction
    public static final String  MAIL     = Intent.ACTION_SEND;
}
