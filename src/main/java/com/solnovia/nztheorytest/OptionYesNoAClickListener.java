/*
 * Handles a tap on option A of a two-option question: marks A correct or incorrect against the
 * fragment's answer key, shows the matching result image and records the choice.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class OptionYesNoAClickListener implements View.OnClickListener
{
    final OptionYesNoFragment fragment;

    OptionYesNoAClickListener(OptionYesNoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Clearing both options first ensures only the newly chosen one stays highlighted.
        fragment.resetOptions();
        if (fragment.correctAnswer.contains("A"))
        {
            fragment.optionA.setOptionType(OptionType.eOPT_Correct);
            fragment.resultImage.setImageResource(R.drawable.img_answer_correct);

            fragment.submitAnswer("A", AnswerResult.eRT_Correct);
        }
        else
        {
            fragment.optionA.setOptionType(OptionType.eOPT_Incorrect);
            fragment.resultImage.setImageResource(R.drawable.img_answer_incorrect);

            fragment.submitAnswer("A", AnswerResult.eRT_Incorrect);
        }
    }
}
