/*
 * Ties ADeclination to the three hour-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationHours extends ADeclination {

    static private final int[] DECLINATIONS = new int[] {R.string.declination_hour_1, R.string.declination_hour_2, R.string.declination_hour_3};

    public DeclinationHours(Context context) {
        super(context, DECLINATIONS);
    }
}
