package com.samsung.android.providers.samusic.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.providers.samusic.util.SAMusicDeviceHelper;

/**
 * Tracks whether MediaChanged indications are allowed for one peer. The permission lapses a fixed
 * time after the host's request.
 */
public class SAPMessageAllowedHandler extends Handler {

    private static final String TAG = SAPMessageAllowedHandler.class.getSimpleName();

    /**
     * Additional delay time added to the requested duration.
     */
    private static final int TIME_ADDITIONAL_DELAY = 1000;

    private static final int MESSAGE_ALLOW = 1;

    private Context mContext;

    private boolean mIsAllowed;

    private OnAllowedOnMediaChangedIndListener mListener;

    public SAPMessageAllowedHandler(Context context, Handler handler,
            OnAllowedOnMediaChangedIndListener listener) {
        // Runs on the given handler's looper, so the expiry message and the flag change happen on
        // that thread. The handler must not be null.
        super(handler.getLooper());

        mContext = context;
        mIsAllowed = false;
        mListener = listener;

        Log.d(TAG, "SAPMessageAllowedHandler()");
    }

    /**
     * Closes the instance of SAPMessageAllowedHandler.
     */
    public void close() {
        // Cancels any pending MESSAGE_ALLOW so expiry never fires after close. mIsAllowed keeps
        // its current value.
        removeCallbacksAndMessages(null);

        Log.d(TAG, "close()");
    }

    /**
     * Returns whether to allow the MediaChanged Indication message.
     *
     * @return If the allowed Indication is <code>true</code>, then return <code>true</code>.
     */
    public boolean isAllowed() {
        return mIsAllowed;
    }

    /**
     * Sets the value of MusicChanged Indication allowed.
     *
     * @param isAllowed If the allowed Indication is <code>true</code>, the value is set
     * to <code>true</code>.
     */
    public void setAllowed(boolean isAllowed) {
        Log.d(TAG, "setAllowed(" + isAllowed + ")");
        // Writes the flag without comparing it to the saved value.
        saveAllowedOnMediaChangedInd(false, isAllowed);
    }

    /**
     * Receive the MediaChanged Request message from the host. <br>
     * And, the delay time to receive MediaChanged Indication is
     * set to Message.
     *
     * @param isAllowed If the allowed Indication is <code>true</code>, the value is set
     * to <code>true</code>.
     * @param duration The delay time of MESSAGE_ALLOW message.
     */
    public void receiveMediaChangedRequestMessage(boolean isAllowed, int duration) {
        // Check the saved value.
        boolean isSaved = mIsAllowed;

        Log.d(TAG, "receiveMediaChangedRequestMessage(): saved[" + isSaved + "], " +
                "req[" + isAllowed + "]");

        // With duration 0 or less, any pending expiry stays in place and no new one is scheduled.
        // The flag below is still updated.
        if (duration > 0) {
            // When this message is received, remove
            // the previous message to prevent delaying the next process of Handler.
            removeCallbacksAndMessages(null);

            if (isAllowed) {
                Message msg = Message.obtain(this, MESSAGE_ALLOW);
                // Example: a duration of 5000 ms schedules the expiry after 6000 ms.
                sendMessageDelayed(msg, duration + TIME_ADDITIONAL_DELAY);
            }
        }

        // The listener fires only on a false to true change. Repeated allowed requests while
        // already allowed do not notify again.
        if (!isSaved) {
            // The allowed is false.
            if (isAllowed) {
                saveAllowedOnMediaChangedInd(false, true);

                mListener.onAllowedOnMediaChangedInd();
            }
        } else {
            // The allowed value is true.
            if (!isAllowed) {
                // The host no longer allows the indication, set to false.
                saveAllowedOnMediaChangedInd(false, false);
            }
        }
    }

    /*
     * Saves the allowed value.
     *
     * @param compareSavedValue Whether to compare with previously saved value.
     * @param isAllowed If you add a Media Changed Indication, allowed = <code>true</code>.
     */
    private void saveAllowedOnMediaChangedInd(boolean compareSavedValue, boolean isAllowed) {
        // Both branches leave mIsAllowed equal to isAllowed.
        if (compareSavedValue) {
            // Only if the input value is different from the saved value.
            if (isAllowed != mIsAllowed) {
                mIsAllowed = isAllowed;
            }
        } else {
            mIsAllowed = isAllowed;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Expiry clears the flag. With a null context, which SAPMessageSocket always passes, it
        // clears without checking the service state.
        if (msg.what == MESSAGE_ALLOW) {
            // The allowed period has expired.
            if (mContext == null) {
                saveAllowedOnMediaChangedInd(true, false);
            } else if (SAMusicDeviceHelper.isServiceEnabled(mContext, "handleMessage")) {
                saveAllowedOnMediaChangedInd(true, false);
            }
        }
    }

    public interface OnAllowedOnMediaChangedIndListener {

        void onAllowedOnMediaChangedInd();
    }
}
