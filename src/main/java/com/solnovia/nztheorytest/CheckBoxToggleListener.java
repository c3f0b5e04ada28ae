/*
 * Toggles the given DTECheckBox on any click, whichever view raised it.
 */
package com.solnovia.nztheorytest;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener
{
	final DTECheckBox cb;

	CheckBoxToggleListener(DTECheckBox checkBox)
	{
		this.cb = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		cb.toggle();
	}
}
