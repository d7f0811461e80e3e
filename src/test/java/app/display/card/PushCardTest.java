package app.display.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.sdk.ppmt.PpmtJobService;
import com.samsung.android.sdk.ppmt.PpmtPopupActivity;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.prefs.AppPrefs;
import app.prefs.CardDatabase;
import feedback.FeedbackType;

/**
 * Push marketing cards: a push from the platform's receiver is stored as a card, its resources
 * are fetched (from a local server), and the card is shown as a notification at its time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushCardTest.WorkQueue.class)
public class PushCardTest {
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private static final String TEXT = "{\"en_US\":{\"ticker\":\"Sale\",\"contentTitle\":\"Big sale\","
            + "\"contentText\":\"Today only\",\"action\":[{\"type\":\"url\",\"url\":\"https://shop.example/sale\"}]}}";

    /** Keeps the work items that the job scheduler is given (the platform's queue). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> queued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            queued.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    private Application app;
    private HttpServer server;
    private int status = 200;
    private byte[] resource;
    private PpmtJobService jobs;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WorkQueue.queued.clear();
        // a new process: the preference holder is read again
        Field prefs = AppPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // what the push SDK stores when the app registers with the push platform
        app.getSharedPreferences("Sppmt", Context.MODE_PRIVATE).edit()
                .putString("aid", "app1").putString("pid", "p1").putString("ptype", "gcm").commit();
        resource = zip("txt/text.txt", TEXT);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res.zip", exchange -> {
            exchange.sendResponseHeaders(status, status == 200 ? resource.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) {
                    out.write(resource);
                }
            }
        });
        server.start();
        jobs = Robolectric.setupService(PpmtJobService.class);
        // the user has not switched the app's notifications off
        shadowOf(notifications()).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
    }

    @After
    public void tearDown() {
        server.stop(0);
        TimeZone.setDefault(zone);
    }

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Card data as the push server sends it: shown between the hours, valid over ttl. */
    private JSONObject card(String displayTime, long ttlFrom, long ttlTo) throws Exception {
        return new JSONObject()
                .put("marketingType", "1")
                .put("st", "{\"f\":1,\"e\":1}")
                .put("cardDisplayTime", displayTime)
                .put("ttl", ttlFrom + "," + ttlTo)
                .put("cctime", -1)
                .put("contents", new JSONObject().put("type1", "http://127.0.0.1:" + server.getAddress().getPort() + "/res.zip").toString());
    }

    private JSONObject card() throws Exception {
        long now = System.currentTimeMillis();
        return card("0,24", now - HOUR, now + 7 * DAY);
    }

    private static String appData(String mid, String type, JSONObject userData) throws Exception {
        return new JSONObject().put("mid", mid).put("type", type).put("targetid", "t1")
                .put("userdata", userData.toString()).toString();
    }

    /** The push platform hands a message to the app's receiver, and the queued jobs run. */
    private void deliver(String appData) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("ppmt", appData));
        shadowOf(Looper.getMainLooper()).idle();
        runJobs();
    }

    /** Runs the queued card jobs as the job service gets them (feedback uploads are left out). */
    private void runJobs() {
        while (!WorkQueue.queued.isEmpty()) {
            Bundle extras = WorkQueue.queued.remove(0).getExtras();
            ScheduleEvent.JobType type = ScheduleEvent.typeOf(extras.getInt("EXTRA_JOBID"));
            if (type == ScheduleEvent.CardEventType.CARD_BASIC || type == ScheduleEvent.ServiceEventType.HANDLE_PUSH_DATA) {
                jobs.handleEvent(type, extras.getBundle("EXTRA_EXTRAS"));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The pending alarm that carries the card's action, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String mid, String action) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Bundle extras = shadowOf(alarm.operation).getSavedIntent().getBundleExtra("EXTRA_EXTRAS");
            if (extras != null && action.equals(extras.getString("extra_action")) && mid.equals(extras.getString("mid"))) {
                return alarm;
            }
        }
        return null;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runJobs();
    }

    private CardStatus state(String mid) {
        CardDatabase db = CardDatabase.getInstance(app);
        try {
            return db.getCardState(mid);
        } finally {
            db.close();
        }
    }

    /** The card's feedback so far, "id:value" each. */
    private List<String> feedback(String mid) throws Exception {
        CardDatabase db = CardDatabase.getInstance(app);
        try {
            JSONArray ids = db.getFeedbackIds(mid);
            JSONArray values = db.getFeedbackValues(mid);
            List<String> out = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                out.add(FeedbackType.fromCode(ids.getInt(i)) + ":" + values.getString(i));
            }
            return out;
        } finally {
            db.close();
        }
    }

    private String last(String mid) throws Exception {
        List<String> all = feedback(mid);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void pushedCardIsFetchedAndShownAsNotification() throws Exception {
        deliver(appData("m1", "passive", card()));
        assertEquals(CardStatus.INCOMP_DISPLAY, state("m1"));

        fire(alarm("m1", "display"));

        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("\u200EBig sale", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(CardStatus.DISPLAYED, state("m1"));
        assertEquals("[DELIVER:, DOWNLOADED:, CONSUMED:]", feedback("m1").toString());

        // a tap opens the card's landing page
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://shop.example/sale", opened.getDataString());
        assertEquals("CLICKED:url", last("m1"));
        assertEquals(CardStatus.GONE, state("m1"));
    }

    @Test
    public void pushesThatCannotBeShownAreFailedWithTheirReason() throws Exception {
        // another push platform than the one the app registered with
        app.sendBroadcast(new Intent().setClassName(app, "com.samsung.android.sdk.ppmt.PpmtPushReceiver")
                .putExtra("msg", "ppmt").putExtra("appData", appData("w1", "passive", card())));
        shadowOf(Looper.getMainLooper()).idle();
        runJobs();
        assertEquals(CardStatus.FAILED, state("w1"));
        assertEquals("WRONG_PUSH_PLATFORM:", last("w1"));

        long now = System.currentTimeMillis();
        deliver(appData("h1", "passive", card("9,9", now, now + DAY)));
        assertEquals(CardStatus.FAILED, state("h1"));
        assertEquals("WRONG_META_DATA:", last("h1"));

        deliver(appData("u1", "passive", card().put("marketingType", "7")));
        assertEquals(CardStatus.FAILED, state("u1"));
        assertEquals("UNSUPPORTED_CARD_TYPE:", last("u1"));

        // marketing cards need the user's consent, which was not given
        deliver(appData("k1", "marketing", card()));
        assertEquals(CardStatus.FAILED, state("k1"));
        assertEquals("DISAGREE:", last("k1"));

        // a second push with a known id changes nothing
        deliver(appData("m2", "passive", card()));
        deliver(appData("m2", "passive", card("9,9", now, now + DAY)));
        assertEquals(CardStatus.INCOMP_DISPLAY, state("m2"));
        assertEquals("[DELIVER:, DOWNLOADED:]", feedback("m2").toString());
    }

    @Test
    public void resourceDownloadFailuresFailTheCardOrRetryInAnHour() throws Exception {
        status = 404;
        deliver(appData("n1", "passive", card()));
        assertEquals(CardStatus.FAILED, state("n1"));
        assertEquals("DOWNLOAD_FAIL:404", last("n1"));

        status = 503;
        long before = System.currentTimeMillis();
        deliver(appData("r1", "passive", card()));
        assertEquals(CardStatus.INCOMP_RESOURCE, state("r1"));
        ShadowAlarmManager.ScheduledAlarm retry = alarm("r1", "download_resource");
        assertNotNull(retry);
        assertTrue(retry.triggerAtTime >= before + HOUR && retry.triggerAtTime <= System.currentTimeMillis() + HOUR);

        status = 200;
        fire(retry);
        assertEquals(CardStatus.INCOMP_DISPLAY, state("r1"));
    }

    @Test
    public void cardWithoutTextForTheLocaleIsFailedAndNotShown() throws Exception {
        resource = zip("txt/text.txt", "{\"ko_KR\":{\"ticker\":\"Sale\",\"contentTitle\":\"Big sale\",\"contentText\":\"Today only\"}}");
        deliver(appData("l1", "passive", card()));
        assertEquals(CardStatus.FAILED, state("l1"));
        assertEquals("LOCALE_NOT_MATCHED:", last("l1"));
        assertNull(alarm("l1", "display"));
    }

    @Test
    public void displayTimeFollowsTheCardHours() throws Exception {
        // valid from noon (UTC) three days on; test cards are shown without a random delay
        long noon = (System.currentTimeMillis() / DAY + 3) * DAY + 12 * HOUR;
        String[][] cards = {{"in", "9,21"}, {"later", "14,20"}, {"night", "22,6"}, {"morning", "6,10"}};
        for (String[] c : cards) {
            deliver(appData(c[0], "test", card(c[1], noon, noon + 10 * DAY)));
        }
        assertEquals(noon, alarm("in", "display").triggerAtTime);
        assertEquals(noon + 2 * HOUR, alarm("later", "display").triggerAtTime);
        assertEquals(noon + 10 * HOUR, alarm("night", "display").triggerAtTime);
        assertEquals(noon + 18 * HOUR, alarm("morning", "display").triggerAtTime);
    }

    @Test
    public void frequencyCapStopsTheNextCardAndOldCardsAreCleared() throws Exception {
        JSONArray oncePerDay = new JSONArray("[1,1,1,1]");
        long now = System.currentTimeMillis();
        deliver(appData("f1", "passive", card("0,24", now - 9 * DAY, now + DAY).put("freq", oncePerDay)));
        fire(alarm("f1", "display"));
        assertEquals(CardStatus.DISPLAYED, state("f1"));

        deliver(appData("f2", "passive", card("0,24", now - 9 * DAY, now + DAY).put("freq", oncePerDay)));
        fire(alarm("f2", "display"));
        assertEquals(CardStatus.FAILED, state("f2"));
        assertEquals("FC_LIMIT_OVER:", last("f2"));
        assertEquals(1, shadowOf(notifications()).size());

        // a week on, the next push clears what is left: the shown card is taken down first,
        // the failed one goes at once
        CardDatabase db = CardDatabase.getInstance(app);
        db.setCardReceivedTime("f1", System.currentTimeMillis() - 8 * DAY);
        db.setCardReceivedTime("f2", System.currentTimeMillis() - 8 * DAY);
        db.close();
        deliver(appData("f3", "passive", card()));
        assertEquals(CardStatus.GONE, state("f1"));
        assertEquals("NONE_REACTION:", last("f1"));
        assertEquals(0, shadowOf(notifications()).size());
        db = CardDatabase.getInstance(app);
        assertFalse(db.isCardExists("f2"));
        assertTrue(db.isCardExists("f3"));
        db.close();
    }

    @Test
    public void tapTriesTheActionsInOrderAndClearingIgnoresTheCard() throws Exception {
        resource = zip("txt/text.txt", "{\"en_US\":{\"ticker\":\"New game\",\"contentTitle\":\"Play now\","
                + "\"contentText\":\"Free\",\"action\":[{\"type\":\"app\",\"pkg\":\"com.example.absent\"},"
                + "{\"type\":\"url\",\"url\":\"https://play.google.com/store/apps/details?id=com.example.game\",\"ref\":[\"mid\"]}]}}");
        deliver(appData("g1", "passive", card()));
        fire(alarm("g1", "display"));
        resource = zip("txt/text.txt", TEXT);
        deliver(appData("g2", "passive", card()));
        fire(alarm("g2", "display"));
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(2, shown.size());

        // the app is not installed, so the store page opens, telling it which card led there
        shadowOf(notifications()).getNotification(displayId("g1")).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game&referrer=ppmtref%3Dmid%3Dg1",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("CLICKED:url", last("g1"));

        // the user swipes the other card away
        shadowOf(notifications()).getNotification(displayId("g2")).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CardStatus.GONE, state("g2"));
        assertEquals("IGNORED:", last("g2"));
    }

    @Test
    public void popupCardWaitsUntilTheScreenIsOff() throws Exception {
        resource = zip("txt/text.txt", "{\"en_US\":{\"pop\":{\"body\":\"Hello\",\"btn1\":{\"text\":\"Open\","
                + "\"action\":[{\"type\":\"url\",\"url\":\"https://shop.example/\"}]}}}}");
        deliver(appData("p1", "passive", card().put("marketingType", "2").put("st", "{\"pop\":1}")));
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).turnScreenOn(true);

        // in use: the popup does not interrupt, it is tried again in half an hour
        long before = System.currentTimeMillis();
        fire(alarm("p1", "display"));
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowAlarmManager.ScheduledAlarm retry = alarm("p1", "display");
        assertTrue(retry.triggerAtTime >= before + 30 * 60000L);

        shadowOf(power).turnScreenOn(false);
        fire(retry);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PpmtPopupActivity.class.getName(), popup.getComponent().getClassName());
        Bundle shown = popup.getBundleExtra("extra_popup");
        assertEquals("p1", shown.getString("mid"));
        assertEquals("Open", shown.getString("btn1_text"));
        assertEquals("Hello", shown.getCharSequence("body_text").toString().replace("\u200E", "").trim());

        // the popup screen shows the card; its button hands the button's action to the receiver
        PpmtPopupActivity screen = Robolectric.buildActivity(PpmtPopupActivity.class, popup).setup().get();
        assertEquals("Open", ((TextView) screen.findViewById(R.id.ppmt_pop_button1_text)).getText().toString());
        screen.findViewById(R.id.ppmt_pop_button1).performClick();
        Intent click = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("card_click", click.getStringExtra("extra_action"));
        assertTrue(screen.isFinishing());
    }

    /** The card's notification id (its row id). */
    private int displayId(String mid) {
        CardDatabase db = CardDatabase.getInstance(app);
        try {
            return db.getDisplayId(mid);
        } finally {
            db.close();
        }
    }

    @Test
    public void webPopupIsReportedShownOnceThoughItsPageLoadsAnother() throws Exception {
        resource = zip("txt/text.txt", "{\"en_US\":{\"pop\":{\"web\":\"https://shop.example/\",\"btn1\":{\"text\":\"Open\","
                + "\"action\":[{\"type\":\"url\",\"url\":\"https://shop.example/\"}]}}}}");
        deliver(appData("w1", "passive", card().put("marketingType", "2").put("st", "{\"pop\":4}")));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        fire(alarm("w1", "display"));
        Intent popup = shadowOf(app).getNextStartedActivity();
        PpmtPopupActivity screen = Robolectric.buildActivity(PpmtPopupActivity.class, popup).setup().get();

        // the page loads, then redirects to another, which loads too
        android.webkit.WebView web = screen.findViewById(R.id.ppmt_pop_webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://shop.example/");
        client.onPageFinished(web, "https://shop.example/sale");
        int shown = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("display_success".equals(sent.getStringExtra("display_result"))) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
