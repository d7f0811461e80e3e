package app.display.card;

/**
 * The fields of a push message's app data, as CardHandler.parseAppData reads them. Any of them may
 * be null.
 */
public class PushData {
    private final String mid;
    private final String type;
    private final String userData;
    private final String targetId;

    public PushData(String mid, String type, String userData, String targetId) {
        this.mid = mid;
        this.type = type;
        this.userData = userData;
        this.targetId = targetId;
    }

    public String getMid() {
        return mid;
    }

    public String getType() {
        return type;
    }

    public String getUserData() {
        return userData;
    }

    public String getTargetId() {
        return targetId;
    }
}
