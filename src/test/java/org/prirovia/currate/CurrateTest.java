/*
 * Drives the main activity under Robolectric. Each test uses Launch to point the rates URL at a
 * page or a missing file, starts the activity and waits for the update dialog to close. It then
 * reads the spinners, result and date views, or the stored rates through CurrencyService. Stored
 * state carries over between two starts inside one test, and pickedPairIsPresetOnNextStart and
 * noFetchWhenRatesAreFromToday rely on it.
 */
package org.prirovia.currate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Currate's main screen: start, convert, switch, remember the pair and update the rates.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrateTest {

	/**
	 * USD at 0.8 against EUR at 1.0 gives the conversion numbers asserted below. XXX is not a
	 * listed currency and must be left out.
	 */
	private static final String RATES = "<html><body><table class=\"currencyexchange\">"
			+ "<tr><th>Currency</th><th>Code</th><th>Rate</th></tr>"
			+ "<tr><td>Euro</td><td>EUR</td><td>1.0</td></tr>"
			+ "<tr><td>US Dollar</td><td>USD</td><td>0.8</td></tr>"
			+ "<tr><td>Unlisted</td><td>XXX</td><td>3.0</td></tr>"
			+ "</table></body></html>";

	private static String text(Currate currate, int id) {
		return ((TextView) currate.findViewById(id)).getText().toString();
	}

	private static Spinner spinner(Currate currate, int id) {
		return (Spinner) currate.findViewById(id);
	}

	/**
	 * Types the amount, presses calculate and returns the result text, as a user would see it.
	 */
	private static String calculate(Currate currate, String amount) {
		((EditText) currate.findViewById(R.id.value)).setText(amount);
		currate.findViewById(R.id.calculate_button).performClick();
		return text(currate, R.id.result);
	}

	@Test
	public void startShowsSortedListsDefaultPairAndNoDate() throws Exception {
		Launch.ratesPage(null);
		Currate currate = Launch.start();

		Spinner from = spinner(currate, R.id.currency_from);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < from.getCount(); i++)
			names.add((String) from.getItemAtPosition(i));
		List<String> sorted = new ArrayList<String>(names);
		sorted.sort(null);
		assertEquals(sorted, names);
		assertEquals(names.size(), spinner(currate, R.id.currency_to).getCount());
		// The page could not be read, so this list comes from the app's own currency set.
		assertTrue(names.size() > 100);
		assertEquals("Euro", from.getSelectedItem());
		assertEquals("United States Dollar", spinner(currate, R.id.currency_to).getSelectedItem());
		// the page can't be fetched: the date stays and the dialog closes
		assertEquals("0000-00-00", text(currate, R.id.text_time));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// False is passed as the fallback, so a key that is not set fails this check.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(currate).getBoolean("dailyupdate", false));
	}

	@Test
	public void calculateConvertsWithFetchedRatesAndEmptiesBadAmounts() throws Exception {
		Launch.ratesPage(RATES);
		Currate currate = Launch.start();

		TextView result = (TextView) currate.findViewById(R.id.result);
		// From Euro at 1.0 to US Dollar at 0.8: 10 × 1.0 / 0.8 = 12.5, shown with two decimals.
		assertEquals("12.50", calculate(currate, "10"));
		float size = result.getTextSize();
		// 1234567 / 0.8 = 1543208.75, shown with thousands separators, and the longer text is
		// drawn smaller.
		assertEquals("1,543,208.75", calculate(currate, "1234567"));
		assertTrue(result.getTextSize() < size);
		// Empty, non-numeric, zero and negative amounts all clear the result.
		for (String amount : new String[] { "", "abc", "0", "-5" })
			assertEquals("", calculate(currate, amount));
	}

	@Test
	public void switchSwapsThePairAndTheResult() throws Exception {
		Launch.ratesPage(RATES);
		Currate currate = Launch.start();
		calculate(currate, "10");

		currate.findViewById(R.id.switch_button).performClick();
		// Runs the queued selection listeners so the result is recalculated before the checks.
		shadowOf(getMainLooper()).idle();

		assertEquals("United States Dollar", spinner(currate, R.id.currency_from).getSelectedItem());
		assertEquals("Euro", spinner(currate, R.id.currency_to).getSelectedItem());
		// 10 now goes from 0.8 to 1.0: 10 × 0.8 / 1.0 = 8.00.
		assertEquals("8.00", text(currate, R.id.result));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pickedPairIsPresetOnNextStart() throws Exception {
		Launch.ratesPage(null);
		Currate currate = Launch.start();
		Spinner from = spinner(currate, R.id.currency_from);
		from.setSelection(((ArrayAdapter<String>) from.getAdapter()).getPosition("Japanese Yen"));
		// Lets the selection listener store the pick before the second start reads it.
		shadowOf(getMainLooper()).idle();

		Currate next = Launch.start();
		assertEquals("Japanese Yen", spinner(next, R.id.currency_from).getSelectedItem());
		assertEquals("United States Dollar", spinner(next, R.id.currency_to).getSelectedItem());
	}

	@Test
	public void firstStartStoresListedRatesAndToday() throws Exception {
		Launch.ratesPage(RATES);
		Currate currate = Launch.start();

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(currate, R.id.text_time));
		CurrencyService service = new CurrencyService(currate);
		assertEquals(0.8, service.getRate("USD"), 0);
		// JPY is not on the page, so it keeps 1.0.
		assertEquals(1.0, service.getRate("JPY"), 0);
		assertFalse(service.getCurrenciesShort().contains("XXX"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pageWithoutRatesTableLeavesRatesAndDate() throws Exception {
		// Renaming the class leaves a readable page with no rates table, so nothing is stored.
		Launch.ratesPage(RATES.replace("currencyexchange", "other"));
		Currate currate = Launch.start();

		assertEquals("0000-00-00", text(currate, R.id.text_time));
		assertEquals(1.0, new CurrencyService(currate).getRate("USD"), 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void closingDuringUpdateClosesTheDialog() throws Exception {
		// a page that never answers keeps the update running until the socket closes
		ServerSocket page = new ServerSocket(0);
		System.setProperty("currate.rates.url", "http://localhost:" + page.getLocalPort() + "/");
		// Tears the activity down while the fetch is still blocked, so the teardown must close the
		// dialog itself.
		Robolectric.buildActivity(Currate.class).setup().pause().stop().destroy();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		page.close();
		// Waits until the failed update posts to the main looper, then runs that work after
		// destroy.
		while (shadowOf(getMainLooper()).isIdle())
			Thread.sleep(20);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void noFetchWhenRatesAreFromToday() throws Exception {
		Launch.ratesPage(RATES);
		Launch.start();
		Launch.ratesPage(RATES.replace("0.8", "0.5"));

		Currate currate = Launch.start();
		// Only the first start showed a dialog. The second start found rates dated today and
		// skipped the fetch, so 0.5 never arrives.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(0.8, new CurrencyService(currate).getRate("USD"), 0);
	}
}
