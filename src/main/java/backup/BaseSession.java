package backup;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.receiver.PMGalaxyAppsReceiver;

/**
 * Opens the support app's feedback form about this app. PMGalaxyAppsReceiver builds the form's
 * intent (with the watch model and build) and starts it; the feedback type is left to its default.
 */
public final class BaseSession {

    private BaseSession() {
    }

    public static void showFeedback(Context context) {
        Intent intent = new Intent("com.samsung.android.gearmanager.startsamsungmembers");
        intent.setClass(context, PMGalaxyAppsReceiver.class);
        intent.putExtra("feedbackType", "");
        context.sendBroadcast(intent);
    }
}
