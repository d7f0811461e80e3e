package com.samsung.android.sdk.ppmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.CardDatabase;
import feedback.FeedbackSender;
import feedback.FeedbackType;
import fota.schedule.ServiceScheduler;

/**
 * The push SDK's worker service (how events run on phones below Android 8): a push handed to it
 * is stored as a card and its delivery is recorded for the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PpmtServiceTest {
    @Test
    public void pushDataBecomesAStoredCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the push SDK stores when the app registers with the push platform
        app.getSharedPreferences("Sppmt", Context.MODE_PRIVATE).edit()
                .putString("aid", "app1").putString("pid", "p1").putString("ptype", "gcm").commit();
        long now = System.currentTimeMillis();
        JSONObject card = new JSONObject().put("marketingType", "1").put("st", "{\"f\":1,\"e\":1}")
                .put("cardDisplayTime", "0,24").put("ttl", (now - 3600000L) + "," + (now + 86400000L))
                .put("cctime", -1).put("contents", new JSONObject().put("type1", "http://127.0.0.1:9/res.zip").toString());
        String appData = new JSONObject().put("mid", "m1").put("type", "passive").put("targetid", "t1")
                .put("userdata", card.toString()).toString();

        new ServiceScheduler().runInstant(app, new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.HANDLE_PUSH_DATA)
                .putString("push_type", "gcm").putString("appdata", appData).build());
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start != null && !new ComponentName(app, PpmtService.class).equals(start.getComponent()));
        Robolectric.buildIntentService(PpmtService.class, start).create().handleIntent();

        CardDatabase db = CardDatabase.getInstance(app);
        try {
            assertTrue(db.isCardExists("m1"));
            JSONArray feedback = db.getFeedbackIds("m1");
            assertEquals(1, feedback.length());
            assertEquals(FeedbackType.DELIVER, FeedbackType.fromCode(feedback.getInt(0)));
        } finally {
            db.close();
        }
    }

    @Test
    public void customFeedbacksOfACardWithNoOtherFeedbackAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CardDatabase db = CardDatabase.getInstance(app);
        db.addCard("m2", "{}", "passive", "t1");
        db.close();

        FeedbackSender.addFeedback(app, "m2", "t1", FeedbackType.CUSTOM_FEEDBACK, "opened");
        FeedbackSender.addFeedback(app, "m2", "t1", FeedbackType.CUSTOM_FEEDBACK, "shared");

        db = CardDatabase.getInstance(app);
        try {
            assertEquals("[\"opened\",\"shared\"]", db.getFeedbackValues("m2").toString());
        } finally {
            db.close();
        }
    }
}
