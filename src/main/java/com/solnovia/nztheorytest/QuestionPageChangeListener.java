package com.solnovia.nztheorytest;

import android.view.View;

/**
 * Updates the subheading and the next/previous buttons whenever another page becomes the selected
 * one.
 */
class QuestionPageChangeListener implements android.support.v4.view.bv {
	final ActivityQuestions activity;

	QuestionPageChangeListener(ActivityQuestions activity) {
		this.activity = activity;
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void a(int position) {
		String subHeading;
		try {
			subHeading = activity.pagerAdapter.getSubHeading(position);
		} catch (DisplayableException de) {
			de.show(activity.getParent());
			return;
		}

		if (subHeading != null) {
			activity.subHeading.setVisibility(View.VISIBLE);
			activity.subHeading.setText(subHeading);
		} else {
			// GONE rather than INVISIBLE, so pages without a subheading give up its space.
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
