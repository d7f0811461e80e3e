/*
 * Shows a fixed text screen about error logs. onCreateView inflates the layout and fills its
 * description view with four string resources joined in order. The Up action finishes the activity
 * when the fragment is attached.
 */
package app.velvedex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fragment.BaseFragment;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

public class TncErrorLogFragment extends BaseFragment implements CustomActionBar.ActionCallback {

    @Override
    protected void onActivated() {
        actionBar.setup();
        actionBar.setTitle(R.string.new_eula_error_log);
    }

    @Override
    public void onAction() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_diagnostic_seeall, container, false);
        TextView seeall = (TextView)view.findViewById(R.id.description);
        StringBuilder message = new StringBuilder();
        // Only the first paragraph is followed by a blank line. The other three are appended with
        // no separator, so any spacing between them has to be inside the resources themselves.
        message.append(getString(R.string.tnc_errorlog_010)).append("\n\n");
        message.append(getString(R.string.tnc_errorlog_020));
        message.append(getString(R.string.tnc_errorlog_030));
        message.append(getString(R.string.tnc_errorlog_040));
        seeall.setText(message.toString());

        return view;
    }

}
