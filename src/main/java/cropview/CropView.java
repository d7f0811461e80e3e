/*
 * Shows an image with a crop rectangle over it, lets the user drag or resize that rectangle with
 * one finger and zoom or pan the image with a pinch, and reports the crop in image pixels. The
 * crop is kept twice: as fractions 0..1 of the rotated image in CropRegion.cropBounds, and in view
 * pixels in cropRect. ZoomListener converts between the two using the shared scale and the
 * offsetX/offsetY centre point. Every touch reaches the ScaleGestureDetector first and then the
 * child layers. setImage should run before layout and cropping, because imageWidth and imageHeight
 * stay -1 until then and every conversion scales by them.
 */
package cropview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.samsung.android.modenplugin.R;
import com.sec.android.crop.app.AbstractGalleryActivity;

import app.backup.Logger;
import device.DeviceUtil2;
import media.image.MathUtil;
import texture.HandlerSprite;
import texture.Paint2;
import texture.Renderer;

public class CropView extends Layer {
    /**
     * Tag passed to Logger.log in onLayout.
     */
    private static final String logTag = "c";
    private AbstractGalleryActivity activity;
    private ImageLayer imageLayer;
    private CropRegion cropRegion;
    /**
     * Crop rectangle in view pixels, rebuilt from cropBounds by toScreenRect whenever the bounds,
     * scale or layout change; touch hit tests and drawing read it.
     */
    private RectF cropRect;
    /**
     * -1 means free-form; any other value is the width/height ratio in image pixels that resizing,
     * the default crop and handle picking enforce.
     */
    private float aspectRatio = -1.0f;
    /**
     * Width after rotation, so 90 and 270 degrees hold the source height; -1 until setImage.
     */
    private int imageWidth = -1;
    /**
     * Degrees; applyRotatedTransform only recognises 0, 90, 180 and 270.
     */
    private int rotation;
    private int imageHeight = -1;
    private Paint2 paint = new Paint2();
    /**
     * offsetX/offsetY are the point, in rotated-image pixels, shown at the centre of the view;
     * ZoomListener.clampOffset keeps them in range.
     */
    private float offsetX;
    private float offsetY;
    private Context context;
    private final ScaleGestureDetector scaleDetector;
    private final ZoomListener scaleListener = new ZoomListener();
    /**
     * Set by the first onLayout; setImage only requests a relayout after that.
     */
    private boolean layoutDone = false;
    /**
     * True from the first move of a drag until up or cancel; selects the pressed handle sprites.
     */
    private boolean dragging = false;
    private boolean touchDown = false;
    /**
     * Static, so it is shared by every CropView; only the aspect-locked default crop in
     * setCropBounds reads it, and resetView restores it.
     */
    private static float initialCropFraction = 0.6F;

    public CropView(AbstractGalleryActivity activity) {
        this.activity = activity;
        this.imageLayer = new ImageLayer(activity);
        // CropRegion's constructor calls scaleListener.toScreenRect, which works because field
        // initialisers have already created scaleListener; the image size is still -1 then, so
        // onLayout rebuilds cropRect.
        this.cropRegion = new CropRegion();
        this.context = this.activity.getAndroidContext();
        this.addComponent(this.imageLayer);
        this.addComponent(this.cropRegion);
        // While visibility is 1, getCropRect returns null; setCropRect switches it to 0.
        this.cropRegion.setVisibility(1);
        this.paint.setColor(-328966);
        this.paint.setLineWidth(3.0F);
        this.scaleDetector = new ScaleGestureDetector(this.context, this.scaleListener);
    }

    /**
     * Keeps only the view-pixel copy inside the view; cropBounds is left as it is.
     */
    private void clampCropRect() {
        this.cropRect.left = MathUtil.clamp(this.cropRect.left, 0.0F, this.getWidth());
        this.cropRect.top = MathUtil.clamp(this.cropRect.top, 0.0F, this.getHeight());
        this.cropRect.right = MathUtil.clamp(this.cropRect.right, 0.0F, this.getWidth());
        this.cropRect.bottom = MathUtil.clamp(this.cropRect.bottom, 0.0F, this.getHeight());
    }

