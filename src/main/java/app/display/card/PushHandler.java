/*
 * Handles an incoming push from start to finish and maintains the stored cards. handlePushMessage
 * first checks that the SDK identifiers are set and parses the envelope. processPush then inserts
 * the card into CardDatabase, records a DELIVER feedback and schedules the card's next check,
 * turning each failure type into a failed state with a matching feedback reason. After each push
 * that passes the identifier check, expired cards and resource folders without a database row are
 * cleaned up. Other entry points delete all cards, redisplay shown cards on update, and re-queue
 * cards left in incomplete states.
 */
package app.display.card;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.schedule.MidEvent;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import app.error.CardDatabaseException;
import app.error.CardInsertException;
import app.error.InvalidCardDataException;
import app.error.InvalidParamException;
import app.error.UnsupportedCardException;
import feedback.FeedbackSender;
import feedback.FeedbackType;
import app.prefs.AppPrefs;
import app.prefs.CardDatabase;
import app.util2.FileUtils;
import app.util2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

public class PushHandler
{
    protected static final String TAG = "f";

    // 수신 후 1주일 지나면 만료
    private static final long RESERVED_EXPIRATION_TIME = 604800000;  // 7 * 24 * 60 * 60 * 1000

    // 피드백 전송을 위해 삭제를 미루는 여유 시간 (1일)
    private static final long REMOVE_TIME_EXTRA = 24 * 60 * 60 * 1000;

    /**
     * Each mid goes through deleteCardData, which also removes its resource folder and cancels its
     * scheduled events.
     */
    public static void clearAll(Context ctx)
    {
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            return;
        }

        ArrayList<String> midList = dbHandler.getAllCardIds();

        for (String mid : midList) {
            deleteCardData(ctx, mid);
        }

