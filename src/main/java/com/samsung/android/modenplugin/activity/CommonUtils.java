/*
 * Renders a Drawable into a new Bitmap and shrinks it to a requested size only when that size has
 * fewer pixels than the drawable's intrinsic size. One pair of overloads reads the target width
 * and height from dimension resources, the other takes them directly, and the shorter form of each
 * defaults to ARGB_8888. The Bitmap is drawn through a Canvas with the drawable's bounds stretched
 * to the bitmap's full size.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class CommonUtils {

	private final static String TAG = "CommonUtils";

	public static Bitmap getBitmapFromDrawable(Context context, Drawable drawable, int w_dimen, int h_dimen) {

		return getBitmapFromDrawable(context, drawable, w_dimen, h_dimen, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap getBitmapFromDrawable(final Context context, Drawable drawable,
											   int w_dimen, int h_dimen,
											   Bitmap.Config config) {
		Bitmap bitmap;
		// w_dimen and h_dimen are dimension resource ids; getDimension returns pixels as a float,
		// which the cast truncates.
		int mW = (int) context.getResources().getDimension(w_dimen);
		int mH = (int) context.getResources().getDimension(h_dimen);
		int source_pixel = drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight();
		int dst_pixel = mW * mH;

		// The target size is used only when its area is positive and smaller than the intrinsic
		// area: a 200x200 drawable (40000) with a 100x100 target (10000) gives a 100x100 bitmap,
		// while a 300x300 target gives 200x200, so the result is never upscaled.
		if(dst_pixel > 0 && dst_pixel < source_pixel){
			bitmap = Bitmap.createBitmap(mW, mH, config);
		}else{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
		}

		Canvas canvas = new Canvas(bitmap);
		// Bounds cover the whole canvas, so the drawable is scaled to fill the bitmap, not
		// clipped.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap getBitmapFromDrawableWithActualSize(Drawable drawable, int mW, int mH){
		return getBitmapFromDrawableWithActualSize(drawable, mW, mH, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap getBitmapFromDrawableWithActualSize(Drawable drawable, int mW, int mH, Bitmap.Config config) {
		Bitmap bitmap;

		int source_pixel = drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight();
		int dst_pixel = mW * mH;

		// Same area test as the resource-based overload, with the sizes given directly in pixels.
		if(dst_pixel > 0 && dst_pixel < source_pixel){
            bitmap = Bitmap.createBitmap(mW, mH, config);
        }else{
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        }

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
