package com.pridanex.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales images to fit a target box while keeping their aspect ratio.
 */
public class ScalingUtilities {

	/** How an image is fitted to the box; FIT puts the whole image inside it. */
	public enum ScalingLogic {
		FIT
	}

	/**
	 * Decodes the image file at path, subsampled by the largest whole factor that keeps an image
	 * larger than dstWidth by dstHeight still larger than that box, so that callers can tell it from
	 * one that fits.
	 */
	public static Bitmap decodeResource(Resources res, String path, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1,
				Math.max(options.outWidth / (dstWidth + 1), options.outHeight / (dstHeight + 1)));
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Scales the bitmap to the largest size that fits in dstWidth by dstHeight with its aspect
	 * ratio kept. For example 1600x900 into 800x600 gives 800x450.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		int srcWidth = unscaledBitmap.getWidth();
		int srcHeight = unscaledBitmap.getHeight();
		int width, height;
		if ((long) srcWidth * dstHeight > (long) srcHeight * dstWidth) {
			width = dstWidth;
			height = Math.max(1, (int) ((long) srcHeight * dstWidth / srcWidth));
		} else {
			height = dstHeight;
			width = Math.max(1, (int) ((long) srcWidth * dstHeight / srcHeight));
		}
		return Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
	}
}
