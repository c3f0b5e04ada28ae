/*
 * When the dialog is cancelled, closes it and has the start activity check purchases, so
 * cancelling leads straight into the purchase check.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class StartDismissCancelListener implements DialogInterface.OnCancelListener {
	final Dialog dialog;
	final ActivityStart activity;

	StartDismissCancelListener(ActivityStart activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dl) {
		dialog.dismiss();
		activity.checkPurchases();
	}
}
