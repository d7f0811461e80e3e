/*
 * Gathers selected shared-preference values into text chunks. The constructor reads the set of
 * preference file names stored under "AppPrefs" in PrefsUtil's preferences and fixes the
 * separators from JsonBuilder.Depth. For each named file, buildChunks keeps only the keys listed
 * in a string set of the same name in PrefsUtil's preferences, writes each as key, key separator
 * and value, and packs the entries into chunks of about 512 characters. collect then appends the
 * whole "SASettingPref" file as one JsonBuilder string.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import support.JsonBuilder;
import support.JsonBuilder.Depth;
import support.PrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsCollector {

    private Context context;
    private Set<String> prefNames;
    private final String keySeparator;
    private final String entrySeparator;
    private final String valueSeparator;

    public PrefsCollector(Context context) {
        this.context = context;
        // Names are read once, so later changes to the stored set are not seen by this instance.
        prefNames = PrefsUtil.getPrefs(context).getStringSet(
                "AppPrefs", new HashSet<String>());

        Depth depth = Depth.TWO_DEPTH;
        keySeparator = depth.getKeySeparator();
        entrySeparator = depth.getSeparator();
        // String-set values are joined with the THREE_DEPTH separator, while entries and key/value
        // pairs use the TWO_DEPTH ones.
        valueSeparator = Depth.THREE_DEPTH.getSeparator();
    }

    /**
     * Keys to export for a preference file are listed under that file's name in PrefsUtil's
     * preferences; when none are listed, nothing from that file is exported.
     */
    private Set<String> getPrefSet(String name) {
        return PrefsUtil.getPrefs(context).getStringSet(
                name, new HashSet<String>());
    }

    private SharedPreferences getPrefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private List<String> buildChunks() {
        if (prefNames.isEmpty()) {
            // Returns null, not an empty list, when no names are configured; collect handles both.
            return null;
        }

        List<String> pushList = new ArrayList<String>();
        String chunk = "";

        for (String name : prefNames) {
            SharedPreferences prefs = getPrefs(name);
            Set<String> keys = getPrefSet(name);

            Map<String, ?> map = prefs.getAll();
            String targetItem;
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (!keys.contains(entry.getKey())) {
                    continue;
                }

                // Any value that is not one of these five wrapper types is taken to be a string
                // set.
                Class<?> cls = entry.getValue().getClass();
                if (cls.equals(Integer.class) || cls.equals(Float.class)
                        || cls.equals(Long.class) || cls.equals(String.class)
                        || cls.equals(Boolean.class)) {
                    // value type is integer, float, long, string or boolean
                    targetItem = "" + entry.getKey() + keySeparator
                            + entry.getValue();
                } else {
                    // value type is string set
                    Set<String> valueSet = (Set<String>) entry.getValue();
                    targetItem = entry.getKey() + keySeparator;

                    String valueStr = "";
                    // Values are joined in the set's iteration order with separators only between
                    // them; an empty set yields just the key and the separator.
                    for (String value : valueSet) {
                        if (!TextUtils.isEmpty(valueStr)) {
                            valueStr += valueSeparator;
                        }

                        valueStr += value;
                    }

                    targetItem += valueStr;
                }

                // Example: a 500-character chunk plus a 20-character item gives 520, over 512, so
                // the chunk is flushed. The separator is not counted, so 495 plus 17 stays and
                // yields 513. An item over 512 entering an empty chunk is kept whole.
                if (chunk.length() != 0 && chunk.length() + targetItem.length() > 512) {
                    pushList.add(chunk);
                    chunk = "";
                } else {
                    if (!TextUtils.isEmpty(chunk)) {
                        chunk += entrySeparator;
                    }
                }
                chunk += targetItem;
            }
        }

        // Flushes the last partial chunk.
        if (chunk.length() != 0) {
            pushList.add(chunk);
        }

        return pushList;
    }

    public List<String> collect() {
        List<String> pushList = buildChunks();

        SharedPreferences settingPrefs = getPrefs("SASettingPref");
        Map<String, ?> settingPrefsMap = settingPrefs.getAll();
        // The settings string is always the last element; collect returns null only when no names
        // are configured and the settings file is empty.
        if (settingPrefsMap != null && !settingPrefsMap.isEmpty()) {
            if (pushList == null) {
                pushList = new ArrayList<String>();
            }
            pushList.add(new JsonBuilder().build(
                    settingPrefsMap, Depth.TWO_DEPTH));
        }

        return pushList;
    }
}
