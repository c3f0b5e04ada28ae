package com.solnovia.nztheorytest;

import android.view.View;

/**
 * Handles a tap on option A for a QuestionFragment. It flips checkA; when checked, it appends "A"
 * to userAnswers once and sets the box to correct or incorrect by correctAnswers. When unchecked,
 * it removes every "A". It then has the fragment re-check all answers.
 */
class ToggleOptionAListener implements View.OnClickListener {

    final QuestionFragment parent;

    ToggleOptionAListener(QuestionFragment parent){

        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        this.parent.checkA.toggle();
        if (this.parent.checkA.isChecked()){

            final String replaceOption = "A";
            if (!this.parent.userAnswers.contains(replaceOption))
                this.parent.userAnswers += replaceOption;

            if (this.parent.correctAnswers.contains(replaceOption))
                this.parent.checkA.setCheckedType(CheckBoxState.eCBT_Correct);
            else
                this.parent.checkA.setCheckedType(CheckBoxState.eCBT_Incorrect);
        }else{

            if (this.parent.userAnswers.contains("A"))
                this.parent.userAnswers = this.parent.userAnswers.replace("A", "");
        }

        this.parent.checkAnswers();
    }

}
