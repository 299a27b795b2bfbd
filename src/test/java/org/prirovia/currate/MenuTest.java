/*
 * Opens each options menu entry on the main activity and checks which screen it starts. pick
 * records the intent instead of launching it, and each test then builds the target activity from
 * that intent.
 */
package org.prirovia.currate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The options menu opens Settings and About.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Picks the menu item on Currate's options menu and returns the intent of the screen it starts. */
	private static Intent pick(int item, Class<?> screen) throws Exception {
		Launch.ratesPage(null);
		Currate currate = Launch.start();
		// This returns true only if the item was handled. Robolectric records the started activity
		// rather than showing it.
		assertTrue(currate.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
		Intent intent = shadowOf(currate).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		Intent intent = pick(R.id.about, About.class);
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals(about.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.about_content)).getText().toString());
	}

	@Test
	public void settingsCheckBoxIsTheDailyUpdateSetting() throws Exception {
		Intent intent = pick(R.id.settings, Settings.class);
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		ListView list = settings.getListView();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);

		// Item 0 is the daily update checkbox, which is on after the main activity's start. Each
		// click flips the stored value.
		shadowOf(list).performItemClick(0);
		// Each fallback is the opposite of the expected value, so a missing key fails the check.
		assertFalse(preferences.getBoolean("dailyupdate", true));
		shadowOf(list).performItemClick(0);
		assertTrue(preferences.getBoolean("dailyupdate", false));
	}
}
