/*
 * Static factories that each configure a Packet.Builder with a fixed header and the fields that
 * message ID reads, then return the encoded bytes. The header arguments are frame type, message
 * type and message ID, packed by Packet.setHeader.
 */
package com.samsung.android.providers.sacalendar.message;

import android.content.Context;

import com.samsung.android.providers.sacalendar.model.Events;
import com.samsung.android.providers.sacalendar.model.Instances;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;

import java.util.List;

public class PacketConstructor {

    /**
     * Header 0x04 (ID 4), then the alert title, the subtitle built by TimeUtils, and the event id
     * as eight little-endian bytes.
     */
    public static byte[] alertInfo(Context context, Events event) {
        String subTitle = TimeUtils.getSubTitle(context, event);
        return new Packet.Builder()
                .setHeader(0, 0, 4)
                .setEventAlertTitle(event.title)
                .setEventAlertSubTitle(subTitle)
                .setEventAlertId(event.id)
                .build()
                .toByteArray();
    }

    /**
     * Header 0xC1 (ID 1) with parameter count 3; the events are trimmed to what fits the size
     * limit and to at most 10.
     */
    public static byte[] calendarInfoDetail(List<Instances> instancesList, int eventsToday,
                                      String calendarLockTimeZone) {
        return new Packet.Builder()
                .setHeader(1, 1, 1)
                .setParamCount(3)
                .setEventList(instancesList)
                .setCalendarLockTimeZone(calendarLockTimeZone)
                .setEventCountToday(eventsToday)
                .build()
                .toByteArray();
    }

    /**
     * Header 0xC0 (ID 0) with parameter count 9; only the first instance is encoded, with the
     * 100-byte title cap, so the list must not be empty.
     */
    public static byte[] calendarInfoNow(List<Instances> instancesList,
                                         int eventsToday, String calendarLockTimeZone) {
        return new Packet.Builder()
                .setHeader(1, 1, 0)
                .setParamCount(9)
                .setEventList(instancesList)
                .setCalendarLockTimeZone(calendarLockTimeZone)
                .setEventCountToday(eventsToday)
                .build()
                .toByteArray();
    }

    /**
     * setData has no case for ID 3, so the result is the single header byte 0x43.
     */
    public static byte[] calendarNoData() {
        return new Packet.Builder()
                .setHeader(0, 1, 3)
                .build().toByteArray();
    }

    /**
     * Produces the bytes 0x05, 13, 1: the header, the dismiss tag and the dismiss flag.
     */
    public static byte[] dismissAlert() {
        return new Packet.Builder()
                .setHeader(0, 0, 5)
                .setEventAlertDismiss(1)
                .build().toByteArray();
    }
}
