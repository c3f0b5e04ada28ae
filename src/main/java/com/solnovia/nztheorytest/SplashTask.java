/*
 * Waits a fixed time off the UI thread, then starts billing setup in the start activity on the UI
 * thread. No result is ever produced, so onPostExecute always receives null, and an interrupted
 * wait only ends the delay early.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.os.AsyncTask;

class SplashTask extends AsyncTask<Context, Void, DisplayableException> {
	final ActivityStart activity;

	SplashTask(ActivityStart activity) {
		this.activity = activity;
	}

	// Keeps the splash screen up for three seconds.
	@Override
	protected DisplayableException doInBackground(final Context... params) {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(DisplayableException result) {
		super.onPostExecute(result);
		activity.initBilling();

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
