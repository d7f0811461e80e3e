/*
 * Binder interface exposing an enabled check and a change notification.
 */
package service.aidl;

import android.os.IInterface;

public interface SelloutService extends IInterface {
    boolean isEnabled();

    void notifyChanged();
}
