/*
 * Checked exception with no message, cause or fields of its own.
 */
package app.error;

public class ResponseParseException extends Exception {
}
