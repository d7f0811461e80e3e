package app.modern;

import app.knox.KnoxVendor;

/**
 * Container checks on the newer vendor platform, which keeps the container user ids and the
 * container name of the older one.
 */
public class ModernPlatformImpl extends KnoxVendor {
}
