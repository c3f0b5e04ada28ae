/*
 * An exception that holds a title string resource and a message, and can show itself as an error
 * dialog with one OK button that cannot be cancelled. With show, OK only closes the dialog. With
 * showWithCallback, the context is stored as a DialogCallback, and OK calls its onDialogDismissed
 * through ExceptionCallbackListener.
 */
package com.solnovia.nztheorytest;

import android.app.AlertDialog;
import android.content.Context;

public class DisplayableException extends Exception
{
	private int titleResId = R.string.err_unknown_exception;
	private String message = "Unknown exception has occurred.";

	DialogCallback callback;

	public DisplayableException(int titleResId, String message)
	{
		super(message);
		this.titleResId = titleResId;
		this.message = message;
	}

	public void show(Context context)
	{
		String title = context.getResources().getString(titleResId);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_error);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.dlg_ok), new ExceptionDismissListener(this));
		builder.show();
	}

	public void showWithCallback(Context context, Boolean dismissOnly)
	{
		String title = context.getResources().getString(titleResId);

		// The context must implement DialogCallback, or this cast throws ClassCastException before
		// any dialog is shown.
		callback = (DialogCallback) context;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_error);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.dlg_ok), new ExceptionCallbackListener(this));
		builder.show();
	}
}
