package com.galdarix.waterheater.business;

import java.util.ArrayList;

/**
 * A province or city name with its search keywords, read by Gson from citykeys.json.
 */
public class KeyValues {
	public String getKey() {
		return Key;
	}

	public ArrayList<String> getValues() {
		return Values;
	}

	private String Key;
	private ArrayList<String> Values = new ArrayList<String>();
}
