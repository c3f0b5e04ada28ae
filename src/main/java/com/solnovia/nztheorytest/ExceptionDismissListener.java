/*
 * Handles OK on a dialog from DisplayableException.show by closing the dialog and doing nothing
 * else.
 */
package com.solnovia.nztheorytest;

import android.content.DialogInterface;

class ExceptionDismissListener implements DialogInterface.OnClickListener
{
	final DisplayableException exception;

	ExceptionDismissListener(DisplayableException e)
	{
		exception = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
