/*
 * Static helpers for the full settings screens. They build the press-and-hold app list from a
 * string array resource, giving each item its index in that array as its id, and look names up by
 * id. They also hold a process-wide launch flag and derive and read the per-device
 * use-while-sleeping preference.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class FullSettingsUtil {

    private static final String TAG = "FullSettingsUtil";

    /**
     * Static, so it starts true once per process and is shared by every caller of isIsLaunch and
     * setIsLaunch.
     */
    private static boolean isLaunch = true;

    public static ArrayList<String> getPressAndHoldKeyAppList() {
        // A new modifiable list is returned on each call, copied from the resource array.
        return new ArrayList<String>(
                Arrays.asList(HostManagerApplication.getAppContext().getResources().getStringArray(R.array.pressAndHoldAppNameList)));
    }

    public static ArrayList<PressAndHoldKeyItems> getPressAndHoldKeyItems() {
        ArrayList<PressAndHoldKeyItems> headerItems = new ArrayList<>();
        ArrayList<PressAndHoldKeyItems> otherItems = new ArrayList<>();
        ArrayList<PressAndHoldKeyItems> finalAppList = new ArrayList<>();
        ArrayList<String> frameworkList = getPressAndHoldKeyAppList();
        // Indices 0 to 10 stay in resource order, so the array must hold at least eleven entries
        // or get throws IndexOutOfBoundsException.
        for (int i = 0; i <= 10; i++) {
            Log.i(TAG, "constructPressAndHoldPacket name : " + frameworkList.get(i) + "   id:: " + i);
            headerItems.add(new PressAndHoldKeyItems(frameworkList.get(i), i));
        }
        for (int i = 11; i < frameworkList.size(); i++) {
            otherItems.add(new PressAndHoldKeyItems(frameworkList.get(i), i));
        }
        // Only entries from index 11 on are sorted, in the items' natural order, and are then
        // appended after the fixed head. With 14 entries, ids 0 to 10 keep their order and ids 11
        // to 13 follow sorted.
        Collections.sort(otherItems);

        finalAppList.addAll(headerItems);
        finalAppList.addAll(otherItems);

        return finalAppList;
    }

    private static void handleLanguageBasedSort(ArrayList<PressAndHoldKeyItems> list) {
        // Groups items by name, sorts the distinct names with a Collator for the default locale,
        // and rewrites the list in place. Items sharing a name stay together in their original
        // order, so names b, a, b become a, b, b.
        HashMap<String, ArrayList<PressAndHoldKeyItems>> sortHashMap = new HashMap<>();
        for (PressAndHoldKeyItems items : list) {
            String workoutName = items.getmWorkoutName();
            if (!sortHashMap.containsKey(workoutName)) {
                sortHashMap.put(workoutName, new ArrayList<>(Arrays.asList(items)));
            } else {
                ArrayList<PressAndHoldKeyItems> temp = sortHashMap.get(workoutName);
                temp.add(items);
                sortHashMap.put(workoutName, temp);
            }
        }
        ArrayList<String> sortedKeys = new ArrayList<>(sortHashMap.keySet());
        Collections.sort(sortedKeys, Collator.getInstance(Locale.getDefault()));
        list.clear();
        for (String key : sortedKeys) {
            list.addAll((Collection<PressAndHoldKeyItems>) sortHashMap.get(key));
        }
    }

    public static String getWorkoutName(ArrayList<PressAndHoldKeyItems> list, int workoutId) {
        // Linear scan returning the name of the first item with a matching id; an unmatched id
        // yields an empty string.
        for (int i = 0; i < list.size(); i++) {
            PressAndHoldKeyItems items = list.get(i);
            if (items.getmWorkoutId() == workoutId) {
                return items.getmWorkoutName();
            }
        }
        return "";
    }

    public static boolean isIsLaunch() {
        return isLaunch;
    }

    public static void setIsLaunch(boolean isLaunch) {
        FullSettingsUtil.isLaunch = isLaunch;
    }

    public static String getUseWhileSleepingSPName(Context mContext) {
        String deveId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.d(TAG, "deveId :: " + deveId);
        // For a device id X1 the name is the fixed prefix followed by _X1_useWhileSleepingPref;
        // when there is no id, the result is an empty string.
        if (deveId != null) {
            deveId = "SM-R370" + "_" + deveId + "_" + "useWhileSleepingPref";
        } else {
            deveId = "";
        }
        return deveId;
    }

    public static boolean getUseSleepingValueFromSP(Context mContext) {
        // Returns false when the value was never stored.
        final SharedPreferences pref = mContext.getSharedPreferences(getUseWhileSleepingSPName(mContext), Context.MODE_PRIVATE);
        return pref.getBoolean("useWhileSleepingValue", false);
    }

}
