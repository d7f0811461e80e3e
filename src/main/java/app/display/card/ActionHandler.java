/*
 * Carries out what happens when a user clicks or clears a displayed card, which is identified by
 * its mid. On a click, handleClickEvent reads up to five action bundles in order and hands each to
 * dispatch. Dispatch runs an app launch, a browser view, an intent to a chosen package, or a
 * deferred API call, and the loop stops at the first action that succeeds or at an ignore action,
 * so exactly one feedback entry is recorded. An API action only stores its URL in the card
 * database and fires an instant scheduler event. requestApi later reads that URL back, runs the
 * request, and either clears the record or reschedules it an hour later. Referrer text from
 * CardAction.buildReferrer is attached to every kind of target, either as a query parameter or as
 * an intent extra.
 */
package app.display.card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import app.prefs.CardDatabase;
import app.util2.Logger;
import com.samsung.android.sdk.ppmt.schedule.MidEvent;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;
import task.TaskResult;
import task.TaskRunner;
import feedback.FeedbackSender;
import feedback.FeedbackType;
import request.FixedRequest;

public class ActionHandler {
    private static final String logTag = "c";

    private static String appendQuery(String url, String key, String value) {
        return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter(key, value)
                .build()
                .toString();
    }

    /**
     * Does not contact the server itself. It saves the URL, with the referrer appended, as the
     * card's "url" extra, resets the retry count and marks the card INCOMP_API. It then fires an
     * immediate API_CALL event carrying the mid. Returning true means the call was queued, not
     * that it succeeded.
     */
    private static boolean callApi(Context context, String mid, CardAction action) {
        if (TextUtils.isEmpty(action.url)) {
            Logger.warn(logTag, "[" + mid + "] fail to call api. url null");
            return false;
        }

        String referrer = action.buildReferrer(mid);
        if (!TextUtils.isEmpty(referrer)) {
           // The referrer is written back into action.url, so the URL stored below already carries
           // it.
           action.url = appendQuery(action.url, "ppmtref", referrer);
        }

        CardDatabase db = CardDatabase.getInstance(context);
        if (db == null) {
            Logger.warn(logTag, "[" + mid + "] fail to call api. db null");
            return false;
        }

        try {
            // Resetting to 0 gives a fresh API action the full retry allowance counted in
            // handleApiFailure, even if an earlier attempt for the same mid left a higher count.
            db.setCardRetryCount(mid, 0);
            // If the URL cannot be stored, the card state is left as it was and no event is sent.
            // dispatch then returns false and the click loop moves on to the next action.
            if (!db.setCardExtra(mid, "url", action.url)) {
                Logger.warn(logTag, "[" + mid + "] fail to call api. db update fail");
                return false;
            }
            DisplayCard.changeToIncompApi(context, mid, CardStatus.INCOMP_API);
        } finally {
            // The finally closes the database on both the early return and the normal path.
            db.close();
        }

        MidEvent midEvent = new MidEvent.MidEventBuilder().setType(ScheduleEvent.CardEventType.API_CALL).setMid(mid).putString("mid", mid).build();
        ScheduleEvent.getScheduler().runInstant(context, midEvent);
        return true;
    }

    /**
     * Decides between giving up and retrying. Any 4xx status, or 1008 or 1011, hides the card and
     * drops the stored URL at once. Otherwise the stored count is incremented, and a retry is
     * scheduled only while the new count is at most 5. Because callApi starts the count at 0,
     * failures one to five each schedule a retry one hour (3,600,000 ms) later, and the sixth
     * failure (count 6) gives up.
     */
    private static void handleApiFailure(Context context, String mid, int statusCode) {
        long alarmTime;
        CardDatabase db = CardDatabase.getInstance(context);
        if (db == null) {
            return;
        }
        try {
            if ((400<= statusCode && statusCode < 500) || statusCode == 1008 || statusCode == 1011) {
                DisplayCard.changeToGone(context, mid);
                db.removeCardExtra(mid, "url");
                return;
            }
            int retryCount = db.getRetryCount(mid);
            // A count of -1 means the count could not be read. It is treated as final rather than
            // retried.
            if (retryCount == -1) {
                Logger.warn(logTag, "[" + mid + "] fail to get retrycount. do not retry");
                DisplayCard.changeToGone(context, mid);
                db.removeCardExtra(mid, "url");
                return;
            }
            retryCount ++;
            if (retryCount > 5) {
                Logger.warn(logTag, "[" + mid + "] over retry count. do not retry api call");
                DisplayCard.changeToGone(context, mid);
                db.removeCardExtra(mid, "url");
                return;
            }
            // The new count is saved before scheduling, so the next failure reads it.
            db.setCardRetryCount(mid, retryCount);

            MidEvent midEvent = new MidEvent.MidEventBuilder().setType(ScheduleEvent.CardEventType.API_CALL).setMid(mid).putString("mid", mid).build();
            alarmTime = System.currentTimeMillis() + 3600000L;
            ScheduleEvent.getScheduler().schedule(context, midEvent, alarmTime);
        } finally {
            db.close();
        }
    }

