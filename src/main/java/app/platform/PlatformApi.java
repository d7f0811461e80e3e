package app.platform;

import android.content.Context;

/** Tells a secure-container user from a plain one, and names the container. */
public interface PlatformApi {
    boolean isKnoxCode(int userId);

    String getVendorName(Context context, int userId);
}
