/*
 * Marks a closeable resource returned by HandleProvider implementations.
 */
package app.support;

import java.io.Closeable;

public interface Handle extends Closeable {

}
