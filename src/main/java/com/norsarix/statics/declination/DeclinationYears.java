/*
 * Ties ADeclination to the three year-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationYears extends ADeclination {
    static private final int[] DECLINATIONS = new int[] {R.string.declination_year_1, R.string.declination_year_2, R.string.declination_year_3};

    public DeclinationYears(Context context) {
        super(context, DECLINATIONS);
    }
}
