/*
 * Shows one tutorial page whose image depends on the device type, which is resolved on each resume
 * from the given device address or, when there is none, from the app context. A static volatile
 * field holds the most recently constructed instance so that other classes can clear it.
 * Accessibility is hidden while the page is paused and restored on resume.
 */
package app.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import app.backup.StatusUtils;

public class VelveDexFragment extends Fragment {
    /**
     * Set by every constructor call, so it refers to the most recently created fragment. Volatile
     * makes the write visible to other threads.
     */
    protected static volatile VelveDexFragment instance = null;
    private static final String TAG = VelveDexFragment.class.getSimpleName();
    private TextView descriptionView;
    private int deviceType;
    private ImageView fakeImageView;
    private String mModelName = null;
    private View rootView;

    /**
     * Drops the image drawable and background of the current instance before forgetting it. A
     * second call finds null and does nothing.
     */
    public static void clearInstance() {
        VelveDexFragment velveDexFragment = instance;
        if (velveDexFragment != null) {
            ImageView imageView = velveDexFragment.fakeImageView;
            if (imageView != null) {
                imageView.setImageDrawable(null);
                instance.fakeImageView.setBackground(null);
            }
            instance = null;
        }
    }

    public VelveDexFragment() {
        instance = this;
    }

    /**
     * The address is stored in mModelName and is used only for the device type lookup in onResume.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.mModelName = deviceAddress;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String tag = TAG;
        // deviceType is still 0 here; it is first assigned in onResume.
        Log.i(tag, "DeviceType : " + this.deviceType);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_tutorial_about, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    /**
     * 4 hides this view and its descendants from accessibility services while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        View view = this.rootView;
        if (view != null) {
            view.setImportantForAccessibility(4);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = TAG;
        Log.i(tag, "onResume() starts");
        View view = this.rootView;
        if (view != null) {
            view.setImportantForAccessibility(1);
        }
        // fakeImageView is assigned in onViewCreated, which runs before onResume. Type 370 gets
        // the moden image, while 375 and any other type get the lite image, and unknown types are
        // logged.
        if (this.mModelName == null) {
            this.deviceType = StatusUtils.getDeviceTypeInt3(HostManagerApplication.getAppContext());
        } else {
            this.deviceType = StatusUtils.getDeviceTypeFromId(this.mModelName);
        }
        int type = this.deviceType;
        if (type == 370) {
            this.fakeImageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(), R.drawable.oobe_home_structure_wearing_your_band_moden));
        } else if (type == 375) {
            this.fakeImageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(), R.drawable.oobe_home_structure_wearing_your_band_lite));
        } else {
            this.fakeImageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(), R.drawable.oobe_home_structure_wearing_your_band_lite));
            Log.i(tag, "onViewCreated Unknown device type : " + this.deviceType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Log.i(TAG, "onViewCreated()");
        // Keeps the root view so that onPause and onResume can toggle its accessibility
        // importance; 1 marks it as important.
        this.rootView = view;
        this.fakeImageView = (ImageView) view.findViewById(R.id.fake_image);
        this.descriptionView = (TextView) view.findViewById(R.id.description_1);
        this.rootView.setImportantForAccessibility(1);
    }
}
