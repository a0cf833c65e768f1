package com.pridanex.activities;

/**
 * A case image: its caseImages object id and thumbnail URL.
 */
public class CaseImageList {
	String objectID;
	String url;

	public CaseImageList(String objectID, String url) {
		this.objectID = objectID;
		this.url = url;
	}
}
