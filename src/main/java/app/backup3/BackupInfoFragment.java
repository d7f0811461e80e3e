/*
 * Shows a static "more information" screen about automatic backup. onCreateView inflates the
 * layout and calls initTextViews, which fills it from string resources. The last bullet depends on
 * the device type that StatusUtils reports. onCreate caches the activity as context and fetches
 * the current device id once. onDestroy drops the context again, and the other lifecycle overrides
 * only log.
 */
package app.backup3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

public class BackupInfoFragment extends BaseFragment {
    public static final String TAG = BackupInfoFragment.class.getSimpleName();
    private Context context;
    private String address = null;

    /**
     * Fills the inflated view in place and returns nothing. Both header TextViews scroll as a
     * marquee, the first four bullets always get text, and the fifth bullet's text depends on
     * deviceTypeInt.
     */
    private void initTextViews(final View rootView) {
        int deviceTypeInt = StatusUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        Logger.e(TAG, "initText - deviceType: " + deviceTypeInt);
        TextView conditionsView = (TextView) rootView.findViewById(R.id.auto_backup_working_conditions);
        // A repeat limit of -1 makes the marquee scroll indefinitely. setSelected(true) is needed
        // because a TextView only runs its marquee while it is selected or focused.
        conditionsView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        conditionsView.setMarqueeRepeatLimit(-1);
        conditionsView.setSelected(true);
        TextView backedUpTitleView = (TextView) rootView.findViewById(R.id.what_is_backed_up_title);
        backedUpTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        backedUpTitleView.setMarqueeRepeatLimit(-1);
        backedUpTitleView.setSelected(true);
        ((TextView) rootView.findViewById(R.id.backup_info_1)).setText("- " + getResources().getText(R.string.auto_backup_detail_1));
        ((TextView) rootView.findViewById(R.id.backup_info_2)).setText("- " + getResources().getText(R.string.auto_backup_detail_2));
        ((TextView) rootView.findViewById(R.id.backup_info_3)).setText("- " + getResources().getText(R.string.auto_backup_detail_3));
        ((TextView) rootView.findViewById(R.id.backup_info_4)).setText("- " + getResources().getText(R.string.auto_backup_detail_4));
        TextView lastInfoView = (TextView) rootView.findViewById(R.id.backup_info_5);
        // Only device types 370 and 375 set the fifth bullet, and each gets its own string. Any
        // other value returns early and leaves backup_info_5 as the layout defines it.
        if (deviceTypeInt != 370) {
            if (deviceTypeInt != 375) {
                return;
            }
            lastInfoView.setText("- " + ((Object) getResources().getText(R.string.auto_backup_detail_5_moden_lite)));
        } else {
            lastInfoView.setText("- " + ((Object) getResources().getText(R.string.auto_backup_detail_5)));
        }
    }

    @Override // app.fragment.BaseFragment
    protected void onActivated() {
        super.onActivated();
        // activeComponent is the action bar held by BaseFragment; its title is set each time the
        // fragment becomes active.
        activeComponent.setTitle(R.string.more_information);
    }

    @Override // app.fragment.BaseFragment, androidx.fragment.app.Fragment
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFragmentManager().i().l(this).h(this).j();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        this.context = activity;
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // The guard means the device id is read only the first time onCreate runs on this
        // instance; later calls keep the first value.
        if (this.address == null) {
            this.address = StatusUtils.getCurrentDeviceId(fragmentActivity);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e(TAG, "onCreateView()");
        this.context = getActivity();
        View view = inflater.inflate(R.layout.activity_backup_info, container, false);
        initTextViews(view);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        Logger.e(TAG, "onDestroy()");
        // Clearing the cached activity here keeps this fragment from holding it past destruction.
        this.context = null;
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause()");
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        Logger.e(TAG, "onResume()");
        super.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }
}
