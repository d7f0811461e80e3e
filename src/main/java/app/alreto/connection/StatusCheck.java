/*
 * Answers one yes-or-no availability question through isAvailable.
 */
package app.alreto.connection;

public interface StatusCheck {

    boolean isAvailable();
}
