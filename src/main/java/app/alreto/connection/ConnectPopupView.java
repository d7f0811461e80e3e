/*
 * Declares the view side of a connection popup: it takes a PopupController and can be shown,
 * hidden and updated.
 */
package app.alreto.connection;

import app.resources5.Consumer;

public interface ConnectPopupView extends Consumer<PopupController> {

    void show();

    void hide();

    void update();

    void updateButton(int resId, boolean disable);

    void updateText(int resId, boolean disable);
}
