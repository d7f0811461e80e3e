/*
 * Passes WebView events to the Handler given at construction. Page progress becomes one of two
 * message codes, which the owner uses to show or hide a loading dialog. Console output is logged,
 * stripped of HTML tags and parsed as JSON. On success it is sent as message 101 with the
 * JSONObject in obj. The Handler is the only state, and all results reach the owner through it.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.samsung.android.modenplugin.HostManagerInterface;
import app.sysinfo.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SAWebChromeClient extends WebChromeClient {

    private static final String TAG = SAWebChromeClient.class.getSimpleName();

    /**
     * These are Message.what codes, not progress percentages: any progress below 100 is reported
     * as 50.
     */
    public static final int WEBPAGE_LOADING_PROGRESSING = 50;
    public static final int WEBPAGE_LOADING_FINISHED = 100;
    private Handler mHandler;

    public SAWebChromeClient(Handler tokenHandler) {
        mHandler = tokenHandler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String consoleMsg = consoleMessage.message();
        if (SystemInfo.isEngBuildSafe()) {
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : " + consoleMsg);
        } else {
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg()");
        }

        //console message includes SA token information.
        if (!TextUtils.isEmpty(consoleMsg)) {
            try {
                // Tags are removed first so a page dump such as "<body>{...}</body>" parses as the
                // bare JSON object.
                consoleMsg = extractTextMsgfromHTML(consoleMsg);
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.obj = new JSONObject(consoleMsg);
                    HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : SA Information exists!");
                    // Code 101 must match the case in the owning activity's handler that starts
                    // the token process.
                    msg.what = 101;
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : can't parse the console msg to JSONObject, can't set the token data");
                e.printStackTrace();
            }
        }
        // Returning false leaves WebView's default console handling in place.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        int msg = WEBPAGE_LOADING_PROGRESSING;
        // For example, progress 30 sends 50 and progress 100 sends 100, so several progress
        // messages can arrive before the finished one.
        if (newProgress < 100) {
            msg = WEBPAGE_LOADING_PROGRESSING;
        } else {
            msg = WEBPAGE_LOADING_FINISHED;
        }
        mHandler.sendEmptyMessage(msg);
    }

    public String extractTextMsgfromHTML(String message) {
        if (message != null) {
            // The lazy match removes each tag on its own, so "<b>x</b>y" becomes "xy"; a null
            // input returns null.
            return message.replaceAll("\\<.*?>", "");
        }
        return null;
    }
}
