/*
 * Enables or disables every activity, receiver, service and provider of a target package, apart
 * from two components matched by name. setComponentAll asks PackageManager for one component type
 * per pass, maps the query flag back to that type, and applies the new state to the components
 * that pass its filter. On disable it then broadcasts a stop-process request to this app.
 * setComponentAllPosted defers the same work to a Handler with forceSet false.
 */
package app.packages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log2.PluginLog;

public class PackageUtil {

    /**
     * One query flag per component type. Without a disabled-components flag, only components that
     * are enabled now are listed, which is all a disable pass needs.
     */
    private static final ArrayList<Integer> DISABLE_FLAGS = new ArrayList<Integer>(Arrays.asList(
            PackageManager.GET_ACTIVITIES, PackageManager.GET_PROVIDERS, PackageManager.GET_RECEIVERS, PackageManager.GET_SERVICES
    ));

    /**
     * Each entry adds the disabled-components bit (512) to a type flag, so components that are
     * already disabled are listed and can be turned back on; this list is for releases before N.
     */
    private static final ArrayList<Integer> ENABLE_FLAGS_LEGACY = new ArrayList<Integer>(Arrays.asList(
            PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_ACTIVITIES, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_PROVIDERS,
            PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_RECEIVERS, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SERVICES
    ));

    /**
     * Same pairs as the legacy list, using the N+ form of the 512 bit.
     */
    private static final ArrayList<Integer> ENABLE_FLAGS_N = new ArrayList<Integer>(Arrays.asList(
            PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_ACTIVITIES, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_PROVIDERS,
            PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_RECEIVERS, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_SERVICES
    ));


    /**
     * The broadcast is limited to this app's own package, and only receivers holding the named
     * permission get it; the method only sends a request and stops nothing itself.
     */
    public static void killProcesses(final Context context){
        Intent intent = new Intent("com.samsung.android.hostmanager.connection.ACTION_STOP_PROCESS_FOR_ENABLE_DISABLE");

        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        PluginLog.logMethodMessage("PackageUtil", "killProcesses", "sendBroadCast - "+context.getPackageName());
    }

    /**
     * Passes forceSet false, so activities that fail the export and re-enable tests keep their
     * state.
     */
    private static void setComponentAllDelayed(Context context, String targetPackage, Integer status){
        setComponentAll(context, targetPackage, status, false);
    }

    /**
     * Try to enable/disable whole package
     * @param status Should be type from ComponentEnabledState
     */
    public static void setComponentAll(Context context, String targetPackage, Integer status, boolean forceSet) {
        final PackageManager pm = context.getPackageManager();

        final ArrayList<Integer> flags = new ArrayList<Integer>();
        // Picks the flag set by platform level so that the right form of the disabled-components
        // bit is used.
        final ArrayList<Integer> enableFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ENABLE_FLAGS_N : ENABLE_FLAGS_LEGACY;
        // The Integer is unboxed here, so a null status throws NullPointerException; any value
        // other than ENABLED, including DEFAULT, takes the disable path.
        if(status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            PluginLog.logMessage("PackageUtil", "setComponentAll : COMPONENT_ENABLED_STATE_ENABLED");
            flags.addAll(enableFlags);
        } else {
            PluginLog.logMessage("PackageUtil", "setComponentAll : COMPONENT_ENABLED_STATE_DISABLED");
            flags.addAll(DISABLE_FLAGS);
        }

        try {
            for (Integer flagForLoop : flags) {
                int flag = flagForLoop;
                // An uninstalled package throws NameNotFoundException, and changes made in earlier
                // passes are not rolled back.
                PackageInfo packageInfo = pm.getPackageInfo(targetPackage, flag);
                // For example, an enable pass on N gets 512|1 = 513, which becomes 1
                // (GET_ACTIVITIES). Disable flags are at most 8, so they are never reduced.
                if (flag > 512) {
                    // strip the disabled-components flag to get the component type
                    flag-=512;
                }
                List<ComponentInfo> infoList = new ArrayList<ComponentInfo>();
                // A null array for a type leaves the list empty, so that pass changes nothing.
                switch (flag) {
                    case PackageManager.GET_RECEIVERS:
                        if (packageInfo.receivers != null) {
                            infoList.addAll(Arrays.asList(packageInfo.receivers));
                            PluginLog.logMethodDetail("PackageUtil", "setComponentAll", "GET_RECEIVERS : " + infoList.size());
                        }
                        break;
                    case PackageManager.GET_ACTIVITIES:
                        if (packageInfo.activities != null) {
                            infoList.addAll(Arrays.asList(packageInfo.activities));
                            PluginLog.logMethodDetail("PackageUtil", "setComponentAll", "GET_ACTIVITIES : " + infoList.size());
                        }
                        break;
                    case PackageManager.GET_SERVICES:
                        if (packageInfo.services != null) {
                            infoList.addAll(Arrays.asList(packageInfo.services));
                            PluginLog.logMethodDetail("PackageUtil", "setComponentAll", "GET_SERVICES : " + infoList.size());
                        }
                        break;
                    case PackageManager.GET_PROVIDERS:
                        if (packageInfo.providers != null) {
                            infoList.addAll(Arrays.asList(packageInfo.providers));
                            PluginLog.logMethodDetail("PackageUtil", "setComponentAll", "GET_PROVIDERS : " + infoList.size());
                        }
                        break;
                    default:
                        break;
                }

                if (!infoList.isEmpty()) {
                    for (ComponentInfo info : infoList) {
                        // Substring match on the class name, so any component whose name contains
                        // either text keeps its current state.
                        final boolean ignore = info.name.contains("PluginMessengerService") || info.name.contains("MyPackageControlReceiver");
                        if (ignore) {
                            PluginLog.logMethodDetail("PackageUtil", "setComponentAll", "ignore : " + info.name);
                            continue;
                        }
                        // Activities are only changed when forced, exported, or being re-enabled from a disabled state
                        if (forceSet || (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED && !info.enabled) || info.exported || flag >= PackageManager.GET_RECEIVERS) {
                            PluginLog.logMessage("PackageUtil", "name : " + info.name);
                            // With GET_ACTIVITIES = 1, GET_RECEIVERS = 2, GET_SERVICES = 4 and
                            // GET_PROVIDERS = 8, the test flag >= 2 passes every receiver, service
                            // and provider; only activities depend on the other three tests.
                            // DONT_KILL_APP keeps each change from stopping the target app.
                            pm.setComponentEnabledSetting(new ComponentName(targetPackage, info.name), status,
                                    PackageManager.DONT_KILL_APP);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapping the exception lets the method keep a signature without a checked exception,
            // and the caller still sees the failure as an unchecked one.
            throw new RuntimeException(e);
        }

        PluginLog.logMessage("PackageUtil", "setComponentAll - end");

        // Processes are asked to stop only after every component has been switched off.
        if(status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            PluginLog.logMethodError("PackageUtil", "setComponentAll", "stop all processes");
            killProcesses(context);
        }

    }

    public static void setComponentAllPosted(final Context context, final String targetPackage, final Integer status){
        // A Handler built with no arguments binds to the calling thread's Looper, so this call
        // must be made from a thread that has one. The work runs after the message currently being
        // handled.
        new Handler().post(() -> PackageUtil.setComponentAllDelayed(context, targetPackage, status));
    }
}
