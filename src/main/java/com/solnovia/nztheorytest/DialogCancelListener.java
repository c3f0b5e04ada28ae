package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

// Dismisses the dialog and notifies its owner when the dialog is cancelled.
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final Dialog dialog;
    final ActivationManager owner;

    DialogCancelListener(ActivationManager owner, Dialog dialog)
    {
        this.owner  = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // The dialog is dismissed before the owner is told, so onAlertDismissed always runs with
        // this dialog already closed.
        dialog.dismiss();
        owner.onAlertDismissed();
    }
}
