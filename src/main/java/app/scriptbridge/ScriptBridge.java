package app.scriptbridge;

/**
 * The web store page that takes results: a URL or script to load, or a result word such as
 * "timeout" or "unknown".
 */
public interface ScriptBridge {
    void onResult(String url);
}
