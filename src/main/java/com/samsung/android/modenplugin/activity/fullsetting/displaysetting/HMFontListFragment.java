/*
 * Shows a font list screen. onStart reads the "menu" and "id" extras, refreshes the DisplaySetting
 * through initAdapter, sets the title, attaches mAdapter to the font ListView and registers the
 * same main-thread handler codes the display screen uses. A refresh that finds no DisplaySetting
 * finishes the Activity, and updateUI only logs.
 */
package com.samsung.android.modenplugin.activity.fullsetting.displaysetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMSettingRadioButtonListAdapter;

public class HMFontListFragment extends GearSettingFragment {

    private static final String TAG = HMFontListFragment.class.getSimpleName();

    private View mRootView;
    private ListView mListView;
    private int mMenu;
    private int mId;
    private HMSettingRadioButtonListAdapter mAdapter;
    private DisplaySetting mDisplaySetting = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.font_setting, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // All three of Activity, Intent and extras must be present; otherwise the screen is
        // finished and mMenu and mId keep their default of 0.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            mId = getActivity().getIntent().getExtras().getInt("id");
        } else {
            getActivity().finish();
        }
        // initAdapter runs before the list view is looked up, and it can finish the Activity if
        // there is no DisplaySetting.
        initAdapter();
        setTitleBar();
        mListView = getActivity().findViewById(R.id.font_listview);
        mListView.setAdapter(mAdapter);
        // Lets focusable children inside list rows take focus instead of only the row itself.
        mListView.setItemsCanFocus(true);
        addSettingHandler();
    }

    private void addSettingHandler() {
        // Same codes as the display screen: 9900 refreshes with FROM_WHERE set to 1, 9902 shows
        // the during-call toast, and 9903 finishes for "all" or "display".
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // setting updated
                    case 9900:
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    // during call
                    case 9902:
                        showDuringCallToast();
                        break;
                    // request from outside
                    case 9903:
                        mCategory = msg.getData().getString("result");
                        if(mCategory != null) {
                            if(mCategory.equals("all") || mCategory.equals("display")) {
                                if(getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    private void initAdapter() {
        // Consists only of a settings refresh, so its outcome is either a UI update or a finished
        // Activity.
        updateSettingValue();
    }

    @Override
    protected void updateSettingValue() {
        // Fetched again from HostManagerInterface on each refresh; a null result with an attached
        // Activity closes the screen.
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        if (mDisplaySetting != null && getActivity() != null) {
            updateUI();
        } else if (mDisplaySetting == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }

    @Override
    public void closeScreen() {
    }

    private void setTitleBar() {
        if (mActionBarHelper != null) {
            // The title is the fixed text "Font", not a string resource, and it is set only when
            // the action bar helper exists.
            mActionBarHelper.setActionBarTitle("Font");
        }
    }
}
