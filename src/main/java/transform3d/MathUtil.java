/*
 * Static interpolation, clamping and color-blending helpers, plus random helpers on the instance.
 * The shared Random is created by the package-private constructor, so the random methods are
 * reached through getInstance.
 */
package transform3d;

import android.graphics.Color;

import java.util.Random;

public class MathUtil {

    public static final Vector3 ZERO = new Vector3(0,0,0);
    public static final Vector3 ONE = new Vector3(1,1,1);
    public static final Vector3 RED = new Vector3(1,0,0);
    public static final Vector3 GREEN = new Vector3(0,1,0);
    public static final Vector3 BLUE = new Vector3(0,0,1);
    public static Random random;

    MathUtil(){
        random = new Random();
    }


    public static MathUtil instance;

    public static MathUtil getInstance(){
        if( instance == null)instance = new MathUtil();
        return instance;
    }


    public static float lerp(float interpolation, float from, float to){
        return from + interpolation*(to-from);
    }

    public static int lerpInt(float interpolation, int from, int to){
        // The product is truncated toward zero, so lerpInt(0.5, 0, 255) gives 0+(int)127.5 = 127.
        return from + (int)(interpolation*(to-from));
    }

    public static int lerpColor(float interpolation, int fColor, int tColor){
        return Color.argb(
                lerpInt(interpolation, Color.alpha(fColor),Color.alpha(tColor)),
                lerpInt(interpolation, Color.red(fColor),Color.red(tColor)),
                lerpInt(interpolation, Color.green(fColor),Color.green(tColor)),
                lerpInt(interpolation, Color.blue(fColor),Color.blue(tColor))
        );
    }

    /**
     * Arguments are (value, max, min), and callers pass clamp(t, 1, 0) to keep t in [0,1].
     */
    public static float clamp(float in, float max, float min){
        return Math.max( Math.min(in,max), min);
    }


    public float randomFloat( float min, float max ) {
        return min + ( random.nextFloat() * (max-min) );
    }

    public int randomInt( int min, int max ) {
        // reversed bounds count down from min
        if( max < min){
            // Example: (10, 4) gives 10 minus 0..5, that is 5..10.
            return min - (Math.abs( random.nextInt()) % (min-max));
        }
        // For max > min the result lies in [min, max-1], so (3, 7) gives 3..6, and equal bounds
        // give min.
        return max > min ? (min + (Math.abs( random.nextInt()) % (max-min))) : min;
    }


}
