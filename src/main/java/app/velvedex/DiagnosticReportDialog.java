/*
 * Builds and shows a consent dialog pinned to the bottom of the screen with two required items.
 * Each item has a checkbox and an underlined link that opens DiagnosticDetailsFragment with
 * ContentType 0 or 1, and an "all" checkbox is kept in step with both. show() inflates the view,
 * creates the AlertDialog, binds views and wires every listener, so no other method can work
 * before it. The agree button starts disabled and is enabled only once both items are checked.
 * Agree reports onConfirm, while disagree, Back release and other cancels report onCancel, and
 * each path then calls dismiss(), which clears dialog, context and listener.
 */
package app.velvedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.backup.Logger;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;

public class DiagnosticReportDialog {
    private static final String TAG = "c0";
    private Context context;
    private AlertDialog dialog;
    private DialogListener listener;
    private View dialogView;
    private TextView titleView;
    private TextView firstDescriptionView;
    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView personalInfoItemView;
    private TextView personalInfoDetailView;
    private TextView crossBorderItemView;
    private TextView crossBorderDetailView;
    private CheckBox personalInfoCheckBox;
    private CheckBox crossBorderCheckBox;
    private CheckBox allCheckBox;

    /**
     * Receives the user's answer before the dialog is dismissed. The listener may be null, and
     * every caller checks for that.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    public DiagnosticReportDialog(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Alpha 0.5 dims the disabled button against the full-alpha enabled state.
     */
    private void updateAgreeButtonState(boolean value) {
        if (value) {
            this.agreeButton.setEnabled(true);
            this.agreeButton.setAlpha(1.0f);
            return;
        }
        this.agreeButton.setEnabled(false);
        this.agreeButton.setAlpha(0.5f);
    }

    /**
     * Every key is consumed. Only the release of the Back key counts as Cancel.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for every event stops the dialog's own key handling, so Back reaches only
        // this method and not the cancel listener. Key-down events and other keys are swallowed
        // without effect, so one Back press cancels once, on release.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        if (this.listener != null) {
            this.listener.onCancel();
        }
        dismiss();
        return true;
    }

    /**
     * The key must match the extra DiagnosticDetailsFragment reads, or the fragment falls back to
     * -1 and shows no text.
     */
    private static void putContentType(int type, Intent intent) {
        intent.putExtra("ContentType", type);
    }

    private void openPersonalInfoDetails(View v) {
        openReportDiagnosticDetails(0);
    }

    private void openCrossBorderDetails(View v) {
        openReportDiagnosticDetails(1);
    }

    /**
     * Unchecking clears "all" and disables agree. Checking while the other item is already checked
     * sets "all" and enables agree. Checking while the other item is still clear returns without
     * touching the button, which was left disabled when that item was last cleared.
     */
    private void onPersonalInfoCheckChanged(CompoundButton parent, boolean isChecked) {
        boolean result;
        if (!isChecked) {
            result = false;
            this.allCheckBox.setChecked(false);
        } else if(crossBorderCheckBox.isChecked()){
            result = true;
            this.allCheckBox.setChecked(true);
        } else {
            return;
        }

        updateAgreeButtonState(result);
    }

    /**
     * Same rules as onPersonalInfoCheckChanged, with the two items swapped.
     */
    private void onCrossBorderCheckChanged(CompoundButton parent, boolean isChecked) {
        boolean result;
        if (!isChecked) {
            result = false;
            this.allCheckBox.setChecked(false);
        } else if(this.personalInfoCheckBox.isChecked()){
            result = true;
            this.allCheckBox.setChecked(true);
        } else {
            return;
        }

        updateAgreeButtonState(result);
    }

    /**
     * Checking "all" checks each unchecked item. The second item's listener then finds both
     * checked and sets "all", which is a no-op because CompoundButton notifies only on a real
     * change. When an item is unchecked, it unchecks "all" and this runs with only the other item
     * still checked, so the guard leaves that item alone. Example: with both checked, clearing
     * cross-border keeps personal-info checked.
     */
    private void onAllCheckChanged(CompoundButton parent, boolean isChecked) {
        boolean personalInfoChecked = this.personalInfoCheckBox.isChecked();

        if (isChecked) {
            if (!personalInfoChecked)
                this.personalInfoCheckBox.setChecked(true);
            if (!crossBorderCheckBox.isChecked()) this.crossBorderCheckBox.setChecked(true);
        } else if (personalInfoChecked && crossBorderCheckBox.isChecked()) {
            this.personalInfoCheckBox.setChecked(false);
            this.crossBorderCheckBox.setChecked(false);
        }

        // The button follows the new "all" state, which the syncing above keeps equal to "both
        // items checked".
        updateAgreeButtonState(isChecked);
    }

    /**
     * The lambda receives the intent used to launch the fragment and writes the type into it
     * through putContentType.
     */
    private void openReportDiagnosticDetails(int type) {
        Logger.debug(TAG, "openReportDiagnosticDetailsContent: " + String.valueOf(type));
        Navigator.startSecondLvlFragment(this.context, DiagnosticDetailsFragment.class, intent -> putContentType(type, intent));
    }

