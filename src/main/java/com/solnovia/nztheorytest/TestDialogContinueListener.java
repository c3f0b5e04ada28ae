package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class TestDialogContinueListener implements View.OnClickListener {
	final ActivityTest		activity;
	final Dialog			dialog;
	
	TestDialogContinueListener(ActivityTest parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The dialog is dismissed first, then resetAll runs on the activity.
		activity.resetAll();
	}
}
