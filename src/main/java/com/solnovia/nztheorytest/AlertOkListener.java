/*
 * Handles the OK button of an ActivationManager alert: it dismisses the dialog first, then lets
 * the manager decide whether to report the finished result.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class AlertOkListener implements View.OnClickListener {
	final ActivationManager owner;
	final Dialog		dialog;
	
	AlertOkListener(ActivationManager owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.onAlertDismissed();
	}
}
