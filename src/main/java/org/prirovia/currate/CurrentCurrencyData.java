/*
 * Holds one fetched rate set: a map from currency code to rate, plus the feed's time text. It is
 * filled through addCurrency or setCurrencyData and setTime, then read by CurrencyService when
 * rates are written to the database.
 */
package org.prirovia.currate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentCurrencyData {

	private Map<String, Double> currencyData = new HashMap<String, Double>();

	private String time = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void addCurrency(String currency, double rate) {
		currencyData.put(currency, rate);
	}

	/**
	 * Returns a new sorted copy of the codes, so changing it leaves the map untouched.
	 */
	public List<String> getCurrencyList() {
		List<String> list = new ArrayList<String>(currencyData.keySet());
		Collections.sort(list);
		return list;
	}

	/**
	 * Returns the map itself, so changes by callers affect this object.
	 */
	public Map<String, Double> getCurrencyData() {
		return currencyData;
	}

	public void setCurrencyData(Map<String, Double> currencyData) {
		this.currencyData = currencyData;
	}
}
