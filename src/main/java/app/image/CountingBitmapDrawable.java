/*
 * Counts how many times a bitmap is marked displayed and recycles it once no display or cache
 * reference remains and it has been displayed at least once; all checks and updates synchronize on
 * the drawable.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.watchface2.WatchFaceLog;

public class CountingBitmapDrawable extends BitmapDrawable {

    // State must be synchronized.
    private int cacheRefs;
    private int displayRefs;
    private boolean cachedFlag;

    private synchronized void recycleIfUnused() {
        // cachedFlag is set only by setDisplayed(true), so a bitmap that was never displayed is
        // not recycled here.
        if (cacheRefs <= 0 && displayRefs <= 0 && cachedFlag && hasValidBitmap()) {
            WatchFaceLog.debug("CountingBitmapDrawable", "No longer being used or cached so recycling. " +
                    toString());
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setDisplayed(boolean flag) {
        synchronized (this) {
            if (flag) {
                displayRefs++;
                cachedFlag = true;
            } else {
                displayRefs--;
            }
        }

        // Runs after the counter update has left the block; recycleIfUnused takes the same lock
        // itself.
        recycleIfUnused();
    }


}
