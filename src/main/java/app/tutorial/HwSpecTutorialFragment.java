/*
 * Plays a muted, looping tutorial video and highlights four description lines in timed steps while
 * it plays. onCreateView loads the still image and, when video is supported, creates a PageHandler
 * and a plain Handler. onResume starts playback and the text flow, then wires the video.
 * PageHandler reposts message 0 after each step, using a static counter that startVideo and
 * stopVideo both reset to 0. onPause stops everything and queues a 500 ms swap from video to still
 * image, which onResume cancels.
 */
package app.tutorial;

import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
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

public class HwSpecTutorialFragment extends Fragment {

    private static final String TAG = HwSpecTutorialFragment.class.getSimpleName();

    /**
     * Delay in milliseconds after each of the four steps. Step 1 shows at 2000 ms, step 2 at 4900,
     * step 3 at 8600, and the chain ends at 13700.
     */
    private final static int[] PAGE_DELAYS = new int[] {2000, 2900, 3700, 5100};

    private MutedVideoView videoView;
    private ImageView imageView;
    private TextView description1;
    private TextView description2;
    private TextView description31;
    private TextView description32;
    /**
     * Created in onCreateView only when video is supported, and destroyed and set to null in
     * onDestroy.
     */
    public volatile PageHandler pageHandler;
    private View rootView;
    private Handler handler = null;
    /**
     * Shared by every instance of this class; it is both the step to show next and the index of
     * the delay that follows it.
     */
    private static int pageNumber = 0;
    private boolean playing = false;

    private static volatile HwSpecTutorialFragment instance = null;

    /**
     * Queued 500 ms after onPause to show the still image in place of the video, unless onResume
     * removes it first.
     */
    private final Runnable imageRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mVideoToImageRunnable() : Runnable");
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Each construction, including one by the framework, replaces the instance that getInstance
     * returns.
     */
    public HwSpecTutorialFragment() {
        instance = this;
    }

