/*
 * Handles a click on option C of a FourOptionFragment. It clears all marks, then marks C correct
 * or incorrect by whether the fragment's correctAnswer contains "C". It shows the matching result
 * picture and passes "C" with the result to recordAnswer, which saves it and may move to the next
 * question.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class OptionCClickListener implements View.OnClickListener {

    final FourOptionFragment fragment;

    OptionCClickListener(FourOptionFragment fragment) {
        this.fragment = fragment;
    }

    // user has clicked an answer
    @Override
    public void onClick(View v) {

        // remove old option display
        fragment.resetOptionTypes();

        if (fragment.correctAnswer.contains("C")) {

            fragment.optionC.setOptionType(OptionType.eOPT_Correct);
            fragment.userResultImage.setImageResource(R.drawable.img_answer_correct);

            // record correct result
            fragment.recordAnswer("C", AnswerResult.eRT_Correct);

        } else {

            fragment.optionC.setOptionType(OptionType.eOPT_Incorrect);
            fragment.userResultImage.setImageResource(R.drawable.img_answer_incorrect);

            // record incorrect result
            fragment.recordAnswer("C", AnswerResult.eRT_Incorrect);

        }

    }
}
