/*
 * Ties ADeclination to the three second-word resources, ordered as index 0, 1 and 2 are read by
 * getDeclinationSimple.
 */
package com.norsarix.statics.declination;

import android.content.Context;

import com.norsarix.statics.R;

public final class DeclinationSeconds extends ADeclination {

    static private final int[] DECLINATIONS = new int[] {R.string.declination_second_1, R.string.declination_second_2, R.string.declination_second_3};

    public DeclinationSeconds(Context context) {
        super(context, DECLINATIONS);
    }
}
