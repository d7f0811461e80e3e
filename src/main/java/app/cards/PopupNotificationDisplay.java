/*
 * Shows a card as a popup by starting PpmtPopupActivity with the card bundle attached. handle
 * checks the bundle and template type, and postpones the popup through scheduleRetry while the
 * screen is interactive and the card is not allowed to disturb. It then asks isValid to clear any
 * popup recorded in the static currentDisplayId, and starts the activity through a one-shot
 * PendingIntent. Failures are reported through CardDisplayInfo.sendDisplayFailed with a
 * FeedbackType.
 */
package app.cards;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.PpmtPopupActivity;
import com.samsung.android.sdk.ppmt.schedule.MidEvent;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import app.prefs.CardDatabase;

import app.util2.DeviceInfo2;
import app.util2.Logger;

import feedback.FeedbackType;

public class PopupNotificationDisplay extends CardHandler{

    public final static String TAG = "d";
    /**
     * Shared by every instance, and -1 means no popup is recorded. In this class only
     * setCurrentDisplayId writes it, and handle and isValid compare against it.
     */
    public static int currentDisplayId = -1;

    /**
     * The stored count is read and incremented before the limit check. If the count reads 0 at the
     * first delay, delays one to five each schedule a retry, and the sixth (read value 5) reports
     * BUSY instead. Nothing happens when the database instance is null.
     */
    private void scheduleRetry(Context context, CardDisplayInfo info) {
        CardDatabase db = CardDatabase.getInstance(context);

        if(db != null) {
            int retry = db.getRetryCount(info.getMid());
            db.setCardRetryCount(info.getMid(), retry+1);
            db.close();

            if(retry < 5) {
                // Rebuilds a display event with the same mid, target id and first-display flag, so
                // the retried event asks to display the same card.
                MidEvent e = new MidEvent.MidEventBuilder()
                        .setType(ScheduleEvent.CardEventType.CARD_BASIC)
                        .setMid(info.getMid())
                        .putString("extra_action", "display")
                        .putString("mid", info.getMid())
                        .putString("targetid", info.getTargetId())
                        .putBoolean("is_first_display", info.isFirstDisplay())
                        .build();

                // retry in 30 min
                ScheduleEvent.getScheduler().schedule(context, e, System.currentTimeMillis()+1800000L);
            }else{
                Logger.error(TAG, "[" + info.getMid() + "] fail to display. currently busy");
                info.sendDisplayFailed(context, FeedbackType.BUSY, null);
            }
        }
    }

    /**
     * Accepts only template types 1 to 4 inclusive. The -1 default used when template_type is
     * missing fails this check.
     */
    private boolean isValidTemplateType(int templateType) {
        if(templateType < 1 || templateType > 4){
            return false;
        }else{
            return true;
        }
    }

    public static int getCurrentDisplayId() {
        return currentDisplayId;
    }

    public static void setCurrentDisplayId(int displayId) {
        currentDisplayId = displayId;
    }

    @Override
    public void handle(Context context, Bundle data, CardDisplayInfo info) {
        if(context==null || info==null){
            return;
        }

        if(data == null){
            Logger.error(TAG, "fail to display. data null");
            info.sendDisplayFailed(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        String mid = data.getString("mid");
        int templateType = data.getInt("template_type", -1);
        if(!isValidTemplateType(templateType)){
            Logger.error(TAG, "["+mid+"] not supported type. type:" + templateType);
            info.sendDisplayFailed(context, FeedbackType.UNSUPPORTED_CARD_TYPE, null);
            return;
        }

        // A card without the disturb flag is not shown while the screen is interactive and is
        // pushed back 30 minutes instead. A missing disturb key reads as false, so such cards are
        // delayed too.
        if(!data.getBoolean("disturb") && DeviceInfo2.isScreenInteractive(context)) {
            Logger.debug(TAG, "[" + mid + "] delay display alarm not to disturb");
            scheduleRetry(context, info);
            return;
        }

        // Passing currentDisplayId itself makes isValid take its clear branch, so a recorded popup
        // gets a clear request before the new one is launched.
        if(currentDisplayId != -1){
            isValid(context, currentDisplayId);
        }

        // NO_HISTORY keeps the popup off the back stack once it is left. CLEAR_TOP closes
        // activities above an existing instance in the task.
        Intent intent = new Intent(context.getApplicationContext(), PpmtPopupActivity.class);
        int flag = Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flag);
        intent.putExtra("extra_popup", data);
        intent.putExtra("extra_is_first_display", info.isFirstDisplay());
        intent.putExtra("extra_ttlto", info.getTtl());
        int pFlag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        // The request code is always 0, and FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, pFlag);
        try {
            pendingIntent.send();
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to display. " + e.toString());
            info.sendDisplayFailed(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
        }
    }

    @Override
    public boolean isValid(Context context, int displayId) {
        // A different id means there is nothing to clear and counts as valid. A matching id sends
        // an extra_clear intent to the same activity with the same flags, and returns false only
        // if sending it throws.
        if(currentDisplayId != displayId){
            return true;
        }else{
            Intent intent = new Intent(context.getApplicationContext(), PpmtPopupActivity.class);
            int flag = Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            intent.setFlags(flag);
            intent.putExtra("extra_clear", true);
            int pFlag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, pFlag);
            try{
                pendingIntent.send();
            }catch (Exception e){
                Logger.error(TAG, "fail to clear:" + displayId + ". " + e.toString());
                return false;
            }
            return true;
        }
    }
}
