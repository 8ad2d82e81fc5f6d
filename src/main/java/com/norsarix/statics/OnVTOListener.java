/*
 * Single-method callback that receives a view typed to a View subclass.
 */
package com.norsarix.statics;

import android.view.View;

public interface OnVTOListener <V extends View> {

    public void onVTO(V view);

}
