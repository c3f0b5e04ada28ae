/*
 * Handles any uncaught exception by opening ActivityError with the exception message as the
 * "error" extra, then killing its own process and exiting.
 */
package com.solnovia.nztheorytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private final Activity myContext;

	public CrashHandler(Activity context)
	{
		myContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception)
	{
		Intent intent = new Intent(myContext, ActivityError.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// getMessage may return null, giving a null extra.
		intent.putExtra("error", exception.getMessage());
		myContext.startActivity(intent);
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
