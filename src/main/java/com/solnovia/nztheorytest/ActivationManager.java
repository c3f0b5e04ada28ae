package com.solnovia.nztheorytest;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Runs question setup: checks the database, shows progress, runs a create or load task, then
 * reports success to the context through BooleanCallback.
 */
public class ActivationManager {
	
	final Context				context;
	private final Activity		activity;
	private BooleanCallback		callback;
	
	// Objects
	QuestionDatabase				database				= null;
	public StartMode			action					= StartMode.eAA_NONE;

	// State vars
	Boolean						databaseReady;
	ProgressDialog				progressDialog;
    int							successMessageId;
	
	// Private vars
	private Boolean				finishAfterAlert		= false;
	
	//
	// Boilerplate
	//
	
	public ActivationManager (Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		// The context must implement BooleanCallback, or this cast throws ClassCastException.
		callback = (BooleanCallback) context;
	}
	
	/*
	 * Alert dialogs
	 */
	
	private void showAlert(int resource, CharSequence title, CharSequence message, Boolean finish) {
		// Kept so the OK or cancel handler knows whether to report success after this alert.
		finishAfterAlert = finish;
		
		Dialog alert = new Dialog(context,  android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        alert.setContentView(R.layout.dialog_alert);
		 
		// Apply content
		ImageView imageView = ((ImageView) alert.findViewById(R.id.imgADIcon));
		imageView.setImageResource(resource);

		TextView titleText = (TextView) alert.findViewById(R.id.txtADTitle);
        titleText.setText(title);

        TextView messageText = (TextView) alert.findViewById(R.id.txtADMessage);
        messageText.setText(message);

		// Setup click listener for button
        Button okButton = (Button) alert.findViewById(R.id.btnADClearOk);
		okButton.setOnClickListener(new AlertOkListener(this, alert));
		
		// Setup cancel listener
		alert.setOnCancelListener(new DialogCancelListener(this, alert));
		
		// Show dialog
		if (!activity.isFinishing()) {
	        // Showing is skipped while the activity is finishing.
	        alert.show();
		}
	}
	
	// Alert dismissed listener to tidy up activity
	final void onAlertDismissed() {
		// Reports success only when the last alert asked for it. Error alerts just close.
		if(finishAfterAlert) {
			callback.onResult(true);
		}
	}
	
	/*
	 * Database/purchase handlers
	 */
	
	// If device has enough space return true, else display alert and return false
	public Boolean checkFreeSpace() {
		// Below 20 MB free, shows an alert and returns false. This method never starts setup
		// itself.
		Boolean result = true;
		// check available space before starting
		if(AppConfig.freeDiskSpaceMb() < 20L) {
			// low on space
    		String title = context.getString(R.string.dlg_title_available_space);
    		String message = context.getString(R.string.dlg_no_available_space);
			showAlert(R.drawable.ic_error, title, message, false);
			result = false;
		}
		
		return result;
	}
	
	public void startSetup() {
		// Reset before the check, so a thrown SQLiteException leaves it false.
		databaseReady = false;
		database = new QuestionDatabase(context);
		
    	try {
			databaseReady = database.hasAccessLevel();
    	} catch (SQLiteException error) {
    		DisplayableException displayable =
    				new DisplayableException(R.string.err_ACTIVITY_ACTIVATE, error.getMessage());
    		displayable.showWithCallback(context, true);
    		return;
    	}
    	
    	// Setup & show dialog
       	progressDialog = new ProgressDialog(context);
		// Content that is already installed and matches the mode gets successMessageId 0, so no
		// final alert. A download gets a success alert id. If no branch matches, the message stays
		// unset and the id keeps its earlier value.
		if(database.loadAccessLevel() == RunMode.eRT_Live && AppConfig.mode == GameMode.eGM_LIVE) {
			// Live questions are already installed
			progressDialog.setMessage(context.getString(R.string.dlg_setting_up_all_questions));
			successMessageId = 0; // don't display additional alert
		} else if (database.loadAccessLevel() == RunMode.eRT_Demo && AppConfig.mode == GameMode.eGM_DEMO) {
			// Demo questions are installed and will start demo
			progressDialog.setMessage(context.getString(R.string.dlg_setting_up_sample_questions));
			successMessageId = 0; // don't display additional alert
		} else if (AppConfig.mode == GameMode.eGM_LIVE) {
			// Download progress message for purchased live questions
			progressDialog.setMessage(context.getString(R.string.dlg_loadingLive));
			successMessageId = R.string.dlg_download_full_success_msg;
		} else if (AppConfig.mode == GameMode.eGM_DEMO) {
			// Download progress message for demo questions
			progressDialog.setMessage(context.getString(R.string.dlg_loadingDemo));
			successMessageId = R.string.dlg_download_demo_success_msg;
		}
		// Progress dialog settings updates
		progressDialog.setIndeterminate( false );
		progressDialog.setIndeterminateDrawable(
				android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.shp_progress_dialog));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setInverseBackgroundForced(true);
		
		if (!activity.isFinishing()) {
			// don't display while the activity is closing
			progressDialog.show();
		}
		
		// A missing database goes through CreateDatabaseTask and an existing one through
		// LoadQuestionsTask. Both call onSetupComplete on success.
		if(!databaseReady) {
			// Create the Database
		    new CreateDatabaseTask(this).execute(context);
		} else {
			// Load/Install new questions
			new LoadQuestionsTask(this).execute(context);
		}
	}

	// Perform tidy up and callback success to activity
	protected void onSetupComplete() {
		
		// With action eAA_NONE, completion is never reported.
		if(action != StartMode.eAA_NONE) {
			// successful live question purchase or demo start
			if(successMessageId != 0) {
				// Setup success message
	    		String title = context.getString(R.string.dlg_download_success);
	    		String message = context.getString(successMessageId);
	    		showAlert(R.drawable.ic_confirm, title, message, true);
	    		
			} else {
	    		// no success message to display
	    		finishAfterAlert = true;
	    		// finishAfterAlert was just set, so this reports success at once with no alert.
	    		onAlertDismissed();
			}
		}
	}
}
