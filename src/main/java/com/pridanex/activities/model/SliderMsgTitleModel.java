/*
 * Holds one news item's title and message text, both fixed at construction; News_forms builds
 * these from Parse "message" objects.
 */
package com.pridanex.activities.model;

/**
 * A message with its title.
 */
public class SliderMsgTitleModel {
	private String title;
	private String message;

	public SliderMsgTitleModel(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
