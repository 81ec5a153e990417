/*
 * Immutable holder of a country's key, English name and id, set once in the constructor; getNameId
 * returns the id, not the name.
 */
package com.melvavel.classes;

public class CountryClass {
	private String CountryKey;
	private String NameEN;
	private String CountryID;

	public CountryClass(String CountryKey, String NameEN, String CountryID) {
		this.CountryKey = CountryKey;
		this.NameEN = NameEN;
		this.CountryID = CountryID;
	}

	public String getKey() {
		return this.CountryKey;
	}

	public String getName() {
		return this.NameEN;
	}

	public String getNameId() {
		return this.CountryID;
	}
}
