/*
 * Closes the settings dialog without saving when its cancel button is clicked, first putting back
 * the settings button's normal image that the opening click swapped for the pressed one.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class ToolsSettingsCancelListener implements View.OnClickListener {
	final ToolsSettingsClickListener parentListener;
	final Dialog dialog;

	ToolsSettingsCancelListener(final ToolsSettingsClickListener parentListener,
			final Dialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		parentListener.activity.settingsButton
				.setImageResource(R.drawable.shp_tools_settings);
		dialog.dismiss();
	}
}
