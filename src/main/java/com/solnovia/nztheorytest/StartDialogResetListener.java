/*
 * Reset button handler for the start dialog. It closes the dialog, deletes the activity's database
 * and clears the registration type, then rechecks purchases.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class StartDialogResetListener implements View.OnClickListener {
	final ActivityStart			activity;
	final Dialog				dialog;
	
	StartDialogResetListener(ActivityStart parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// close dialog
		dialog.dismiss();
		
		// reset database and recheck purchases
		activity.database.deleteDatabase();
		// The registration type is cleared before checkPurchases so the recheck starts from no
		// registration.
		activity.registrationType = RunMode.eRT_None;
		activity.checkPurchases();
		activity.releaseDatabase();
	}
}
