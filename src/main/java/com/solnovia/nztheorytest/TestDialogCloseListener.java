/*
 * Close button handler for a test-screen dialog. It only dismisses the dialog and calls no
 * activity method.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class TestDialogCloseListener implements View.OnClickListener {
	
	final ActivityTest		activity;
	final Dialog			dialog;
	
	TestDialogCloseListener(ActivityTest parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
