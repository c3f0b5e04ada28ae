/*
 * Updates the question screen whenever the pager settles on a new page. It shows or hides the
 * sub-heading from the adapter's question sub-type, then enables or disables the navigation
 * buttons by the pager's current item. Only page selection is handled; the scroll callbacks do
 * nothing.
 */
package com.solnovia.nztheorytest;

import android.support.v4.view.ViewPager;
import android.view.View;

class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {
	final ActivityQuestions activity;

	QuestionPageChangeListener(ActivityQuestions activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		String subHeading;
		try {
			// If the adapter throws, the error is shown on the parent activity and the method
			// returns, so the sub-heading and buttons keep their earlier state.
			subHeading = activity.pagerAdapter.getQuestionSubType(position);
		} catch (DisplayableException de) {
			de.show(activity.getParent());
			return;
		}

		if (subHeading != null) {
			activity.subHeading.setVisibility(View.VISIBLE);
			activity.subHeading.setText(subHeading);
		} else {
			activity.subHeading.setVisibility(View.GONE);
		}

		int count = activity.pager.getCurrentItem();
		// Last page: there is nothing to move forward to.
		if (count == 99999) {
			activity.nextButton.setEnabled(false);
		} else if (count == 0) {
			activity.previousButton.setEnabled(false);
		} else {
			activity.nextButton.setEnabled(true);
			activity.previousButton.setEnabled(true);
		}
	}
}
