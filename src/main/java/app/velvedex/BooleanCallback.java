/*
 * Callback interface with one method that receives a single boolean value.
 */
package app.velvedex;

public interface BooleanCallback {
    void onChanged(final boolean update);
}
