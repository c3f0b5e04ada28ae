/*
 * Menu row for one topic: a state icon, a name and a pie chart of total, passed and failed
 * answers. Starting values come from layout attributes. Afterwards, updateScores and setImageState
 * refresh the row, and setMenuName relabels it. The activity calls these for each database row.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewMenuTest extends LinearLayout
{
	private ImageView iconView;
	private TextView nameView;
	private ViewPieChart pieChart;

	public ViewMenuTest(final Context iContext) {
		// Delegates with no attributes, so every value falls to its default: no icon, no name, and
		// 0 for all three counts.
		this (iContext, null);
	}
	public ViewMenuTest(final Context iContext, final AttributeSet iAttrs) {
		super(iContext, iAttrs);
		TypedArray tArray = iContext.obtainStyledAttributes( iAttrs, StyleableIds.attrs_ViewMenu, 0, 0 );
		String name = tArray.getString( StyleableIds.attrs_ViewMenu_test_text );
		int icon = tArray.getResourceId( StyleableIds.attrs_ViewMenu_test_image, 0 );
		int correct = tArray.getInt( StyleableIds.attrs_ViewMenu_test_pass, 0 );
		int wrong = tArray.getInt( StyleableIds.attrs_ViewMenu_test_fail, 0 );
		int total = tArray.getInt( StyleableIds.attrs_ViewMenu_test_total, 0 );
		tArray.recycle();
		LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.view_menu_test, this, true);
		// The plain background is the unselected look; the activity swaps in the selected shape.
		this.setBackgroundResource( R.drawable.shp_menu_test );
		iconView = (ImageView)findViewById( R.id.img_menu );
		iconView.setImageResource( icon );
		nameView = (TextView)findViewById( R.id.txt_menu );
		nameView.setText( name );
		pieChart = (ViewPieChart)findViewById( R.id.pie_menu );
		// The starting values are written straight to the pie's fields, unlike updateScores, which
		// goes through setValues.
		pieChart.correctValue = correct;
		pieChart.wrongValue = wrong;
		pieChart.totalValue = total;
	}

	public void updateScores( final int total, final int correct, final int incorrect ) {
		// The arguments go on in the order total, correct, incorrect.
		pieChart.setValues( total, correct, incorrect );
	}

	public void setImageState( final ResultState aResult ) {
		// Each ResultState picks one icon; the three cases shown cover eCorrect, eIncorrect and
		// eUnknown.
		switch ( aResult ) {
			case eCorrect: iconView.setImageResource( R.drawable.img_state_correct ); break;
			case eIncorrect: iconView.setImageResource( R.drawable.img_state_incorrect ); break;
			case eUnknown: iconView.setImageResource( R.drawable.img_state_unknown ); break;
		}
	}

	public void setMenuName( final String aName ) {
		nameView.setText( aName );
		nameView.invalidate();
	}
}
