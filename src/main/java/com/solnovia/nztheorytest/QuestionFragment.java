/*
 * Shows one multiple-choice question with options A to D, read from the host activity's database
 * by the "pk_Question" argument, and restores any earlier answer and result. Answers are strings
 * of letters such as "AC": correctAnswers comes from the row and userAnswers holds the picks.
 * checkAnswers compares the two and sets each option's mark and the result image. recordAnswer
 * then saves the outcome and may go to the next page.
 */
package com.solnovia.nztheorytest;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class QuestionFragment extends Fragment
{
	QuestionDatabase database;
	ActivityQuestions activity;

	long pkQuestion;

	ViewCheckBox checkA, checkB, checkC, checkD;
	/**
	 * userAnswers becomes an empty string when the stored value is null.
	 */
	String correctAnswers;
	String userAnswers;

	ImageView questionImage;
	private ImageView resultImage;
	AsyncTask loadTask;

	/**
	 * Marks userAnswers against correctAnswers in three cases. If every correct letter was picked,
	 * the answer is correct and extra picks are dropped; for example, correct "B" and user "AB"
	 * become correct with user "B". Otherwise, a wrong pick makes it incorrect. Otherwise the pick
	 * is partial, as with correct "BD" and user "B", and the result is unknown.
	 */
	final void checkAnswers()
	{
		// bAns starts true and turns false if any correct letter is missing from userAnswers.
		boolean bAns = (correctAnswers.contains("A") && !userAnswers.contains("A")) ? false : true;
		bAns = (correctAnswers.contains("B") && !userAnswers.contains("B")) ? false : bAns;
		bAns = (correctAnswers.contains("C") && !userAnswers.contains("C")) ? false : bAns;
		bAns = (correctAnswers.contains("D") && !userAnswers.contains("D")) ? false : bAns;

		// Every non-correct option is reset to none, so only correct letters remain in userAnswers
		// when it is recorded.
		if (bAns)
		{
			if (!correctAnswers.contains("A"))
			{
				checkA.setCheckedType(CheckBoxState.eCBT_None);
				if (userAnswers.contains("A"))
					userAnswers = userAnswers.replace("A", "");
			}
			if (!correctAnswers.contains("B"))
			{
				checkB.setCheckedType(CheckBoxState.eCBT_None);
				if (userAnswers.contains("B"))
					userAnswers = userAnswers.replace("B", "");
			}
			if (!correctAnswers.contains("C"))
			{
				checkC.setCheckedType(CheckBoxState.eCBT_None);
				if (userAnswers.contains("C"))
					userAnswers = userAnswers.replace("C", "");
			}
			if (!correctAnswers.contains("D"))
			{
				checkD.setCheckedType(CheckBoxState.eCBT_None);
				if (userAnswers.contains("D"))
					userAnswers = userAnswers.replace("D", "");
			}

			resultImage.setImageResource(R.drawable.img_answer_correct);
			recordAnswer(AnswerResult.eRT_Correct);
		}
		else
		{
			// bAns is now true when at least one picked letter is not a correct one.
			bAns = (!correctAnswers.contains("A") && userAnswers.contains("A")) ? true : false;
			bAns = (!correctAnswers.contains("B") && userAnswers.contains("B")) ? true : bAns;
			bAns = (!correctAnswers.contains("C") && userAnswers.contains("C")) ? true : bAns;
			bAns = (!correctAnswers.contains("D") && userAnswers.contains("D")) ? true : bAns;

			if (bAns)
			{
				if (!userAnswers.contains("A")) checkA.setCheckedType(CheckBoxState.eCBT_None);
				if (!userAnswers.contains("B")) checkB.setCheckedType(CheckBoxState.eCBT_None);
				if (!userAnswers.contains("C")) checkC.setCheckedType(CheckBoxState.eCBT_None);
				if (!userAnswers.contains("D")) checkD.setCheckedType(CheckBoxState.eCBT_None);

				resultImage.setImageResource(R.drawable.img_answer_incorrect);
				recordAnswer(AnswerResult.eRT_Incorrect);
			}
			else
			{
				// A partial pick: the options not picked are shown as unknown.
				if (!userAnswers.contains("A")) checkA.setCheckedType(CheckBoxState.eCBT_Unknown);
				if (!userAnswers.contains("B")) checkB.setCheckedType(CheckBoxState.eCBT_Unknown);
				if (!userAnswers.contains("C")) checkC.setCheckedType(CheckBoxState.eCBT_Unknown);
				if (!userAnswers.contains("D")) checkD.setCheckedType(CheckBoxState.eCBT_Unknown);

				resultImage.setImageResource(R.drawable.img_answer_unknown);
				recordAnswer(AnswerResult.eRT_Unknown);
			}
		}
	}

	/**
	 * Saves the result and userAnswers for this question, calls updateQuestionTypeResults, resets
	 * the activity's progress and saves the current page, in that order. On a DisplayableException
	 * the error is shown and the method returns early, so it never moves on. A correct answer goes
	 * to the next page only when AppConfig.autoMoveNext is set.
	 */
	private void recordAnswer(AnswerResult result)
	{
		try
		{
			database.recordAnswer(pkQuestion, result, userAnswers);
			database.updateQuestionTypeResults();
			activity.resetProgress();

			// Save current page
			activity.saveCurrentPage();
		}
		catch (DisplayableException e)
		{
			e.show(getActivity());
			return;
		}

		if (result == AnswerResult.eRT_Correct && AppConfig.autoMoveNext)
			activity.goToNextPage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_check, container, false);

		activity = (ActivityQuestions) getActivity();
		database = activity.database;
		// Sets CrashHandler, tied to this host activity, as the default handler for all threads
		// each time a view is created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(activity));

		questionImage = (ImageView) rootView.findViewById(R.id.imgQuestionImage);
		questionImage.setImageResource(0);
		TextView txtQuestion = (TextView) rootView.findViewById(R.id.txtQuestionDescription);
		txtQuestion.setText("");
		resultImage = (ImageView) rootView.findViewById(R.id.imgUserResult);

		checkA = (ViewCheckBox) rootView.findViewById(R.id.chkAnswerA);
		checkB = (ViewCheckBox) rootView.findViewById(R.id.chkAnswerB);
		checkC = (ViewCheckBox) rootView.findViewById(R.id.chkAnswerC);
		checkD = (ViewCheckBox) rootView.findViewById(R.id.chkAnswerD);

		checkA.setOnClickListener(new ToggleOptionAListener(this));
		checkB.setOnClickListener(new ToggleOptionBListener(this));
		checkC.setOnClickListener(new ToggleOptionCListener(this));
		checkD.setOnClickListener(new ToggleOptionDListener(this));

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
					loadTask = new MultiImageLoadTask(this);
					try
					{
						// execute throws IllegalStateException if this task was already run; that
						// is shown as an error dialog.
						loadTask.execute(new Context[]{getActivity()});
					}
					catch (IllegalStateException e)
					{
						DisplayableException de = new DisplayableException(R.string.err_unknown_exception, e.getMessage());
						de.show(getActivity());
					}

					correctAnswers = cursor.getString(cursor.getColumnIndex("Answer"));
					userAnswers = cursor.getString(cursor.getColumnIndex("UserAnswer"));
					// An unanswered question has a null UserAnswer; the empty string keeps the
					// contains checks below from throwing.
					if (userAnswers == null) userAnswers = "";
					int iResult = cursor.getInt(cursor.getColumnIndex("Result"));
					txtQuestion.setText(cursor.getString(cursor.getColumnIndex("Question")));

					// Display Answers =========================

					boolean bDone = false;

					// Each option shows its text. If its letter is in userAnswers, it is checked
					// and marked correct or incorrect, and bDone records that something was
					// picked.
					String sAnswerA = cursor.getString(cursor.getColumnIndex("AnswerA"));
					checkA.setCheckedName(sAnswerA);
					if (userAnswers.contains("A"))
					{
						bDone = true;
						checkA.check();
						if (correctAnswers.contains("A"))
							checkA.setCheckedType(CheckBoxState.eCBT_Correct);
						else
							checkA.setCheckedType(CheckBoxState.eCBT_Incorrect);
					}

					String sAnswerB = cursor.getString(cursor.getColumnIndex("AnswerB"));
					checkB.setCheckedName(sAnswerB);
					if (userAnswers.contains("B"))
					{
						bDone = true;
						checkB.check();
						if (correctAnswers.contains("B"))
							checkB.setCheckedType(CheckBoxState.eCBT_Correct);
						else
							checkB.setCheckedType(CheckBoxState.eCBT_Incorrect);
					}

					String sAnswerC = cursor.getString(cursor.getColumnIndex("AnswerC"));
					checkC.setCheckedName(sAnswerC);
					if (userAnswers.contains("C"))
					{
						bDone = true;
						checkC.check();
						if (correctAnswers.contains("C"))
							checkC.setCheckedType(CheckBoxState.eCBT_Correct);
						else
							checkC.setCheckedType(CheckBoxState.eCBT_Incorrect);
					}

					String sAnswerD = cursor.getString(cursor.getColumnIndex("AnswerD"));
					checkD.setCheckedName(sAnswerD);
					if (userAnswers.contains("D"))
					{
						bDone = true;
						checkD.check();
						if (correctAnswers.contains("D"))
							checkD.setCheckedType(CheckBoxState.eCBT_Correct);
						else
							checkD.setCheckedType(CheckBoxState.eCBT_Incorrect);
					}

					// Display results ===========================

					switch (iResult)
					{
						// Result 0 with picks restores the partial state from checkAnswers: the
						// options not picked are unknown and the unknown image shows. With no
						// picks, nothing is marked.
						case 0:
							if (bDone)
							{
								if (!userAnswers.contains("A")) checkA.setCheckedType(CheckBoxState.eCBT_Unknown);
								if (!userAnswers.contains("B")) checkB.setCheckedType(CheckBoxState.eCBT_Unknown);
								if (!userAnswers.contains("C")) checkC.setCheckedType(CheckBoxState.eCBT_Unknown);
								if (!userAnswers.contains("D")) checkD.setCheckedType(CheckBoxState.eCBT_Unknown);

								resultImage.setImageResource(R.drawable.img_answer_unknown);
							}
							break;
						// Results 1 and 2 only set the image, since the picked options were marked
						// above.
						case 1:
							resultImage.setImageResource(R.drawable.img_answer_correct);
							break;
						case 2:
							resultImage.setImageResource(R.drawable.img_answer_incorrect);
							break;
					}
				}

				cursor.close();
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels the image task with interruption unless it was already cancelled, so it does not
		// keep running after the fragment is destroyed.
		if (loadTask != null && !loadTask.isCancelled())
		{
			loadTask.cancel(true);
		}
	}
}
