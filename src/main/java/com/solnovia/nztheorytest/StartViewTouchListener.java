/*
 * Feeds each touch to the start activity's gesture detector; returning true consumes the event so
 * the view does no other touch handling.
 */
package com.solnovia.nztheorytest;

import android.view.MotionEvent;
import android.view.View;

class StartViewTouchListener implements View.OnTouchListener {
	final ActivityStart activity;

	StartViewTouchListener(ActivityStart activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
