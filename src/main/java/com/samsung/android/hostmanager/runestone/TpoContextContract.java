/*
 * Names the context provider's content URIs: a base URI and two paths appended to it, of which the
 * snapshot path is the one RunestoneAgent resolves and queries.
 */
package com.samsung.android.hostmanager.runestone;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TpoContextContract {
  public static final Uri contentUri = Uri.parse("content://com.samsung.android.rubin.context.tpocontext");
  
  public static final class TpoContextEvent implements BaseColumns {
    public static final Uri eventUri = Uri.withAppendedPath(TpoContextContract.contentUri, "tpo_context_event");
    
    public static final Uri snapshotUri = Uri.withAppendedPath(TpoContextContract.contentUri, "tpo_context_event/snapshot");
  }
}
