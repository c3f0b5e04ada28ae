/*
 * Demo button handler for the start dialog. It closes the dialog, sets AppConfig to demo mode,
 * then marks the demo start action on the activity's startController before starting setup.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class StartDemoClickListener implements View.OnClickListener {
	final ActivityStart			activity;
	final Dialog				dialog;
	
	StartDemoClickListener(ActivityStart parent, Dialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// close dialog
		dialog.dismiss();
		
		// set state variables
		AppConfig.mode = GameMode.eGM_DEMO;
		
		// start setting up demo questions
		activity.startController.action = StartMode.eAA_START_DEMO;
		activity.startController.startSetup();
	}
}
