/*
 * Treats cancelling the start dialog like choosing the demo. It dismisses the dialog, switches
 * AppConfig to demo mode, sets the demo start action and asks the activity's startController to
 * begin setup.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class StartDemoCancelListener implements DialogInterface.OnCancelListener {
	final ActivityStart			activity;
	final Dialog				dialog;
	
	StartDemoCancelListener(ActivityStart parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		// close dialog
		this.dialog.dismiss();
		
		// set state variables
		AppConfig.mode = GameMode.eGM_DEMO;
		
		// start setting up demo questions
		activity.startController.action = StartMode.eAA_START_DEMO;
		activity.startController.startSetup();
	}
}
