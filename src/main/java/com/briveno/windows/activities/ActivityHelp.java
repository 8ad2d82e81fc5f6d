/*
 * Shows the help layout and handles its back button by returning to the previous screen through
 * the window helper. Any other click goes to the base class.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.view.View;

import com.norsarix.windows.classes.AActivity;
import com.briveno.R;

/**
 * Help screen opened from the login screen: zones, user types and logging in.
 */
public final class ActivityHelp extends AActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Routes taps on the back view to this activity's onClick.
        getWindowHelper().setOnClickListener(R.id.back);
    }

    @Override
    public void onClick(final View view)
    {
        // A null view is dropped here, before getId() could be called on it.
        if (view == null)
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.back:

                getWindowHelper().startActivityBack();
                break;

            default:

                super.onClick(view);
                break;
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_help;
    }
}
