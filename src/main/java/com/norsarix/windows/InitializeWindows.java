/*
 * Probes the class loader for library classes by name at start-up. If a required one (back, info,
 * statics) is missing, start-up stops with a RuntimeException that names the dependency to add.
 * Optional ones (Ion, adapters, location, map, SQLite) only set the matching static flags, which
 * AApplication.onCreate reads right after, so initialize must run before any flag is trusted.
 */
package com.norsarix.windows;

public final class InitializeWindows {
    /**
     * Every flag is false until initialize runs; each is a plain static written by that call and
     * read by AApplication.
     */
    static public boolean isHaveMap;
    static public boolean isHaveIon;
    static public boolean isHaveLocation;
    static public boolean isHaveAdapters;
    static public boolean isHaveSQLite;

    static public void initialize() {
        // Classes are loaded only to test that they exist, and the first missing required class
        // aborts before any later check runs.
        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.back.BackManagerActivity");
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.back.BackManagerFragment");
        }
        catch (ClassNotFoundException exception) {
            throw new RuntimeException( "need add to dependencies implementation 'com.norsarix.back:inventor-library-back@aar'");
        }

        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.info.ToastManager");
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.info.ProgressManager");
        }
        catch (ClassNotFoundException exception) {
            throw new RuntimeException( "need add to dependencies implementation 'com.norsarix.info:inventor-library-info@aar'");
        }

        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.statics.StaticMethods");
        }
        catch (ClassNotFoundException exception) {
            throw new RuntimeException( "need add to dependencies implementation 'com.norsarix.statics:inventor-library-statics@aar'");
        }

        // Optional probes never throw; each flag is set both ways, so calling initialize again
        // reflects the current class path.
        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.koushikdutta.ion.Ion");
            isHaveIon = true;
        }
        catch (ClassNotFoundException exception) {
            isHaveIon = false;
        }

        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.adapters.recyclerviews.AAdapterRecyclerView");
            isHaveAdapters = true;
        }
        catch (ClassNotFoundException exception) {
            isHaveAdapters = false;
        }

        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.location.LocationManager");
            isHaveLocation = true;
        }
        catch (ClassNotFoundException exception) {
            isHaveLocation = false;
        }

        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.map.RouteManager");
            isHaveMap = true;
        }
        catch (ClassNotFoundException exception) {
            isHaveMap = false;
        }

        try {
            InitializeWindows.class.getClassLoader().loadClass( "com.norsarix.sqlite.SQLiteManager");
            isHaveSQLite = true;
        }
        catch (ClassNotFoundException exception) {
            isHaveSQLite = false;
        }
    }
}
