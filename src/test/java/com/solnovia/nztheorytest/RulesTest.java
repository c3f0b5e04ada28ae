/*
 * Checks the answer, scoring and paging rules, once through the question screen and once directly
 * on QuestionDatabase. installed() gives an opened, verified and loaded database with no screen,
 * and firstQuestion reads a topic's first key from the same cursor that the page-count test reads.
 * The counting test records answers in three topics and checks that the class totals leave out the
 * topic of another class. The paging test sweeps every mode, advert setting and topic against one
 * page-count formula.
 */
package com.solnovia.nztheorytest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the question screens rest on: answer states, pass and fail counts, page counts. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppDriver
{
	/** The question set copied into place and marked as a demo install of this installation. */
	static QuestionDatabase installed() throws DisplayableException
	{
		QuestionDatabase database = new QuestionDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		database.writeVerification();
		database.loadTheoryTest();
		return database;
	}

	static long firstQuestion(QuestionDatabase database, QuestionTopic topic) throws DisplayableException
	{
		// The topic is set first because the cursor holds the rows of the selected topic.
		database.setQuestionType(topic);
		Cursor c = database.getQuestionsCursor();
		// Reads pk_Question from the row the cursor is on when it is returned, taken here as the
		// topic's first question.
		long pk = c.getLong(c.getColumnIndex("pk_Question"));
		c.close();
		return pk;
	}

	@Test
	public void multiAnswerIsPartialWrongOrCorrectAndExtrasAfterCorrectAreDropped() throws Exception
	{
		// Two Next clicks from the first Core question reach question 3, the multi-answer page
		// whose correct set is A and C.
		ActivityQuestions questions = openQuestions(R.id.vmtCore);
		click(questions, R.id.btnNextQuestion);
		click(questions, R.id.btnNextQuestion);
		View page = page(questions, QuestionFragment.class).getView();

		// One correct pick so far: A shows correct, C stays unknown and the result is unknown,
		// stored as "A" with state 0.
		click(page, R.id.chkAnswerA);
		assertEquals(R.drawable.img_check_correct, optionIcon(page, R.id.chkAnswerA));
		assertEquals(R.drawable.img_check_unknown, optionIcon(page, R.id.chkAnswerC));
		assertEquals(R.drawable.img_answer_unknown, imageOf(page, R.id.imgUserResult));
		assertArrayEquals(new String[] {"A", "0"}, storedAnswer(questions, 3));

		// Adding the wrong pick B makes the whole answer wrong: it is stored as "AB" with 2, and
		// the unpicked C drops to none.
		click(page, R.id.chkAnswerB);
		assertEquals(R.drawable.img_check_incorrect, optionIcon(page, R.id.chkAnswerB));
		assertEquals(R.drawable.img_check_none, optionIcon(page, R.id.chkAnswerC));
		assertEquals(R.drawable.img_answer_incorrect, imageOf(page, R.id.imgUserResult));
		assertArrayEquals(new String[] {"AB", "2"}, storedAnswer(questions, 3));

		// Unticking B goes back to the partial state, "A" with 0.
		click(page, R.id.chkAnswerB);
		assertEquals(R.drawable.img_check_unknown, optionIcon(page, R.id.chkAnswerB));
		assertArrayEquals(new String[] {"A", "0"}, storedAnswer(questions, 3));

		// Adding C completes the correct set, "AC" with 1.
		click(page, R.id.chkAnswerC);
		assertEquals(R.drawable.img_answer_correct, imageOf(page, R.id.imgUserResult));
		assertArrayEquals(new String[] {"AC", "1"}, storedAnswer(questions, 3));

		// Once the answer is correct, a further tick on D is ignored: D shows none and the stored
		// answer stays "AC".
		click(page, R.id.chkAnswerD);
		assertEquals(R.drawable.img_check_none, optionIcon(page, R.id.chkAnswerD));
		assertArrayEquals(new String[] {"AC", "1"}, storedAnswer(questions, 3));
	}

	@Test
	public void passAndFailAreCountedPerTopicAndOverTheStoredClassOnly() throws Exception
	{
		QuestionDatabase database = installed();
		// One correct answer in Class2_4, which the class totals below must not count.
		long other = firstQuestion(database, QuestionTopic.eQT_Class2_4);
		database.recordAnswer(other, AnswerResult.eRT_Correct, "A");
		database.updateQuestionTypeResults();

		// The first three Parking questions are answered correctly; their keys are taken as
		// consecutive from the first one.
		long parking = firstQuestion(database, QuestionTopic.eQT_Parking);
		for (long pk = parking; pk < parking + 3; pk++)
		{
			database.recordAnswer(pk, AnswerResult.eRT_Correct, "A");
		}
		database.updateQuestionTypeResults();

		// Core gets one correct, one incorrect and one unknown answer, giving 5 total, 1 pass and
		// 1 fail; the unknown counts as neither.
		database.setQuestionType(QuestionTopic.eQT_Core);
		database.recordAnswer(1, AnswerResult.eRT_Correct, "B");
		database.recordAnswer(2, AnswerResult.eRT_Incorrect, "B");
		database.recordAnswer(3, AnswerResult.eRT_Unknown, "A");
		database.updateQuestionTypeResults();
		database.loadQuestionTypeStats();
		assertArrayEquals(new int[] {5, 1, 1}, new int[] {database.typeTotalCount, database.typePassCount, database.typeFailCount});
		// Over the class this gives 26 questions, 4 passes (1 Core plus 3 Parking) and 1 fail,
		// with the Class2_4 answer left out.
		database.updateTheoryTestResults();
		database.loadTheoryStats();
		assertArrayEquals(new int[] {26, 4, 1}, new int[] {database.testTotalCount, database.testPassCount, database.testFailCount});
		database.close();

		ActivityTest menu = Robolectric.buildActivity(ActivityTest.class).setup().get();
		// Core, with a fail, shows incorrect; Parking, with 3 of its 3 demo questions passed,
		// shows correct; untouched Emergency shows unknown.
		assertEquals(R.drawable.img_state_incorrect, imageOf(view(menu, R.id.vmtCore), R.id.img_menu));
		assertEquals(R.drawable.img_state_correct, imageOf(view(menu, R.id.vmtParking), R.id.img_menu));
		assertEquals(R.drawable.img_state_unknown, imageOf(view(menu, R.id.vmtEmergency), R.id.img_menu));
		assertEquals(string(R.string.result_pass_total, "4", "26"), text(menu, R.id.txtTotalScore));

		// The selected topic is still Core from the earlier setQuestionType, so resetting it drops
		// Core's pass and fail: 4 and 1 become 3 and 0.
		menu.database.resetQuestionTypeProgress();
		menu.database.loadTheoryStats();
		assertArrayEquals(new int[] {26, 3, 0}, new int[] {menu.database.testTotalCount,
				menu.database.testPassCount, menu.database.testFailCount});
	}

	@Test
	public void pageCountMatchesTheRowsForEachModeAndAdvertSetting() throws Exception
	{
		QuestionDatabase database = installed();
		for (GameMode mode : GameMode.values())
		{
			for (boolean hide : new boolean[] {false, true})
			{
				// Both settings are static and are set before each topic's cursor is fetched.
				AppConfig.mode = mode;
				AppConfig.hideAdverts = hide;
				for (int topic = 1; topic <= 11; topic++)
				{
					database.setQuestionType(QuestionTopic.fromValue(topic));
					// Live has 10 Core questions and 5 in each other topic, demo has 5 and 3. One
					// advert page is added unless adverts are hidden, and one buy page in demo:
					// for demo with adverts on topic 1, 5 + 1 + 1 = 7.
					int questions = mode == GameMode.eGM_LIVE ? (topic == 1 ? 10 : 5) : (topic == 1 ? 5 : 3);
					int pages = questions + (hide ? 0 : 1) + (mode == GameMode.eGM_DEMO ? 1 : 0);
					Cursor c = database.getQuestionsCursor();
					assertEquals(mode + " hide=" + hide + " topic " + topic, pages, c.getCount());
					assertEquals(pages, database.getResultTotal());
					do
					{
						int layout = c.getInt(c.getColumnIndex("fk_QuestionLayoutType"));
						// No row may have layout 6 when adverts are hidden, or layout 7 in live
						// mode.
						assertFalse(hide && layout == 6 || mode == GameMode.eGM_LIVE && layout == 7);
					}
					while (c.moveToNext());
					c.close();
				}
			}
		}
	}
}
