/*
 * When the start dialog is cancelled, it closes the dialog and moves on only if the activity's
 * validation check passes.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class StartDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityStart			activity;
	final Dialog				dialog;
	
	StartDialogCancelListener(ActivityStart parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

		// close dialog
		this.dialog.dismiss();
		
		// check validation before proceeding
		if(activity.checkValidation()) {
			// The activity proceeds before its database is released; a failed check leaves both
			// untouched.
			activity.proceedToNext();
			activity.releaseDatabase();
		}
	}
}
