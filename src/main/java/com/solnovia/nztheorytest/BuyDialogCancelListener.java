/*
 * Closes the dialog passed to the constructor when a cancel event arrives, using that stored
 * reference rather than the callback's argument.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class BuyDialogCancelListener implements DialogInterface.OnCancelListener {

    final ActivityBuy buyActivity;
    final Dialog dialog;

    BuyDialogCancelListener(ActivityBuy buyActivity, Dialog dialog){

        this.buyActivity = buyActivity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {

        dialog.dismiss();
    }
}
