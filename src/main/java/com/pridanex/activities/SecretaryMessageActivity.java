/*
 * Binds MessageActivity to the "secretary_message" class under "Secretary Message".
 */
package com.pridanex.activities;

/**
 * The newest "secretary_message".
 */
public class SecretaryMessageActivity extends MessageActivity {

	public SecretaryMessageActivity() {
		super("secretary_message", "Secretary Message");
	}
}
