package com.solnovia.nztheorytest;

import android.support.v4.view.ViewPager;
import android.view.View;

class CardPageTransformer implements ViewPager.PageTransformer {
	final ActivityQuestions activity;

	CardPageTransformer(ActivityQuestions activity) {
		this.activity = activity;
	}

	@Override
    public void transformPage(View view, float position) {
        // Fades and shrinks pages as they move away from the centre.
        float alpha = Math.abs(Math.abs(position) - 1);
        view.setAlpha(alpha);
        // At position 0.5, alpha is 0.5, so the scale is halfway between minPageScale and 1.
        float scale = (alpha * (1.0f - ActivityQuestions.minPageScale))
                + ActivityQuestions.minPageScale;
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Tilts 5 degrees per page of offset.
        view.setRotationY(-5 * position);
    }
}
