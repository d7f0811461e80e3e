/*
 * Holds int resource IDs for attributes. Fields with initializers are compile-time constants and
 * are copied into calling code, so callers must be recompiled when a value changes.
 */
package app.res.ids;

public final class AttributeIds {
    public static final int alpha = 2130968616;
    /**
     * Assigned in the static block, so this is not a constant expression. It is read at run time
     * and cannot serve as a switch case label.
     */
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130968852;
    public static final int font = 2130968905;
    public static final int fontProviderAuthority = 2130968907;
    public static final int fontProviderCerts = 2130968908;
    public static final int fontProviderFetchStrategy = 2130968909;
    public static final int fontProviderFetchTimeout = 2130968910;
    public static final int fontProviderPackage = 2130968911;
    public static final int fontProviderQuery = 2130968912;
    public static final int fontStyle = 2130968913;
    public static final int fontVariationSettings = 2130968914;
    public static final int fontWeight = 2130968915;
    public static final int ttcIndex = 2130969355;

    static {
        drawerLayoutStyle = 2130968845;
    }
}
