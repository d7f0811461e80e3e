/*
 * Implements HandleProvider with no handles: both methods return null for any arguments.
 */
package app.support;

import javax.annotation.Nullable;

final class NullHandleProvider implements HandleProvider {
    @Override
    public final @Nullable Handle open(String file) {
        return null;
    }

    @Override
    public final @Nullable Handle openWithType(String file, int operatorSymbol) {
        return null;
    }
}
