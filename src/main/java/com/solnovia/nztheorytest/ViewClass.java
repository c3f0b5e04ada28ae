/*
 * Tile for one licence class, with an icon, a title and a subtitle taken from layout attributes.
 * Its icon switches between normal, focused and pressed images chosen by the view's own id, class1
 * to class6. A ViewClassFocusListener built with this tile is attached so that focus changes can
 * drive these swaps.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewClass extends LinearLayout
{
//region File Scope Objects
	ImageView iconView;
	TextView titleView;
	TextView subTitleView;
	/**
	 * Set by showFocused and cleared by showNormal; showPressed leaves it alone.
	 */
	boolean focused;
//endregion

//region Constructors
	public ViewClass(final Context iContext) {
		// Goes through the attribute constructor with no attributes, so a tile built in code
		// inflates the same layout, with its title, subtitle and icon falling to their defaults.
		this (iContext, null);
	}
	public ViewClass(final Context iContext, final AttributeSet iAttrs) {
		super(iContext, iAttrs);
		TypedArray tArray = iContext.obtainStyledAttributes( iAttrs, StyleableIds.Classes, 0, 0 );
		String title = tArray.getString( StyleableIds.Classes_titleText );
		String subTitle = tArray.getString( StyleableIds.Classes_subtitleText );
		// 0 means no icon resource.
		int icon = tArray.getResourceId( StyleableIds.Classes_iconImage, 0 );
		tArray.recycle();
		this.setBackgroundResource( R.drawable.shp_class_menu );
		LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.view_class, this, true);
		// Children are found by id inside view_class, so their order in the layout does not
		// matter.
		iconView = (ImageView)findViewById( R.id.image );
		iconView.setImageResource( icon );
		titleView = (TextView)findViewById( R.id.title );
		titleView.setText( title );
		subTitleView = (TextView)findViewById( R.id.subTitle );
		subTitleView.setText( subTitle );
		focused = false;
		setOnFocusChangeListener(new ViewClassFocusListener(this));
	}
//endregion

//region Private Methods
	final void showPressed() {
		// The image is chosen by this tile's id; a tile whose id is not one of the six class ids
		// keeps its current icon.
		switch ( getId() ) {
			case R.id.class1: iconView.setImageResource( R.drawable.img_class1_pressed ); break;
			case R.id.class2: iconView.setImageResource( R.drawable.img_class2_pressed ); break;
			case R.id.class3: iconView.setImageResource( R.drawable.img_class3_pressed ); break;
			case R.id.class4: iconView.setImageResource( R.drawable.img_class4_pressed ); break;
			case R.id.class5: iconView.setImageResource( R.drawable.img_class5_pressed ); break;
			case R.id.class6: iconView.setImageResource( R.drawable.img_class6_pressed ); break;
		}
	}
//endregion

//region Public Methods
	public void showFocused() {
		focused = true;
		// Same id mapping as showPressed, using the focused images.
		switch ( getId() ) {
			case R.id.class1: iconView.setImageResource( R.drawable.img_class1_focused ); break;
			case R.id.class2: iconView.setImageResource( R.drawable.img_class2_focused ); break;
			case R.id.class3: iconView.setImageResource( R.drawable.img_class3_focused ); break;
			case R.id.class4: iconView.setImageResource( R.drawable.img_class4_focused ); break;
			case R.id.class5: iconView.setImageResource( R.drawable.img_class5_focused ); break;
			case R.id.class6: iconView.setImageResource( R.drawable.img_class6_focused ); break;
		}
	}
	public void showNormal() {
		focused = false;
		switch ( getId() ) {
			// Returns to the btn_ images rather than to the icon set from attributes.
			case R.id.class1: iconView.setImageResource( R.drawable.btn_class1 ); break;
			case R.id.class2: iconView.setImageResource( R.drawable.btn_class2 ); break;
			case R.id.class3: iconView.setImageResource( R.drawable.btn_class3 ); break;
			case R.id.class4: iconView.setImageResource( R.drawable.btn_class4 ); break;
			case R.id.class5: iconView.setImageResource( R.drawable.btn_class5 ); break;
			case R.id.class6: iconView.setImageResource( R.drawable.btn_class6 ); break;
		}
	}

	/**
	 * Overrides the icon directly, with no id lookup; a later showNormal or showFocused replaces
	 * it for the six class ids.
	 */
	public void setIconImage( final int aResourceId ) {
		iconView.setImageResource( aResourceId );
	}
	public void setSubTitle( final String aTitle ) {
		subTitleView.setText( aTitle );
	}
	public void setTitle( final String aTitle ) {
		titleView.setText( aTitle );
	}
//endregion
}
