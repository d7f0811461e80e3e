package app.settings2;

/**
 * Read-only lookup; a missing key yields the caller's default.
 */
public interface StringSettings {

    /**
     * Get string for key
     * @return value matching key, or defaultValue if key is missing
     */
    public String getString(final String key, final String defaultValue);
}
