/*
 * Shows an alert dialog whose title and link-enabled message are chosen by the DetailType stored
 * in the fragment arguments, plus an OK button that only dismisses. The typed constructor writes
 * the type into the arguments, and onCreateDialog reads it back from there rather than trusting
 * the field.
 */
package app.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.modenplugin.R;

import java.util.HashMap;
import java.util.Objects;

public final class TncDetailDialogFragment extends DialogFragment {
    private DetailType type;
    private HashMap cache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = Objects.requireNonNull(this.getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.myDialogTheme);
        String title = "";
        String msg;
        // Reading the type from the arguments means a fragment rebuilt through the no-argument
        // constructor, as the framework does after recreation, still finds its type.
        this.type = (DetailType) this.requireArguments().getSerializable("type");
        // Only BNR_COLLECTION_PERSONAL_INFORMATION has text; NONE falls to the default and yields
        // an empty title and message.
        switch (this.type) {
            case BNR_COLLECTION_PERSONAL_INFORMATION:
                title = this.getString(R.string.bnr_china_tnc_collection_personal_information);
                msg = this.getString(R.string.bnr_china_tnc_bnr_collection_details);
                break;
            default:
                msg = "";
                break;
        }

        builder.setTitle(title);
        Activity hostActivity = this.getActivity();
        View contentView = null;
        Object systemService;
        if (hostActivity != null) {
            systemService = hostActivity.getSystemService("layout_inflater");
        } else {
            systemService = null;
        }

        // Without an inflater no content view is set, so the dialog shows only the title and the
        // OK button.
        LayoutInflater inflater = (LayoutInflater) ((systemService instanceof LayoutInflater) ? systemService : null);
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.bnr_tnc_detail_dialog_layout, null);
        }

        if (contentView != null) {
            TextView messageView = (TextView) contentView.findViewById(R.id.message_text);
            if (messageView != null) {
                messageView.setText(msg);
                // The movement method makes any links in the message text respond to taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            builder.setView(contentView);
        }

        builder.setPositiveButton(this.getString(R.string.ok), TncDetailDialogFragment.DismissClickListener.instance);
        return builder.create();
    }

    /**
     * Called from onDestroyView; a null cache is left alone.
     */
    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public TncDetailDialogFragment() {
        super();
    }

    /**
     * Also sets the field, although onCreateDialog overwrites it from the arguments.
     */
    public TncDetailDialogFragment(DetailType mType) {
        super();
        this.type = mType;
        Bundle args = new Bundle();
        args.putSerializable("type", mType);
        this.setArguments(args);
    }

    /**
     * Holds no state, so one shared instance serves every dialog. A null dialog interface is
     * ignored.
     */
    static final class DismissClickListener implements DialogInterface.OnClickListener {
        public static final TncDetailDialogFragment.DismissClickListener instance = new TncDetailDialogFragment.DismissClickListener();

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }

        }
    }
}
