/*
 * Inflates the advert page and sets an AdvertButtonListener, given this fragment, on its one
 * button. The host is cast to ActivityQuestions, so this page only works inside that activity.
 */
package com.solnovia.nztheorytest;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class AdvertFragment extends Fragment
{
	Button gotoButton;
	ActivityQuestions activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_advert, container, false);

		activity = (ActivityQuestions) getActivity();

		gotoButton = (Button) rootView.findViewById(R.id.btnGotoDTE);
		gotoButton.setOnClickListener(new AdvertButtonListener(this));

		return rootView;
	}
}
