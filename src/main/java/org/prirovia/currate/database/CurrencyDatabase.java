/*
 * Creates and versions the app's SQLite store of currencies and metadata. Android's
 * SQLiteOpenHelper calls onCreate the first time the database file is opened. onCreate builds the
 * currency table, seeds one row per code/name pair of the built-in list with a rate of 1.0, and
 * builds a key/value info table holding a single time row. When an existing file carries an older
 * version number, onUpgrade discards both tables and runs onCreate again, so every stored rate and
 * the time row return to their seeded values.
 */
package org.prirovia.currate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.prirovia.currate.Constants;

public class CurrencyDatabase extends SQLiteOpenHelper implements DatabaseConstans, Constants {

	/**
	 * File name inside the app's database directory; changing it makes the helper open a new,
	 * freshly created database instead of the existing one.
	 */
	private static final String DATABASE_NAME = "currency.db";
	/**
	 * Raising this number makes the helper call onUpgrade on devices holding an older file, which
	 * here wipes and reseeds both tables.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Seed data as {code, display name} pairs, inserted by onCreate in this order, so on a freshly
	 * created table the autoincrement _ID follows position: the first pair gets 1, the second 2,
	 * and so on. Each string is spliced between single quotes in the INSERT text, so no entry may
	 * contain a single quote.
	 */
	private final String[][] currencyArray = new String[][] { { "AFN", "Afghan Afghani" }, { "ALL", "Albanian Lek" },
			{ "DZD", "Algerian Dinar" }, { "AOA", "Angolan Kwanza" }, { "ARS", "Argentine Peso" },
			{ "AMD", "Armenian Dram" }, { "AWG", "Aruban Florin" }, { "AUD", "Australian Dollar" },
			{ "AZN", "Azerbaijani Manat" }, { "BSD", "Bahamian Dollar" }, { "BHD", "Bahraini Dinar" },
			{ "BDT", "Bangladeshi Taka" }, { "BBD", "Barbados Dollar" }, { "BYR", "Belarusian Ruble" },
			{ "BZD", "Belize Dollar" }, { "BMD", "Bermuda Dollar" }, { "BTN", "Bhutanese Ngultrum" },
			{ "BOB", "Bolivian Boliviano" }, { "BAM", "Bosnia-Herzegovina Convertible Mark" },
			{ "BWP", "Botswana Pula" }, { "BRL", "Brazilian Real" }, { "BND", "Brunei Dollar" },
			{ "BGN", "Bulgarian Lev" }, { "BIF", "Burundian Franc" }, { "KHR", "Cambodian Riel" },
			{ "CAD", "Canadian Dollar" }, { "CVE", "Cape Verde Escudo" }, { "KYD", "Cayman Islands Dollar" },
			{ "XAF", "Central African CFA" }, { "CLP", "Chilean Peso" }, { "CLF", "Chilean Unidad de Fomento" },
			{ "CNY", "Chinese Yuan" }, { "COP", "Colombian Peso" }, { "KMF", "Comorian Franc" },
			{ "CRC", "Costa Rican Colon" }, { "HRK", "Croatian Kuna" }, { "CUC", "Cuban Convertible Peso" },
			{ "CYP", "Cypriot Pound" }, { "CZK", "Czech Koruna" }, { "DKK", "Danish Krone" },
			{ "DJF", "Djiboutian Franc" }, { "DOP", "Dominican Peso" }, { "XCD", "East Caribbean Dollar" },
			{ "EGP", "Egyptian Pound" }, { "ERN", "Eritrean Nakfa" }, { "EEK", "Estonian Kroon" },
			{ "ETB", "Ethiopian Birr" }, { "EUR", "Euro" }, { "FJD", "Fiji Dollar" },
			{ "CDF", "Franc Congolais" }, { "XPF", "French Pacific Franc" }, { "GMD", "Gambian Dalasi" },
			{ "GEL", "Georgian Lari" }, { "GHS", "Ghanaian Cedi" }, { "GIP", "Gibraltar Pound" },
			{ "GTQ", "Guatemalan Quetzal" }, { "GNF", "Guinean Franc" }, { "GYD", "Guyanese Dollar" },
			{ "HTG", "Haitian Gourde" }, { "HNL", "Honduran Lempira" }, { "HKD", "Hong Kong Dollar" },
			{ "HUF", "Hungarian Forint" }, { "ISK", "Icelandic Krona" }, { "INR", "Indian Rupee" },
			{ "IDR", "Indonesian Rupiah" }, { "IRR", "Iranian Rial" }, { "IQD", "Iraqi Dinar" },
			{ "ILS", "Israeli New Shekel" }, { "JMD", "Jamaican Dollar" }, { "JPY", "Japanese Yen" },
			{ "JOD", "Jordanian Dinar" }, { "KZT", "Kazakhstani Tenge" }, { "KES", "Kenyan Shilling" },
			{ "KRW", "Korean Won" }, { "KWD", "Kuwaiti Dinar" }, { "KGS", "Kyrgyzstani Som" },
			{ "LAK", "Lao Kip" }, { "LVL", "Latvian Lats" }, { "LBP", "Lebanese Pound" },
			{ "LSL", "Lesotho Loti" }, { "LRD", "Liberian Dollar" }, { "LYD", "Libyan Dinar" },
			{ "LTL", "Lithuanian Litas" }, { "MOP", "Macau Pataca" }, { "MKD", "Macedonia Denar" },
			{ "MGA", "Malagasy Ariary" }, { "MWK", "Malawian Kwacha" }, { "MYR", "Malaysian Ringgit" },
			{ "MVR", "Maldives Rufiyaa" }, { "MTL", "Maltese Lira" }, { "MRO", "Mauritania Ouguiya" },
			{ "MUR", "Mauritian Rupee" }, { "MXN", "Mexican Peso" }, { "MXV", "Mexican Unidad De Inversion" },
			{ "MDL", "Moldovan Leu" }, { "MNT", "Mongolian Tugrik" }, { "MAD", "Moroccan Dirham" },
			{ "MMK", "Myanmar Kyat" }, { "NAD", "Namibian Dollar" }, { "NPR", "Nepalese Rupee" },
			{ "ANG", "Netherlands Antillean Guilder" }, { "MZN", "New Mozambican Metical" },
			{ "TWD", "New Taiwan Dollar" }, { "TRY", "New Turkish Lira" }, { "NZD", "New Zealand Dollar" },
			{ "NIO", "Nicaraguan Cordoba Oro" }, { "NGN", "Nigerian Naira" }, { "NOK", "Norwegian Krone" },
			{ "OMR", "Omani Rial" }, { "PKR", "Pakistan Rupee" }, { "PAB", "Panamanian Balboa" },
			{ "PGK", "Papua New Guinea Kina" }, { "PYG", "Paraguay Guarani" }, { "PEN", "Peruvian Nuevo Sol" },
			{ "PHP", "Philippine Peso" }, { "PLN", "Polish Zloty" }, { "GBP", "Pound Sterling" },
			{ "QAR", "Qatari Riyal" }, { "RON", "Romanian Leu" }, { "RUB", "Russian Ruble" },
			{ "RWF", "Rwandan Franc" }, { "SHP", "Saint Helena Pound" }, { "WST", "Samoa Tala" },
			{ "STD", "Sao Tome Dobra" }, { "SAR", "Saudi Arabian Riyal" }, { "RSD", "Serbian Dinar" },
			{ "SCR", "Seychelles Rupee" }, { "SLL", "Sierra Leonean Leone" }, { "SGD", "Singapore Dollar" },
			{ "SKK", "Slovak Koruna" }, { "SBD", "Solomon Islands Dollar" }, { "SOS", "Somali Shilling" },
			{ "ZAR", "South African Rand" }, { "LKR", "Sri Lankan Rupee" }, { "SDG", "Sudanese Pound" },
			{ "SRD", "Suriname Dollar" }, { "SZL", "Swazi Lilangeni" }, { "SEK", "Swedish Krona" },
			{ "CHF", "Swiss Franc" }, { "SYP", "Syrian Pound" }, { "TJS", "Tajikistan Somoni" },
			{ "TZS", "Tanzanian Shilling" }, { "THB", "Thai Baht" }, { "THO", "Thai Offshore Baht" },
			{ "TOP", "Tongan PaAnga" }, { "TTD", "Trinidad and Tobago Dollar" }, { "TND", "Tunisian Dinar" },
			{ "TMM", "Turkmenistan Manat" }, { "UGX", "Uganda Shilling" }, { "UAH", "Ukrainian Hryvnia" },
			{ "AED", "United Arab Emirates Dirham" }, { "USD", "United States Dollar" }, { "UYU", "Uruguayan peso" },
			{ "UZS", "Uzbekistani Som" }, { "VUV", "Vanuatu Vatu" }, { "VEF", "Venezuelan Bolivar Fuerte" },
			{ "VND", "Viet Nam Dong" }, { "XOF", "West African CFA" }, { "YER", "Yemeni Rial" },
			{ "ZMK", "Zambian Kwacha" }, { "ZWD", "Zimbabwe Dollar" }, { "XAL", "Ounces of Aluminum" },
			{ "XCP", "Ounces of Copper" }, { "XAU", "Ounces of Gold" }, { "XPD", "Ounces of Palladium" },
			{ "XPT", "Ounces of Platinum" }, { "XAG", "Ounces of Silver" }, };

