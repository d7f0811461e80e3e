/*
 * Callback that receives the type code of a cancelled dialog.
 */
package fota.dialog;

public interface CancelListener {
    public void onCancel2(int which);
}
