/*
 * Reset-selected button handler for a test-screen dialog. It dismisses the dialog, then has the
 * activity reset only the selected items.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class TestDialogResetSelectedListener implements View.OnClickListener {
	final ActivityTest		activity;
	final Dialog			dialog;
	
	TestDialogResetSelectedListener(ActivityTest parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.resetSelected();
	}
}
