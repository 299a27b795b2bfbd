/*
 * Connects the UI to a local SQLite store of currency codes, long names, rates and the date of the
 * last rate set. updateCurrencyData fetches a rate map from CoinMillService and writes rates only
 * for codes already in the currency table. It then stores the feed's time text in the info table.
 * needUpdate compares that stored text with today's date. The rate and name-list lookups query the
 * database, while code/long-name mapping walks the array from CurrencyDatabase. The last fetched
 * CurrentCurrencyData is kept in currencyData, which starts empty.
 */
package org.prirovia.currate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.prirovia.currate.database.CurrencyDatabase;
import org.prirovia.currate.database.DatabaseConstans;
import org.prirovia.currate.service.CoinMillService;

public class CurrencyService implements Constants, DatabaseConstans {

	/**
	 * needUpdate compares today's date in this pattern with the stored time text, so a stored
	 * value in any other format reads as outdated on every check.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	private CurrencyDatabase currencyDatabase;
	private CoinMillService coinMillService;
	CurrentCurrencyData currencyData;

	public CurrencyService(Context context) {
		// init database
		currencyDatabase = new CurrencyDatabase(context);

		// init coinMillService
		coinMillService = new CoinMillService();
		currencyData = new CurrentCurrencyData();
	}

	public boolean updateCurrencyData() {
		return updateCurrencyData(false);
	}

	public boolean needUpdate() {
		SQLiteStatement stmt = currencyDatabase.getReadableDatabase()
				.compileStatement("SELECT value FROM info WHERE key='time';");
		String dbTime = stmt.simpleQueryForString();
		Log.v(DEBUG_TAG, "dbTime=" + dbTime);

		Calendar cal = Calendar.getInstance();
		Date todayDate = new java.sql.Date(cal.getTimeInMillis());
		String today = df.format(todayDate);

		Log.v(DEBUG_TAG, "today=" + today);
		// True whenever the stored text differs from today's, including when it is later than
		// today.
		return !dbTime.equals(today);
	}

	/**
	 * forceUpdate skips the needUpdate date check.
	 */
	public boolean updateCurrencyData(boolean forceUpdate) {

		// only update if newer data available
		if (forceUpdate || needUpdate()) {

			// get currencies stored in database
			List<String> dbCurrencies = getCurrenciesShort();

			// The code list is read first and limits the writes to rows already present, so codes
			// that appear only in the feed are ignored.
			SQLiteDatabase db = currencyDatabase.getWritableDatabase();

			// get the current currency data
			try {
				Log.v(DEBUG_TAG, "update data...");
				currencyData = coinMillService.getCurrentCurrencyData();

				SQLiteStatement updateStatement = db
						.compileStatement("UPDATE currency SET rate = ? WHERE short_name = ?");
				// Entries with a null rate are skipped because unboxing a null Double into rate
				// would throw.
				for (String shortName : currencyData.getCurrencyData().keySet()) {
					// skip currencies without a rate
					if (currencyData.getCurrencyData().get(shortName) == null)
						continue;
					// only update currencies listed in database
					if (dbCurrencies.contains(shortName)) {
						double rate = currencyData.getCurrencyData().get(
								shortName);
						Log.d(DEBUG_TAG, "update '" + shortName
								+ "' with rate '" + rate + "'");
						updateStatement.bindDouble(1, rate);
						updateStatement.bindString(2, shortName);
						updateStatement.execute();
					}
				}

				// The date is stored only after every rate row is written. If fetching or writing
				// throws, this is skipped and needUpdate keeps asking for an update.
				updateTime(currencyData);
				db.close();
				Log.v(DEBUG_TAG, "update data...done");
			} catch (Exception e) {
				Log.e(DEBUG_TAG, "error while updating data!", e);
				db.close();
			}

		} else {
			Log.v(DEBUG_TAG, "currency rates are up to date!");
		}
		return false;
	}

	private boolean updateTime(CurrentCurrencyData currencyData) {
		// update time
		Log.v(DEBUG_TAG, "update time '" + currencyData.getTime() + "'");
		SQLiteDatabase db = currencyDatabase.getWritableDatabase();
		SQLiteStatement updateTimeStatement = db
				.compileStatement("UPDATE info SET value = ? WHERE key = 'time'");
		updateTimeStatement.bindString(1, currencyData.getTime());
		updateTimeStatement.execute();
		db.close();
		return true;
	}

	/**
	 * Reads the rate column as text and parses it; a code with no row makes simpleQueryForString
	 * throw SQLiteDoneException.
	 */
	public double getRate(String currency) {
		Log.v(DEBUG_TAG, "get rate for " + currency);
		SQLiteStatement stmt = currencyDatabase.getReadableDatabase()
				.compileStatement(
						"SELECT rate FROM currency WHERE short_name = ?");
		stmt.bindString(1, currency);
		String result = stmt.simpleQueryForString();
		stmt.close();
		Log.v(DEBUG_TAG, "rate for " + currency + " = " + result);
		return Double.parseDouble(result);
	}

	/**
	 * Collects column 1, long_name, sorted by long name. Both spinners show this list, so a
	 * spinner position is an index into this order.
	 */
	public List<String> getCurrencies() {
		Log.v(DEBUG_TAG, "get currencies");
		List<String> curList = new ArrayList<String>();

		SQLiteDatabase db = currencyDatabase.getWritableDatabase();
		Cursor cursor = db.query("currency", new String[] {
				"short_name",
				"long_name" }, null, null, null, null,
				"long_name ASC");

		while (cursor.moveToNext()) {
			curList.add(cursor.getString(1));
		}
		cursor.close();

		return curList;
	}

	/**
	 * Same query as getCurrencies, but collects column 0, the codes, still in long-name order.
	 */
	public List<String> getCurrenciesShort() {
		Log.v(DEBUG_TAG, "get currencies short");
		List<String> curList = new ArrayList<String>();

		SQLiteDatabase db = currencyDatabase.getWritableDatabase();
		Cursor cursor = db.query("currency", new String[] {
				"short_name",
				"long_name" }, null, null, null, null,
				"long_name ASC");

		while (cursor.moveToNext()) {
			curList.add(cursor.getString(0));
		}
		cursor.close();

		return curList;
	}

	/**
	 * Returns the time held in memory, which is empty until an update has run on this instance;
	 * 0000 is only returned if getTime throws.
	 */
	public String getCurrencyTime() {
		String time = "0000";
		try {
			time = currencyData.getTime();
		} catch (Exception e) {
			Log.e(DEBUG_TAG, "Error while gettign currency data!", e);
		}
		return time;
	}

	/**
	 * Returns 0000-00-00 when the info table has no time row.
	 */
	public String getCurrencyTimeFromDatabase() {
		String result = "0000-00-00";
		SQLiteDatabase db = currencyDatabase.getReadableDatabase();
		Cursor cursor = db.query("info", new String[] {
				"key", "value" },
				"key='time'", null, null, null, null);
		if (cursor.moveToNext()) {
			result = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Linear search over the code/long-name pairs; returns null for a null or unknown long name.
	 */
	public String getShortName(String longName) {
		if (longName != null) {
			for (String[] currency : currencyDatabase.getCurrencyArray()) {
				if (longName.equals(currency[1])) {
					return currency[0];
				}
			}
		}
		return null;
	}

	public String getLongName(String shortName) {
		if (shortName != null) {
			for (String[] currency : currencyDatabase.getCurrencyArray()) {
				if (shortName.equals(currency[0])) {
					return currency[1];
				}
			}
		}
		return null;
	}

}
