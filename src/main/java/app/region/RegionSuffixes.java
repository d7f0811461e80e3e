/*
 * Maps integer region codes to file-name suffixes, filled once when the class loads. A code
 * without an entry makes get return null.
 */
package app.region;

import java.util.HashMap;

public class RegionSuffixes {
    public static final HashMap<Integer, String> regionSuffixes = new HashMap<>();

    static {
        regionSuffixes.put(74, "_ch");
        regionSuffixes.put(80, "_hk");
        regionSuffixes.put(81, "_tw");
        regionSuffixes.put(32, "_jp");
        regionSuffixes.put(37, "_kr");
    }
}
