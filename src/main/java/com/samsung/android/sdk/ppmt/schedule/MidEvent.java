/*
 * Schedule event tied to a card identified by a mid string. The builder requires a card type and a
 * non-empty mid. The job id folds the card's display id from CardDatabase into the id range that
 * ScheduleEvent.typeOf decodes as a card type.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.prefs.CardDatabase;

public class MidEvent extends ScheduleEvent {
    private String mid;

    public static class MidEventBuilder {
        private ScheduleEvent.CardEventType type;
        private String mid;
        private Bundle extras = new Bundle();

        /**
         * Throws IllegalArgumentException when the type is unset or the mid is null or empty;
         * extras may stay empty.
         */
        public MidEvent build() {
            if (type == null) {
                throw new IllegalArgumentException("event should be set");
            }
            if (TextUtils.isEmpty(mid)) {
                throw new IllegalArgumentException("mid should be set");
            }
            return new MidEvent(type, extras, mid);
        }

        public MidEventBuilder putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public MidEventBuilder putBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public MidEventBuilder setType(ScheduleEvent.CardEventType type) {
            this.type = type;
            return this;
        }

        public MidEventBuilder setMid(String mid) {
            this.mid = mid;
            return this;
        }
    }

    public MidEvent(ScheduleEvent.CardEventType id, Bundle extras, String mid) {
        super(id, extras);
        this.mid = mid;
    }

    /**
     * Falls back to 9000000 when the type, the database or the display id (-1) is missing.
     * Otherwise, for CARD_DISMISS (2) and display id 12345: 12345 % 10000 = 2345, and the result
     * is 2*10000 + 2345 + 9000000 = 9022345, which typeOf maps back to CARD_DISMISS.
     */
    @Override
    public int getJobId(Context context) {
        if (getType() == null) {
            return 9000000;
        }
        CardDatabase cardDatabase = CardDatabase.getInstance(context);
        if (cardDatabase == null) {
            return 9000000;
        }
        int dispId = cardDatabase.getDisplayId(mid);
        cardDatabase.close();
        if (dispId == -1) {
            return 9000000;
        }
        // The modulo keeps the display part below 10000, so it cannot spill into the type digit
        // that typeOf reads.
        dispId %= 10000;
        return ((getType().getId() * 10000) + dispId + 9000000);
    }

    @Override
    public Bundle toBundle(int jobId) {
        Bundle bundle = super.toBundle(jobId);
        bundle.putString("EXTRA_MID", mid);
        return bundle;
    }

    @Override
    public String toString() {
        return super.toString() + '-' + this.mid;
    }
}
