/*
 * Builds a chain of successively halved copies of one bitmap and serves square tiles cut from
 * them. The constructor keeps every copy but the smallest in levels, full size first, and wraps
 * the smallest as the top layer. getTileBitmap maps full-size coordinates into a chosen level and
 * copies that region into a pooled tile.
 */
package cropview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import cache.BitmapPool;
import media.image.BitmapUtils;

public class BitmapPyramid implements TileImageView.ImageInfo {
    private final Bitmap.Config config;
    private final int width;
    private final int height;
    private final TileLayer topLayer;
    private final Bitmap[] levels;

    public BitmapPyramid(Bitmap bitmap, int minSize) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        ArrayList<Bitmap> bitmapList = new ArrayList<>();

        // Halve the bitmap until it fits within minSize; the last one becomes the top layer
        while (true) {
            bitmapList.add(bitmap);
            if (bitmap.getWidth() <= minSize && bitmap.getHeight() <= minSize) {
                // Example: with minSize 256, a 1000x800 bitmap that halves to 500x400 and then
                // 250x200 gives top layer 250x200 and levels [1000x800, 500x400], so getLevelCount
                // returns 2. A bitmap already within minSize leaves levels empty.
                this.topLayer = new BitmapTileLayer(bitmapList.remove(bitmapList.size() - 1));
                this.levels = bitmapList.toArray(new Bitmap[bitmapList.size()]);
                this.config = Bitmap.Config.ARGB_8888;
                return;
            }

            bitmap = BitmapUtils.scaleBitmap(bitmap, 0.5F, false);
        }
    }

    @Override
    public int getLevelCount() {
        return this.levels.length;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public TileLayer getTopLayer() {
        return this.topLayer;
    }

    @Override
    public Bitmap getTileBitmap(int level, int x, int y, int dim) {
        // Coordinates arrive in full-size pixels, and shifting by level maps them into that
        // level's bitmap; for example, x 512 at level 1 becomes 256.
        x >>= level;
        y >>= level;
        Bitmap tileBitmap = BitmapPool.getInstance().getBitmap(dim, dim);
        if (tileBitmap == null) {
            tileBitmap = Bitmap.createBitmap(dim, dim, config);
        } else {
            // Pooled bitmaps keep their old pixels, so they are cleared to transparent; any part
            // of the tile past the level bitmap's edge stays empty.
            tileBitmap.eraseColor(0);
        }

        Bitmap levelBitmap = this.levels[level];
        Canvas canvas = new Canvas(tileBitmap);
        canvas.drawBitmap(levelBitmap, (float) (-x), (float) (-y), null);
        return tileBitmap;
    }
}
