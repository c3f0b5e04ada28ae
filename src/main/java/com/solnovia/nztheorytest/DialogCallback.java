/*
 * Lets the context of an error dialog know when its OK button is pressed.
 */
package com.solnovia.nztheorytest;

interface DialogCallback
{
	void onDialogDismissed();
}
