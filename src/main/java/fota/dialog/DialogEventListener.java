/*
 * Receives dismiss, cancel and back events from the manager, keyed by dialog type.
 */
package fota.dialog;

/**
 * DialogEventListener - 다이얼로그 이벤트
 */
public interface DialogEventListener {
    void onDialogDismissed(int dialogType);
    void onDialogCancelled(int dialogType);
    void onDialogBackRequested(int dialogType);
}
