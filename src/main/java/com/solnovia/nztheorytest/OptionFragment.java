/*
 * Shows one multiple-choice question with four option boxes and lets the user pick an answer.
 * onCreateView reads the question row for the "pkQuestion" argument, fills in the text and
 * options, restores the marks of any earlier answer and starts a QuestionImageLoadTask for the
 * picture. The package-visible fields are shared state. The four answer click listeners call
 * resetOptions and recordAnswer and read correctAnswers, while the image task reads database,
 * questionId and questionImage. onDestroy cancels the image task so its cursor gets closed.
 */
package com.solnovia.nztheorytest;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class OptionFragment extends Fragment {

    ActivityQuestions activity;
    QuestionDatabase database;
    long questionId;
    ImageView questionImage;
    ImageView resultImage;
    /**
     * Letters of every correct option, e.g. "AC"; it is tested with contains, so order does not
     * matter. Set only once a question row is found.
     */
    String correctAnswers;
    AsyncTask imageTask;
    ViewOptionBox optionA;
    ViewOptionBox optionB;
    ViewOptionBox optionC;
    ViewOptionBox optionD;

    /**
     * Clears marks left by earlier picks, including ones restored from a saved answer.
     */
    final void resetOptions(){

        this.optionA.setOptionType(OptionType.eOPT_None);
        this.optionB.setOptionType(OptionType.eOPT_None);
        this.optionC.setOptionType(OptionType.eOPT_None);
        this.optionD.setOptionType(OptionType.eOPT_None);
    }

    /**
     * Stores the pick, then refreshes per-type results, progress and the saved page, in that
     * order. A failure in any step shows the error and skips the rest. The page still advances
     * after a correct pick when autoMoveNext is on, even if saving failed.
     */
    final void recordAnswer(String answerType, AnswerResult result){

        try {

            this.database.recordAnswer(questionId, result, answerType);
            this.database.updateQuestionTypeResults();
            this.activity.resetProgress();
            this.activity.saveCurrentPage();

        }catch (DisplayableException e){
            e.show(this.getActivity());
        }

        //automatically move to next question
        if (result == AnswerResult.eRT_Correct){

            if (AppConfig.autoMoveNext)
                this.activity.goToNextPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater container, ViewGroup parent, Bundle savedInstanceState) {

        View v = container.inflate(R.layout.fragment_option, parent, false);

        this.activity = (ActivityQuestions) this.getActivity();
        this.database =  this.activity.database;
        // Installs a process-wide handler for uncaught exceptions; each view creation replaces it
        // with one tied to the current activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.activity));
        this.questionImage = (ImageView) v.findViewById(R.id.imgQuestionImage);

        TextView description = (TextView) v.findViewById(R.id.txtQuestionDescription);
        description.setText("");

        this.resultImage = (ImageView) v.findViewById(R.id.imgUserResult);
        this.optionA = (ViewOptionBox) v.findViewById(R.id.optAnswerA);
        this.optionB = (ViewOptionBox) v.findViewById(R.id.optAnswerB);
        this.optionC = (ViewOptionBox) v.findViewById(R.id.optAnswerC);
        this.optionD = (ViewOptionBox) v.findViewById(R.id.optAnswerD);

        this.optionA.setOnClickListener(new AnswerAClickListener(this));
        this.optionB.setOnClickListener(new AnswerBClickListener(this));
        this.optionC.setOnClickListener(new AnswerCClickListener(this));
        this.optionD.setOnClickListener(new AnswerDClickListener(this));

        Bundle data = this.getArguments();
        // Without arguments the view is returned with an empty description and no question loaded.
        if (data != null) {
            this.questionId = data.getLong("pkQuestion");

            Cursor question = null;
            try {

                // A load error is shown and question stays null, so the rest of the setup is
                // skipped.
                question = database.getQuestion(this.questionId);

            }catch (DisplayableException e){
                e.show(activity);
            }

            if (question != null) {

                if (question.getCount() > 0) {

                    // questionId and database are already set, and the task reads both on its
                    // worker thread.
                    this.imageTask = new QuestionImageLoadTask(this);

                    try {

                        // execute throws IllegalStateException if the task was already started;
                        // that is shown as an error and setup continues.
                        this.imageTask.execute(new Context[]{this.getActivity()});


                    }catch (IllegalStateException e){

                        new DisplayableException(R.string.err_unknown_exception, e.getMessage()).show(this.getActivity());
                    }

                    this.correctAnswers = question.getString(question.getColumnIndex("Answer"));
                    String userAnswer = question.getString(question.getColumnIndex("UserAnswer"));
                    // Null means never answered; an empty string makes every contains check below
                    // false.
                    if (userAnswer == null)
                        userAnswer = "";

                    int result = question.getInt(question.getColumnIndex("Result"));

                    description.setText(question.getString(question.getColumnIndex("Question")));

                    String answerName = question.getString(question.getColumnIndex("AnswerA"));
                    this.optionA.setOptionName(answerName);
                    // Only letters the user picked are marked. For example, saved answer "B" with
                    // correct answers "A" marks B incorrect and leaves A unmarked.
                    if (userAnswer.contains("A")){

                        if (this.correctAnswers.contains("A"))
                            this.optionA.setOptionType(OptionType.eOPT_Correct);
                        else
                            this.optionA.setOptionType(OptionType.eOPT_Incorrect);
                    }

                    answerName = question.getString(question.getColumnIndex("AnswerB"));
                    this.optionB.setOptionName(answerName);
                    if (userAnswer.contains("B")){

                        if (this.correctAnswers.contains("B"))
                            this.optionB.setOptionType(OptionType.eOPT_Correct);
                        else
                            this.optionB.setOptionType(OptionType.eOPT_Incorrect);
                    }

                    answerName = question.getString(question.getColumnIndex("AnswerC"));
                    this.optionC.setOptionName(answerName);
                    if (userAnswer.contains("C")){

                        if (this.correctAnswers.contains("C"))
                            this.optionC.setOptionType(OptionType.eOPT_Correct);
                        else
                            this.optionC.setOptionType(OptionType.eOPT_Incorrect);
                    }

                    answerName = question.getString(question.getColumnIndex("AnswerD"));
                    this.optionD.setOptionName(answerName);
                    if (userAnswer.contains("D")){

                        if (this.correctAnswers.contains("D"))
                            this.optionD.setOptionType(OptionType.eOPT_Correct);
                        else
                            this.optionD.setOptionType(OptionType.eOPT_Incorrect);
                    }

                    // Result 1 shows the correct icon and 2 the incorrect one; any other value
                    // leaves the icon unset.
                    switch (result) {

                        case 1:
                            this.resultImage.setImageResource(R.drawable.img_answer_correct);
                            break;
                        case 2:
                            this.resultImage.setImageResource(R.drawable.img_answer_incorrect);
                            break;
                        default:
                            break;
                    }
                }

                // All needed values were read out above, so the cursor can be closed here.
                question.close();
            }
        }

        return v;
    }

    @Override
    public void onDestroy(){

        super.onDestroy();

        if (this.imageTask != null) {
            // cancel(true) may interrupt the worker; the task's onCancelled then closes its cursor
            // in place of onPostExecute.
            if (!imageTask.isCancelled())
                this.imageTask.cancel(true);
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attr, Bundle savedInstanceState){

        super.onInflate(context, attr, savedInstanceState);
    }

}
