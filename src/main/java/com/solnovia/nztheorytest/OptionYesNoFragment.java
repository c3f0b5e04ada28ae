/*
 * Shows a two-option question whose text, option labels, stored user answer and answer key come
 * from a database cursor, while its picture is loaded by a background task. On first display the
 * stored answer is replayed onto the options and result image. Later taps go through the two
 * option listeners, which call resetOptions and then submitAnswer. Destroying the fragment cancels
 * the image task.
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

public class OptionYesNoFragment extends Fragment
{

    /**
     * Returns both options to the unanswered look so an earlier marking never lingers beside the
     * new one.
     */
    final void resetOptions()
    {
        optionA.setOptionType(OptionType.eOPT_None);
        optionB.setOptionType(OptionType.eOPT_None);
    }

    /**
     * Saves the choice, then refreshes per-type results, progress and the saved page in that
     * order; a DisplayableException from any step is shown and skips the steps after it.
     */
    final void submitAnswer(String userAnswer, AnswerResult result)
    {
        try
        {
            database.recordAnswer(questionId, result, userAnswer);
            database.updateQuestionTypeResults();
            activity.resetProgress();
            activity.saveCurrentPage();
        }
        catch (DisplayableException ex)
        {
            ex.show(getActivity());
        }

        // Runs whether or not saving succeeded; only a correct answer with the auto-advance
        // preference on moves to the next page.
        if (result == AnswerResult.eRT_Correct && AppConfig.autoMoveNext)
        {
            activity.goToNextPage();
        }
    }

    ActivityQuestions activity;
    QuestionDatabase database;
    long questionId;
    /**
     * Answer key text; options are matched by substring, so a key containing both letters would
     * mark either choice correct.
     */
    String correctAnswer;
    /**
     * Kept so onDestroy can cancel the image load.
     */
    AsyncTask loadTask;
    ImageView questionImage;
    ImageView resultImage;
    ViewOptionBox optionA;
    ViewOptionBox optionB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_option_yesno, container, false);

        activity = (ActivityQuestions) getActivity();
        database = activity.database;

        // Initialize an exception handler for this activity:
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(activity));

        // Connect all the controls:
        questionImage = (ImageView) view.findViewById(R.id.imgQuestionImage);
        // Cleared until the image task supplies a picture or placeholder.
        questionImage.setImageResource(0);

        TextView questionDescription = (TextView) view.findViewById(R.id.txtQuestionDescription);
        questionDescription.setText("");

        resultImage = (ImageView) view.findViewById(R.id.imgUserResult);

        optionA = (ViewOptionBox) view.findViewById(R.id.optAnswerA);
        optionB = (ViewOptionBox) view.findViewById(R.id.optAnswerB);
        optionA.setOnClickListener(new OptionYesNoAClickListener(this));
        optionB.setOnClickListener(new OptionYesNoBClickListener(this));

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Must be set before the image task starts, since the task reads questionId from this
            // fragment.
            questionId = arguments.getLong("pkQuestion");
            Cursor questionsCursor = null;

            try
            {
                questionsCursor = database.getQuestion(questionId);
            }
            catch (DisplayableException ex)
            {
                ex.show(activity);
            }

            if (questionsCursor != null)
            {
                if (questionsCursor.getCount() > 0)
                {
                    loadTask = new OptionYesNoImageTask(this);
                    try
                    {
                        // The activity is passed as the task's context argument; starting a task
                        // that already ran throws IllegalStateException, which is reported here.
                        loadTask.execute(new Context[] { getActivity() });
                    }
                    catch (IllegalStateException ex)
                    {
                        new DisplayableException(R.string.err_unknown_exception, ex.getMessage())
                            .show(getActivity());
                    }

                    correctAnswer = questionsCursor.getString(questionsCursor.getColumnIndex("Answer"));

                    String answer = questionsCursor.getString(questionsCursor.getColumnIndex("UserAnswer"));
                    // A question never answered has no stored answer; treating it as empty leaves
                    // both options unmarked.
                    if (answer == null)
                    {
                        answer = "";
                    }

                    questionDescription.setText(questionsCursor.getString(questionsCursor.getColumnIndex("Question")));

                    // 0 means unanswered, 1 correct, 2 incorrect; B is checked after A, so if the
                    // stored answer holds both letters B's outcome decides the image. Example:
                    // stored "B" with key "A" gives result 2 and the incorrect image.
                    int result = 0;

                    String answerA = questionsCursor.getString(questionsCursor.getColumnIndex("AnswerA"));
                    optionA.setOptionName(answerA);
                    if (answer.contains("A"))
                    {
                        if (correctAnswer.contains("A"))
                        {
                            result = 1;
                            optionA.setOptionType(OptionType.eOPT_Correct);
                        }
                        else
                        {
                            result = 2;
                            optionA.setOptionType(OptionType.eOPT_Incorrect);
                        }
                    }

                    String answerB = questionsCursor.getString(questionsCursor.getColumnIndex("AnswerB"));
                    optionB.setOptionName(answerB);
                    if (answer.contains("B"))
                    {
                        if (correctAnswer.contains("B"))
                        {
                            result = 1;
                            optionB.setOptionType(OptionType.eOPT_Correct);
                        }
                        else
                        {
                            result = 2;
                            optionB.setOptionType(OptionType.eOPT_Incorrect);
                        }
                    }

                    switch (result)
                    {
                        case 1:
                            resultImage.setImageResource(R.drawable.img_answer_correct);
                            break;
                        case 2:
                            resultImage.setImageResource(R.drawable.img_answer_incorrect);
                            break;
                        default:
                            break;
                    }
                }
                // Closed whether or not it had rows; the image task queries its own cursor.
                questionsCursor.close();
            }
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the task closes
        // its cursor without touching this fragment's views.
        if (loadTask != null && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
        }
    }
}
