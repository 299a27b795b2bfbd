/*
 * Main screen of a currency converter. Two spinners pick the source and target currencies by long
 * name. The typed amount is converted whenever a selection changes or either button is pressed,
 * and the last pair is saved in the default shared preferences. All rate and name lookups go
 * through the CurrencyService created in onCreate, which must exist before any listener or
 * onPostResume runs. On resume, a first run, or daily updates with stale data, starts a background
 * download behind a progress dialog. The handler then refreshes the date label and closes the
 * dialog.
 */
package org.prirovia.currate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Currate extends Activity implements Constants {

	private CurrencyService currencyService;

	private ProgressDialog progressDialog;

	/**
	 * Long name of the selected source currency. It is null until the spinner reports a selection,
	 * or after it reports none, and calculate does nothing while this or currentTo is null.
	 */
	private String currentFrom = null;
	private String currentTo = null;

	/**
	 * Groups thousands and always shows two decimals, using the default locale's symbols, so
	 * 1234.5 becomes 1,234.50 where comma groups. The length of this output picks the font size in
	 * calculate.
	 */
	private DecimalFormat df = new DecimalFormat("###,##0.00");

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(DEBUG_TAG, "creating...");

		setContentView(R.layout.main);

		// Created before the spinners because their adapters, the default long names and the date
		// label all read from it.
		currencyService = new CurrencyService(this);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Any failure while wiring the views is only logged, which can leave the screen partly set
		// up.
		try {

			// setup currency from
			Spinner currencyFromSpinner = (Spinner) findViewById(R.id.currency_from);
			ArrayAdapter<String> adapterFrom = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, currencyService
							.getCurrencies());
			adapterFrom
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Restores the saved source long name, or the long name of EUR if none is saved;
			// getPosition returns -1 for a name the adapter does not contain.
			int startPosFrom = adapterFrom.getPosition(settings.getString(
					"cur_from", currencyService.getLongName("EUR")));
			currencyFromSpinner.setAdapter(adapterFrom);
			// After layout the spinner reports its selection to the listener, which is what first
			// fills currentFrom.
			currencyFromSpinner.setSelection(startPosFrom);
			currencyFromSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						// handle event on item select
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Stores the shown long name rather than the code; calculate maps it
							// back with getShortName.
							currentFrom = parent.getAdapter().getItem(position)
									.toString();
							calculate();
						}

						public void onNothingSelected(AdapterView<?> view) {
							currentFrom = null;
						}
					});

			// setup currency to
			Spinner currencyToSpinner = (Spinner) findViewById(R.id.currency_to);
			ArrayAdapter<String> adapterTo = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, currencyService
							.getCurrencies());
			adapterTo
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			int startPosTo = adapterFrom.getPosition(settings.getString(
					"cur_to", currencyService.getLongName("USD")));
			currencyToSpinner.setAdapter(adapterTo);
			currencyToSpinner.setSelection(startPosTo);
			currencyToSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						// handle event on item select
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							currentTo = parent.getAdapter()
									.getItem(position).toString();
							calculate();
						}

						public void onNothingSelected(AdapterView<?> view) {
							currentTo = null;
						}
					});

			// handle button
			Button calculateButton = (Button) findViewById(R.id.calculate_button);
			calculateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					calculate();
				}
			});

			// handle switch button
			Button switchButton = (Button) findViewById(R.id.switch_button);
			switchButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Both positions are read before either spinner changes, so the second
					// setSelection still gets the original source position; swapping by position
					// works because both adapters are built from the same getCurrencies list.
					int fromPos = currencyFromSpinner.getSelectedItemPosition();
					int toPos = currencyToSpinner.getSelectedItemPosition();
					// setup currency from
					currencyFromSpinner.setSelection(toPos);
					// setup currency to
					currencyToSpinner.setSelection(fromPos);

					calculate();
				}
			});

			TextView currency_time = (TextView) findViewById(R.id.text_time);
			currency_time.setText(currencyService.getCurrencyTimeFromDatabase());
		} catch (Exception e) {
			Log.e(DEBUG_TAG, "error!", e);
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though the
	 * message comes from the update thread. It reloads the stored date and closes the dialog
	 * opened in onPostResume.
	 */
	private Handler updateDataDone = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TextView currency_time = (TextView) findViewById(R.id.text_time);
			currency_time.setText(currencyService.getCurrencyTimeFromDatabase());
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onPostResume() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Daily updates default to off, but the first run forces an update and turns them on, so
		// later resumes update whenever needUpdate sees a stored date other than today.
		boolean dailyUpdate = settings.getBoolean("dailyupdate", false);
		boolean first_run = settings.getBoolean("first_run", true);
		Log.v(DEBUG_TAG, "dailyupdate: " + dailyUpdate);
		Log.v(DEBUG_TAG, "first_run: " + first_run);
		// check currency service for new data
		if ((dailyUpdate && currencyService.needUpdate()) || first_run) {
			// The dialog is shown before the thread starts, so the handler always finds a dialog
			// to dismiss.
			progressDialog = ProgressDialog.show(this,
					getText(R.string.update_title),
					getText(R.string.update_text));

			// Network and database work runs off the main thread; only the empty message goes back
			// through the handler.
			Thread updateThread = new Thread() {
				@Override
				public void run() {
					// update currency data
					currencyService.updateCurrencyData();
					// notify GUI that update has been done
					updateDataDone.sendEmptyMessage(1);
				}
			};
			updateThread.start();

			// save settings if its the first run
			if (first_run) {
				// The flags are written right after the thread starts, so a later resume no longer
				// counts as a first run even while the download is still running.
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("first_run", false);
				editor.putBoolean("dailyupdate", true);
				editor.commit();
			}
		}
		super.onPostResume();
	}

	@Override
	protected void onDestroy() {
		// closes the update dialog with its window; the update's later dismiss() does nothing
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * calculates the from and to rates and stores the current selection
	 */
	private void calculate() {
		Log.v(DEBUG_TAG, "currentFrom=" + currentFrom + " - currentTo="
				+ currentTo);

		if (currentFrom != null && currentTo != null) {
			// Rates are read by currency code, and the result is input * fromRate / toRate. For
			// example, input 10 with fromRate 1.0 and toRate 0.5 gives 20.00.
			double fromRate = currencyService
					.getRate(currencyService.getShortName(currentFrom));
			double toRate = currencyService.getRate(currencyService
					.getShortName(currentTo));
			Log.v(DEBUG_TAG, "fromRate=" + fromRate + ", toRate=" + toRate);

			// get value
			EditText inputValue = (EditText) findViewById(R.id.value);
			String inputValueStr = inputValue.getText().toString();
			Log.v(DEBUG_TAG, "value=" + inputValueStr);

			String resultStr = null;
			if (inputValueStr != null) {
				// Empty, unparsable, zero or negative input leaves this at 0 or below, so
				// resultStr stays null and the result view is cleared.
				double input = 0;
				try {
					input = Double.parseDouble(inputValueStr);
				} catch (Exception e) {
				}
				if (input > 0) {
					double resultValue = input * fromRate / toRate;
					Log.v(DEBUG_TAG, "resultValue=" + resultValue);
					resultStr = df.format(resultValue);
				}
			}

			// update result view
			TextView result = (TextView) findViewById(R.id.result);
			result.setText(resultStr);

			// adjust font size where needed
			if (resultStr != null) {
				// Longer results get smaller text: more than 13 characters gives 15, 12 or 13
				// gives 16, 9 to 11 gives 18, and shorter gives 20. For example, 1,234,567.89 has
				// 12 characters and gets 16.
				if (resultStr.length() > 13)
					result.setTextSize(15);
				else if (resultStr.length() > 11)
					result.setTextSize(16);
				else if (resultStr.length() > 8)
					result.setTextSize(18);
				else
					result.setTextSize(20);
			}

			// Runs on every calculation with both currencies set, so onCreate restores the last
			// pair used.
			saveLastUsedCurrencies();
		}
	}

	/**
	 * save the last used currencies to preferences
	 */
	private void saveLastUsedCurrencies() {

		// save currencies only if both are selected
		if (currentFrom != null && currentTo != null) {

			// Stores the long names under cur_from and cur_to, the same keys and kind of value
			// that onCreate looks up.
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("cur_from", currentFrom);
			editor.putString("cur_to", currentTo);
			editor.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the about and settings items it handles and false for any other item.
		switch (item.getItemId()) {
		case R.id.about:
			startActivity(new Intent(this, About.class));
			return true;
		case R.id.settings:
			startActivity(new Intent(this, Settings.class));
			return true;
		default:
			return false;
		}
	}

}
