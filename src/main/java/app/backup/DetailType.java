/*
 * Lists the dialog detail kinds, each with a fixed code: -1 for none and 2 for personal
 * information collection.
 */
package app.backup;

public enum DetailType {
    NONE(-1),
    BNR_COLLECTION_PERSONAL_INFORMATION(2);

    public static final Companion Companion = new Companion();
    private final int code;

    private DetailType(int code) {
        this.code = code;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
