/*
 * Shows the error-log consent text on its own screen. onCreateView joins four string resources
 * into one description, the action bar is cleared and titled, and closeScreen finishes the host
 * activity when there is one.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMReportDiagnosticFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_diagnostic_seeall, container, false);
        TextView description = (TextView) view.findViewById(R.id.description);

        // Only the first and second parts are split by a blank line. The last three are joined
        // directly, so any spacing between them must come from the strings themselves.
        String strPpErrorLog = getString(R.string.tnc_errorlog_010) + "\n\n" + getString(R.string.tnc_errorlog_020) + getString(R.string.tnc_errorlog_030) + getString(R.string.tnc_errorlog_040);

        description.setText(strPpErrorLog);

        return view;
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.new_eula_error_log);
    }

    @Override
    public void closeScreen() {
        // getActivity returns null once the fragment is detached, so finish is only called while
        // an activity is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
