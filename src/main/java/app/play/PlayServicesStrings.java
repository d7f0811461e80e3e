/*
 * Holds the resource id of the unknown-issue message string.
 */
package app.play;

public final class PlayServicesStrings {
    public static final int common_google_play_services_unknown_issue = 0x7f100183;
}
