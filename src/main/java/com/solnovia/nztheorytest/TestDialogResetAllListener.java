/*
 * Reset-all button handler for a test-screen dialog. It dismisses the dialog first, then asks the
 * activity to reset everything.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class TestDialogResetAllListener implements View.OnClickListener {
	final ActivityTest		activity;
	final Dialog			dialog;
	
	TestDialogResetAllListener(ActivityTest parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.resetAll();
	}
}
