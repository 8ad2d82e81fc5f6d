/*
 * Yes/no dialog callback whose answers carry the request code and a value that may be null.
 */
package com.norsarix.windows.util.interfaces;

import androidx.annotation.Nullable;

public interface IDialogChooseValue<V> {
    void dialogYes(int requestCode, @Nullable V value);
    void dialogNo(int requestCode, @Nullable V value);
}
