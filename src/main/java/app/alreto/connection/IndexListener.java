/*
 * Callback taking an int index, shared by the selected, unselected and connected listeners.
 */
package app.alreto.connection;

public interface IndexListener {

    void onIndexChanged(final int index);
}
