/*
 * Holds custom attribute arrays together with the index of each attribute inside its array; each
 * index must equal its attribute's position, so reordering an array requires renumbering its
 * indices.
 */
package com.solnovia.nztheorytest;

/**
 * Styleable attribute arrays and indexes used by the custom view classes.
 */
public final class StyleableIds {

	// ViewClass:
	public static final int Classes_titleText = 0;
	/**
	 * Indices into the Classes array declared further down: titleText 0, subtitleText 1, iconImage
	 * 2.
	 */
	public static final int Classes_subtitleText = 1;
	public static final int Classes_iconImage = 2;

	// ViewMenu:
	public static final int[] attrs_ViewMenu = {R.attr.test_pass, R.attr.test_fail,
			R.attr.test_total, R.attr.test_text, R.attr.test_image};
	/**
	 * Matches attrs_ViewMenu order: pass, fail, total, text and image occupy 0 to 4.
	 */
	public static final int attrs_ViewMenu_test_pass = 0;
	public static final int attrs_ViewMenu_test_fail = 1;
	public static final int attrs_ViewMenu_test_total = 2;
	public static final int attrs_ViewMenu_test_text = 3;
	public static final int attrs_ViewMenu_test_image = 4;
	// CheckBoxView style attributes:
	public static final int[] CheckBoxView_attrs = {R.attr.check_type, R.attr.check_name};
	/**
	 * Positions in CheckBoxView_attrs: check_type first, check_name second.
	 */
	public static final int CheckBoxView_attrs_check_type = 0;
	public static final int CheckBoxView_attrs_check_name = 1;
	// PieChartView:
	public static final int[] PieChart_Attrs = {R.attr.pie_pass, R.attr.pie_fail,
			R.attr.pie_total};
	/**
	 * Positions in PieChart_Attrs: pass, fail, total in that order.
	 */
	public static final int PieChart_Attrs_pie_pass = 0;
	public static final int PieChart_Attrs_pie_fail = 1;
	public static final int PieChart_Attrs_pie_total = 2;
	// View Class
	public static final int[] Classes = {R.attr.titleText, R.attr.subtitleText, R.attr.iconImage};
	// OptionBoxView style attributes:
	public static final int[] OptionBoxView_attrs =
			{R.attr.option_type, R.attr.option_name, R.attr.option_size};
	/**
	 * Positions in OptionBoxView_attrs: type 0, name 1, size 2.
	 */
	public static final int OptionBoxView_attrs_option_type = 0;
	public static final int OptionBoxView_attrs_option_name = 1;
	public static final int OptionBoxView_attrs_option_size = 2;
	// DTECheckBox style attributes:
	public static final int[] DTECheckBox_attrs = {R.attr.dte_check_type, R.attr.dte_check_name};
	/**
	 * Positions in DTECheckBox_attrs, mirroring the CheckBoxView pair with prefixed attribute
	 * names.
	 */
	public static final int DTECheckBox_attrs_dte_check_type = 0;
	public static final int DTECheckBox_attrs_dte_check_name = 1;
}
