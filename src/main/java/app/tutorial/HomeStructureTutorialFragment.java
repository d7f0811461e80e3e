/*
 * Plays a muted, looping tutorial video chosen by device type and, while it plays, highlights one
 * of two description lines in turn. onCreateView builds a StepHandler whose delays depend on the
 * device type. onResume reads the device type, starts playback and the text flow, then wires the
 * video and fills in the texts and the still image. StepHandler reschedules itself on message 0,
 * advancing a static step counter that startVideo resets to 0. onPause stops everything and, 500
 * ms later, swaps the video for the still image unless onResume cancels that swap first.
 */
package app.tutorial;

import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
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


public class HomeStructureTutorialFragment extends Fragment {
    private static final String TAG = HomeStructureTutorialFragment.class.getSimpleName();
    /**
     * Delays in milliseconds that StepHandler waits after showing step 0 and step 1. onCreateView
     * gives the first pair to device type 375 and to unknown types, and the second pair to 370.
     */
    private final static int[] PAGE_DELAYS_FIRST = new int[] {1000, 3900};
    private final static int[] PAGE_DELAYS_SECOND = new int[] {2000, 6500};

    private MutedVideoView videoView;
    private ImageView imageView;
    private TextView description1;
    private TextView description2;
    private View rootView;
    private int deviceType;
    private volatile StepHandler pageHandler;
    private Handler handler = null;
    private String modelName;
    /**
     * Set by startVideo and cleared by stopVideo; onPrepared reads it to decide whether a freshly
     * prepared video should start playing.
     */
    private boolean playing = false;

    private static volatile HomeStructureTutorialFragment instance = null;
    /**
     * Step counter shared by every instance of this class; StepHandler advances it and startVideo
     * resets it to 0.
     */
    private static int pageNumber = 0;

    /**
     * Runs the two-step text highlight on the thread whose Looper was current when it was created,
     * and keeps the fragment only until destroy() clears it.
     */
    private static class StepHandler extends Handler {

        private volatile HomeStructureTutorialFragment owner;
        private int[] pageDelays;

        StepHandler(HomeStructureTutorialFragment activity, int[] pageDelays) {
            this.owner = activity;
            this.pageDelays = pageDelays;
        }

