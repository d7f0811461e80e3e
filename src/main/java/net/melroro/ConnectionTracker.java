/*
 * Provides a lazily created singleton that wraps Context.bindService and refuses a bind when the
 * target package is reported stopped. bindTracked forwards to bindServiceChecked, passing the
 * context's class name, which the check itself never reads. unbindTracked calls unbindService
 * directly. An Intent with no explicit component skips the stopped check and is bound as is.
 */
package net.melroro;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import packages.StoppedPackageHelper;

public class ConnectionTracker {

  private static volatile ConnectionTracker sInstance = null;
  private static final Object sLock = new Object();

  /**
   * All four lists are the same shared immutable empty list, so any attempt to add to them throws
   * UnsupportedOperationException.
   */
  private final List<String> stoppedPackages = Collections.emptyList();
  private final List<String> secondaryPackages = stoppedPackages;
  private final List<String> tertiaryPackages = secondaryPackages;
  private final List<String> quaternaryPackages = tertiaryPackages;

  private ConnectionTracker() {

  }

  public static ConnectionTracker getInstance() {
    // Uses double-checked locking. The volatile field lets a thread that skips the lock still see
    // a fully built instance.
    if (sInstance == null) {
      synchronized (sLock) {
        if (sInstance == null) {
          sInstance = new ConnectionTracker();
        }
      }
    }
    return sInstance;
  }

  public boolean bindTracked(Context context, Intent service,
      ServiceConnection serviceConnection, int i) {
    return bindServiceChecked(context,
        context.getClass().getName(),
        service,
        serviceConnection,
        i);
  }

  @SuppressLint("UntrackedBindService")
  public void unbindTracked(Context context, ServiceConnection serviceConnection) {
    context.unbindService(serviceConnection);
  }

  public final boolean bindServiceChecked(Context context,
      String className, Intent service, ServiceConnection serviceConnection, int flags) {

    boolean isStopped = false;
    ComponentName componentNameCheck = service.getComponent();
    if (componentNameCheck != null) {
      isStopped = StoppedPackageHelper.isPackageStopped(context, componentNameCheck.getPackageName());
    }

    if (isStopped) {
      Log.w("ConnectionTracker",
          "Attempted to bind to a service in a STOPPED package.");
      // Returning false matches bindService's own result when it cannot bind, so callers handle
      // both cases the same way.
      return false;
    }

    return context.bindService(service, serviceConnection, flags);
  }
}
