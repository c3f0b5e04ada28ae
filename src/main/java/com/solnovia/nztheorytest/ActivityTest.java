/*
 * Shows the theory-test menu: one row per question topic, each with a pie chart and a result icon,
 * plus a total score line and pie for the whole test. onCreate binds the views, and onPostCreate
 * then opens the QuestionDatabase, loads the test and fills every row. Tapping a row stores its
 * topic in the database and highlights it. Tapping the row whose topic is already selected starts
 * the questions screen. When that screen returns, the stored results are recomputed and the
 * current row is reloaded, unless the returned code asks this screen to close as well. The two
 * clear dialogs reset progress for one topic or for all of them.
 */
package com.solnovia.nztheorytest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityTest extends Activity
{
//region File Scope Objects
	public QuestionDatabase database;
	/**
	 * One row per topic; the four licence-class topics all share classMenu, which takes its label
	 * from the database row.
	 */
	ViewMenuTest coreMenu;
	ViewMenuTest parkingMenu;
	ViewMenuTest emergencyMenu;
	ViewMenuTest signsMenu;
	ViewMenuTest roadPositionMenu;
	ViewMenuTest behaviourMenu;
	ViewMenuTest intersectionMenu;
	ViewMenuTest classMenu;
	/**
	 * Summary line and pie for the whole test, refreshed at the end of every loadResults call.
	 */
	TextView totalScoreText;
	ViewPieChart totalScorePie;
	ImageView classImage;
	TextView titleText;
//endregion

//region Private Methods

	private void startQuestions() {
		// The same constant is compared against the result code in onActivityResult; the request
		// code itself is not checked when the screen returns.
		startActivityForResult(new Intent(this, ActivityQuestions.class), 33568327);
	}

	/**
	 * A null topic reloads every menu row; a topic reloads only that topic's row. The total score
	 * line and pie below are refreshed even when loading fails, using whatever counts the
	 * database still holds.
	 */
	private void loadResults( QuestionTopic questionType ) {
		try {
			// Read once before the loop so every row compares against the same stored topic; only
			// the matching row is given the selected background here, and other rows keep whatever
			// background they already had.
			QuestionTopic savedType = database.getQuestionType();
			Cursor cr = database.getMenuRows(questionType);
			if (cr != null) {
				while (cr.moveToNext()) {
					// The column names must match what getMenuRows selects; the stored topic id is
					// mapped back through QuestionTopic.fromValue before the switch.
					QuestionTopic type = QuestionTopic.fromValue(cr.getInt(cr.getColumnIndex("pk_QuestionType")));
					int resultTotal = cr.getInt(cr.getColumnIndex("ResultTotal"));
					int resultPass = cr.getInt(cr.getColumnIndex("ResultPass"));
					int resultFail = cr.getInt(cr.getColumnIndex("ResultFail"));
					String menuName = cr.getString(cr.getColumnIndex("MenuName"));
					switch (type) {
						case eQT_Core:
					  	    coreMenu.updateScores( resultTotal, resultPass, resultFail );
							if ( savedType == type ) coreMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							// A failure wins; otherwise a row is correct only when pass equals
							// total. Example: total 10, pass 6, fail 0 gives unknown; total 10,
							// pass 10 gives correct; total 0, pass 0 also gives correct. Every
							// case below applies the same rule.
							if ( resultFail > 0 ) coreMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) coreMenu.setImageState( ResultState.eCorrect );
							else coreMenu.setImageState( ResultState.eUnknown );
							break;
						case eQT_Parking:
							parkingMenu.updateScores( resultTotal, resultPass, resultFail );
							if ( savedType == type ) parkingMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							if ( resultFail > 0 ) parkingMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) parkingMenu.setImageState( ResultState.eCorrect );
							else parkingMenu.setImageState( ResultState.eUnknown );
							break;
						case eQT_Emergency:
							emergencyMenu.updateScores( resultTotal, resultPass, resultFail );
							if ( savedType == type ) emergencyMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							if ( resultFail > 0 ) emergencyMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) emergencyMenu.setImageState( ResultState.eCorrect );
							else emergencyMenu.setImageState( ResultState.eUnknown );
							break;
						case eQT_SignsMarkings:
							signsMenu.updateScores( resultTotal, resultPass, resultFail );
							if ( savedType == type ) signsMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							if ( resultFail > 0 ) signsMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) signsMenu.setImageState( ResultState.eCorrect );
							else signsMenu.setImageState( ResultState.eUnknown );
							break;
						case eQT_RoadPosition:
						roadPositionMenu.updateScores( resultTotal, resultPass, resultFail );
						if ( savedType == type ) roadPositionMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
						if ( resultFail > 0 ) roadPositionMenu.setImageState( ResultState.eIncorrect );
						else if ( resultPass == resultTotal ) roadPositionMenu.setImageState( ResultState.eCorrect );
						else roadPositionMenu.setImageState( ResultState.eUnknown );
						break;
						case eQT_Behaviour:
							behaviourMenu.updateScores( resultTotal, resultPass, resultFail );
							if ( savedType == type ) behaviourMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							if ( resultFail > 0 ) behaviourMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) behaviourMenu.setImageState( ResultState.eCorrect );
							else behaviourMenu.setImageState( ResultState.eUnknown );
							break;
						case eQT_Intersection:
							intersectionMenu.updateScores( resultTotal, resultPass, resultFail );
							if ( savedType == type ) intersectionMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							if ( resultFail > 0 ) intersectionMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) intersectionMenu.setImageState( ResultState.eCorrect );
							else intersectionMenu.setImageState( ResultState.eUnknown );
							break;
						// All four class topics land on the single class row, which is relabelled
						// with that row's MenuName.
						case eQT_Class1:
						case eQT_Class2_4:
						case eQT_Class3_5:
						case eQT_Class6:
							classMenu.updateScores( resultTotal, resultPass, resultFail );
							classMenu.setMenuName( menuName );
							if ( savedType == type ) classMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
							if ( resultFail > 0 ) classMenu.setImageState( ResultState.eIncorrect );
							else if ( resultPass == resultTotal ) classMenu.setImageState( ResultState.eCorrect );
							else classMenu.setImageState( ResultState.eUnknown );
							break;
						// Topics with no row on this screen are ignored.
						default:
							break;
					}
				}

				// Closed only after every row has been read, since the switch above reads the
				// current row's columns.
				cr.close();
			}
			// Reloads the whole-test counters that the summary below reads from the database's
			// public fields.
			database.loadTheoryStats();
		}
		catch (DisplayableException de) {
			de.show(this);
		}
		// Pass and total are passed to the format as strings, in that order; with 12 passed of 35,
		// the format receives 12 and then 35.
		String temp = getResources().getString(R.string.result_pass_total);
		totalScoreText.setText(String.format(temp, String.valueOf(database.testPassCount), String.valueOf(database.testTotalCount)));
		totalScorePie.setValues( database.testTotalCount, database.testPassCount, database.testFailCount );
	}

	/**
	 * Package-visible, so it can be called from outside this class; it clears progress for the
	 * database's current topic, then reloads that topic's row and the totals.
	 */
	final void resetSelected() {
		try {
			database.resetQuestionTypeProgress();
			loadResults(database.getQuestionType());
		} catch (DisplayableException de) {
			de.show(this);
		}
	}

	/**
	 * Clears every topic's progress, then passes null so that every row reloads.
	 */
	final void resetAll() {
		try {
			database.resetAllProgress();
			loadResults(null);
		} catch (DisplayableException de) {
			de.show(this);
		}
	}

