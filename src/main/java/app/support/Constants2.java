/*
 * Holds the default level 1, the only entry of a private level array.
 */
package app.support;

public final class Constants2 {
    public static final int DEFAULT_LEVEL = 1;
    private final static int[] LEVELS = new int[] { DEFAULT_LEVEL };

}
