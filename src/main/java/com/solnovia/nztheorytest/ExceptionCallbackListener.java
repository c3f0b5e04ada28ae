/*
 * Handles OK on a dialog from showWithCallback: calls the callback stored on the exception, then
 * closes the dialog.
 */
package com.solnovia.nztheorytest;

import android.content.DialogInterface;

class ExceptionCallbackListener implements DialogInterface.OnClickListener
{
	final DisplayableException exception;

	ExceptionCallbackListener(DisplayableException e)
	{
		exception = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		exception.callback.onDialogDismissed();
		dialog.dismiss();
	}
}