        dbHandler.close();
    }

    /**
     * mid에 해당하는 모든 정보 삭제 <br>
     */
    private static boolean deleteCardData(Context ctx, String mid)
    {
        // Returns true even when no card with this mid exists. It returns false only for bad
        // arguments, an unavailable database, or a failure while handling a displayed card, and in
        // that case the files and the row are kept.
        if (ctx == null || mid == null) {
            Logger.error(TAG,"[" + mid + "] fail to clear all : invalid params");
            return false;
        }

        // CardDatabase dbhandler
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG,"[" + mid + "] fail to clear all : db open fail");
            return false;
        }

        // Display Card
        if (dbHandler.isCardExists(mid)) {
            // For a displayed card, the type handler gets its stored display id first, and only
            // when the handler exists and the id is positive. Failing to load the card aborts the
            // whole deletion.
            if (CardStatus.DISPLAYED.equals(dbHandler.getCardState(mid))) { // displayed.. remove displayed card
                try {
                    DisplayCard card = DisplayCard.loadCard(ctx, mid);
                    app.cards.CardHandler handler = app.cards.CardHandler.forType(card.getDisplayId());
                    int notiId = dbHandler.getDisplayId(mid);
                    if (handler != null && notiId > 0) {
                        handler.isValid(ctx, notiId); // display id 가 유효하면 remove
                    }
                } catch (Exception e) {
                    Logger.error(TAG,"[" + mid + "] fail to clear all : " + e.getClass().getSimpleName());
                    dbHandler.close();
                    return false;
                }
            }

            // The resource folder is removed before the database row, and then the basic, dismiss
            // and feedback events for this mid are cancelled.
            FileUtils.deleteRecursively(FilePaths.getBaseDir(ctx, mid));
            dbHandler.deleteCard(mid);

            //  alarm event 등록 해제
            ScheduleEvent.getScheduler().cancel(ctx, new MidEvent.MidEventBuilder().setMid(mid).setType(ScheduleEvent.CardEventType.CARD_BASIC).build());
            ScheduleEvent.getScheduler().cancel(ctx, new MidEvent.MidEventBuilder().setMid(mid).setType(ScheduleEvent.CardEventType.CARD_DISMISS).build());
            ScheduleEvent.getScheduler().cancel(ctx, new MidEvent.MidEventBuilder().setMid(mid).setType(ScheduleEvent.CardEventType.FEEDBACK).build());

            Logger.debug(TAG,"[" + mid + "] successfully delete all related data");
        }
        dbHandler.close();
        return true;
    }

    /**
     * 사용되지 않는 resource 삭제<br>
     * data/data/(package)/files/ppmt//(mid)
     */
    private static void deleteUnusedResources(Context ctx)
    {
        if (ctx == null) {
            return;
        }

        // Each entry under files/ppmt is named after a mid.
        String sdPath = ctx.getApplicationContext().getFilesDir().getPath();
        File sdFile = new File(sdPath + "/ppmt");
        if (!sdFile.exists()) {
            return;
        }

        // get files in the directory
        File[] contentDirs = sdFile.listFiles();
        // An entry whose name has no database row is deleted recursively, whether it is a file or
        // a directory. The method returns quietly when the folder is missing, cannot be listed, or
        // the database cannot be opened.
        if (contentDirs != null) {
            CardDatabase dbHandler = CardDatabase.getInstance(ctx);
            if (dbHandler == null) {
                return;
            }

            for (File f : contentDirs) {
                if (!dbHandler.isCardExists(f.getName())) { // if directory is not valid
                    Logger.debug(TAG, "delete unused resource[" + f.getPath() + "]");
                    FileUtils.deleteRecursively(sdPath + "/ppmt/" + f.getName());
                }
            }

            dbHandler.close();
        }
    }

    /**
     * 푸시 메시지 처리
     */
    public static void handlePushMessage(Context ctx, String appdata, String ptype)
    {
        Logger.debug(TAG,appdata);
        if (ctx == null) {
            Logger.error(TAG,"Error at handle push msg. ctx null");
            return;
        }

        // SDK init 되었는지 조회
        AppPrefs pref = AppPrefs.getInstance(ctx);
        // All three stored identifiers must be non-empty. Otherwise the push is dropped, and no
        // cleanup runs because this return comes before the try block.
        if (TextUtils.isEmpty(pref.getAid()) || TextUtils.isEmpty(pref.getPid()) || TextUtils.isEmpty(pref.getPtype())) {
            Logger.warn(TAG,"not init sdk");
            return;
        }

        // handle push msg
        try {
            // parse appdata
            PushData parsedData = CardHandler.parseAppData(appdata);
            // A null PushData from a bad envelope skips processing, but the finally block still
            // runs the expiry and unused-resource cleanup.
            if (parsedData != null) {
                processPush(ctx, parsedData.getMid(), parsedData.getType(), parsedData.getUserData(), parsedData.getTargetId(), ptype);
            }
        } finally {
            // delete overdated cards & unused resources
            deleteOverdatedCards(ctx);
            deleteUnusedResources(ctx);
        }
    }

    private static void processPush(Context ctx, String mid, String cardType, String userData, String targetId, String ptype) {
        FeedbackType failReason = null;
        String failMsg = null;

        // Test cards get a target id of "test" plus the current millis, so repeated test pushes
        // with the same mid carry distinct target ids.
        if (DisplayCard.isTestCardType(mid, cardType)) {
            targetId = "test" + System.currentTimeMillis();
        }

        try {
            // INSERT CARD TO DATABASE
            int id = insertCard(ctx, mid, cardType, userData, targetId);

            // A negative id from the database insert ends handling with only a log entry; no
            // failed state is recorded.
            if (id < 0) {
                Logger.error(TAG,"[" + mid + "] Error at insert card. id:" + id);
                return;
            }

            // 전달받은 푸시 플랫폼과 등록되어 있는 푸시 플랫폼 비교
            AppPrefs pref = AppPrefs.getInstance(ctx);
            // The card row exists by now, so a platform mismatch marks it failed with
            // WRONG_PUSH_PLATFORM instead of leaving it pending. A null stored platform skips this
            // check.
            if (pref.getPtype() != null && !pref.getPtype().equals(ptype)) {
                Logger.warn(TAG,"[" + mid + "] push platform changed. push ignored.");
                DisplayCard.changeToFailed(ctx, mid, targetId, FeedbackType.WRONG_PUSH_PLATFORM, null);
                return;
            }

            // 에러 없이 푸시메시지 insert 됨.
            FeedbackSender.addFeedback(ctx, mid, targetId, FeedbackType.DELIVER, null);

            // schedule check 등록
            DisplayCard card = DisplayCard.loadCard(ctx, mid);
            card.scheduleNextCheck(ctx);
            return;

        } catch (CardInsertException e) {
            // This exception means no new row was added (bad mid, no database, a failed delete, or
            // a duplicate mid), so nothing is marked failed.
            Logger.error(TAG,"[" + mid + "] fail to handle push");
            return;
        } catch (CardDatabaseException e) {
            Logger.error(TAG,"[" + mid + "] fail to handle push. db error");
            failReason = FeedbackType.CLIENT_INTERNAL_ERROR;
            failMsg = "dberror";
        } catch (InvalidParamException e) {
            Logger.error(TAG,"[" + mid + "] fail to handle push. internal error");
            failReason = FeedbackType.CLIENT_INTERNAL_ERROR;
        } catch (UnsupportedCardException e) {
            Logger.error(TAG,"[" + mid + "] fail to handle push. not supported type");
            failReason = FeedbackType.UNSUPPORTED_CARD_TYPE;
        } catch (InvalidCardDataException e) {
            Logger.error(TAG,"[" + mid + "] fail to handle push. invalid card data");
            failReason = FeedbackType.WRONG_META_DATA;
        }

        // Reached from each of the other caught exceptions; failMsg is set only for database
        // errors. The InvalidCardDataException case includes the empty row that insertCard
        // registers for invalid data, so that mid is recorded as failed.
        DisplayCard.changeToFailed(ctx, mid, targetId, failReason, failMsg);
    }

    /**
     * 업데이트 이벤트 처리
     */
    public static void handleUpdateEvent(Context ctx)
    {
        // Reloads each displayed card and calls display2 with false. A failure for one card is
        // logged and the loop goes on to the next.
        Logger.debug(TAG,"handle update event");
        if (ctx == null) {
            Logger.error(TAG,"fail to handle update event. ctx null");
            return;
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG,"fail to handle update event. dbhandler null");
            return;
        }

        ArrayList<String> displayed = dbHandler.getCardIdsByState(CardStatus.DISPLAYED);
        if (displayed != null) {
            for (String mid : displayed) {
                try {
                    DisplayCard card = DisplayCard.loadCard(ctx, mid);
                    card.display2(ctx, false);

                } catch (Exception e) {
                    Logger.error(TAG, "[" + mid + "] fail to handle update event. " + e.getClass().getSimpleName());
                }
            }
        }

        dbHandler.close();

    }

    /**
     * Event and test cards replace any earlier card with the same mid by deleting it first; other
     * types keep the first card and reject later duplicates. Invalid type, userdata or target id
     * still registers the mid with null fields before throwing. The finally block closes the
     * database on every path after it opens.
     */
    private static int insertCard(Context ctx, String mid, String cardType, String userData, String targetId) throws CardInsertException, InvalidCardDataException
    {
        if (ctx == null) {
            Logger.error(TAG,"[" + mid + "] fail to insert db. ctx null.");
            throw new CardInsertException();
        }

        // check mid
        if (!isValidMid(mid)) {
            Logger.error(TAG,"fail to insert db. invalid mid");
            throw new CardInsertException();
        }

        // CardDatabase dbhandler
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG,"[" + mid + "] fail to insert db. db null.");
            throw new CardInsertException();
        }

        try {
            // event/test 카드는 같은 mid 의 기존 데이터 삭제
            if ("event".equals(cardType) || DisplayCard.isTestCardType(mid, cardType)) {
                if (!deleteCardData(ctx, mid)) {
                    Logger.error(TAG,"[" + mid + "] fail to insert db. cannot delete previous card");
                    throw new CardInsertException();
                }
            }

            // 이미 같은 mid 가 등록되어 있는 경우 -> 아무것도 하지 않음
            if (dbHandler.isCardExists(mid)) {
                Logger.warn(TAG,"[" + mid + "] already have the same card");
                throw new CardInsertException();
            }

            // type, userData, targetId 검사
            if (!isValidCardData(cardType, userData, targetId)) {
                dbHandler.addCard(mid, null, null, null); // 빈 데이터로 등록만 수행
                throw new InvalidCardDataException();
            }

            return dbHandler.addCard(mid, userData, cardType, targetId);
        } finally {
            dbHandler.close();
        }
    }

    /**
     * 만료된 카드 삭제 <br>
     * 수신 시각(또는 ttl 시작 시각)으로부터 1주일 지나면 삭제
     */
    private static void deleteOverdatedCards(Context ctx)
    {
        // CardDatabase dbhandler
        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        // Cards still waiting on display or feedback are not deleted at once. Displayed cards are
        // dismissed and incomplete ones are marked failed with CONSUME_FAIL, and both then get
        // their received time rewound; any other state is deleted immediately.
        if (dbHandler == null) {
            return;
        }

        ArrayList<String> midList = dbHandler.getAllCardIds();
        // The loop condition tolerates a null list, and an error reading one card's received time
        // skips only that card.
        for (int i=0; midList != null && i < midList.size(); i++) {
            String mid = midList.get(i);
            try {
                if (!isCardOverdated(ctx, mid, dbHandler)) {
                    continue;
                }
            } catch (InvalidParamException e) {
                Logger.error(TAG,"[" + mid + "] fail to delete overdated cards:" + e.getMessage());
                continue;
            }

            CardStatus state = dbHandler.getCardState(mid);

            // After the dismiss or failed mark, the rewind sets the received time to now minus 6
            // days (7 days minus the 1-day extra). isCardOverdated adds 7 days back, so the card
            // is next treated as expired one day from now, unless its ttl start is later.
            if (CardStatus.DISPLAYED.equals(state)) {
                DisplayCard card = null;
                try {
                    card = DisplayCard.loadCard(ctx, mid);
                } catch (Exception e) {
                    // A displayed card that cannot be loaded is neither dismissed nor rewound, so
                    // it is tried again on the next pass.
                    continue;
                }

                Logger.debug(TAG, "[" + mid + "] overdated but delete later to send feedback");
                card.dismissDisplayed(ctx);
            } else if (CardStatus.INCOMP_CANCEL_API.equals(state)
                    || CardStatus.INCOMP_RESOURCE.equals(state)
                    || CardStatus.INCOMP_DISPLAY.equals(state)
                    ){
                Logger.debug(TAG, "[" + mid + "] overdated but delete later to send feedback");
                DisplayCard.changeToFailed(ctx, mid, dbHandler.getTargetId(mid), FeedbackType.CONSUME_FAIL, null);
            } else {
                deleteCardData(ctx, mid);
                continue;
            }

            // 여유 시간 뒤 다시 만료되도록 수신 시간 갱신
            dbHandler.setCardReceivedTime(mid, System.currentTimeMillis() - RESERVED_EXPIRATION_TIME + REMOVE_TIME_EXTRA);
        }

        dbHandler.close();
    }

    /**
     * Expiry is 7 days after the later of the stored received time and the card's ttl start.
     * Example: received at R, with an adjusted ttl start of R plus 2 days, gives expiry at R plus
     * 9 days. Invalid arguments or a negative stored time throw InvalidParamException, which the
     * caller logs before skipping the card.
     */
    private static boolean isCardOverdated(Context ctx, String mid, CardDatabase dbHandler) throws InvalidParamException {
        if (ctx == null || mid == null || dbHandler == null) {
            Logger.error(TAG,"[" + mid + "] isCardOverDated. invalid params");
            throw new InvalidParamException();
        }

        long receivedTime = dbHandler.getReceivedTime(mid);
        if (receivedTime < 0) {
            Logger.error(TAG,"[" + mid + "] isCardOverDated. fail to get received time");
            throw new InvalidParamException();
        }

        // The ttl start is reduced by the default time zone's current offset before the
        // comparison. If the card cannot be reparsed, the exception is swallowed and the received
        // time alone is used.
        try {
            long expiredTime = CardHandler.parseCardData(ctx, mid, dbHandler.getMsgType(mid), dbHandler.getUserData(mid), dbHandler.getDisplayId(mid), dbHandler.getTargetId(mid)).getTtlFrom();
            expiredTime = expiredTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());

            if (receivedTime < expiredTime) {
                receivedTime = expiredTime;
            }
        } catch (Exception ignore) {
        }

        receivedTime += RESERVED_EXPIRATION_TIME;

        if (System.currentTimeMillis() < receivedTime) {
            return false;
        }
        return true;
    }

    /**
     * Card ID isValid
     * @return true if mid is valid
     */
    private static boolean isValidMid(String mid) {
        // getBytes counts bytes in the platform default charset, so 32 is a byte limit, not a
        // character limit.
        if (TextUtils.isEmpty(mid) || mid.getBytes().length > 32) {
            return false;
        }
        // mid is used as a single directory name under the resource folder
        if (mid.indexOf('/') >= 0 || mid.indexOf('\\') >= 0 || mid.indexOf('\0') >= 0
                || ".".equals(mid) || "..".equals(mid)) {
            return false;
        }
        return true;
    }

    /**
     * The limits are bytes in the default charset: up to 20 for the type and 10240 for the
     * userdata. Only event cards need a non-empty target id, at most 32 bytes long.
     */
    private static boolean isValidCardData(String cardType, String rawUserData, String targetId) {
        if (TextUtils.isEmpty(cardType) || cardType.getBytes().length > 20) {
            return false;
        }

        if (TextUtils.isEmpty(rawUserData) || rawUserData.getBytes().length > 10240) {
            return false;
        }

        if ("event".equals(cardType)) {
            if (TextUtils.isEmpty(targetId)) {
                return false;
            }

            if (targetId.getBytes().length > 32) {
                return false;
            }
        }
        return true;
    }

    /**
     * Re-queues work by state. Pending cancel-API cards get their next check scheduled, pending
     * resource cards get an immediate download_resource event, pending display cards get their
     * display scheduled, and INCOMP_API cards get an immediate API_CALL event. Displayed cards are
     * redisplayed only when isBootUpdate or isBnrServiceCalled is set, and isBnrServiceCalled also
     * refreshes the expected display time of incomplete cards first.
     */
    public static void requestIncompleteEvents(Context ctx, boolean isBnrServiceCalled, boolean isBootUpdate)
    {
        if (ctx == null) {
            Logger.error(TAG,"fail to request incomplete events. ctx null");
            return;
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG,"fail to request incomplete events. dbHandler null.");
            return;
        }

        ArrayList<String> list = dbHandler.getAllCardIds();
        if (list != null) {
            for (String mid : list) {
                CardStatus state = dbHandler.getCardState(mid);
                String tId = dbHandler.getTargetId(mid);

                if (CardStatus.INCOMP_CANCEL_API.equals(state) || CardStatus.INCOMP_RESOURCE.equals(state) || CardStatus.INCOMP_DISPLAY.equals(state)) {
                    try {
                        DisplayCard card = DisplayCard.loadCard(ctx, mid);

                        // update expected display time for incomplete event
                        if (isBnrServiceCalled) {
                            card.updateExpectedDisplayTime(ctx);
                        }

                        if (CardStatus.INCOMP_CANCEL_API.equals(state)) {
                            card.scheduleNextCheck(ctx);
                        } else if (CardStatus.INCOMP_RESOURCE.equals(state)) {
                            // set alarm next download
                            MidEvent event = new MidEvent.MidEventBuilder().setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(mid)
                                    .putString("extra_action", "download_resource")
                                    .putString("mid", mid)
                                    .putString("targetid", tId)
                                    .build();
                            ScheduleEvent.getScheduler().runInstant(ctx, event);
                        } else {
                            card.scheduleDisplay(ctx);
                        }
                    } catch (InvalidParamException e) {
                        Logger.error(TAG,"[" + mid + "] fail to request incomplete events. internal error");
                        DisplayCard.changeToFailed(ctx, mid, tId, FeedbackType.CLIENT_INTERNAL_ERROR, null);
                    } catch (CardDatabaseException e) {
                        Logger.error(TAG,"[" + mid + "] fail to request incomplete events. db error");
                        DisplayCard.changeToFailed(ctx, mid, tId, FeedbackType.CLIENT_INTERNAL_ERROR, "dberror");
                    } catch (UnsupportedCardException e) {
                        Logger.error(TAG, "[" + mid + "] fail to request incomplete events. unsupported type");
                        DisplayCard.changeToFailed(ctx, mid, tId, FeedbackType.UNSUPPORTED_CARD_TYPE, null);
                    } catch (InvalidCardDataException e) {
                        Logger.error(TAG, "[" + mid + "] fail to request incomplete events. invalid card data.");
                        DisplayCard.changeToFailed(ctx, mid, tId, FeedbackType.WRONG_META_DATA, null);
                    }

                } else if (CardStatus.INCOMP_API.equals(state)) {

                    // API 호출 다시 예약
                    MidEvent event = new MidEvent.MidEventBuilder()
                            .setType(ScheduleEvent.CardEventType.API_CALL)
                            .setMid(mid)
                            .putString("mid", mid)
                            .build();
                    ScheduleEvent.getScheduler().runInstant(ctx, event);

                } else if (CardStatus.DISPLAYED.equals(state) && (isBootUpdate || isBnrServiceCalled) ) {

                    // 표시 이벤트 다시 예약
                    MidEvent event = new MidEvent.MidEventBuilder()
                            .setType(ScheduleEvent.CardEventType.CARD_BASIC)
                            .setMid(mid)
                            .putString("mid", mid)
                            .putString("targetid", tId)
                            .putBoolean("is_first_display", false)
                            .putString("extra_action", "display")
                            .build();
                    // is_first_display is false because these cards are already in DISPLAYED
                    // state.
                    ScheduleEvent.getScheduler().runInstant(ctx, event);
                }
            }
        }

        dbHandler.close();

    }
}
