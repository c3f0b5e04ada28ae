package com.solnovia.nztheorytest;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the advertised page, the app's own store page, when the advert button is clicked.
 */
class AdvertButtonListener implements View.OnClickListener
{
	final AdvertFragment fragment;

	AdvertButtonListener(AdvertFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + fragment.activity.getPackageName()));
		fragment.activity.startActivity(intent);
	}
}
