/*
 * Handles a tap on option D. It clears every option's marking, then marks D correct or incorrect
 * depending on whether the fragment's correct-answer letters include "D". It then shows the
 * matching result icon and records the pick.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class AnswerDClickListener implements View.OnClickListener {

    AnswerDClickListener(OptionFragment fragment){

        this.fragment = fragment;
    }

    final OptionFragment fragment;

    @Override
    public void onClick(View view) {

        // Cleared first so only the latest choice stays highlighted.
        fragment.resetOptions();
        if (fragment.correctAnswers.contains("D")) {
            fragment.optionD.setOptionType(OptionType.eOPT_Correct);
            fragment.resultImage.setImageResource(R.drawable.img_answer_correct);

            fragment.recordAnswer("D", AnswerResult.eRT_Correct);
        }else {
            fragment.optionD.setOptionType(OptionType.eOPT_Incorrect);
            fragment.resultImage.setImageResource(R.drawable.img_answer_incorrect);

            fragment.recordAnswer("D", AnswerResult.eRT_Incorrect);
        }
    }
}
