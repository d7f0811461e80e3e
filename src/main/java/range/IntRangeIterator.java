/*
 * Yields ints from start toward end, moving by step each time, and hasNext() reports whether
 * another value remains. For start 1, end 3 and step 1, b() returns 1, 2 and 3, and then hasNext()
 * turns false.
 */
package range;

import java.util.NoSuchElementException;

import vc.v_2;

public final class IntRangeIterator extends v_2 {
    private final int end;
    private boolean hasMore;
    private final int step;
    private int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        // A positive step needs start <= end and any other step needs start >= end. Otherwise the
        // iterator starts exhausted, so start 5, end 3 and step 1 yield nothing.
        boolean z = step > 0 ? start <= end : start >= end;
        this.hasMore = z;
        // When nothing is left, nextValue is parked on end, so the first b() takes the end branch
        // and throws.
        this.nextValue = this.hasMore ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int b() {
        int value = this.nextValue;
        // Reaching end returns it once and clears hasMore, and any later call throws
        // NoSuchElementException.
        if (value == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.nextValue += this.step;
        }
        return value;
    }
}
