/*
 * Extends ac.c_2 and keeps the given g_2 in a private final field.
 */
package operators;

import ac.g_2;

public final class SourceWrapper<T> extends ac.c_2<T> {
    private final g_2<T> source;

    public SourceWrapper(g_2<T> source) {
        this.source = source;
    }
}
