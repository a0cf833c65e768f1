/*
 * Plain holder pairing a selection flag with a storage path.
 */
package com.pridanex.activities;

public class ImageItem {
	
	public  boolean isSeleted;
	public  String sdcardPath;

}
