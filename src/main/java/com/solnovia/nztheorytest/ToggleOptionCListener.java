package com.solnovia.nztheorytest;

import android.view.View;

/**
 * Handles a tap on option C for a QuestionFragment. It flips checkC; when checked, it appends "C"
 * to userAnswers once and sets the box to correct or incorrect by correctAnswers. When unchecked,
 * it removes every "C". It then has the fragment re-check all answers.
 */
class ToggleOptionCListener implements View.OnClickListener {

    final QuestionFragment parent;

    ToggleOptionCListener(QuestionFragment parent){

        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        this.parent.checkC.toggle();
        if (this.parent.checkC.isChecked()){

            final String replaceOption = "C";
            if (!this.parent.userAnswers.contains(replaceOption))
                this.parent.userAnswers += replaceOption;

            if (this.parent.correctAnswers.contains(replaceOption))
                this.parent.checkC.setCheckedType(CheckBoxState.eCBT_Correct);
            else
                this.parent.checkC.setCheckedType(CheckBoxState.eCBT_Incorrect);
        }else{

            if (this.parent.userAnswers.contains("C"))
                this.parent.userAnswers = this.parent.userAnswers.replace("C", "");
        }

        this.parent.checkAnswers();
    }

}
