package com.pridanex.activities.model;

/**
 * A case comment: the author's user key, the author's shown name (userId), the text and its time.
 */
public class caseCommentModel {
	private String userkey;
	private String userId;
	private String comment;
	private String ct;

	public caseCommentModel(String userkey, String userId, String comment, String ct) {
		this.userkey = userkey;
		this.userId = userId;
		this.comment = comment;
		this.ct = ct;
	}

	public String getUserkey() {
		return userkey;
	}

	public String getUserId() {
		return userId;
	}

	public String getComment() {
		return comment;
	}

	public String getCt() {
		return ct;
	}
}
