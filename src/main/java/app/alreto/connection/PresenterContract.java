/*
 * Lifecycle hooks the info screen calls: prepare on start, cleanup on stop, and activity results.
 */
package app.alreto.connection;

import app.resources5.Startable;

public interface PresenterContract extends Startable {
    void prepare();

    void cleanup();

    void onActivityResult(int requestCode, int resultCode);
}
