/*
 * Closes a test-screen dialog when it is cancelled. The dismissal is the only action, so no test
 * state changes.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class TestDialogBackListener implements DialogInterface.OnCancelListener {
	final ActivityTest		activity;
	final Dialog			dialog;
	
	TestDialogBackListener(ActivityTest parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.dismiss();
	}
}
