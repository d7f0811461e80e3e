/*
 * An int range with a step of 1, built on IntProgression, whose isEmpty, equals, hashCode and
 * toString all work from m() and n(). Two ranges that are both empty count as equal whatever their
 * bounds, and every empty range hashes to -1, so equal ranges always share a hash code.
 */
package range;

import dd.d_2;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion((d_2) null);
    /**
     * A single shared instance, handed out by Companion.a().
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean isEmpty() {
        return m() > n();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            return isEmpty() && ((IntRange) other).isEmpty() || (m() == ((IntRange) other).m() && n() == ((IntRange) other).n());
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (m() * 31) + n();
    }

    @Override
    public String toString() {
        return m() + ".." + n();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The d_2 argument is ignored and only gives Companion a public constructor, which the
         * static field calls with null.
         */
        public Companion(d_2 marker) {
            this();
        }

        public final IntRange a() {
            return IntRange.EMPTY;
        }
    }
}
