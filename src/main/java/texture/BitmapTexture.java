/*
 * A texture backed by an in-memory Bitmap that getBitmap hands out as is, while uploadBitmap does
 * nothing.
 */
package texture;

import android.graphics.Bitmap;

public class BitmapTexture extends BaseTexture {
    private Bitmap bitmap;

    @Override
    protected Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    protected void uploadBitmap(Bitmap paramBitmap) {
    }

    public BitmapTexture(Bitmap paramBitmap) {
        this(paramBitmap, false);
    }

    private BitmapTexture(Bitmap paramBitmap, boolean paramBoolean) {
        super(paramBoolean);
        // A recycled bitmap is stored as null, so getBitmap never returns a bitmap that was
        // already recycled at construction.
        if ((paramBitmap == null) || (paramBitmap.isRecycled())) {
            paramBitmap = null;
        }
        this.bitmap = paramBitmap;
    }
}
