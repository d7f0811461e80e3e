/*
 * Maps each message of a JSON protocol covering PDC values, NTP time, GPS+, location settings,
 * location tracking, map images and exercise tracking onto a small class that turns its fields
 * into an org.json JSONObject and reads them back from JSON text. Each message class follows one
 * pattern: values arrive through a constructor or setter, toJSON builds a fresh object tagged with
 * a fixed msgId string, and fromJSON parses a String into the same fields and records the msgId it
 * found. GpsPlusReq, LocReq and ExerciseInfoReq fill in defaults for optional keys when parsing,
 * while every response parser requires each key it reads. Two array builders add one JSON object
 * per location fix or exercise sample to a JSONArray, and LocRsp and ExerciseInfoRsp each have a
 * constructor that takes a JSONArray for a batched reply. Most debug output of built or parsed
 * JSON is gated on DEBUG_JSON.
 */
package com.samsung.android.providers.salbsserver;

import static com.samsung.android.providers.salbsserver.SALbsServerModel.DEBUG_JSON;

import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel.JsonArraySerializable;
import com.samsung.android.providers.salbsserver.SALbsServerModel.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; it serves as a namespace for the shared key names and the static nested
 * message classes, each of which keeps its own fields.
 */
public class SALbsServerjSonDataModel {

    /// Common ///
    public static final String MSG_ID = "msgId";
    /**
     * Keys common to many message types; msgId, declared just above, is the one key every message
     * class reads in fromJSON, and getString throws JSONException when it is absent.
     */
    public static final String RESULT = "result";
    public static final String REASON = "reason";
    public static final String METHOD = "method";
    public static final String TIMEOUT = "timeout";

    /// LocReq & LocRsp ///
    public static final String INTERVAL            = "interval";
    /**
     * A LocReq may leave out the batching interval; fromJSON then stores 0.
     */
    public static final String BATCHING_INTERVAL   = "batchingInterval";
    public static final String CMD                 = "cmd";
    /**
     * Per-fix keys shared by the flat LocRsp form and each LocationInfoArray entry; the
     * locationInfo key below is where a batched LocRsp puts those entries instead.
     */
    public static final String LATITUDE            = "latitude";
    public static final String LONGITUDE           = "longitude";
    public static final String ALTITUDE            = "altitude";
    public static final String SPEED               = "speed";
    public static final String BEARING             = "bearing";
    public static final String TIMESTAMP           = "timestamp";
    public static final String H_ACCURACY          = "h_accuracy";
    public static final String V_ACCURACY          = "v_accuracy";
    public static final String LOCATIONINFO        = "locationInfo";

    /// NtpReq & NtpRsp ///
    public static final String NTP_TIME     = "ntptime";
    /**
     * Keys of an NtpResponse body besides result, reason and method; the time is carried as a
     * long.
     */
    public static final String UNCERTAINTY  = "uncertainty";

    /// LocSettingReq & LocSettingRsp ///
    public static final String GPSSETTINGS = "gpsSettings";
    /**
     * Keys of a LocSettingRsp, each holding an int.
     */
    public static final String WPSSETTINGS = "wpsSettings";

    /// GpsPlusReq & GpsPlusRsp ///
    //reusing common(timeout)

    /// HereMapReq & HereMapRsp ///
    public static final String APP_ID          = "appId";
    /**
     * Keys of a HereMapReq; every one of them is required when that request is parsed.
     */
    public static final String APP_CODE        = "appCode";
    public static final String MAP_WIDTH       = "width";
    /**
     * MAP_HEIGHT has the same text as HEIGHT below; they are used by different message classes, so
     * no object built here holds both.
     */
    public static final String MAP_HEIGHT      = "height";
    public static final String CENTER_LATITUDE = "centerLatitude";
    public static final String CENTER_LONGITUDE= "centerLongitude";
    public static final String ZOOM_LEVEL      = "zoomLevel";

    /// ExerciseInfoReq & ExerciseInfoRsp ///
    public static final String EXERCISEINFO         = "exerciseInfo";
    /**
     * exerciseInfo, just above, is the ExerciseInfoRsp array key; the rest belong to
     * ExerciseInfoReq, where exerciseType, height, weight, pserviceType and basePressure are
     * required unless cmd is 8 to 10, and the remaining ones fall back to defaults.
     */
    public static final String EXERCISETYPE         = "exerciseType";
    public static final String HEIGHT               = "height";
    public static final String WEIGHT               = "weight";
    public static final String PSERVICETYPE         = "pserviceType";
    /**
     * basePressure appears both in ExerciseInfoReq and in every ExerciseInfoArray entry.
     */
    public static final String BASEPRESSURE         = "basePressure";
    public static final String COACHING_DISTANCE    = "coachingDistance";
    public static final String COACHING_CALORIE     = "coachingCalorie";
    public static final String COACHING_SPEED       = "coachingSpeed";
    public static final String COACHING_DURATIONTIME= "coachingDurationTime";
    public static final String AUTOPAUSE_ENABLED    = "autoPauseEnabled";
    public static final String PAUSE_WINDOW         = "pauseWindow";
    public static final String RESUME_WINDOW        = "resumeWindow";
    /**
     * The constant name and its JSON text differ: the key on the wire is speedThreshold.
     */
    public static final String AUTOPAUSE_SPEED_THRESHOLD = "speedThreshold";
    public static final String USERGENDER           = "userGender";
    public static final String USERAGE              = "userAge";

