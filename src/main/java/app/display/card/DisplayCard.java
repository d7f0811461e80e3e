/*
 * Drives one scheduled card message through its lifecycle: an optional cancel-status check,
 * resource download and unzip, parsing, timed display and dismissal. Each step records the card's
 * state in CardDatabase and reports outcomes through FeedbackSender. Steps are chained by building
 * MidEvents whose "extra_action" is req_cancel_status, download_resource or display, and handing
 * them to ScheduleEvent's scheduler to run now or at a computed time. loadCard rebuilds an
 * instance from stored data and computes and persists expectedDisplayTime from the hour window,
 * the TTL and an optional random delay. Static helpers let a card enter FAILED or GONE only from
 * permitted states, deleting its files when it does.
 */
package app.display.card;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.cards.CardDisplayInfo;
import app.prefs.AppPrefs;
import app.prefs.CardDatabase;
import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.TimeFormat;
import task.TaskResult;
import task.TaskRunner;
import com.samsung.android.sdk.ppmt.schedule.MidEvent;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;
import app.error.CardDatabaseException;
import app.error.InvalidCardDataException;
import app.error.InvalidParamException;
import app.error.LocaleNotMatchedException;
import app.error.UnsupportedCardException;
import feedback.FeedbackSender;
import feedback.FeedbackType;
import request.MarketingStatusRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one card's delivery settings and runs its lifecycle steps; createCard returns the
 * NotificationMessage or PopupMessage subclass, and CardHandler.parseCardData fills the settings
 * through the setters.
 */
public class DisplayCard {
    private static final String TAG = "a";
    /**
     * Divisors applied to the base retry interval for the first, second and any other
     * cancel-status retry; calculateRetryInterval indexes them by position.
     */
    private static final int[] retryDivisors = new int[]{6, 3, 2};
    private String messageId;
    /**
     * Card category such as "passive", "test", "marketing" or "event"; it decides opt-in checks,
     * test handling and whether display is randomized.
     */
    private String cardType;
    private String resourcePath;
    /**
     * Key that getDisplayId returns and CardHandler.forType resolves to a display manager;
     * createCard fills it with the marketing type string "1" or "2".
     */
    private String displayManagerName;
    private String contentsUrl;
    /**
     * Both TTL bounds are stored as received and have the default time zone offset subtracted
     * wherever they are compared with System.currentTimeMillis().
     */
    private long ttlFrom;
    private long ttlTo;
    private int startHour;
    private int endHour;
    private int retryIntervalMinutes;
    private int randomWindowMinutes;
    /**
     * Integer id put into the display bundle and checked by the display manager's isValid; it is a
     * different value from displayManagerName.
     */
    private int displayId;
    private String targetId;
    private long expectedDisplayTime;
    /**
     * Frequency-capping limits; when all four are -1, hasNoFrequencyCapping disables the check.
     */
    private int dayPeriodDays;
    private int dayMaxCount;
    private int hourPeriodHours;
    private int hourMaxCount;
    private int appIcon;
    /**
     * Only consulted for "event" cards; "marketing" cards always need marketing agreement.
     */
    private boolean optInRequired;
    /**
     * Set once the resource has been loaded, so display2 parses at most once per instance.
     */
    private boolean resourceParsed;

    /**
     * The third argument is stored as the display manager key and the fourth as the numeric
     * display id, so the parameter names differ from the fields they fill.
     */
    public DisplayCard(String msgId, String msgType, String displayId, int marketingId, String targetid) {
        this.messageId = msgId;
        this.cardType = msgType;
        this.displayManagerName = displayId;
        this.displayId = marketingId;
        this.targetId = targetid;
    }

