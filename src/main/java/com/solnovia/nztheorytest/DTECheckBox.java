/*
 * Checkable compound view: an icon followed by a text label, inflated from dte_checkbox. Clicks go
 * to a CheckBoxToggleListener built with this view. Each change of the checked flag redraws the
 * icon as the alert on or off image. Only the attribute constructor inflates the layout and wires
 * the click.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DTECheckBox extends LinearLayout implements Checkable
{
//region File Scope Objects
	private ImageView icon;
	private boolean checked = false;
//endregion

//region Getters & Setters
	@Override public boolean isChecked() {
		return checked;
	}
	@Override public void setChecked(final boolean iChecked) {
		checked = iChecked;
		refreshIcon();
	}
	@Override public void toggle() {
		checked = !checked;
		refreshIcon();
	}
//endregion
//region Constructors
	public DTECheckBox(final Context iContext) {
		super(iContext);
	}

	public DTECheckBox(final Context iContext, final AttributeSet iAttrs) {
		super(iContext, iAttrs);
		TypedArray a = iContext.obtainStyledAttributes( iAttrs, StyleableIds.DTECheckBox_attrs, 0, 0 );
		String text = a.getString( StyleableIds.DTECheckBox_attrs_dte_check_name );
		// The attribute sets only the first icon; refreshIcon always switches between the alert on
		// and off images, so a custom icon is replaced at the first change.
		int imageOff = a.getResourceId( StyleableIds.DTECheckBox_attrs_dte_check_type, R.drawable.img_checkbox_alert_off );
		a.recycle();
		setClickable( true );
		setEnabled( true );
		LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.dte_checkbox, this, true);
		// Relies on the layout placing the ImageView first and the TextView second.
		icon = (ImageView)this.getChildAt(0);
		icon.setImageResource( imageOff );
		TextView textView = (TextView)this.getChildAt(1);
		textView.setText( text );
		this.setOnClickListener( new CheckBoxToggleListener( this ));
	}

	public DTECheckBox(final Context iContext, final AttributeSet iAttrs, final int iDefStyle) {
		super(iContext, iAttrs, iDefStyle);
	}
//endregion

//region Private Methods
	private void refreshIcon() {
		if ( checked ) icon.setImageResource( R.drawable.img_checkbox_alert_on );
		else icon.setImageResource(R.drawable.img_checkbox_alert_off);
		invalidate();
	}
//endregion
}
