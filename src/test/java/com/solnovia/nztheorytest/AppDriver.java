package com.solnovia.nztheorytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
	private final Map<Activity, Intent> startedBy = new HashMap<>();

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
		return (ActivityStart) Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
	}

	/** Starts the screen that the parent asked for last, as the host would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity parent) throws Exception
	{
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		if (started == null) throw new AssertionError("no screen was started");
		Activity child = Robolectric.buildActivity(
				Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent)
				.setup().get();
		startedBy.put(child, started.intent);
		return (T) child;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	void returnTo(Activity parent, Activity child)
	{
		if (!child.isFinishing()) throw new AssertionError(child + " is not finishing");
		shadowOf(parent).receiveResult(startedBy.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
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

	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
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

	static void click(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
		idle();
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	/** First start from the launcher: Start, the checks, the demo install, the success alert's OK. */
	ActivityClasses installAndOpenClasses(ActivityStart start) throws Exception
	{
		click(start, R.id.btnMainStart);
		click(waitForAlert(R.string.dlg_download_success), R.id.btnADClearOk);
		return next(start);
	}
}
