/*
 * Single-method callback that is handed one boolean availability flag.
 */
package com.norsarix.statics;

public interface OnAvailableInetListener {

    void onAvailableInet(boolean available);

}
