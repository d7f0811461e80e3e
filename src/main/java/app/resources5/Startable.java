/*
 * Declares a single no-argument start operation for implementers.
 */
package app.resources5;

public interface Startable {
    void start();
}
