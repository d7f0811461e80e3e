/*
 * Declares a consumer of HelpPopupView that adds no methods of its own.
 */
package app.alreto.connection;

import app.resources5.Consumer;

public interface HelpPopupPresenterHost extends Consumer<HelpPopupView> {
}
