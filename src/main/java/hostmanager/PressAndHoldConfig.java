/*
 * Interface constants set once when the interface is first initialized: label comes from
 * AppContextHolder, and appNames is copied from a string-array resource into a mutable ArrayList.
 */
package hostmanager;

import app.context.AppContextHolder;
import gear.hostmanager.ArrayIds;

import java.util.ArrayList;
import java.util.Arrays;

public interface PressAndHoldConfig {
    String label = AppContextHolder.getTuhmPackageName4();
    ArrayList<String> appNames = new ArrayList<String>(Arrays.asList(AppContextHolder.getContext().getResources().getStringArray(ArrayIds.pressAndHoldAppNameList)));
}
