package com.ray.ibasket.g.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Loads drawables as bitmaps and scales them.
 */
public class ImageUtils {

	/**
	 * Returns the drawable resource as a bitmap.
	 */
	public static Bitmap getImage(Context context, int resId)
	{
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Returns the bitmap scaled by the two factors.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, float scaleW, float scaleH)
	{
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		// With filtering on, a factor of 0.5 on a 200 px wide bitmap gives a 100 px wide result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Returns the bitmap at the given size.
	 */
	public static Bitmap resizeImageTo(Bitmap bitmap, float width, float height)
	{
		// The casts truncate, so a width of 99.9 becomes 99.
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}
}
