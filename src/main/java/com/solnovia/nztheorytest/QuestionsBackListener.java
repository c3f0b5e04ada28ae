/*
 * Forwards a tap on the back control to the questions activity's onClickedBackToTest, passing the
 * tapped view along.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class QuestionsBackListener implements View.OnClickListener
{
    final ActivityQuestions questions;

    QuestionsBackListener(ActivityQuestions questions)
    {
        this.questions = questions;
    }

    @Override
    public void onClick(View view)
    {
        questions.onClickedBackToTest(view);
    }
}
