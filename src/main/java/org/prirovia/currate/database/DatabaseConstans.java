/*
 * Names the two tables and their columns for the schema code and its queries; _ID comes from
 * BaseColumns.
 */
package org.prirovia.currate.database;

import android.provider.BaseColumns;

public interface DatabaseConstans extends BaseColumns {
	
	// currency
	public static final String TABLE_CURRENCY = "currency";
	public static final String CURRENCY_SHORT = "short_name";
	public static final String CURRENCY_LONG = "long_name";
	public static final String CURRENCY_RATE = "rate";
	
	// info
	public static final String TABLE_INFO = "info";
	public static final String INFO_KEY = "key";
	public static final String INFO_VALUE = "value";
	/**
	 * Matches the 'time' key that onCreate seeds.
	 */
	public static final String INFO_KEY_TIME = "time";

}
