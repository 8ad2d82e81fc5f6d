// Compile-only stand-in for the optional SQLite library module, which this app does not ship.
// It is never compiled to a class file, so InitializeWindows finds the module absent at run time.
package com.norsarix.sqlite;

public class InitializeSQLite {
    public static void initialize() {
    }
}
