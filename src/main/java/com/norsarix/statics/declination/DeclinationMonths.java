/*
 * Ties ADeclination to the three month-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationMonths extends ADeclination {

    static private final int[] DECLINATIONS = new int[] {R.string.declination_month_1, R.string.declination_month_2, R.string.declination_month_3};

    public DeclinationMonths(Context context) {
        super(context, DECLINATIONS);
    }
}
