/*
 * Wraps an existing Dialog in a DialogFragment so that a fragment manager can show it. Cancel
 * events go to an optional listener supplied at creation.
 */
package app.play;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.common.Preconditions;

public class ErrorDialogFragment extends DialogFragment {
    private Dialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener = null;

    /**
     * Preconditions.checkNotNull rejects a null dialog. The dialog's own cancel and dismiss
     * listeners are cleared, and the dialog and listener are kept in fields for onCreateDialog and
     * onCancel.
     */
    public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Dialog dialog2 = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        dialogFragment.dialog = dialog2;
        if (cancelListener != null) {
            dialogFragment.cancelListener = cancelListener;
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.dialog == null) {
            // When no dialog was set, F(false) is called and null is still returned.
            F(false);
        }
        return this.dialog;
    }

    @Override
    public void H(FragmentManager fragmentManager, String tag) {
        super.H(fragmentManager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Without a listener from newInstance, cancelling does nothing here.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
