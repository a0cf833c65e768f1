/*
 * Binds MessageActivity to the "president_message" class under "President Message".
 */
package com.pridanex.activities;

/**
 * The newest "president_message".
 */
public class PresidentMessageActivity extends MessageActivity {

	public PresidentMessageActivity() {
		super("president_message", "President Message");
	}
}
