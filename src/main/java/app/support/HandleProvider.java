/*
 * Opens handles by name, optionally with an int type; either result may be null.
 */
package app.support;

import javax.annotation.Nullable;

public interface HandleProvider {
    @Nullable
    Handle open(String arg);

    @Nullable
    Handle openWithType(String file, int i);
}
