/*
 * Binds OfficersListActivity to "members_in_ioa" under "Members in IOA".
 */
package com.pridanex.activities;

/**
 * The "members_in_ioa" list.
 */
public class MemoborsInIOAActivity extends OfficersListActivity {

	public MemoborsInIOAActivity() {
		super("members_in_ioa", "Members in IOA");
	}
}
