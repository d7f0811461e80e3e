/*
 * Collects Bitmaps for one WatchfaceInfo. The constructor stores the owner and starts an empty
 * list, addBitmap appends in call order, and getBitmaps returns that list itself rather than a
 * copy.
 */
package hostmanager;

import android.graphics.Bitmap;

import com.samsung.android.hostmanager.aidl.WatchfaceInfo;

import java.util.ArrayList;

public class BitmapHolder {
    ArrayList<Bitmap> bitmaps;
    WatchfaceInfo owner;

    public BitmapHolder(WatchfaceInfo watchFaceInfo) {
        this.owner = watchFaceInfo;
        if (this.bitmaps == null) {
            this.bitmaps = new ArrayList<>();
        }
    }

    public void addBitmap(Bitmap bitmap) {
        this.bitmaps.add(bitmap);
    }

    public ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps;
    }
}
