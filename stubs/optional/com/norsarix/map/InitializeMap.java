// Compile-only stand-in for the optional map library module, which this app does not ship.
// It is never compiled to a class file, so InitializeWindows finds the module absent at run time.
package com.norsarix.map;

public class InitializeMap {
    public static void initialize() {
    }
}
