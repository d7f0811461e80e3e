package push;

/**
 * Push-card notification state: the small-icon resource that overrides a card's own app icon.
 * 0 (the default) means no override.
 */
public final class PushState {

    private static int pushType = 0;

    private PushState() {
    }

    public static int getPushType() {
        return pushType;
    }
}
