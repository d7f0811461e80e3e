/*
 * Lazily builds one shared ScrollListener on first call, a ListDragBlocker when
 * DeviceChecker.isSupported() is true and a ListViewDragBlockImpl otherwise, then returns that
 * same object.
 */
package app.factory3;

import app.storage.DeviceChecker;
import app.ui.ListDragBlocker;
import listener.ScrollListener;
import widget.listview.ListViewDragBlockImpl;

public class InstanceProvider {
    private static ScrollListener instance = null;

    public static ScrollListener getInstance() {
        if (instance == null) {
            instance = DeviceChecker.isSupported() ? new ListDragBlocker() : new ListViewDragBlockImpl();
        }
        return instance;
    }

}
