/*
 * Builds a static information page about automatic backup. onCreateView inflates the layout, and
 * initText fills it: three long titles scroll as endless marquees, five detail lines get a "- "
 * prefix, the fifth line is chosen by device type, and a terms text is shown with a
 * locale-specific link. The link comes from a URL template whose {country} and {language}
 * placeholders getBNRHelpLink fills from the default locale. onCreate caches the activity, the
 * host manager instance and the current device id. onConfigurationChanged rebuilds the view by
 * detaching and reattaching the fragment.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Locale;

public class HMBackuInfoActivity extends BaseFragment {

    public static final String TAG = HMBackuInfoActivity.class.getSimpleName();
    private Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private String mDeviceId = null;
    /**
     * Template holding {country} and {language} placeholders; the field itself is never changed,
     * and each getBNRHelpLink call returns a newly filled string.
     */
    private String BNR_TERMS_CONDN_URL = "https://legal.example/contents/legal/"
            + "{country}" + "/" + "{language}" + "/personaldatamgmt.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.activity_backup_info, container, false);
        initText(rootView);
        return rootView;
    }

    private void initText(View rootView) {
        int deviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        Log.d(TAG, "initText - deviceType: " + deviceType);

        TextView autoBackupText = (TextView) rootView.findViewById(R.id.auto_backup_working_conditions);
        // A marquee only scrolls while its view is selected, hence setSelected(true) after it; a
        // repeat limit of -1 makes it scroll without end.
        autoBackupText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        autoBackupText.setMarqueeRepeatLimit(-1);
        autoBackupText.setSelected(true);

        TextView whatisBackedUpText = (TextView) rootView.findViewById(R.id.what_is_backed_up_title);
        whatisBackedUpText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        whatisBackedUpText.setMarqueeRepeatLimit(-1);
        whatisBackedUpText.setSelected(true);

        TextView termsAndConditions = (TextView) rootView.findViewById(R.id.terms_and_conditions);
        termsAndConditions.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        termsAndConditions.setMarqueeRepeatLimit(-1);
        termsAndConditions.setSelected(true);

        TextView textView1 = (TextView) rootView.findViewById(R.id.backup_info_1);
        textView1.setText("- " + getResources().getText(R.string.auto_backup_detail_1));

        TextView textView2 = (TextView) rootView.findViewById(R.id.backup_info_2);
        textView2.setText("- " + getResources().getText(R.string.auto_backup_detail_2));

        TextView textView3 = (TextView) rootView.findViewById(R.id.backup_info_3);
        textView3.setText("- " + getResources().getText(R.string.auto_backup_detail_3));

        TextView textView4 = (TextView) rootView.findViewById(R.id.backup_info_4);
        textView4.setText("- " + getResources().getText(R.string.auto_backup_detail_4));

        TextView textView5 = (TextView) rootView.findViewById(R.id.backup_info_5);
        // Only these two device types set the fifth line; for any other type it keeps whatever
        // text the layout gives it.
        if (deviceType == 370) {
            textView5.setText("- " + getResources().getText(R.string.auto_backup_detail_5));
        } else if (deviceType == 375) {
            textView5.setText("- " + getResources().getText(R.string.auto_backup_detail_5_moden_lite));
        }

        TextView termsAndConditionsDetails = (TextView) rootView.findViewById(R.id.termsAndConditionsDetails);
        // The format placeholder is filled with an empty string, and the next steps cut the final
        // character from the result.
        String text = getResources().getString(R.string.info_detail_terms_conditions_privacy_policy, "");
        Log.d(TAG, "initText before text : " + text);
        // Drop the last character of the formatted text
        int lastIndexToDrop = (text.length() - 2);
        String actualText = text.substring(0, lastIndexToDrop + 1);
        Log.d(TAG, "initText after text : " + actualText);
        termsAndConditionsDetails.setText(actualText);

        TextView link = (TextView) rootView.findViewById(R.id.termsAndConditionsDetailsLink);
        link.setText(getBNRHelpLink());
        // The spoken description reads the trimmed terms text and then the link label string, not
        // the raw URL.
        link.setContentDescription(actualText + "  " + getResources().getString(R.string.text_link_tts));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // The device id is fetched only while the field is still null, so a value already held is
        // not replaced.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // After this, anything that still reads mContext gets null.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Detaching and reattaching destroys and re-creates the view, so onCreateView and initText
        // run again and pick up resources for the new configuration; commitAllowingStateLoss lets
        // the transaction go through even after the state has been saved.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        mActionBarHelper.setActionBarTitle(R.string.more_information);
    }

    /**
     * Fills both slots with the default locale's three-letter ISO codes in lower case; for example
     * Locale.UK gives "gbr" and "eng". Locale throws MissingResourceException when no three-letter
     * code exists.
     */
    private String getBNRHelpLink() {
        return BNR_TERMS_CONDN_URL.replace("{country}", Locale.getDefault().getISO3Country().toLowerCase())
                .replace("{language}", Locale.getDefault().getISO3Language().toLowerCase());
    }

}
