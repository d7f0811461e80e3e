/*
 * Draws a Drawable into a new Bitmap, using a requested size only when that size has a smaller
 * positive area than the drawable's intrinsic size, and otherwise the intrinsic size. In both
 * cases the drawable's bounds are set to the whole bitmap, so it is scaled to fill it. A string
 * helper also masks the first 70% of a substring wherever it occurs.
 */
package app.alreto.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class BitmapUtils {
    public static Bitmap createBitmap(Context context, Drawable drawable, int widthResId, int heightResId) {
        return createBitmapWithSize(context, drawable, widthResId, heightResId, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmapWithSize(Context context, Drawable drawable, int widthResId, int heightResId, Bitmap.Config config) {
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        int width = (int)context.getResources().getDimension(widthResId);
        int height = (int)context.getResources().getDimension(heightResId);
        Bitmap bitmap;
        // Use the requested size only when it is smaller than the drawable's own size
        if(width * height > 0 && width * height < drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()) {
            // The check compares areas, not sides: asking for 48x48 against a 96x96 drawable gives
            // 48x48 (2304 < 9216), while 200x200 gives 96x96, and 10x500 (5000 < 9216) is used
            // even though it is taller.
            bitmap = Bitmap.createBitmap(width, height, config);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmapFromDrawable(Drawable drawable, int width, int height) {
        return createBitmapFromDrawableWithConfig(drawable, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmapFromDrawableWithConfig(Drawable drawable, int width, int height, Bitmap.Config config) {
        // The same area rule as createBitmapWithSize, but the width and height are already in
        // pixels.
        if(width * height <= 0 || width * height >= drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null for a null source and the source unchanged for a null or empty target;
     * otherwise it masks every occurrence of target, so target "abcd" in "id abcd" gives 2.8,
     * floored to 2, and the result "id ##cd".
     */
    public static String maskString2(String source, String target) {
        String result = source;
        if(source != null) {
            if(target != null && !target.isEmpty()) {
                try {
                    // Mask the first 70% of the target with '#'
                    int maskLength = (int)Math.floor((float)target.length() * 0.7F);

                    String masked;
                    // replaceAll turns every character of the prefix except line terminators into
                    // '#', and the loop then appends the unmasked tail one character at a time.
                    for(masked = target.substring(0, maskLength).replaceAll(".", "#"); maskLength < target.length(); ++maskLength) {
                        masked = masked + target.charAt(maskLength);
                    }

                    target = source.replace(target, masked);
                    result = target;
                } catch (Exception e) {
                    Log.i("CommonUtils", "maskString() error: " + e.getLocalizedMessage());
                    e.printStackTrace();
                    result = source;
                }

                return result;
            } else {
                result = source;
                return result;
            }
        } else {
            result = null;
            return result;
        }
    }
}
