/*
 * Reports whether the lock screen is disabled for the given type, building a new
 * SemLockPatternUtils on each call.
 */
package app.device;

import android.content.Context;

import app.feature3.FeatureChecker;

import com.samsung.android.widget.SemLockPatternUtils;

public class LockScreenChecker implements FeatureChecker {

    @Override
    public boolean isSupported(Context context, int type) {
        return new SemLockPatternUtils(context).isLockScreenDisabled(type);
    }
}
