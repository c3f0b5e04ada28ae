/*
 * Reacts to callbacks from the start activity's service: two of them dismiss the purchase progress
 * dialog, then one reports an error and the other restores purchases.
 */
package com.solnovia.nztheorytest;

class ServiceCallback implements com.b.a.a.a.e {
	final ActivityStart activity;

	ServiceCallback(ActivityStart activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(int errorCode, Throwable e) {
		activity.purchaseProgress.dismiss();
		String res = AppConfig.billingErrorMessage(errorCode);
		// An empty message means no error dialog for this code, though the progress dialog is
		// already dismissed.
		if (res.equals("")) {
			return;
		}

		activity.showBillingError(errorCode, res);
	}

	@Override
	public void b() {
		activity.purchaseProgress.dismiss();
		activity.restorePurchases();
	}

	@Override
	public void a(String name, com.b.a.a.a.h info) {
	}

}
