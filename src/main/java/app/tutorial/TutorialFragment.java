/*
 * Shows a swipeable device tutorial in a pager with back and next buttons, using four pages for
 * device type 370 and three for any other type. On each resume it resolves the device type and,
 * only when it differs from the last one seen, recomputes the static page count, swaps the button
 * listeners, page listeners and adapter, syncs the child videos and rebuilds the page indicator.
 * Page listeners start and stop the child videos through their static instances and log forward
 * swipes. If the host link or the device is not connected when the view is created, a receiver and
 * a 60-second timeout can finish the activity.
 */
package app.tutorial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o_2;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.AutoScrollViewPager;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.indicator.PageIndicator;
import app.resources5.HostManagerInterface;
import app.alreto.connection.BitmapUtils;
import gear.hostmanager.BaseHostManagerInterface;

public class TutorialFragment extends Fragment implements CustomActionBar.ActionCallback {
    /**
     * A Handler built without a Looper binds to the looper of the creating thread. Message 2 is
     * the timeout posted in onCreateView; if it is delivered before being removed, the activity is
     * finished.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Logger.e(TutorialFragment.TAG, "CM::mHandler() : " + message.what);
            if (message.what == 2) {
                TutorialFragment.this.finishIfAdded();
            }
        }
    };
    /**
     * Registered only in onCreateView when not connected. A disconnect broadcast finishes the
     * activity, while the MGR_APPS_ICON_RES broadcast cancels the pending timeout and leaves the
     * tutorial open.
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TutorialFragment.TAG, "Action = " + action);
            if (TutorialFragment.GEAR_DISCONNECTED_ACTION.equals(action)) {
                TutorialFragment.this.finishIfAdded();
            } else if ("MGR_APPS_ICON_RES".equals(action)) {
                TutorialFragment.this.handler.removeMessages(2);
            }
        }
    };
    /**
     * Last resolved device type. Its starting value of -1 never matches a resolved type, because
     * handleResume maps -1 to 375, so the first resume always runs the full setup.
     */
    private int deviceType = -1;
    private Context mContext;
    private HostManagerInterface mHostManager;
    /**
     * Back button for the four-page layout. It reads currentPage, which the page listener keeps up
     * to date, and moves one page left; on page 0 it only logs. For example, on page 3 it logs and
     * shows page 2.
     */
    private View.OnClickListener modenBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (TutorialFragment.this.viewPager != null) {
                int page = TutorialFragment.this.currentPage;
                if (page == 0) {
                    TutorialFragment.this.logSwipeNextClick();
                } else if (page == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(0);
                } else if (page == 2) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(1);
                } else if (page == 3) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(2);
                }
            }
        }
    };
    /**
     * Button 0 is back and button 1 is next, matching the listeners wired in setupModenListeners
     * and setupModenLiteListeners. It is assigned in onViewCreated.
     */
    private SetupwizardBottomLayout bottomLayout = null;
    /**
     * Page index within the current layout, already reduced modulo pageCount by the page
     * listeners.
     */
    private int currentPage = 0;
    private boolean mLaunchedFromVelveDex = false;
    /**
     * Four-page listener for type 370, with pages HomeStructure, HwSpec, VelveDex and
     * TutorialNotification in that order.
     */
    private ViewPager.i_2 modenPageListener = new ViewPager.i_2() {

        @Override
        public void b(int value) {
        }

        @Override
        public void a(int position, float offset, int offsetPixels) {
        }

        // Runs when a page is selected. It starts that page's video and stops the others, hides
        // back only on page 0 (4 is INVISIBLE), and labels next as done on the last page. It logs
        // a swipe when arriving from the page before, or when returning to page 0 from page 1.
        // Page 2 has no video of its own, so all three videos are stopped there.
        @Override
        public void c(int position) {
            Log.i(TutorialFragment.TAG, "ModenonPageSelected : " + position);
            // The modulo needs a nonzero pageCount, so updatePageCount must run before this
            // listener is attached.
            TutorialFragment.this.currentPage = position % TutorialFragment.pageCount;
            int page = TutorialFragment.this.currentPage;
            if (page == 0) {
                HomeStructureTutorialFragment.getInstance().startVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
                TutorialNotificationFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 4);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.bnr_next));
                if (TutorialFragment.this.previousPage == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            } else if (page == 1) {
                HwSpecTutorialFragment.getInstance().startVideo2();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                TutorialNotificationFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 0);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.bnr_next));
                if (TutorialFragment.this.previousPage == 0) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            } else if (page == 2) {
                HwSpecTutorialFragment.getInstance().stopVideo();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                TutorialNotificationFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 0);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.bnr_next));
                if (TutorialFragment.this.previousPage == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            } else if (page == 3) {
                TutorialNotificationFragment.getInstance().startVideo();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 0);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.btn_done));
                if (TutorialFragment.this.previousPage == 2) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            }
            // previousPage is updated last, so the checks above compare against the page that was
            // shown before this selection.
            TutorialFragment tutorialFragment = TutorialFragment.this;
            tutorialFragment.previousPage = tutorialFragment.currentPage;
        }
    };
    /**
     * Three-page counterpart of the listener above: page 0 plays the HomeStructure video, page 1
     * plays none, and page 2 plays the notification video and shows done on the next button.
     */
    private ViewPager.i_2 litePageListener = new ViewPager.i_2() {

        @Override
        public void b(int value) {
        }

        @Override
        public void a(int position, float offset, int offsetPixels) {
        }

        @Override
        public void c(int position) {
            Log.i(TutorialFragment.TAG, "ModenLite onPageSelected : " + position);
            TutorialFragment.this.currentPage = position % TutorialFragment.pageCount;
            int page = TutorialFragment.this.currentPage;
            if (page == 0) {
                HomeStructureTutorialFragment.getInstance().startVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
                TutorialNotificationFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 4);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.bnr_next));
                if (TutorialFragment.this.previousPage == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            } else if (page == 1) {
                HwSpecTutorialFragment.getInstance().stopVideo();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                TutorialNotificationFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 0);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.bnr_next));
                if (TutorialFragment.this.previousPage == 0) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            } else if (page == 2) {
                TutorialNotificationFragment.getInstance().startVideo();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
                TutorialFragment.this.bottomLayout.setButtonVisibility(0, 0);
                TutorialFragment.this.bottomLayout.setButtonText(1, TutorialFragment.this.getString(R.string.btn_done));
                if (TutorialFragment.this.previousPage == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                }
            }
            TutorialFragment tutorialFragment = TutorialFragment.this;
            tutorialFragment.previousPage = tutorialFragment.currentPage;
        }
    };
    /**
     * Back button for the three-page layout, driven by currentPage. Page 2 moves to page 1 and
     * falls through to the shared log; page 1 logs and moves to page 0; page 0 only logs; any
     * other value does nothing.
     */
    private View.OnClickListener liteBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (TutorialFragment.this.viewPager != null) {
                int page = TutorialFragment.this.currentPage;
                if (page != 0) {
                    if (page == 1) {
                        TutorialFragment.this.logSwipeNextClick();
                        TutorialFragment.this.viewPager.setCurrentItem(0);
                        return;
                    } else if (page != 2) {
                        return;
                    }
                    TutorialFragment.this.viewPager.setCurrentItem(1);
                }
                TutorialFragment.this.logSwipeNextClick();
            }
        }
    };
    /**
     * Next button for the four-page layout. Unlike back, it reads the pager's current item. Pages
     * 0 to 2 log and advance one page; page 3 logs done and finishes the activity.
     */
    private View.OnClickListener modenNextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (TutorialFragment.this.viewPager != null) {
                int currentItem = TutorialFragment.this.viewPager.getCurrentItem();
                if (currentItem == 0) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(1);
                } else if (currentItem == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(2);
                } else if (currentItem == 2) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(3);
                } else if (currentItem == 3) {
                    TutorialFragment.this.logDoneClick();
                    TutorialFragment.this.finishActivity();
                }
            }
        }
    };
    private boolean mReceiverRegistered;
    /**
     * Static so that the static adapter classes can read it: 4 for type 370, otherwise 3. The
     * value is shared by all instances of this fragment.
     */
    private static int pageCount;
    private LinearLayout pagesContainer;
    private int previousPage = 0;
    private AutoScrollViewPager viewPager;

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private static String GEAR_DISCONNECTED_ACTION = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED";
    private static final String TAG = TutorialFragment.class.getSimpleName();
    private PageIndicator mPageIndicator;
    /**
     * Three-page next button: pages 0 and 1 log and advance, and page 2 logs done and finishes the
     * activity.
     */
    private View.OnClickListener liteNextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (TutorialFragment.this.viewPager != null) {
                int currentItem = TutorialFragment.this.viewPager.getCurrentItem();
                if (currentItem == 0) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(1);
                } else if (currentItem == 1) {
                    TutorialFragment.this.logSwipeNextClick();
                    TutorialFragment.this.viewPager.setCurrentItem(2);
                } else if (currentItem == 2) {
                    TutorialFragment.this.logDoneClick();
                    TutorialFragment.this.finishActivity();
                }
            }
        }
    };
    /**
     * Device address from the arguments, or null. When it is null, device type lookups use the app
     * context instead.
     */
    private String mDeviceAddress = null;

    /**
     * Action bar callback that finishes the host activity.
     */
    @Override
    public void onAction() {
        getActivity().finish();
    }

    /**
     * Used by the timeout and disconnect paths, which can run after the fragment is detached. It
     * finishes the activity only while the fragment is added and the activity is not null.
     */
    private void finishIfAdded() {
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Three-page adapter: 0 HomeStructure, 1 VelveDex, 2 TutorialNotification. Positions are
     * taken modulo pageCount, and any other remainder falls back to a home page.
     */
    public static class ModenLitePagerAdapter extends o_2 {
        private String mDeviceAddress;
        private boolean mLaunchedFromVelveDex = false;

        public ModenLitePagerAdapter(FragmentManager fragmentManager, String deviceAddress, boolean launchedFromVelveDex) {
            super(fragmentManager);
            this.mDeviceAddress = deviceAddress;
            this.mLaunchedFromVelveDex = launchedFromVelveDex;
        }

        /**
         * Builds a new fragment for a position after reducing it modulo pageCount. The VelveDex
         * and notification pages receive the device address, and the notification page also
         * receives the launched-from-VelveDex flag. The home page receives the address as its
         * model name, and its video is restarted through the static instance.
         */
        @Override
        public Fragment v(int position) {
            HomeStructureTutorialFragment homeStructureFragment;
            int page = position % TutorialFragment.pageCount;
            if (page == 0) {
                homeStructureFragment = new HomeStructureTutorialFragment();
            } else if (page == 1) {
                VelveDexFragment velveDexFragment = new VelveDexFragment();
                velveDexFragment.setDeviceAddress(this.mDeviceAddress);
                return velveDexFragment;
            } else if (page != 2) {
                homeStructureFragment = new HomeStructureTutorialFragment();
            } else {
                TutorialNotificationFragment tutorialNotificationFragment = new TutorialNotificationFragment();
                tutorialNotificationFragment.setLaunchedFromVelveDex(this.mLaunchedFromVelveDex);
                tutorialNotificationFragment.setDeviceId(this.mDeviceAddress);
                return tutorialNotificationFragment;
            }
            homeStructureFragment.setModelName(this.mDeviceAddress);
            HomeStructureTutorialFragment.getInstance().stopVideo();
            HomeStructureTutorialFragment.getInstance().startVideo();
            return homeStructureFragment;
        }

        /**
         * The count comes from the static field, so it follows the most recent updatePageCount
         * call.
         */
        @Override
        public int e() {
            return TutorialFragment.pageCount;
        }
    }

    /**
     * Four-page adapter: 0 HomeStructure, 1 HwSpec, 2 VelveDex, 3 TutorialNotification.
     */
    public static class ModenPagerAdapter extends o_2 {
        private String mDeviceAddress;
        private boolean mLaunchedFromVelveDex = false;

        public ModenPagerAdapter(FragmentManager fragmentManager, String deviceAddress, boolean launchedFromVelveDex) {
            super(fragmentManager);
            this.mDeviceAddress = deviceAddress;
            this.mLaunchedFromVelveDex = launchedFromVelveDex;
        }

        /**
         * Same as the lite adapter, but with an extra HwSpec page at position 1, whose video is
         * restarted through its static instance with startVideo2. Remainder 3 is the notification
         * page.
         */
        @Override
        public Fragment v(int position) {
            HomeStructureTutorialFragment homeStructureFragment;
            int page = position % TutorialFragment.pageCount;
            if (page == 0) {
                homeStructureFragment = new HomeStructureTutorialFragment();
            } else if (page == 1) {
                HwSpecTutorialFragment hwSpecTutorialFragment = new HwSpecTutorialFragment();
                HwSpecTutorialFragment.getInstance().stopVideo();
                HwSpecTutorialFragment.getInstance().startVideo2();
                return hwSpecTutorialFragment;
            } else if (page == 2) {
                VelveDexFragment velveDexFragment = new VelveDexFragment();
                velveDexFragment.setDeviceAddress(this.mDeviceAddress);
                return velveDexFragment;
            } else if (page != 3) {
                homeStructureFragment = new HomeStructureTutorialFragment();
            } else {
                TutorialNotificationFragment tutorialNotificationFragment = new TutorialNotificationFragment();
                tutorialNotificationFragment.setLaunchedFromVelveDex(this.mLaunchedFromVelveDex);
                tutorialNotificationFragment.setDeviceId(this.mDeviceAddress);
                return tutorialNotificationFragment;
            }
            homeStructureFragment.setModelName(this.mDeviceAddress);
            HomeStructureTutorialFragment.getInstance().stopVideo();
            HomeStructureTutorialFragment.getInstance().startVideo();
            return homeStructureFragment;
        }

        @Override
        public int e() {
            return TutorialFragment.pageCount;
        }
    }

    /**
     * Builds a bitmap from a drawable resource, passing the pager width and height dimen resource
     * IDs to BitmapUtils. VelveDexFragment also uses it for its image.
     */
    public static Bitmap loadScaledBitmap(Context context, int resId) {
        return BitmapUtils.createBitmap(context, context.getResources().getDrawable(resId), R.dimen.tutorial_pager_width, R.dimen.tutorial_pager_height);
    }

    /**
     * Called only from handleResume after the type changed, with viewPager set. It plays the
     * current page's video and stops the others. Page 2 (VelveDex) has no video.
     */
    private void handleModenResume() {
        Log.i(TAG, "handleModenResume : " + this.viewPager.getCurrentItem());
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem == 0) {
            HomeStructureTutorialFragment.getInstance().startVideo();
            HwSpecTutorialFragment.getInstance().stopVideo();
            TutorialNotificationFragment.getInstance().stopVideo();
        } else if (currentItem == 1) {
            HwSpecTutorialFragment.getInstance().startVideo2();
            HomeStructureTutorialFragment.getInstance().stopVideo();
            TutorialNotificationFragment.getInstance().stopVideo();
        } else if (currentItem == 2) {
            TutorialNotificationFragment.getInstance().stopVideo();
            HomeStructureTutorialFragment.getInstance().stopVideo();
            HwSpecTutorialFragment.getInstance().stopVideo();
        } else if (currentItem == 3) {
            TutorialNotificationFragment.getInstance().startVideo();
            HomeStructureTutorialFragment.getInstance().stopVideo();
            HwSpecTutorialFragment.getInstance().stopVideo();
        }
    }

    /**
     * Same rule for three pages, where page 1 (VelveDex) has no video.
     */
    private void handleModenLiteResume() {
        // Does nothing while viewPager is null.
        if (this.viewPager != null) {
            Log.i(TAG, "handleModenliteResume");
            int currentItem = this.viewPager.getCurrentItem();
            if (currentItem == 0) {
                HomeStructureTutorialFragment.getInstance().startVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
                TutorialNotificationFragment.getInstance().stopVideo();
            } else if (currentItem == 1) {
                TutorialNotificationFragment.getInstance().stopVideo();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
            } else if (currentItem == 2) {
                TutorialNotificationFragment.getInstance().startVideo();
                HomeStructureTutorialFragment.getInstance().stopVideo();
                HwSpecTutorialFragment.getInstance().stopVideo();
            }
        }
    }

    /**
     * Resolves the device type from the address when one was given, otherwise from the app
     * context. It rebuilds only when the type changes, in this order: page count first, because
     * adapters and listeners take positions modulo it; then listeners and adapter; then video
     * sync; then the indicator, which reads the new count. For example, a switch from 375 to 370
     * moves from three pages to four.
     */
    private void handleResume() {
        int deviceTypeInt3;
        if (this.mDeviceAddress == null) {
            deviceTypeInt3 = StatusUtils.getDeviceTypeInt3(HostManagerApplication.getAppContext());
        } else {
            deviceTypeInt3 = StatusUtils.getDeviceTypeFromId(this.mDeviceAddress);
        }
        // Unknown devices fall back to the lite layout
        if (deviceTypeInt3 == -1) {
            deviceTypeInt3 = 375;
        }
        Log.i(TAG, "handleResumegit ");
        if (deviceTypeInt3 != this.deviceType) {
            this.deviceType = deviceTypeInt3;
            updatePageCount();
            setupListeners();
            int type = this.deviceType;
            if (type == 370) {
                handleModenResume();
            } else {
                handleModenLiteResume();
                if (type != 375) {
                    Log.i(TAG, "handleResume Unknown device type : " + this.deviceType);
                }
            }
            setupIndicator();
        }
    }

    /**
     * Reads the launch arguments: the address under device_address, falling back to deviceid when
     * that is absent or null, and the fromVelveDex flag, which the adapters pass on to the
     * notification page.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mDeviceAddress = null;
        Bundle arguments = getArguments();
        this.mContext = getContext();
        // The assignment sits inside the condition, so deviceid is read only when arguments exist
        // and device_address gave null.
        if (arguments != null && (this.mDeviceAddress = arguments.getString("device_address", null)) == null) {
            this.mDeviceAddress = arguments.getString("deviceid", null);
        }
        if (arguments != null) {
            this.mLaunchedFromVelveDex = arguments.getBoolean("fromVelveDex", false);
            Log.i(TAG, "launchedFromVelveDex = " + this.mLaunchedFromVelveDex);
        }
    }

    /**
     * Gets the host manager before checking the connection. Only when the host link or this device
     * is not connected does it register the receiver and post the 60-second timeout. The receiver
     * is registered with a broadcast permission, so senders must hold that permission.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mHostManager = HostManagerInterface.getInstance3();
        if (!BaseHostManagerInterface.getInstance().isConnected3() || !this.mHostManager.isConnected4(this.mDeviceAddress)) {
            // The flag tells onDestroy to unregister. Unregistering a receiver that was never
            // registered would throw.
            this.mReceiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(GEAR_DISCONNECTED_ACTION);
            intentFilter.addAction("MGR_APPS_ICON_RES");
            this.mContext.registerReceiver(this.disconnectReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
            // Delay in milliseconds. The message is cancelled by MGR_APPS_ICON_RES or onDestroy;
            // otherwise it finishes the activity.
            this.handler.sendEmptyMessageDelayed(2, 60000);
        }
        return layoutInflater.inflate(R.layout.fragment_tutorial, viewGroup, false);
    }

    /**
     * Releases the children's static instances so they do not outlive this fragment, drops the
     * pager and unregisters the receiver if it was registered. It also removes the pending timeout
     * so that it cannot finish the activity after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VelveDexFragment.clearInstance();
        HomeStructureTutorialFragment.release();
        TutorialNotificationFragment.clearInstance();
        HwSpecTutorialFragment.clearInstance();
        this.viewPager = null;
        if (this.mReceiverRegistered) {
            this.mContext.unregisterReceiver(this.disconnectReceiver);
            this.mReceiverRegistered = false;
        }
        this.handler.removeMessages(2);
    }

    /**
     * Every resume goes through handleResume, but that method rebuilds only when the device type
     * has changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        handleResume();
    }

    private void logDoneClick() {
        SaLogger.logEventWithValue("563", 5150L, "Done");
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Finds the pager, the indicator container and the bottom bar, then styles the bar. When
     * launched from VelveDex, the bar is hidden (8 is GONE) and the dot indicator is shown with a
     * help title; otherwise the bar is shown and the indicator is gone. The adapter is attached
     * later, in handleResume.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Log.i(TAG, "onViewCreated");
        this.viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        this.pagesContainer = (LinearLayout) view.findViewById(R.id.pagesContainer);
        // Unlike onCreate, this path reads the arguments without a null check, so the fragment
        // must be given arguments.
        Bundle arguments = getArguments();
        this.bottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        this.bottomLayout.setTouchLayoutAsItemLayout();
        this.bottomLayout.setButtonBackgroundColor(Color.parseColor("#252525"));
        this.bottomLayout.setBottomDividerColor(Color.parseColor("#252525"));
        this.bottomLayout.setDividerVisibility(8);
        this.bottomLayout.setDividerVisibility(8);
        // Back starts invisible because the pager starts on page 0.
        this.bottomLayout.setButtonVisibility(0, 4);
        this.bottomLayout.setButtonBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial_dialog_background));
        if (arguments.getBoolean("fromVelveDex")) {
            this.bottomLayout.setVisibility(8);
            this.pagesContainer.setVisibility(0);
            getActivity().setTitle(R.string.menu_help);
        } else {
            this.bottomLayout.setVisibility(0);
            this.pagesContainer.setVisibility(8);
        }
        this.viewPager.setPagingEnabled(true);
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOffscreenPageLimit(3);
    }

    private void logSwipeNextClick() {
        SaLogger.logEventWithValue("563", 2320L, "Swipe Next_HS");
    }

    /**
     * Creates a new indicator on every call, sized by the current pageCount. handleResume calls it
     * after updatePageCount.
     */
    private void setupIndicator() {
        if (this.viewPager != null) {
            this.mPageIndicator = new PageIndicator(getContext(), this.pagesContainer, this.viewPager, R.drawable.indicator_circle_orange);
            this.mPageIndicator.setPageCount(pageCount);
            this.mPageIndicator.setIndicatorSize(R.dimen.ppmt_card_indicator_size);
            this.mPageIndicator.setIndicatorSpacing(R.dimen.ppmt_card_indicator_space);
            this.mPageIndicator.createIndicators();
        }
    }

    /**
     * Any type other than 370, known or unknown, gets the three-page layout, matching
     * updatePageCount.
     */
    private void setupListeners() {
        int type = this.deviceType;
        if (type == 370) {
            setupModenListeners();
        } else {
            setupModenLiteListeners();
            if (type != 375) {
                Log.i(TAG, "setupListeners Unknown device type : " + this.deviceType);
            }
        }
    }

    /**
     * Wires the four-page buttons and adapter. The lite page listener goes to K and the four-page
     * one to c; setupModenLiteListeners does the reverse, so a type change swaps them.
     */
    private void setupModenListeners() {
        this.bottomLayout.setOnClickButtonListener(1, this.modenNextClickListener);
        this.bottomLayout.setOnClickButtonListener(0, this.modenBackClickListener);
        this.viewPager.K(this.litePageListener);
        this.viewPager.c(this.modenPageListener);
        this.viewPager.setAdapter(new ModenPagerAdapter(getChildFragmentManager(), this.mDeviceAddress, this.mLaunchedFromVelveDex));
    }

    private void setupModenLiteListeners() {
        this.bottomLayout.setOnClickButtonListener(1, this.liteNextClickListener);
        this.bottomLayout.setOnClickButtonListener(0, this.liteBackClickListener);
        this.viewPager.c(this.litePageListener);
        this.viewPager.K(this.modenPageListener);
        this.viewPager.setAdapter(new ModenLitePagerAdapter(getChildFragmentManager(), this.mDeviceAddress, this.mLaunchedFromVelveDex));
    }

    /**
     * Type 370 gets four pages; 375 and any unknown type get three.
     */
    private void updatePageCount() {
        int type = this.deviceType;
        if (type == 370) {
            pageCount = 4;
        } else {
            if (type != 375) {
                Log.i(TAG, "updateNumOfPages Unknown device type : " + this.deviceType);
            }
            pageCount = 3;
        }
        Log.i(TAG, "updateNumOfPages : " + pageCount);
    }
}
