/*
 * Binds OfficersListActivity to the "current_officers" Parse class under "Current Officers".
 */
package com.pridanex.activities;

/**
 * The "current_officers" list.
 */
public class CurrentOfficersActivity extends OfficersListActivity {

	public CurrentOfficersActivity() {
		super("current_officers", "Current Officers");
	}
}
