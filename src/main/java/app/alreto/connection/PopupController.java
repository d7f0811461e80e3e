/*
 * Declares the confirm and cancel callbacks of a popup on top of Startable.
 */
package app.alreto.connection;

import app.resources5.Startable;

public interface PopupController extends Startable {

    void onConfirm();

    void onCancel();
}
