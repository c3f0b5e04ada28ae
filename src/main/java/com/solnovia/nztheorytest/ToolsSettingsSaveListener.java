/*
 * Saves settings on a click of the dialog's save button by passing the current states of the two
 * check boxes, which the opening click stored on the activity, to saveSettings, then resets the
 * button image and closes the dialog.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class ToolsSettingsSaveListener implements View.OnClickListener {
	final ToolsSettingsClickListener parentListener;
	final Dialog dialog;

	ToolsSettingsSaveListener(final ToolsSettingsClickListener parentListener,
			final Dialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		parentListener.activity
				.saveSettings(
						parentListener.activity.autoMoveNextCheckBox.isChecked(),
						parentListener.activity.hideAdvertsCheckBox.isChecked());
		parentListener.activity.settingsButton
				.setImageResource(R.drawable.shp_tools_settings);
		dialog.dismiss();
	}
}
