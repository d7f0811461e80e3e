/*
 * Implements UserHandleProvider over the platform UserHandle, reading the identifier reflectively
 * and returning the fixed OWNER handle as current user.
 */
package app.user;

import app.reflection.ReflectionUtils;

import android.os.UserHandle;
import android.util.Log;

import user.UserHandleProvider;

public class UserHandleAccessor implements UserHandleProvider {
    @Override
    public int getIdentifier(UserHandle userHandle) {
        Log.d("UserHandle", "libsdl getIdentifier");
        // getIdentifier is invoked twice, once to test for null and once to read the value; a null
        // result gives -1.
        if (ReflectionUtils.invokeMethod(userHandle, "getIdentifier") != null) {
            return ((Integer) ReflectionUtils.invokeMethod(userHandle, "getIdentifier")).intValue();
        }
        return -1;
    }

    @Override
    public int getCurrentUserId() {
        return UserHandle.myUserId();
    }

    @Override
    public UserHandle getCurrentUser() {
        return UserHandle.OWNER;
    }
}
