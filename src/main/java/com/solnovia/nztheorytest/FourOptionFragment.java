/*
 * Shows one four-option question and lets the user answer it. onCreateView reads the question row
 * for the id in the arguments, fills the text and option boxes, and restores the marks of any
 * stored user answer. It also starts a QuestionImageTask that fills questionImage later on the UI
 * thread. Each option box gets its own listener holding this fragment; a click clears the marks,
 * marks the chosen box and calls recordAnswer, which writes to the database and may move the
 * activity on. The fields set in onCreateView are read by the listeners and the image task, so
 * they must be set before any click or task result arrives.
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

// UI Fragment for question with four options
public class FourOptionFragment extends Fragment {

    // questionId
    long questionId;

    // questions Activity
    ActivityQuestions questionsActivity;

    // background task
    AsyncTask imageTask;

    // database access functions
    QuestionDatabase database;

    // correct answers
    String correctAnswer;

    // widgets
    ImageView questionImage;
    /**
     * Shows the correct or incorrect picture for the latest answer; it is left unchanged when no
     * stored answer letter matches.
     */
    ImageView userResultImage;
    ViewOptionBox optionA;
    ViewOptionBox optionB;
    ViewOptionBox optionC;
    ViewOptionBox optionD;

    // reset option view display
    final void resetOptionTypes() {
        // Clears every box before a click marks one, so marks restored in onCreateView or left by
        // an earlier click do not stay beside the new choice.
        optionA.setOptionType(OptionType.eOPT_None);
        optionB.setOptionType(OptionType.eOPT_None);
        optionC.setOptionType(OptionType.eOPT_None);
        optionD.setOptionType(OptionType.eOPT_None);
    }

    // record answer made by user
    final void recordAnswer(String option, AnswerResult eResult) {

        // If any of the four calls throws DisplayableException, the calls after it are skipped and
        // the error is shown. The auto-advance check below still runs afterwards.
        try {

            // record user answer
            database.recordAnswer(questionId, eResult, option);

            // update question results
            database.updateQuestionTypeResults();
            // The activity calls run only after the answer and the type results were written
            // without throwing.
            questionsActivity.resetProgress();
            questionsActivity.saveCurrentPage();

        } catch (DisplayableException e) {
            // custom exception
            e.show(getActivity());
        }

        // move to the next question ?
        if ((eResult == AnswerResult.eRT_Correct) && (AppConfig.autoMoveNext))
            questionsActivity.goToNextPage();
    }

    // called by the android system when it's creating the user interface
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(
                R.layout.fragment_option_large,
                container, false);

        // The cast requires the host to be ActivityQuestions; its database object is reused by the
        // listeners and the image task through this fragment.
        questionsActivity = (ActivityQuestions) getActivity();
        database = questionsActivity.database;

        // Sets the default handler for uncaught exceptions on every thread of the process, and
        // replaces it each time a view is created.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(questionsActivity));

        // image widgets
        questionImage = (ImageView) view.findViewById(R.id.imgQuestionImage);
        // Resource id 0 clears the image, so nothing shows until the background task supplies a
        // bitmap or a placeholder.
        questionImage.setImageResource(0);

        // question description
        TextView questionDescription = (TextView) view.findViewById(R.id.txtQuestionDescription);
        questionDescription.setText("");

        // image containing user results
        userResultImage = (ImageView) view.findViewById(R.id.imgUserResult);

        // option widgets
        optionA = (ViewOptionBox) view.findViewById(R.id.optAnswerA);
        optionB = (ViewOptionBox) view.findViewById(R.id.optAnswerB);
        optionC = (ViewOptionBox) view.findViewById(R.id.optAnswerC);
        optionD = (ViewOptionBox) view.findViewById(R.id.optAnswerD);

        // Each listener keeps a reference to this fragment and reads correctAnswer and the option
        // boxes from it at click time.
        optionA.setOnClickListener(new OptionAClickListener(this));
        optionB.setOnClickListener(new OptionBClickListener(this));
        optionC.setOnClickListener(new OptionCClickListener(this));
        optionD.setOnClickListener(new OptionDClickListener(this));

        // get parameters from the application
        Bundle args = getArguments();

        // Without arguments questionId stays 0, no question is read, no image task starts and
        // correctAnswer stays null.
        if (args != null) {

            // get the question id
            questionId = args.getLong("pkQuestion");
            Cursor c = null;

            try {
                // read question data
                c = database.getQuestion(questionId);
            } catch (DisplayableException e) {
                // show exception to user
                e.show(questionsActivity);
            }

            // c stays null when getQuestion threw, and the view is then returned with empty text
            // and unnamed options.
            if (c != null) {
                if (c.getCount() > 0) {

                    // load question image in the background
                    imageTask = new QuestionImageTask(this);

                    try {
                        // questionId is assigned before execute because the task reads
                        // fragment.questionId in the background. execute throws
                        // IllegalStateException for a task object that was already started, and
                        // that exception is shown as an error here.
                        imageTask.execute(new Context[]{getActivity()});
                    } catch (IllegalStateException e) {
                        // add error
                        new DisplayableException(R.string.err_unknown_exception,
                                e.getMessage()).show(getActivity());
                    }

                    // correctAnswer may hold more than one letter. Every check uses contains, so
                    // with "AC" both A and C count as correct.
                    correctAnswer = c.getString(c.getColumnIndex("Answer"));
                    String userAnswer = c.getString(c.getColumnIndex("UserAnswer"));

                    // answer hasn't been supplied, set it to empty string
                    // and prevent fault reading when parsing results later
                    if (userAnswer == null)
                        userAnswer = "";

                    // question result
                    int nResult = 0;
                    questionDescription.setText(c.getString(c.getColumnIndex("Question")));

                    String option = c.getString(c.getColumnIndex("AnswerA"));
                    optionA.setOptionName(option);

                    // Restores the marks of an earlier answer. nResult keeps the outcome of the
                    // last matching letter in A to D order: with stored answer "AB" and correct
                    // answer "A", A sets 1, then B sets 2, so the incorrect picture is shown.
                    if (userAnswer.contains("A")) {
                        if (correctAnswer.contains("A")) {
                            optionA.setOptionType(OptionType.eOPT_Correct);
                            nResult = 1;
                        } else {
                            optionA.setOptionType(OptionType.eOPT_Incorrect);
                            nResult = 2;
                        }
                    }

                    option = c.getString(c.getColumnIndex("AnswerB"));
                    optionB.setOptionName(option);

                    if (userAnswer.contains("B")) {
                        if (correctAnswer.contains("B")) {
                            optionB.setOptionType(OptionType.eOPT_Correct);
                            nResult = 1;
                        } else {
                            optionB.setOptionType(OptionType.eOPT_Incorrect);
                            nResult = 2;
                        }
                    }

                    option = c.getString(c.getColumnIndex("AnswerC"));
                    optionC.setOptionName(option);

                    if (userAnswer.contains("C")) {
                        if (correctAnswer.contains("C")) {
                            optionC.setOptionType(OptionType.eOPT_Correct);
                            nResult = 1;
                        } else {
                            optionC.setOptionType(OptionType.eOPT_Incorrect);
                            nResult = 2;
                        }
                    }

                    option = c.getString(c.getColumnIndex("AnswerD"));
                    optionD.setOptionName(option);

                    if (userAnswer.contains("D")) {
                        if (correctAnswer.contains("D")) {
                            optionD.setOptionType(OptionType.eOPT_Correct);
                            nResult = 1;
                        } else {
                            optionD.setOptionType(OptionType.eOPT_Incorrect);
                            nResult = 2;
                        }
                    }

                    // set question image based on user results
                    switch (nResult) {

                        // nResult 0, when the stored answer matched no letter, sets no result
                        // picture.
                        case 1:
                            userResultImage.setImageResource(R.drawable.img_answer_correct);
                            break;

                        case 2:
                            userResultImage.setImageResource(R.drawable.img_answer_incorrect);
                            break;

                    }

                }
                // Closed whether or not it had rows; the image task opens its own cursor.
                c.close();
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {

        // cancel(true) may interrupt the background query. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the task closes its cursor and does not set this fragment's
        // image.
        super.onDestroy();

        // cancel the background image loading task
        if ((imageTask != null) && (imageTask.isCancelled() != true))
            imageTask.cancel(true);
    }

}
