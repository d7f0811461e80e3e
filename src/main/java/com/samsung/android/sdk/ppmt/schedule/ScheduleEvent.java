/*
 * Describes a schedulable job as a JobType plus an extras Bundle, and converts it to and from the
 * integer job id and Bundle that the schedulers and CommonJobService pass around. A service type
 * maps to 9000000 plus its id. A card type maps to 9000000 plus its type id times 10000 plus a
 * display part, and typeOf reverses both mappings. fromBundle reads the keys that toBundle writes,
 * rebuilding a MidEvent for card types and a plain ScheduleEvent otherwise. getScheduler hands out
 * one shared Scheduler chosen by platform version.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import fota.schedule.AlarmScheduler;
import fota.schedule.Scheduler;
import fota.schedule.ServiceScheduler;

import java.util.EnumSet;


public class ScheduleEvent {
    private static Scheduler scheduler;

    /**
     * A missing EXTRA_JOBID reads as 0, which decodes to no type and yields an event with a null
     * type.
     */
    public static ScheduleEvent fromBundle(Bundle bundle) {
        JobType id = typeOf(bundle.getInt("EXTRA_JOBID"));

        if (id instanceof CardEventType) {
            return new MidEvent((CardEventType) id, bundle.getBundle("EXTRA_EXTRAS"), bundle.getString("EXTRA_MID"));
        }
        return new ScheduleEvent(id, bundle.getBundle("EXTRA_EXTRAS"));
    }

    public static JobType typeOf(int id) {
        // abs lets negative ids decode like positive ones. For example, 9000014 gives 14, which is
        // below 10000, so the result is SEND_FORCE_REG_DATA. 9022345 gives 22345, so the card type
        // is 22345 / 10000 = 2, CARD_DISMISS. Unmatched ids return null.
        id = Math.abs(id) - 9000000;
        // Card events encode their type above 10000, service events below
        if (id >= 10000) {
            return CardEventType.fromId(id / 10000);
        }
        return ServiceEventType.fromId(id);

    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Below Android O a
     * ServiceScheduler is used, otherwise an AlarmScheduler.
     */
    public static synchronized Scheduler getScheduler() {
        if (scheduler == null) {
            scheduler = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? new ServiceScheduler() : new AlarmScheduler();
        }

        return scheduler;
    }

    private Bundle extras;
    private JobType type;

    public ScheduleEvent(JobType id, Bundle extras) {
        this.type = id;
        this.extras = extras;
    }

    public JobType getType() {
        return this.type;
    }

    /**
     * Never returns null: a missing bundle yields a new empty Bundle that is not stored, so writes
     * to it are lost.
     */
    public Bundle getExtras() {
        return this.extras == null ? new Bundle() : extras;
    }

    public int getJobId(Context context) {
        if (type != null) {
            return type.getId() + 9000000;
        }
        return 9000000;
    }

    /**
     * The extras key is written only when extras exist; MidEvent adds EXTRA_MID on top of this
     * bundle.
     */
    public Bundle toBundle(int jobId) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_JOBID", jobId);
        if (extras != null) {
            bundle.putBundle("EXTRA_EXTRAS", extras);
        }
        return bundle;
    }

    public String toString() {
        return type != null ? type.toString() : "";
    }

    public interface JobType {
         int getId();
    }

    public enum ServiceEventType implements JobType {
        SEND_TRACKING_DATA(1),
        SEND_UPDATED_DATA(2),
        SEND_DEREG_REQUEST(3),
        HANDLE_PUSH_DATA(4),
        HANDLE_INCOMPLETE_PUSH_EVENTS(5),
        HANDLE_APP_UPDATE_EVENT(6),
        SEND_FORCE_REG_DATA(14);

        private final int id;

        ServiceEventType(int id) {
            this.id = id;
        }

        /**
         * Linear scan over the constants that returns null when no id matches, for example 0.
         */
        public static ServiceEventType fromId(int id) {
            for (ServiceEventType type : EnumSet.allOf(ServiceEventType.class)) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return null;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum CardEventType implements JobType {
        CARD_BASIC(1),
        CARD_DISMISS(2),
        FEEDBACK(3),
        API_CALL(4),
        CUSTOM_FEEDBACK(5);

        private final int id;

        CardEventType(int id) {
            this.id = id;
        }

        public static CardEventType fromId(int id) {
            for (CardEventType type : EnumSet.allOf(CardEventType.class)) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return null;
        }

        public int getId() {
            return this.id;
        }
    }

    public static class ScheduleEventBuilder {
        private ScheduleEvent.ServiceEventType type;
        private Bundle extras = new Bundle();

        /**
         * Only service types can be set here; card events use MidEventBuilder. The same extras
         * Bundle object is handed to the event, so later put calls on this builder also change
         * events already built.
         */
        public ScheduleEvent build() {
            if (type == null) {
                throw new IllegalArgumentException("event should be set");
            }
            return new ScheduleEvent(type, extras);
        }

        public ScheduleEventBuilder putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public ScheduleEventBuilder putBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public ScheduleEventBuilder setType(ScheduleEvent.ServiceEventType type) {
            this.type = type;
            return this;
        }
    }
}
