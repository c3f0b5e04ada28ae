/*
 * Retry button handler for the start dialog. It closes the dialog and asks the activity to check
 * purchases again, changing no other state.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class StartDialogRetryListener implements View.OnClickListener {
	final ActivityStart			activity;
	final Dialog				dialog;
	
	StartDialogRetryListener(ActivityStart parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// close dialog
		dialog.dismiss();
		
		// recheck purchases
		activity.checkPurchases();
	}
}