    /**
     * Creates a fragment only when no instance is held, for example after clearInstance().
     */
    public static HwSpecTutorialFragment getInstance() {
        if (instance == null) {
            synchronized (HwSpecTutorialFragment.class) {
                if (instance == null) {
                    instance = new HwSpecTutorialFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Lets the next getInstance call build a new fragment.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Shows one highlight step per message and reposts itself until every step in PAGE_DELAYS has
     * been shown.
     */
    private static class PageHandler extends Handler {

        private volatile HwSpecTutorialFragment owner;

        PageHandler(HwSpecTutorialFragment activity) {
            owner = activity;
        }

        /**
         * Dropping the owner and pending steps keeps a queued message from reaching the fragment
         * after onDestroy.
         */
        void destroy() {
            owner = null;
            removeMessages(0);
            Log.i(TAG + "MyHandler", "isDestroyed");
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if(owner == null) {
                    return;
                }
                int step = pageNumber;
                // After four steps pageNumber equals PAGE_DELAYS.length and the chain stops, which
                // keeps the array index below in range.
                if(pageNumber >= PAGE_DELAYS.length) {
                    return;
                }
                Log.i(TAG, "handler()"+ "mPageNumber = " +step);
                owner.updateTextColors(step);
                // Removing any pending step first leaves a single chain running, even if
                // startTextAnimation queued a message too.
                removeMessages(0);
                sendEmptyMessageDelayed(0, PAGE_DELAYS[pageNumber]);
                pageNumber++;
            }
        }
    }

    private void setupVideo(View rootView) {
        if (rootView != null) {
            // The video is addressed through an android.resource URI built from the host
            // activity's package name and a fixed numeric id.
            Uri videoPath = Uri.parse("android.resource://" +
                    getActivity().getPackageName() + "/2131689477");
            videoView.setVideoURI(videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i(TAG, "onPrepared()");
                    // onResume calls startVideo before setupVideo, so playing is already true when
                    // preparation finishes and playback starts then.
                    if (playing) {
                        startVideo();
                    }

                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.i(TAG, "onInfo()");

                            // The still image is hidden 100 ms after the first frame renders, only
                            // if the fragment is still added; returning true marks the event as
                            // handled.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if(isAdded()) {
                                            imageView.setVisibility(View.GONE);
                                        }
                                    }
                                }, 100);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stopVideo rewinds to 0 and resets the counter, so restarting loops the video
                    // along with the text steps.
                    stopVideo();
                    startVideo(); // play again the video
                }
            });
            videoView.setVisibility(View.VISIBLE);
            videoView.requestLayout();
        }
    }

    /**
     * Step 0 dims all four lines; step 1 highlights description1, step 2 description2, and step 3
     * both third lines together. Other values, or a call made before the views exist, change
     * nothing.
     */
    public void updateTextColors(int page) {
        Context context = HostManagerApplication.getAppContext();
        if (context == null || description1 == null || description2 == null || description31 == null || description32 == null) {
            return;
        }
        switch (page) {
            case 0 :
                description1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description31.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description32.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 1 :
                description1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                description2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description31.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description32.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 2 :
                description1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                description31.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description32.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 3 :
                description1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                description31.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                description32.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the text flow that highlights the descriptions page by page
     * while the video is playing.
     */
    public void startTextAnimation() {
        Log.i(TAG, "startTextAnimation()");
        if (pageHandler != null) {
            // Clearing first keeps a repeated call from starting a second chain.
            pageHandler.removeMessages(0);
            pageHandler.sendEmptyMessage(0); // start text flow
        }
    }

    public void startVideo() {

        if (!TutorialFragment.isVideoSupported()) {
            Log.i(TAG, "startVideo() can't play video due to platform limitation");
            return;
        }

        Log.i(TAG, "startVideo()");
        playing = true;
        // The counter is reset before startTextAnimation, so every playback begins at step 0.
        pageNumber = 0;
        updateTextColors(0);
        if (videoView != null) {
            videoView.start();
        }
        startTextAnimation();
        if (rootView != null) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void stopVideo() {
        if (!TutorialFragment.isVideoSupported()) {
            Log.i(TAG, "stopViedoPlay() can't play video so ignoring");
            return;
        }

        Log.i(TAG, "stopViedoPlay()");
        playing = false;
        updateTextColors(0);
        // Resetting the counter here as well means the next start also begins at step 0.
        pageNumber = 0;
        if (videoView!= null) {
            // Pausing and seeking to 0 leaves the video ready to play from its start; the root
            // view stops being important for accessibility while stopped.
            videoView.pause();
            videoView.seekTo(0);
        }
        if (pageHandler != null) {
            pageHandler.removeMessages(0);  //stop text flow
        }
        if (rootView != null) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial_hw_spec, container, false);
        videoView = (MutedVideoView)rootView.findViewById(R.id.tutorial_video_view);
        this.rootView = rootView;
        imageView = (ImageView)rootView.findViewById(R.id.fake_image);
        description1 = (TextView)rootView.findViewById(R.id.description_1);
        description2 = (TextView)rootView.findViewById(R.id.description_2);
        description31 = (TextView)rootView.findViewById(R.id.description_3_1);
        description32 = (TextView)rootView.findViewById(R.id.description_3_2);
        // The still image is set once here and covers the video until its first frame renders.
        imageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(), R.drawable.how_to_use_keys_moden));
        if (TutorialFragment.isVideoSupported()) {
            // Both handlers exist only with video support, so without video no image swap is
            // queued and no text flow runs.
            pageHandler = new PageHandler(this);
            handler = new Handler();
            updateTextColors(0);
        } else {
            // With no text flow, all four lines stay in the normal colour.
            description1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            description2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            description31.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            description32.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pageHandler != null) {
            pageHandler.destroy();
            pageHandler = null;
        }
        Log.i(TAG, "onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        // Playback and the text flow stop before the delayed image swap is queued.
        stopVideo();
        if (handler != null) {
            handler.postDelayed(imageRunnable, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume() starts");
        if (handler != null) {
            // Cancels a swap still pending from onPause, so the video stays visible after a quick
            // resume.
            handler.removeCallbacks(imageRunnable, null); //Remove callback message
        }
        // setupVideo reloads the URI and listeners on every resume, after startVideo has already
        // set playing to true.
        if (TutorialFragment.isVideoSupported()) {
            startVideo();
            setupVideo(rootView);
        }
        if (rootView != null) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated()");
    }
}
