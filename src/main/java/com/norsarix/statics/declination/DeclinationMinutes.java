/*
 * Ties ADeclination to the three minute-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationMinutes extends ADeclination {

    static private final int[] DECLINATIONS = new int[] {R.string.declination_minute_1, R.string.declination_minute_2, R.string.declination_minute_3};

    public DeclinationMinutes(Context context) {
        super(context, DECLINATIONS);
    }

}
