/*
 * WebChromeClient that turns page console output and loading progress into messages for a Handler
 * supplied by the caller. Each console message is logged and stripped of tag-like markup. If it
 * then parses as a JSON object, it is sent with what 101 and the JSONObject as obj. Progress below
 * 100 sends an empty message 50, and full progress sends 100.
 */
package app.companion;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources5.HostManagerInterface;
import app.sysinfo.SystemInfo;

public class ConsoleChromeClient extends WebChromeClient {
    private static final String TAG = ConsoleChromeClient.class.getSimpleName();
    private Handler handler = null;

    public ConsoleChromeClient(Handler handler2) {
        handler = handler2;
    }

    public String stripTags(String str) {
        if (str == null) {
            return null;
        }
        // The lazy .*? ends each match at the first '>', so "<b>{}</b>" becomes "{}" rather than
        // losing everything between the outer brackets.
        return str.replaceAll("\\<.*?>", "");
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String c;
        String message = consoleMessage.message();
        if (SystemInfo.isEngBuildSafe()) {
            HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::chrome::onConsoleMsg : " + message);
        } else {
            HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::chrome::onConsoleMsg()");
        }
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            String stripTags = stripTags(message);
            if (handler != null) {
                Message message2 = new Message();
                // Text that is not valid JSON throws here and is only logged, so the handler
                // receives only parsed objects.
                message2.obj = new JSONObject(stripTags);
                HostManagerInterface.getInstance3().writeLog(TAG, "RL::SCS::chrome::onConsoleMsg : SA Information exists!");
                message2.what = 101;
                handler.sendMessage(message2);
            }
        } catch (JSONException e) {
            c = TAG;
            HostManagerInterface.getInstance3().writeLog(c, "RL::SCS::chrome::onConsoleMsg : can't parse the console msg to JSONObject, can't set the token data");
            e.printStackTrace();
        }
        // Every path returns false, so the WebView also applies its default console handling.
        return false;
    }

    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        handler.sendEmptyMessage(i < 100 ? 50 : 100);
    }
}
