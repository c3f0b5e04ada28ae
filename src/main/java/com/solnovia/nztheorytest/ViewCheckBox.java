/*
 * Label with a state icon (correct, incorrect, unknown or none) and a checked flag that is kept
 * apart from the icon. The icon changes through setCheckedType or when toggle unchecks the box.
 * Only the attribute constructor inflates view_checkbox and sets the background.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewCheckBox extends LinearLayout
{
//region File Scope Objects
	private ImageView icon;
	private TextView label;
	private boolean checked = false;
//endregion

//region Getters & Setters
	public void check() { checked = true; }
	public boolean isChecked() { return checked; }
	public boolean getChecked() {
		return checked;
	}
	public void toggle() {
		checked = !checked;
		// Only the change to unchecked redraws, resetting the icon to none; checking keeps the
		// current icon.
		if ( checked == false ) {
			icon.setImageResource( R.drawable.img_check_none );
			invalidate();
		}
	}

	public void setCheckedName( final String aName ) {
		if ( aName != null ) label.setText( aName );
	}

	public void setCheckedType( final CheckBoxState aState ) {
		switch ( aState ) {
			case eCBT_Correct: icon.setImageResource( R.drawable.img_check_correct );
				break;
			case eCBT_Incorrect: icon.setImageResource( R.drawable.img_check_incorrect );
				break;
			case eCBT_Unknown: icon.setImageResource( R.drawable.img_check_unknown );
				break;
			// Choosing none also clears the flag, so the icon and the flag agree.
			case eCBT_None: icon.setImageResource( R.drawable.img_check_none );
				checked = false;
				break;
		}
		invalidate();
	}
//endregion

	public ViewCheckBox(final Context iContext) {
		super(iContext);
	}

	public ViewCheckBox(final Context iContext, final AttributeSet iAttrs) {
		super(iContext, iAttrs);
		TypedArray attrs = iContext.obtainStyledAttributes( iAttrs, StyleableIds.CheckBoxView_attrs, 0, 0 );
		String text = attrs.getString( StyleableIds.CheckBoxView_attrs_check_name );
		// With no type attribute the box starts with the empty icon.
		int resource = attrs.getResourceId( StyleableIds.CheckBoxView_attrs_check_type, R.drawable.img_check_none );
		attrs.recycle();
		setBackgroundResource( R.drawable.shp_check_menu );
		LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.view_checkbox, this, true);
		icon = (ImageView)getChildAt(0);
		icon.setImageResource( resource );
		label = (TextView)getChildAt(1);
		label.setText( text );
	}
}
