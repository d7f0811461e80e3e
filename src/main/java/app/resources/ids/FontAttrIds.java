/*
 * Holds font-related attribute resource ids as int constants. As static final primitives they are
 * inlined into each caller at compile time, so a changed value reaches a caller only once that
 * caller is recompiled.
 */
package app.resources.ids;

public final class FontAttrIds {

  public static final int alpha = 2130968616;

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
}
