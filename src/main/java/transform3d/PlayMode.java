/*
 * Chooses start's sweep: 0 to 1 once, or there and back.
 */
package transform3d;

public enum PlayMode {
    OneWay,
    GoAndBack
}
