/*
 * Dialog button listener that closes whichever dialog it is attached to; the one stateless
 * instance in INSTANCE is shared by all callers.
 */
package app.legal;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    DismissClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A null dialog is ignored instead of being dereferenced.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
