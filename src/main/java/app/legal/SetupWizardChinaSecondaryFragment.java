/*
 * Runs the China secondary consent screen. It has three consent checkboxes (bnr, diagnostic
 * collection, diagnostic cross-border) plus an agree-all box, and the four are kept in sync in
 * both directions. Each details link opens a TncDetailsDialog with type 102, 103 or 104. Agree
 * stores the checkbox states as host preferences and then moves on. Skip moves on without storing
 * anything. Moving on means opening the restore screen when LegalNotice.isSCloudBnrAvailable says
 * so, and otherwise finishing and opening the complete screen. btAddress and logger are set in
 * onCreateView and the checkboxes in onViewCreated, so every handler depends on both having run.
 */
package app.legal;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardRestoreWatchSettingsActivity;

import java.util.Objects;

public class SetupWizardChinaSecondaryFragment extends Fragment {
    private static final String TAG = SetupWizardChinaSecondaryFragment.class.getSimpleName();
    /**
     * Type codes passed to TncDetailsDialog, which maps each code to its own title and body text.
     */
    private final int bnrDialogType = 102;
    private final int diagnosticDialogType = 103;
    private final int crossBorderDialogType = 104;
    /**
     * Stays null until onCreateView, and launchNextActivity dereferences it.
     */
    HostManagerInterface logger = null;
    /**
     * Listeners are held in fields, so one instance of each is shared by all the views it is set
     * on.
     */
    private final View.OnClickListener checkboxListener = view -> onCheckboxClicked(view);
    private final View.OnClickListener agreeAllListener = view -> onAgreeAllChecked(view);
    private final View.OnClickListener agreeListener = view -> onAgreeButtonClicked(view);
    private final View.OnClickListener skipListener = view -> onSkipButtonClicked(view);
    private final View.OnClickListener bnrDetailsListener = view -> onBnrDetailsClicked(view);
    private final View.OnClickListener diagnosticDetailsListener = view -> onDiagnosticDetailsClicked(view);
    private final View.OnClickListener crossBorderDetailsListener = view -> onCrossBorderDetailsClicked(view);
    /**
     * Taken from the host intent's "device_address" extra. When it is null or empty, the current
     * device ID from HostManagerUtils is used instead.
     */
    private String btAddress = null;
    private CheckBox bnrCheckBox = null;
    private CheckBox diagnosticCheckBox = null;
    private CheckBox diagnosticCrossBorderCheckBox = null;
    private CheckBox agreeAllCheckBox = null;

    /**
     * Copies the agree-all state onto the three boxes. setChecked does not fire OnClickListener,
     * so updateAgreeAll is not triggered again by this.
     */
    private void setChildrenChecked() {
        CheckBox[] checkboxes = {bnrCheckBox, diagnosticCheckBox, diagnosticCrossBorderCheckBox};
        boolean agree = agreeAllCheckBox.isChecked();

        for (CheckBox checkBox : checkboxes) {
            checkBox.setChecked(agree);
        }
    }

    /**
     * The states are saved before launching, because launchNextActivity finishes the host
     * activity.
     */
    private void onContinueClicked() {
        HostManagerInterface.getInstance().logging(TAG, "Continue button clicked");
        saveCheckboxStates();
        launchNextActivity();
    }

    /**
     * Agree-all is checked only when all three boxes are checked. For example, unchecking
     * cross-border while the other two stay checked clears agree-all.
     */
    private void updateAgreeAll() {
        boolean bnrChecked = bnrCheckBox.isChecked();
        boolean diagChecked = diagnosticCheckBox.isChecked();
        boolean crossBorderChecked = diagnosticCrossBorderCheckBox.isChecked();

        agreeAllCheckBox.setChecked(bnrChecked && diagChecked && crossBorderChecked);
    }

    /**
     * Skip writes no preferences, so this screen leaves the stored consent values untouched.
     */
    private void onSkipClicked() {
        HostManagerInterface.getInstance().logging(TAG, "Skip button clicked");
        launchNextActivity();
    }

    private void bindButtons(View container) {
        Button agreeButton = container.findViewById(R.id.agree_button);
        Button skipButton = container.findViewById(R.id.skip_button);

        agreeButton.setOnClickListener(agreeListener);
        skipButton.setOnClickListener(skipListener);
    }

    /**
     * The layout must contain all four ids; a missing one makes setOnClickListener throw.
     */
    private void bindCheckBoxes(View container) {
        bnrCheckBox = container.findViewById(R.id.bnr_checkbox);
        diagnosticCheckBox = container.findViewById(R.id.diagnostic_data_collection_checkbox);
        diagnosticCrossBorderCheckBox = container.findViewById(R.id.diagnostic_data_cross_border_checkbox);
        agreeAllCheckBox = container.findViewById(R.id.agree_all_checkbox);

        bnrCheckBox.setOnClickListener(checkboxListener);

        diagnosticCheckBox.setOnClickListener(checkboxListener);

        diagnosticCrossBorderCheckBox.setOnClickListener(checkboxListener);

        agreeAllCheckBox.setOnClickListener(agreeAllListener);
    }

