package com.norsarix.config;

public final class R {

    private R() {
    }

}
