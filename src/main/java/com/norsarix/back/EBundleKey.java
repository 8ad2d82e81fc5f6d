/*
 * Holds the built-in Box keys; each constant's name() is the exact key string stored in the
 * bundle.
 */
package com.norsarix.back;

enum EBundleKey {

    ACTIVITY_NAME,
    FRAGMENT_NAME,
    CONTAINER_ID,
    IS_FIRST,
    IS_BACK,
    OVERRIDE_ANIMATION_FORWARD,
    OVERRIDE_ANIMATION_BACKWARD,
    REVERSE_ANIMATION,
    IS_FRAGMENT_ADAPTER

}
