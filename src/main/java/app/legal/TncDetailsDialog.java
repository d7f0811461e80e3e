/*
 * Shows a modal details dialog whose title and body are picked by an integer type. Types 100 to
 * 104 each select their own resource strings. Any other type gives an empty title and body. The
 * body goes into a TextView inside a custom layout with link handling enabled. The single OK
 * button closes the dialog through the shared DismissClickListener.
 */
package app.legal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.samsung.android.modenplugin.R;

public final class TncDetailsDialog {
    /**
     * Companion has no members; the static instance carries no state.
     */
    public static final Companion companion = new Companion(null);
    private final Activity activity;
    private final int type;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TncDetailsDialog(Activity activity, int type) {
        // A null activity throws at construction, before show can run.
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.type = type;
    }

    @SuppressLint({"InflateParams"})
    public final void show() {
        String message;
        String checkedExpression;
        // The builder uses the OOBE details dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.OOBEDetailsDialogTheme);
        int type = this.type;
        // Stays empty for an unrecognised type, which leaves the dialog title blank.
        String bnrTitle = "";

        // Title and body text depend on which consent item the details were requested for
        if (type == 100) {
            bnrTitle = this.activity.getString(R.string.oobe_china_tnc_collection_personal_information);
            Intrinsics.checkNotNullExpressionValue(bnrTitle, "activity.getString(R.str…ion_personal_information)");
            String title1 = this.activity.getString(R.string.oobe_china_tnc_basic_collection_details1);
            String title2 = this.activity.getString(R.string.oobe_china_tnc_basic_collection_details2);
            // Type 100 joins two detail strings with a blank line between them.
            StringBuilder sb = new StringBuilder();
            sb.append(title1);
            sb.append("\n\n");
            sb.append(title2);
            message = sb.toString();
        } else if (type == 101) {
            bnrTitle = this.activity.getString(R.string.oobe_china_tnc_cross_border_transfer);
            Intrinsics.checkNotNullExpressionValue(bnrTitle, "activity.getString(R.str…nc_cross_border_transfer)");
            message = this.activity.getString(R.string.oobe_china_tnc_basic_cross_border_details);
            checkedExpression = "activity.getString(R.str…sic_cross_border_details)";
            Intrinsics.checkNotNullExpressionValue(message, checkedExpression);

        } else if (type == 102) {
            bnrTitle = this.activity.getString(R.string.oobe_china_tnc_collection_personal_information);
            Intrinsics.checkNotNullExpressionValue(bnrTitle, "activity.getString(R.str…ion_personal_information)");
            message = this.activity.getString(R.string.oobe_china_tnc_bnr_collection_details);
            checkedExpression = "activity.getString(R.str…c_bnr_collection_details)";
            Intrinsics.checkNotNullExpressionValue(message, checkedExpression);
        } else if (type == 103) {
            bnrTitle = this.activity.getString(R.string.oobe_china_tnc_collection_personal_information);
            Intrinsics.checkNotNullExpressionValue(bnrTitle, "activity.getString(R.str…ion_personal_information)");
            message = this.activity.getString(R.string.oobe_china_tnc_diagnostic_collection_details);
            checkedExpression = "activity.getString(R.str…ostic_collection_details)";
            Intrinsics.checkNotNullExpressionValue(message, checkedExpression);

        } else if (type == 104) {
            bnrTitle = this.activity.getString(R.string.oobe_china_tnc_cross_border_transfer);
            Intrinsics.checkNotNullExpressionValue(bnrTitle, "activity.getString(R.str…nc_cross_border_transfer)");
            message = this.activity.getString(R.string.oobe_china_tnc_diagnostic_cross_border_details);
            checkedExpression = "activity.getString(R.str…tic_cross_border_details)";
            Intrinsics.checkNotNullExpressionValue(message, checkedExpression);

        } else {
            // An unknown type gets an empty body, which is still placed in the text view.
            message = "";
        }
        builder.setTitle(bnrTitle);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        Object systemService = this.activity.getSystemService("layout_inflater");
        View contentView = null;
        // Anything other than a LayoutInflater becomes null. The dialog then gets no custom view
        // and shows only its title and button.
        LayoutInflater layoutInflater = (LayoutInflater) (!(systemService instanceof LayoutInflater) ? null : systemService);
        if (layoutInflater != null) {
            // Inflates with a null root, which is why InflateParams is suppressed; the layout's
            // root layout params are not applied.
            contentView = layoutInflater.inflate(R.layout.setupwizard_detail_dialog_layout, null);
        }
        if (contentView != null) {
            TextView textView = (TextView) contentView.findViewById(R.id.message_text);
            if (textView != null) {
                textView.setText(message);
                // LinkMovementMethod lets any link spans in the message respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            builder.setView(contentView);
        }
        // Tapping OK closes the dialog through the shared listener.
        builder.setPositiveButton(this.activity.getString(R.string.ok), DismissClickListener.INSTANCE);
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        dialog.show();
    }
}
