/*
 * Ties ADeclination to the three week-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationWeeks extends ADeclination {

    static private final int[] DECLINATIONS = new int[] {R.string.declination_week_1, R.string.declination_week_2, R.string.declination_week_3};

    public DeclinationWeeks(Context context) {
        super(context, DECLINATIONS);
    }
}
