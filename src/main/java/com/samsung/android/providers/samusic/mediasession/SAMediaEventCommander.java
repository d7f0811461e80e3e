/*
 * Sends media key commands to a chosen app and watches the active media session to confirm that it
 * reacted. sendMediaEvent builds the key event on the given handler's thread. It delivers the
 * event through AudioManager when the target owns the active session, and otherwise as a
 * media-button broadcast limited to the target package. It may then arm SAMediaAppResponseHandler.
 * The controller callbacks and onActiveSessionsChanged pass the active session's state back to
 * that handler, which verifies or ends the wait.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.util.List;

public class SAMediaEventCommander implements SAMusicController.ActiveSessionsChangedListener {
	private static final String TAG = SAMediaEventCommander.class.getSimpleName();

	private Handler mHandler;

	private Context mContext;

	private SAMediaAppResponseHandler mSAMediaAppResponseHandler;

	private MediaController mActiveController;

	private String mActivePackageName;

	private AudioManager mAudioManager;

	public SAMediaEventCommander(Context context, Handler handler, SAMediaAppResponseListener listener) {
		mContext = context;
		mHandler = handler;
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The response handler shares the looper of mHandler, so its timeouts run on the same
		// thread as the posted key events.
		mSAMediaAppResponseHandler = new SAMediaAppResponseHandler(handler.getLooper(), listener);

		Log.d(TAG, "SAMediaEventCommander()");
	}

	public void resetSAMediaEventCommander(MediaController activeController) {
		Log.d(TAG, "resetSAMediaEventCommander()");
		mActiveController = activeController;
		// The package name recorded here is what every later verification reports as the active
		// app.
		mActivePackageName = (activeController == null) ? "" : activeController.getPackageName();
	}

	public void sendMediaEvent(final String targetApp, final int action, final int code, final boolean needResponse) {
		Log.d(TAG, "sendMediaEvent(" + targetApp + ", " + action + ", " + code + ", " + needResponse + ")");

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean requestedFastForwardOrRewind = false;

				long currentTime = SystemClock.uptimeMillis();
				// Down time and event time are both the current uptime, with a repeat count of 0;
				// action is passed through, for example KeyEvent.ACTION_DOWN.
				final KeyEvent keyEvent = new KeyEvent(currentTime, currentTime, action, code, 0);

				if ((code == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) || (code == KeyEvent.KEYCODE_MEDIA_REWIND)) {
					requestedFastForwardOrRewind = true;
				}

				// AudioManager is used only when the target is the active session's package; an
				// empty or different target gets the broadcast instead.
				if (!TextUtils.isEmpty(targetApp) && targetApp.equals(mActivePackageName)) {
					Log.d(TAG, "sendMediaEvent(by MediaSession): active[" + mActivePackageName + "], " + keyEvent);
					mAudioManager.dispatchMediaKeyEvent(keyEvent);
				} else {
					Log.d(TAG, "sendMediaEvent(by Intent): active[" + mActivePackageName + "], " + keyEvent);
					Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					intent.setPackage(targetApp);
					intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
					mContext.sendBroadcast(intent);
				}

				// Fast forward and rewind never arm a wait, even when a response is requested.
				if ((needResponse) && (!requestedFastForwardOrRewind)) {
					mSAMediaAppResponseHandler.startWaitResponse(targetApp);
				}
			}
		});
	}

	public MediaController.Callback getMediaControllerCallbacks() {
		// Returns one shared callback instance; each of its three methods passes the active
		// session's current state to verifyWaitResponse.
		return mCallbacks;
	}

	private final MediaController.Callback mCallbacks = new MediaController.Callback() {
		@Override
		public void onQueueChanged(List<MediaSession.QueueItem> queue) {
			Log.d(TAG, "onQueueChanged(1)");
			if (mActiveController == null) {
				Log.d(TAG, "onQueueChanged(1): active controller is null");
			} else {
				// A queue change carries no state, so the current state is read from the active
				// controller.
				PlaybackState playState = mActiveController.getPlaybackState();
				if (playState == null) {
					Log.d(TAG, "onQueueChanged(1): playback state is null");
				} else {
					mSAMediaAppResponseHandler.verifyWaitResponse(mActivePackageName, playState.getState());
				}
			}
		}

		@Override
		public void onPlaybackStateChanged(PlaybackState playState) {
			Log.d(TAG, "onPlaybackStateChanged(1)");
			if (mActiveController == null) {
				Log.d(TAG, "onPlaybackStateChanged(1): active controller is null");
			} else if (playState == null) {
				Log.d(TAG, "onPlaybackStateChanged(1): playbackstate is null");
			} else {
				mSAMediaAppResponseHandler.verifyWaitResponse(mActivePackageName, playState.getState());
			}
		}

		@Override
		public void onMetadataChanged(MediaMetadata metadata) {
			Log.d(TAG, "onMetadataChanged(1)");
			if (mActiveController == null) {
				Log.d(TAG, "onMetadataChanged(1): active controller is null");
			} else {
				PlaybackState playState = mActiveController.getPlaybackState();
				if (playState == null) {
					Log.d(TAG, "onMetadataChanged(1): playbackstate is null");
				} else {
					mSAMediaAppResponseHandler.verifyWaitResponse(mActivePackageName, playState.getState());
				}
			}
		}
	};

	@Override
	public void onActiveSessionsChanged(MediaController activeController, List<MediaController> controllers) {
		Log.d(TAG, "onActiveSessionsChanged(1)");
		if (activeController == null) {
			Log.d(TAG, "onActiveSessionsChanged(1): active controller is null");
		} else {
			// Only the controller is replaced; verification still uses the package name stored by
			// resetSAMediaEventCommander.
			mActiveController = activeController;
			PlaybackState playState = mActiveController.getPlaybackState();
			if (playState == null) {
				Log.d(TAG, "onActiveSessionsChanged(1): playback state is null");
			} else {
				mSAMediaAppResponseHandler.verifyWaitResponse(mActivePackageName, playState.getState());
			}
		}
	}
}
