/*
 * Contract for asking whether an integer-coded feature is supported in a given Context.
 */
package app.feature3;

import android.content.Context;

public interface FeatureChecker {

    boolean isSupported(Context context, int feature);
}
