/*
 * Shows a help tutorial in a window pinned to the top of the screen. onCreateView locks portrait
 * orientation, inflates the tutorial layout, and sizes the window to the full visible width and
 * 80% of the visible height. It then calls init, which adds a TutorialFragment into the container.
 * That fragment's arguments mark it as opened from this screen and carry the current device id
 * when one is found. The Up action logs an event and finishes the activity.
 */
package app.velvedex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.tutorial.TutorialFragment;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

public class HelpTutorialFragment extends BaseFragment implements CustomActionBar.ActionCallback {
    private static String TAG57 = HelpTutorialFragment.class.getSimpleName();
    /**
     * Set once by init. While it is non-null, later init calls return early, so the tutorial is
     * not added a second time.
     */
    private Fragment mFragment;
    private Context mContext;
    private void init() {
        if (mFragment != null) {
            Logger.debug(TAG57, "init()::mFragment is not null");
            return;
        }
        mFragment = new TutorialFragment();
        FragmentTransaction transaction = getFragmentManager().i();
        String mBTAddress = StatusUtils.getCurrentDeviceId(getContext());
        Bundle extra = new Bundle();
        extra.putBoolean("fromVelveDex", true);
        // The device_address argument is added only when an id is found. Otherwise the tutorial
        // receives just the fromVelveDex flag.
        if (mBTAddress != null) {
            extra.putString("device_address", mBTAddress);
        }
        mFragment.setArguments(extra);
        transaction.p(R.id.container, mFragment);
        transaction.i();
    }

    @Override
    protected void onActivated() {
        actionBar.setup();
        actionBar.setTitle(R.string.menu_help);
    }

    @Override
    public void onAction() {
        SaLogger.logEventWithValue("257", 1000L, "Up button");
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG57, "onCreate()");
        StatusUtils.setRequestedOrientationSafe(getActivity(),
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       View view = inflater.inflate(R.layout.activity_setupwizard_tutorial, container, false);

        getActivity().getWindow().setGravity(Gravity.TOP);
        Rect displayRectangle = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        getActivity().getWindow().getAttributes().width = displayRectangle.width();
        // The float product is truncated to an int. For example, a visible frame 1000 px high
        // gives a window height of 800, and 1001 px gives 800 as well.
        getActivity().getWindow().getAttributes().height = (int) (displayRectangle.height() * 0.8f);
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.tutorial_dialog_background);

        mContext = getActivity();
        init();

        return view;
    }

}
