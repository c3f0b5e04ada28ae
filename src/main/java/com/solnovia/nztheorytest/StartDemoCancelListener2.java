package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class StartDemoCancelListener2 implements DialogInterface.OnCancelListener {
	final Dialog dialog;
	final ActivityStart activity;

	StartDemoCancelListener2(ActivityStart activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dl) {
		dialog.dismiss();
		// Cancelling acts like the demo button: demo starts only with no registration type set.
		if (activity.registrationType == RunMode.eRT_None) {
			AppConfig.mode = GameMode.eGM_DEMO;
			activity.startController.action = StartMode.eAA_START_DEMO;
			activity.startController.startSetup();
		}
	}
}
