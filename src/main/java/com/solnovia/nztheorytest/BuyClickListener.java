/*
 * Forwards a click on the buy button to the owning BuyFragment, which calls the activity's
 * launchBuy.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class BuyClickListener implements View.OnClickListener
{
	final BuyFragment fragment;

	BuyClickListener(BuyFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onClick(View v)
	{
		fragment.onBuyClicked();
	}
}
