/*
 * Builds request bodies from data kept in CardDatabase and sends them, with one job each for
 * deregistration, forced registration, tracking data and updated data. Each public send method
 * checks registration or dereg state, reads pending rows, builds JSON and runs a DataRequest or
 * TrackingRequest through TaskRunner.execute. On success it marks or truncates the sent rows. It
 * then calls DataManager.requestSendByAction to reset that job's retry counter and cancel pending
 * runs. On failure, a matching retry method stores a counter in AppPrefs and schedules the same
 * job again three minutes later with is_retry set, up to a fixed limit.
 */
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import request.DataRequest;
import request.TrackingRequest;

import app.prefs.AppPrefs;
import app.prefs.CardDatabase;

import task.TaskResult;
import task.TaskRunner;

import app.util2.Logger;

import app.util2.PushMessageHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSender {
    private static final String TAG = DataSender.class.getSimpleName();

    /**
     * One stored row. seq is passed to the truncate calls after a send, and type names its kind
     * (for example "start"). json holds payload text: a whole object, an object-member fragment or
     * a number, depending on which builder reads it.
     */
    public static class DataRecord {
        public long seq;
        public String type;
        public String json;

        public DataRecord(long seq, String type, String json) {
            this.seq = seq;
            this.type = type;
            this.json = json;
        }
    }

    /**
     * A key/value pair plus a kind that picks where buildUpdatedDataBody puts it: "bs" goes to
     * basics, "cs" to customs.
     */
    public static class UpdateData implements Parcelable {
        public String key;
        public String value;
        public String kind;

        public UpdateData(String k, String v, String kind) {
            // Nulls become empty strings, so objects built here have non-null fields; the Parcel
            // constructor does no such replacement.
            if(k == null) k ="";
            if(v == null) v = "";
            if(kind == null) kind = "";

            this.key = k;
            this.value = v;
            this.kind = kind;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them. Changing one order without
         * the other would swap field values.
         */
        protected UpdateData(Parcel in) {
            key = in.readString();
            value = in.readString();
            kind = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(kind);
        }

        public static final Creator<UpdateData> CREATOR = new Creator<UpdateData>() {
            @Override
            public UpdateData createFromParcel(Parcel in) {
                return new UpdateData(in);
            }

            @Override
            public UpdateData[] newArray(int size) {
                return new UpdateData[size];
            }
        };
    }

    /**
     * Parses each record's json as a complete JSON object and appends it. A record that doesn't
     * parse, including null, which becomes "" and throws, is logged and skipped without affecting
     * the others. An empty list gives an empty array.
     */
    private static JSONArray buildAppUsageArray(ArrayList<DataRecord> records) {
        JSONArray ucArray = new JSONArray();

        for(DataRecord record : records) {
            try {
                String jsonStr = record.json;
                if(jsonStr == null) jsonStr = "";
                ucArray.put(new JSONObject(jsonStr));

            } catch (JSONException e) {
                Logger.warn(TAG, "getAppUsageDataArray json error. ");
                e.printStackTrace();
            }
        }

        return ucArray;
    }

    /**
     * Joins the records' json fragments with commas inside one pair of braces, so each record must
     * hold object members, not a whole object. Fragments "a":1 and "b":2 give {"a":1,"b":2}. If
     * the joined text fails to parse, every record is lost and an empty object is returned. An
     * empty list gives {}.
     */
    private static JSONObject buildIapJson(ArrayList<DataRecord> records) {
        StringBuilder json = new StringBuilder("{");

        String prefix = "";

        for(DataRecord record : records) {
            json.append(prefix);
            prefix = ",";

            json.append(record.json);
        }
        json.append("}");

        JSONObject loc;
        try {
            loc = new JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            loc = new JSONObject();
        }

        return loc;
    }

    /**
     * Same fragment joining as buildIapJson, applied to location records: one malformed fragment
     * empties the whole result.
     */
    private static JSONObject buildLocationJson(ArrayList<DataRecord> records) {
        StringBuilder json = new StringBuilder("{");

        String prefix = "";

        for(DataRecord record : records) {
            json.append(prefix);
            prefix = ",";

            json.append(record.json);
        }
        json.append("}");

        JSONObject loc;
        try {
            loc = new JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            loc = new JSONObject();
        }

        return loc;
    }

    /**
     * Assembles the updated-data body. basics always get "deregi" as the string "true" or "false".
     * Each item then goes to basics or customs by kind, and items of any other kind are dropped. A
     * later item with the same key overwrites an earlier one. Any exception, such as a non-numeric
     * "start" record, is logged, and whatever was built so far is returned.
     */
    private static JSONObject buildUpdatedDataBody(Context ctx, ArrayList<UpdateData> updateData,
                                                   ArrayList<DataRecord> cumuRegData, boolean isDereg) {

        JSONObject updatedDataJson = new JSONObject();
        JSONObject basicsJson = new JSONObject();
        JSONObject customsJson = new JSONObject();
        JSONArray startJson = new JSONArray();

        try {
            basicsJson.put("deregi", String.valueOf(isDereg));

            for (UpdateData item : updateData) {
                String kind = item.kind;
                String key = item.key;
                Object value = item.value;

                switch (kind) {
                    case "bs":
                        basicsJson.put(key, value);
                        break;

                    case "cs":
                        customsJson.put(key, value);
                        break;
                }
            }

            // When no item set them, customs get defaults: bAgreement "false" and the agreement
            // date from AppPrefs.
            if(!customsJson.has("bAgreement")) {
                customsJson.put("bAgreement", String.valueOf(false));
            }

            if(!customsJson.has("bAgreementDate")) {
                String bAgreementTime = AppPrefs.getInstance(ctx).getBAgreementDate();
                customsJson.put("bAgreementDate", bAgreementTime);
            }

            // By this point basics hold at least deregi and customs hold at least bAgreement, so
            // both keys are written whenever no exception came earlier.
            if(basicsJson.length() > 0) {
                updatedDataJson.put("basics", basicsJson);
            }

            if(customsJson.length() > 0) {
                updatedDataJson.put("customs", customsJson);
            }

            // Send time in epoch milliseconds, as a decimal string.
            updatedDataJson.put("dts", String.valueOf(System.currentTimeMillis()));

            // Only records typed "start" go into the array, each json parsed as a long. The
            // "start" key is written whenever the list is non-empty, so it can hold an empty array
            // if no record had that type.
            if(cumuRegData != null) {
                for (DataRecord rec : cumuRegData) {
                    if (rec.type.equals("start")) {
                        startJson.put(Long.parseLong(rec.json));
                    }
                }
                if(cumuRegData.size() > 0) {
                    updatedDataJson.put("start", startJson);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "json parsing error. getUpdatedDataBody. " + e.toString());
        }

        return updatedDataJson;
    }

    /**
     * Result codes 462 and 560 stop retries, and any other failing code is retried. The force-reg,
     * tracking and updated-data senders use this; sendDereg does not.
     */
    private static boolean shouldRetry(int resultCode) {
        switch(resultCode) {
            case 462:
                return false;
            case 560:
                return false;
            default:
                return true;
        }
    }

    /**
     * A first failure (isOnRetrying false) stores 0 and schedules a retry, and each failed retry
     * increments the stored count. With maxRetry 3, counts 0, 1 and 2 reschedule, and the failure
     * that reaches 3 stops. So a job gets at most three retries after its first attempt, each
     * 180000 ms (three minutes) after the failure.
     */
    private static void retryDereg(Context ctx, boolean isOnRetrying) {
        AppPrefs prefs = AppPrefs.getInstance(ctx);
        final int maxRetry = 3;
        final int retryInterval = 3 * 60 * 1000;

        int retryCount = 0;
        if(isOnRetrying) {
            retryCount = prefs.getRetryCountDereg();
            retryCount++;
            Logger.debug(TAG, "dereg retry count : " + retryCount);
        }
        // The count is saved before the limit check, because the next retry reads it back to
        // increment it.
        prefs.setRetryCountDereg(retryCount);

        if(retryCount >= maxRetry) {
            Logger.debug(TAG, "over max retry : dereg");
            return;
        }

        // The retry carries is_retry true, which PpmtService passes back in as isOnRetrying.
        ScheduleEvent retry = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_DEREG_REQUEST)
                .putBoolean("is_retry", true)
                .build();

        long runAt = System.currentTimeMillis() + retryInterval;
        ScheduleEvent.getScheduler().schedule(ctx, retry, runAt);
    }

    /**
     * Same counting as retryDereg, on the force-reg counter: counts 0, 1 and 2 reschedule three
     * minutes out, and 3 stops.
     */
    private static void retryForceReg(Context ctx, boolean isOnRetrying) {
        AppPrefs prefs = AppPrefs.getInstance(ctx);
        final int maxRetry = 3;
        final int retryInterval = 3 * 60 * 1000;

        int retryCount = 0;
        if(isOnRetrying) {
            retryCount = prefs.getRetryFcReg();
            retryCount++;

            Logger.debug(TAG, "force-reg retry count : " + retryCount);
        }
        prefs.setRetryFcReg(retryCount);

        if(retryCount >= maxRetry) {
            Logger.debug(TAG, "over max retry : force-reg");
            return;
        }

        ScheduleEvent retry = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_FORCE_REG_DATA)
                .putBoolean("is_retry", true)
                .build();

        long runAt = System.currentTimeMillis() + retryInterval;
        ScheduleEvent.getScheduler().schedule(ctx, retry, runAt);
    }

    /**
     * Same counting as retryDereg, on the cumulative-data counter used by tracking sends.
     */
    private static void retryTrackingData(Context ctx, boolean isOnRetrying) {
        AppPrefs prefs = AppPrefs.getInstance(ctx);
        final int maxRetry = 3;
        final int retryInterval = 3 * 60 * 1000;

        int retryCount = 0;
        if(isOnRetrying) {
            retryCount = prefs.getRetryCountCumulativeData();
            retryCount++;
            Logger.debug(TAG, "send tracking data retry count : " + retryCount);
        }
        prefs.setRetryCountCumulativeData(retryCount);

        if(retryCount >= maxRetry) {
            Logger.debug(TAG, "over max retry : send tracking data");
            return;
        }

        ScheduleEvent retry = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA)
                .putBoolean("is_retry", true)
                .build();

        long runAt = System.currentTimeMillis() + retryInterval;
        ScheduleEvent.getScheduler().schedule(ctx, retry, runAt);
    }

    /**
     * Same counting as retryDereg, on the updated-data counter.
     */
    private static void retryUpdatedData(Context ctx, boolean isOnRetrying) {
        AppPrefs prefs = AppPrefs.getInstance(ctx);
        final int maxRetry = 3;
        final int retryInterval = 3 * 60 * 1000;

        int retryCount = 0;
        if(isOnRetrying) {
            retryCount = prefs.getRetryCountUpdatedData();
            retryCount++;
            Logger.debug(TAG, "send updated data retry count : " + retryCount);
        }
        prefs.setRetryCountUpdatedData(retryCount);

        if(retryCount >= maxRetry) {
            Logger.debug(TAG, "over max retry : send updated data");
            return;
        }

        ScheduleEvent retry = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_UPDATED_DATA)
                .putBoolean("is_retry", true)
                .build();

        long runAt = System.currentTimeMillis() + retryInterval;
        ScheduleEvent.getScheduler().schedule(ctx, retry, runAt);
    }

    /**
     * Sends the deregistration: the mandatory updated data with deregi "true" and no start
     * records. Once AppPrefs marks the dereg as sent, later calls return immediately.
     */
    public static void sendDereg(Context ctx, boolean isOnRetrying) {

        AppPrefs prefs = AppPrefs.getInstance(ctx);
        if(prefs.isDeregSendDone()) {
            return;
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if(dbHandler == null) {
            Logger.error(TAG, "send dereg. db handler returns null.");
            return;
        }

        ArrayList<UpdateData> mandatoryData = dbHandler.getMandatoryUpdatedData();

        // Closed before the request; deleteAll opens its own handle after a successful send.
        dbHandler.close();

        if(mandatoryData == null) {
            Logger.error(TAG, "send dereg. mandatory data is null.");
            return;
        }

        JSONObject updateDataJson = buildUpdatedDataBody(ctx, mandatoryData, null, true);

        DataRequest updatedReq = new DataRequest(ctx, updateDataJson);
        TaskResult result = TaskRunner.execute(ctx, updatedReq, 60);

        // On success, pending dereg runs are cancelled and the done flag is saved. deleteAll then
        // clears preferences, every send job, push data and the database.
        if(result.success) {
            Logger.debug(TAG, "dereg success.");
            DataManager.requestSendByAction(ctx, "send_dereg");
            prefs.setDeregSendDone(true);
            DataManager.deleteAll(ctx);
        } else {
            Logger.error(TAG, "dereg fail. Code:" + result.code + ", Message:" + result.message);
            // Every failure code leads to a retry here, because shouldRetry is not consulted.
            retryDereg(ctx, isOnRetrying);
        }
    }

    /**
     * Resends all updated data, not only unsent rows, plus any stored start records. It needs a
     * registered client that is not in dereg state. Once the handle opens, the finally block
     * closes it on every path, including the early return for null data.
     */
    public static void sendForceReg(Context ctx, boolean isOnRetrying) {
        if(!PushMessageHandler.isRegistered(ctx)) {
            Logger.error(TAG, "cannot send reg data. tncAgree : false");
            return;
        }

        AppPrefs prefs = AppPrefs.getInstance(ctx);
        if(prefs.isDeregState()) {
            Logger.debug(TAG, "cannot send reg data. dereg state");
            return;
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG, "cannot send reg data. db null");
            return;
        }

        try {
            ArrayList<UpdateData> updateData = dbHandler.getAllUpdatedData();

            if (updateData == null) {
                Logger.error(TAG, "fail to send force-reg. update data empty");
                return;
            }

            ArrayList<DataRecord> cumuRegData = dbHandler.getCumulativeRegData("start");

            JSONObject updateDataJson = buildUpdatedDataBody(ctx, updateData, cumuRegData, false);

            DataRequest request = new DataRequest(ctx, updateDataJson);
            TaskResult result = TaskRunner.execute(ctx, request, 60);

            if (result.success) {
                Logger.debug(TAG, "send force-reg success. code:" + result.code + ", msg:" + result.message);
                // After success the sent items are marked done. Start records are truncated using
                // the type and seq of the last record read.
                dbHandler.setSendDone(updateData);

                if(cumuRegData.size() > 0) {
                    DataRecord record = cumuRegData.get(cumuRegData.size() - 1);
                    dbHandler.truncateCumulativeRegData(record.type, record.seq);
                }

                DataManager.requestSendByAction(ctx, "send_force_reg");
                // Clearing the ids-updated flag means sendUpdatedData no longer sends for that
                // flag alone.
                prefs.setLastFcReg(System.currentTimeMillis());
                prefs.setIdsUpdated(false);

            } else {
                Logger.error(TAG, "fail to send force-reg. code:" + result.code + ", msg:" + result.message);
                if (shouldRetry(result.code)) {
                    retryForceReg(ctx, isOnRetrying);
                }
            }
        } finally {
            dbHandler.close();
        }
    }

    /**
     * Sends the collected loc, iap and app-usage (uc) records as one TrackingRequest. Each key is
     * present only when its list has records.
     */
    public static void sendTrackingData(Context ctx, boolean isOnRetrying) {

        if(!PushMessageHandler.isRegistered(ctx)) {
            Logger.error(TAG, "tracking data send. not initialized or tnc agreement is false.");
            return;
        }

        if(isOnRetrying) {
            Logger.debug(TAG, "retry send tracking data.");
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG, "send tracking data. db handler returns null.");
            return;
        }

        ArrayList<DataRecord> locData = dbHandler.getLoCumulativeData();
        ArrayList<DataRecord> iapData = dbHandler.getIapCumulativeData();
        ArrayList<DataRecord> ucData = dbHandler.getAppCumulativeData();

        JSONObject locJson;
        JSONObject iapJson;
        JSONArray ucJson;

        AppPrefs prefs = AppPrefs.getInstance(ctx);
        // The dereg check comes after the reads. In dereg state the handle is closed and nothing
        // is sent.
        if(prefs.isDeregState()) {
            Logger.debug(TAG, "sendTracking data. dereg state.");
            dbHandler.close();
            return;
        }

        int dataCount = 0;
        dataCount += locData.size();
        dataCount += iapData.size();
        dataCount += ucData.size();

        // When all three lists are empty, nothing is sent and no retry is scheduled.
        if(dataCount <= 0) {
            Logger.debug(TAG, "no tracking data to send.");
            dbHandler.close();
            return;
        }

        locJson = buildLocationJson(locData);
        iapJson = buildIapJson(iapData);
        ucJson = buildAppUsageArray(ucData);

        JSONObject trackingData = new JSONObject();
        try {
            if(locData.size() > 0) {
                trackingData.put("loc", locJson);
            }

            if(iapData.size() > 0) {
                trackingData.put("iap", iapJson);
            }

            if(ucData.size() > 0) {
                trackingData.put("uc", ucJson);
            }
        } catch (JSONException e) {
            Logger.warn(TAG, "get tracking data error. " + e.toString());
        }

        // deleteSeq is the largest last-record seq over the three lists, using -1 for an empty
        // list. With loc ending at 12, no iap and uc ending at 9, it is max(max(12,-1),9) = 12.
        // The empty check above guarantees at least one real seq.
        long locSeq = -1, iapSeq = -1, appSeq = -1;
        if(locData.size() > 0) locSeq = locData.get(locData.size() - 1).seq;
        if(iapData.size() > 0) iapSeq = iapData.get(iapData.size() - 1).seq;
        if(ucData.size() > 0) appSeq = ucData.get(ucData.size() - 1).seq;

        long deleteSeq = Math.max(Math.max(locSeq, iapSeq), appSeq);

        TrackingRequest request = new TrackingRequest(ctx, trackingData);
        TaskResult result = TaskRunner.execute(ctx, request, 60);
        if (result.success) {
            Logger.debug(TAG, "tracking data sending succeeded. Code:" + result.code + ", Message:" + result.message);
            // Truncation runs only after success, so after a failure the same rows are read again
            // by the retry.
            dbHandler.truncateCumulativeData(deleteSeq);
            DataManager.requestSendByAction(ctx, "send_collected_data");
        } else {
            Logger.error(TAG, "tracking data sending failed. Code:" + result.code + ", Message:" + result.message);
            if(shouldRetry(result.code)) {
                retryTrackingData(ctx, isOnRetrying);
            }
        }

        dbHandler.close();
    }

    /**
     * Sends unsent updated-data rows plus stored start records. The request is skipped only when
     * there are no unsent rows, no start records and the ids-updated flag is clear; any one of the
     * three is enough to send.
     */
    public static void sendUpdatedData(Context ctx, boolean isOnRetrying) {

        if(!PushMessageHandler.isRegistered(ctx)) {
            Logger.error(TAG, "updated data send. not initialized or tnc agreement is false.");
            return;
        }

        if(isOnRetrying) {
            Logger.debug(TAG, "retry send updated data.");
        }

        CardDatabase dbHandler = CardDatabase.getInstance(ctx);
        if (dbHandler == null) {
            Logger.error(TAG, "send updated data. db handler returns null.");
            return;
        }

        long count = dbHandler.getSendYetDataCount();
        ArrayList<DataRecord> regData = dbHandler.getCumulativeRegData("start");

        AppPrefs prefs = AppPrefs.getInstance(ctx);
        if(prefs.isDeregState()) {
            Logger.debug(TAG, "send updated data. dereg state.");
            dbHandler.close();
            return;
        }

        if(count <= 0 && regData.size() <= 0 && !prefs.isIdsUpdated()) {
            Logger.debug(TAG, "no updated data to send.");
            dbHandler.close();
            return;
        }

        ArrayList<UpdateData> updateData = dbHandler.getUpdatedData();

        JSONObject updatedJson = buildUpdatedDataBody(ctx, updateData, regData, false);

        DataRequest request = new DataRequest(ctx, updatedJson);
        TaskResult result = TaskRunner.execute(ctx, request, 60);
        if (result.success) {
            Logger.debug(TAG, "updated data sending succeeded. Code:" + result.code + ", Message:" + result.message);

            // The first successful send after init also sets the force-reg time, and clearing
            // first-init makes this happen once.
            if(prefs.isFirstInit()) {
                prefs.setLastFcReg(System.currentTimeMillis());
                prefs.setFirstInit(false);
            }
            prefs.setIdsUpdated(false);

            // Marks exactly the items that were sent. Start records are then truncated using the
            // last record read, as in sendForceReg.
            dbHandler.setSendDone(updateData);

            if(regData.size() > 0) {
                DataRecord record = regData.get(regData.size() - 1);
                dbHandler.truncateCumulativeRegData(record.type, record.seq);
            }

            DataManager.requestSendByAction(ctx, "send_updated_data");

        } else {
            Logger.error(TAG, "updated data sending failed. Code:" + result.code + ", Message:" + result.message);
            if(shouldRetry(result.code)) {
                retryUpdatedData(ctx, isOnRetrying);
            }
        }

        dbHandler.close();
    }
}
