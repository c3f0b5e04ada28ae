/*
 * Creates the question database off the UI thread after a fixed three-second pause. Back on the UI
 * thread, it dismisses the manager's spinner and either shows the failure with a callback or
 * writes verification and the Class 1 licence type, closes the database and reports setup complete
 * to ActivationManager.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.os.AsyncTask;

class CreateDatabaseTask extends AsyncTask<Context, Void, DisplayableException> {
	final ActivationManager owner;
	CreateDatabaseTask(ActivationManager owner) {
		this.owner = owner;
	}
	
	@Override
	protected DisplayableException doInBackground(Context... params) {

		// Pause to let spinner animate
		try {
			Thread.sleep(3000); 
		} catch (InterruptedException e) {
			// An interrupted pause is only logged, and creation still goes ahead.
			e.printStackTrace();
		}
		
		// Start creating database
        try {
				// A failure here is wrapped in the create-database message and returned as the
				// task result, so it is shown on the UI thread and not thrown from the worker.
				owner.database.openDatabase();
				owner.databaseReady = true;
        } catch (DisplayableException createDatabaseError) {
				owner.databaseReady = false;
				return new DisplayableException(R.string.err_CREATE_DATABASE_EXCEPTION, createDatabaseError.getMessage());
		}
		
		return null;
	}

 	// Database created
	protected void onCreateResult(DisplayableException result) {
		owner.progressDialog.dismiss();
		
		if(result != null) {
			result.showWithCallback(owner.context, true);
			return;
		}
		
		owner.databaseReady = owner.database.hasAccessLevel();
		
		// When the new database still has no access level, the spinner is dismissed but no alert,
		// verification or onSetupComplete follows.
		if (owner.databaseReady) {
			try {
				owner.database.writeVerification();
	            owner.database.setClassType(LicenceType.eLT_Class1);
			} catch (DisplayableException exception) {
				exception.showWithCallback(owner.context, true);
				return;
			}
			owner.database.close();
			
			owner.onSetupComplete();
		}
	}

	// Database creation completed
	@Override
	protected void onPostExecute(DisplayableException result) {
		onCreateResult(result);
	    super.onPostExecute(result);
	}
}
