package com.pridanex.activities;

/**
 * One cell of the forum's image grid: the caseImages object id and the thumbnail URL.
 */
public class DataObject {
	private String objectID;
	private String url;

	public DataObject(String objectID, String url) {
		this.objectID = objectID;
		this.url = url;
	}

	public String getobjectID() {
		return objectID;
	}

	public String getUrl() {
		return url;
	}
}