    /**
     * Converts the whole view to image fractions, clamped to 0..1, giving the part of the image
     * visible now. Example: view 1000x500, image 2000x1000, scale 0.5, offsets 1000,500 gives left
     * ((0-500)/0.5+1000)/2000 = 0 and right 1. computeCropRect also overwrites cropRect as a side
     * effect.
     */
    private RectF getDisplayRect() {
        return this.scaleListener.computeCropRect(new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight()), false);
    }

    /**
     * x,y are the centre offset in rotated-image pixels, turned into the image layer's coordinates
     * for each rotation. Example: rotation 90, imageWidth 1000, x 300, y 200 gives
     * setPosition(200, 700).
     */
    private void applyRotatedTransform(int x, int y, float scale) {
        int remainingX = this.imageWidth - x;
        int remainingY = this.imageHeight - y;
        ImageLayer imageLayer = this.imageLayer;
        if (this.rotation != 0) {
            if (this.rotation == 90) {
                imageLayer.setPosition((float)y, (float)remainingX, scale, 90);
                return;
            }

            if (this.rotation == 180) {
                imageLayer.setPosition((float)remainingX, (float)remainingY, scale, 180);
                return;
            }

            if (this.rotation == 270) {
                imageLayer.setPosition((float)remainingY, (float)x, scale, 270);
                return;
            }
        }

        // Rotation 0, and any angle other than the three above, lands here unrotated.
        imageLayer.setPosition((float)x, (float)y, scale, 0);
    }

    /**
     * Scales the fractions to rotated-image pixels and returns a new RectF. Example: bounds
     * 0.25..0.75 on an 800x600 image gives (200, 150, 600, 450).
     */
    public RectF getCropRect() {
        if (this.cropRegion.getVisibility() == 1) {
            return null;
        } else {
            RectF bounds = this.cropRegion.cropBounds;
            return new RectF(bounds.left * (float)this.imageWidth, bounds.top * (float)this.imageHeight, bounds.right * (float)this.imageWidth, bounds.bottom * (float)this.imageHeight);
        }
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    /**
     * A null rect makes setCropBounds build a centred default crop.
     */
    public void setCropRect(RectF rect) {
        this.cropRegion.setCropBounds(rect);
        this.cropRegion.setVisibility(0);
    }

    public void resetImage() {
        this.imageLayer.resetImage();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before the children, so isScaling is already current when
        // CropRegion.onTouch runs.
        this.scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void resetView() {
        this.imageLayer.resetView();
        initialCropFraction = 0.6F;
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public void setImage(ImageLayer.ImageInfo info, int rotation) {
        // Odd multiples of 90 swap the sides, so imageWidth and imageHeight describe the image as
        // displayed; 270/90 = 3 is odd, so it swaps.
        if ((rotation / 90 & 1) != 0) {
            this.imageWidth = info.getHeight();
            this.imageHeight = info.getWidth();
        } else {
            this.imageWidth = info.getWidth();
            this.imageHeight = info.getHeight();
        }
        this.rotation = rotation;
        this.imageLayer.setImageInfo(info);
        // Fits the image to the view and centres it; the new size is only applied to the view
        // after layout.
        this.scaleListener.resetScale();
        if (this.layoutDone) {
            this.requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.log(logTag, "onLayout");
        int width = right - left;
        int height = bottom - top;
        this.cropRegion.layout(0, 0, width, height);
        this.imageLayer.layout(0, 0, width, height);
        this.layoutDone = true;
        // resetScale needs both the view size and an image size, and -1 marks that no image is set
        // yet.
        if (this.imageHeight != -1) {
            this.scaleListener.resetScale();
        }

        // cropBounds holds fractions, so the same crop is mapped again onto the new view size.
        this.cropRect = this.scaleListener.toScreenRect(this.cropRegion.cropBounds);
    }

    @Override
    public void render(Renderer renderer) {
        // Places the image from the current offset and scale on every frame before the children
        // draw; the offsets are truncated to int.
        this.applyRotatedTransform((int)this.offsetX, (int)this.offsetY, this.scaleListener.getScale());
        super.render(renderer);
    }

    @Override
    public void renderBackground(Renderer renderer) {
        renderer.prepare();
    }

    /**
     * Child layer that draws the dimming, border and handles, and turns one-finger drags into
     * changes to cropBounds.
     */
    private class CropRegion extends Layer {
        // Bit flags: 1 left, 2 top, 4 right, 8 bottom edge; 16 moves the whole region.
        private int dragMode = 0;
        /**
         * Fractions of the rotated image; starts centred over the middle half.
         */
        private RectF cropBounds = new RectF(0.25F, 0.25F, 0.75F, 0.75F);
        private HandlerSprite cornerHandle;
        private HandlerSprite cornerHandlePressed;
        private HandlerSprite edgeHandle;
        private HandlerSprite edgeHandlePressed;
        /**
         * Last touch position in view pixels; resizeCrop measures move deltas from it.
         */
        private float lastX;
        private float lastY;

        public CropRegion() {
            this.cornerHandle = new HandlerSprite(CropView.this.activity.getAndroidContext(), R.drawable.photo_crop_handler);
            this.cornerHandlePressed = new HandlerSprite(CropView.this.activity.getAndroidContext(), R.drawable.photo_crop_handler_press);
            this.edgeHandle = new HandlerSprite(CropView.this.activity, R.drawable.photo_crop_handler);
            this.edgeHandlePressed = new HandlerSprite(CropView.this.activity, R.drawable.photo_crop_handler_press);
            CropView.this.cropRect = CropView.this.scaleListener.toScreenRect(this.cropBounds);
        }

        private void drawOverlay(Renderer renderer, RectF bounds) {
            // The far edges of the dimming come from DeviceUtil2's screen bounds, not from the
            // view size.
            Rect rect = DeviceUtil2.getScreenBounds(CropView.this.context);
            int right = rect.right;
            int bottom = rect.bottom;
            // Dims everything outside the crop bounds.
            renderer.drawRect(0.0F, 0.5F, bounds.left, bottom, 1493172224);
            // Strip from the crop's right edge to the screen's right edge.
            renderer.drawRect(bounds.left + bounds.width(), 0.5F, right - (bounds.left + bounds.width()), bottom, 1493172224);
            // Strip above the crop, only as wide as the crop.
            renderer.drawRect(bounds.left, 0.5F, bounds.width(), bounds.top, 1493172224);
            // Strip below the crop, only as wide as the crop.
            renderer.drawRect(bounds.left, bounds.top + 0.5F + bounds.height(), bounds.width(), bottom - (bounds.top + 0.5F + bounds.height()), 1493172224);
            renderer.drawRect(bounds.left, bounds.top + 0.5F, bounds.width(), bounds.height(), 0);
            renderer.drawRectWithPaint(bounds.left + 0.5F, bounds.top + 0.5F, bounds.width() - 1.0F, bounds.height() - 1.0F, CropView.this.paint);
            // The style is set after the border is drawn, so it affects the glyph and stays on the
            // shared paint for later frames.
            CropView.this.paint.setStyle(Paint2.PaintStyle.STROKE);
            renderer.drawGlyph(bounds.centerX(), bounds.centerY(), bounds.right - bounds.left, CropView.this.paint, null, null);
        }

        private void resizeCrop(MotionEvent event) {
            float canvasZoom = CropView.this.scaleListener.getScale();
            float mouseX = event.getX();
            float mouseY = event.getY();
            // Screen delta divided by scale gives image pixels, then by the image size gives
            // fractions. Example: 40 px at scale 2 on a 1000-px-wide image gives 20 px, then 0.02.
            float dx = (mouseX - this.lastX) / canvasZoom;
            float dy = (mouseY - this.lastY) / canvasZoom;
            dx /= (float)CropView.this.imageWidth;
            dy /= (float)CropView.this.imageHeight;
            this.lastX = mouseX;
            this.lastY = mouseY;
            RectF crop = this.cropBounds;
            RectF displayBounds = CropView.this.getDisplayRect();
            // Flag 16 moves the whole region: the delta is clamped so the crop stays inside the
            // visible part. Example: crop.left 0.1 with visible left 0 limits dx to at least -0.1.
            if ((this.dragMode & '\u0010') != 0) {
                dx = MathUtil.clamp(dx, 0.0F + (displayBounds.left - crop.left), displayBounds.right - crop.right);
                dy = MathUtil.clamp(dy, 0.0F + (displayBounds.top - crop.top), displayBounds.bottom - crop.bottom);
                // Each axis moves only if both of its edges stay inside, so the crop keeps its
                // size.
                if (crop.top + dy >= 0.0F + displayBounds.top && crop.bottom + dy <= displayBounds.bottom) {
                    crop.top += dy;
                    crop.bottom += dy;
                }

                if (crop.left + dx >= 0.0F + displayBounds.left && crop.right + dx <= displayBounds.right) {
                    crop.left += dx;
                    crop.right += dx;
                }
            } else {
                // Edge mode uses the finger's absolute position in fractions, not the delta;
                // lastX/lastY already hold the current point.
                PointF normalized = new PointF(this.lastX, this.lastY);
                CropView.this.scaleListener.toNormalized(normalized);
                // Despite the names, these are the lowest right, highest left, lowest bottom and
                // highest top that keep at least 16 image pixels between opposite edges. Example:
                // imageWidth 800 and left 0.2 gives 0.22.
                float minWidth = crop.left + 16.0F / (float)CropView.this.imageWidth;
                float maxWidth = crop.right - 16.0F / (float)CropView.this.imageWidth;
                float minHeight = crop.top + 16.0F / (float)CropView.this.imageHeight;
                float maxHeight = crop.bottom - 16.0F / (float)CropView.this.imageHeight;
                if ((this.dragMode & 4) != 0) {
                    crop.right = MathUtil.clamp(normalized.x, minWidth + 0.0F, 0.0F + displayBounds.right);
                    // A right edge that ends within 0.0245 of the image's right side (fraction 1)
                    // snaps to the visible right bound.
                    if (1.0F - crop.right < 0.024500012F) {
                        crop.right = displayBounds.right;
                    }
                }

                if ((this.dragMode & 1) != 0) {
                    crop.left = MathUtil.clamp(normalized.x, 0.0F + displayBounds.left, maxWidth - 0.0F);
                    if (crop.left < 0.024500012F) {
                        crop.left = displayBounds.left;
                    }
                }

                if ((this.dragMode & 2) != 0) {
                    crop.top = MathUtil.clamp(normalized.y, 0.0F + displayBounds.top, maxHeight - 0.0F);
                    if (crop.top < 0.024500012F) {
                        crop.top = displayBounds.top;
                    }
                }

                if ((this.dragMode & '\b') != 0) {
                    crop.bottom = MathUtil.clamp(normalized.y, 0.0F + minHeight, 0.0F + displayBounds.bottom);
                    if (1.0F - crop.bottom < 0.024500012F) {
                        crop.bottom = displayBounds.bottom;
                    }
                }

                // The pixel ratio is turned into a fraction ratio. Example: ratio 1 on a 2000x1000
                // image gives 0.5, so width fraction = half the height fraction, which is equal
                // pixels.
                if (CropView.this.aspectRatio != -1.0F) {
                    float lockedRatio = CropView.this.aspectRatio * (float)CropView.this.imageHeight / (float)CropView.this.imageWidth;
                    float computed;
                    // First pass fits the other dimension: a crop that is too wide gets a new
                    // height, a too-tall one a new width. Example: ratio 0.5, width 0.4, height
                    // 0.5 gives 0.8 > 0.5, so height becomes 0.8 and, on a bottom drag, bottom =
                    // top + 0.8, clamped.
                    if (crop.width() / crop.height() > lockedRatio) {
                        computed = crop.width() / lockedRatio;
                        if ((this.dragMode & 8) != 0) {
                            crop.bottom = MathUtil.clamp(crop.top + computed, minHeight, 0.0F + displayBounds.bottom);
                        } else {
                            crop.top = MathUtil.clamp(crop.bottom - computed, 0.0F + displayBounds.top, maxHeight);
                        }
                    } else {
                        computed = crop.height() * lockedRatio;
                        if ((this.dragMode & 1) != 0) {
                            crop.left = MathUtil.clamp(crop.right - computed, 0.0F + displayBounds.left, maxWidth);
                        } else {
                            crop.right = MathUtil.clamp(crop.left + computed, minWidth, 0.0F + displayBounds.right);
                        }
                    }

                    // The clamps in the first pass can stop short, leaving the ratio off, so the
                    // second pass fits the opposite dimension instead; the dragged edge (bottom or
                    // left) is the one moved.
                    if (crop.width() / crop.height() > lockedRatio) {
                        computed = crop.height() * lockedRatio;
                        if ((this.dragMode & 1) != 0) {
                            crop.left = MathUtil.clamp(crop.right - computed, 0.0F + displayBounds.left, maxWidth);
                        } else {
                            crop.right = MathUtil.clamp(crop.left + computed, minWidth, 0.0F + displayBounds.right);
                        }
                    } else {
                        computed = crop.width() / lockedRatio;
                        if ((this.dragMode & 8) != 0) {
                            crop.bottom = MathUtil.clamp(crop.top + computed, minHeight, 0.0F + displayBounds.bottom);
                        } else {
                            crop.top = MathUtil.clamp(crop.bottom - computed, 0.0F + displayBounds.top, maxHeight);
                        }
                    }
                }
            }

            // Refresh the view-pixel copy, keep it inside the view, and redraw.
            CropView.this.cropRect = CropView.this.scaleListener.toScreenRect(this.cropBounds);
            CropView.this.clampCropRect();
            this.invalidate();
        }

        private void setCropBounds(RectF rect) {
            if (rect != null) {
                // This branch copies the fractions only; cropRect is left as it was.
                this.cropBounds.set(rect);
            } else {
                float ratio;
                if (CropView.this.aspectRatio == -1.0F) {
                    ratio = 1.0F;
                } else {
                    // Ratio in fractions, as in resizeCrop.
                    ratio = CropView.this.aspectRatio * (float)CropView.this.imageHeight / (float)CropView.this.imageWidth;
                }

                float halfWidth = initialCropFraction / 2.0F;
                float halfHeight = initialCropFraction / 2.0F;
                // Aspect-locked default: the larger side takes initialCropFraction. Example:
                // fraction 0.6, ratio 2 gives halfWidth 0.3, halfHeight 0.15.
                if (ratio > 1.0F) {
                    halfHeight = halfWidth / ratio;
                } else {
                    halfWidth = halfHeight * ratio;
                }

                // Free-form default overrides the above with the largest centred pixel square.
                // Example: 2000x1000 gives halfWidth 0.25 and full height, bounds 0.25..0.75 by
                // 0..1, which is 1000x1000 pixels.
                if (CropView.this.aspectRatio == -1.0F) {
                    if ((float)CropView.this.imageWidth / (float)CropView.this.imageHeight > 1.0F) {
                        halfWidth = (float)CropView.this.imageHeight / (float)CropView.this.imageWidth / 2.0F;
                        halfHeight = 0.5F;
                    } else {
                        halfHeight = (float)CropView.this.imageWidth / (float)CropView.this.imageHeight / 2.0F;
                        halfWidth = 0.5F;
                    }
                }

                this.cropBounds.set(0.5F - halfWidth, 0.5F - halfHeight, 0.5F + halfWidth, 0.5F + halfHeight);
                CropView.this.cropRect = CropView.this.scaleListener.toScreenRect(this.cropBounds);
            }
        }

        /**
         * Sets the drag flags from a touch point, using a 50-px band around each edge of cropRect.
         * The flags are ORed, so this relies on up, cancel or a pinch having cleared dragMode to
         * 0; a touch outside every band leaves it as it is.
         */
        private void updateDragMode(MotionEvent event) {
            RectF rect = CropView.this.cropRect;
            float x = event.getX();
            float y = event.getY();
            float left = rect.left;
            // More than 50 px inside all four edges drags the whole region.
            if (x > left + 50.0F && x < rect.right - 50.0F && y > rect.top + 50.0F && y < rect.bottom - 50.0F) {
                this.dragMode = 16;
                return;
            }

            boolean withinY = rect.top - 50.0F <= y && y <= rect.bottom + 50.0F;
            boolean withinX = left - 50.0F <= x && x <= rect.right + 50.0F;

            if (withinY) {
                boolean nearLeft = Math.abs(x - left) <= 50.0F;
                boolean nearRight = Math.abs(x - rect.right) <= 50.0F;
                // On a narrow crop both bands can overlap; the nearer edge wins.
                if (nearLeft && nearRight) {
                    nearLeft = Math.abs(x - rect.left) < Math.abs(x - rect.right);
                    nearRight = !nearLeft;
                }

                if (nearLeft) {
                    this.dragMode |= 1;
                }

                if (nearRight) {
                    this.dragMode |= 4;
                }

                // With a locked ratio a side grab also takes the top or bottom edge, by the half
                // the touch is in, so it resizes from a corner. Example: crop 100..300 high and y
                // 250 is past the centre 200, so it takes the bottom (8).
                if (CropView.this.aspectRatio != -1.0F && withinX) {
                    this.dragMode |= y > (rect.top + rect.bottom) / 2.0F ? 8 : 2;
                }
            }

            if (withinX) {
                boolean nearTop = Math.abs(y - rect.top) <= 50.0F;
                boolean nearBottom = Math.abs(y - rect.bottom) <= 50.0F;
                if (nearTop && nearBottom) {
                    nearTop = Math.abs(y - rect.top) < Math.abs(y - rect.bottom);
                    nearBottom = !nearTop;
                }

                if (nearTop) {
                    this.dragMode |= 2;
                }

                if (nearBottom) {
                    this.dragMode |= 8;
                }

                if (CropView.this.aspectRatio != -1.0F && withinY) {
                    this.dragMode |= x > (rect.left + rect.right) / 2.0F ? 4 : 1;
                }
            }
        }

        /**
         * True only for edge flags; onScaleBegin refuses a pinch then, while moving (16) or idle
         * (0) allow it.
         */
        public boolean isResizing() {
            int mode = this.dragMode;
            boolean resizing;
            if (mode != 0 && mode != 16) {
                resizing = true;
            } else {
                resizing = false;
            }

            return resizing;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Clears the shared touchDown flag when an event falls inside the view-pixel crop,
            // before normal dispatch.
            if (CropView.this.cropRect.contains(event.getX(), event.getY()) && CropView.this.touchDown) {
                CropView.this.touchDown = false;
            }

            return super.dispatchTouchEvent(event);
        }

        @Override
        protected boolean onTouch(MotionEvent event) {
            // During a pinch the drag flags are cleared, so no edge resizes and no handle shows
            // pressed; the event is still consumed.
            if (CropView.this.scaleListener.isScaling()) {
                this.dragMode = 0;
                this.invalidate();
                return true;
            } else {
                boolean pressed;
                switch (event.getAction()) {
                    // Down (0) stores the start point for the first move's delta and picks the
                    // edges; up (1) and cancel (3) end the drag; move (2) resizes.
                    case 0:
                        this.lastX = event.getX();
                        this.lastY = event.getY();
                        this.updateDragMode(event);
                        this.invalidate();
                        CropView.this.touchDown = true;
                        return true;
                    case 1:
                    case 3:
                        pressed = false;
                        CropView.this.dragging = pressed;
                        CropView.this.touchDown = pressed;
                        this.dragMode = 0;
                        this.invalidate();
                        return true;
                    case 2:
                        CropView.this.dragging = true;
                        this.resizeCrop(event);
                }

                return true;
            }
        }

        @Override
        protected void renderBackground(Renderer renderer) {
            // Draws in view pixels from cropRect. The cornerHandle sprites go at the edge
            // midpoints and the edgeHandle sprites at the corners.
            RectF crop = CropView.this.cropRect;
            this.drawOverlay(renderer, crop);
            float centerY = (crop.top + crop.bottom) / 2.0F;
            float centerX = (crop.left + crop.right) / 2.0F;
            // Half sprite sizes, so each sprite is centred on its anchor point.
            float handleWidth = this.cornerHandle.getWidth() / 2.0F;
            float handleHeight = this.cornerHandle.getHeight() / 2.0F;
            float edgeHandleWidth = this.edgeHandle.getWidth() / 2.0F;
            float edgeHandleHeight = this.edgeHandle.getHeight() / 2.0F;

            boolean top = (this.dragMode & 2) != 0;
            boolean left = (this.dragMode & 1) != 0;
            boolean right = (this.dragMode & 4) != 0;
            boolean bottom = (this.dragMode & 8) != 0;

            // Midpoint handles appear only when aspectRatio is not positive, which includes
            // free-form -1.
            if (!(CropView.this.aspectRatio > 0.0F)) {
                this.cornerHandle.drawAt(renderer, Math.round(crop.right - handleWidth), Math.round(centerY - handleHeight));
                this.cornerHandle.drawAt(renderer, Math.round(crop.left - handleWidth) - 1, Math.round(centerY - handleHeight));
                this.cornerHandle.drawAt(renderer, Math.round(centerX - handleWidth), Math.round(crop.top - handleHeight) - 1);
                this.cornerHandle.drawAt(renderer, Math.round(centerX - handleWidth), Math.round(crop.bottom - 2.0F - handleHeight));

                // The pressed sprite is drawn over the normal one at a midpoint only when a single
                // edge on that axis is being dragged.
                if (CropView.this.dragging && right && !top && !bottom) {
                    this.cornerHandlePressed.drawAt(renderer, Math.round(crop.right - handleWidth), Math.round(centerY - handleHeight));
                }

                if (CropView.this.dragging && left && !top && !bottom) {
                    this.cornerHandlePressed.drawAt(renderer, Math.round(crop.left - handleWidth) - 1, Math.round(centerY - handleHeight));
                }

                if (CropView.this.dragging && top && !left && !right) {
                    this.cornerHandlePressed.drawAt(renderer, Math.round(centerX - handleWidth), Math.round(crop.top - handleHeight) - 1);
                }

                if (CropView.this.dragging && bottom && !left && !right) {
                    this.cornerHandlePressed.drawAt(renderer, Math.round(centerX - handleWidth), Math.round(crop.bottom - 2.0F - handleHeight));
                }
            }

            this.edgeHandle.drawAt(renderer, Math.round(crop.left - edgeHandleWidth) - 1, Math.round(crop.top - edgeHandleHeight));
            this.edgeHandle.drawAt(renderer, Math.round(crop.left - edgeHandleWidth) - 1, Math.round(crop.bottom - edgeHandleHeight) + 1);
            this.edgeHandle.drawAt(renderer, Math.round(crop.right - edgeHandleWidth), Math.round(crop.top - edgeHandleHeight));
            this.edgeHandle.drawAt(renderer, Math.round(crop.right - edgeHandleWidth), Math.round(crop.bottom - edgeHandleHeight) + 1);

            // Corner pressed sprites need both of that corner's edge flags while dragging.
            if (CropView.this.dragging && left && top) {
                this.edgeHandlePressed.drawAt(renderer, Math.round(crop.left - edgeHandleWidth) - 1, Math.round(crop.top - edgeHandleHeight));
            }

            if (CropView.this.dragging && left && bottom) {
                this.edgeHandlePressed.drawAt(renderer, Math.round(crop.left - edgeHandleWidth) - 1, Math.round(crop.bottom - edgeHandleHeight) + 1);
            }

            if (CropView.this.dragging && right && top) {
                this.edgeHandlePressed.drawAt(renderer, Math.round(crop.right - edgeHandleWidth), Math.round(crop.top - edgeHandleHeight));
            }

            if (CropView.this.dragging && right && bottom) {
                this.edgeHandlePressed.drawAt(renderer, Math.round(crop.right - edgeHandleWidth), Math.round(crop.bottom - edgeHandleHeight) + 1);
            }

        }
    }

    /**
     * Holds the zoom scale, converts between view pixels and image fractions, and handles pinch
     * zoom and pan. scale is 0.5 until resetScale fits the image.
     */
    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float startScale = 0.0F;
        private float scale = 0.5F;
        private boolean scaling = false;
        private PointF startOffset = new PointF();
        private PointF startFocus = new PointF();
        private PointF focusOffset = new PointF();
        /**
         * Last scale factor from the detector, used for the focus correction; it stops updating
         * while the scale sits at its maximum.
         */
        private float pendingScale;

        /**
         * Keeps the view inside the image: the centre must be at least half the visible span, in
         * image pixels, from each edge. When the image is smaller than the view it is centred
         * instead. Example: view 1000 wide at scale 0.5 shows 2000 image px, so minX 1000; a
         * 1500-px image gives maxX 500 < 1000, so offsetX becomes 750.
         */
        private void clampOffset() {
            float minX = (float)getWidth() / this.scale / 2.0F;
            float maxX = (float)CropView.this.imageWidth - minX;
            float minY = (float)getHeight() / this.scale / 2.0F;
            float maxY = (float)CropView.this.imageHeight - minY;
            if (maxX < minX) {
                CropView.this.offsetX = (float)(CropView.this.imageWidth / 2);
            } else {
                CropView.this.offsetX = MathUtil.clamp(CropView.this.offsetX, minX, maxX);
            }

            if (maxY < minY) {
                CropView.this.offsetY = (float)(CropView.this.imageHeight / 2);
            } else {
                CropView.this.offsetY = MathUtil.clamp(CropView.this.offsetY, minY, maxY);
            }

        }

        /**
         * Cap is 8 on phones and 3 on tablets or in desktop mode; it is multiplied by the larger
         * image/view ratio and is never below the cap. Example, phone: image 4000x3000, view
         * 1000x2000 gives 4*8 = 32 and 1.5*8 = 12, so 32.
         */
        public float getMaxScale() {
            int maxDeviceScale = !DeviceUtil2.isTablet(CropView.this.context) && !DeviceUtil2.isDesktopMode(CropView.this.context) ? 8 : 3;
            float scaleX = (float)CropView.this.imageWidth / (float)getWidth();
            float maxScale = scaleX * (float)maxDeviceScale;
            float scaleY = (float)CropView.this.imageHeight / (float)getHeight() * (float)maxDeviceScale;
            if (maxScale < scaleY) {
                maxScale = scaleY;
            }

            if (maxScale < (float)maxDeviceScale) {
                maxScale = (float)maxDeviceScale;
            }

            return maxScale;
        }

        /**
         * Scale that fits the whole image: the smaller of the two view/image ratios. Example: view
         * 1000x2000, image 4000x3000 gives 0.25 and 0.667, so 0.25.
         */
        public float getMinScale() {
            float scaleX = (float)getWidth() / (float)CropView.this.imageWidth;
            float scaleY = (float)getHeight() / (float)CropView.this.imageHeight;
            return scaleX > scaleY ? scaleY : scaleX;
        }

        public float getScale() {
            return this.scale;
        }

        /**
         * Inverse of toScreenRect: view pixels to fractions, clamped to 0..1. It also overwrites
         * CropView.cropRect with the view-pixel form of the clamped result.
         */
        public RectF computeCropRect(RectF cropBounds, boolean keepAspectRatio) {
            RectF result = new RectF();
            float halfWidth = (float)getWidth() * 0.5F;
            float halfHeight = (float)getHeight() * 0.5F;
            float offsetX = CropView.this.offsetX;
            float offsetY = CropView.this.offsetY;
            float scale = this.getScale();
            float left = ((cropBounds.left - halfWidth) / scale + offsetX) / (float)CropView.this.imageWidth;
            float right = ((cropBounds.right - halfWidth) / scale + offsetX) / (float)CropView.this.imageWidth;
            float top = ((cropBounds.top - halfHeight) / scale + offsetY) / (float)CropView.this.imageHeight;
            float bottom = ((cropBounds.bottom - halfHeight) / scale + offsetY) / (float)CropView.this.imageHeight;
            RectF clamp = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
            // With a locked ratio, right and bottom are rebuilt from left and top using the
            // view-pixel height times the ratio and the width divided by it.
            if (CropView.this.aspectRatio != -1.0F && keepAspectRatio) {
                right = ((cropBounds.left + cropBounds.height() * CropView.this.aspectRatio - halfWidth) / scale + offsetX) / (float)CropView.this.imageWidth;
                bottom = ((cropBounds.top + cropBounds.width() / CropView.this.aspectRatio - halfHeight) / scale + offsetY) / (float)CropView.this.imageHeight;
            }

            result.left = MathUtil.clamp(left, clamp.left, clamp.right);
            result.top = MathUtil.clamp(top, clamp.top, clamp.bottom);
            result.right = MathUtil.clamp(right, clamp.left, clamp.right);
            result.bottom = MathUtil.clamp(bottom, clamp.top, clamp.bottom);
            CropView.this.cropRect = this.toScreenRect(result);
            return result;
        }

        /**
         * Fits the whole image and centres it; integer division rounds odd sizes down.
         */
        public void resetScale() {
            this.scale = this.getMinScale();
            CropView.this.offsetX = (float)(CropView.this.imageWidth / 2);
            CropView.this.offsetY = (float)(CropView.this.imageHeight / 2);
        }

        /**
         * Changes the point in place from view pixels to clamped image fractions.
         */
        public void toNormalized(PointF point) {
            float scale = this.getScale();
            point.x = MathUtil.clamp(((point.x - (float)getWidth() * 0.5F) / scale + CropView.this.offsetX) / (float)CropView.this.imageWidth, 0.0F, 1.0F);
            point.y = MathUtil.clamp(((point.y - (float)getHeight() * 0.5F) / scale + CropView.this.offsetY) / (float)CropView.this.imageHeight, 0.0F, 1.0F);
        }

        public boolean isScaling() {
            return this.scaling;
        }

        /**
         * view = viewCentre + (fraction * imageSize - offset) * scale. Example: view 1000 wide,
         * image 2000, offset 1000, scale 0.5, fraction 0.25 gives 500 + (500 - 1000) * 0.5 = 250.
         */
        public RectF toScreenRect(RectF normalizedRect) {
            RectF result = new RectF();
            float halfWidth = (float)getWidth() * 0.5F;
            float halfHeight = (float)getHeight() * 0.5F;
            float offsetX = CropView.this.offsetX;
            float offsetY = CropView.this.offsetY;
            float scale = this.getScale();
            result.set(halfWidth + (normalizedRect.left * (float)CropView.this.imageWidth - offsetX) * scale, halfHeight + (normalizedRect.top * (float)CropView.this.imageHeight - offsetY) * scale,
                halfWidth + (normalizedRect.right * (float)CropView.this.imageWidth - offsetX) * scale,
                halfHeight + (normalizedRect.bottom * (float)CropView.this.imageHeight - offsetY) * scale);
            return result;
        }

        public void setScale(float scale) {
            this.scale = MathUtil.clamp(scale, this.getMinScale(), this.getMaxScale());
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is measured from the gesture start, not compounded per event.
            this.setScale(this.startScale * detector.getScaleFactor());
            if (this.scale != this.getMaxScale()) {
                this.pendingScale = detector.getScaleFactor();
            }

            // Pans by the focus movement in image pixels, plus a correction so the zoom centres on
            // the starting focus rather than the view centre.
            CropView.this.offsetX = this.startOffset.x + (this.startFocus.x - detector.getFocusX()) / this.scale + this.focusOffset.x / this.scale * (this.pendingScale - 1.0F);
            CropView.this.offsetY = this.startOffset.y + (this.startFocus.y - detector.getFocusY()) / this.scale + this.focusOffset.y / this.scale * (this.pendingScale - 1.0F);
            this.clampOffset();
            // The view-pixel crop frame stays where it is while the image zooms under it, so its
            // fractions are rebuilt, keeping the ratio.
            CropView.this.cropRegion.cropBounds = this.computeCropRect(CropView.this.cropRect, true);
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false declines the pinch while an edge is being dragged.
            if (CropView.this.cropRegion.isResizing()) {
                return false;
            } else {
                this.pendingScale = detector.getScaleFactor();
                this.startScale = this.scale;
                this.scaling = true;
                this.startOffset.x = CropView.this.offsetX;
                this.startOffset.y = CropView.this.offsetY;
                this.startFocus.set(detector.getFocusX(), detector.getFocusY());
                // Starting focus relative to the view centre, used by the correction in onScale.
                this.focusOffset.x = this.startFocus.x - (float)getWidth() / 2.0F;
                this.focusOffset.y = this.startFocus.y - (float)getHeight() / 2.0F;
                return super.onScaleBegin(detector);
            }
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Lets one-finger touches resize again in CropRegion.onTouch.
            this.scaling = false;
            super.onScaleEnd(detector);
        }
    }
}
