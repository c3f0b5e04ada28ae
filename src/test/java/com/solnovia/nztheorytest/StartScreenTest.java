/*
 * Robolectric tests that launch the start activity, click its buttons and settings dialog, then
 * check view visibility, the static AppConfig flags and the stored preferences. Because AppConfig
 * fields are static, their state carries from one launch to the next within a test.
 */
package com.solnovia.nztheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen: launch, settings and quit. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppDriver
{
	@Test
	public void launcherShowsStartScreenWithDemoBackground() throws Exception
	{
		ActivityStart start = launch();

		// Each of these four views must be visible right after launch.
		for (int id : new int[] {R.id.imgPoster, R.id.btnMainStart, R.id.btnMainQuit, R.id.btnToolsSettings})
		{
			assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
		}
		assertEquals(R.drawable.shp_classes_background_demo, imageOf(start, R.id.imgClassesDemoFull));
	}

	@Test
	public void settingsSaveStoresBothChoicesAndCancelKeepsThem() throws Exception
	{
		ActivityStart start = launch();

		click(start, R.id.btnToolsSettings);
		Dialog settings = dialog();
		click(settings, R.id.chkAutoMoveNextQuestion);
		click(settings, R.id.btnToolsSettingsYES);
		assertFalse(settings.isShowing());
		// Saving with only the auto-move box ticked sets autoMoveNext and leaves hideAdverts
		// false.
		assertTrue(AppConfig.autoMoveNext);
		assertFalse(AppConfig.hideAdverts);

		click(start, R.id.btnToolsSettings);
		settings = dialog();
		assertTrue(((DTECheckBox) settings.findViewById(R.id.chkAutoMoveNextQuestion)).isChecked());
		click(settings, R.id.chkHideAllAdverts);
		// NO discards the just-ticked hide-adverts box, so hideAdverts stays false.
		click(settings, R.id.btnToolsSettingsNO);
		assertFalse(AppConfig.hideAdverts);

		click(start, R.id.btnToolsSettings);
		settings = dialog();
		click(settings, R.id.chkAutoMoveNextQuestion);
		// Cancelling after unticking auto-move must keep the saved true value.
		settings.cancel();
		idle();
		assertTrue(AppConfig.autoMoveNext);

		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("DTEPreferences", Context.MODE_PRIVATE)
				.getBoolean("AutoMoveNext", false));
		// Clearing the static flag before relaunching shows that launch reads it back from the
		// stored preferences.
		AppConfig.autoMoveNext = false;
		launch();
		assertTrue(AppConfig.autoMoveNext);
		assertFalse(AppConfig.hideAdverts);
	}

	@Test
	public void quitButtonAndLogoCloseTheApp() throws Exception
	{
		ActivityStart start = launch();
		click(start, R.id.btnMainQuit);
		assertTrue(start.isFinishing());

		// A fresh launch is needed because the first activity is already finishing.
		start = launch();
		click(start, R.id.imgDTELogo);
		assertTrue(start.isFinishing());
	}
}
