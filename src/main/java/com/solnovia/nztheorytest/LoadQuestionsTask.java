/*
 * Takes the path where the database already has an access level. It waits three seconds in the
 * background, then on the UI thread dismisses the spinner and writes verification. For newly
 * chosen questions it also resets progress and sets Class 1, then closes the database and reports
 * setup complete.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.os.AsyncTask;

class LoadQuestionsTask extends AsyncTask<Context, Void, DisplayableException> {
	final ActivationManager owner;
	LoadQuestionsTask(ActivationManager owner) {
		this.owner = owner;
	}
	
	@Override
	protected DisplayableException doInBackground(Context... params) {

		// Pause to let spinner animate
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	
		
		// Always returns null, so the result handler never sees an error from this step.
		return null;
	}

	// Questions loaded
	protected void onLoadResult(DisplayableException result) {
		owner.progressDialog.dismiss();
		try {
			owner.database.writeVerification();

			// startSetup sets successMessageId to nonzero only when the installed access level
			// differs from AppConfig.mode, so installed questions keep their progress.
			if(owner.successMessageId != 0) { // new questions - not already installed
                owner.database.resetAllProgress();
    			owner.database.setClassType(LicenceType.eLT_Class1);
			}
		} catch (DisplayableException exception) {
			exception.showWithCallback(owner.context, true);
			return;
		}
		owner.database.close();
		owner.onSetupComplete();
		super.onPostExecute(result);
	}

	// Question loading completed
	@Override
	protected void onPostExecute(DisplayableException result) {
		onLoadResult(result);
		
	}
	
}
