/*
 * Bundle keys for a window title, either as text or as a string resource id.
 */
package com.norsarix.windows.util.enums;

public enum EBundleHelperKey {
    TITLE, TITLE_ID
    ;
}
