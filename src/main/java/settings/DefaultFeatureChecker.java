package settings;

import android.app.KeyguardManager;
import android.content.Context;

import app.feature3.FeatureChecker;

/**
 * Plain-platform lock-screen check: the lock screen counts as disabled when the device has no
 * secure lock (no PIN, pattern or password), whatever the type.
 */
public class DefaultFeatureChecker implements FeatureChecker {

    @Override
    public boolean isSupported(Context context, int type) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager == null || !keyguardManager.isDeviceSecure();
    }
}
