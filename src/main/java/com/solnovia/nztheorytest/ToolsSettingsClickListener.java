/*
 * Opens the tools settings dialog when the settings button is clicked. It shows the pressed button
 * image, stores the dialog's two check boxes in fields on the start activity, sets them from
 * AppConfig, and wires save, cancel and back-cancel handlers that each restore the button image
 * and close the dialog.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class ToolsSettingsClickListener implements View.OnClickListener {
	final ActivityStart activity;

	ToolsSettingsClickListener(ActivityStart activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.settingsButton
				.setImageResource(R.drawable.img_tools_settings_pressed);
		final Dialog dialog = new Dialog(activity.context,
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		dialog.setContentView(R.layout.dialog_tools_settings);

		// The check boxes are kept on the activity because the save listener reads their states
		// back from there.
		activity.autoMoveNextCheckBox = (DTECheckBox) dialog
				.findViewById(R.id.chkAutoMoveNextQuestion);
		activity.hideAdvertsCheckBox = (DTECheckBox) dialog
				.findViewById(R.id.chkHideAllAdverts);

		activity.autoMoveNextCheckBox.setChecked(AppConfig.autoMoveNext);
		activity.hideAdvertsCheckBox.setChecked(AppConfig.hideAdverts);

		Button cancel = (Button) dialog.findViewById(R.id.btnToolsSettingsNO);
		Button save = (Button) dialog.findViewById(R.id.btnToolsSettingsYES);

		save.setOnClickListener(new ToolsSettingsSaveListener(
				ToolsSettingsClickListener.this, dialog));

		cancel.setOnClickListener(new ToolsSettingsCancelListener(
				ToolsSettingsClickListener.this, dialog));

		dialog.setOnCancelListener(new ToolsSettingsDismissListener(
				ToolsSettingsClickListener.this, dialog));

		if (!activity.isFinishing()) {
			dialog.show();
		}
	}
}
