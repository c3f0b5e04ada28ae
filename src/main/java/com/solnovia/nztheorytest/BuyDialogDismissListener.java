package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

// Used by the dialog for when the dialog is cancelled:
class BuyDialogDismissListener implements DialogInterface.OnCancelListener
{
    /**
     * Despite the name, this implements OnCancelListener, so it reacts to cancellation, not
     * dismissal.
     */
    final ActivityBuy activity;
    final Dialog dialog;

    BuyDialogDismissListener(ActivityBuy activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // Closes the dialog and does nothing else.
        dialog.dismiss();
    }
}
