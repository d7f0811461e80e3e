/*
 * Paints soft shadows with gradients made from one base color at three alpha levels. drawArc fills
 * a pie sector with a radial gradient, and drawLinearShadow fills a rectangle with a vertical
 * linear gradient. The color and position arrays are static and are rewritten on each draw, so all
 * instances share them.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {

    private final static int[] linearColors = new int[3];
    private final static int[] radialColors = new int[4];
    private final static float[] linearPositions = new float[]{0f, 0.5f, 1f};
    private final static float[] radialPositions = new float[]{0f, 0f, 0.5f, 1f};

    final private Paint gradientPaint;
    final private Paint shaderPaint;
    final private Paint solidPaint;


    private int midColor;
    private int outerColor;
    private int innerColor;

    private final Path arcPath = new Path();

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int baseColor) {
        updateColors(baseColor);

        shaderPaint = new Paint(Paint.DITHER_FLAG);
        shaderPaint.setStyle(Paint.Style.FILL);

        solidPaint = new Paint();
        solidPaint.setColor(midColor);

        gradientPaint = new Paint(shaderPaint);
    }

    public void drawArc(Canvas canvas, Matrix matrix, RectF outerRect, int shadowRadius, float start,
                        float sweep) {
        float ratio;
        boolean out;

        // A negative sweep draws the shadow inside the arc, otherwise it is drawn outside
        out = sweep < 0;

        if (out) {
            radialColors[0] = Color.TRANSPARENT;

            radialColors[1] = innerColor;
            radialColors[2] = outerColor;
            radialColors[3] = midColor;
        }
        else {
            // For a non-negative sweep the wedge of the original rectangle is saved, then the
            // rectangle, which is the caller's own object, grows by shadowRadius on each side, and
            // the wedge is clipped out so only the band beyond the arc is shaded.
            arcPath.rewind();
            arcPath.moveTo(outerRect.centerX(), outerRect.centerY());
            arcPath.arcTo(outerRect, start, sweep);
            arcPath.close();

            outerRect.inset(-shadowRadius, -shadowRadius);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = midColor;
            radialColors[2] = outerColor;
            radialColors[3] = innerColor;
        }

        // An empty or inverted rectangle draws nothing, which also avoids a division by zero
        // below.
        if (outerRect.width() <= 0f) {
            return;
        }
        // Width 100 with shadowRadius 10 gives ratio 1 - 10/50 = 0.8 and stops 0, 0.8, 0.9 and 1,
        // that is at 0, 40, 45 and 50 pixels from the centre.
        ratio = 1f - (shadowRadius / (outerRect.width() / 2f));
        radialPositions[1] = ratio;
        radialPositions[2] = ratio + (1f - ratio) / 2f;

        shaderPaint.setShader(new RadialGradient(outerRect.centerX(), outerRect.centerY(), outerRect.width() / 2, radialColors, radialPositions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);

        if (!out)
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);

        canvas.drawArc(outerRect, start, sweep, true, shaderPaint);
        canvas.restore();
    }

    public void drawLinearShadow(Canvas canvas, Matrix matrix, RectF rect, int dy) {
        // Changes the caller's rectangle so that it spans from dy above its original top down to
        // its original bottom.
        rect.bottom += dy;
        rect.offset(0, -dy);

        linearColors[0] = innerColor;

        linearColors[1] = outerColor;
        linearColors[2] = midColor;

        gradientPaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);

        canvas.drawRect(rect, gradientPaint);
        canvas.restore();
    }

    public Paint getSolidPaint() {
        return solidPaint;
    }

    public void updateColors(int baseColor) {
        // Alphas 0x44, 0x14 and 0 give about 27%, 8% and 0% opacity, and the RGB of baseColor is
        // kept.
        midColor = ColorUtils.setAlphaComponent(baseColor, 0x44);
        outerColor = ColorUtils.setAlphaComponent(baseColor, 0x14);
        innerColor = ColorUtils.setAlphaComponent(baseColor, 0);
        // This is null only when the constructor calls this method before solidPaint is assigned.
        if (solidPaint != null) {
            solidPaint.setColor(midColor);
        }
    }
}
