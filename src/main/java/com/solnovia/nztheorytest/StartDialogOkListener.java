/*
 * OK button handler for the start dialog. It closes the dialog and moves on only when the
 * activity's validation passes.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class StartDialogOkListener implements View.OnClickListener {
	final ActivityStart			activity;
	final Dialog				dialog;
	
	StartDialogOkListener(ActivityStart parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// close dialog
		dialog.dismiss();
		
		// check validation before proceeding
		if(activity.checkValidation()) {
			// proceedToNext runs before releaseDatabase is called.
			activity.proceedToNext();
			activity.releaseDatabase();
		}
	}
}
