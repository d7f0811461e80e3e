/*
 * Runs a swipeable device tutorial that shows four pages or three pages, depending on the device
 * type it resolves on each resume, and drives the bottom next and previous buttons, a dot
 * indicator and the video playback of the child pages. onCreate reads the device id and the
 * fromVelveDex flag from the arguments. onCreateView may register a broadcast receiver and arm a
 * 60-second timeout, and onViewCreated binds and styles the views. On resume, handleResume sets
 * the static NUM_OF_TUTORIAL_PAGES, swaps the page listener and adapter, starts the current page's
 * video and rebuilds the indicator. onDestroy releases the child pages' static instances, the
 * receiver and any pending timeout.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.CommonUtils;
import com.samsung.android.modenplugin.commonui.AutoScrollViewPager;
import com.samsung.android.modenplugin.commonui.LoopingPagerAdapter;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;

public class TutorialFragment extends Fragment implements ActionBarHelper.ActionBarListener {

    private static final String TAG = TutorialFragment.class.getSimpleName();
    /**
     * Broadcast action that makes the receiver finish the host activity.
     */
    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED";

    /**
     * Broadcast action whose arrival cancels the pending timeout, so the activity stays open.
     */
    private static final String ACTION_APPS_ICON_RES = "MGR_APPS_ICON_RES";
    /**
     * Message code for the delayed timeout; handling it finishes the activity.
     */
    private static final int HANDLER_TIME_OUT = 2;

    /**
     * Page index that was selected before the current one, kept in page-index form after the
     * modulo; the page listeners compare it to decide whether to log a swipe.
     */
    private int mPrevPosition = 0;
    /**
     * Page index (0 to NUM_OF_TUTORIAL_PAGES - 1) of the selected page, written only by the active
     * page listener and read by the previous-button listeners.
     */
    private int mCurrentPosition = 0;
    /**
     * Static, so it is shared with the static nested adapters and with every instance of this
     * fragment. It must be set by updateNumOfPages before an adapter is attached or a page is
     * selected, because getCount returns it and every modulo in this file divides by it.
     */
    private static int NUM_OF_TUTORIAL_PAGES;

    private AutoScrollViewPager mViewPager;
    private LinearLayout mIndicatorFrame;
    private CustomIndicator mCustomIndicator;

    private SetupwizardBottomLayout mBottomButtonLayout = null;

    /**
     * Starts at -1, and handleResume never produces -1 (it maps -1 to 375), so the first resume
     * always differs and always builds the pager.
     */
    private int mDeviceType = -1;
    private String mDeviceId = null;
    /**
     * Read from the "fromVelveDex" argument and passed to the adapters, which hand it to the
     * notification page.
     */
    private boolean launchedFromVelveDex = false;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Set only on the path that calls registerReceiver, so onDestroy unregisters only a receiver
     * that was really registered.
     */
    private boolean isRecieverRegstered;
    private Context mContext;

    /**
     * Delivers the timeout posted in onCreateView; if no icon-response broadcast cancels it first,
     * the activity is finished after 60 seconds.
     */
    private final Handler mResetHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Log.i(TAG, "CM::mHandler() : " + msg.what);

            switch (msg.what) {
                case HANDLER_TIME_OUT:
                    finishActivity();
                    break;
            }
        }
    };

    /**
     * Listens only when onCreateView found the host manager unavailable or the device not
     * connected; a disconnect ends the screen, and an icon response cancels the timeout.
     */
    private final BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            android.util.Log.d(TAG, "Action = " + action);
            if (ACTION_GEAR_DISCONNECTED.equals(action)) {
                finishActivity();
            } else if (ACTION_APPS_ICON_RES.equals(action)) {
                mResetHandler.removeMessages(HANDLER_TIME_OUT);
            }
        }
    };


    /**
     * Page indices for the three-page layout, which has no hardware-spec page, so the about page
     * is index 1 here and index 2 in the four-page layout.
     */
    public static final int MODENLITE_FRAGMENT_ID_HOME_STRUCTURE = 0;
    public static final int MODENLITE_FRAGMENT_ID_ABOUT_BAND = 1;
    public static final int MODENLITE_FRAGMENT_ID_NOTIFICATION = 2;

    /**
     * Page indices for the four-page layout; they must stay in step with ModenPagerAdapter.getItem
     * and with updateNumOfPages, which sets 4 pages for this layout.
     */
    public static final int MODEN_FRAGMENT_ID_HOME_STRUCTURE = 0;
    public static final int MODEN_FRAGMENT_ID_HW_SPEC = 1;
    public static final int MODEN_FRAGMENT_ID_ABOUT_BAND = 2;
    public static final int MODEN_FRAGMENT_ID_NOTIFICATION = 3;

    /**
     * Page listener for the four-page layout. On each selection it reduces the position to a page
     * index, starts the selected page's video and stops the other two videos, sets the button
     * visibility and the next-button label, and logs a swipe when the page is reached from the
     * page listed in its case.
     */
    private ViewPager.OnPageChangeListener mModenPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                                   final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            android.util.Log.d(TAG, "ModenonPageSelected : " + position);
            // The modulo maps any adapter position onto a page index; with 4 pages, position 5
            // would become 1, the hardware-spec page.
            mCurrentPosition = position % NUM_OF_TUTORIAL_PAGES;
            switch (mCurrentPosition) {
                // HomeStructure selected
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE:
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();

                    // Only the first page passes INVISIBLE for the second argument; every other
                    // page shows both buttons.
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.bnr_next));

                    // Here the log fires when the user moves back from page 1 to page 0.
                    if (mPrevPosition == MODEN_FRAGMENT_ID_HW_SPEC) {
                        logSwipeNext();
                    }

                    break;

                // HW Spec Selected
                case MODEN_FRAGMENT_ID_HW_SPEC:
                    TutorialHWSpecFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();

                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.bnr_next));

                    if (mPrevPosition == MODEN_FRAGMENT_ID_HOME_STRUCTURE) {
                        logSwipeNext();
                    }

                    break;

                // VelveDex selected
                case MODEN_FRAGMENT_ID_ABOUT_BAND:
                    // This page has no video, so all three videos are stopped.
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();

                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.bnr_next));

                    if (mPrevPosition == MODEN_FRAGMENT_ID_HW_SPEC) {
                        logSwipeNext();
                    }

                    break;

                // Notification selected
                case MODEN_FRAGMENT_ID_NOTIFICATION:

                    TutorialNotificationFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();

                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    // On the last page the next button reads done, and the next listener then
                    // finishes the activity instead of advancing.
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.btn_done));

                    if (mPrevPosition == MODEN_FRAGMENT_ID_ABOUT_BAND) {
                        logSwipeNext();
                    }

                    break;

                default:// not expected

                    break;

            }

            // Stored after the switch so that the next selection compares against this page.
            mPrevPosition = mCurrentPosition;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    /**
     * Three-page counterpart of the listener above. It still stops the hardware-spec video, even
     * though that page is not part of this layout.
     */
    private ViewPager.OnPageChangeListener mModenLitePageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                                   final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            android.util.Log.d(TAG, "ModenLite onPageSelected : " + position);
            mCurrentPosition = position % NUM_OF_TUTORIAL_PAGES;
            switch (mCurrentPosition) {
                // HomeStructure selected
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE:
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();

                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.bnr_next));

                    // Logs when the user moves back from the about page (index 1) to the first
                    // page.
                    if (mPrevPosition == MODENLITE_FRAGMENT_ID_ABOUT_BAND) {
                        logSwipeNext();
                    }

                    break;


                // VelveDex selected
                case MODENLITE_FRAGMENT_ID_ABOUT_BAND:
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();

                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.bnr_next));

                    if (mPrevPosition == MODENLITE_FRAGMENT_ID_HOME_STRUCTURE) {
                        logSwipeNext();
                    }

                    break;

                // Notification selected
                case MODENLITE_FRAGMENT_ID_NOTIFICATION:

                    TutorialNotificationFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();

                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1,
                            getString(R.string.btn_done));

                    if (mPrevPosition == MODENLITE_FRAGMENT_ID_ABOUT_BAND) {
                        logSwipeNext();
                    }
                    break;

                default:// not expected

                    break;

            }

            mPrevPosition = mCurrentPosition;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    /**
     * Next button for the four-page layout. It reads the pager's current item and moves forward
     * one page; on item 3 it logs done and closes. setCurrentItem makes the page listener update
     * the buttons, so this listener does not touch them. Example: item 2 logs a swipe and moves to
     * 3, where the label becomes done.
     */
    private View.OnClickListener mModenNextClckListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mViewPager == null) {
                return;
            }

            int curIdx = mViewPager.getCurrentItem();

            if (curIdx == 0) {
                logSwipeNext();
                mViewPager.setCurrentItem(1);
            } else if (curIdx == 1) {
                logSwipeNext();
                mViewPager.setCurrentItem(2);
            } else if(curIdx == 2) {
                logSwipeNext();
                mViewPager.setCurrentItem(3);
            } else if(curIdx == 3) {
                logSwipeDone();
                launchMainFragment();
            }
        }
    };

    /**
     * Next button for the three-page layout; the case values reuse the page-index constants, so
     * item 2 is the last page and closes the activity.
     */
    private View.OnClickListener mModenLiteNextClckListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (mViewPager == null) {
                return;
            }

            int curIdx = mViewPager.getCurrentItem();
            switch (curIdx) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE:
                    logSwipeNext();
                    mViewPager.setCurrentItem(1);
                    break;
                case MODENLITE_FRAGMENT_ID_ABOUT_BAND:
                    logSwipeNext();
                    mViewPager.setCurrentItem(2);
                    break;
                case MODENLITE_FRAGMENT_ID_NOTIFICATION:
                    logSwipeDone();
                    launchMainFragment();
                    break;
                default:// not expected
                    break;
            }
        }

    };

    /**
     * Previous button for the four-page layout. It switches on mCurrentPosition, which the page
     * listener keeps, rather than on the pager item, and moves back one page. Example: on page 3
     * it logs and selects item 2.
     */
    private View.OnClickListener mModenPrevClckListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (mViewPager == null) {
                return;
            }

            switch (mCurrentPosition) {
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE:
                    // There is nothing before the first page, so only the event is logged.
                    logSwipeNext();
                    break;

                case MODEN_FRAGMENT_ID_HW_SPEC:
                    logSwipeNext();
                    mViewPager.setCurrentItem(0);
                    break;

                case MODEN_FRAGMENT_ID_ABOUT_BAND:
                    logSwipeNext();
                    mViewPager.setCurrentItem(1);
                    break;

                case MODEN_FRAGMENT_ID_NOTIFICATION:
                    logSwipeNext();
                    mViewPager.setCurrentItem(2);

                    break;

                default:// not expected
                    break;
            }
        }

    };

    /**
     * Previous button for the three-page layout; its cases mirror the four-page version with the
     * hardware-spec step removed.
     */
    private View.OnClickListener mModenLitePrevClckListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (mViewPager == null) {
                return;
            }

            switch (mCurrentPosition) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE:
                    logSwipeNext();
                    break;

                case MODENLITE_FRAGMENT_ID_ABOUT_BAND:
                    logSwipeNext();
                    mViewPager.setCurrentItem(0);
                    break;

                case MODENLITE_FRAGMENT_ID_NOTIFICATION:
                    // Here the page moves first and the event is logged afterwards, the reverse of
                    // the other cases.
                    mViewPager.setCurrentItem(1);
                    logSwipeNext();
                    break;

                default:// not expected
                    break;
            }
        }

    };
    /**
     * Called from the timeout and from the disconnect broadcast, which can arrive after the
     * fragment has been detached, so it finishes the activity only while attached and when
     * getActivity is not null.
     */
    private void finishActivity() {
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceId = null;
        Bundle bundle = getArguments();
        // Cached so that registerReceiver and unregisterReceiver use the same context.
        mContext = getContext();
        if (bundle != null) {
            mDeviceId = bundle.getString("device_address", null);
            if (mDeviceId == null) {
                mDeviceId = bundle.getString("deviceid", null);
            }
        }
        if (bundle != null) {


            // Defaults to false when the argument is absent.
            launchedFromVelveDex = bundle.getBoolean("fromVelveDex", false);
            android.util.Log.d(TAG, "launchedFromVelveDex = " + launchedFromVelveDex);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mHostManagerInterface = HostManagerInterface.getInstance();
        if(!BaseHostManagerInterface.getObject().IsAvailable() || !mHostManagerInterface.isConnected(mDeviceId)) {
            isRecieverRegstered = true;
            IntentFilter connectFilter = new IntentFilter();
            connectFilter.addAction(ACTION_GEAR_DISCONNECTED);
            connectFilter.addAction(ACTION_APPS_ICON_RES);
            // The permission argument limits delivery to senders that hold that permission.
            mContext.registerReceiver(mConnectReceiver, connectFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
            // 60000 ms is 60 seconds; the timeout is removed by an icon-response broadcast or in
            // onDestroy.
            mResetHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT, 60000);
        }
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    /**
     * Maps the device type to a page count. Any type other than 370 gets 3 pages, matching
     * setupListeners, which also falls back to the three-page adapter, so the count and the
     * adapter's page indices always agree.
     */
    private void updateNumOfPages() {

        // 370: Moden, 375: Moden lite
        if (mDeviceType == 370) {
            NUM_OF_TUTORIAL_PAGES = 4; // includes the HW spec page
        } else if (mDeviceType == 375) {
            NUM_OF_TUTORIAL_PAGES = 3;
        } else {
            android.util.Log.d(TAG, "updateNumOfPages Unknown device type : "
                    + mDeviceType);
            NUM_OF_TUTORIAL_PAGES = 3;
        }

        android.util.Log.d(TAG, "updateNumOfPages : " + NUM_OF_TUTORIAL_PAGES);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        android.util.Log.d(TAG, "onViewCreated");
        // 1. view binding
        mViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        mIndicatorFrame = (LinearLayout) view.findViewById(R.id.pagesContainer);

        Bundle bundle = getArguments();

        // Read button layout from main layout
        mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        mBottomButtonLayout.setTouchLayoutAsItemLayout();
        // The same dark color is used for the button background and the bottom divider.
        mBottomButtonLayout.setButtonBackgroundColor(Color.parseColor("#252525"));
        mBottomButtonLayout.setBottomDividerColor(Color.parseColor("#252525"));
        mBottomButtonLayout.setDividerVisibility(View.GONE);
        mBottomButtonLayout.setDividerVisibility(View.GONE);
        mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
        mBottomButtonLayout.setButtonBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial_dialog_background));
        // When launched from the about screen, the bottom buttons are hidden and the dot indicator
        // is shown, so navigation is by swiping alone (paging is enabled just below). Otherwise
        // the buttons drive navigation and the indicator is hidden.
        if (bundle.getBoolean("fromVelveDex")) {
            mBottomButtonLayout.setVisibility(View.GONE);
            mIndicatorFrame.setVisibility(View.VISIBLE);
            getActivity().setTitle(R.string.menu_help);
        } else {
            mBottomButtonLayout.setVisibility(View.VISIBLE);
            mIndicatorFrame.setVisibility(View.GONE);
        }
        mViewPager.setPagingEnabled(true);
        mViewPager.setCurrentItem(0);
        // A limit of 3 pages on each side keeps every page of the at most four-page tutorial alive
        // once the adapter is set.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Chooses the four-page wiring only for type 370; every other type gets the three-page wiring,
     * in line with updateNumOfPages.
     */
    private void setupListeners() {
        if (mDeviceType == 370) {
            setupModenListeners();
        } else if (mDeviceType == 375) {
            setupModenLiteListeners();
        } else {
            setupModenLiteListeners();
            android.util.Log.i(TAG, "setupListeners Unknown device type : "
                    + mDeviceType);
        }
    }

    /**
     * Button 1 gets the next listener and button 0 the previous listener. The other layout's page
     * listener is removed so that only one listener writes mCurrentPosition. A new adapter is set
     * last, after the listeners, so the first selection reaches the right listener.
     */
    private void setupModenListeners() {
        mBottomButtonLayout.setOnClickButtonListener(1, mModenNextClckListener);
        mBottomButtonLayout.setOnClickButtonListener(0, mModenPrevClckListener);
        mViewPager.removeOnPageChangeListener(mModenLitePageChangeListener);
        mViewPager.addOnPageChangeListener(mModenPageChangeListener);
        // Uses the child fragment manager, so the page fragments are owned by this fragment.
        mViewPager.setAdapter(new ModenPagerAdapter(getChildFragmentManager(), mDeviceId, launchedFromVelveDex));
    }

    /**
     * Three-page mirror of setupModenListeners.
     */
    private void setupModenLiteListeners() {
        mBottomButtonLayout.setOnClickButtonListener(1, mModenLiteNextClckListener);
        mBottomButtonLayout.setOnClickButtonListener(0, mModenLitePrevClckListener);
        mViewPager.addOnPageChangeListener(mModenLitePageChangeListener);
        mViewPager.removeOnPageChangeListener(mModenPageChangeListener);
        mViewPager.setAdapter(new ModenlitePagerAdapter(getChildFragmentManager(), mDeviceId, launchedFromVelveDex));
    }

    /**
     * Analytics event recorded for both forward and backward moves.
     */
    private void logSwipeNext() {
        SALogUtil.insertSALog("563", 2320L, "Swipe Next_HS");
    }

    /**
     * Analytics event recorded when the last page's done button is pressed.
     */
    private void logSwipeDone() {
        SALogUtil.insertSALog("563", 5150L, "Done");
    }

    @Override
    public void onResume() {
        super.onResume();

        android.util.Log.d(TAG, "onResume");
        handleResume();
    }

    /**
     * Resolves the device type from the stored id, or from the application context when the id is
     * null, and maps -1 to 375. The pager is rebuilt only when the type changed since the last
     * resume, so an ordinary resume keeps the current page and listeners. The order matters: page
     * count first, then listeners and adapter, then video, then indicator, because each later step
     * reads what the earlier one set.
     */
    private void handleResume() {

        int deviceType;
        if (mDeviceId == null) {
            deviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        } else {
            deviceType = HostManagerUtils.getDeviceTypeInt(mDeviceId);
        }
        // unknown device type falls back to Moden lite
        if(deviceType == -1) {
            deviceType = 375;
        }

        android.util.Log.d(TAG, "handleResumegit ");

        if (deviceType != mDeviceType) {
            mDeviceType = deviceType;
            updateNumOfPages();
            setupListeners();

            if (mDeviceType == 370) {
                handleModenResume();
            } else if (mDeviceType == 375) {
                handleModenliteResume();
            } else {
                handleModenliteResume();
                android.util.Log.i(TAG, "handleResume Unknown device type : "
                        + mDeviceType);
            }

            // Recreated here so that the dots use the new page count.
            setIndicator();
        }
    }

    /**
     * Starts the video that belongs to the pager's current item and stops the others, using the
     * four-page indices.
     */
    private void handleModenResume() {
        android.util.Log.i(TAG, "handleModenResume : " + mViewPager.getCurrentItem());
        int curIdx = mViewPager.getCurrentItem();
        switch (curIdx) {
            case MODEN_FRAGMENT_ID_HOME_STRUCTURE:
                TutorialHomeStructureFragment.getInstance().startVideo();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                TutorialNotificationFragment.getInstance().stopViedoPlay();

                break;

            case MODEN_FRAGMENT_ID_HW_SPEC:
                TutorialHWSpecFragment.getInstance().startVideo();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialNotificationFragment.getInstance().stopViedoPlay();

                break;

            // The about page has no video, so all three videos are stopped.
            case MODEN_FRAGMENT_ID_ABOUT_BAND:
                TutorialNotificationFragment.getInstance().stopViedoPlay();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();

                break;
            case MODEN_FRAGMENT_ID_NOTIFICATION:

                TutorialNotificationFragment.getInstance().startVideo();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();

                break;
        }
    }

    /**
     * Three-page version of handleModenResume; it does nothing while the pager is null.
     */
    private void handleModenliteResume() {
        if (mViewPager != null) {
            android.util.Log.i(TAG, "handleModenliteResume");
            int curIdx = mViewPager.getCurrentItem();
            switch (curIdx) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE:
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();

                    break;

                case MODENLITE_FRAGMENT_ID_ABOUT_BAND:
                    TutorialNotificationFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();

                    break;
                case MODENLITE_FRAGMENT_ID_NOTIFICATION:

                    TutorialNotificationFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();

                    break;
            }
        }
    }

    /**
     * Finishes the host activity; the done button ends the tutorial this way.
     */
    private void launchMainFragment() {
        getActivity().finish();
    }

    /**
     * Builds a new indicator bound to the pager and the frame, sized for NUM_OF_TUTORIAL_PAGES
     * dots; it does nothing while the pager is null.
     */
    private void setIndicator() {
        if (mViewPager != null) {
            mCustomIndicator = new CustomIndicator(getContext(), mIndicatorFrame, mViewPager,
                    R.drawable.indicator_circle_orange);
            mCustomIndicator.setPageCount(NUM_OF_TUTORIAL_PAGES);
            mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
            mCustomIndicator.show();
        }
    }


    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TutorialVelveDex.release();
        TutorialHomeStructureFragment.release();
        TutorialNotificationFragment.release();
        TutorialHWSpecFragment.release();

        mViewPager = null;

        if(isRecieverRegstered) {
            mContext.unregisterReceiver(mConnectReceiver);
            isRecieverRegstered = false;
        }

        mResetHandler.removeMessages(HANDLER_TIME_OUT);
    }

    /**
     * Loads the drawable and converts it, through CommonUtils, to a bitmap sized by the tutorial
     * pager width and height dimensions.
     */
    public static Bitmap getTutorialMainImageBitmap(final Context ctx, final int resId) {

        Drawable drawable = ctx.getResources().getDrawable(resId);

        return CommonUtils.getBitmapFromDrawable(ctx, drawable,
                R.dimen.tutorial_pager_width, R.dimen.tutorial_pager_height);
    }

    /**
     * Returns true on API level 23 (M) and above.
     */
    public static boolean canPlayVideo() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? true : false;
    }



    /**
     * Pager adapter for the three-page layout. Each getItem call builds a new page for the
     * position reduced modulo NUM_OF_TUTORIAL_PAGES and gives it the device id;
     * FragmentStatePagerAdapter calls getItem only for pages it has not created or saved yet.
     */
    public static class ModenlitePagerAdapter extends FragmentStatePagerAdapter implements
            LoopingPagerAdapter {

        private String mDeviceId = null;
        private boolean isLaunchedFromAbout;

        public ModenlitePagerAdapter(final FragmentManager fm, String deviceId, boolean launchedFromAbout) {
            super(fm);
            mDeviceId = deviceId;
            isLaunchedFromAbout = launchedFromAbout;
        }

        @Override
        public Fragment getItem(final int position) {

            Fragment fragment = null;
            TutorialHomeStructureFragment HomeStructureFragment = null;
            // With 3 pages the index is always 0 to 2.
            int curIdx = (position % NUM_OF_TUTORIAL_PAGES);

            switch (curIdx) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE:
                    HomeStructureFragment = new TutorialHomeStructureFragment();
                    fragment = HomeStructureFragment;
                    HomeStructureFragment.setDeviceId(mDeviceId);
                    // The video is restarted through the class's static getInstance accessor
                    // rather than through the local fragment.
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().startVideo();

                    break;

                case MODENLITE_FRAGMENT_ID_ABOUT_BAND:
                    TutorialVelveDex velveDex = new TutorialVelveDex();
                    fragment = velveDex;
                    velveDex.setDeviceId(mDeviceId);
                    break;

                case MODENLITE_FRAGMENT_ID_NOTIFICATION:
                    TutorialNotificationFragment notiFrag = new TutorialNotificationFragment();
                    fragment = notiFrag;
                    // The notification page receives the launch flag as well as the device id.
                    notiFrag.setLaunchedFromVelveDex(isLaunchedFromAbout);
                    notiFrag.setDeviceId(mDeviceId);
                    break;
                default:// not expected
                    HomeStructureFragment = new TutorialHomeStructureFragment();
                    fragment = HomeStructureFragment;
                    HomeStructureFragment.setDeviceId(mDeviceId);
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().startVideo();

            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Returns the shared static count, so it changes if another instance updates
            // NUM_OF_TUTORIAL_PAGES.
            return NUM_OF_TUTORIAL_PAGES;
        }

        @Override
        public int getRealCount() {
            // Equal to getCount because no extra looping pages are added.
            return NUM_OF_TUTORIAL_PAGES;
        }
    }

    /**
     * Pager adapter for the four-page layout; it matches the three-page adapter except for the
     * hardware-spec page at index 1, which is created without a device id.
     */
    public static class ModenPagerAdapter extends FragmentStatePagerAdapter implements
            LoopingPagerAdapter {

        private String mDeviceId = null;
        private boolean isLaunchedFromAbout;

        public ModenPagerAdapter(final FragmentManager fm, String deviceId, boolean launchedFromAbout) {
            super(fm);
            mDeviceId = deviceId;
            isLaunchedFromAbout = launchedFromAbout;
        }

        @Override
        public Fragment getItem(final int position) {

            Fragment fragment = null;
            TutorialHomeStructureFragment HomeStructureFragment = null;
            int curIdx = (position % NUM_OF_TUTORIAL_PAGES);

            switch (curIdx) {
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE:
                    HomeStructureFragment = new TutorialHomeStructureFragment();
                    fragment = HomeStructureFragment;
                    HomeStructureFragment.setDeviceId(mDeviceId);
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().startVideo();

                    break;

                case MODEN_FRAGMENT_ID_HW_SPEC:
                    // The hardware-spec video is restarted through the static instance, as the
                    // first page does.
                    fragment =  new TutorialHWSpecFragment();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().startVideo();

                    break;

                case MODEN_FRAGMENT_ID_ABOUT_BAND:
                    TutorialVelveDex velveDex = new TutorialVelveDex();
                    fragment = velveDex;
                    velveDex.setDeviceId(mDeviceId);
                    break;

                case MODEN_FRAGMENT_ID_NOTIFICATION:
                    TutorialNotificationFragment notiFrag = new TutorialNotificationFragment();
                    fragment = notiFrag;
                    notiFrag.setLaunchedFromVelveDex(isLaunchedFromAbout);
                    notiFrag.setDeviceId(mDeviceId);
                    break;
                default:// not expected
                    HomeStructureFragment = new TutorialHomeStructureFragment();
                    fragment = HomeStructureFragment;
                    HomeStructureFragment.setDeviceId(mDeviceId);
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().startVideo();

            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must be 4 while this adapter is attached, or the modulo in getItem maps positions to
            // the wrong pages.
            return NUM_OF_TUTORIAL_PAGES;
        }

        @Override
        public int getRealCount() {
            return NUM_OF_TUTORIAL_PAGES;
        }

    }

}