    /**
     * Needs dialogView from show(). Agree is disabled before the checkbox listeners are attached,
     * so its starting state does not depend on any checkbox callback.
     */
    private void bindViews() {
        this.titleView = this.dialogView.findViewById(R.id.dialog_title);
        this.firstDescriptionView = this.dialogView.findViewById(R.id.first_discription);
        this.personalInfoItemView = this.dialogView.findViewById(R.id.item_personal_info_collect);
        this.personalInfoDetailView = this.dialogView.findViewById(R.id.detail_personal_info_collect);
        this.crossBorderItemView = this.dialogView.findViewById(R.id.item_cross_border_transfer);
        this.crossBorderDetailView = this.dialogView.findViewById(R.id.detail_cross_border_transfer);
        this.agreeButton = this.dialogView.findViewById(R.id.agree_btn);
        this.disagreeButton = this.dialogView.findViewById(R.id.disagree_btn);

        // ps_required_text is used as a format string, with the item name as its argument; see
        // buildRequiredText.
        String personalInfoCollect = context.getResources().getString(R.string.collection_and_use_of_personal_information_chn);
        String personalInfoRequired = context.getResources().getString(R.string.ps_required_text);
        this.personalInfoItemView.setText(buildRequiredText(personalInfoCollect, personalInfoRequired));
        this.personalInfoDetailView.setOnClickListener(v -> openPersonalInfoDetails(v));
        // 8 = underline paint flag
        this.personalInfoDetailView.setPaintFlags(this.personalInfoDetailView.getPaintFlags() | 8);

        String personalInfoCrossBorder = context.getResources().getString(R.string.cross_border_transfer_of_personal_information);
        String crossBorderRequired = context.getResources().getString(R.string.ps_required_text);
        this.crossBorderItemView.setText(buildRequiredText(personalInfoCrossBorder, crossBorderRequired));
        this.crossBorderDetailView.setOnClickListener(v -> openCrossBorderDetails(v));
        this.crossBorderDetailView.setPaintFlags(this.crossBorderDetailView.getPaintFlags() | 8);

        updateAgreeButtonState(false);

        this.personalInfoCheckBox = this.dialogView.findViewById(R.id.checkbox_personal_info_collect);
        this.personalInfoCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonalInfoCheckChanged(buttonView, isChecked));

        this.crossBorderCheckBox = this.dialogView.findViewById(R.id.checkbox_cross_border_transfer);
        this.crossBorderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCrossBorderCheckChanged(buttonView, isChecked));

        this.allCheckBox = this.dialogView.findViewById(R.id.checkbox_all);
        this.allCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAllCheckChanged(buttonView, isChecked));

    }

    /**
     * Formats secondString with firstString as its only argument, then colours the text from the
     * first "(" through the first ")" inclusive. The formatted text must contain "(" before ")"
     * for these span bounds to be valid. Example: for "Item (Required)", start is 5 and end is 15,
     * covering "(Required)".
     */
    private SpannableStringBuilder buildRequiredText(String firstString, String secondString) {
        int startPointer;
        int endPointer;
        String summaryText = String.format(secondString, new Object[]{firstString});
        SpannableStringBuilder spe = new SpannableStringBuilder(summaryText);
        startPointer = summaryText.indexOf("(");
        endPointer = summaryText.indexOf(")") + 1;
        spe.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.required_option_text_color)), startPointer, endPointer, 0);
        return spe;
    }

    /**
     * Runs after create(), when the dialog already has its window.
     */
    private void configureWindow() {
        this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        this.dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_background);
    }

    public void show() {
        Logger.error(TAG, "createDialog");
        this.dialogView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report_diagnostic_chn_layout, null);
        this.dialog = new AlertDialog.Builder(this.context).setView(this.dialogView).create();
        this.dialog.setCancelable(true);
        // Handles cancels that do not pass through the key listener and reports them as onCancel,
        // the same way Back does.
        this.dialog.setOnCancelListener(d -> {
            if (this.listener != null) {
                this.listener.onCancel();
            }
            dismiss();
        });
        configureWindow();
        bindViews();
        this.dialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));

        this.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DiagnosticReportDialog.this.listener != null) {
                    DiagnosticReportDialog.this.listener.onConfirm();
                }
                DiagnosticReportDialog.this.dismiss();
            }
        });

        this.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DiagnosticReportDialog.this.listener != null) {
                    DiagnosticReportDialog.this.listener.onCancel();
                }
                DiagnosticReportDialog.this.dismiss();
            }
        });

        // When the activity is finishing, the dialog is built and wired but never shown, and the
        // listener gets no call.
        if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
            Logger.error(TAG, "current activity is finishing, can't show the dialog");
            return;
        }
        // A BadTokenException from an invalid window is logged, and the dialog then stays unshown.
        try {
            this.dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.error(TAG, "createDialog: error: " + e);
        }
    }

    /**
     * Fields are cleared only when a dialog exists and the activity is not finishing. The finally
     * block clears them even after a failed dismiss, and a second call finds dialog null and does
     * nothing. The cast requires the context to be an Activity.
     */
    public void dismiss() {
        if (this.dialog != null && !((Activity) this.context).isFinishing()) {
            try {
                this.dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                this.dialog = null;
                this.context = null;
                this.listener = null;
            }
        }
    }

    /**
     * Returns false before show() and after dismiss() has cleared the dialog.
     */
    public boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }
}
