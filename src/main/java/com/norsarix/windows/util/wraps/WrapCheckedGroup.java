/*
 * Treats a set of menu items like radio buttons, so that checking one id unchecks every other
 * item.
 */
package com.norsarix.windows.util.wraps;

import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public final class WrapCheckedGroup {
    private final List<MenuItem> menuItemList;

    public WrapCheckedGroup(@NonNull MenuItem... menuItemList) {
        // Arrays.asList gives a fixed-size list backed by the passed array.
        this(Arrays.asList(menuItemList));
    }

    public WrapCheckedGroup(@NonNull List<MenuItem> menuItemList) {
        this.menuItemList = menuItemList;
    }

    public void checked(@NonNull MenuItem menuItem) {
        checked(menuItem.getItemId());
    }

    public void checked(@IdRes int id) {
        for (MenuItem menuItem : menuItemList) {
            // Every item with a matching id is checked, so duplicate ids check several items, and
            // an id that matches none unchecks them all.
            if (menuItem.getItemId() == id) {
                menuItem.setChecked(true);
            } else {
                menuItem.setChecked(false);
            }
        }
    }
}
