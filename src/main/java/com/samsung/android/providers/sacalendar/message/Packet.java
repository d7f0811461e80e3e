/*
 * Serializes calendar events and alerts into a compact byte message made of a header byte followed
 * by fields that each begin with a one-byte type code. Builder gathers the inputs, and the
 * constructor copies them and immediately calls setData. setData appends bytes to mDataList in an
 * order chosen by the message ID, and toByteArray copies that list into an array. Numbers are
 * written little-endian, and strings as a length byte plus at most a fixed number of UTF-8 bytes.
 * For message ID 1, events are added only while an estimated message size stays within
 * PacketConstants.PEER_AGENT_ALLOW_MESSAGE_SIZE.
 */
package com.samsung.android.providers.sacalendar.message;

import com.samsung.android.providers.sacalendar.model.Instances;
import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class Packet {
    private static final String TAG = "Packet";
    /**
     * Per-event byte estimate used by getTotalNumberOfEventsInMsg, added to each event's capped
     * title length.
     */
    private static final int EVENT_BASE_PACKET_SIZE = 37;
    /**
     * Upper bound on the events written into one message ID 1 packet, applied in the loop
     * independently of the size estimate.
     */
    private static final int EVENT_LIMIT_COUNT = 10;
    /**
     * Title byte caps: the long one is used for the alert title and subtitle and for the single
     * event of message ID 0, the short one for each event of message ID 1.
     */
    private static final int EVENT_LIMIT_TITLE_LENGTH_LONG = 100;
    private static final int EVENT_LIMIT_TITLE_LENGTH_SHORT = 76;

    private List<Instances> mInstancesList;
    private int mFrameType;
    private int mMessageType;
    private int mMessageId;
    private int mParamCount;
    private String mCalendarLockTimeZone;
    private int mInstancesCountToday;

    private String mEventAlertTitle;
    private String mEventAlertSubTitle;
    private long mEventAlertId;
    private int mEventAlertDismiss;

    /**
     * Output bytes in wire order, filled once by setData during construction.
     */
    private List<Byte> mDataList = new ArrayList<>();

    /**
     * Encoding happens here, so every field must be set on the Builder before build; later changes
     * to the passed list no longer affect the bytes.
     */
    private Packet(Builder builder) {
        mInstancesList = builder.mInstancesList;
        mFrameType = builder.mFrameType;
        mMessageType = builder.mMessageType;
        mMessageId = builder.mMessageId;
        mParamCount = builder.mParamCount;

        mCalendarLockTimeZone = builder.mCalendarLockTimeZone;
        mInstancesCountToday = builder.mInstancesCountToday;

        mEventAlertTitle = builder.mEventAlertTitle;
        mEventAlertSubTitle = builder.mEventAlertSubTitle;
        mEventAlertId = builder.mEventAlertId;
        mEventAlertDismiss = builder.mEventAlertDismiss;

        setData();
    }

    /**
     * Counts how many leading events fit in the message. The total starts at 11 bytes, and each
     * event adds 37 plus its title's byte length capped at 76. Counting stops at the first event
     * that pushes the total over the limit. For example, two 10-byte titles give totals of 58 and
     * then 105, so with a limit of 100 only one event is counted.
     */
    private int getTotalNumberOfEventsInMsg() {
        int sizeOfRemote = PacketConstants.PEER_AGENT_ALLOW_MESSAGE_SIZE;
        int eventsCount = 0;
        int totalMsgSize = 11;

        for (Instances instances: mInstancesList) {
            totalMsgSize += EVENT_BASE_PACKET_SIZE;
            int titleLimitLength = EVENT_LIMIT_TITLE_LENGTH_SHORT;
            if (EVENT_LIMIT_TITLE_LENGTH_SHORT > instances.mTitle.getBytes().length) {
                titleLimitLength = instances.mTitle.getBytes().length;
            }
            totalMsgSize += titleLimitLength;

            if (totalMsgSize > sizeOfRemote) {
                break;
            }
            eventsCount++;
        }

        Log.i(TAG, "getTotalNumberOfEventsInMsg : " + totalMsgSize + "(" + sizeOfRemote + ")");
        return eventsCount;
    }

    private void setAlertId() {
        setLongData((byte) 12, mEventAlertId);
    }

    private void setAlertSubTitle() {
        setStringData((byte) 11,
                mEventAlertSubTitle, EVENT_LIMIT_TITLE_LENGTH_LONG);
    }

    private void setAlertTitle() {
        setStringData((byte) 10,
                mEventAlertTitle, EVENT_LIMIT_TITLE_LENGTH_LONG);
    }

    private void setCalendarLockTimeZone() {
        mDataList.add((byte) 9);
        byte[] timezone = TimeUtils.convertTimezoneToByte(mCalendarLockTimeZone,
                System.currentTimeMillis());
        for(byte value : timezone) {
            mDataList.add(value);
        }
    }

    /**
     * The header byte always comes first; message IDs other than 0, 1, 4 and 5 (such as 3) produce
     * a packet holding only that byte.
     */
    private void setData() {
        setHeader();
        switch (mMessageId) {
            case 0:
            case 1:
                setDataForEvents();
                break;

            case 4:
                setDataForAlert();
                break;
            case 5:
                setDataForAlertDismiss();
                break;

            default:
                break;
        }
    }

    private void setDataForAlert() {
        setAlertTitle();
        setAlertSubTitle();
        setAlertId();
    }

    private void setDataForAlertDismiss() {
        mDataList.add((byte) 13);
        mDataList.add((byte)mEventAlertDismiss);
    }

    /**
     * Writes the parameter count, the today-count field and the lock timezone field before any
     * event data. ID 1 then adds numbered events with a status byte. ID 0 adds only the first
     * instance, without a number or status, so its list must not be empty.
     */
    private void setDataForEvents() {
        setNumberOfParameters();
        setTotalNumberOfEvents();
        setCalendarLockTimeZone();

        if (mMessageId == 1) {
            int eventsInMsg = getTotalNumberOfEventsInMsg();
            setTotalNumberOfEventsInMsg(eventsInMsg);

            Log.i(TAG, "TotalNumOfEvents : " + eventsInMsg + "(" + mInstancesCountToday + ")");
            // Stops at the smallest of the list size, the fitted count and 10, so the count
            // written under tag 16 can exceed the events actually written when more than 10 fit.
            for (int index = 0;
                 index < mInstancesList.size() && index < eventsInMsg && index < EVENT_LIMIT_COUNT;
                 index++) {
                Instances instances = mInstancesList.get(index);
                setEventNumber(index);
                setInstancesInfo(instances);
                // Attendee status 2 becomes status byte 1; any other value becomes 0.
                setEventStatus(instances.mSelfAttendeeStatus == 2 ? 1 : 0);
            }
        } else if (mMessageId == 0) {
            setInstancesInfo(mInstancesList.get(0));
        }
    }

    private void setEventColor(int color) {
        setIntegerData((byte) 3, color);
    }

    /**
     * Integer division turns milliseconds into whole seconds, e.g. 90,500 ms becomes 90.
     */
    private void setEventEndTime(long time) {
        // Will send event end time in seconds
        setLongData((byte) 8, time / 1000 );
    }

    private void setEventNumber(int index) {
        mDataList.add((byte) 1);
        mDataList.add((byte)index);
    }

    private void setEventStartTime(long time) {
        // Will send event start time in seconds
        setLongData((byte) 6, time / 1000 );
    }

    private void setEventStatus(int status) {
        mDataList.add((byte) 14);
        mDataList.add((byte)status);
    }

    private void setEventTimeZone(Instances instances) {
        mDataList.add((byte) 7);
        byte[] timezone = TimeUtils.convertTimezoneToByte(instances.mTimezone, instances.mBegin);
        for(byte value : timezone) {
            mDataList.add(value);
        }
    }

    private void setEventTitle(String title) {
        setStringData((byte) 4, title,
                mMessageId == 0 ? EVENT_LIMIT_TITLE_LENGTH_LONG : EVENT_LIMIT_TITLE_LENGTH_SHORT);
    }
    /**
     * All-day takes precedence over the multi type. Multi types 0, 1 and 2 map to 0, 2 and 3, and
     * any other multi type leaves tag 5 with no value byte after it.
     */
    private void setEventType(Instances instances) {
        mDataList.add((byte) 5);
        if(instances.mAllDay) {
            mDataList.add((byte) 1);
        } else if (instances.mMultiType == 0) {
            mDataList.add((byte) 0);
        } else if (instances.mMultiType == 1) {
            mDataList.add((byte) 2);
        } else if (instances.mMultiType == 2) {
            mDataList.add((byte) 3);
        }
    }

    private void setHasEventColor(Instances instances) {
        mDataList.add((byte) 2);
        mDataList.add((byte)(instances.mEventColor != 0 ? 1 : 0 ));
    }

    /**
     * Frame type lands in bit 7, message type in bit 6 and the message ID in the low bits, e.g.
     * (1, 1, 1) gives 0x80 | 0x40 | 0x01 = 0xC1.
     */
    private void setHeader() {
        byte header = (byte) (((byte) mFrameType << 7) | ((byte) mMessageType << 6) | ((byte) mMessageId));
        mDataList.add(header);
    }

    private void setInstancesInfo(Instances instances) {
        setHasEventColor(instances);
        setEventColor(instances.mEventColor);
        setEventTitle(instances.mTitle);
        setEventType(instances);
        setEventStartTime(instances.mBegin);
        setEventTimeZone(instances);
        setEventEndTime(instances.mEnd);
    }

    /**
     * Writes the tag and then four little-endian bytes, e.g. 0x11223344 becomes 44 33 22 11.
     */
    private void setIntegerData(byte type, int value) {
        mDataList.add(type);
        byte[] data = ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
        for (byte valueByte : data) {
            mDataList.add(valueByte);
        }
    }

    private void setLongData(byte type, long value) {
        mDataList.add(type);
        byte[] data = ByteBuffer.allocate(Long.BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
        for (byte valueByte : data) {
            mDataList.add(valueByte);
        }
    }
    private void setNumberOfParameters() {
        mDataList.add((byte)mParamCount);
    }

    /**
     * Writes the tag, a length byte and the UTF-8 bytes truncated to sizeLimit. A 120-byte title
     * with a limit of 100 writes length 100 followed by its first 100 bytes. If UTF-8 is
     * unsupported, the array stays empty, so length 0 is written with no content. A null string
     * throws NullPointerException from getBytes.
     */
    private void setStringData(byte type, String title, int sizeLimit) {
        byte[] byteTitle = new byte[0];
        try {
            byteTitle = title.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(TAG, "Exception on setStringData : " + e.getMessage());
        }
        mDataList.add(type);

        byte contentLength = byteTitle.length > sizeLimit ? (byte) sizeLimit : (byte)byteTitle.length;
        mDataList.add(contentLength);

        for (int index = 0; index < byteTitle.length && index < sizeLimit; index++) {
            mDataList.add(byteTitle[index]);
        }
    }

    /**
     * Writes tag 0, then the count as two little-endian bytes, e.g. 300 becomes 0x2C, 0x01; counts
     * above 65535 lose their higher bits.
     */
    private void setTotalNumberOfEvents() {
        mDataList.add((byte) 0);
        mDataList.add((byte) (mInstancesCountToday & 0xFF));
        mDataList.add((byte) ((mInstancesCountToday >> 8) & 0xFF));
    }

    private void setTotalNumberOfEventsInMsg(int totalNumOfEvents) {
        mDataList.add((byte) 16);
        mDataList.add((byte)totalNumOfEvents);
    }

    /**
     * Each call returns a fresh array copied from mDataList.
     */
    public byte[] toByteArray() {
        byte[] packet = new byte[mDataList.size()];
        for (int index = 0; index < mDataList.size(); index++) {
            packet[index] = mDataList.get(index);
        }
        return packet;
    }

    /**
     * Unset fields stay 0 or null; only the fields read for the chosen message ID affect the
     * output.
     */
    public static class Builder {
        private List<Instances> mInstancesList;
        private int mFrameType;
        private int mMessageType;
        private int mMessageId;
        private int mParamCount;
        private String mCalendarLockTimeZone;
        private int mInstancesCountToday;

        private String mEventAlertTitle;
        private String mEventAlertSubTitle;
        private long mEventAlertId;
        private int mEventAlertDismiss;

        public Packet build() {
            return new Packet(this);
        }

        Builder setCalendarLockTimeZone(String tz) {
            mCalendarLockTimeZone = tz;
            return this;
        }

        Builder setEventAlertDismiss(int dismiss) {
            mEventAlertDismiss = dismiss;
            return this;
        }

        Builder setEventAlertId(long id) {
            mEventAlertId = id;
            return this;
        }

        Builder setEventAlertSubTitle(String title) {
            mEventAlertSubTitle = title;
            return this;
        }

        Builder setEventAlertTitle(String title) {
            mEventAlertTitle = title;
            return this;
        }

        Builder setEventCountToday(int count) {
            mInstancesCountToday = count;
            return this;
        }

        Builder setEventList(List<Instances> instancesList) {
            mInstancesList = instancesList;
            return this;
        }

        Builder setHeader(int frameType, int messageType, int messageId) {
            mFrameType = frameType;
            mMessageType= messageType;
            mMessageId = messageId;
            return this;
        }

        public Builder setParamCount(int count) {
            mParamCount = count;
            return this;
        }
    }
}