    /**
     * Interprets the body of a successful cancel-status request; a null body or unparsable JSON is
     * handled as a failed request and retried.
     */
    private void handleCancelStatus(Context mContext, String statusResult) {
        if (statusResult == null) {
            this.handleCancelApiFailure(mContext, 1015);
            return;
        }
        int status;
        try {
            JSONObject e = new JSONObject(statusResult);
            // A body without a "status" field counts as 200, so the card continues to download.
            status = e.optInt("status", 200);
        } catch (JSONException e) {
            Logger.error(TAG, "fail to get cancel status. " + e.toString());
            this.handleCancelApiFailure(mContext, 1015);
            return;
        }

        switch (status) {
            // Not cancelled: the retry counter is reset before the download step is run
            // immediately, so download retries start counting from zero.
            case 200:
                CardDatabase dbHandler = CardDatabase.getInstance(mContext);
                if (dbHandler != null) {
                    dbHandler.setCardState(this.messageId, CardStatus.INCOMP_RESOURCE);
                    dbHandler.setCardRetryCount(this.messageId, 0);
                    dbHandler.close();
                    MidEvent resourceEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "download_resource").putString("mid", this.messageId).putString("targetid", this.targetId).build();
                    ScheduleEvent.getScheduler().runInstant(mContext, resourceEvent);
                }
                break;

            // Cancelled: the card is parked as CANCELED with no further event scheduled and no
            // feedback sent.
            case 400:
                CardDatabase db = CardDatabase.getInstance(mContext);
                if (db != null) {
                    db.setCardState(this.messageId, CardStatus.CANCELED);
                    db.setCardRetryCount(this.messageId, 0);
                    db.close();
                }
                break;

            // Any other status goes through the same retry path as a transport failure.
            default:
                this.handleCancelApiFailure(mContext, 1015);
        }
    }

    /**
     * Chooses between failing the card and retrying the download one hour later, based on the
     * error code and the stored retry count.
     */
    private void handleDownloadFailure(Context mContext, int errCode) {
        // HTTP client errors fail immediately with the bare code as detail, for example 404 gives
        // "404".
        if (400 <= errCode && errCode < 500) {
            changeToFailed(mContext, this.messageId, targetId, FeedbackType.DOWNLOAD_FAIL, errCode + "");
            return;
        } else if (errCode != 1002) {
            // These codes fail at once with a "C" prefix, for example 1008 gives "C1008"; any
            // other code falls through to counting retries.
            switch (errCode) {
                case 1004:
                case 1008:
                case 1011:
                    changeToFailed(mContext, this.messageId, targetId, FeedbackType.DOWNLOAD_FAIL, "C" + errCode);
                    return;
            }
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler == null) {
                Logger.error(TAG, "[" + this.messageId + "] resource download fail. dbHandler null");
                return;
            }

            try {
                int retryCount = dbHandler.getRetryCount(this.messageId);
                // After five counted retries the card fails with the error code appended, for
                // example 1007 gives "C1009_1007".
                if (retryCount >= 5) {
                    String failDetail = "C1009_" + errCode;
                    changeToFailed(mContext, this.messageId, targetId, FeedbackType.DOWNLOAD_FAIL, failDetail);
                    return;
                }

                // The counter is increased before the retry is scheduled, so a sixth failure
                // reaches the limit above.
                dbHandler.setCardRetryCount(this.messageId, retryCount + 1);
            } finally {
                dbHandler.close();
            }
        }

        // The retry reuses the download_resource action and runs 3,600,000 ms (one hour) from now.
        MidEvent event = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "download_resource").putString("mid", this.messageId).putString("targetid", this.targetId).build();
        ScheduleEvent.getScheduler().schedule(mContext, event, System.currentTimeMillis() + 3600000L);
    }

    /**
     * Runs after a successful download and unzip: marks the card as waiting for display, resets
     * retries, reports DOWNLOADED, then parses and schedules display.
     */
    private void onResourceDownloaded(Context mContext) {
        CardDatabase dbHandler = CardDatabase.getInstance(mContext);
        if (dbHandler == null) {
            Logger.error(TAG, "[" + this.messageId + "] onResourceDownloadSuccess. dbHandler null");
            return;
        }

        // The state is written before parsing; if parsing fails, failWithReason can still move the
        // card from INCOMP_DISPLAY to FAILED because that state is failable.
        dbHandler.setCardState(this.messageId, CardStatus.INCOMP_DISPLAY);
        dbHandler.setCardRetryCount(this.messageId, 0);
        dbHandler.close();
        FeedbackSender.addFeedback(mContext, this.messageId, targetId, FeedbackType.DOWNLOADED, null);
        // Display is scheduled only when parsing succeeds; on failure parseResource has already
        // failed the card.
        if (this.parseResource(mContext)) {
            this.scheduleDisplay(mContext);
        }

    }

    // ttlTo is shifted by the default time zone offset before it is compared
    private boolean isDisplayTimeExpired() {
        // Expired when the shifted ttlTo is not after the current time, or not after the planned
        // display time, so a card scheduled at or past its end never displays.
        return this.ttlTo - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis()) <= System.currentTimeMillis() || this.ttlTo - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis()) <= this.expectedDisplayTime;
    }

    /**
     * Returns true when the displays counted in the day window or the hour window reach their
     * maximum; with no capping configured, or when the database cannot be opened, it returns
     * false.
     */
    private boolean isFrequencyCapped(Context mContext) {
        if (this.hasNoFrequencyCapping()) {
            return false;
        } else {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler != null) {
                long timePeriod;
                capped:
                {
                    try {
                        // The day period is converted to milliseconds, for example 7 days gives 7
                        // * 86,400,000 = 604,800,000 ms.
                        timePeriod = (long) this.dayPeriodDays * 24L * 60L * 60L * 1000L;
                        if (dbHandler.countCardsDisplayedSince(timePeriod) >= this.dayMaxCount) {
                            Logger.warn(TAG, "[" + this.messageId + "] over frequency capping rule(day)");
                            break capped;
                        }

                        // The hour period is checked only if the day rule passed; 2 hours gives
                        // 7,200,000 ms.
                        timePeriod = (long) this.hourPeriodHours * 60L * 60L * 1000L;
                        if (dbHandler.countCardsDisplayedSince(timePeriod) >= this.hourMaxCount) {
                            Logger.warn(TAG, "[" + this.messageId + "] over frequency capping rule(hour)");
                            break capped;
                        }
                    } finally {
                        dbHandler.close();
                    }

                    return false;
                }

                // Reached only through a break out of the labelled block, after the finally has
                // closed the database.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Capping is disabled only when all four values are -1; if just one is -1, the comparisons
     * still run.
     */
    private boolean hasNoFrequencyCapping() {
        return this.dayPeriodDays == -1 && this.dayMaxCount == -1 && this.hourPeriodHours == -1 && this.hourMaxCount == -1;
    }

    /**
     * A card counts as a test card if its id ends in "test" in any case, otherwise if its stored
     * message type is exactly "test".
     */
    public static boolean isTestCardById(Context mContext, String mid) {
        if (mid != null && mid.toLowerCase().endsWith("test")) {
            return true;
        } else if (mContext != null) {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler != null) {
                String msgType = dbHandler.getMsgType(mid);
                dbHandler.close();
                return "test".equals(msgType);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same rule as isTestCardById but uses the type passed in rather than reading the database.
     */
    public static boolean isTestCardType(String mid, String cardType) {
        return "test".equals(cardType) ? true : mid != null && mid.toLowerCase().endsWith("test");
    }

    /**
     * Test cards and "event" cards display at the computed time with no random delay added.
     */
    private boolean shouldRandomizeDisplay() {
        return !this.isTestCard() && !"event".equals(this.cardType);
    }

    /**
     * Loads the card's resource through CardHandler and maps each load failure to a feedback
     * reason that fails the card; returns true only on success.
     */
    private boolean parseResource(Context mContext) {
        try {
            CardHandler.loadResource(mContext, this);
            this.markResourceParsed();
            return true;
        } catch (LocaleNotMatchedException e) {
            Logger.error(TAG, "[" + this.messageId + "] fail to parse resource. locale not matched");
            this.failWithReason(mContext, FeedbackType.LOCALE_NOT_MATCHED, null);
            return false;
        } catch (UnsupportedCardException e) {
            Logger.error(TAG, "[" + this.messageId + "] fail to parse resource. not supported card type");
            this.failWithReason(mContext, FeedbackType.UNSUPPORTED_CARD_TYPE, null);
            return false;
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "[" + this.messageId + "] fail to parse resource. file not found" + e.toString());
            this.failWithReason(mContext, FeedbackType.CONTENTS_FILE_ERROR, null);
            return false;
        } catch (InvalidCardDataException e) {
            Logger.error(TAG, "[" + this.messageId + "] fail to parse resource. invalid card data");
            this.failWithReason(mContext, FeedbackType.CONTENTS_FILE_ERROR, null);
            return false;
        } catch (InvalidParamException e) {
            Logger.error(TAG, "[" + this.messageId + "] fail to parse resource");
            this.failWithReason(mContext, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            return false;
        } catch (IOException e) {
            Logger.error(TAG, "[" + this.messageId + "] fail to parse resource. IOException");
            this.failWithReason(mContext, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            return false;
        }
    }

    /**
     * Writes the given status only when the card is currently GONE; any other current state is
     * logged and left as it is.
     */
    public static void changeToIncompApi(Context mContext, String mid, CardStatus status) {
        if (mContext != null && mid != null && status != null) {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler != null) {
                try {
                    CardStatus currentState = dbHandler.getCardState(mid);
                    if (!CardStatus.GONE.equals(currentState)) {
                        Logger.warn(TAG, "[" + mid + "] Fail to change card to [incomp_api] - Card not gone");
                        return;
                    }

                    dbHandler.setCardState(mid, status);
                } finally {
                    dbHandler.close();
                }
            } else {
                Logger.error(TAG, "[" + mid + "] Fail to change card to [incomp_api] - dbHandler is null");
            }
        }

    }

    /**
     * Moves a card to FAILED, deletes its files and queues feedback with the reason and detail;
     * unknown cards are ignored and states outside isFailableState are only logged.
     */
    public static void changeToFailed(Context mContext, String mid, String targetId, FeedbackType failReason, String failDetail) {
        if (mContext != null && mid != null && failReason != null) {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler == null) {
                Logger.error(TAG, "[" + mid + "] fail to change card to [fail] - db null");
            } else {
                try {
                    if (!dbHandler.isCardExists(mid)) {
                        return;
                    }

                    CardStatus currentState = dbHandler.getCardState(mid);
                    // Final or already-shown states such as DISPLAYED, GONE, FAILED, CANCELED and
                    // INCOMP_API are never overwritten with FAILED.
                    if (isFailableState(currentState)) {
                        dbHandler.setCardState(mid, CardStatus.FAILED);
                        FileUtils.deleteRecursively(FilePaths.getBaseDir(mContext, mid));
                        FeedbackSender.addFeedback(mContext, mid, targetId, failReason, failDetail);
                        return;
                    }

                    Logger.warn(TAG, "[" + mid + "] Fail to change card to [fail] - current state : " + (currentState != null ? currentState.name() : ""));
                } finally {
                    dbHandler.close();
                }

            }
        }
    }

    /**
     * Pushes targetDate later by a random amount bounded by the random window, by the distance to
     * the given hour and by 30 minutes before ttlToMillis; updateExpectedDisplayTime passes
     * endHour as that hour.
     */
    private void applyRandomDelay(Calendar targetDate, int startHour, long ttlToMillis, int randomWindowMin) {
        long remainingToExpiry = ttlToMillis - targetDate.getTimeInMillis();
        // With 30 minutes or less before the end, no delay is added so the display stays inside
        // the TTL.
        if (remainingToExpiry > 1800000L) {
            // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; from 22:30 toward
            // hour 20 this gives -2 h - 30 min = -9,000,000 ms.
            long distanceToStartHour = (long) (startHour - targetDate.get(11)) * 3600000L - targetDate.get(12) * 60000L - targetDate.get(13) * 1000L;
            // A negative distance means the hour has passed today, so a day is added: -9,000,000 +
            // 86,400,000 = 77,400,000 ms.
            if (distanceToStartHour < 0L) {
                distanceToStartHour += 86400000L;
            }

            long test = (long) randomWindowMin * 60L * 1000L;
            long maxAllowed = remainingToExpiry - 1800000L;
            // The upper bound is the smallest of the three limits; for 10:00 with hour 20, a
            // 120-minute window and 5 hours to expiry it is min(7,200,000, 36,000,000, 16,200,000)
            // = 7,200,000 ms.
            long delay = test > distanceToStartHour ? distanceToStartHour : test;
            delay = delay > maxAllowed ? maxAllowed : delay;
            // The actual delay is drawn between zero and that bound.
            delay = TimeFormat.randomBetween(0L, delay);
            targetDate.setTimeInMillis(targetDate.getTimeInMillis() + delay);
            Logger.debug(TAG, "[" + this.messageId + "] random display(s):" + delay / 1000L);
        } else {
            Logger.debug(TAG, "[" + this.messageId + "] do not random display. less than 30 min left until ttlTo");
        }

    }

    /**
     * Moves a displayed card, or one in INCOMP_API, to GONE and deletes its files; a card already
     * GONE is left alone.
     */
    public static void changeToGone(Context mContext, String mid) {
        if (mContext != null && mid != null) {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler != null) {
                try {
                    CardStatus currentState = dbHandler.getCardState(mid);
                    if (CardStatus.GONE.equals(currentState)) {
                        Logger.debug(TAG, "[" + mid + "] card status is already [gone]");
                        return;
                    }

                    if (!CardStatus.DISPLAYED.equals(currentState) && !CardStatus.INCOMP_API.equals(currentState)) {
                        Logger.warn(TAG, "[" + mid + "] Fail to change card to [gone] - Card not displayed/incomp_api");
                        return;
                    }

                    dbHandler.setCardState(mid, CardStatus.GONE);
                    FileUtils.deleteRecursively(FilePaths.getBaseDir(mContext, mid));
                } finally {
                    dbHandler.close();
                }
            } else {
                Logger.error(TAG, "[" + mid + "] Fail to change card to [gone] - dbHandler is null");
            }
        }

    }

    /**
     * A null state is not failable, so a card whose state cannot be read is never marked FAILED.
     */
    private static boolean isFailableState(CardStatus currentState) {
        return currentState != null && !CardStatus.DISPLAYED.equals(currentState) && !CardStatus.GONE.equals(currentState) && !CardStatus.FAILED.equals(currentState) && !CardStatus.CANCELED.equals(currentState) && !CardStatus.INCOMP_API.equals(currentState);
    }

    /**
     * Checks marketing agreement for "marketing" cards, and for "event" cards that require opt-in;
     * a refusal or a missing database fails the card and returns false.
     */
    private boolean checkOptIn(Context mContext) {
        // Because && binds tighter than ||, optInRequired only matters for "event" cards.
        if ("marketing".equals(this.getCardType()) || "event".equals(this.getCardType()) && this.isOptInRequired()) {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler != null) {
                boolean marketingAgree = dbHandler.getMarketingAgree();
                if (!marketingAgree) {
                    Logger.warn(TAG, "[" + this.messageId + "] fail to display. currently opt out.");
                    this.failWithReason(mContext, FeedbackType.DISAGREE, null);
                }

                dbHandler.close();
                return marketingAgree;
            } else {
                Logger.error(TAG, "[" + this.messageId + "] fail to check optin. dbhandler null");
                this.failWithReason(mContext, FeedbackType.CLIENT_INTERNAL_ERROR, "dberror");
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Reads the application icon resource id from the package's ApplicationInfo; throws if the
     * package is not found.
     */
    private static int getAppIconResId(Context mContext) throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0).icon;
    }

    // Interval shrinks with the retry count and is clamped to 5 minutes .. 1 hour
    private long calculateRetryInterval(int retryCount) {
        // With a 60-minute base, retries 1, 2 and 3 give 10, 20 and 30 minutes; with a 10-minute
        // base, retry 1 gives 100,000 ms and is raised to 300,000.
        long interval = this.retryIntervalMinutes * 60000L;
        // A retry count of 0, possible after error 1002, uses the default divisor 2.
        switch (retryCount) {
            case 1:
                interval /= (long) retryDivisors[0];
                break;
            case 2:
                interval /= (long) retryDivisors[1];
                break;
            default:
                interval /= (long) retryDivisors[2];
        }

        if (interval < 300000L) {
            interval = 300000L;
        }

        if (interval > 3600000L) {
            interval = 3600000L;
        }

        return interval;
    }

    /**
     * Rebuilds a card from its stored type, user data, display id and target id, attaches the app
     * icon and restores or computes the expected display time; bad arguments or a missing package
     * raise InvalidParamException.
     */
    public static DisplayCard loadCard(Context mContext, String mid) throws CardDatabaseException, InvalidParamException, UnsupportedCardException, InvalidCardDataException {
        if (mContext != null && !TextUtils.isEmpty(mid)) {
            CardDatabase dbHandler = CardDatabase.getInstance(mContext);
            if (dbHandler == null) {
                Logger.error(TAG, "[" + mid + "] fail to get card. db open fail");
                throw new CardDatabaseException();
            } else {
                try {
                    String msgType = dbHandler.getMsgType(mid);
                    String userData = dbHandler.getUserData(mid);
                    int displayId = dbHandler.getDisplayId(mid);
                    String targetId = dbHandler.getTargetId(mid);
                    DisplayCard card = CardHandler.parseCardData(mContext, mid, msgType, userData, displayId, targetId);
                    card.setAppIcon(getAppIconResId(mContext));
                    long expectedDisplayTime = dbHandler.getExpectedDisplayTime(mid);
                    card.setExpectedDisplayTime(expectedDisplayTime);
                    // A stored time of zero or less means none was computed, so it is calculated
                    // and written back now.
                    if (card.getExpectedDisplayTime() <= 0L) {
                        card.updateExpectedDisplayTime(mContext);
                    }

                    return card;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(TAG, "[" + mid + "] fail to get application icon");
                    throw new InvalidParamException();
                } finally {
                    dbHandler.close();
                }
            }
        } else {
            Logger.error(TAG, "[" + mid + "] fail to get card. invalid params");
            throw new InvalidParamException();
        }
    }

    /**
     * Picks the subclass from the marketing type, "1" for notification and "2" for popup; any
     * other value is rejected as unsupported.
     */
    public static DisplayCard createCard(String mid, String msgType, String marketingType, int displayId, String targetId) throws UnsupportedCardException {
        if ("1".equals(marketingType)) {
            return new NotificationMessage(mid, msgType, marketingType, displayId, targetId);
        } else if ("2".equals(marketingType)) {
            return new PopupMessage(mid, msgType, marketingType, displayId, targetId);
        } else {
            Logger.error(TAG, "[" + mid + "] invalid marketingtype");
            throw new UnsupportedCardException();
        }
    }

    /**
     * Counts a failed cancel-status attempt and either retries later or, after too many failures,
     * gives up on the check and downloads the resource anyway.
     */
    private void handleCancelApiFailure(Context mContext, int apiError) {
        CardDatabase dbHandler = CardDatabase.getInstance(mContext);
        if (dbHandler == null) {
            Logger.error(TAG, "[" + this.messageId + "] handleCancelApiFail. dbHandler null");
        } else {
            try {
                int retryCount = dbHandler.getRetryCount(this.messageId);
                MidEvent resourceEvent;
                // Error 1002 does not increase the retry count, so it can retry without moving
                // toward the limit.
                if (apiError != 1002) {
                    retryCount++;
                    dbHandler.setCardRetryCount(this.messageId, retryCount);
                }

                // The fourth counted failure exceeds 3, so the card moves on to the download with
                // OVERCANCELRETRY feedback instead of being failed.
                if (retryCount > 3) {
                    dbHandler.setCardState(this.messageId, CardStatus.INCOMP_RESOURCE);
                    dbHandler.setCardRetryCount(this.messageId, 0);
                    FeedbackSender.addFeedback(mContext, this.messageId, targetId, FeedbackType.OVERCANCELRETRY, null);
                    resourceEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "download_resource").putString("mid", this.messageId).putString("targetid", this.targetId).build();
                    ScheduleEvent.getScheduler().runInstant(mContext, resourceEvent);
                } else {
                    // The next check is delayed by the shrinking, clamped interval from
                    // calculateRetryInterval.
                    long retryInterval = this.calculateRetryInterval(retryCount);
                    long nextRetryTime = System.currentTimeMillis() + retryInterval;
                    resourceEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "req_cancel_status").putString("mid", this.messageId).putString("targetid", this.targetId).build();
                    ScheduleEvent.getScheduler().schedule(mContext, resourceEvent, nextRetryTime);
                }
            } finally {
                dbHandler.close();
            }

        }
    }

    public boolean isOptInRequired() {
        return this.optInRequired;
    }

    public boolean isResourceParsed() {
        return this.resourceParsed;
    }

    public boolean isKnownCardType() {
        return "passive".equals(this.cardType) || "test".equals(this.cardType) || "marketing".equals(this.cardType) || "event".equals(this.cardType);
    }

    public boolean isTestCard() {
        return isTestCardType(this.messageId, this.cardType);
    }

    /**
     * A retry interval of -1 turns off the cancel-status check; test cards never check.
     */
    public boolean shouldRequestCancelStatus() {
        return !this.isTestCard() && this.retryIntervalMinutes != -1;
    }

    /**
     * Fails expired cards; otherwise sends a status request with the app id and a timeout argument
     * of 60 and hands the result to the success or failure handler.
     */
    public void requestCancelStatus(Context mContext) {
        if (mContext != null) {
            if (this.isDisplayTimeExpired()) {
                Logger.debug(TAG, "[" + this.messageId + "] current:" + TimeFormat.format(System.currentTimeMillis()) + ", until:" + TimeFormat.format(this.ttlTo - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis())));
                Logger.error(TAG, "[" + this.messageId + "] over display time");
                this.failWithReason(mContext, FeedbackType.CONSUME_FAIL, null);
            } else {
                String appId = AppPrefs.getInstance(mContext).getAid();
                if (!TextUtils.isEmpty(appId)) {
                    MarketingStatusRequest statusRequest = new MarketingStatusRequest(this.messageId, appId);
                    TaskResult result = TaskRunner.request(mContext, statusRequest, 60);
                    if (result.success) {
                        this.handleCancelStatus(mContext, result.body);
                    } else {
                        this.handleCancelApiFailure(mContext, result.code);
                    }
                } else {
                    Logger.error(TAG, "[" + this.messageId + "] fail to request get cancel status. appid null");
                    this.failWithReason(mContext, FeedbackType.CLIENT_INTERNAL_ERROR, "appid_error");
                }

            }
        }
    }

    /**
     * Downloads the card's resource into its base directory, unzips it there and continues to
     * parsing; each failure either fails the card or goes through the download retry logic.
     */
    public void requestResource(Context mContext) {
        if (mContext != null) {
            if (this.isDisplayTimeExpired()) {
                Logger.debug(TAG, "[" + this.messageId + "] current:" + TimeFormat.format(System.currentTimeMillis()) + ", until:" + TimeFormat.format(this.ttlTo - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis())));
                Logger.error(TAG, "[" + this.messageId + "] over display time");
                this.failWithReason(mContext, FeedbackType.CONSUME_FAIL, null);
            } else {
                String resourceUrl;
                String fileName;
                String baseDir;

                try {
                    // The contents URL is resolved through CardHandler; an empty result means the
                    // metadata does not point to a resource.
                    resourceUrl = CardHandler.getResourceUrl(mContext, this.contentsUrl);
                    if (TextUtils.isEmpty(resourceUrl)) {
                        Logger.error(TAG, "[" + this.messageId + "] fail to request resource. contents url not found");
                        this.failWithReason(mContext, FeedbackType.WRONG_META_DATA, "contents_url_not_found");
                        return;
                    }

                    // The file name is the text after the last '/', so "a/b/res.zip" gives
                    // "res.zip"; a URL with no '/' is used whole.
                    fileName = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1, resourceUrl.length());
                    baseDir = FilePaths.getBaseDir(mContext, this.messageId);
                } catch (InvalidParamException e) {
                    Logger.error(TAG, "[" + this.messageId + "] fail to request resource");
                    this.failWithReason(mContext, FeedbackType.CLIENT_INTERNAL_ERROR, null);
                    return;
                } catch (JSONException | IndexOutOfBoundsException e) {
                    Logger.error(TAG, "[" + this.messageId + "] fail to request resource. invalid contents url. " + e.toString());
                    this.failWithReason(mContext, FeedbackType.WRONG_META_DATA, null);
                    return;
                }

                TaskResult result = TaskRunner.download(mContext, resourceUrl, fileName, baseDir, 60);
                int errCode;
                if (result.success) {
                    if (FileUtils.unzipArchive(baseDir, fileName, baseDir)) {
                        this.onResourceDownloaded(mContext);
                        return;
                    }

                    // A failed unzip of a file not ending in "zip" is treated as wrong metadata
                    // and is not retried.
                    if (!fileName.toLowerCase().endsWith("zip")) {
                        this.failWithReason(mContext, FeedbackType.WRONG_META_DATA, null);
                        return;
                    }

                    // A zip file that fails to unzip is retried like a download failure with code
                    // 1007.
                    errCode = 1007;
                } else {
                    errCode = result.code;
                }

                this.handleDownloadFailure(mContext, errCode);
            }
        }
    }

    /**
     * Schedules the first display at expectedDisplayTime unless the card has already expired.
     */
    public void scheduleDisplay(Context mContext) {
        if (this.isDisplayTimeExpired()) {
            Logger.error(TAG, "[" + this.messageId + "] over display time");
            this.failWithReason(mContext, FeedbackType.CONSUME_FAIL, null);
        } else {
            MidEvent displayEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "display").putString("mid", this.messageId).putBoolean("is_first_display", true).build();
            ScheduleEvent.getScheduler().schedule(mContext, displayEvent, this.expectedDisplayTime);
        }
    }

    /**
     * Runs after opt-in passes: either schedules the cancel check at getCancelCheckTime or marks
     * the card INCOMP_RESOURCE and starts the download immediately.
     */
    public void scheduleNextCheck(Context mContext) throws CardDatabaseException {
        if (this.isDisplayTimeExpired()) {
            Logger.error(TAG, "[" + this.messageId + "] over display time");
            Logger.warn(TAG, "[" + this.messageId + "] current:" + TimeFormat.format(System.currentTimeMillis()) + ", until:" + TimeFormat.format(this.ttlTo - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis())));
            this.failWithReason(mContext, FeedbackType.CONSUME_FAIL, null);
        } else if (this.isDisplayAllowed(mContext)) {
            MidEvent resourceEvent;
            if (this.shouldRequestCancelStatus()) {
                resourceEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "req_cancel_status").putString("mid", this.messageId).build();
                ScheduleEvent.getScheduler().schedule(mContext, resourceEvent, this.getCancelCheckTime());
            } else {
                CardDatabase dbHandler = CardDatabase.getInstance(mContext);
                if (dbHandler == null) {
                    Logger.error(TAG, "[" + this.messageId + "] dbHandler null.");
                    throw new CardDatabaseException();
                }

                dbHandler.setCardState(this.messageId, CardStatus.INCOMP_RESOURCE);
                dbHandler.close();
                resourceEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "download_resource").putString("mid", this.messageId).putString("targetid", this.targetId).build();
                ScheduleEvent.getScheduler().runInstant(mContext, resourceEvent);
            }

        }
    }

    /**
     * Schedules a display 30 minutes from now if the shifted ttlTo is later than that; otherwise
     * only a first display fails the card, and a repeated display is simply dropped.
     */
    public void scheduleDisplayWithinTtl(Context mContext, boolean isFirst) {
        long targetTime = System.currentTimeMillis() + 1800000L;
        long ttlToMs = this.ttlTo - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis());
        if (ttlToMs <= targetTime) {
            Logger.error(TAG, "[" + this.messageId + "] over displayTime. expected :" + TimeFormat.format(targetTime) + ", ttlTo:" + TimeFormat.format(ttlToMs));
            if (isFirst) {
                this.failWithReason(mContext, FeedbackType.CONSUME_FAIL, null);
            }

        } else {
            MidEvent displayEvent = (new MidEvent.MidEventBuilder()).setType(ScheduleEvent.CardEventType.CARD_BASIC).setMid(this.messageId).putString("extra_action", "display").putString("mid", this.messageId).putString("targetid", this.targetId).putBoolean("is_first_display", isFirst).build();
            ScheduleEvent.getScheduler().schedule(mContext, displayEvent, targetTime);
        }
    }

    public void setAppIcon(int appIconRes) {
        this.appIcon = appIconRes;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * Failing goes through changeToFailed, so it has no effect when the card is already in a final
     * state.
     */
    public void failWithReason(Context mContext, FeedbackType reason, String detail) {
        changeToFailed(mContext, this.messageId, targetId, reason, detail);
    }

    public void setRetryIntervalMinutes(int retryIntervalMinutes) {
        this.retryIntervalMinutes = retryIntervalMinutes;
    }

    public void setContentsUrl(String contentsUrl) {
        this.contentsUrl = contentsUrl;
    }

    /**
     * Dismisses the card only if it is DISPLAYED and its display manager reports it as valid; the
     * card then goes to GONE with NONE_REACTION feedback.
     */
    public void dismissDisplayed(Context mContext) {
        CardDatabase dbHandler = CardDatabase.getInstance(mContext);
        if (dbHandler == null) {
            Logger.error(TAG, "fail to dismiss displayed card. dbHandler null");
        } else {
            CardStatus currentState = dbHandler.getCardState(this.messageId);
            if (CardStatus.DISPLAYED.equals(currentState)) {
                app.cards.CardHandler displayManager = app.cards.CardHandler.forType(this.getDisplayId());
                if (displayManager != null && displayManager.isValid(mContext, this.displayId)) {
                    changeToGone(mContext, this.messageId);
                    FeedbackSender.addFeedback(mContext, this.messageId, targetId, FeedbackType.NONE_REACTION, null);
                }
            }

            dbHandler.close();
        }
    }

    public void setExpectedDisplayTime(long expectedDisplayTime) {
        this.expectedDisplayTime = expectedDisplayTime;
    }

    /**
     * Shows the card through its display manager; only a first display checks frequency capping
     * and opt-in, and the resource is parsed lazily if it has not been loaded yet.
     */
    public void display2(Context mContext, boolean isFirst) {
        if (mContext != null && (!isFirst || this.canDisplayNow(mContext))) {
            String displayId = this.getDisplayId();
            app.cards.CardHandler displayManager = app.cards.CardHandler.forType(displayId);
            if (displayManager == null) {
                Logger.error(TAG, "[" + this.messageId + "] fail to display card. displaymanager null");
                this.failWithReason(mContext, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            } else if (this.isResourceParsed() || this.parseResource(mContext)) {
                Bundle b = this.buildDisplayBundle();
                CardDisplayInfo cardInfo = new CardDisplayInfo(this.messageId, this.targetId, this.ttlTo, isFirst);
                displayManager.handle(mContext, b, cardInfo);
            }

        }
    }

    /**
     * Pass -1 for all four values to disable capping.
     */
    public void setFrequencyCapping(int dayPeriodDays, int dayMaxCount, int hourPeriodHours, int hourMaxCount) {
        this.dayPeriodDays = dayPeriodDays;
        this.dayMaxCount = dayMaxCount;
        this.hourPeriodHours = hourPeriodHours;
        this.hourMaxCount = hourMaxCount;
    }

    public boolean isDisplayAllowed(Context mContext) {
        return this.checkOptIn(mContext);
    }

    public void setOptInRequired(boolean required) {
        this.optInRequired = required;
    }

    /**
     * Test cards skip frequency capping but still go through the opt-in check; a capped card is
     * failed with FC_LIMIT_OVER.
     */
    public boolean canDisplayNow(Context mContext) {
        if (!this.isTestCard() && this.isFrequencyCapped(mContext)) {
            this.failWithReason(mContext, FeedbackType.FC_LIMIT_OVER, null);
            return false;
        } else {
            return this.checkOptIn(mContext);
        }
    }

    public void setRandomWindowMinutes(int randomWindowMinutes) {
        this.randomWindowMinutes = randomWindowMinutes;
    }

    public int getAppIcon() {
        return this.appIcon;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void markResourceParsed() {
        this.resourceParsed = true;
    }

    /**
     * The cancel check runs retryIntervalMinutes before the planned display, for example 30
     * minutes gives expectedDisplayTime - 1,800,000.
     */
    public long getCancelCheckTime() {
        return this.expectedDisplayTime - this.retryIntervalMinutes * 60000L;
    }

    public void setTtlFrom(long ttlFrom) {
        this.ttlFrom = ttlFrom;
    }

    public void setTtlTo(long ttlTo) {
        this.ttlTo = ttlTo;
    }

    /**
     * Computes the first display instant from now (or ttlFrom if later), the start/end hour window
     * and an optional random delay, then stores it on the card and in the database.
     */
    public void updateExpectedDisplayTime(Context mContext) throws CardDatabaseException {
        int startHour = this.getStartHour();
        int endHour = this.getEndHour();
        long ttlFrom = this.getTtlFrom() - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis());
        long ttlTo = this.getTtlTo() - (long) TimeZone.getDefault().getOffset(System.currentTimeMillis());
        int randomMin = this.getRandomWindowMinutes();
        Calendar targetDate = Calendar.getInstance();
        // A card whose TTL has not started yet is planned from its start instead of from now.
        if (System.currentTimeMillis() < ttlFrom) {
            targetDate.setTimeInMillis(ttlFrom);
        }

        int currentHour = targetDate.get(11);
        // Same-day window: with hours 9 to 21, hour 7 moves to 9 today, hour 22 moves to 9
        // tomorrow and hour 12 stays; equal start and end hours always move to a start hour.
        if (startHour <= endHour) {
            if (currentHour < startHour) {
                TimeFormat.setTimeOfDay(targetDate, startHour, 0, 0);
            } else if (endHour <= currentHour) {
                targetDate.setTimeInMillis(targetDate.getTimeInMillis() + 86400000L);
                TimeFormat.setTimeOfDay(targetDate, startHour, 0, 0);
            }
        } else if (endHour <= currentHour && currentHour < startHour) {
            TimeFormat.setTimeOfDay(targetDate, startHour, 0, 0);
        }

        if (this.shouldRandomizeDisplay()) {
            this.applyRandomDelay(targetDate, endHour, ttlTo, randomMin);
        }

        // The database is required before the field changes, so a failure here leaves
        // expectedDisplayTime unchanged and throws.
        CardDatabase dbHandler = CardDatabase.getInstance(mContext);
        if (dbHandler == null) {
            Logger.error(TAG, "[" + this.messageId + "] fail to get card. dbhandler null");
            throw new CardDatabaseException();
        } else {
            this.expectedDisplayTime = targetDate.getTimeInMillis();
            dbHandler.setCardExpectedDisplayTime(this.messageId, targetDate.getTimeInMillis());
            dbHandler.close();
            Logger.debug(TAG, "[" + this.messageId + "] update expected display time:" + this.expectedDisplayTime + "(" + TimeFormat.format(this.expectedDisplayTime) + ")");
        }
    }

    public int getStartHour() {
        return this.startHour;
    }

    public int getEndHour() {
        return this.endHour;
    }

    public int getRetryIntervalMinutes() {
        return this.retryIntervalMinutes;
    }

    /**
     * Bundle passed to the display manager, carrying the message id, target id and numeric display
     * id.
     */
    public Bundle buildDisplayBundle() {
        Bundle extra = new Bundle();
        extra.putString("mid", this.messageId);
        extra.putString("targetid", this.targetId);
        extra.putInt("displayid", this.displayId);
        return extra;
    }

    public long getExpectedDisplayTime() {
        return this.expectedDisplayTime;
    }

    /**
     * Returns the display manager key, not the numeric displayId field.
     */
    public String getDisplayId() {
        return this.displayManagerName;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public int getRandomWindowMinutes() {
        return this.randomWindowMinutes;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public long getTtlFrom() {
        return this.ttlFrom;
    }

    /**
     * Returned without the time zone shift that the expiry checks apply.
     */
    public long getTtlTo() {
        return this.ttlTo;
    }
}
