/*
 * Static entry points a through h, each passing its arguments unchanged to the same-named static
 * method of RangesImpl and returning that result. Calling RangesKt or RangesImpl therefore gives
 * identical values. f returns an IntProgression and h returns an IntRange.
 */
package range;

import ed.c_2;

public final class RangesKt extends RangesImpl {
    public static int a(int first, int second) {
        return RangesImpl.a(first, second);
    }

    public static long b(long first, long second) {
        return RangesImpl.b(first, second);
    }

    public static int c(int first, int second) {
        return RangesImpl.c(first, second);
    }

    public static long d(long first, long second) {
        return RangesImpl.d(first, second);
    }

    public static int e(int first, int second, int third) {
        return RangesImpl.e(first, second, third);
    }

    public static IntProgression f(int first, int second) {
        return RangesImpl.f(first, second);
    }

    public static int g(IntRange range, c_2 other) {
        return RangesImpl.g(range, other);
    }

    public static IntRange h(int first, int second) {
        return RangesImpl.h(first, second);
    }
}
