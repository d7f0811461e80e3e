/*
 * Shows one tutorial page with a looping, device-specific how-to video over a still placeholder
 * image, and a button that opens the notification list screen. onCreate picks the device type and,
 * when mLaunchedFromVelveDex is set, registers a receiver for connection broadcasts. onCreateView
 * binds the views. onResume starts the video and refreshes the image and button state. onPause
 * stops the video and, after 500 ms, swaps it back for the image. The button is enabled only while
 * connected when mLaunchedFromVelveDex is true, and always otherwise. A static field holds the
 * last constructed instance, which getInstance reads and release clears.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.notification.NotificationListActivity;
import com.samsung.android.modenplugin.commonui.MutedVideoView;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

public class TutorialNotificationFragment extends Fragment {
    private static final String TAG = TutorialNotificationFragment.class.getSimpleName();

    private static final String SAP_STATUS_ACTION = "samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS";

    private String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    private static final String SAPCONNECT = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";

    private int mDeviceType;

    private String mDeviceId = null;

    private MutedVideoView mVideoView;

    private Button mManageNotificationButton;

    private View mView;

    private ImageView mFakeImage;

    private TextView mDescription_1;

    /**
     * Set by startVideo and cleared by stopViedoPlay. The prepared listener checks it so that
     * playback requested before the media was ready begins once it is.
     */
    private boolean mIsStarted;

    /**
     * The constructor overwrites this on every construction, including framework-created
     * instances. getInstance therefore returns the most recently built fragment, not necessarily a
     * single one.
     */
    protected static volatile TutorialNotificationFragment mTutorialNotificationFragment;

    private boolean mLaunchedFromVelveDex = false;

    private TextView mTitle;

    private boolean mBRRegistered = false;

    private Context mContext = null;

    /**
     * Created in onCreateView only when video can play. While it is null, the pause-time swap to
     * the image and its cancellation on resume are both skipped.
     */
    private Handler mvideoToImageHandler = null;

    /**
     * Posted 500 ms after onPause so that a paused page shows the still image instead of a stopped
     * video frame. onResume removes it, so a quick return does not hide the video again.
     */
    private final Runnable mVideoToImageRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mVideoToImageRunnable() : Runnable");
            if (mFakeImage != null) {
                mFakeImage.setVisibility(View.VISIBLE);
            }
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
            }
        }
    };

    public TutorialNotificationFragment() {
        mTutorialNotificationFragment = this;
    }

    public static TutorialNotificationFragment getInstance() {
        if (mTutorialNotificationFragment == null) {
            synchronized (TutorialNotificationFragment.class) {
                if (mTutorialNotificationFragment == null) {
                    mTutorialNotificationFragment = new TutorialNotificationFragment();
                }
            }
        }
        return mTutorialNotificationFragment;
    }

    /**
     * Must be called before onCreate, which reads the id once to choose the device type. The id is
     * also passed to the notification list and used for the connection check.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Like setDeviceId, this only takes effect if set before onCreate, where it decides whether
     * the connection receiver is registered.
     */
    public void setLaunchedFromVelveDex(boolean launchedFromVelveDex) {
        mLaunchedFromVelveDex = launchedFromVelveDex;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() starts");
        if (mvideoToImageHandler != null) {
            // A null token removes every pending post of the runnable, whatever token it was
            // posted with.
            mvideoToImageHandler.removeCallbacks(mVideoToImageRunnable, null);
        }
        if (TutorialFragment.canPlayVideo()) {
            // startVideo sets mIsStarted before setVideoView loads the URI. That way onPrepared,
            // which fires after preparation, sees the flag and starts playback of the newly loaded
            // media.
            startVideo();
            setVideoView(mView);
        }
        updateViews();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // Re-evaluated on every resume, because broadcasts that arrived while the receiver was
        // absent would not have refreshed the button.
        updateNotificationSettingStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no device id set, the type comes from the application context; otherwise it is
        // derived from the given id.
        if (mDeviceId == null) {
            mDeviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        } else {
            mDeviceType = HostManagerUtils.getDeviceTypeInt(mDeviceId);
        }
        if (mLaunchedFromVelveDex) {
            // The same context is kept so that onDestroy unregisters the receiver from the context
            // it was registered with.
            mContext = getContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SAP_STATUS_ACTION);
            filter.addAction(ACTION_WEARABLE_DEVICE_DISCONNECTED);
            filter.addAction(SAPCONNECT);
            mContext.registerReceiver(mReceiver, filter);
            // Guards onDestroy, because unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            mBRRegistered = true;
        }
        Log.d(TAG, "Device Type : " + mDeviceType);
        Log.d(TAG, "mLaunchedFromVelveDex: " + mLaunchedFromVelveDex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial_notification, container, false);
        mVideoView = rootView.findViewById(R.id.tutorial_video_view);
        mView = rootView;
        mFakeImage = rootView.findViewById(R.id.fake_image);
        mDescription_1 = rootView.findViewById(R.id.description_1);
        if (TutorialFragment.canPlayVideo()) {
            mvideoToImageHandler = new Handler();
        }
        Log.d(TAG, "devideId: " + mDeviceId);
        mManageNotificationButton = rootView.findViewById(R.id.manage_notification_button);
        mManageNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("257", 2321L, "_Button_");
                SALogUtil.insertSALog("563", 5149L, "Button");
                Navigator.startSecondLvlFragment(getActivity(), NotificationListActivity.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        // Both extras are added only when a device id was set, so without one the
                        // intent carries no extras from here.
                        if (mDeviceId != null) {
                            intent.putExtra("deviceid", mDeviceId);
                            intent.putExtra("from", "tutorial");
                        }
                    }
                });
                Log.d(TAG, "OOBE notification manage start");
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");
    }

    /**
     * Device type 370 selects the moden placeholder image. Type 375 and any other value select the
     * modenlite image.
     */
    private void updateViews() {
        if (mDeviceType == 370) {
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(), R.drawable.how_to_use_notifications_moden));
        } else if (mDeviceType == 375) {
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(), R.drawable.how_to_use_notifications_modenlite));
        } else {
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(), R.drawable.how_to_use_notifications_modenlite));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // The video is paused and rewound first, then the swap to the still image is scheduled.
        stopViedoPlay();
        if (mvideoToImageHandler != null) {
            mvideoToImageHandler.postDelayed(mVideoToImageRunnable, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (mBRRegistered) {
            mBRRegistered = false;
            mContext.unregisterReceiver(mReceiver);
            Log.d(TAG, "Connection receiver is unregistered");
            mContext = null;
        }
    }

    /**
     * Does nothing when video is unsupported. mIsStarted is set even while mVideoView is null, so
     * playback still begins in onPrepared once the view is ready. Page content is exposed to
     * accessibility while playing.
     */
    public void startVideo() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.d(TAG, "startVideo: can't start video as video playing is not supported");
            return;
        }

        mIsStarted = true;
        if (mVideoView != null) {
            mVideoView.start();
        }
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Pausing and then seeking to 0 makes the next start play from the beginning. Descendants are
     * hidden from accessibility while stopped.
     */
    public void stopViedoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.d(TAG, "stopViedoPlay() ignored due to video play is not supported");
            return;
        }

        Log.d(TAG, "stopViedoPlay()");
        mIsStarted = false;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    private void setVideoView(View rootView) {
        if (rootView != null) {
            int videoId = getVideoId();
            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + videoId);
            mVideoView.setVideoURI(uri);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mIsStarted) {
                        startVideo();
                    }
                    Log.d(TAG, "onPrepared()");
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.d(TAG, "onInfo()");
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            mFakeImage.setVisibility(View.GONE);
                                        }
                                    }
                                }, 100);
                                // Returning true marks the rendering-start event as handled. Every
                                // other info code returns false.
                                return true;
                            }
                            return false;
                        }
                    });
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion()");
                    // Stopping first rewinds to 0, so completion followed by start replays the
                    // clip in a loop.
                    stopViedoPlay();
                    startVideo();
                }
            });
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.requestLayout();
        }
    }

    /**
     * Starts from the modenlite clip. Type 370 switches to the moden clip; 375 keeps modenlite;
     * any other type is logged and keeps the default.
     */
    private int getVideoId() {
        int videoId = R.raw.how_to_use_notifications_modenlite;
        if (mDeviceType == 370) {
            videoId = R.raw.how_to_use_notifications_moden;
        } else if (mDeviceType == 375) {
            videoId = R.raw.how_to_use_notifications_modenlite;
        } else {
            Log.i(TAG, "Unknown device type : " + mDeviceType);
        }
        return videoId;
    }

    /**
     * Clears the static reference, so the next getInstance call constructs a new fragment.
     */
    public static void release() {
        mTutorialNotificationFragment = null;
    }

    private void updateNotificationSettingStatus() {
        // The check short-circuits. When not launched from VelveDex, isConnected is never called
        // and the button stays enabled; otherwise the connection state of mDeviceId decides it.
        boolean bIsConnected = !mLaunchedFromVelveDex || HostManagerInterface.getInstance().isConnected(mDeviceId);
        // Update notification setting button status based on sap connection status
        mManageNotificationButton.setEnabled(bIsConnected);
        // A disabled button is dimmed to 0.4 opacity; an enabled one is fully opaque.
        mManageNotificationButton.setAlpha(bIsConnected ? 1.0f : 0.4f);
        Log.d(TAG, "Notification setting is enabled : " + mManageNotificationButton.isEnabled());
    }

    /**
     * Any of the three connection actions re-runs the button check. Other actions and null intents
     * are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (SAP_STATUS_ACTION.equals(intent.getAction())
                        || ACTION_WEARABLE_DEVICE_DISCONNECTED.equals(intent.getAction())
                        || SAPCONNECT.equals(intent.getAction())) {
                    updateNotificationSettingStatus();
                }
            }
        }
    };
}
