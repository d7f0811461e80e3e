/*
 * Plays a muted tutorial video of the home structure and alternately highlights its two
 * description texts. The device type (375, 370 or another value) picks the strings, the
 * placeholder image, the video resource and the highlight timings. onResume starts playback, and a
 * MyHandler steps the highlight from the first text to the second on a timer. The video loops by
 * restarting on completion. A static image covers the video until rendering starts, and it comes
 * back shortly after onPause. The page counter is static, so every instance shares it, and
 * startVideo resets it.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.MutedVideoView;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class TutorialHomeStructureFragment extends Fragment {
    private static final String TAG = TutorialHomeStructureFragment.class.getSimpleName();
    /**
     * Bounds the highlight sequence: MyHandler acts on a message only while mPageNumber is below
     * this value.
     */
    private static final int NUM_OF_PAGES = 2;
    private static final int TEXT_FOCUS = 0;
    /**
     * Milliseconds to wait after highlighting each text, indexed by page: entry 0 is how long the
     * first text stays highlighted, and entry 1 is the delay before a final message that changes
     * nothing.
     */
    private static final int[] MODEN_LITE_PAGE_DURATIION = { 1000, 3900 };
    private static final int[] MODEN_PAGE_DURATIION = { 2000, 6500 };

    /**
     * Holds the most recently constructed instance, because the constructor writes it too;
     * release() clears it.
     */
    private static volatile TutorialHomeStructureFragment mTutorialHomeStructureFragment = null;
    private volatile MyHandler handler;
    private View mView;

    // for fragment_tutorial_home_structure.xml
    private MutedVideoView mVideoView;
    private TextView mDescription_1;
    private TextView mDescription_2;
    private ImageView mFakeImage;

    private Handler mvideoToImageHandler = null;
    private boolean mIsStarted = false;
    private String mDeviceId;
    private int mDeviceType;

    /**
     * Static, so it is shared by every instance and every MyHandler; startVideo sets it back to 0
     * before each animation run.
     */
    private static int mPageNumber = 0;

    public TutorialHomeStructureFragment() {
        mTutorialHomeStructureFragment = this;
    }

    /**
     * Double-checked lazy creation, so any instance built earlier through the constructor is
     * returned unchanged.
     */
    public static TutorialHomeStructureFragment getInstance() {
        if (mTutorialHomeStructureFragment == null) {
            synchronized (TutorialHWSpecFragment.class) {
                if (mTutorialHomeStructureFragment == null) {
                    mTutorialHomeStructureFragment = new TutorialHomeStructureFragment();
                }
            }
        }
        return mTutorialHomeStructureFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_tutorial_home_structure, container, false);
        mVideoView = (MutedVideoView) view.findViewById(R.id.tutorial_video_view);
        mView = view;
        mFakeImage = (ImageView) view.findViewById(R.id.fake_image);
        mDescription_1 = (TextView) view.findViewById(R.id.description_1);
        mDescription_2 = (TextView) view.findViewById(R.id.description_2);
        int deviceType = getDeviceType();
        // Without video support no handler is created, so startTextAnimation does nothing and both
        // texts keep the normal color instead of being highlighted in turn.
        if (TutorialFragment.canPlayVideo()) {
            // 375 uses the Moden Lite resources, 370 the Moden ones
            if (deviceType == 375) {
                handler = new MyHandler(this, MODEN_LITE_PAGE_DURATIION);
            } else if (deviceType == 370) {
                handler = new MyHandler(this, MODEN_PAGE_DURATIION);
            } else {
                handler = new MyHandler(this, MODEN_LITE_PAGE_DURATIION);
            }
            // Runs on the creating thread's looper; onPause posts the video-to-image swap here and
            // onResume cancels it.
            mvideoToImageHandler = new Handler();
            setTextFocus(TEXT_FOCUS);
        } else {
            mDescription_1.setTextColor(
                    getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_2.setTextColor(
                    getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() starts");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "TT::onResume() starts");
        // Read again on every resume so that a device id set through setDeviceId after creation
        // changes the resources chosen by updateViews and setVideoView.
        if (mDeviceId == null) {
            mDeviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        } else {
            mDeviceType = HostManagerUtils.getDeviceTypeInt(mDeviceId);
        }

        // Cancels a swap still pending from onPause, so a resume within 500 ms does not hide the
        // video that is about to play.
        if (mvideoToImageHandler != null) {
            mvideoToImageHandler.removeCallbacks(mVideoToImageRunnable, null);
        }

        // startVideo sets mIsStarted before setVideoView loads the URI, so the prepared listener
        // calls startVideo again once the player is ready.
        if (TutorialFragment.canPlayVideo()) {
            startVideo();
            setVideoView(mView);
        }
        updateViews();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Same lookup as onResume, but it only returns the value and does not store it; onCreateView
     * uses it before mDeviceType is set.
     */
    private int getDeviceType() {
        return mDeviceId == null ? HostManagerUtils.getDeviceTypeInt(
                HostManagerApplication
                        .getAppContext()) : HostManagerUtils.getDeviceTypeInt(mDeviceId);
    }

    /**
     * Any type other than 375 or 370 falls back to the 375 texts and image and logs the value.
     */
    private void updateViews() {
        if (mDeviceType == 375) {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.description_modenlite_home_structure_2);
            mFakeImage.setImageBitmap(
                    TutorialFragment.getTutorialMainImageBitmap(getContext(),
                            R.drawable.how_to_use_home_structure_modenlite));
        } else if (mDeviceType == 370) {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.home_structure_tip_content_moden);
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_moden));
        } else {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.description_modenlite_home_structure_2);
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_modenlite));
            Log.i(TAG, "updateViews Unknown device type : " + mDeviceType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // Pausing also clears pending highlight messages; the 500 ms delay below keeps the
        // placeholder from replacing the video at once.
        stopViedoPlay();
        if (mvideoToImageHandler != null) {
            mvideoToImageHandler.postDelayed(mVideoToImageRunnable, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() handler : " + handler);
        // destroy() drops the handler's back reference and its queued messages, so no highlight
        // step runs after the fragment is gone.
        if (handler != null) {
            handler.destroy();
            handler = null;
        }
        Log.d(TAG, "onDestroy()");
    }

    /**
     * Restarts the highlight from the first text and resumes playback; the completion listener
     * also calls it to loop the video.
     */
    public void startVideo() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.d(TAG, "startVideo() Can't play video due to platform limitation");
            return;
        }
        Log.d(TAG, "startVideo()");
        mIsStarted = true;
        // Resetting the shared counter is required, because MyHandler stops once it reaches
        // NUM_OF_PAGES.
        mPageNumber = 0;
        setTextFocus(TEXT_FOCUS);
        if (mVideoView != null) {
            mVideoView.start();
        }

        startTextAnimation();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Leaves the video paused at its first frame with the first text highlighted, and hides the
     * subtree from accessibility services while it is stopped.
     */
    public void stopViedoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.d(TAG,
                    "stopViedoPlay() video play not supported due to platform");
            return;
        }
        Log.d(TAG, "stopViedoPlay()");
        mIsStarted = false;
        setTextFocus(TEXT_FOCUS);
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
        if (handler != null) {
            // Message 0 is the only message MyHandler acts on, so removing it stops the highlight
            // timer.
            handler.removeMessages(0);
        }
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Clears any queued step before sending a new one, so two timer chains never run at once.
     */
    public void startTextAnimation() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Picks the raw video by device type; as in updateViews, unknown types fall back to the 375
     * resource.
     */
    private void setVideoView(View view) {
        if (view != null) {
            int resId;
            if (mDeviceType == 370) {
                resId = R.raw.how_to_use_home_structure_moden;
            } else if (mDeviceType == 375) {
                resId = R.raw.how_to_use_home_structure_modenlite;
            } else {
                resId = R.raw.how_to_use_home_structure_modenlite;
                Log.i(TAG, "setVideoView Unknown device type : " + mDeviceType);
            }
            if (resId == -1) {
                Log.d(TAG, "device type : " + mDeviceType + " No video found");
                return;
            }
            // Builds an android.resource URI from the package name and the numeric resource id.
            Uri uri = Uri.parse("android.resource://" + getActivity()
                    .getPackageName() + "/" + resId);
            mVideoView.setVideoURI(uri);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(TAG, "onPrepared()");
                    // Preparing finishes after onResume has already called startVideo, so playback
                    // and the highlight restart here only if the fragment has not been stopped in
                    // the meantime.
                    if (mIsStarted) {
                        startVideo();
                    }
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int whatInfo, int extra) {
                            Log.d(TAG, "onInfo()");
                            // The placeholder is hidden only after the first video frame renders,
                            // plus 100 ms, and only while the fragment is still added. This avoids
                            // a blank frame and touching a detached view. Returning true marks the
                            // event as handled.
                            if (whatInfo == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            mFakeImage.setVisibility(View.GONE);
                                        }
                                    }
                                }, 100);

                                return true;
                            }
                            return false;
                        }
                    });

                }
            });

            // Stopping before starting rewinds to 0 and restarts the highlight, so each loop of
            // the video replays the text sequence.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopViedoPlay();
                    startVideo();
                }
            });
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.requestLayout();
        }
    }

    /**
     * Focus 0 shows the first text in the normal color and the second dimmed, and focus 1 does the
     * reverse. Other values change nothing, and nothing happens before the views are inflated or
     * if the application context is null.
     */
    private void setTextFocus(int focus) {
        Context context = HostManagerApplication.getAppContext();
        if (context != null && mDescription_1 != null && mDescription_2 != null) {
            switch (focus) {
                case 0:
                    mDescription_1.setTextColor(
                            context.getResources().getColor(R.color.tutorial_normal_text_color));
                    mDescription_2.setTextColor(
                            context.getResources().getColor(R.color.tutorial_dim_text_color));
                    break;
                case 1:
                    mDescription_1.setTextColor(
                            context.getResources().getColor(R.color.tutorial_dim_text_color));
                    mDescription_2.setTextColor(
                            context.getResources().getColor(R.color.tutorial_normal_text_color));
                    break;
            }
        }
    }

    /**
     * Shows the placeholder image and removes the video from layout, so a paused fragment shows a
     * still picture instead of a frozen video.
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

    /**
     * Only clears the static reference; it does not stop playback or the handler.
     */
    public static void release() {
        Log.d(TAG, "release");
        mTutorialHomeStructureFragment = null;
    }

    /**
     * Static nested class holding an explicit fragment reference that destroy() can clear, instead
     * of an implicit reference from an inner class.
     */
    private static class MyHandler extends Handler {
        private volatile TutorialHomeStructureFragment mTutorialHomeStructureFragment;
        private int[] mDuartion;

        MyHandler(TutorialHomeStructureFragment tutorialHomeStructureFragment, int[] duration) {
            mTutorialHomeStructureFragment = tutorialHomeStructureFragment;
            mDuartion = duration;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Example with the 375 timings: the first message highlights text 1 and schedules the
            // next after 1000 ms with mPageNumber at 1. At 1000 ms text 2 is highlighted and the
            // next message is scheduled after 3900 ms, with mPageNumber at 2. At 4900 ms the bound
            // check fails and the sequence stops.
            if (msg.what == 0 && mTutorialHomeStructureFragment != null
                    && (mPageNumber < NUM_OF_PAGES)) {
                Log.d(TAG, "TT::handler()mPageNumber = " + (mPageNumber % NUM_OF_PAGES));
                mTutorialHomeStructureFragment.setTextFocus(
                        (mPageNumber % NUM_OF_PAGES));
                removeMessages(0);
                // The delay is indexed by the page just shown, so each entry in the durations
                // array is how long that text stays highlighted.
                sendEmptyMessageDelayed(0, mDuartion[(mPageNumber % NUM_OF_PAGES)]);
                mPageNumber++;
            }
        }

        /**
         * Leaves the handler unable to reach the fragment even if a message was already
         * dispatched.
         */
        void destroy() {
            Log.d(TAG + MyHandler.class.getSimpleName(), "Destroy");
            mTutorialHomeStructureFragment = null;
            removeMessages(0);
        }
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
