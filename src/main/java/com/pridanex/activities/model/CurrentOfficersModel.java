/*
 * Holds the designation and name of one officers row; neither changes after construction.
 */
package com.pridanex.activities.model;

/**
 * An officer: designation and name.
 */
public class CurrentOfficersModel {
	private String designation;
	private String name;

	public CurrentOfficersModel(String designation, String name) {
		this.designation = designation;
		this.name = name;
	}

	public String getDesignation() {
		return designation;
	}

	public String getName() {
		return name;
	}
}
