package com.norsarix.adapters;

public final class InitializeAdapters {

    private static final String STATICS_CLASS_MAIN = "com.norsarix.statics.StaticMethods";

    // Fails fast when the statics library is missing from the dependencies
    public static void initialize() {
        try {
            // Loading the class by name keeps this check free of a compile-time reference to the
            // library it probes.
            InitializeAdapters.class.getClassLoader().loadClass(STATICS_CLASS_MAIN);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("need add to dependencies implementation 'com.norsarix.statics:inventor-library-statics@aar'");
        }
    }

}
