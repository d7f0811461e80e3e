/*
 * Marks an IndexListener that ConnectionNotifier calls from notifyConnected.
 */
package app.alreto.connection;

public interface ConnectedListener extends IndexListener {
}
