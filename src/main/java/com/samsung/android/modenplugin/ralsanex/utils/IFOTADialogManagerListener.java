/*
 * Callbacks a dialog manager uses to pass a closed dialog's type outward.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

public interface IFOTADialogManagerListener {
    void onDismissFOTADialog(int type);
    void onCancelFOTADialog(int type);
    void onBackPressFOTADialog(int type);
}// end interface IFOTADialogManagerListener
