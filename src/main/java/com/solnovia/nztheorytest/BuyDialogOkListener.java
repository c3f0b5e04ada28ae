/*
 * Click handler for the buy dialog's OK control; like the close handler, it only dismisses the
 * dialog it was constructed with.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

// Dismisses the dialog when clicked:
class BuyDialogOkListener implements View.OnClickListener
{
    final ActivityBuy activity;
    final Dialog dialog;

    BuyDialogOkListener(ActivityBuy activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
