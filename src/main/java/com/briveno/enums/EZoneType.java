/*
 * Pairs each zone constant with a parsed base reporter URI and a test-zone flag.
 */
package com.briveno.enums;

import java.net.URI;

public enum EZoneType {

    BIL_TEST("https://zone-a.example:8443/reporter", true),
    BIL_REAL("https://zone-a.example/reporter", false),
    KRAFTNUM_TEST("https://zone-b.example:8443/reporter", true),
    KRAFTNUM_REAL("https://zone-b.example/reporter", false);

    private final URI uri;
    private final boolean test;

    EZoneType(String uri, boolean test) {
        // URI.create throws IllegalArgumentException on a malformed string, which would fail
        // initialization of the whole enum class.
        this.uri = URI.create(uri);
        this.test = test;
    }

    public URI getUri() {
        return uri;
    }

    public boolean isTest() {
        return test;
    }
}
