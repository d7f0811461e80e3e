package app.registry;

import android.net.Uri;

/**
 * Content URIs of the host app's registry provider (authority
 * com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider), as the other
 * readers of that provider in the tree name it.
 */
public final class RegistryUris {
    public static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    public static final Uri DEVICE_URI = Uri.parse("content://" + AUTHORITY + "/Device");
    public static final Uri APP_URI = Uri.parse("content://" + AUTHORITY + "/App");
    public static final Uri CATEGORY_INFO_URI = Uri.parse("content://" + AUTHORITY + "/CategoryInfo");

    private RegistryUris() {
    }
}
