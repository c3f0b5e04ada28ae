/*
 * Walks the classes screen, the test menu and the questions pager, checking drawables, texts,
 * stored answers and the activities each click starts. On classes and topics a first click only
 * selects and stores the item, and a second click on the same item opens the next screen. The
 * pager opens at item 700, and on reopening the saved position is added to that. The advert and
 * buy pages are reached by paging back from the first question, and the advert page drops out when
 * adverts are hidden.
 */
package com.solnovia.nztheorytest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The classes, test menu and questions screens, with the advert and buy pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppDriver
{
	@Test
	public void classesSelectStoreAndOpenTest() throws Exception
	{
		// start is kept in the inherited field so that returnTo can come back to it at the end;
		// Class 1 is selected after the install.
		start = launch();
		classes = installAndOpenClasses(start);
		assertEquals(R.drawable.img_class1_selected, imageOf(classes, R.id.imgSelectedClass));
		assertEquals(R.drawable.img_class1_focused, imageOf(classes, R.id.image));

		// The first click on Class 3 only selects it: the images change, no activity starts, and
		// the class is already stored, as a fresh QuestionDatabase reads it back.
		click(classes, R.id.class3);
		assertEquals(R.drawable.img_class3_selected, imageOf(classes, R.id.imgSelectedClass));
		assertEquals(R.drawable.img_class3_focused, imageOf(classes.findViewById(R.id.class3), R.id.image));
		assertEquals(R.drawable.btn_class1, imageOf(classes.findViewById(R.id.class1), R.id.image));
		assertNull(shadowOf(classes).getNextStartedActivityForResult());
		QuestionDatabase database = new QuestionDatabase(classes);
		database.loadTheoryTest();
		assertEquals(LicenceType.eLT_Class3, database.getClassType());
		database.close();

		// A second click on the selected class opens the test menu, and so does the To Test
		// button.
		click(classes, R.id.class3);
		assertTrue(next(classes) instanceof ActivityTest);
		click(classes, R.id.btnToTest);
		assertTrue(next(classes) instanceof ActivityTest);

		// The handler is called directly with a null view; back on start, the background is the
		// demo one.
		classes.onClickedBackToMain(null);
		returnTo(start, classes);
		assertEquals(R.drawable.shp_classes_background_demo, imageOf(start, R.id.imgClassesDemoFull));
	}

	@Test
	public void testMenuShowsScoresSelectsTopicsClearsAndGoesBack() throws Exception
	{
		openTest();
		assertEquals("Class 1 car", text(test.findViewById(R.id.vmtClass), R.id.txt_menu));
		// A fresh demo Class 1 shows 0 of 26 passed, Core unknown, and a Core chart totalling 5
		// questions.
		assertEquals(string(R.string.result_pass_total, "0", "26"), text(test, R.id.txtTotalScore));
		assertEquals(R.drawable.img_state_unknown, imageOf(test.findViewById(R.id.vmtCore), R.id.img_menu));
		assertEquals(5, ((ViewPieChart) test.findViewById(R.id.vmtCore).findViewById(R.id.pie_menu)).totalValue);

		// As on the classes screen, the first Parking click only stores the topic and the second
		// one opens the questions.
		click(test, R.id.vmtParking);
		assertNull(shadowOf(test).getNextStartedActivityForResult());
		assertEquals(QuestionTopic.eQT_Parking, test.database.getSelectedQuestionType());
		click(test, R.id.vmtParking);
		ActivityQuestions questions = next(test);
		// A correct first Parking answer raises the menu total to 1 of 26 and the total chart's
		// correct value to 1.
		click(page(questions, OptionFragment.class).getView(), R.id.optAnswerA);
		click(questions, R.id.btnBackToTest);
		returnTo(test, questions);
		assertEquals(string(R.string.result_pass_total, "1", "26"), text(test, R.id.txtTotalScore));
		assertEquals(1, ((ViewPieChart) test.findViewById(R.id.vpcTotalScore)).correctValue);

		// Clear Selected names the selected topic, Parking; No keeps the score, while Yes resets
		// it to 0 and empties the Parking chart.
		click(test, R.id.btnClearSelected);
		assertEquals(string(R.string.clearSelectedPage, "Parking"), text(dialog(), R.id.txtClearQuestion));
		click(dialog(), R.id.btnClearNO);
		assertEquals(string(R.string.result_pass_total, "1", "26"), text(test, R.id.txtTotalScore));
		click(test, R.id.btnClearSelected);
		click(dialog(), R.id.btnClearYES);
		assertEquals(string(R.string.result_pass_total, "0", "26"), text(test, R.id.txtTotalScore));
		assertEquals(0, ((ViewPieChart) test.findViewById(R.id.vmtParking).findViewById(R.id.pie_menu)).correctValue);

		// Clear All is confirmed the same way; with nothing left to clear the total stays 0.
		click(test, R.id.btnClearAll);
		assertEquals(string(R.string.clearAllPages), text(dialog(), R.id.txtClearQuestion));
		click(dialog(), R.id.btnClearYES);
		assertEquals(string(R.string.result_pass_total, "0", "26"), text(test, R.id.txtTotalScore));

		click(test, R.id.btnToQuestions);
		assertTrue(next(test) instanceof ActivityQuestions);
		// Back to Classes finishes the menu with RESULT_CANCELED.
		click(test, R.id.btnBackToClasses);
		assertTrue(test.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(test).getResultCode());
	}

	@Test
	public void questionsPageBothWaysAnswerEachLayoutAndRestoreThePosition() throws Exception
	{
		ActivityQuestions questions = openQuestions(R.id.vmtCore);
		// Item 700 is the first Core question, and its subheading is shown.
		assertEquals(700, questions.pager.getCurrentItem());
		assertEquals("Speed and safety", text(questions, R.id.txtSubHeading));

		View page = page(questions, OptionFragment.class).getView();
		assertTrue(((ImageView) view(page, R.id.imgQuestionImage)).getDrawable() instanceof BitmapDrawable);
		// On the option page B is correct, stored as "B" with 1, and the bar shows 1 of 5 passed.
		click(page, R.id.optAnswerB);
		assertEquals(R.drawable.img_option_correct, optionIcon(page, R.id.optAnswerB));
		assertEquals(R.drawable.img_answer_correct, imageOf(page, R.id.imgUserResult));
		assertArrayEquals(new String[] {"B", "1"}, storedAnswer(questions, 1));
		assertEquals(string(R.string.question_pass_total, "1", "5"), text(questions, R.id.txtABResult));
		assertEquals(1, ((ViewPieChart) view(questions, R.id.vwABPieGraph)).correctValue);

		click(questions, R.id.btnNextQuestion);
		page = page(questions, OptionYesNoFragment.class).getView();
		// This yes/no question has no picture of its own and shows the class's no-image drawable;
		// B is wrong here, stored with 2.
		assertEquals(R.drawable.img_class1_noimage, imageOf(page, R.id.imgQuestionImage));
		click(page, R.id.optAnswerB);
		assertEquals(R.drawable.img_answer_incorrect, imageOf(page, R.id.imgUserResult));
		assertArrayEquals(new String[] {"B", "2"}, storedAnswer(questions, 2));
		assertEquals(1, ((ViewPieChart) view(questions, R.id.vwABPieGraph)).wrongValue);

		click(questions, R.id.btnNextQuestion);
		page = page(questions, QuestionFragment.class).getView();
		click(page, R.id.chkAnswerA);
		click(page, R.id.chkAnswerC);
		assertArrayEquals(new String[] {"AC", "1"}, storedAnswer(questions, 3));

		click(questions, R.id.btnNextQuestion);
		click(page(questions, FourOptionFragment.class).getView(), R.id.optAnswerA);
		assertArrayEquals(new String[] {"A", "1"}, storedAnswer(questions, 4));

		click(questions, R.id.btnNextQuestion);
		page = page(questions, YesNoFragment.class).getView();
		click(page, R.id.optLargeAnswerB);
		assertArrayEquals(new String[] {"B", "1"}, storedAnswer(questions, 5));
		// After five answers 4 of 5 pass, since only question 2 was wrong.
		assertEquals(string(R.string.question_pass_total, "4", "5"), text(questions, R.id.txtABResult));

		click(questions, R.id.btnNextQuestion);
		// The page after the fifth question has no subheading; Previous returns to item 704, the
		// fifth question, and the subheading shows again.
		assertEquals(View.GONE, view(questions, R.id.txtSubHeading).getVisibility());
		click(questions, R.id.btnPreviousQuestion);
		assertEquals(704, questions.pager.getCurrentItem());
		assertEquals(View.VISIBLE, view(questions, R.id.txtSubHeading).getVisibility());

		click(questions, R.id.btnBackToTest);
		returnTo(test, questions);
		click(test, R.id.btnToQuestions);
		questions = next(test);
		// The reopened pager sits at 704 + 700 = 1404, on the same YesNo page with its correct
		// answer restored.
		assertEquals(704 + 700, questions.pager.getCurrentItem());
		page = page(questions, YesNoFragment.class).getView();
		assertEquals(R.drawable.img_option_correct, optionIcon(page, R.id.optLargeAnswerB));
		assertEquals(R.drawable.img_answer_correct, imageOf(page, R.id.imgUserResult));
	}

	@Test
	public void questionsThatCannotBeReadShowTheErrorAndTheScreenStays() throws Exception
	{
		openTest();
		SQLiteDatabase db = storedDatabase();
		db.execSQL("DROP TABLE QuestionSubType");
		db.close();
		// Dropping QuestionSubType makes reading Core's questions fail; the screen still opens at
		// 700 and shows the read error as a platform alert.
		click(test, R.id.vmtCore);
		click(test, R.id.vmtCore);
		ActivityQuestions questions = next(test);
		idle();
		assertEquals(string(R.string.err_DATABASE_READ_EXCEPTION),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(700, questions.pager.getCurrentItem());
	}

	@Test
	public void autoMoveGoesOnAfterACorrectAnswerOnly() throws Exception
	{
		// The first flag turns auto-move on; the later call with true in second place hides
		// adverts.
		AppConfig.savePreferences(RuntimeEnvironment.getApplication(), true, false);
		ActivityQuestions questions = openQuestions(R.id.vmtCore);
		// Wrong answer A leaves the pager on 700, while the correct B moves it on to 701.
		click(page(questions, OptionFragment.class).getView(), R.id.optAnswerA);
		assertEquals(700, questions.pager.getCurrentItem());
		click(page(questions, OptionFragment.class).getView(), R.id.optAnswerB);
		assertEquals(701, questions.pager.getCurrentItem());
	}

	@Test
	public void advertPageOpensTheStorePageAndIsLeftOutWhenHidden() throws Exception
	{
		ActivityQuestions questions = openQuestions(R.id.vmtCore);
		// Two Previous clicks from the first question reach the advert page, one step before the
		// buy page.
		click(questions, R.id.btnPreviousQuestion);
		click(questions, R.id.btnPreviousQuestion);
		click(page(questions, AdvertFragment.class).getView(), R.id.btnGotoDTE);
		// The advert's button starts a VIEW intent for the app's store page.
		Intent store = shadowOf(questions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.solnovia.nztheorytest", store.getDataString());

		AppConfig.savePreferences(questions, false, true);
		click(questions, R.id.btnBackToTest);
		returnTo(test, questions);
		click(test, R.id.btnToQuestions);
		questions = next(test);
		// With adverts hidden the reopened Core pager has 6 pages, 5 questions plus the buy page,
		// and none of the 6 steps meets an advert.
		assertEquals(6, questions.pagerAdapter.getQuestionCount());
		for (int i = 0; i < 6; i++)
		{
			assertNull(pageOrNull(questions, AdvertFragment.class));
			click(questions, R.id.btnNextQuestion);
		}
	}

	@Test
	public void buyPageShowsItsTextAndOpensTheBuyScreen() throws Exception
	{
		ActivityQuestions questions = openQuestions(R.id.vmtCore);
		// One Previous click from the first question is the buy page.
		click(questions, R.id.btnPreviousQuestion);
		View page = page(questions, BuyFragment.class).getView();
		assertTrue(text(page, R.id.txtDemoDetails).startsWith("You are using the sample questions."));
		click(page, R.id.btnBigBuy);
		assertTrue(next(questions) instanceof ActivityBuy);
	}
}
