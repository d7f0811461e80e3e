/*
 * Holds one integer resource id, which is inlined into callers at compile time.
 */
package app.resources.ids;

public final class StatusBarOverflowStringIds {

  public static final int status_bar_notification_info_overflow = 2131756467;
}
