/*
 * Follows a count with one of three string resources, chosen by its last two digits: a last digit
 * of 1 gives index 1, 2 to 4 gives index 2, anything else index 0, while 11 to 20 always take
 * index 0.
 */
package com.norsarix.statics.declination;

import android.content.Context;

abstract class ADeclination {
    private final Context context;
    private final int[] declinations;
    
    public ADeclination(Context context, final int[] declinations) {
        this.context = context;
        this.declinations = declinations;
    }

    public String getDeclination( final int count) {
        // Keeping two digits separates the teens: 112 leaves 12, which falls to index 0; 121
        // leaves 21, then 1, which gives index 1; a negative count also falls to index 0.
        int remainder = count % 100;
        if ( remainder < 21)
            return count + " " + getDeclinationSimple( remainder);
        else {
            remainder = remainder % 10;
            return count + " " + getDeclinationSimple( remainder);
        }
    }

    private String getDeclinationSimple( final int count) {
        switch ( count) {
            case 1:
                return context.getString( declinations[ 1]);

            case 2 :
            case 3 :
            case 4: return context.getString( declinations[ 2]);

            default: return context.getString( declinations[ 0]);
        }
    }
}
