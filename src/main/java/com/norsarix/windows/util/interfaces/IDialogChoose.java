/*
 * Callback for a yes/no dialog, where the request code identifies which dialog answered.
 */
package com.norsarix.windows.util.interfaces;

public interface IDialogChoose {
    void dialogYes(int requestCode);
    void dialogNo(int requestCode);
}
