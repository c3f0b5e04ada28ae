/*
 * Dismisses a test-screen dialog on cancel and does nothing more. Neither the activity nor the
 * test progress is touched.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class TestDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityTest		activity;
	final Dialog			dialog;
	
	TestDialogCancelListener(ActivityTest parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.dismiss();
	}
}
