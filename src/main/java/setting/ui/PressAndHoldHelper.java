/*
 * Builds the press-and-hold app list from a string-array resource, tagging each label with its
 * index in the array. findAppNameById turns such an index back into a label. A process-wide flag,
 * launchLongPressed, is read and set through static accessors; SettingDetailFragment sets it to
 * true whenever its press-and-hold screen stops, closes or is left.
 */
package setting.ui;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PressAndHoldHelper {

    private static final String TAG = "b";
    /**
     * Static, so one value is shared by every caller in the process; it starts as true.
     */
    private static boolean launchLongPressed = true;

    public static ArrayList<String> getPressAndHoldAppNames() {
        return new ArrayList<>(Arrays.asList(AppContextHolder.getContext().getResources().getStringArray(R.array.pressAndHoldAppNameList)));
    }

    // The first eleven entries keep their order; the remaining ones are sorted.
    public static ArrayList<LocalizedItem> buildPressAndHoldItems() {
        ArrayList<LocalizedItem> hardCoded = new ArrayList<>();
        ArrayList<LocalizedItem> others = new ArrayList<>();
        ArrayList<LocalizedItem> result = new ArrayList<>();
        ArrayList<String> names = getPressAndHoldAppNames();
        // Requires at least eleven names; a shorter array makes names.get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i <= 10; ++i) {
            Logger.info(TAG, "constructPressAndHoldPacket name : " + names.get(i) + "   id:: " + i);
            hardCoded.add(new LocalizedItem(names.get(i), i));
        }
        for (int i = 11; i < names.size(); ++i) {
            // Each item keeps its array index as its position, so sorting changes only the display
            // order, not the id used for lookups.
            others.add(new LocalizedItem(names.get(i), i));
        }
        Collections.sort(others);
        result.addAll(hardCoded);
        result.addAll(others);
        return result;
    }

    public static String findAppNameById(ArrayList<LocalizedItem> items, int id) {
        // Matches on stored position, not list index: after sorting, id 12 may sit at index 11.
        // Returns an empty string when nothing matches.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getPosition() == id) {
                return items.get(i).getLabel();
            }
        }
        return "";
    }

    public static boolean isLaunchLongPressed() {
        return launchLongPressed;
    }

    public static void setLaunchLongPressed(boolean value) {
        launchLongPressed = value;
    }
}
