/*
 * Bitmap helpers for JPEG encoding, for choosing decode sample sizes, and for producing resized,
 * center-cropped, padded or background-filled copies. The sample-size methods share one rounding
 * rule: results up to 8 go through MathUtil's power-of-two helpers, and larger ones become
 * multiples of 8. The resizing methods draw into a new bitmap, in the source's config or ARGB_8888
 * when it has none, through a Canvas translate and scale. They recycle the source only on request
 * and only after drawing. Several return the input unchanged when no resizing is needed, and then
 * nothing is recycled.
 */
package media.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.backup.Logger;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    private static final String TAG = "b";

    /**
     * Encodes at JPEG quality 90. The 64 KiB buffer is only an initial capacity and grows for
     * larger output.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream(65536);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
        return bao.toByteArray();
    }

    // A value of -1 leaves the matching constraint unused.
    private static int computeSampleSize(int width, int height, int minSideLength, int maxPixels) {
        // Example: a 4000x3000 image with maxPixels 1000000 gives ceil(sqrt(12)) = 4, and
        // minSideLength 500 gives min(8, 6) = 6, so the result is max(6, 4) = 6.
        int max = 1;
        if (maxPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (maxPixels != -1) {
            max = (int) Math.ceil(Math.sqrt((float) (width * height) / maxPixels));
        }
        if (minSideLength == -1) {
            return max;
        }
        return Math.max(Math.min(width / minSideLength, height / minSideLength), max);
    }

    /**
     * Rounds 1/scale up, with a floor of 1. A scale of 0.1 gives 10, which is above 8, so it
     * becomes (10 + 7) / 8 * 8 = 16. Scales of 1 or more give 1 before the power-of-two step.
     */
    public static int sampleSizeForScale(double scale) {
        MathUtil.assertTrue(scale > 0.0d);
        int maxScale = Math.max(1, (int) Math.ceil(1.0d / scale));
        if (maxScale > 8) {
            return ((maxScale + 7) / 8) * 8;
        }
        return MathUtil.nextPowerOf2(maxScale);
    }

    /**
     * Applies the same rounding to computeSampleSize's result. For example, 12 becomes (12 + 7) /
     * 8 * 8 = 16, so the chosen size never falls below the computed one.
     */
    public static int calculateInSampleSize(int width, int height, int minSideLength, int maxPixels) {
        int initialSize = computeSampleSize(width, height, minSideLength, maxPixels);
        if (initialSize <= 8) {
            return MathUtil.nextPowerOf2(initialSize);
        }
        return ((initialSize + 7) / 8) * 8;
    }

    /**
     * Rounds down instead of up, so the image is never shrunk more than the scale asks. A scale of
     * 0.08 gives 1/scale of about 12.5, floors to 12, and 12 / 8 * 8 = 8. Scales above 0.5 give 1.
     */
    public static int sampleSizeForFloatScale(float scale) {
        int s = (int) Math.floor((double) (1.0f / scale));
        if (s <= 1) {
            return 1;
        }
        if (s <= 8) {
            return MathUtil.prevPowerOf2(s);
        }
        return (s / 8) * 8;
    }

    private static Bitmap.Config getConfigOrDefault(Bitmap srcBitmap) {
        Bitmap.Config cfg = srcBitmap.getConfig();
        if (cfg == null) {
            cfg = Bitmap.Config.ARGB_8888;
        }
        return cfg;
    }

    public static boolean isJpegMimeType(String mimeType) {
        // Accepts the "image/jpeg" and "image/jpg" spellings, ignoring case. Null is false.
        return mimeType != null && (mimeType.equalsIgnoreCase("image/jpeg") || mimeType.equalsIgnoreCase("image/jpg"));
    }

    public static boolean isImageMimeType(String mime) {
        if (mime == null) {
            return false;
        }
        // Lower-cased first, so "IMAGE/PNG" passes. GIF and any type ending in "bmp", such as
        // "image/x-ms-bmp", are rejected along with non-image types.
        String mimeType = mime.toLowerCase();
        if (!mimeType.startsWith("image/") || mimeType.equals("image/gif") || mimeType.endsWith("bmp")) {
            return false;
        }
        return true;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean recycle) {
        // Each side is rounded separately. A result of 0 on either side returns null, and an
        // unchanged size returns the same object without recycling it.
        int widthAfterScaled = Math.round(((float) bitmap.getWidth()) * scale);
        int heightAfterScaled = Math.round(((float) bitmap.getHeight()) * scale);
        if (widthAfterScaled <= 0 || heightAfterScaled <= 0) {
            Logger.warn(TAG, "invalid image size..width = " + widthAfterScaled + "  height = " + heightAfterScaled);
            return null;
        } else if (widthAfterScaled == bitmap.getWidth() && heightAfterScaled == bitmap.getHeight()) {
            return bitmap;
        } else {
            Bitmap result = Bitmap.createBitmap(widthAfterScaled, heightAfterScaled, getConfigOrDefault(bitmap));
            Canvas canvas = new Canvas(result);
            canvas.scale(scale, scale);
            // Filtered and dithered drawing.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(6));
            if (recycle) {
                bitmap.recycle();
            }
            return result;
        }
    }

    public static Bitmap cropCenterSquare(Bitmap bitmap, int targetSize, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int minEdge = Math.min(width, height);
        // A square source no larger than the target is returned as is. Otherwise the target is
        // clamped to the shorter edge, so the scale never exceeds 1.
        if (width == height && minEdge <= targetSize) {
            return bitmap;
        }
        targetSize = Math.min(targetSize, minEdge);
        float floatTarget = (float) targetSize;
        // Taking the larger ratio makes the shorter edge fill the target while the longer edge
        // overflows. For a 400x300 source and target 200, the scale is 0.667, the drawn size is
        // 267x200, and the translate of -33.5 trims both sides equally.
        float scale = Math.max(floatTarget / ((float) bitmap.getWidth()), floatTarget / ((float) bitmap.getHeight()));
        Bitmap result = Bitmap.createBitmap(targetSize, targetSize, getConfigOrDefault(bitmap));
        int width2 = Math.round(((float) bitmap.getWidth()) * scale);
        int height2 = Math.round(((float) bitmap.getHeight()) * scale);
        Canvas canvas = new Canvas(result);
        canvas.translate((floatTarget - ((float) width2)) / 2.0f, (floatTarget - ((float) height2)) / 2.0f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(6));
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap padToSquare(Bitmap bitmap, int targetSize, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The image is fitted into 85% of the square and centered, leaving a margin that is
        // transparent unless filled later. For a 200x100 source and target 100, the scale is
        // 0.425, giving 85x43 offset by 7.5 and 28.5. Small sources are scaled up.
        float margins = ((float) targetSize) * 0.85f;
        float scale = Math.min(margins / ((float) width), margins / ((float) height));
        Bitmap result = Bitmap.createBitmap(targetSize, targetSize, getConfigOrDefault(bitmap));
        int width2 = Math.round(((float) width) * scale);
        int height2 = Math.round(((float) height) * scale);
        Canvas canvas = new Canvas(result);
        canvas.translate((((float) targetSize) - ((float) width2)) / 2.0f, (((float) targetSize) - ((float) height2)) / 2.0f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(6));
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap scaleDownToFit(Bitmap bitmap, int targetSize, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float floatTarget = (float) targetSize;
        // Uses the smaller ratio so both sides fit within targetSize. A scale of 1 or more returns
        // the original, so this never enlarges.
        float scale = Math.min(floatTarget / ((float) width), floatTarget / ((float) height));
        if (scale >= 1.0f) {
            return bitmap;
        }
        return scaleBitmap(bitmap, scale, recycle);
    }

    public static Bitmap scaleToMaxPixels(Bitmap src, int maxPixels, boolean recycle) {
        if (src == null) {
            return null;
        }
        // The square root turns a pixel budget into a linear scale. For 2000x1000 with maxPixels
        // 500000, sqrt(0.25) = 0.5 gives 1000x500. Images already within the budget are returned
        // unchanged.
        float scale = (float) Math.sqrt(((double) maxPixels) / ((double) (src.getWidth() * src.getHeight())));
        if (scale >= 1.0f) {
            return src;
        }
        return scaleBitmap(src, scale, recycle);
    }

    public static Bitmap setBackgroundColor(Bitmap srcBitmap, int backgroundColor, boolean recycle) {
        if (srcBitmap == null) {
            Logger.debug(TAG, "srcBitmap is null at setBGColor");
            return null;
        }
        // The copy keeps the source's size and config. The color is filled first and the source
        // drawn over it, so only transparent or translucent pixels show the background. Paint flag
        // 2 enables bitmap filtering.
        Bitmap scaledBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(scaledBitmap);
        Paint paint = new Paint(2);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, paint);
        if (recycle) {
            srcBitmap.recycle();
        }
        return scaledBitmap;
    }
}
