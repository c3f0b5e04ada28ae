package com.solnovia.nztheorytest;

import android.view.View;

/**
 * Handles a tap on option B for a QuestionFragment. It flips checkB; when checked, it appends "B"
 * to userAnswers once and sets the box to correct or incorrect by correctAnswers. When unchecked,
 * it removes every "B". It then has the fragment re-check all answers.
 */
class ToggleOptionBListener implements View.OnClickListener {

    final QuestionFragment parent;

    ToggleOptionBListener(QuestionFragment parent){

        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        this.parent.checkB.toggle();
        if (this.parent.checkB.isChecked()){

            final String replaceOption = "B";
            if (!this.parent.userAnswers.contains(replaceOption))
                this.parent.userAnswers += replaceOption;

            if (this.parent.correctAnswers.contains(replaceOption))
                this.parent.checkB.setCheckedType(CheckBoxState.eCBT_Correct);
            else
                this.parent.checkB.setCheckedType(CheckBoxState.eCBT_Incorrect);
        }else{

            if (this.parent.userAnswers.contains("B"))
                this.parent.userAnswers = this.parent.userAnswers.replace("B", "");
        }

        this.parent.checkAnswers();
    }

}
