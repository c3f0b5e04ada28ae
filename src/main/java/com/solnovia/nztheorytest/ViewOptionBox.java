package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Option row inflated from view_optionbox. Child 0 must be the ImageView and child 1 the TextView,
 * because both are fetched by position.
 */
public class ViewOptionBox extends LinearLayout {
	
	// widgets
	private ImageView			optionIcon;
	private TextView			optionName;

	/**
	 * Class constructor
	 * 
	 * @param context			Context for the view
	 */
	public ViewOptionBox(Context context) {
		super(context);
	}
	
	/**
	 * Class constructor with attributes
	 * 
	 * @param context			Context for the view
	 * @param attrs				Attributes for the view
	 */
	public ViewOptionBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// read name, icon and icon size of the option box
	    TypedArray a = context.obtainStyledAttributes(
	            attrs, StyleableIds.OptionBoxView_attrs, 0, 0);
	    // The icon size is in dp, 50 when not set.
	    String name = a.getString(StyleableIds.OptionBoxView_attrs_option_name);
	    int icon = a.getResourceId(StyleableIds.OptionBoxView_attrs_option_type, R.drawable.img_option_none);
	    int size = a.getInt(StyleableIds.OptionBoxView_attrs_option_size, 50);
	    a.recycle();
		
		// setup graphics
		setBackgroundResource(R.drawable.shp_option_menu);

		LayoutInflater layoutInflater = 
		        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.view_optionbox, this, true);
		
		// set image icon and resize to requested scaling
		optionIcon = (ImageView) getChildAt(0);
		optionIcon.setImageResource(icon);
		
		// Converts dp to pixels. For example, 50 dp at density 2.0 gives a 100x100 px icon.
		float scale = getResources().getDisplayMetrics().density;
		LayoutParams params = new LinearLayout.LayoutParams((int)(size*scale), (int)(size*scale));
		optionIcon.setLayoutParams(params);
		
		// set initial option name
		optionName = (TextView) getChildAt(1);
		optionName.setText(name);
	}

	/**
	 * Set the name of this option for displaying
	 * 
	 * @param optionName		Option name
	 */
	public void setOptionName(String optionName) {
		// A null name keeps the current text.
		if(optionName != null) {
			this.optionName.setText(optionName);
		}
	}

	/**
	 * Set the type of option for this box, which selects its icon
	 * 
	 * @param value				Type of option box
	 */
	public void setOptionType(OptionType value) {
		// value must not be null, since a switch on a null enum throws NullPointerException.
		switch(value) {
			case eOPT_Correct:
				optionIcon.setImageResource(R.drawable.img_option_correct);
				break;
				
			case eOPT_Incorrect:
				optionIcon.setImageResource(R.drawable.img_option_incorrect);
				break;
				
			case eOPT_Unknown:
				optionIcon.setImageResource(R.drawable.img_option_unknown);
				break;
				
			case eOPT_None:
				optionIcon.setImageResource(R.drawable.img_option_none);
				break;
		}
	}
}