    private void bindDetailLinks(View container) {
        TextView bnrDetails = container.findViewById(R.id.bnr_details);
        TextView diagnosticDetails = container.findViewById(R.id.diagnostic_data_collection_details);
        TextView crossBorderDetails = container.findViewById(R.id.diagnostic_data_cross_border_details);

        bnrDetails.setOnClickListener(bnrDetailsListener);

        diagnosticDetails.setOnClickListener(diagnosticDetailsListener);

        crossBorderDetails.setOnClickListener(crossBorderDetailsListener);
    }

    private void onBnrDetailsClicked(View view) {
        showTncDialog(bnrDialogType);
    }

    private void onDiagnosticDetailsClicked(View view) {
        showTncDialog(diagnosticDialogType);
    }

    private void onCrossBorderDetailsClicked(View view) {
        showTncDialog(crossBorderDialogType);
    }

    private void onAgreeButtonClicked(View view) {
        onContinueClicked();
    }

    private void onSkipButtonClicked(View view) {
        onSkipClicked();
    }

    private void onCheckboxClicked(View view) {
        updateAgreeAll();
    }

    private void onAgreeAllChecked(View view) {
        setChildrenChecked();
    }

    /**
     * Puts "deviceId" on the host activity's own intent, then branches. If cloud backup is
     * available, it starts the restore activity on a cleared task and finishes the host. Otherwise
     * it finishes the host and passes that same intent, now carrying deviceId, to
     * LegalNotice.finishAndOpenCompleteScreen.
     */
    private void launchNextActivity() {
        String tag = TAG;
        logger.logging(tag, "launchNextActivity() starts::mBtAddress = " + this.btAddress);
        // Throws NullPointerException if the fragment is no longer attached.
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        intent.putExtra("deviceId", !TextUtils.isEmpty(btAddress) ? btAddress : HostManagerUtils.getCurrentDeviceID(getActivity()));
        if (LegalNotice.isSCloudBnrAvailable(btAddress, getContext(), logger)) {
            HostManagerInterface.getInstance().logging(tag, " mSCloudBNRPHS2Supported going to restore page ");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(getContext(), SetupWizardRestoreWatchSettingsActivity.class);
            startActivity(intent);
            Objects.requireNonNull(getActivity()).finish();
        } else {
            HostManagerInterface.getInstance().logging(tag, "NextActivityProcess() starts");
            // finish() only schedules the activity to close, so getActivity() still returns it on
            // the next line.
            Objects.requireNonNull(getActivity()).finish();
            LegalNotice.finishAndOpenCompleteScreen(getActivity(), getActivity().getIntent(), btAddress);
        }
    }

    private void saveCheckboxStates() {
        boolean bnrChecked = bnrCheckBox.isChecked();
        // Uses the same address fallback as launchNextActivity, so both write under the same
        // device.
        String address = !TextUtils.isEmpty(btAddress) ? btAddress : HostManagerUtils.getCurrentDeviceID(getActivity());
        // The key embeds the address. Address "X" stores under "SECONDARY_FUNCTION_BNRX", where the
        // backup code reads it.
        HostManagerInterface.getInstance().updatePreference(address, "SECONDARY_FUNCTION_BNR" + address, String.valueOf(bnrChecked));

        // ErrorLog is true only when both diagnostic boxes are checked. Collection checked with
        // cross-border unchecked stores "false".
        boolean errorLogAgreed = diagnosticCheckBox.isChecked() && diagnosticCrossBorderCheckBox.isChecked();

        // Both values are stored as the strings "true" or "false".
        HostManagerInterface.getInstance().updatePreference(address, "ErrorLog", String.valueOf(errorLogAgreed));
    }

    private void showTncDialog(int type) {
        Activity host = (Activity) Objects.requireNonNull(getActivity());
        new TncDetailsDialog(host, type).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the address from the host activity's intent, so the fragment needs a host activity
        // at this point.
        View view = inflater.inflate(R.layout.activity_setup_wizard_china_secondary_fragment, container, false);
        HostManagerInterface.getInstance().logging(TAG, "SetupWizardChinaSecondaryFragment launched");
        this.btAddress = getActivity().getIntent().getStringExtra("device_address");
        this.logger = HostManagerInterface.getInstance();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound here, after onCreateView has produced the layout and set
        // btAddress and logger.
        bindCheckBoxes(view);
        bindButtons(view);
        bindDetailLinks(view);
    }
}
