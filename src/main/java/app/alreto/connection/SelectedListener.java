/*
 * Marks an IndexListener that ConnectionNotifier calls from notifySelected.
 */
package app.alreto.connection;

public interface SelectedListener extends IndexListener {
}
