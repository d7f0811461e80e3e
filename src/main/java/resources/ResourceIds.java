/*
 * Holds one integer resource identifier, particle, as a compile-time constant.
 */
package resources;

public final class ResourceIds {
    public static final int particle = 2131231017;
}
