/*
 * Handles the settings dialog being cancelled, such as by the back key, the same way as the cancel
 * button: the settings button image is reset and the dialog closed with nothing saved.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.content.DialogInterface;

class ToolsSettingsDismissListener implements DialogInterface.OnCancelListener {
	final ToolsSettingsClickListener parentListener;
	final Dialog dialog;

	ToolsSettingsDismissListener(final ToolsSettingsClickListener parentListener,
			final Dialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(final DialogInterface dl) {
		parentListener.activity.settingsButton
				.setImageResource(R.drawable.shp_tools_settings);
		dialog.dismiss();
	}
}
