package app.settings2;

/**
 * Settings store that retrieves settings by key
 */
public interface SettingsStore {

    /**
     * Check is setting for key exists
     * @return true if has key, otherwise false
     */
    public boolean hasKey(final String key);

    /**
     * Get boolean for key
     * @return value matching key, or defaultValue if key is missing
     */
    public boolean getBoolean(final String key, final boolean defaultValue);

    /**
     * Get string for key
     * @return value matching key, or defaultValue if key is missing
     */
    public String getString(final String key, final String defaultValue);
}
