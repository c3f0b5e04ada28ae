package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

// Used by the dialog for when the dialog is cancelled:
class BuyDialogCancelListener2 implements DialogInterface.OnCancelListener
{
    final ActivityBuy activity;
    final Dialog dialog;

    BuyDialogCancelListener2(ActivityBuy activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // Runs on cancellation, such as the back key, and closes the dialog through dismiss().
        dialog.dismiss();
    }
}
