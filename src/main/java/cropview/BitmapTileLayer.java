/*
 * Adapts one bitmap to the TileLayer interface by wrapping it in a BitmapTexture, so both
 * whole-region and partial draws go through the renderer with that texture.
 */
package cropview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import texture.BitmapTexture;
import texture.Renderer;

public class BitmapTileLayer implements TileLayer {
    private final BitmapTexture source;

    public BitmapTileLayer(Bitmap bitmap) {
        this.source = new BitmapTexture(bitmap);
    }

    @Override
    public int getWidth() {
        return this.source.getWidth();
    }

    @Override
    public int getHeight() {
        return this.source.getHeight();
    }

    @Override
    public void drawTo(Renderer renderer, RectF source, RectF dest) {
        renderer.drawTexture(this.source, source, dest);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void drawRegion(Renderer renderer, int x, int y, int width, int height) {
        this.source.draw(renderer, x, y, width, height);
    }

    public void release() {
        this.source.recycle();
    }
}
