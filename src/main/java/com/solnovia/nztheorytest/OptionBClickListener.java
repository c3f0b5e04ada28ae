/*
 * Handles a click on option B of a FourOptionFragment. It clears all marks, then marks B correct
 * or incorrect by whether the fragment's correctAnswer contains "B". It shows the matching result
 * picture and passes "B" with the result to recordAnswer, which saves it and may move to the next
 * question.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class OptionBClickListener implements View.OnClickListener {

    final FourOptionFragment fragment;

    OptionBClickListener(FourOptionFragment fragment) {
        this.fragment = fragment;
    }

    // user has clicked an answer
    @Override
    public void onClick(View v) {

        // remove old option display
        fragment.resetOptionTypes();

        if (fragment.correctAnswer.contains("B")) {

            fragment.optionB.setOptionType(OptionType.eOPT_Correct);
            fragment.userResultImage.setImageResource(R.drawable.img_answer_correct);

            // record correct result
            fragment.recordAnswer("B", AnswerResult.eRT_Correct);

        } else {

            fragment.optionB.setOptionType(OptionType.eOPT_Incorrect);
            fragment.userResultImage.setImageResource(R.drawable.img_answer_incorrect);

            // record incorrect result
            fragment.recordAnswer("B", AnswerResult.eRT_Incorrect);

        }

    }
}
