package com.solnovia.nztheorytest;

import com.b.a.a.a.e;
import com.b.a.a.a.h;

/**
 * Billing callbacks for the buy screen. A successful purchase switches the app to live mode and
 * starts question setup.
 */
class BuyCallback implements e {
	final ActivityBuy		activity;
	
	BuyCallback(ActivityBuy parent) {
		activity = parent;
	}
	
	/**
	 * The mode must be set before startSetup, which picks its messages from AppConfig.mode.
	 */
	@Override
	public void a(String productId, h details) {

		// update config
		AppConfig.mode = GameMode.eGM_LIVE;
		
		// start setting up live questions
		activity.activationManager.action = StartMode.eAA_START_LIVE;
		activity.activationManager.startSetup();
	}

	@Override
	public void a(int errorCode, Throwable error) {
		
		// An empty message means no error is shown and the buy buttons stay enabled.
		String result = AppConfig.billingErrorMessage(errorCode);
		
		// check if an error occurred
		if(!result.equals("")) {
			// disable purchase buttons
			activity.btnBigBuy.setText(R.string.activate_btnBigBuy_error);
			activity.btnBuy.setText(R.string.activate_btnBuy_error);
			activity.btnBigBuy.setEnabled(false);
			activity.btnBuy.setEnabled(false);
			// alert user to problem
			activity.showBillingError(errorCode, result);
		}
	};

	@Override
	public void a() {
	}

	/**
	 * Marks billing ready and puts back the normal labels, replacing any error labels.
	 */
	@Override
	public void b() {
		// flag billing as ready
		activity.billingReady = true;
		// restore purchase button labels
		activity.btnBigBuy.setText(R.string.activate_btnBigBuy);
		activity.btnBuy.setText(R.string.activate_btnBuy);
	}
}
