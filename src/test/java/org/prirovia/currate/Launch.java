/*
 * Helpers for the other tests. ratesPage sets the system property holding the rates URL before a
 * start. start builds and resumes the activity, then polls until the update dialog closes. The
 * main test prints the screen for whatever URL is set.
 */
package org.prirovia.currate;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts Currate in Robolectric as the launcher would and prints what its main screen shows. Its
 * name keeps it out of the plain test run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Points the rates update at a file holding html, or at a missing file when html is null. */
	static void ratesPage(String html) throws IOException {
		// Creating and then deleting the temp file gives a unique path that does not exist, which
		// makes the fetch fail when html is null.
		File page = File.createTempFile("sources", ".html");
		page.delete();
		if (html != null) {
			Files.writeString(page.toPath(), html);
			page.deleteOnExit();
		}
		System.setProperty("currate.rates.url", page.toURI().toString());
	}

	/** Starts Currate and runs the main looper until the rates update has closed its dialog. */
	static Currate start() throws InterruptedException {
		Currate currate = Robolectric.buildActivity(Currate.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		long end = System.currentTimeMillis() + 30000;
		// Sleeping gives the update's background work time, and idling runs what it posts. The 30
		// second limit keeps a hung update from blocking forever.
		while (dialog != null && dialog.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		// Runs anything still queued after the dialog closed, before callers read the views.
		shadowOf(getMainLooper()).idle();
		return currate;
	}

	@Test
	public void main() throws InterruptedException {
		Currate currate = start();
		System.out.println("From: " + ((Spinner) currate.findViewById(R.id.currency_from)).getSelectedItem());
		System.out.println("To:   " + ((Spinner) currate.findViewById(R.id.currency_to)).getSelectedItem());
		System.out.println("Time: " + ((TextView) currate.findViewById(R.id.text_time)).getText());
	}
}
