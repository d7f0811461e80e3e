/*
 * Callback interfaces through which a dialog reports its type on cancel, dismiss or back press,
 * and reports a picked hour and minute.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

public interface IFOTADialogListener {
    interface OnDialogCancelListener {
        void onCancel(int type);
    }
    
    interface OnDialogDismissListener {
        void onDismiss(int type);
    }

    interface OnDialogBackPressListener {
        void onBackPress(int type);
    }

    interface OnTimeChangeListener {
        void onTimechange(int hour, int minute);
    }

}// interface IFOTADialogListener