        /**
         * Dropping the owner and any pending step message stops a message that is already queued
         * from reaching the fragment after onDestroy.
         */
        void destroy() {
            Log.i(TAG + "MyHandler", "Destroy");
            this.owner = null;
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                if (owner == null) {
                    return;
                }
                // Trace with PAGE_DELAYS_FIRST: the first message shows step 0 and schedules the
                // next one after 1000 ms. That message shows step 1 and schedules another after
                // 3900 ms. The last one finds pageNumber 2 and returns, so the flow ends until
                // startVideo resets the counter.
                if(pageNumber >= 2) return;
                int step = pageNumber % 2;
                Log.i(TAG, "TT::handler()"+ "mPageNumber = " +step);
                owner.updateTextColors(step);
                // Clearing any pending step first keeps a single chain of messages, even when
                // startTextAnimation has also queued one.
                removeMessages(0);
                sendEmptyMessageDelayed(0, pageDelays[pageNumber % 2]);
                pageNumber++;
            }
        }
    }

    /**
     * Uses the model name passed to setModelName when there is one, otherwise the device type
     * reported for the app context.
     */
    private int getDeviceType() {
        return this.modelName == null ? HostManagerUtils.getDeviceTypeInt3(HostManagerApplication.getAppContext())
                : HostManagerUtils.getDeviceTypeFromId(this.modelName);
    }

    /**
     * Posted 500 ms after onPause to replace the video with the still image; onResume removes it
     * if the fragment comes back sooner.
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
     * Every construction, including one made by the framework, becomes the instance that
     * getInstance returns.
     */
    public HomeStructureTutorialFragment() {
        instance = this;
    }

    /**
     * Builds a new fragment only when none is held, for example after release().
     */
    public static HomeStructureTutorialFragment getInstance() {
        if (instance == null) {
            synchronized (HwSpecTutorialFragment.class) {
                if (instance == null) {
                    instance = new HomeStructureTutorialFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the shared reference so that the next getInstance call builds a new fragment.
     */
    public static void release() {
        Log.i(TAG, "release");
        instance = null;
    }

    /**
     * Page 0 highlights description1 and dims description2, page 1 does the reverse, and other
     * values are ignored. Nothing happens before onCreateView has found the text views or when
     * there is no app context.
     */
    private void updateTextColors(int page) {
        Context context = HostManagerApplication.getAppContext();
        if (context == null || description1 == null || description2 == null) {
            return;
        }
        switch (page) {
        case 0:
            description1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
            description2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
            break;
        case 1:
            description1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
            description2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
            break;
        default:
            break;
        }
    }

    private void setupVideo(View rootView) {
        if (rootView != null) {
            int videoId = -1;
            // Device type 370 gets its own clip; 375 and every other type share the second clip.
            if (deviceType == 370) {
                videoId = R.raw.how_to_use_home_structure_moden;
            } else if (deviceType == 375) {
                videoId = R.raw.how_to_use_home_structure_modenlite;
            } else {
                Log.i(TAG, "setVideoView Unknown device type : " + deviceType);
                videoId = R.raw.how_to_use_home_structure_modenlite;
            }

            if (videoId == -1) {
                Log.i(TAG, "device type : " + deviceType + " No video found");
                return;
            }
            // The raw resource is addressed through an android.resource URI built from the host
            // activity's package name and the resource id.
            Uri videoPath = Uri.parse("android.resource://" +
                    getActivity().getPackageName() + "/" + videoId);
            videoView.setVideoURI(videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i(TAG, "onPrepared()");
                    // onResume calls startVideo before setupVideo, so playing is already true here
                    // and the prepared video starts at once; after stopVideo it stays paused.
                    if (playing) {
                        startVideo();
                    }

                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.i(TAG, "onInfo()");

                            // The still image covers the video until the first frame renders and
                            // is hidden 100 ms later, but only if the fragment is still added.
                            // Returning true marks the event as handled.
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
                    // stopVideo rewinds to 0 and resets the text colours, so starting again loops
                    // the video and restarts the text flow at step 0.
                    stopVideo();
                    startVideo();
                }
            });
            videoView.setVisibility(View.VISIBLE);
            videoView.requestLayout();
        }
    }

    /**
     * Runs on every resume, whether or not video is supported, so texts and the still image follow
     * the device type read there. Type 370 gets a different second line and image, while 375 and
     * unknown types share one set.
     */
    private void updateViews() {
        switch (deviceType) {
            case 370 :
                description1.setText(R.string.description_modenlite_home_structure_1);
                description2.setText(R.string.home_structure_tip_content_moden);
                imageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(),
                        R.drawable.how_to_use_home_structure_moden));
                break;
            case 375 :
                description1.setText(R.string.description_modenlite_home_structure_1);
                description2.setText(R.string.description_modenlite_home_structure_2);
                imageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_modenlite));
                break;
            default:
                description1.setText(R.string.description_modenlite_home_structure_1);
                description2.setText(R.string.description_modenlite_home_structure_2);
                imageView.setImageBitmap(TutorialFragment.loadScaledBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_modenlite));
                Log.i(TAG, "updateViews Unknown device type : " + deviceType);
        }
    }

    /**
     * Read by getDeviceType and at each onResume, so it must be set before creation or resume to
     * affect the delays, video and texts.
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    public void startTextAnimation() {
        if (pageHandler != null) {
            pageHandler.removeMessages(0);
            pageHandler.sendEmptyMessage(0); //start text flow
        }
    }

    /**
     * Resetting pageNumber before startTextAnimation makes each playback begin at step 0; the root
     * view is marked important for accessibility only while playing.
     */
    public void startVideo() {
        if (!TutorialFragment.isVideoSupported()) {
            Log.i(TAG, "startVideo() Can't play video due to platform limitation");
            return;
        }

        Log.i(TAG, "startVideo()");
        playing = true;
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

    /**
     * Pausing and seeking to 0 leaves the video ready to play from the start. Removing queued
     * steps freezes the highlight on step 0 while leaving the shared counter for startVideo to
     * reset.
     */
    public void stopVideo() {
        if (!TutorialFragment.isVideoSupported()) {
            Log.i(TAG, "stopViedoPlay() video play not supported due to platform");
            return;
        }

        Log.i(TAG, "stopViedoPlay()");
        playing = false;
        updateTextColors(0);
        if (videoView != null) {
            videoView.pause();
            videoView.seekTo(0);
        }
        if (pageHandler != null) {
            pageHandler.removeMessages(0);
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
        Log.i(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_tutorial_home_structure, container, false);
        videoView = (MutedVideoView)rootView.findViewById(R.id.tutorial_video_view);
        this.rootView = rootView;
        imageView = (ImageView)rootView.findViewById(R.id.fake_image);
        description1 = (TextView)rootView.findViewById(R.id.description_1);
        description2 = (TextView)rootView.findViewById(R.id.description_2);

        // This local value only picks the step delays; the deviceType field used for the video and
        // texts is set in onResume.
        int deviceType = getDeviceType();
        if (TutorialFragment.isVideoSupported()) {
            pageHandler = deviceType == 375  ? new StepHandler(this, PAGE_DELAYS_FIRST) :
                 (deviceType == 370 ? new StepHandler(this, PAGE_DELAYS_SECOND) : new StepHandler(this, PAGE_DELAYS_FIRST));
            // handler and pageHandler exist only when video is supported, so without video no
            // image swap is posted and no text flow runs.
            handler = new Handler();
            updateTextColors(0);
        } else {
            // With no text flow, both lines stay in the normal colour.
            description1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            description2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() handler : " + pageHandler);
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
        Log.i(TAG, "TT::onResume() starts");
        deviceType = modelName == null ? HostManagerUtils.getDeviceTypeInt3(HostManagerApplication.getAppContext())
                : HostManagerUtils.getDeviceTypeFromId(modelName);
        if (handler != null) {
            // Cancels a swap still pending from onPause, so the video is not hidden right after
            // resuming.
            handler.removeCallbacks(imageRunnable, null); //Remove callback message
        }
        // setupVideo reloads the URI and the listeners on every resume, after startVideo has set
        // playing to true.
        if (TutorialFragment.isVideoSupported()) {
            startVideo();
            setupVideo(rootView);
        }
        updateViews();
        if (rootView != null) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated() starts");
    }
}
