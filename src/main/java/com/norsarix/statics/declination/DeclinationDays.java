/*
 * Ties ADeclination to the three day-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationDays extends ADeclination {

    static private final int[] DECLINATIONS = new int[] {R.string.declination_day_1, R.string.declination_day_2, R.string.declination_day_3};

    public DeclinationDays(Context context) {
        super(context, DECLINATIONS);
    }
}
