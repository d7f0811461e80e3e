/*
 * A base class for textures that tracks an id, a state code, the logical and padded sizes, and the
 * Renderer that owns the texture. Attaching a renderer registers the texture with it. release,
 * unload and finalize all go through detach. detach asks the renderer to unload a texture that
 * still has an id, resets the id to -1 and the state to 0, and drops the renderer. A thread-local
 * flag marks when that release is running from finalize.
 */
package texture;

import app.backup.Logger;
import media.image.MathUtil;

public abstract class Texture implements FirstConnectionHelper
{
    /**
     * -1 means no id is assigned, and detach only asks the renderer to unload when the id differs
     * from -1.
     */
    protected int textureId = -1;
    private Renderer parent = null;
    protected int width = -1;
    protected int height = -1;
    private int paddedWidth;
    private int paddedHeight;
    /**
     * isReady treats 1 as ready, and detach resets this to 0.
     */
    protected int state;
    private boolean recycled;
    // Set while finalize() releases this texture on the current thread.
    private static ThreadLocal<Class<Texture>> finalizing = new ThreadLocal<>();
    private static final String TAG = "a";

    /**
     * With no renderer, the id becomes 0 rather than -1, and detach skips unloading because the
     * parent is null.
     */
    protected Texture() {
        this(null, 0, 0);
    }

    protected Texture(Renderer paramRenderer, int paramInt1, int paramInt2) {
        setParent(paramRenderer);
        this.textureId = paramInt1;
        this.state = paramInt2;
    }

    private void detach() {
        // Unloading needs both a renderer and a live id, but the state and the parent are cleared
        // either way.
        if ((this.parent != null) && (this.textureId != -1)) {
            this.parent.unloadTexture(this);
            this.textureId = -1;
        }
        this.state = 0;
        setParent(null);
    }

    /**
     * Returns true only on a thread that is inside finalize, between setting the flag and clearing
     * it.
     */
    static boolean isFinalizing() {
        return finalizing.get() != null;
    }

    public void drawAt(Renderer render, int x, int y) {
        render.drawRegion(this, x, y, getWidth(), getHeight());
    }

    public void drawRegion(Renderer render, int x, int y, int w, int h) {
        render.drawRegion(this, x, y, w, h);
    }

    public int getHeight() {
        return this.height;
    }

    public int getTextureId() {
        return this.textureId;
    }

    @Override
    protected void finalize() {
        finalizing.set(Texture.class);
        release();
        finalizing.set(null);
    }

    protected abstract boolean canRelease(Renderer paramRenderer);

    protected abstract int getTextureType();

    public int getPaddedHeight() {
        return this.paddedHeight;
    }

    public int getPaddedWidth() {
        return this.paddedWidth;
    }

    public int getWidth() {
        return this.width;
    }

    boolean isRecycled()
    {
        return this.recycled;
    }

    public boolean isReady() {
        return this.state == 1;
    }

    public void release() {
        detach();
    }

    protected void setParent(Renderer paramRenderer) {
        this.parent = paramRenderer;
        if (paramRenderer != null) {
            paramRenderer.register(this);
        }
    }

    protected void setRecycled(boolean paramBoolean) {
        this.recycled = paramBoolean;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        // A width or height of zero or less gives padding 0 without calling nextPowerOf2.
        this.paddedWidth = (w > 0 ? MathUtil.nextPowerOf2(w) : 0);
        this.paddedHeight = (h > 0 ? MathUtil.nextPowerOf2(h) : 0);
        // An oversized padded size only logs a warning, with a stack trace from a new Exception,
        // and the sizes are still stored.
        if ((this.paddedWidth > 4096) || (this.paddedHeight > 4096)) {
            Logger.warn(TAG, String.format("texture is too large: %d x %d", new Object[] { Integer.valueOf(this.paddedWidth), Integer.valueOf(this.paddedHeight) }), new Exception());
        }
    }

    void unload() {
        detach();
    }
}
