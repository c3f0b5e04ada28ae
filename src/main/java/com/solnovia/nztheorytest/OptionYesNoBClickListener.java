/*
 * Handles a tap on option B of a two-option question: marks B correct or incorrect against the
 * fragment's answer key, shows the matching result image and records the choice.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class OptionYesNoBClickListener implements View.OnClickListener
{
    final OptionYesNoFragment fragment;

    OptionYesNoBClickListener(OptionYesNoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Clearing both options first ensures only the newly chosen one stays highlighted.
        fragment.resetOptions();
        if (fragment.correctAnswer.contains("B"))
        {
            fragment.optionB.setOptionType(OptionType.eOPT_Correct);
            fragment.resultImage.setImageResource(R.drawable.img_answer_correct);

            fragment.submitAnswer("B", AnswerResult.eRT_Correct);
        }
        else
        {
            fragment.optionB.setOptionType(OptionType.eOPT_Incorrect);
            fragment.resultImage.setImageResource(R.drawable.img_answer_incorrect);

            fragment.submitAnswer("B", AnswerResult.eRT_Incorrect);
        }
    }
}
