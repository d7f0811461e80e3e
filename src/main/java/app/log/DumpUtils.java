/*
 * Writes notification state for diagnostics to one of three sinks chosen by the runtime type of
 * the writer argument: null goes to logcat, a PrintWriter gets text, and a FileOutputStream gets
 * string bytes. dumpAppList2 prints section headers and hands each list to printAppList2, which
 * repeats the same type dispatch for each entry; the other methods take only a PrintWriter and do
 * nothing when it is null. Each method catches and logs its own exceptions, so a dump never throws
 * to its caller.
 */
package app.log;

import android.util.Log;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class DumpUtils {
    /**
     * A writer of any other type produces no output and no error. Only the PrintWriter branch ends
     * with the separator line.
     */
    public static void dumpAppList2(Object writer, ArrayList<NotificationApp> notiAppList, ArrayList<NotificationApp> notiVipAppList) {
        try {
            if (writer == null) {
                Log.i("DumpUtils", "[Notification List]");
                Log.i("DumpUtils", "-[Provider Supported]");
                printAppList2((Object) null, notiAppList);
                Log.i("DumpUtils", "-[NS Supported]");
                printAppList2((Object) null, notiVipAppList);
            } else if (writer instanceof PrintWriter) {
                PrintWriter pw = (PrintWriter) writer;
                pw.print("\n[Notification List]");
                pw.print("\n-[Provider Supported]");
                printAppList2(writer, notiAppList);
                pw.print("\n-[NS Supported]");
                printAppList2(writer, notiVipAppList);
                pw.println("===============================");
            } else if (writer instanceof FileOutputStream) {
                FileOutputStream fos = (FileOutputStream) writer;
                // getBytes uses the platform default charset; entries written by printAppList2 are
                // encoded the same way.
                fos.write("\n[Notification List]".getBytes());
                fos.write("\n-[Provider Supported]".getBytes());
                printAppList2(writer, notiAppList);
                fos.write("\n-[NS Supported]".getBytes());
                printAppList2(writer, notiVipAppList);
            }
        } catch (Exception e) {
            Log.e("DumpUtils", "error in dumpAppList()", e);
        }
    }

    /**
     * A null list is skipped silently; each entry is written as its toString preceded by a
     * newline, or as a bare logcat line when writer is null.
     */
    private static void printAppList2(Object writer, ArrayList<NotificationApp> NotiAppList) {
        PrintWriter pw = null;
        FileOutputStream fos = null;
        if (NotiAppList != null) {
            try {
                if (writer instanceof PrintWriter) {
                    pw = (PrintWriter) writer;
                } else if (writer instanceof FileOutputStream) {
                    fos = (FileOutputStream) writer;
                }
                // The list is iterated live, so a concurrent change aborts with
                // ConcurrentModificationException; entries already written stay and the rest are
                // dropped.
                Iterator<NotificationApp> it = NotiAppList.iterator();
                while (it.hasNext()) {
                    String strApp = it.next().toString();
                    if (writer == null) {
                        Log.i("DumpUtils", strApp);
                    } else if (pw != null) {
                        pw.print("\n" + strApp);
                    } else if (fos != null) {
                        fos.write(("\n" + strApp).getBytes());
                    }
                }
            } catch (ConcurrentModificationException e) {
                Log.i("DumpUtils", "printNotificationListInformation() ConcurrentModificationException occured.");
            } catch (Exception e2) {
                Log.e("DumpUtils", "error in printAppList()", e2);
            }
        }
    }

    /**
     * Capabilities are appended as their toString right after the header, with no newline between
     * them.
     */
    public static void printNotiCapabilities2(PrintWriter pw, NotiCapabilities nc) {
        if (pw != null) {
            try {
                pw.print("\n\n[Notification capabilities]");
                if (nc != null) {
                    pw.print(nc.toString());
                } else {
                    pw.println("\n NotiCapabilities is null\n");
                }
            } catch (Exception e) {
                Log.e("DumpUtils", "error in printNotiCapabilities()", e);
            }
        }
    }

    /**
     * Prints the six display flags one per line; a null settings object prints a placeholder line
     * instead.
     */
    public static void printSettings2(PrintWriter pw, NotificationSettings setting) {
        if (pw != null) {
            try {
                pw.print("\n\n[Notification Setting]");
                if (setting != null) {
                    boolean isActivedGear = setting.getShowWhileWearingGear();
                    boolean isNotiInUsePhone = setting.getShowWhileUsingPhone();
                    boolean isWakeUpScreen = setting.getScreenOnoff();
                    boolean isSetAutoShowDetails = setting.getGestureDetail();
                    boolean isWatchNotification = setting.getIndicateOnoff();
                    pw.print("\n Show only while wearing Gear : " + isActivedGear);
                    pw.print("\n Show while using phone : " + isNotiInUsePhone);
                    pw.print("\n Turn on screen : " + isWakeUpScreen);
                    pw.print("\n Auto show details : " + isSetAutoShowDetails);
                    pw.print("\n Notification indicator : " + isWatchNotification);
                    pw.print("\n Silent phone Alert : " + setting.getSilentPhoneAlert());
                } else {
                    pw.println("\n NotiSetting is null\n");
                }
            } catch (Exception e) {
                Log.e("DumpUtils", "error in printSettings()", e);
            }
        }
    }

    /**
     * The colon-separated listener string is printed one entry per line, e.g. a:b becomes a and b
     * on separate lines; a null string throws after the header is printed and the exception is
     * logged.
     */
    public static void dumpListeners2(PrintWriter pw, String enabledListeners) {
        if (pw != null) {
            try {
                pw.print("\n\n[NotificationListener]");
                pw.print("\n" + enabledListeners.replace(":", "\n"));
            } catch (Exception e) {
                Log.e("DumpUtils", "error in dumpListeners()", e);
            }
        }
    }
}