//endregion

//region Overidden Methods

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult( requestCode, resultCode, data );
		// The questions screen asked to go back to the main screen; pass it on.
		if ( resultCode == 33568327 ) {
			setResult( 33568327 );
			finish();
		}
		else {
			// Any other result, including a cancelled questions screen, recomputes the stored
			// results before the current topic's row is reloaded, so the reload reads the updated
			// counts.
			try {
				database.updateTheoryTestResults();
				loadResults(database.getQuestionType());
			}
			catch (DisplayableException de) {
				de.show(this);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding any items.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The quit item is reported as handled with no further action; other items go to the base
		// class.
		return item.getItemId() == R.id.action_quit || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sets a process-wide default, so an uncaught exception on any thread that has no handler
		// of its own goes to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.activity_test);
		// Views are looked up here, before onPostCreate fills them from the database; the casts
		// assume activity_test declares these ids with these view types.
		titleText = (TextView)findViewById( R.id.txtABTitle);
		classImage = (ImageView) findViewById( R.id.imgSelectedClass);
		titleText.setText(R.string.actionbar_text_test);
		coreMenu = (ViewMenuTest)findViewById( R.id.vmtCore);
		parkingMenu = (ViewMenuTest)findViewById( R.id.vmtParking);
		emergencyMenu = (ViewMenuTest)findViewById( R.id.vmtEmergency);
		signsMenu = (ViewMenuTest)findViewById( R.id.vmtSignsMarkings);
		roadPositionMenu = (ViewMenuTest)findViewById( R.id.vmtRoadPosition);
		behaviourMenu = (ViewMenuTest)findViewById( R.id.vmtBehaviour);
		intersectionMenu = (ViewMenuTest)findViewById( R.id.vmtIntersection);
		classMenu = (ViewMenuTest)findViewById( R.id.vmtClass);
		totalScoreText = (TextView)findViewById( R.id.txtTotalScore);
		totalScorePie = (ViewPieChart)findViewById( R.id.vpcTotalScore);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is still null if onPostCreate never ran.
		if ( database != null ) database.close();
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState)
	{
		// Created here, after onCreate has bound every view, because the loading below writes into
		// those views.
		database = new QuestionDatabase(this);
		// Without access nothing is loaded, and the rows keep the values from their layout
		// attributes.
		if ( database.hasAccessLevel() ) {
			try {
				// The test is loaded and its results refreshed before any row is drawn, so
				// loadResults(null) reads current counts.
				database.loadTheoryTest();
				database.updateTheoryTestResults();
				LicenceType type = database.getClassType();
				// Picks the highlighted image for the stored licence class; a value not listed
				// here leaves the image unchanged.
				switch ( type ) {
					case eLT_Class1: classImage.setImageResource( R.drawable.img_class1_selected); break;
					case eLT_Class2: classImage.setImageResource( R.drawable.img_class2_selected); break;
					case eLT_Class3: classImage.setImageResource( R.drawable.img_class3_selected); break;
					case eLT_Class4: classImage.setImageResource( R.drawable.img_class4_selected); break;
					case eLT_Class5: classImage.setImageResource( R.drawable.img_class5_selected); break;
					case eLT_Class6: classImage.setImageResource( R.drawable.img_class6_selected); break;
				}
				loadResults(null);
			}
			catch (DisplayableException de) {
				de.show(this);
			}
		}
		super.onPostCreate(savedInstanceState);
	}
//endregion

//region Event Handlers
	public void onClickedBackToClasses( final View theView ) {
		// Closes without setting a result, unlike onClickedBackToMain, which sets the same code
		// that this activity itself passes on in onActivityResult.
		finish();
	}

	public void onClickedBackToMain( final View theView ) {
		setResult( 33568327 );
		finish();
	}

	public void onClickedClearAll( final View theView ) {
		// Reuses dialog_clear_questions and fills in the all-topics wording; NO, YES and cancel
		// each get a listener built from this activity and the dialog.
		Dialog dialog = new Dialog( this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		dialog.setContentView(R.layout.dialog_clear_questions);
		((TextView)dialog.findViewById(R.id.txtClearQuestion)).setText(getString(R.string.clearAllPages));
		((TextView)dialog.findViewById(R.id.txtClearQuestionTitle)).setText(R.string.clearAllQuestionsTitle);
		Button btnNO = (Button) dialog.findViewById(R.id.btnClearNO);
		Button btnYES = (Button) dialog.findViewById(R.id.btnClearYES);
		btnNO.setOnClickListener( new TestDialogOkListener( this, dialog ) );
		btnYES.setOnClickListener( new TestDialogResetAllListener( this,dialog ) );
		dialog.setOnCancelListener(new TestDialogBackListener( this,dialog ));
		// Not shown when the activity is finishing, because its window may already be going away.
		if ( !isFinishing() ) dialog.show();
	}

	public void onClickedClearSelected( final View theView ) {
		String name;
		try{
			// The topic name is fetched before any dialog is built; if that fails, the error is
			// shown and no dialog appears.
			name = database.getMenuName();
		}
		catch (DisplayableException de) {
			de.show(this);
			return;
		}
		Dialog dialog = new Dialog( this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		dialog.setContentView(R.layout.dialog_clear_questions);
		((TextView)dialog.findViewById(R.id.txtClearQuestion)).setText( String.format( getResources().getString(R.string.clearSelectedPage), name ));
		((TextView)dialog.findViewById(R.id.txtClearQuestionTitle)).setText(R.string.clearQuestionsTitle);
		Button btnNO = (Button) dialog.findViewById(R.id.btnClearNO);
		Button btnYES = (Button) dialog.findViewById(R.id.btnClearYES);
		// The wiring here differs from onClickedClearAll: NO uses TestDialogCloseListener and back
		// uses TestDialogCancelListener.
		btnNO.setOnClickListener( new TestDialogCloseListener( this, dialog ) );
		btnYES.setOnClickListener( new TestDialogResetSelectedListener( this, dialog ) );
		dialog.setOnCancelListener(new TestDialogCancelListener( this, dialog ));
		if ( !isFinishing() ) dialog.show();
	}

	public void onClickedMenuTest(final View theView)
	{
		// Read before this tap's topic is stored below, so a row starts the questions only when
		// the database already reports its topic as selected; otherwise the tap just selects the
		// row.
		QuestionTopic type = database.getSelectedQuestionType();
		switch ( theView.getId() ) {
			case R.id.vmtCore:
				if ( type == QuestionTopic.eQT_Core ) startQuestions();
				break;
			case R.id.vmtParking:
				if ( type == QuestionTopic.eQT_Parking ) startQuestions();
				break;
			case R.id.vmtEmergency:
				if ( type == QuestionTopic.eQT_Emergency ) startQuestions();
				break;
			case R.id.vmtSignsMarkings:
				if ( type == QuestionTopic.eQT_SignsMarkings ) startQuestions();
				break;
			case R.id.vmtRoadPosition:
				if ( type == QuestionTopic.eQT_RoadPosition ) startQuestions();
				break;
			case R.id.vmtBehaviour:
				if ( type == QuestionTopic.eQT_Behaviour ) startQuestions();
				break;
			case R.id.vmtIntersection:
				if ( type == QuestionTopic.eQT_Intersection ) startQuestions();
				break;
			case R.id.vmtClass:
				switch ( type ) {
					// Any of the four class topics counts as the class row being selected.
					case eQT_Class1: case eQT_Class2_4: case eQT_Class3_5: case eQT_Class6:
					startQuestions();
					break;
				}
			break;
		}
		// Every row is reset to the plain background so that only the tapped row shows as
		// selected; this runs even when the questions screen was just started.
		coreMenu.setBackgroundResource(R.drawable.shp_menu_test);
		parkingMenu.setBackgroundResource(R.drawable.shp_menu_test);
		emergencyMenu.setBackgroundResource(R.drawable.shp_menu_test);
		signsMenu.setBackgroundResource(R.drawable.shp_menu_test);
		roadPositionMenu.setBackgroundResource(R.drawable.shp_menu_test);
		behaviourMenu.setBackgroundResource(R.drawable.shp_menu_test);
		intersectionMenu.setBackgroundResource(R.drawable.shp_menu_test);
		classMenu.setBackgroundResource(R.drawable.shp_menu_test);
		try {
			switch (theView.getId()) {
				case R.id.vmtCore:
					coreMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_Core );
					break;
				case R.id.vmtParking:
					parkingMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_Parking );
					break;
				case R.id.vmtEmergency:
					emergencyMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_Emergency );
					break;
				case R.id.vmtSignsMarkings:
					signsMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_SignsMarkings );
					break;
				case R.id.vmtRoadPosition:
					roadPositionMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_RoadPosition );
					break;
				case R.id.vmtBehaviour:
					behaviourMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_Behaviour );
					break;
				case R.id.vmtIntersection:
					intersectionMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					database.setQuestionType( QuestionTopic.eQT_Intersection );
					break;
				case R.id.vmtClass:
					classMenu.setBackgroundResource(R.drawable.shp_menu_test_selected);
					// The class tile maps to the class topic the database derives for the chosen
					// licence.
					database.setQuestionType( database.getClassQuestionType() );
					break;
			}
		}
		catch (DisplayableException de) {
			de.show(this);
		}
	}

	public void onClickedToQuestions(final View theView)
	{
		// Starts the questions screen for whatever topic is stored, with no selection check.
		startQuestions();
	}

//endregion

}
