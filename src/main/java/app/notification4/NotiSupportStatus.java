/*
 * Maps status 1 and 2 to names; any other value gives UNKNOWN.
 */
package app.notification4;

public class NotiSupportStatus {
    public static String describe(int status) {
        if (status != 1) {
            return status != 2 ? "UNKNOWN" : "NOTI_NS_SUPPORTED";
        }
        return "NOTI_PROVIDER_SUPPORTED";
    }
}
