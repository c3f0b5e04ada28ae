/*
 * Shows the purchase page. Its buy button hands off to the host's launchBuy, and below it the
 * question text of the row named by the "pk_Question" argument is rendered as HTML. The host must
 * be ActivityQuestions, whose database is read once in onCreateView; a read error is shown as a
 * dialog and the page still appears.
 */
package com.solnovia.nztheorytest;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class BuyFragment extends Fragment
{
	ActivityQuestions activity;

	long pkQuestion;

	final void onBuyClicked()
	{
		activity.launchBuy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_buy, container, false);

		activity = (ActivityQuestions) getActivity();
		QuestionDatabase database = activity.database;

		Button btnBuy = (Button) rootView.findViewById(R.id.btnBigBuy);
		btnBuy.setOnClickListener(new BuyClickListener(this));

		TextView txtDemoDetails = (TextView) rootView.findViewById(R.id.txtDemoDetails);
		// Cleared first so the text stays empty when there are no arguments, the read fails or the
		// row is missing.
		txtDemoDetails.setText("");

		Bundle b = getArguments();
		if (b != null)
		{
			pkQuestion = b.getLong("pk_Question");

			Cursor cursor = null;

			try
			{
				cursor = database.getQuestion(pkQuestion);
			}
			catch (DisplayableException e)
			{
				e.show(activity);
			}

			if (cursor != null)
			{
				if (cursor.getCount() > 0)
				{
					String sDetail = cursor.getString(cursor.getColumnIndex("Question"));
					txtDemoDetails.setText(Html.fromHtml(sDetail));
				}

				cursor.close();
			}
		}

		return rootView;
	}
}
