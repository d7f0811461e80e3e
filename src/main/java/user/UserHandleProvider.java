/*
 * Gives the current user as a UserHandle or an int id, and maps any handle to its id.
 */
package user;

import android.os.UserHandle;

public interface UserHandleProvider {
    UserHandle getCurrentUser();
    int getCurrentUserId();

    public int getIdentifier(UserHandle userHandle);
}
