/*
 * Shows the full text for one of two consent items from the diagnostic report dialog, chosen by
 * the integer "ContentType" extra on the hosting activity's intent. onCreateView inflates the
 * layout, stores the extra in contentType and fills the description. customizeActionBar reads the
 * same field to pick the title, so if it runs before onCreateView it sees 0 and uses the
 * personal-information title. Values 0 and 1 select the personal-information and cross-border
 * texts. Any other value, including the -1 default for a missing extra, leaves both the text and
 * the title unset.
 */
package app.velvedex;

import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.backup.Logger;

import com.samsung.android.modenplugin.R;

public class DiagnosticDetailsFragment extends BaseFragment {
    private static String TAG = DiagnosticDetailsFragment.class.getSimpleName();
    private TextView descriptionView;
    int contentType = 0;

    private void loadContents(int flag) {
        Logger.debug(TAG, "onCreateView: loadContents: " + String.valueOf(flag));
        switch (flag) {
            case 0:
                this.descriptionView.setText(getString(R.string.report_diagnostic_personal_info_collect_detals));
                return;
            case 1:
                this.descriptionView.setText(getString(R.string.report_diagnostic_cross_border_transfer_detals));
                return;
            default:
                return;
        }
    }

    @Override
    protected void customizeActionBar() {
        // Buttons are cleared before the switch, so even an unknown contentType leaves a bare
        // action bar.
        mActionBarHelper.removeAllActionBarButtons();
        switch (this.contentType) {
            case 0:
                mActionBarHelper.setActionBarTitle(R.string.collection_and_use_of_personal_information_chn);
                return;
            case 1:
                mActionBarHelper.setActionBarTitle(R.string.cross_border_transfer_of_personal_information);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.report_diagnostic_item_details_fragment, container, false);
        this.descriptionView = v.findViewById(R.id.description);
        this.contentType = getActivity().getIntent().getIntExtra("ContentType", -1);
        loadContents(this.contentType);
        return v;
    }
}
