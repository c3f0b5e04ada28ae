/*
 * Drives the buy screen through an unpaid purchase, a paid one and one whose setup fails, then
 * covers the live start and the crash screen, all through the helpers this class inherits. openBuy
 * keeps the questions activity in a field so that the paid test can walk back from the buy screen.
 * That walk goes through questions, test menu, classes and start, each returnTo stepping one
 * screen up in the order they were opened. Tests that need a purchase call markPurchasedForTest
 * with PRODUCT before the click that starts setup.
 */
package com.solnovia.nztheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The buy screen, the live start and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppDriver
{
	/**
	 * Product id passed to markPurchasedForTest; it is the same id as the one in the store link
	 * that ScreensTest checks.
	 */
	static final String PRODUCT = "com.solnovia.nztheorytest";

	/**
	 * Set by openBuy and read by the paid test, which has to return through this activity once the
	 * buy screen finishes.
	 */
	ActivityQuestions questions;

	/** The buy screen, from the buy page before the first question; that question answered or not. */
	ActivityBuy openBuy(boolean answerFirst) throws Exception
	{
		// Core opens on its first question, and one Previous click from there reaches the buy page
		// that sits before it in demo mode.
		questions = openQuestions(R.id.vmtCore);
		// Answering first gives the paid test an answer to see dropped, since testPassCount is 0
		// after its setup.
		if (answerFirst) click(page(questions, OptionFragment.class).getView(), R.id.optAnswerB);
		click(questions, R.id.btnPreviousQuestion);
		click(page(questions, BuyFragment.class).getView(), R.id.btnBigBuy);
		return next(questions);
	}

	@Test
	public void unpaidPurchaseShowsTheBillingErrorAndDisablesBuying() throws Exception
	{
		ActivityBuy buy = openBuy(false);
		// Nothing is marked as purchased here, yet billing reports ready, so the click reaches the
		// purchase flow rather than the not-ready alert of the next test.
		assertTrue(buy.billingReady);
		assertEquals(string(R.string.activate_btnBigBuy), buy.btnBigBuy.getText().toString());

		click(buy, R.id.btnBuy);
		Dialog error = waitForAlert(R.string.google_play_billing_error_title);
		assertEquals(string(R.string.google_play_billing_error_message, 3, "Billing is unavailable"),
				text(error, R.id.txtADMessage));
		// After the error both buy buttons are disabled and Buy shows its error text.
		assertFalse(buy.btnBigBuy.isEnabled());
		assertFalse(buy.btnBuy.isEnabled());
		assertEquals(string(R.string.activate_btnBuy_error), buy.btnBuy.getText().toString());
		click(error, R.id.btnADClearOk);
		assertFalse(error.isShowing());
		// Dismissing the error leaves the buy screen open, unlike the success path, which finishes
		// it.
		assertFalse(buy.isFinishing());
	}

	@Test
	public void buyClickBeforeBillingIsReadySaysSo() throws Exception
	{
		// Only created, not set up, and at that point billingReady is still false, so the click
		// shows the not-ready alert.
		ActivityBuy buy = Robolectric.buildActivity(ActivityBuy.class).create().get();
		assertFalse(buy.billingReady);
		((Button) view(buy, R.id.btnBigBuy)).performClick();
		assertEquals(string(R.string.activate_billing_not_ready_title), text(dialog(), R.id.txtADTitle));
	}

	@Test
	public void paidPurchaseSetsUpLiveQuestionsAndReturnsToTheFullStartScreen() throws Exception
	{
		ActivityBuy buy = openBuy(true);
		com.b.a.a.a.c.markPurchasedForTest(PRODUCT);

		click(buy, R.id.btnBigBuy);
		Dialog success = waitForAlert(R.string.dlg_download_success);
		assertEquals(string(R.string.dlg_download_full_success_msg), text(success, R.id.txtADMessage));
		QuestionDatabase database = new QuestionDatabase(buy);
		// Setup stores live access and this installation's verification id, and the pass count is
		// 0 even though openBuy(true) answered a question.
		assertEquals(RunMode.eRT_Live, database.loadAccessLevel());
		assertEquals(InstallationId.getInstallationId(buy), database.getVerification());
		database.loadTheoryStats();
		assertEquals(0, database.testPassCount);
		database.close();

		// OK finishes the buy screen; each returnTo then hands control one screen up, classes
		// finishes on the way, and start ends up with the full background instead of the demo one.
		click(success, R.id.btnADClearOk);
		assertTrue(buy.isFinishing());
		returnTo(questions, buy);
		returnTo(test, questions);
		returnTo(classes, test);
		assertTrue(classes.isFinishing());
		returnTo(start, classes);
		assertEquals(R.drawable.shp_classes_background_full, imageOf(start, R.id.imgClassesDemoFull));
	}

	@Test
	public void purchaseWhoseSetupFailsShowsTheErrorAndStaysOnTheBuyScreen() throws Exception
	{
		ActivityBuy buy = openBuy(false);
		com.b.a.a.a.c.markPurchasedForTest(PRODUCT);
		// Dropping TheoryTest from the stored database makes the setup after the purchase fail
		// with the database-open error.
		SQLiteDatabase db = storedDatabase();
		db.execSQL("DROP TABLE TheoryTest");
		db.close();

		click(buy, R.id.btnBigBuy);
		// This error is a platform AlertDialog rather than the app's alert layout, so the test
		// polls the latest shadow dialog and matches its title.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& string(R.string.err_DATABASE_OPEN_EXCEPTION).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// Its positive button dismisses it, and the buy screen is not finished.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(error.isShowing());
		assertFalse(buy.isFinishing());
	}

	@Test
	public void liveStartInstallsEveryQuestion() throws Exception
	{
		com.b.a.a.a.c.markPurchasedForTest(PRODUCT);
		ActivityQuestions questions = openQuestions(R.id.vmtCore);
		// With the purchase marked before the questions open, the app runs live: 45 questions in
		// the class, 10 of them in Core.
		assertEquals(GameMode.eGM_LIVE, AppConfig.mode);
		assertEquals(string(R.string.result_pass_total, "0", "45"), text(test, R.id.txtTotalScore));
		assertEquals(string(R.string.question_pass_total, "0", "10"), text(questions, R.id.txtABResult));
		// 11 pages are 10 questions plus the advert page and no buy page; stepping through all 11
		// checks that none is a buy page.
		assertEquals(11, questions.pagerAdapter.getQuestionCount());
		for (int i = 0; i < 11; i++)
		{
			assertTrue(pageOrNull(questions, BuyFragment.class) == null);
			click(questions, R.id.btnNextQuestion);
		}
	}

	@Test
	public void crashScreenShowsTheErrorAndCloses() throws Exception
	{
		launch();
		// After launch the default uncaught exception handler is CrashHandler; the crash screen is
		// then built directly from an intent instead of by throwing.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Intent crash = new Intent(RuntimeEnvironment.getApplication(), ActivityError.class).putExtra("error", "Something broke");
		ActivityError error = Robolectric.buildActivity(ActivityError.class, crash).setup().get();
		// The text under the "error" extra is shown as the message, and OK finishes the screen.
		assertEquals("Something broke", text(error, R.id.txtADMessage));
		click(error, R.id.btnADClearOk);
		assertTrue(error.isFinishing());
	}
}
