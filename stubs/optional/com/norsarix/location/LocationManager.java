// Compile-only stand-in for the optional location library module, which this app does not ship.
// It is never compiled to a class file, so InitializeWindows finds the module absent at run time.
package com.norsarix.location;

import android.content.Context;

public class LocationManager {
    public static void initInstance(Context context) {
    }
}
