package com.pridanex.activities.model;

/**
 * A past office holder: name and year.
 */
public class PastSecretaryModel {
	private String name;
	private String year;

	public PastSecretaryModel(String name, String year) {
		this.name = name;
		this.year = year;
	}

	public String getName() {
		return name;
	}

	public String getYear() {
		return year;
	}
}
