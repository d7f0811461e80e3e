/*
 * Broadcasts index changes to three separate sets of listeners, one each for connected, selected
 * and unselected events, through one process-wide instance. Callers register listeners by type.
 * Each notify method calls onIndexChanged on every listener of that type, in registration order
 * and on the caller's thread. All list-touching methods synchronize on the instance, so
 * registration and notification never interleave.
 */
package app.alreto.connection;

import app.backup.Logger;

import java.util.LinkedList;
import java.util.List;

public class ConnectionNotifier {

    private static final String TAG = "m";

    /**
     * LinkedList allows duplicates, so a listener added twice is called twice, and one remove
     * drops only its first entry.
     */
    private List<SelectedListener> selectedListeners = new LinkedList<>();
    private List<UnselectedListener> unselectedListeners = new LinkedList<>();
    private List<ConnectedListener> connectedListeners = new LinkedList<>();

    /**
     * Holder idiom: the instance is created when getInstance first touches InstanceHolder, and
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ConnectionNotifier instance = new ConnectionNotifier();
    }

    public static ConnectionNotifier getInstance() {
        return ConnectionNotifier.InstanceHolder.instance;
    }

    /**
     * Only null is rejected, and the add and remove methods silently ignore it.
     */
    private boolean isValid(final IndexListener listener) {
        return listener != null;
    }

    /**
     * Listeners run while the lock is held. A listener that adds or removes a listener of the same
     * type from inside onIndexChanged changes the list during iteration, which LinkedList's
     * iterator reports as ConcurrentModificationException.
     */
    public synchronized void notifyConnected(final int index) {
        Logger.debug(TAG, "notifyConnected [" + index + "]");
        for (final ConnectedListener listener : connectedListeners) {
            listener.onIndexChanged(index);
        }
    }

    public synchronized void notifySelected(final int index) {
        Logger.debug(TAG, "notifySelected [" + index + "]");
        for (final SelectedListener listener : selectedListeners) {
            listener.onIndexChanged(index);
        }
    }

    public synchronized void notifyUnSelected(final int index) {
        Logger.debug(TAG, "notifyUnSelected [" + index + "]");
        for (final UnselectedListener listener : unselectedListeners) {
            listener.onIndexChanged(index);
        }
    }

    public synchronized void addConnectedListener(final ConnectedListener listener) {
        if (!isValid(listener)) {
            return;
        }
        connectedListeners.add(listener);
    }

    public synchronized void addSelectedListener(final SelectedListener listener) {
        if (!isValid(listener)) {
            return;
        }
        selectedListeners.add(listener);
    }

    public synchronized void addUnselectedListener(final UnselectedListener listener) {
        if (!isValid(listener)) {
            return;
        }
        unselectedListeners.add(listener);
    }

    public synchronized void removeUnselectedListener(final UnselectedListener listener) {
        if (!isValid(listener)) {
            return;
        }
        unselectedListeners.remove(listener);
    }

    public synchronized void removeConnectedListener(final ConnectedListener listener) {
        if (!isValid(listener)) {
            return;
        }
        connectedListeners.remove(listener);
    }

    public synchronized void removeSelectedListener(final SelectedListener listener) {
        if (!isValid(listener)) {
            return;
        }
        selectedListeners.remove(listener);
    }
}
