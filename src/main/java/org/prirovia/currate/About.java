/*
 * Shows the about layout when the activity is created; it keeps no state and handles no input.
 */
package org.prirovia.currate;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

}
