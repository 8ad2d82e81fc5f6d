/*
 * The names of these constants serve as Bundle keys for saved window state.
 */
package com.norsarix.windows.classes;

enum EBundleKey {
    WINDOW_HELPER,
    WINDOW_LISTENER_LIST,
    START_CLICK_EXIT
}
