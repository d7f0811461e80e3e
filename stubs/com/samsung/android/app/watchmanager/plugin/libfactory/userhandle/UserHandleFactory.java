/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): user ids.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.userhandle;

import android.os.Process;
import android.os.UserHandle;

public class UserHandleFactory {

    private static final UserHandleFactory sInstance = new UserHandleFactory();

    public static UserHandleFactory get() {
        return sInstance;
    }

    /** The user id of this process. */
    public int myId() {
        return getIdentifier(Process.myUserHandle());
    }

    public int getIdentifier(UserHandle userHandle) {
        return userHandle.getIdentifier();
    }
}
