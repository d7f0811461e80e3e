/*
 * Plays a muted tutorial video in a loop and, in step with it, highlights one group of description
 * texts at a time. A MyHandler message chain walks through timed pages, and the static mPageNumber
 * counter is shared by the fragment and that handler. onResume starts playback and sets the video
 * source, onPause stops it and swaps the video for a still image after 500 ms, and onDestroy
 * detaches the handler. When TutorialFragment.canPlayVideo() is false, no handler is made, all
 * descriptions keep the normal color and the still image stays. A static field holds the most
 * recently constructed instance, returned by getInstance and cleared by release.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.ContentResolver;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.MutedVideoView;

public class TutorialHWSpecFragment extends Fragment {
    private static final String TAG = TutorialHWSpecFragment.class.getSimpleName();
    /**
     * Set by every constructor call, so a framework re-creation also replaces the instance that
     * getInstance returns.
     */
    private static volatile TutorialHWSpecFragment mTutorialHWSpecFragment;
    private static final int TEXT_FOCUS = 0;
    /**
     * Delay in ms after showing page i before the next page is shown. Page 1 shows at 2000 ms,
     * page 2 at 4900, page 3 at 8600, and the message at 13700 ms stops the chain.
     */
    private static final int PAGE_DURATIION[] = {2000, 2900, 3700, 5100};
    /**
     * Static, so the fragment and MyHandler share one page index. startVideo and stopViedoPlay
     * both reset it to 0.
     */
    private static int mPageNumber = 0;
    public volatile MyHandler handler;
    private Handler mvideoToImageHandler = null;
    private MutedVideoView mVideoView;
    private View mView;
    private ImageView mFakeImage;
    private TextView mDescription_1;
    private TextView mDescription_2;
    private TextView mDescription_3_1;
    private TextView mDescription_3_2;
    /**
     * Lets onPrepared restart playback once the source is ready, if startVideo ran before the
     * video was prepared.
     */
    private boolean mIsStarted = false;
    /**
     * Posted 500 ms after onPause to show the still image in place of the stopped video. onResume
     * cancels it if the fragment comes back sooner.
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

    public TutorialHWSpecFragment() {
        mTutorialHWSpecFragment = this;
    }

    /**
     * Uses double-checked locking on the class. The volatile field makes an instance published by
     * another thread fully visible.
     */
    public static TutorialHWSpecFragment getInstance() {
        if (mTutorialHWSpecFragment == null) {
            synchronized (TutorialHWSpecFragment.class) {
                if (mTutorialHWSpecFragment == null) {
                    mTutorialHWSpecFragment = new TutorialHWSpecFragment();
                }
            }
        }
        return mTutorialHWSpecFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() starts");
        if (mvideoToImageHandler != null) {
            // Cancels a swap to the still image still pending from a recent onPause, so a quick
            // pause and resume keeps the video visible.
            mvideoToImageHandler.removeCallbacks(mVideoToImageRunnable, null);
        }
        if (TutorialFragment.canPlayVideo()) {
            // startVideo runs before the source is set. It sets mIsStarted, so onPrepared calls
            // startVideo again once the new source is ready.
            startVideo();
            setVideoView(mView);
        }
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_tutorial_hw_spec, container, false);
        mVideoView = (MutedVideoView) view.findViewById(R.id.tutorial_video_view);
        mView = view;
        mFakeImage = (ImageView) view.findViewById(R.id.fake_image);
        mDescription_1 = (TextView) view.findViewById(R.id.description_1);
        mDescription_2 = (TextView) view.findViewById(R.id.description_2);
        mDescription_3_1 = (TextView) view.findViewById(R.id.description_3_1);
        mDescription_3_2 = (TextView) view.findViewById(R.id.description_3_2);
        // The still image is always loaded. It covers the video until the first frame renders, and
        // it is the only visual when video can't play.
        mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(
                getContext(),
                R.drawable.how_to_use_keys_moden));
        if (TutorialFragment.canPlayVideo()) {
            // Passes this instance, so the handler animates this fragment's own views.
            handler = new MyHandler(this);
            mvideoToImageHandler = new Handler();
            // Starts with every description dimmed. Highlighting then follows the page timing.
            setTextFocus(TEXT_FOCUS);
        } else {
            mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_3_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_3_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // Pauses the video and halts the text timing before the still image is scheduled to
        // replace the video.
        stopViedoPlay();
        if (mvideoToImageHandler != null) {
            mvideoToImageHandler.postDelayed(mVideoToImageRunnable, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears the handler's fragment reference and its pending page messages, so no queued
            // message reaches this fragment after destruction.
            handler.setDestroyed();
            handler = null;
        }
        Log.d(TAG, "onDestroy()");
    }

    /**
     * Resets the page to 0, dims all texts, starts the video and restarts the text chain from page
     * 0. This restarts from the beginning in sync, whether it is called by onResume, onPrepared or
     * the completion listener.
     */
    public void startVideo() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.d(TAG, "startVideo() can't play video due to platform limitation");
            return;
        }
        Log.d(TAG, "startVideo()");
        mIsStarted = true;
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
     * Pausing and seeking to 0 makes the next start play from the beginning. Stopped content is
     * hidden from accessibility services until startVideo shows it again.
     */
    public void stopViedoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.d(TAG, "stopViedoPlay() can't play video so ignoring");
            return;
        }
        Log.d(TAG, "stopViedoPlay()");
        mIsStarted = false;
        setTextFocus(TEXT_FOCUS);
        mPageNumber = 0;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    private void setVideoView(View view) {
        if (view != null) {
            Uri videoPath;

            videoPath = Uri
                    .parse((ContentResolver.SCHEME_ANDROID_RESOURCE)
                            + "://"
                            + getActivity().getPackageName()
                            + "/"
                            + R.raw.tutorial_hw_spec_video);

            mVideoView.setVideoURI(videoPath);

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d(TAG, "onPrepared()");
                    if (mIsStarted) {
                        startVideo();
                    }
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.d(TAG, "onInfo()");
                            switch (what) {
                                // First video frame rendered: hide the placeholder image
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The 100 ms delay can outlast the fragment's
                                            // attachment, so the image is only touched while the
                                            // fragment is still added.
                                            if (isAdded()) {
                                                mFakeImage.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 100);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                }
            });

            // Loops playback. Stopping first resets the video position, the page counter and the
            // text colors before startVideo begins a new cycle.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopViedoPlay();
                    startVideo();
                }
            });

            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.requestLayout();
        }
    }

    public void startTextAnimation() {
        Log.d(TAG, "startTextAnimation()");
        if (handler != null) {
            // Drops any pending page message so only one timing chain runs. Otherwise restarts
            // would stack and pages would advance too fast.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Does nothing if the app context or any description view is missing, for example before
     * onCreateView. Focus 0 dims all texts, 1 and 2 highlight the first and second, and 3
     * highlights both parts of the third. Any other value leaves the colors unchanged.
     */
    public void setTextFocus(int focus) {
        Context context = HostManagerApplication.getAppContext();
        if (context == null || mDescription_1 == null || mDescription_2 == null
                || mDescription_3_1 == null || mDescription_3_2 == null) {
            return;
        }
        switch (focus) {
            case 0:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;

            case 1:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 2:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 3:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                break;
        }
    }

    public static void release() {
        mTutorialHWSpecFragment = null;
    }

    /**
     * Drives the text timing. Each message of what 0 shows the current page and schedules the next
     * one.
     */
    private static class MyHandler extends Handler {
        private volatile TutorialHWSpecFragment mTutorialHWSpecFragment;

        MyHandler(TutorialHWSpecFragment tutorialHwSpecFragment) {
            mTutorialHWSpecFragment = tutorialHwSpecFragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Set to null by setDestroyed, so a message already in the queue ends here.
                    if (mTutorialHWSpecFragment == null) {
                        return;
                    }
                    int pageNumber = mPageNumber;
                    // After page 3 the counter reaches 4, equal to the array length. The chain
                    // ends here without scheduling another message.
                    if (mPageNumber >= PAGE_DURATIION.length) {
                        return;
                    }
                    Log.d(TAG, "handler()mPageNumber = " + pageNumber);
                    mTutorialHWSpecFragment.setTextFocus(pageNumber);
                    removeMessages(0);
                    // The delay is read before the increment, so page 0 waits PAGE_DURATIION[0] =
                    // 2000 ms before page 1 is shown.
                    sendEmptyMessageDelayed(0, PAGE_DURATIION[mPageNumber]);
                    mPageNumber++;
                    break;
            }
        }

        void setDestroyed() {
            mTutorialHWSpecFragment = null;
            removeMessages(0);
            Log.d(TAG + "MyHandler", "isDestroyed");
        }
    }
}