    /// ExerciseInfoArray ///
    public static final String TOTALDISTANCE   = "totalDistance";
    /**
     * Per-sample keys of an ExerciseInfoArray entry, which also reuses timestamp, latitude,
     * longitude, altitude, speed and basePressure from above.
     */
    public static final String INCLINEDISTANCE = "inclineDistance";
    public static final String DECLINEDISTANCE = "declineDistance";
    public static final String FLATDISTANCE    = "flatDistance";
    public static final String INCLINETIME     = "inclineTime";
    public static final String DECLINETIME     = "declineTime";
    public static final String FLATTIME        = "flatTime";
    public static final String MAXALTITUDE     = "maxAltitude";
    public static final String MINALTITUDE     = "minAltitude";
    public static final String MAXSPEED        = "maxSpeed";
    public static final String AVGSPEED        = "averageSpeed";
    public static final String PACE            = "pace";
    public static final String MAXPACE         = "maxPace";
    public static final String AVGPACE         = "averagePace";
    public static final String CONSUMEDCALORIE = "consumedCalorie";
    public static final String STEPCOUNT       = "stepCount";
    public static final String GPSSTATUS       = "gpsStatus";
    public static final String ACCURACY        = "accuracy";
    public static final String DURATIONTIME    = "durationTime";
    public static final String MOVINGTIME      = "movingTime";
    public static final String AUTOPAUSE_STATUS= "autoPauseStatus";
    public static final String STEPCADENCE     = "stepCadence";
    public static final String MAXSTEPCADENCE  = "maxStepCadence";
    public static final String AVERAGESTEPCADENCE = "averageStepCadence";


    /// PDC ///
    public static final String[] SF = {
            "SF1",  "SF2",  "SF3",  "SF4",  "SF5",  "SF6",  "SF7",  "SF8",  "SF9",  "SF10",
            "SF11", "SF12", "SF13", "SF14", "SF15", "SF16", "SF17", "SF18", "SF19", "SF20"
    };

    /**
     * Log tag read by every nested class, which as static nested classes can reach this private
     * static field.
     */
    private static String TAG = "SALbsServerjSonDataModel";

    /*
        PDC info request
     */
    public static final class PdcReq implements JsonSerializable {

        /**
         * Set by setPdcReq or fromJSON; toJSON writes it unchanged, with no check of its value.
         */
        private int     mMethod;
        /**
         * Only fromJSON fills this, so it stays null on an object built for sending.
         */
        private String mMsgId;

        public void setPdcReq( int method )
        {
            mMethod = method;
        }

        public int getMethod()
        {
            return mMethod;
        }

        public String getMsgId()
        {
            return mMsgId;
        }

        /**
         * Builds a new object on each call, so repeated calls give equal but separate objects and
         * nothing is cached.
         */
        public Object toJSON() throws JSONException {

            JSONObject obj = new JSONObject();
            // The msgId text is fixed per class and not taken from mMsgId, so a parsed msgId is
            // never echoed back by toJSON; every other message class does the same.
            obj.put(MSG_ID, "lbs-pdc-info-req" );
            obj.put(METHOD, mMethod);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj.toString());
            }

