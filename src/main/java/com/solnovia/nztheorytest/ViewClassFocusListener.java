package com.solnovia.nztheorytest;

import android.view.View;

class ViewClassFocusListener implements View.OnFocusChangeListener
{
    final ViewClass viewClass;

    ViewClassFocusListener(ViewClass viewClass)
    {
        this.viewClass = viewClass;
    }

    @Override
    public void onFocusChange(View view, boolean b)
    {
        // While viewClass.focused is true, focus changes leave its look unchanged.
        if (!viewClass.focused)
        {
            // Show the pressed or normal state when the view gains or loses focus:
            if (b)
                viewClass.showPressed();
            else
                viewClass.showNormal();
        }
    }
}
