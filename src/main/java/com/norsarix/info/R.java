package com.norsarix.info;

public final class R {

    private R() {
    }

}
