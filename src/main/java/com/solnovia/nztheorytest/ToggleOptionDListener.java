package com.solnovia.nztheorytest;

import android.view.View;

/**
 * Handles a tap on option D for a QuestionFragment. It flips checkD; when checked, it appends "D"
 * to userAnswers once and sets the box to correct or incorrect by correctAnswers. When unchecked,
 * it removes every "D". It then has the fragment re-check all answers.
 */
class ToggleOptionDListener implements View.OnClickListener {

    final QuestionFragment parent;

    ToggleOptionDListener(QuestionFragment parent){

        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        this.parent.checkD.toggle();
        if (this.parent.checkD.isChecked()){

            final String replaceOption = "D";
            if (!this.parent.userAnswers.contains(replaceOption))
                this.parent.userAnswers += replaceOption;

            if (this.parent.correctAnswers.contains(replaceOption))
                this.parent.checkD.setCheckedType(CheckBoxState.eCBT_Correct);
            else
                this.parent.checkD.setCheckedType(CheckBoxState.eCBT_Incorrect);
        }else{

            if (this.parent.userAnswers.contains("D"))
                this.parent.userAnswers = this.parent.userAnswers.replace("D", "");
        }

        this.parent.checkAnswers();
    }

}