    /**
     * Runs after a successful call. It hides the card and removes the stored API URL. The card is
     * hidden even when the database cannot be opened.
     */
    private static void clearApiRecord(Context context, String mid) {
        DisplayCard.changeToGone(context, mid);
        CardDatabase db = CardDatabase.getInstance(context);
        if (db == null) {
            return;
        }
        db.removeCardExtra(mid, "url");
        db.close();
    }

    /**
     * Routes on actionType. Any unknown type, including "ignore" (which handleClickEvent handles
     * itself), returns false so the caller tries the next action.
     */
    private static boolean dispatch(Context context, String mid, CardAction action) {
        if("app".equals(action.actionType)) {
            return launchApp(context, mid, action);
        } else if("url".equals(action.actionType)) {
            return launchBrowser(context, mid, action);
        } else if("intent".equals(action.actionType)) {
            return launchIntent(context, mid, action);
        } else if("api".equals(action.actionType)) {
            return callApi(context, mid, action);
        }
        return false;
    }

    private static boolean isMarketUrl(String url) {
        return url.startsWith("market://details?");
    }

    private static boolean isPlayStoreUrl(String url) {
        return url.startsWith("https://play.google.com/store/apps/details?") ||
               url.startsWith("http://play.google.com/store/apps/details?");
    }

    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") ||
               url.startsWith("https://");
    }

    /**
     * Starts the package's launcher activity. It returns false when pkg is empty, when the package
     * has no launch intent, or when startActivity throws.
     */
    private static boolean launchApp(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.pkg)) {
            Logger.warn(logTag, "[" + mid + "] fail to launch app. pkg null");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        Intent it = pm.getLaunchIntentForPackage(action.pkg);
        if (it == null) {
            Logger.warn(logTag, "[" + mid + "] fail to launch app : " + action.pkg);
            return false;
        }

        if (action.appParam != null) {
            it.putExtra("com.samsung.android.sdk.ppmt.APP_PARAM", action.appParam);
        }

        String referrer = action.buildReferrer(mid);
        if (!TextUtils.isEmpty(referrer)) {
            it.putExtra("ppmtref", referrer);
        }

        // The new-task flag lets startActivity run from a context that is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (Exception e) {
            Logger.warn(logTag, "[" + mid + "] fail to launch app : " + action.pkg + ". " + e.toString());
            return false;
        }

        Logger.debug(logTag, "[" + mid + "] success to launch app : " + action.pkg);
        return true;
    }

    private static boolean launchBrowser(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.url)) {
            Logger.warn(logTag, "[" + mid + "] fail to start browser. url null");
            return false;
        }

        String referrer = null;

        String newReferrer = action.buildReferrer(mid);
        if (!TextUtils.isEmpty(newReferrer)) {
            if (isHttpUrl(action.url)) {
                // Among http URLs, store detail pages are separated out so the store receives its
                // own referrer parameter rather than ppmtref.
                if (!isPlayStoreUrl(action.url)) {
                    action.url = appendQuery(action.url, "ppmtref", newReferrer);
                } else {
                    action.url = appendQuery(action.url, "referrer", "ppmtref" + "=" + newReferrer);
                }
            } else if (isMarketUrl(action.url)) {
                action.url = appendQuery(action.url, "referrer", "ppmtref" + "=" + newReferrer);
            } else {
                // The referrer is kept aside here because it is put on the intent rather than the
                // URL.
                referrer = newReferrer;
            }
        }

        Uri uri = Uri.parse(action.url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(referrer)) {
            it.putExtra("ppmtref", referrer);
        }

        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch(Exception e) {
            Logger.warn(logTag, "[" + mid + "] fail to launch browser:" + e.toString());
            return false;
        }

        Logger.debug(logTag, "[" + mid + "] success to launch browser : " + action.url);
        return true;
    }

    /**
     * Only inspects intents aimed at this app's own package; for other packages it returns false.
     * It resolves the intent with the query matching the component kind (1 activity, 2 broadcast,
     * 3 service). It returns true if any match is not exported, so launchIntent will not deliver
     * card data to this app's internal components.
     */
    private static boolean reachesUnexportedComponent(Context context, Intent it, int component) {
        if (!context.getPackageName().equals(it.getPackage())) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos;
        switch (component) {
            case 2:
                infos = pm.queryBroadcastReceivers(it, 0);
                break;
            case 3:
                infos = pm.queryIntentServices(it, 0);
                break;
            case 1:
                infos = pm.queryIntentActivities(it, 0);
                break;
            default:
                return false;
        }
        // A null result is treated as no match.
        if (infos == null) {
            return false;
        }
        for (ResolveInfo info : infos) {
            // Activities and receivers resolve into activityInfo and services into serviceInfo, so
            // this covers all three kinds.
            ComponentInfo ci = info.activityInfo != null ? info.activityInfo : info.serviceInfo;
            if (ci != null && !ci.exported) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an intent restricted to action.pkg from the action's fields and sends it as an
     * activity, broadcast or service according to action.component. Setting data also sets
     * ACTION_VIEW as a default. cls pins one exact component.
     */
    private static boolean launchIntent(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.pkg)) {
            Logger.warn(logTag, "[" + mid + "] fail to launch intent. pkg null");
            return false;
        }

        Intent it = new Intent();
        it.setPackage(action.pkg);

        if (!TextUtils.isEmpty(action.data)) {
            it.setData(Uri.parse(action.data));
            it.setAction(Intent.ACTION_VIEW);
        }
        // This runs after the data step, so an explicit action replaces the default ACTION_VIEW.
        if (!TextUtils.isEmpty(action.action)) {
            it.setAction(action.action);
        }
        if (!TextUtils.isEmpty(action.cls)) {
            it.setComponent(new ComponentName(action.pkg, action.cls));
        }
        if (action.extras != null && !action.extras.isEmpty()) {
            it.putExtras(action.extras);
        }

        String referrer = action.buildReferrer(mid);
        if (!TextUtils.isEmpty(referrer)) {
            it.putExtra("ppmtref", referrer);
        }

        try {
            // The export check sits inside the try, so a PackageManager exception is logged and
            // returned as false like a failed send.
            if (reachesUnexportedComponent(context, it, action.component)) {
                Logger.warn(logTag, "[" + mid + "] fail to launch intent. component not exported");
                return false;
            }
            switch (action.component) {
                case 2: // broadcast
                    context.sendBroadcast(it);
                    break;
                case 3: // service
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(it);
                    break;
                case 1: // activity
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    break;
                default:
                    Logger.warn(logTag, "[" + mid + "] fail to launch intent. invalid component");
                    return false;
            }
        } catch (Exception e) {
            Logger.warn(logTag, "[" + mid + "] fail to launch intent. " + e.toString());
            return false;
        }

        Logger.debug(logTag, "[" + mid + "] success to launch intent");
        return true;
    }

    /**
     * Dismissing a card hides it and records IGNORED feedback. targetId may be null and is passed
     * through unchanged.
     */
    public static void handleClearEvent(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        String targetId = intent.getStringExtra("targetid");

        if(TextUtils.isEmpty(mid)) {
            Logger.error(logTag, "fail to handle clear event. mid null");
            return ;
        }

        DisplayCard.changeToGone(context, mid);
        FeedbackSender.addFeedback(context, mid, targetId, FeedbackType.IGNORED, null);
    }

    /**
     * The card is hidden before any action runs, so it disappears even if every action fails.
     * Bundles card_action0 to card_action4 are tried in order, and the first missing key ends the
     * loop. For example, if action 0 is an app that is not installed and action 1 is a url, the
     * browser opens and CLICKED is recorded with "url". If nothing succeeds, CLICKED is recorded
     * with "fail_to_connect_target".
     */
    public static void handleClickEvent(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        String targetId = intent.getStringExtra("targetid");

        if(TextUtils.isEmpty(mid)) {
            Logger.error(logTag, "fail to handle click event. mid null");
            return ;
        }

        DisplayCard.changeToGone(context, mid);

        for(int i = 0; i < 5; i++) {
            String bundleKey = "card_action" + i;
            Bundle bundle = intent.getBundleExtra(bundleKey);
            if(bundle == null) {
                break;
            }

            CardAction action = CardAction.fromBundle(bundle);
            // An ignore action ends the loop at once, so actions listed after it never run.
            if("ignore".equals(action.actionType)) {
                FeedbackSender.addFeedback(context, mid, targetId, FeedbackType.IGNORED, null);
                return ;
            } else {
                if(dispatch(context, mid, action)) {
                    FeedbackSender.addFeedback(context, mid, targetId, FeedbackType.CLICKED, action.actionType);
                    return ;
                }
            }
        }

        FeedbackSender.addFeedback(context, mid, targetId, FeedbackType.CLICKED, "fail_to_connect_target");
        return ;
    }

    /**
     * Takes only the mid, so the URL comes from the card extra that callApi stored. Success clears
     * the record; failure passes the result code to handleApiFailure.
     */
    public static void requestApi(Context context, String mid) {
        TaskResult result;
        String apiUrl = null;
        CardDatabase db = CardDatabase.getInstance(context);
        if (db == null) {
            Logger.warn(logTag, "[" + mid + "] fail to call api. db null");
            return;
        }

        try {
            // Any exception while reading the extra is treated as a permanent failure: the card is
            // hidden and the URL removed, with no retry.
            apiUrl = db.getCardExtra(mid).getString("url");
        } catch (Exception e) {
            Logger.error(logTag, "[" + mid + "] fail to request api. invalid url");
            DisplayCard.changeToGone(context, mid);
            db.removeCardExtra(mid, "url");
            return;
        } finally {
            // The database is closed in finally, after the catch block's removeCardExtra has used
            // it.
            db.close();
        }

        // The request runs outside the database block, so the connection is already closed while
        // the network call runs.
        result = TaskRunner.execute(context, new FixedRequest(apiUrl), 60);
        if (result.success) {
            Logger.debug(logTag, "[" + mid + "] API call Success");
            clearApiRecord(context, mid);
        } else {
            handleApiFailure(context, mid, result.code);
        }
    }
}
