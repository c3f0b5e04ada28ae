/*
 * Closes the dialog it was built with when its view is clicked.
 */
package com.solnovia.nztheorytest;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final ActivityBuy activity;
	final Dialog dialog;

	DismissDialogListener(ActivityBuy buyActivity, Dialog dlg)
	{
		activity = buyActivity;
		dialog = dlg;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
