/*
 * Writes diagnostic dumps of notification state. App lists go to logcat, a PrintWriter or a
 * FileOutputStream, depending on the type of the output object. Listeners, settings and
 * capabilities go only to a PrintWriter. dumpAppList picks the sink and writes section headers,
 * then hands the same output to printAppList for each list in turn. Every method catches its own
 * exceptions and logs them, so a failing dump never propagates to the caller.
 */
package com.samsung.android.hostmanager.notification.util;

import android.util.Log;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class DumpUtils {
    private static final String TAG = "DumpUtils";
    /**
     * A null output sends everything to logcat. An output that is neither a PrintWriter nor a
     * FileOutputStream leaves both sinks null, so nothing is written.
     */
    public static void dumpAppList(Object output, ArrayList<NotificationApp> providerList, ArrayList<NotificationApp> nsSupportedList) {

        PrintWriter pw = null;
        FileOutputStream fos = null;
        if(output == null){
        }else if(output instanceof PrintWriter) {
            pw = (PrintWriter)output;
        }
        else if(output instanceof  FileOutputStream){
            fos = (FileOutputStream)output;
        }

        try {
            if(output == null) {
                Log.d(TAG, "[Notification List]");
                Log.d(TAG, "-[Provider Supported]");
                printAppList(output, providerList);
                Log.d(TAG, "-[NS Supported]");
                printAppList(output, nsSupportedList);
            }else {

                if(fos != null){
                    String line = null;
                    line = "\n" + "[Notification List]";
                    // Text is encoded with the platform default charset. Each line starts with a
                    // newline, so the file has no trailing newline, and this path writes no
                    // closing separator.
                    fos.write(line.getBytes());
                    line = "\n" + "-[Provider Supported]";
                    fos.write(line.getBytes());
                    printAppList(fos, providerList);
                    line = "\n" + "-[NS Supported]";
                    fos.write(line.getBytes());
                    printAppList(fos, nsSupportedList);
                }

                if(pw != null) {
                    pw.print("\n" + "[Notification List]");
                    pw.print("\n" + "-[Provider Supported]");
                    printAppList(pw, providerList);
                    pw.print("\n" + "-[NS Supported]");
                    printAppList(pw, nsSupportedList);
                    // Only the PrintWriter path ends with a separator line.
                    pw.println("===============================");
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "error in dumpAppList()", e);
        }
    }

    public static void dumpListeners(PrintWriter pw, String notificationListeners) {
        if(pw == null)
            return;

        try {
            pw.print("\n\n" + "[NotificationListener]");

            // Turns a colon-separated list into one entry per line. A null string throws inside
            // the try and is only logged.
            notificationListeners = notificationListeners.replace(":", "\n");
            pw.print("\n" + notificationListeners);
        } catch (Exception e) {
            Log.e(TAG, "error in dumpListeners()", e);
        }
    }

    /**
     * Uses the same sink choice as dumpAppList, one line per app, each from its toString. A null
     * list prints nothing, and an empty list prints no lines.
     */
    private static void printAppList(Object output, ArrayList<NotificationApp> appList) {
        if(appList == null)
            return;

        try {
            PrintWriter pw = null;
            FileOutputStream fos = null;

            if(output == null){
            }else if(output instanceof PrintWriter) {
                pw = (PrintWriter)output;
            }
            else if(output instanceof  FileOutputStream){
                fos = (FileOutputStream)output;
            }

            String line = null;
            for (NotificationApp notiApp : appList) {
                line = notiApp.toString();
                if(output == null){
                    Log.d(TAG, line);
                }else {
                    if (pw != null) {
                        pw.print("\n" + line);
                    } else if (fos != null) {
                        line = "\n" + line;
                        fos.write(line.getBytes());
                    }
                }

            }
        } catch (ConcurrentModificationException ce) {
            Log.d(TAG, "printNotificationListInformation() ConcurrentModificationException occured.");
        } catch (Exception e) {
            Log.e(TAG, "error in printAppList()", e);
        }
    }

    public static void printSettings(PrintWriter pw, NotificationSettings notiSettings) {
        if(pw == null)
            return;
        try {
            pw.print("\n\n"+"[Notification Setting]");
            if (notiSettings != null) {
                // The "Show only while wearing Gear" label reports the show-while-wearing switch.
                // Each label is printed on its own line after the section header.
                boolean showOnlyWhileWearingGear = notiSettings.getShowWhileWearingGear();
                boolean showWhileUsingPhone = notiSettings.getShowWhileUsingPhone();
                boolean turnOnScreen = notiSettings.getScreenOnoff();
                boolean detailByGesture = notiSettings.getDetailByGesture();
                boolean notiIndicationOnoff = notiSettings.getIndicationOnoff();
                pw.print("\n" + " Show only while wearing Gear : " + showOnlyWhileWearingGear);
                pw.print("\n" + " Show while using phone : " + showWhileUsingPhone);
                pw.print("\n" + " Turn on screen : " + turnOnScreen);
                pw.print("\n" + " Auto show details : " + detailByGesture);
                pw.print("\n" + " Notification indicator : " + notiIndicationOnoff);
                pw.print("\n" + " Silent phone Alert : " + notiSettings.getSilentPhoneAlert());
            } else {
                pw.println("\n NotiSetting is null\n");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in printSettings()", e);
        }
    }

    public static void printNotiCapabilities(PrintWriter pw, NotiCapabilities capabilitiesFilter){
        if(pw == null){
            return;
        }

        try {
            pw.print("\n\n"+"[Notification capabilities]");
            if (capabilitiesFilter != null) {
                // The capabilities text follows the header directly, with no newline added between
                // them.
                pw.print(capabilitiesFilter.toString());
            } else {
                pw.println("\n NotiCapabilities is null\n");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in printNotiCapabilities()", e);
        }
    }
}
