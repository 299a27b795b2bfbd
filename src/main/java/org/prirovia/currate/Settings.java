/*
 * Builds its preference screen from the settings XML resource, so the checkbox there writes its
 * value to the default shared preferences.
 */
package org.prirovia.currate;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preference screen for the "dailyupdate" setting that Currate reads.
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

}
