/*
 * Declares the drawing surface that textures are drawn through and registered with. Besides
 * drawing rectangles, glyphs and texture regions, it offers canvas-like state control with save,
 * restore, translate, clipRect, setAlpha and setColor. It also covers the texture lifecycle with
 * register, loadBitmap, updateBitmap, bindTexture and unloadTexture. Texture calls register from
 * setParent, and calls unloadTexture when it detaches while it still holds an id.
 */
package texture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract interface Renderer
{
  public abstract void clipRect(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4);

  public abstract void drawGlyph(float paramFloat1, float paramFloat2, float paramFloat3, Paint2 paramPaint2, Rect paramRect1, Rect paramRect2);

  public abstract void drawRect(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, int paramInt);

  public abstract void drawRectWithPaint(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, Paint2 paramPaint2);

  public abstract void drawRegion(Texture paramTexture, int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void drawTexture(Texture paramTexture, int paramInt1, int paramInt2);

  public abstract void drawTextureRect(Texture paramTexture, RectF paramRectF1, RectF paramRectF2);

  public abstract void finish();

  public abstract void flush();

  public abstract int getMaxTextureSize();

  public abstract PaintState getPaint();

  public abstract boolean isBusy();

  public abstract void bind();

  public abstract void bindTexture(Texture paramTexture);

  public abstract void loadBitmap(Texture texture, Bitmap bitmap) ;

  public abstract void prepare();

  /**
   * Texture.setParent calls this whenever a non-null renderer is attached, including from the
   * Texture constructor.
   */
  public abstract void register(Texture texture);

  public abstract void reset() ;

  public abstract void restore();

  public abstract void save() ;

  public abstract void setAlpha(int alpha) ;

  public abstract void setColor(int color) ;

  public abstract void setSize(int width, int height) ;

  public abstract void translate(float dx, float dy) ;

  public abstract void updateBitmap(Texture texture, int paramInt1, int paramInt2, Bitmap bitmap, int paramInt4, int paramInt5) ;

  /**
   * Texture.detach ignores this result and clears its id in every case.
   */
  public abstract boolean unloadTexture(Texture texture) ;
}
