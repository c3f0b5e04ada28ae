/*
 * Covers what Start does: a first install of the demo questions, a return visit, and the checks on
 * the stored Database row that force a reinstall or ask first. startAgainWith installs the demo
 * once, edits row 1 of that table and starts again, so each check meets an install that is valid
 * apart from the edited column. Paths that run setup show the purchase-check progress dialog, then
 * a success alert whose OK opens the classes screen; assertDemoInstalledAndClassesOpen also checks
 * demo access and version code 2.
 */
package com.solnovia.nztheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start and the returning start, with the start checks' error paths. */
@RunWith(RobolectricTestRunner.class)
public class StartPathsTest extends AppDriver
{
	/** Installs the demo, changes the stored Database row, then starts again and clicks Start. */
	ActivityStart startAgainWith(ContentValues values) throws Exception
	{
		installAndOpenClasses(launch());
		SQLiteDatabase db = storedDatabase();
		// Only row 1 is changed, between two launches, so the second start reads the edited
		// values.
		db.update("Database", values, "pk_Database = ?", new String[] {"1"});
		db.close();
		ActivityStart start = launch();
		click(start, R.id.btnMainStart);
		return start;
	}

	static void assertCheckingPurchases()
	{
		assertTrue(dialog() instanceof ProgressDialog);
		assertTrue(dialog().isShowing());
	}

	/** Setup ends in the demo success alert, whose OK opens the classes screen. */
	void assertDemoInstalledAndClassesOpen(ActivityStart start) throws Exception
	{
		// Setup stores versionCode 2 again, so the value 3 written by the update test is
		// overwritten by the reinstall.
		click(waitForAlert(R.string.dlg_download_success), R.id.btnADClearOk);
		assertTrue(next(start) instanceof ActivityClasses);
		QuestionDatabase database = new QuestionDatabase(start);
		assertEquals(RunMode.eRT_Demo, database.loadAccessLevel());
		assertEquals(2, database.versionCode);
		database.close();
	}

	@Test
	public void firstStartInstallsDemoQuestionsAndOpensClasses() throws Exception
	{
		ActivityStart start = launch();
		click(start, R.id.btnMainStart);
		assertCheckingPurchases();

		// The demo install leaves demo mode and access, verification bound to this installation,
		// and Class 1 as the stored class.
		Dialog success = waitForAlert(R.string.dlg_download_success);
		assertEquals(string(R.string.dlg_download_demo_success_msg), text(success, R.id.txtADMessage));
		assertEquals(GameMode.eGM_DEMO, AppConfig.mode);
		QuestionDatabase database = new QuestionDatabase(start);
		assertEquals(RunMode.eRT_Demo, database.loadAccessLevel());
		assertEquals(InstallationId.getInstallationId(start), database.getVerification());
		database.loadTheoryTest();
		assertEquals(LicenceType.eLT_Class1, database.getClassType());
		database.close();

		click(success, R.id.btnADClearOk);
		assertTrue(next(start) instanceof ActivityClasses);
	}

	@Test
	public void startImageAndLeftSwipeStartButRightSwipeDoesNot() throws Exception
	{
		ActivityStart start = launch();
		// The start image begins setup the same way as the Start button.
		click(start, R.id.btnStartImage);
		assertCheckingPurchases();
		waitForAlert(R.string.dlg_download_success);

		start = launch();
		View poster = start.findViewById(R.id.imgPoster);
		// A swipe from 50 to 300 starts nothing, while one from 300 to 50 opens classes, the demo
		// being installed by then.
		swipe(poster, 50, 300);
		assertNull(shadowOf(start).getNextStartedActivityForResult());
		swipe(poster, 300, 50);
		assertTrue(next(start) instanceof ActivityClasses);
	}

	static void swipe(View view, float fromX, float toX)
	{
		long t = SystemClock.uptimeMillis();
		// One gesture at y 100: down, a move to the midpoint 30 ms later, and up at 60 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	@Test
	public void returningStartOpensClassesAtOnce() throws Exception
	{
		installAndOpenClasses(launch());

		// With the demo already installed, Start goes straight to classes.
		ActivityStart start = launch();
		click(start, R.id.btnMainStart);
		assertTrue(next(start) instanceof ActivityClasses);
	}

	@Test
	public void oldDemoIsReplacedAfterTheNewSampleDialog() throws Exception
	{
		ContentValues old = new ContentValues();
		// AppVersion 17 makes the start treat the install as an old demo: DTE.db is already
		// deleted while the new-sample alert shows, and its OK reinstalls.
		old.put("AppVersion", 17);
		ActivityStart start = startAgainWith(old);
		Dialog sample = waitForAlert(R.string.start_dlgTitleNewSampleQuestions);
		assertFalse(start.getDatabasePath("DTE.db").exists());
		click(sample, R.id.btnADClearOk);
		assertDemoInstalledAndClassesOpen(start);
	}

	@Test
	public void questionUpdateNoGoesOnAndYesReinstalls() throws Exception
	{
		ContentValues update = new ContentValues();
		// VersionCode 3 differs from the installed 2, so the update question is asked, and No
		// opens classes without a reinstall.
		update.put("VersionCode", 3);
		ActivityStart start = startAgainWith(update);
		assertEquals(string(R.string.start_dlgTitleUpdateQuestions), text(dialog(), R.id.txtClearQuestionTitle));
		click(dialog(), R.id.btnClearNO);
		assertTrue(next(start) instanceof ActivityClasses);

		start = launch();
		// The question comes again on the next start, and Yes reinstalls through the progress
		// dialog.
		click(start, R.id.btnMainStart);
		click(dialog(), R.id.btnClearYES);
		assertCheckingPurchases();
		assertDemoInstalledAndClassesOpen(start);
	}

	@Test
	public void verificationFromAnotherInstallationIsDeletedAndSetUpAgain() throws Exception
	{
		ContentValues foreign = new ContentValues();
		// A verification encrypted from another id fails the check: DTE.db is deleted while the
		// invalid alert shows, and its OK sets everything up again.
		foreign.put("VerificationID", AesCipher.encrypt("another-installation".getBytes()));
		ActivityStart start = startAgainWith(foreign);
		Dialog invalid = waitForAlert(R.string.start_dlgInvalidVerificationTitle);
		assertFalse(start.getDatabasePath("DTE.db").exists());
		click(invalid, R.id.btnADClearOk);
		assertCheckingPurchases();
		assertDemoInstalledAndClassesOpen(start);
		QuestionDatabase database = new QuestionDatabase(start);
		database.loadAccessLevel();
		// The new row carries this installation's id once more.
		assertEquals(InstallationId.getInstallationId(start), database.getVerification());
		database.close();
	}
}