	/**
	 * Only records name and version; the file is opened, and onCreate or onUpgrade run, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public CurrencyDatabase(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// currency-table
		Log.v(DEBUG_TAG, "create currency table for " + currencyArray.length + " currencies");
		// Every column is NOT NULL, so each insert into this table must supply a code, a name and
		// a rate; NUMERIC affinity stores the rate as a number.
		db.execSQL("CREATE TABLE " + TABLE_CURRENCY + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CURRENCY_SHORT + " TEXT NOT NULL, "
				+ CURRENCY_LONG + " TEXT NOT NULL, " + CURRENCY_RATE + " NUMERIC NOT NULL);");
		// Every currency starts with rate 1.0 whatever its real value, so a conversion between any
		// two seeded codes gives the amount unchanged until the rates are replaced.
		for (final String[] cur : currencyArray) {
			final String sql = "INSERT INTO " + TABLE_CURRENCY + " (" + CURRENCY_SHORT + "," + CURRENCY_LONG + "," + CURRENCY_RATE + ") VALUES ('" + cur[0]
					+ "','" + cur[1] + "',1.0);";
			Log.v(DEBUG_TAG, sql);
			db.execSQL(sql);
		}
		// info-table
		Log.v(DEBUG_TAG, "create info table");
		// The key column has no UNIQUE constraint, so a second insert with an existing key adds
		// another row rather than replacing the first.
		db.execSQL("CREATE TABLE " + TABLE_INFO + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + INFO_KEY + " TEXT NOT NULL,"
				+ INFO_VALUE + " TEXT NOT NULL);");
		// Seeds the row whose key equals INFO_KEY_TIME, so a time row exists from creation on,
		// before any rates are stored.
		db.execSQL("INSERT INTO " + TABLE_INFO + " (" + INFO_KEY + "," + INFO_VALUE + ") VALUES ('time','0000-00-00');");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Both drops must run before onCreate because its CREATE TABLE statements have no IF NOT
		// EXISTS and would fail on existing tables. oldVersion and newVersion are ignored, so
		// every upgrade path, e.g. 2 to 3, loses stored rates and time.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENCY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFO);
		onCreate(db);
	}

	/**
	 * Returns the field itself, the same instance onCreate seeds from, so a caller that edits an
	 * entry changes what a later onCreate inserts.
	 */
	public String[][] getCurrencyArray() {
		return currencyArray;
	}

}
