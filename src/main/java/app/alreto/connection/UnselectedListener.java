/*
 * Marks an IndexListener that ConnectionNotifier calls from notifyUnSelected.
 */
package app.alreto.connection;

public interface UnselectedListener extends IndexListener {
}
