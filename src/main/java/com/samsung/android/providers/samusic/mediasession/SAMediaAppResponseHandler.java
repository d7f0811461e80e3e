/*
 * Tracks whether a media app reacts to a command, running on the given looper. startWaitResponse
 * arms a delayed message for one app. The session callbacks call verifyWaitResponse, which ends
 * the wait once the awaited app, or another app, reports a state. If nothing verifies the wait in
 * time, handleMessage counts down the retries and then reports onNoResponseFromMediaApp. The app,
 * started flag and retry count are changed together only through resetWaitResponse.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class SAMediaAppResponseHandler extends Handler {

	private static final String TAG = SAMediaAppResponseHandler.class.getSimpleName();

	private static final int MESSAGE_START_WAIT_RESPONSE = 1;

	private static final int MAX_RETRY_COUNT = 5;

	private static final long RESPONSE_TIME_OUT = 1000;

	private String mAppWaitingResponse;

	private boolean mStarted;

	private int mRetryCount;

	private SAMediaAppResponseListener mSAMediaAppResponseListener;

	public SAMediaAppResponseHandler(Looper looper, SAMediaAppResponseListener listener) {
		super(looper);
		mSAMediaAppResponseListener = listener;
		// This leaves mStarted true with no app named, so until a wait is armed, any app reporting
		// a state other than STATE_NONE is reported as a change.
		resetWaitResponse(true, "");
	}

	public void startWaitResponse(String appId) {
		boolean isTimeToStart = false;

		boolean isSameMessageRequested = hasMessages(MESSAGE_START_WAIT_RESPONSE);
		boolean isSameApp = !TextUtils.isEmpty(mAppWaitingResponse) && TextUtils.equals(mAppWaitingResponse, appId);

		// A repeat request for the awaited app keeps the running timer while its message is
		// pending; a different app, or no pending message, re-arms it.
		if (isSameApp) {
			if (!isSameMessageRequested) {
				isTimeToStart = true;
			}
		} else {
			isTimeToStart = true;
		}

		if (isTimeToStart) {
			// resetWaitResponse first drops any pending wait message, so only one countdown runs.
			resetWaitResponse(true, appId);

			sendMessageDelayed(Message.obtain(this, MESSAGE_START_WAIT_RESPONSE, appId), RESPONSE_TIME_OUT);
			Log.d(TAG, "startWaitResponse(" + appId + "): Waiting response to '" + mAppWaitingResponse + "' is started.");
		} else {
			Log.d(TAG, "startWaitResponse(" + appId + "): Within 5 seconds, same app is requested.");
		}
	}

	public boolean verifyWaitResponse(String appId, int playState) {
		boolean verified = false;

		// An empty appId or an empty awaited app never matches.
		boolean isSameApp = !TextUtils.isEmpty(mAppWaitingResponse) && TextUtils.equals(mAppWaitingResponse, appId);

		if ((mStarted) && (isSameApp)) {
			verified = true;
			// A matching app in STATE_ERROR still ends the wait, but it is reported as not
			// responding.
			if (playState == PlaybackState.STATE_ERROR && mSAMediaAppResponseListener != null) {
				mSAMediaAppResponseListener.onNoResponseFromMediaApp(appId);
				Log.e(TAG, "verifyWaitResponse(" + appId + ", " + playState + "): waiting app(" + mAppWaitingResponse
						+ "): playback state is on error.");
			}
		}

		// Another app reporting a real state also ends the wait, and the listener is told the
		// playing app changed.
		if ((mStarted) && (verified == false) && (!isSameApp) && (playState != PlaybackState.STATE_NONE)) {
			verified = true;
			if (mSAMediaAppResponseListener != null) {
				mSAMediaAppResponseListener.onMediaAppChangedOnWaitingResponse(appId);
				Log.d(TAG, "verifyWaitResponse(" + appId + ", " + playState + "): waiting app(" + mAppWaitingResponse
						+ "): playback state is none.");
			}
		}

		Log.d(TAG, "verifyWaitResponse(" + appId + ", " + playState + "): '" + mAppWaitingResponse + "' ---> " + verified);

		if (verified) {
			resetWaitResponse(false, "");
		}

		return verified;
	}

	private void resetWaitResponse(boolean isOnStart, String waitingForApp) {
		removeCallbacksAndMessages(null);
		mAppWaitingResponse = waitingForApp;
		mStarted = isOnStart;
		mRetryCount = (isOnStart) ? MAX_RETRY_COUNT : 0;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mStarted) {
			if (mRetryCount > 0) {
				mRetryCount--;
				// The looper recycles the dispatched message after handleMessage returns, so a
				// copy is re-posted. With 5 retries and 1000 ms, the message fires at 1 to 5 s
				// while counting 5 down to 0, and the firing at about 6 s reports no response.
				sendMessageDelayed(Message.obtain(msg), RESPONSE_TIME_OUT);
				Log.d(TAG, "Waiting response for '" + mAppWaitingResponse + "' is being run. retry count: " + mRetryCount);
			} else {
				if (mSAMediaAppResponseListener != null) {
					mSAMediaAppResponseListener.onNoResponseFromMediaApp((String) msg.obj);
				}

				Log.d(TAG, "Waiting response for '" + mAppWaitingResponse + "' is stopped.");
				resetWaitResponse(false, "");
			}
		} else {
			Log.d(TAG, "Waiting response for '" + mAppWaitingResponse + "' was already stopped.");
		}
	}
}
