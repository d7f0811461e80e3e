/*
 * Callback that receives the type code of a dialog when it is dismissed.
 */
package fota.dialog;

public interface DismissListener {
    public void onDismiss2(int which);
}
