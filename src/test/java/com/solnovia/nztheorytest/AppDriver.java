package com.solnovia.nztheorytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its host does: starts the launcher activity, starts each screen that a screen
 * asks for, hands results back and lets the main looper run while background tasks finish.
 */
abstract class AppDriver
{
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
	private final Map<Activity, ShadowActivity.IntentForResult> startedBy = new HashMap<>();
	ActivityStart start;
	ActivityClasses classes;
	ActivityTest test;

	ActivityTest openTest() throws Exception
	{
		start = launch();
		classes = installAndOpenClasses(start);
		click(classes, R.id.btnToTest);
		return test = next(classes);
	}

	/** Opens the questions of the topic tile given, from a new install. */
	ActivityQuestions openQuestions(int tile) throws Exception
	{
		openTest();
		click(test, tile);
		click(test, tile);
		return next(test);
	}

	static int imageOf(ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static int imageOf(Object owner, int id)
	{
		return imageOf((ImageView) view(owner, id));
	}

	/** The fragment of this type among the pages that the pager holds, once its image task ran. */
	static <T extends Fragment> T page(Activity activity, Class<T> type) throws InterruptedException
	{
		waitFor(() -> {
			T page = pageOrNull(activity, type);
			ImageView image = page == null ? null : (ImageView) page.getView().findViewById(R.id.imgQuestionImage);
			return page != null && (image == null || image.getDrawable() != null);
		});
		return pageOrNull(activity, type);
	}

	static <T extends Fragment> T pageOrNull(Activity activity, Class<T> type)
	{
		for (Fragment fragment : activity.getFragmentManager().getFragments())
		{
			if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
		}
		return null;
	}

	static String[] storedAnswer(Activity activity, long pk) throws DisplayableException
	{
		QuestionDatabase database = new QuestionDatabase(activity);
		Cursor c = database.getQuestion(pk);
		String[] answer = {c.getString(c.getColumnIndex("UserAnswer")), c.getString(c.getColumnIndex("Result"))};
		c.close();
		database.close();
		return answer;
	}

	static int optionIcon(Object owner, int id)
	{
		return imageOf((ImageView) ((ViewGroup) view(owner, id)).getChildAt(0));
	}

	/** Lets the tasks that a test started finish here, so that none reports into the next test. */
	@After
	public void finishTasksAndResetStatics() throws InterruptedException
	{
		for (int pass = 0; pass < 3; pass++)
		{
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(30, TimeUnit.SECONDS);
			idle();
		}
		controllers.clear();
		com.b.a.a.a.c.clearPurchasesForTest();
		AppConfig.mode = GameMode.eGM_DEMO;
		AppConfig.autoMoveNext = false;
		AppConfig.hideAdverts = false;
	}

	static ActivityStart launch() throws Exception
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return (ActivityStart) start(main);
	}

	private static Activity start(Intent intent) throws Exception
	{
		ActivityController<?> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Starts the screen that the parent asked for last, as the host would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity parent) throws Exception
	{
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		if (started == null) throw new AssertionError("no screen was started");
		controllers.get(parent).pause();
		Activity child = start(started.intent);
		startedBy.put(child, started);
		return (T) child;
	}

	/** Hands a finished screen's result back to the screen that started it for one, which resumes. */
	void returnTo(Activity parent, Activity child)
	{
		if (!child.isFinishing()) throw new AssertionError(child + " is not finishing");
		ShadowActivity.IntentForResult started = startedBy.get(child);
		if (started.requestCode >= 0)
		{
			shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		}
		controllers.get(parent).resume();
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds, while background tasks work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 30000;
		idle();
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
			idle();
		}
	}

	/** The installed question database, opened for writing; the caller closes it. */
	static SQLiteDatabase storedDatabase()
	{
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("DTE.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	/** The view with this id in an activity, a dialog or a view. */
	@SuppressWarnings("unchecked")
	static <V extends View> V view(Object owner, int id)
	{
		View found = owner instanceof Activity ? ((Activity) owner).findViewById(id)
				: owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((View) owner).findViewById(id);
		return (V) found;
	}

	static String text(Object owner, int id)
	{
		return ((TextView) view(owner, id)).getText().toString();
	}

	static void click(Object owner, int id)
	{
		view(owner, id).performClick();
		idle();
	}

	static String string(int id, Object... args)
	{
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** Waits for the alert with this title, showing. */
	static Dialog waitForAlert(int titleId) throws InterruptedException
	{
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.txtADTitle) != null
				&& text(dialog(), R.id.txtADTitle).equals(string(titleId)));
		return dialog();
	}

	/** First start from the launcher: Start, the checks, the demo install, the success alert's OK. */
	ActivityClasses installAndOpenClasses(ActivityStart start) throws Exception
	{
		click(start, R.id.btnMainStart);
		click(waitForAlert(R.string.dlg_download_success), R.id.btnADClearOk);
		return next(start);
	}
}
