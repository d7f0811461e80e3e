package analytics.tracking;

/**
 * Events are divided into Device and UIX types.
 */
public enum Scope2 {
    DEVICE("dvc"),
    UIX("uix");

    String value;

    Scope2(String value) {
        this.value = value;
    }
    /**
     * Returns the short code, "dvc" or "uix".
     */
    public String getValue() {
        return value;
    }
}
