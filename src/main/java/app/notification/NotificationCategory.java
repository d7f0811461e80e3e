/*
 * Five notification categories, each with a fixed int code from 0 to 4 in declaration order.
 */
package app.notification;

public enum NotificationCategory {
    CATEGORY_ALERT(0),
    CATEGORY_NORMAL(1),
    CATEGORY_MORE(2),
    CATEGORY_BLOCKED(3),
    CATEGORY_GEAR(4);

    private final int value;

    NotificationCategory(int value) {
        this.value = value;
    }
}
