/*
 * Click handler that closes the buy dialog it was built with; it keeps the activity reference too,
 * but onClick touches only the dialog.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

// Dismisses the dialog when clicked:
class BuyDialogCloseListener implements View.OnClickListener
{
    final ActivityBuy activity;
    final Dialog dialog;

    BuyDialogCloseListener(ActivityBuy activity, Dialog dialog)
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
