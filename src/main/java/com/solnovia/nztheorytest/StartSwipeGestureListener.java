package com.solnovia.nztheorytest;

import android.view.GestureDetector;
import android.view.MotionEvent;

class StartSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ActivityStart			activity;
	
	StartSwipeGestureListener(ActivityStart parent)
	{
		activity = parent;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		// Returning false leaves double taps unhandled.
		return false;
		
	}
	
	/**
	 * Handler for detection of flings. A left swipe acts like the start button
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY)
	{
		// check for right swipe
        if(e2.getX() - e1.getX() > 100.0F && Math.abs(vX) > 100.0F)
        {
        	// A right swipe of over 100 px at over 100 px/s is consumed with no action. Left
        	// swipes need the same thresholds.
        	return true;
        }
        
        // check for left swipe
        if(e1.getX() - e2.getX() > 100.0F && Math.abs(vX) > 100.0F)
        {
        	activity.onStartClicked();
        }
        
		// Every fling is reported as handled, even one below the thresholds.
		return true;
	}
}
