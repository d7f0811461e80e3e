/*
 * Shows one still image chosen by device type. The type is looked up again on each resume, from a
 * device id set through setDeviceId or, if none was set, from the app context. The layout is
 * inflated in onCreateView and the views are bound in onViewCreated, which runs before onResume,
 * so mFakeImage is ready when onResume sets the bitmap. Accessibility is turned on while resumed
 * and descendants are hidden while paused. A static field tracks the last constructed instance,
 * and release clears that instance's image and drops the reference.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class TutorialVelveDex extends Fragment {
    private static final String TAG = TutorialVelveDex.class.getSimpleName();
    protected static volatile TutorialVelveDex mTutorialAboutFragment;
    private ImageView mFakeImage;

    private View mView;
    private TextView mTitle;
    private TextView mDescription_1;
    private int mDeviceType;
    private String mDeviceId = null;


    public TutorialVelveDex() {
        mTutorialAboutFragment = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() starts");
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // With no id given, the app context decides the device type. Otherwise the stored id does.
        if (mDeviceId == null) {
            mDeviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        } else {
            mDeviceType = HostManagerUtils.getDeviceTypeInt(mDeviceId);
        }

        // Type 370 gets the moden drawable. Type 375 and any other value get the lite drawable,
        // and an unmatched type is also logged.
        if (mDeviceType == 370) {
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(
                    getContext(),
                    R.drawable.oobe_home_structure_wearing_your_band_moden));
        } else if (mDeviceType == 375) {
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(
                    getContext(),
                    R.drawable.oobe_home_structure_wearing_your_band_lite));
        } else {
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(
                    getContext(),
                    R.drawable.oobe_home_structure_wearing_your_band_lite));
            Log.i(TAG, "onViewCreated Unknown device type : " + mDeviceType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mDeviceType is first assigned in onResume, so on a first creation this logs 0.
        Log.d(TAG, "DeviceType : " + mDeviceType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_tutorial_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");
        mView = view;
        mFakeImage = (ImageView) view.findViewById(R.id.fake_image);
        mDescription_1 = (TextView) view.findViewById(R.id.description_1);

        mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    /**
     * Clears the image and background of the tracked instance and then drops the reference. It
     * does nothing if no instance is tracked.
     */
    public static void release() {
        if (mTutorialAboutFragment != null) {
            if (mTutorialAboutFragment.mFakeImage != null) {
                mTutorialAboutFragment.mFakeImage.setImageDrawable(null);
                mTutorialAboutFragment.mFakeImage.setBackground(null);
            }
            mTutorialAboutFragment = null;
        }
    }

    /**
     * Only read in onResume, so an id set after that takes effect at the next resume. A null id
     * falls back to the app context.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
