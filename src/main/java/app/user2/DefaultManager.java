/*
 * Supplies user ids: the handle's identifier comes from reflection, with -1 when the call yields
 * null, and the current id from UserHandle.myUserId().
 */
package app.user2;

import android.os.UserHandle;

import user.UserHandleProvider;
import app.reflection.ReflectionUtils;

public class DefaultManager implements UserHandleProvider {
    @Override
    public int getIdentifier(UserHandle userHandle) {
        // Calls the hidden method by reflection; null means the call failed.
        Object result = ReflectionUtils.invokeMethod(userHandle, "semGetIdentifier");
        return result == null ? -1 : ((Integer) result).intValue();
    }

    @Override
    public int getCurrentUserId() {
        return UserHandle.myUserId();
    }

    @Override
    public UserHandle getCurrentUser() {
        // Returns the handle for user id 0; it does not use getCurrentUserId().
        return UserHandle.of(0);
    }
}
