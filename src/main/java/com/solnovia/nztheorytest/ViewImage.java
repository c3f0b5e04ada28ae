/*
 * ImageView with a shadow background that fills the width it is given and derives its height from
 * the drawable's aspect ratio.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ViewImage extends ImageView
{
//region Constructors
	public ViewImage(final Context context) {
		super(context);
	}
	public ViewImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource( R.drawable.shp_shadow );
		// Only the attribute constructor applies the shadow, bounds and FIT_XY scaling.
		setAdjustViewBounds( true );
		setScaleType( ScaleType.FIT_XY );
	}
	public ViewImage(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
//endregion

//region Overidden Methods
	@Override
	protected void onLayout(final boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout( changed, left, top, right, bottom );
	}

	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
	{
		Drawable drawing = getDrawable();
		if ( drawing != null ) {
			int newWidth = MeasureSpec.getSize( widthMeasureSpec );

			// The height keeps the drawable's proportions, and integer division truncates.
			// Example: a width of 300 with a 400 by 200 drawable gives 300 * 200 / 400 = 150.
			int newHeight = newWidth * drawing.getIntrinsicHeight() / drawing.getIntrinsicWidth();
			setMeasuredDimension( newWidth, newHeight );
		}
		else super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}

//endregion
}
