package com.galdarix.waterheater.business;

import java.util.ArrayList;

/**
 * Holds three lists of location keys. Nation keys are plain strings, while province and city keys
 * are KeyValues lists.
 */
public class CKCollection {

	
	/**
	 * Each list starts empty rather than null. Getters return the stored list itself, so a caller
	 * who adds to it changes this object, and setters replace the reference without copying.
	 */
	public ArrayList<String> getNationKeys() {
		return NationKeys;
	}

	public void setNationKeys(ArrayList<String> nationKeys) {
		NationKeys = nationKeys;
	}

	public ArrayList<KeyValues> getProvinceKeys() {
		return ProvinceKeys;
	}

	public void setProvinceKeys(ArrayList<KeyValues> provinceKeys) {
		ProvinceKeys = provinceKeys;
	}

	public ArrayList<KeyValues> getCityKeys() {
		return CityKeys;
	}

	public void setCityKeys(ArrayList<KeyValues> cityKeys) {
		CityKeys = cityKeys;
	}

	private ArrayList<String> NationKeys = new ArrayList<String>();
	private ArrayList<KeyValues> ProvinceKeys = new ArrayList<KeyValues>();
	private ArrayList<KeyValues> CityKeys = new ArrayList<KeyValues>();
}