            return obj;
        }

        /**
         * Expects the raw JSON text as a String: any other argument type fails with
         * ClassCastException before parsing, and malformed text or a missing key throws
         * JSONException, with mMsgId already overwritten if only method was missing.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mMethod = jsonObject.getInt(METHOD);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + jsonObject.toString());
            }
        }
    }

    /*
        PDC info response; the 20 SF values are sent as integers scaled by 1000
     */
    public static final class PdcRsp implements JsonSerializable {

        private String mMsgId;
        private int     mResult;
        private int     mReason;
        /**
         * Holds exactly 20 values, in step with the 20 keys of SF; toJSON and fromJSON index both
         * arrays with the same i, so the two lengths must stay equal. It starts as zeros.
         */
        private float[] mSF = new float[20];


        /**
         * Copies the values only when exactly 20 are supplied; null or any other length leaves the
         * previous values, zeros on a new object, in place without error. Cloning keeps later
         * changes to the caller's array from reaching this object.
         */
        public void setPdcRsp( int result, int reason, float[] Sf )
        {
            mResult = result;
            mReason = reason;

            if( Sf != null && Sf.length == 20) {
                mSF = Sf.clone();
            }
        }

        public int getResult() {
            return mResult;
        }

        public int getReason() {
            return mReason;
        }

        public String getMsgId() {
            return mMsgId;
        }

        /**
         * Returns a copy, so callers can't change the values that toJSON will send.
         */
        public float[] getSF() {
            return mSF.clone();
        }

        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-pdc-info-rsp" );
            obj.put(RESULT, mResult );
            obj.put(REASON, mReason);

            // Each value is scaled by 1000 and cast to int, which drops the fraction toward zero:
            // 1.2345 becomes 1234.5 and is sent as 1234, and -0.0019 becomes -1. Values above
            // about 2147483.647 saturate at Integer.MAX_VALUE, and NaN is sent as 0.
            for( int i=0 ; i<mSF.length ; i++ ) {
                obj.put(SF[i], (int)(mSF[i]*1000));
            }

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj.toString());
            }

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mResult = jsonObject.getInt(RESULT);
            mReason = jsonObject.getInt(REASON);

            // Reverses the scaling with float division, so a received 1234 becomes 1.234 and the
            // fraction dropped in toJSON is not recovered. All 20 keys must be present; a missing
            // one throws JSONException part-way, after msgId, result, reason and the earlier slots
            // were already overwritten.
            for( int i=0 ; i<mSF.length ; i++ ) {
                mSF[i] = (float)jsonObject.getInt(SF[i])/1000;
            }

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + jsonObject.toString());
            }
        }
    }

    /*
        @obj NTP time Request
    */
    public static final class NtpReq implements JsonSerializable {

        private String mMsgId;
        private int method;
        private int timeout;

        public int getMethod() {
            return method;
        }

        public int getTimeout()
        {
            return timeout;
        }

        /**
         * Sets both values that toJSON sends; without it toJSON sends 0 for each.
         */
        public void setNtpReq(int mMethod, int mTimeout)
        {
            method    = mMethod;
            timeout   = mTimeout;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-ntp-time-req" );
            obj.put(METHOD, method);
            obj.put(TIMEOUT, timeout);

            return obj;
        }

        /**
         * Unlike GpsPlusReq, the timeout is required here: a message without it throws
         * JSONException after msgId and method were already stored.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            method    = jsonObject.getInt(METHOD);
            timeout   = jsonObject.getInt(TIMEOUT);
        }
    }

    /**
     * Response to an NtpReq carrying the time, its uncertainty and the method. Its only
     * constructor is package-private, so code outside this package cannot create one, and parsing
     * needs an instance built first with placeholder values that fromJSON then overwrites.
     */
    public static final class NtpRsp implements JsonSerializable {

        private String mMsgId;
        private int mResult;
        private int mReason;
        private int mMethod;
        /**
         * Kept as a long; written with put(long) and read with getLong, so values beyond int range
         * survive the round trip.
         */
        private long mNtpTime;
        private int mUncertainty;


        NtpRsp(int result, int reason, int method, long ntptime, int uncert )
        {
            mResult     = result;
            mReason     = reason;
            mMethod     = method;
            mNtpTime    = ntptime;
            mUncertainty= uncert;
        }

        public int getResult() {
            return mResult;
        }

        public int getMethod() {
            return mMethod;
        }

        public int getReason() {
            return mReason;
        }

        public long getNtpTime() {
            return mNtpTime;
        }

        public int getUncertainty() {
            return mUncertainty;
        }

        public String getMsgId() {
            return mMsgId;
        }

        /**
         * Writes the values as given, with no range or consistency check on result, reason, time
         * or uncertainty.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-ntp-time-rsp" );
            obj.put(RESULT, mResult);
            obj.put(REASON, mReason);
            obj.put(METHOD, mMethod);
            obj.put(NTP_TIME, mNtpTime);
            obj.put(UNCERTAINTY, mUncertainty);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * All six keys are required; a missing one throws JSONException after the earlier fields
         * were already overwritten.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mResult = jsonObject.getInt(RESULT);
            mReason= jsonObject.getInt(REASON);
            mMethod = jsonObject.getInt(METHOD);
            mNtpTime = jsonObject.getLong(NTP_TIME);
            mUncertainty = jsonObject.getInt(UNCERTAINTY);
        }
    }


    /*
        @obj Gps+ Request
        Timeout defaults to 60 when not given.
    */
    public static final class GpsPlusReq implements JsonSerializable {

        private String mMsgId;
        private int method;
        /**
         * There is no setter, so an object built for sending keeps 0 for method and timeout unless
         * fromJSON filled them first.
         */
        private int timeout;

        public int getMethod() {
            return method;
        }

        public int getTimeout()
        {
            return timeout;
        }

        public String getmMsgId() {
            return mMsgId;
        }

        /**
         * Sends the values as they are; the default of 60 exists only in fromJSON, so an unparsed
         * object sends timeout 0.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-gps-plus-req");
            obj.put(METHOD, method );
            obj.put(TIMEOUT, timeout);

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            method    = jsonObject.getInt(METHOD);

            // A missing timeout becomes 60, while a timeout that is present but not a number still
            // throws JSONException.
            if( !jsonObject.has(TIMEOUT)){
                timeout = 60;
            }else {
                timeout = jsonObject.getInt(TIMEOUT);
            }
        }

    }

    /**
     * Response to a GpsPlusReq carrying result, reason and method; like the other responses it is
     * built only through its package-private constructor.
     */
    public static final class GpsPlusRsp implements JsonSerializable {

        private String mMsgId;
        private int     mMethod;
        private int     mReason;
        private int     result;


        GpsPlusRsp( int result, int reason, int method )
        {
            mMethod     = method;
            mReason     = reason;
            this.result = result;
        }
        public int getReason() {
            return mReason;
        }

        public int getMethod() {
            return mMethod;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-gps-plus-rsp" );
            obj.put(METHOD, mMethod);
            obj.put(REASON, mReason);
            obj.put(RESULT, result);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * method, reason and result are all required; a missing one throws JSONException after
         * msgId was already stored.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mMethod    = jsonObject.getInt(METHOD);
            mReason = jsonObject.getInt(REASON);
            result= jsonObject.getInt(RESULT);
        }
    }

    /*
        @obj Switch location setting Request
    */
    public static final class SwitchLocSettingReq implements JsonSerializable {

        private String mMsgId;
        /**
         * Only the method is carried, and with no setter toJSON sends 0 unless fromJSON ran first.
         */
        private int method;

        public int getMethod() {
            return method;
        }

        public String getmMsgId() {
            return mMsgId;
        }

        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-switch-location-setting-req" );
            obj.put(METHOD, method);

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            method    = jsonObject.getInt(METHOD);

        }

    }

    /**
     * Carries a single result int; fromJSON requires both msgId and result.
     */
    public static final class SwitchLocSettingRsp implements JsonSerializable {

        private String mMsgId;
        private int result;


        SwitchLocSettingRsp( int result )
        {
            this.result = result;
        }

        public int getResult() {
            return result;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public Object toJSON() throws JSONException {

            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-switch-location-setting-rsp" );
            obj.put(RESULT, result);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            result= jsonObject.getInt(RESULT);
        }
    }

    /*
        @obj Location setting check Request
    */
    public static final class LocSettingReq implements JsonSerializable {

        /**
         * Carries nothing besides msgId: the request type alone makes up the message.
         */
        private String mMsgId;

        public String getmMsgId() {
            return mMsgId;
        }

        /**
         * Only the msgId key is written.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-location-setting-check-req" );

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
        }
    }

    /**
     * Reports the GPS and WPS setting values as ints; fromJSON requires both keys.
     */
    public static final class LocSettingRsp implements JsonSerializable {

        private String mMsgId;
        private int     mGpsSettings;
        private int     mWpsSettings;


        LocSettingRsp( int gpssettings, int wpsettings)
        {
            mGpsSettings= gpssettings;
            mWpsSettings= wpsettings;
        }

        public int getGpsSettings() {
            return mGpsSettings;
        }

        public int getWpsSettings() {
            return mWpsSettings;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-location-setting-check-rsp" );
            obj.put(GPSSETTINGS, mGpsSettings);
            obj.put(WPSSETTINGS, mWpsSettings);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mGpsSettings= jsonObject.getInt(GPSSETTINGS);
            mWpsSettings= jsonObject.getInt(WPSSETTINGS);
        }
    }


    /*
        @obj Location Request
        Request location tracking
        Result is returned via JSON (LocRsp)
    */
    public static final class LocReq implements JsonSerializable {

        private String mMsgId;
        private int mMethod;
        private int mInterval;
        private int mBatchingInterval;
        /**
         * cmd has no constructor parameter or setter, so only fromJSON sets it; the two-argument
         * constructor leaves cmd and the batching interval at 0.
         */
        private int mCmd;

        /**
         * Empty form for parsing with fromJSON.
         */
        public LocReq() {}

        /**
         * Form for sending. The per-method interval default exists only in fromJSON, so passing 0
         * here sends 0.
         */
        public LocReq(int method, int interval) {
            mMethod     = method;
            mInterval   = interval;
        }


        public int getMethod() {
            return mMethod;
        }

        public int getInterval() {
            return mInterval;
        }

        public int getBatchingInterval() {
            return mBatchingInterval;
        }

        public int getCmd() {
            return mCmd;
        }

        public String getMessageId() {
            return mMsgId;
        }

        /**
         * Writes all four values even when they are 0, so the output has every key fromJSON reads.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-tracking-location-req" );
            obj.put(METHOD, mMethod);
            obj.put(INTERVAL, mInterval);
            obj.put(BATCHING_INTERVAL, mBatchingInterval);
            obj.put(CMD, mCmd);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * Parses in the order msgId, method, interval, batchingInterval, cmd; method must come
         * before interval because the interval default depends on it.
         */
        public void fromJSON( Object obj ) throws JSONException {
            JSONObject jsonObject = new JSONObject((String)obj);

            // Logs the input after it parsed as JSON but before any key is read, so a message with
            // a missing key still shows up in the debug log.
            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            mMsgId = jsonObject.getString(MSG_ID);
            mMethod = jsonObject.getInt(METHOD);

            // The interval default depends on method: method 1 gets 5, method 2 gets 20, and any
            // other method leaves mInterval as it was, 0 on a new object or whatever the
            // constructor or an earlier parse set. For example {method:2} gives interval 20, while
            // {method:3} on a fresh LocReq gives 0.
            if( !jsonObject.has(INTERVAL)) {
                if( mMethod == 1 ) {
                    mInterval = 5;
                } else if( mMethod == 2 ) {
                    mInterval = 20;
                }
            } else {
                mInterval = jsonObject.getInt(INTERVAL);
            }

            if( !jsonObject.has(BATCHING_INTERVAL)) {
                mBatchingInterval = 0;
            } else {
                mBatchingInterval = jsonObject.getInt(BATCHING_INTERVAL);
            }

            // cmd is read last and is required; if it is missing, JSONException is thrown after
            // the other fields were already updated.
            mCmd= jsonObject.getInt(CMD);

            // Logged whether or not DEBUG_JSON is set, unlike the other debug output; cmd is not
            // part of this line.
            Log.d(TAG, mMsgId + ", " + mMethod + ", " + mInterval +", "+ mBatchingInterval);
        }

    }

    /**
     * Location response with two output forms: toJSON sends one fix as flat keys, and
     * batchingToJSON sends the stored array under locationInfo. Both carry the same msgId, so only
     * the keys set the two forms apart.
     */
    public static final class LocRsp implements JsonSerializable {

        private String mMsgId;
        private int mResult;
        private int mReason;
        private int mMethod;
        private long mTimestamp;
        private double mLatitude;
        private double mLongitude;
        private double mAltitude;
        private double mSpeed;
        private double mBearing;
        private double mH_accuracy;
        private double mV_accuracy;
        JSONArray jsonLocationInfoArr;

        /**
         * Empty form for parsing; getArrLength returns 0 on it.
         */
        public LocRsp() {
            jsonLocationInfoArr = new JSONArray();
        }

        /**
         * Single-fix form; the array stays empty, so batchingToJSON on this object sends an empty
         * locationInfo array.
         */
        public LocRsp(int result, int reason, int method, long ts, double ltd, double lon, double alt,
                      double spd, double bear, double hacc, double vacc)
        {
            jsonLocationInfoArr = new JSONArray();
            mResult     = result;
            mReason     = reason;
            mMethod     = method;
            mTimestamp  = ts;
            mLatitude   = ltd;
            mLongitude  = lon;
            mAltitude   = alt;
            mSpeed      = spd;
            mBearing    = bear;
            mH_accuracy = hacc;
            mV_accuracy = vacc;
        }
        /**
         * Sets result, reason and method; the single-fix fields stay 0, so toJSON on this object
         * sends zeros for them.
         */
        public LocRsp(int result, int reason, int method, JSONArray jsonLocationInfoArr)
        {
            jsonLocationInfoArr = new JSONArray();
            mResult     = result;
            mReason     = reason;
            mMethod     = method;
            this.jsonLocationInfoArr  = jsonLocationInfoArr;
        }

        public int getResult() {
            return mResult;
        }
        public int getReason() {
            return mReason;
        }
        public int getMethod() {
            return mMethod;
        }
        public long getTimestamp() {
            return mTimestamp;
        }
        public double getLatitude() {
            return mLatitude;
        }
        public double getLongitue() {
            return mLongitude;
        }
        public double getAltitude() {
            return mAltitude;
        }
        public double getSpeed() {
            return mSpeed;
        }
        public double getBearing() {
            return mBearing;
        }
        public double getH_accuracy() {
            return mH_accuracy;
        }
        public double getV_accuracy() {
            return mV_accuracy;
        }
        public String getMsgId() {
            return mMsgId;
        }
        /**
         * Counts the entries in the stored array; it is 0 for objects from the no-argument and
         * single-fix constructors.
         */
        public int getArrLength() {
            return jsonLocationInfoArr.length();
        }

        /**
         * Never includes the stored array, however many entries it holds.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(MSG_ID, "lbs-tracking-location-rsp");
            obj.put(RESULT, mResult);
            obj.put(REASON, mReason);
            obj.put(METHOD, mMethod);
            obj.put(TIMESTAMP, mTimestamp);
            obj.put(LATITUDE, mLatitude);
            obj.put(LONGITUDE, mLongitude);
            obj.put(ALTITUDE, mAltitude);
            obj.put(SPEED, mSpeed);
            obj.put(BEARING, mBearing);
            obj.put(H_ACCURACY, mH_accuracy);
            obj.put(V_ACCURACY, mV_accuracy);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * Leaves out every single-fix field; result, reason and method are the only scalars sent
         * alongside the array.
         */
        public Object batchingToJSON() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(MSG_ID, "lbs-tracking-location-rsp");
            obj.put(RESULT, mResult);
            obj.put(REASON, mReason);
            obj.put(METHOD, mMethod);
            obj.put(LOCATIONINFO, jsonLocationInfoArr);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * Reads only the flat single-fix form, and all twelve keys are required. A batched
         * message, which has locationInfo in place of the fix keys, fails with JSONException at
         * timestamp. The stored array is never touched here.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mResult = jsonObject.getInt(RESULT);
            mReason = jsonObject.getInt(REASON);
            mMethod= jsonObject.getInt(METHOD);
            mTimestamp = jsonObject.getLong(TIMESTAMP);
            mLatitude = jsonObject.getDouble(LATITUDE);
            mLongitude= jsonObject.getDouble(LONGITUDE);
            mAltitude = jsonObject.getDouble(ALTITUDE);
            mSpeed= jsonObject.getDouble(SPEED);
            mBearing= jsonObject.getDouble(BEARING);
            mH_accuracy= jsonObject.getDouble(H_ACCURACY);
            mV_accuracy= jsonObject.getDouble(V_ACCURACY);
        }
    }


    /**
     * Map-image request carrying the appId and appCode strings, map size, center point, zoom and
     * timeout; unlike GpsPlusReq, every key is required when parsing.
     */
    public static final class HereMapReq implements JsonSerializable {

        private String mMsgId;
        private String  mAppId;
        private String  mAppCode;
        private int     mMapWidth;
        private int     mMapHeight;
        private double  mCenterLatitude;
        private double  mCenterLongitude;
        private float   mZoomLevel;
        private int     mTimeout;

        public String getAppId() {
            return mAppId;
        }

        public String getAppCode() {
            return mAppCode;
        }

        public int getMapWidth() {
            return mMapWidth;
        }

        public int getMapHeight() {
            return mMapHeight;
        }

        public double getCenterLatitude() {
            return mCenterLatitude;
        }

        public double getCenterLongitude() {
            return mCenterLongitude;
        }

        public float getZoomLevel() {
            return mZoomLevel;
        }

        public int getTimeout() {
            return mTimeout;
        }

        public String getmMsgId() {
            return mMsgId;
        }

        /**
         * Fills every field that toJSON sends. Without it appId and appCode are null, and
         * JSONObject.put with a null value leaves those keys out of the object.
         */
        public void setHereMapReq(String appId, String appCode, int width, int height, double curLat, double curLon, float zoom, int timeout)
        {
            mAppId= appId;
            mAppCode= appCode;
            mMapWidth = width;
            mMapHeight = height;
            mCenterLatitude = curLat;
            mCenterLongitude = curLon;
            mZoomLevel = zoom;
            mTimeout = timeout;
        }

        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-here-map-req" );
            obj.put(APP_ID, mAppId);
            obj.put(APP_CODE, mAppCode);
            obj.put(MAP_WIDTH, mMapWidth);
            obj.put(MAP_HEIGHT, mMapHeight);
            obj.put(CENTER_LATITUDE, mCenterLatitude);
            obj.put(CENTER_LONGITUDE, mCenterLongitude);
            // The float zoom is widened to double by put, so 15.1f is written as
            // 15.100000381469727; fromJSON narrows it back to 15.1f.
            obj.put(ZOOM_LEVEL, mZoomLevel);
            obj.put(TIMEOUT, mTimeout);

            return obj;
        }

        /**
         * Every key is required; a missing one throws JSONException after the earlier fields were
         * already overwritten.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mAppId= jsonObject.getString(APP_ID);
            mAppCode = jsonObject.getString(APP_CODE);
            mMapWidth = jsonObject.getInt(MAP_WIDTH);
            mMapHeight = jsonObject.getInt(MAP_HEIGHT);
            mCenterLatitude = jsonObject.getDouble(CENTER_LATITUDE);
            mCenterLongitude = jsonObject.getDouble(CENTER_LONGITUDE);
            mZoomLevel = (float)jsonObject.getDouble(ZOOM_LEVEL);
            mTimeout = jsonObject.getInt(TIMEOUT);
        }
    }

    /**
     * Result and reason of a map request; fromJSON requires msgId, reason and result.
     */
    public static final class HereMapRsp implements JsonSerializable {

        private String mMsgId;
        private int     mReason;
        private int     result;


        HereMapRsp( int result, int reason)
        {
            mReason     = reason;
            this.result = result;
        }

        public int getReason() {
            return mReason;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public Object toJSON() throws JSONException {

            JSONObject obj = new JSONObject();
            obj.put(MSG_ID, "lbs-here-map-rsp" );
            obj.put(REASON, mReason);
            obj.put(RESULT, result);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mReason= jsonObject.getInt(REASON);
            result= jsonObject.getInt(RESULT);
        }

    }

    /**
     * Builds a list of location fixes one at a time: the fields hold only the latest fix, and each
     * toJSONArray call appends a snapshot of them as a new JSONObject to the array.
     */
    public static final class LocationInfoArray implements JsonArraySerializable {

        private int mMethod;
        private long mTimestamp;
        private double mLatitude;
        private double mLongitude;
        private double mAltitude;
        private double mSpeed;
        private double mBearing;
        private double mH_accuracy;
        private double mV_accuracy;
        /**
         * Grows by one entry per appended fix and is replaced wholesale by fromJSONArray; being
         * package-private, code in this package can read it directly.
         */
        JSONArray jsonLocationInfoArr;

        public LocationInfoArray(){
            jsonLocationInfoArr = new JSONArray();
        }

        /**
         * Stores the fix and appends it right away. If put throws JSONException, for example on a
         * NaN or infinite double, the stack trace is printed and the fix is not appended, though
         * the fields still hold it.
         */
        public void addLocationInfo( int method, long ts, double ltd, double lon, double alt, double spd, double bear, double hacc, double vacc )
        {
            mMethod = method;
            mTimestamp  = ts;
            mLatitude   = ltd;
            mLongitude  = lon;
            mAltitude   = alt;
            mSpeed      = spd;
            mBearing    = bear;
            mH_accuracy = hacc;
            mV_accuracy = vacc;

            try {
                toJSONArray();
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * Appends on every call, so calling it directly after addLocationInfo adds a second copy
         * of the same fix. Returns the single appended object, not the whole array.
         */
        public Object toJSONArray() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(METHOD,mMethod);
            obj.put(TIMESTAMP,mTimestamp);
            obj.put(LATITUDE,mLatitude);
            obj.put(LONGITUDE,mLongitude);
            obj.put(ALTITUDE,mAltitude);
            obj.put(SPEED,mSpeed);
            obj.put(BEARING,mBearing);
            obj.put(H_ACCURACY,mH_accuracy);
            obj.put(V_ACCURACY,mV_accuracy);
            jsonLocationInfoArr.put(obj);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }
            return obj;
        }

        /**
         * Replaces the whole array with one parsed from text, dropping every fix added earlier;
         * the per-fix fields are left as they were. Text that is not a JSON array throws
         * JSONException and keeps the old array.
         */
        public void fromJSONArray( Object obj ) throws JSONException {
            jsonLocationInfoArr = new JSONArray((String)obj);
        }

        /**
         * Counts appended or parsed entries, whichever last set the array.
         */
        public int getArrLength() {
            return jsonLocationInfoArr.length();
        }

        /**
         * Returns null and prints a stack trace when i is outside 0 to getArrLength()-1, since
         * JSONArray.get throws JSONException there; an entry that is not a JSONObject fails with
         * ClassCastException, which is not caught.
         */
        public JSONObject getObj(int i) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) jsonLocationInfoArr.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Same append-as-you-go pattern as LocationInfoArray, for exercise samples of 30 values each,
     * mixing double position, float measures and long times.
     */
    public static final class ExerciseInfoArray implements JsonArraySerializable {

        private long  mTimestamp;
        private double mLatitude;
        private double mLongitude;
        private float   mTotalDistance;
        private float   mInclineDistance;
        private float   mDeclineDistance;
        private float   mFlatDistance;
        private long  mInclineTime;
        private long  mDeclineTime;
        private long  mFlatTime;
        private float   mAltitude;
        private float   mMaxAltitude;
        private float   mMinAltitude;
        private float   mSpeed;
        private float   mMaxSpeed;
        private float   mAvgSpeed;
        private float   mPace;
        private float   mMaxPace;
        private float   mAvgPace;
        private float   mConsumedCalorie;
        private int     mStepCount;
        private float   mBasePressure;
        private int     mGpsStatus;
        private float   mAccuracy;
        private float   mDurationTime;
        private float   mMovingTime;
        private int     mAutoPauseStatus;
        private float   mStepCadence;
        private float   mMaxStepCadence;
        private float   mAverageStepCadence;

        /**
         * Created empty with the object and never null afterwards, since fromJSONArray only
         * assigns a freshly parsed array.
         */
        JSONArray jsonExerciseInfoArr = new JSONArray();

        /**
         * The 30 arguments are positional and must come in exactly this order; since many
         * neighbours share the float type, swapping two of them, such as max and min altitude,
         * still compiles and sends the values under each other's keys.
         */
        public void addExerciseInfo(
                long ts, double ltd, double lon,
                float totalDst, float incDst, float decDst, float flatDst, long incTime,long decTime, long flatTime,
                float alt, float maxAlt, float minAlt,
                float spd, float maxSpd, float avgSpd, float pace, float maxPace, float avgPace,
                float consumeCal, int stepCount, float basePres, int gpsSts, float accuracy, float durationTime, float movingTime, int autoPause,
                float stepCadence, float maxStepCadence, float avgStepCadence
        )
        {
            mTimestamp      = ts;
            mLatitude       = ltd;
            mLongitude      = lon;
            mTotalDistance  = totalDst;
            mInclineDistance= incDst;
            mDeclineDistance= decDst;
            mFlatDistance   = flatDst;
            mInclineTime    = incTime;
            mDeclineTime    = decTime;
            mFlatTime       = flatTime;
            mAltitude       = alt;
            mMaxAltitude    = maxAlt;
            mMinAltitude    = minAlt;
            mSpeed          = spd;
            mMaxSpeed       = maxSpd;
            mAvgSpeed       = avgSpd;
            mPace           = pace;
            mMaxPace        = maxPace;
            mAvgPace        = avgPace;
            mConsumedCalorie= consumeCal;
            mStepCount      = stepCount;
            mBasePressure   = basePres;
            mGpsStatus      = gpsSts;
            mAccuracy       = accuracy;
            mDurationTime   = durationTime;
            mMovingTime     = movingTime;
            mAutoPauseStatus= autoPause;
            mStepCadence    = stepCadence;
            mMaxStepCadence = maxStepCadence;
            mAverageStepCadence = avgStepCadence;

            // A NaN or infinite value makes put throw JSONException; that sample is then not
            // appended and only a stack trace is printed.
            try {
                toJSONArray();
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * Only the appended object is returned; the whole list stays in jsonExerciseInfoArr.
         */
        public Object toJSONArray() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(TIMESTAMP,mTimestamp);
            obj.put(LATITUDE,mLatitude);
            obj.put(LONGITUDE,mLongitude);

            // Float values are widened to double by put, so 0.1f is written as
            // 0.10000000149011612.
            obj.put(TOTALDISTANCE, mTotalDistance);
            obj.put(INCLINEDISTANCE, mInclineDistance);
            obj.put(DECLINEDISTANCE, mDeclineDistance);
            obj.put(FLATDISTANCE, mFlatDistance);

            obj.put(INCLINETIME, mInclineTime);
            obj.put(DECLINETIME, mDeclineTime);
            obj.put(FLATTIME, mFlatTime);

            obj.put(ALTITUDE, mAltitude);
            obj.put(MAXALTITUDE, mMaxAltitude);
            obj.put(MINALTITUDE, mMinAltitude);

            obj.put(SPEED, mSpeed);
            obj.put(MAXSPEED, mMaxSpeed);
            obj.put(AVGSPEED, mAvgSpeed);

            obj.put(PACE, mPace);
            obj.put(MAXPACE, mMaxPace);
            obj.put(AVGPACE, mAvgPace);

            obj.put(CONSUMEDCALORIE, mConsumedCalorie);
            obj.put(STEPCOUNT, mStepCount);
            obj.put(BASEPRESSURE, mBasePressure);
            obj.put(GPSSTATUS, mGpsStatus);
            obj.put(ACCURACY, mAccuracy);

            obj.put(DURATIONTIME, mDurationTime);
            obj.put(MOVINGTIME, mMovingTime);
            obj.put(AUTOPAUSE_STATUS, mAutoPauseStatus);

            obj.put(STEPCADENCE, mStepCadence);
            obj.put(MAXSTEPCADENCE, mMaxStepCadence);
            obj.put(AVERAGESTEPCADENCE, mAverageStepCadence);

            jsonExerciseInfoArr.put(obj);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * Replaces the list with the parsed array; the per-sample fields keep the last added
         * sample, and text that is not a JSON array throws JSONException and keeps the old list.
         */
        public void fromJSONArray( Object obj ) throws JSONException {
            jsonExerciseInfoArr = new JSONArray((String)obj);
        }

        public int getArrLength() {
            return jsonExerciseInfoArr.length();
        }

        /**
         * Returns null and prints a stack trace for an index outside the array; a non-object entry
         * throws ClassCastException, which is not caught.
         */
        public JSONObject getObj(int i) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) jsonExerciseInfoArr.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /*
        @obj ExerciseInfo Request
        Request exercise info tracking
        Result is returned via JSON (ExerciseInfoRsp)
    */
    public static final class ExerciseInfoReq implements JsonSerializable {

        private String mMsgId;
        private int mCmd;
        private int mExerciseType;
        private float mHeight;
        private float mWeight;
        private int mPserviceType;
        private float mBasePressure;

        private int mInterval;
        private float mCoachingDistance;
        private float mCoachingCalorie;
        private float mCoachingSpeed;
        private int   mCoachingDurationTime;

        private int mAutoPauseEnabled;
        private float   mAutoPauseSpeedThreshold;
        private int   mPauseWindow;
        private int   mResumeWindow;

        private int   mUserGender;
        private int   mUserAge;


        /**
         * Empty form for parsing; every field stays 0 until fromJSON sets it or applies its
         * default.
         */
        public ExerciseInfoReq() {

        }

        /**
         * Takes 17 positional values; most are int or float, so arguments given in the wrong order
         * still compile.
         */
        public ExerciseInfoReq(int cmd, int type, float height, float weight, int pType, float basePres, int interval,
                               float coDst, float coCal, float coSpd, int coDur,
                               int autoPause, float pauseThr, int pauseWin, int resumeWin,
                               int gender, int age
                                 ) {
            mCmd            = cmd;
            mExerciseType   = type;
            mHeight         = height;
            mWeight         = weight;
            mPserviceType   = pType;
            mBasePressure   = basePres;
            mInterval       = interval;
            mCoachingDistance   = coDst;
            mCoachingCalorie    = coCal;
            mCoachingSpeed      = coSpd;
            mCoachingDurationTime   = coDur;

            mAutoPauseEnabled       = autoPause;
            mAutoPauseSpeedThreshold= pauseThr;
            mPauseWindow            = pauseWin;
            mResumeWindow           = resumeWin;

            mUserGender             = gender;
            mUserAge                = age;
        }

        public int getCmd() {
            return mCmd;
        }
        public int getExerciseType() {
            return mExerciseType;
        }
        public float getHeight() {
            return mHeight;
        }
        public float getWeight() {
            return mWeight;
        }
        public int getPserviceType() {
            return mPserviceType;
        }
        public float getBasePressure() {
            return mBasePressure;
        }
        public int getInterval() {
            return mInterval;
        }
        public float getCoachingDistance() {
            return mCoachingDistance;
        }
        public float getCoachingCalorie() {
            return mCoachingCalorie;
        }
        public float getCoachingSpeed() {
            return mCoachingSpeed;
        }
        public int getCoachingDurationTime() {
            return mCoachingDurationTime;
        }

        public int getAutoPauseEnabled() {
            return mAutoPauseEnabled;
        }

        public float getAutoPauseSpeedThreshold() {
            return mAutoPauseSpeedThreshold;
        }

        public int getPauseWindow() {
            return mPauseWindow;
        }

        public int getResumeWindow() {
            return mResumeWindow;
        }

        public int getUserGender() {
            return mUserGender;
        }

        public int getUserAge() {
            return mUserAge;
        }

        public String getMessageId() {
            return mMsgId;
        }

        /**
         * Sends every field, optional ones included, so a parsed copy never needs the fromJSON
         * defaults.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(MSG_ID, 7);
            obj.put(CMD, mCmd);
            obj.put(EXERCISETYPE, mExerciseType);
            obj.put(HEIGHT, mHeight);
            obj.put(WEIGHT, mWeight);
            obj.put(PSERVICETYPE, mPserviceType);
            obj.put(BASEPRESSURE, mBasePressure);
            obj.put(INTERVAL, mInterval);

            obj.put(COACHING_DISTANCE, mCoachingDistance);
            obj.put(COACHING_CALORIE, mCoachingCalorie);
            obj.put(COACHING_SPEED, mCoachingSpeed);
            obj.put(COACHING_DURATIONTIME, mCoachingDurationTime);

            obj.put(AUTOPAUSE_ENABLED, mAutoPauseEnabled);
            obj.put(AUTOPAUSE_SPEED_THRESHOLD, mAutoPauseSpeedThreshold);
            obj.put(PAUSE_WINDOW, mPauseWindow);
            obj.put(RESUME_WINDOW, mResumeWindow);

            obj.put(USERGENDER, mUserGender);
            obj.put(USERAGE, mUserAge);


            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }

        /**
         * Parses in a fixed order: msgId, cmd, then the required body unless cmd is 8 to 10, then
         * each optional key with its default.
         */
        public void fromJSON( Object obj ) throws JSONException {
            JSONObject jsonObject = new JSONObject((String)obj);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            mMsgId = jsonObject.getString(MSG_ID);

            mCmd = jsonObject.getInt(CMD);
            // For those commands the five body fields keep their previous values, 0 on an object
            // from the empty constructor; cmd 9 with no exerciseType still parses, while cmd 7
            // without it throws JSONException.
            if(mCmd >= 8 && mCmd <= 10) {
                // commands 8 to 10 carry no exercise parameters
            } else { // requireds
                mExerciseType = jsonObject.getInt(EXERCISETYPE);
                // height, weight and basePressure go through getString and Float.parseFloat, so
                // the value may arrive as a number or as numeric text; text that is not a float
                // throws NumberFormatException, which is unchecked and is not covered by the
                // JSONException clause.
                mHeight = Float.parseFloat(jsonObject.getString(HEIGHT));
                mWeight = Float.parseFloat(jsonObject.getString(WEIGHT));
                mPserviceType = jsonObject.getInt(PSERVICETYPE);
                mBasePressure = Float.parseFloat(jsonObject.getString(BASEPRESSURE));
            }


            // A missing interval defaults to 1.
            if(!jsonObject.has(INTERVAL))
                mInterval = 1;
            else
                mInterval=jsonObject.getInt(INTERVAL);


            // The coaching targets default to 0 when absent; the float ones are read with getInt,
            // so only a whole-number value is stored.
            if(!jsonObject.has(COACHING_DISTANCE)){
                mCoachingDistance=0;
            }else {
                mCoachingDistance = jsonObject.getInt(COACHING_DISTANCE);
            }

            if(!jsonObject.has(COACHING_CALORIE)){
                mCoachingCalorie=0;
            }else {
                mCoachingCalorie = jsonObject.getInt(COACHING_CALORIE);
            }

            if(!jsonObject.has(COACHING_SPEED)){
                mCoachingSpeed=0;
            }else {
                mCoachingSpeed = jsonObject.getInt(COACHING_SPEED);
            }

            if(!jsonObject.has(COACHING_DURATIONTIME)){
                mCoachingDurationTime=0;
            }else {
                mCoachingDurationTime = jsonObject.getInt(COACHING_DURATIONTIME);
            }


            if(!jsonObject.has(AUTOPAUSE_ENABLED)){
                mAutoPauseEnabled=0;
            }else {
                mAutoPauseEnabled = jsonObject.getInt(AUTOPAUSE_ENABLED);
            }

            // The speed threshold has a floor of 0.556: a missing key or any smaller value becomes
            // 0.556, so 0.3 is raised to 0.556 while 1.2 is kept. The value is read as a double
            // and narrowed to float before the comparison.
            if(!jsonObject.has(AUTOPAUSE_SPEED_THRESHOLD)){
                mAutoPauseSpeedThreshold=0.556f;
            }else {
                mAutoPauseSpeedThreshold = (float)jsonObject.getDouble(AUTOPAUSE_SPEED_THRESHOLD);
                if(mAutoPauseSpeedThreshold < 0.556f)
                    mAutoPauseSpeedThreshold = 0.556f;
            }

            // Pause and resume windows each default to 3 when absent; values that are present are
            // taken without a range check.
            if(!jsonObject.has(PAUSE_WINDOW)){
                mPauseWindow=3;
            }else {
                mPauseWindow = jsonObject.getInt(PAUSE_WINDOW);
            }

            if(!jsonObject.has(RESUME_WINDOW)){
                mResumeWindow=3;
            }else {
                mResumeWindow = jsonObject.getInt(RESUME_WINDOW);
            }

            // The defaults of 1 for gender and 30 for age apply only when the key is absent;
            // present values are taken without a check.
            if(!jsonObject.has(USERGENDER)){
                mUserGender=1;
            }else {
                mUserGender = jsonObject.getInt(USERGENDER);
            }

            if(!jsonObject.has(USERAGE)){
                mUserAge=30;
            }else {
                mUserAge = jsonObject.getInt(USERAGE);
            }


            if( DEBUG_JSON ) {
                Log.d(TAG, mMsgId + ", " + mCmd + ", " + mExerciseType +", "+ mHeight+ ", "+ mWeight+", "+ mPserviceType +
                        ", "+ mBasePressure +", "+ mInterval + "," + mAutoPauseEnabled + "," + mUserGender + "," + mUserAge);
            }

        }

    }

    /**
     * Carries result, reason and a JSONArray of exercise samples sent under the exerciseInfo key.
     */
    public static final class ExerciseInfoRsp implements JsonSerializable {

        private String mMsgId;
        private int mResult;
        private int mReason;
        JSONArray jsonExerciseInfoArr;

        public ExerciseInfoRsp() {
            jsonExerciseInfoArr = new JSONArray();
        }
        /**
         * Keeps the caller's array itself, not a copy, so samples appended to it after
         * construction are also sent by toJSON; a null arr leaves the field null, and getArrLength
         * then throws NullPointerException.
         */
        public ExerciseInfoRsp(int result, int reason, JSONArray arr)
        {
            jsonExerciseInfoArr = new JSONArray();
            mResult     = result;
            mReason     = reason;
            jsonExerciseInfoArr  = arr;
        }

        public int getResult() {
            return mResult;
        }
        public int getReason() {
            return mReason;
        }

        public String getMsgId() {
            return mMsgId;
        }
        public int getArrLength() {
            return jsonExerciseInfoArr.length();
        }

        /**
         * The array is sent as it stands, even when empty.
         */
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(MSG_ID, "lbs-exercise-info-rsp");
            obj.put(RESULT, mResult);
            obj.put(REASON, mReason);
            obj.put(EXERCISEINFO, jsonExerciseInfoArr);

            if( DEBUG_JSON ) {
                Log.d(TAG, "consoleDEBUG : " + obj);
            }

            return obj;
        }


        /**
         * Reads only msgId and reason; result and the array keep the values they already had, and
         * an incoming exerciseInfo array is not read.
         */
        public void fromJSON( Object obj ) throws JSONException {

            JSONObject jsonObject = new JSONObject((String)obj);
            mMsgId = jsonObject.getString(MSG_ID);
            mReason = jsonObject.getInt(REASON);

        }

    }


}
