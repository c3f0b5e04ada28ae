package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class StartDemoClickListener2 implements View.OnClickListener {
	final ActivityStart activity;
	final Dialog dialog;

	StartDemoClickListener2(ActivityStart activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Demo mode starts only with no registration type set. Otherwise the click just closes the
		// dialog.
		if (activity.registrationType == RunMode.eRT_None) {
			AppConfig.mode = GameMode.eGM_DEMO;
			activity.startController.action = StartMode.eAA_START_DEMO;
			activity.startController.startSetup();
		}
	}
}
