/*
 * Passes every touch on its view to the start activity's gesture detector and returns true,
 * consuming the event.
 */
package com.solnovia.nztheorytest;

import android.view.MotionEvent;
import android.view.View;

class StartTouchListener implements View.OnTouchListener {
	final ActivityStart activity;

	StartTouchListener(ActivityStart activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
