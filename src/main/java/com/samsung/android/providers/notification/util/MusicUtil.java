/*
 * Converts a bitmap into a Base64 JPEG string. It scales the bitmap to 320x320 with filtering,
 * compresses it at JPEG quality 50 into an in-memory stream, and encodes the bytes with no line
 * breaks. It then recycles both the caller's bitmap and the scaled copy before returning the
 * string.
 */
package com.samsung.android.providers.notification.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MusicUtil {
    private static final String TAG = "MusicUtil";

    public static String convertBitmap(Bitmap bitmap) {
        Bitmap strAlbumArtBitmap = null;
        String mImage = null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        strAlbumArtBitmap = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
        if (strAlbumArtBitmap != null) {
            NSLog.i(TAG, "MusicProvider - Bitmap strAlbumArtBitmap size = " + strAlbumArtBitmap.getByteCount());
            strAlbumArtBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        }

        if (stream.toByteArray() != null) {
            NSLog.i(TAG, "MusicProvider - compressed stream size\t= " + stream.size());
            try {
                mImage = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                NSLog.i(TAG, "MusicProvider - mImage length = " + mImage.length());
            } catch (NullPointerException e) {
                NSLog.e(TAG, "MusicProvider - mAudioInfo.mImage is null");
            }
            try {
                stream.close();
            } catch (IOException e) {
                NSLog.w(TAG, "convertBitmap= " + e.getMessage());
            }
        }

        // The caller's bitmap is recycled here, so callers must not draw or read it after this
        // method returns.
        if (bitmap != null) {
            bitmap.recycle();
        }

        if (strAlbumArtBitmap != null) {
            strAlbumArtBitmap.recycle();
        }
        // Stays null only if encoding threw the caught NullPointerException; otherwise it holds
        // the Base64 text.
        return mImage;
    }
}
