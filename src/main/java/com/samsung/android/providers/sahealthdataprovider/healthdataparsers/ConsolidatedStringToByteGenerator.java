/*
 * Turns lists of health records into the byte messages sent in a wearable sync exchange. A
 * ByteBuilder is created with a message type, is given whichever record lists are available, and
 * build() hands those references to a new generator. generateTheSyncByte writes a header from the
 * first MessageInfo and then appends one serialized section per populated list, in a fixed order,
 * counting the sections as it goes. generateWearableMessageBodyByte is a separate path that writes
 * only a message id followed by the serialized wearable body. All per-record encoding is delegated
 * to ModenStringToByteParser; this class only decides which sections appear, their order and the
 * section count.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import android.text.TextUtils;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the same list references the builder held when build() ran, so changes a caller later
 * makes to those lists show up in the bytes generated afterwards.
 */
public class ConsolidatedStringToByteGenerator {

    public static final String TAG = "ConsolidatedStringToByteGenerator";
    /**
     * Required by generateTheSyncByte: its first entry supplies the header byte and the action,
     * and the whole list is serialized only when that first entry has a result.
     */
    private List<MessageInfo> mMessageInfoList;
    private List<UserProfile> mUserProfileList;
    private List<Height> mHeightList;
    private List<Weight> mWeightList;
    private List<PedometerRecommendationTrackerData> mPedometerRecommendationList;
    private List<DeviceInfo> mDeviceInfoList;
    private List<CaloriesBurned> mCalorieBurnedList;
    private List<HealthSettingData> mHealthSettingList;
    private List<CaffeineIntakeTrackerData> mCaffeinIntakeList;
    private List<WaterIntakeTrackerData> mWaterIntakeList;
    private List<DeletedData> mDeletedDataList;
    private List<StressHistogram> mStressHistogramList;
    private List<StressPreferences> mStressPreferenceList;
    /**
     * Passed together with the first MessageInfo to createMessageInfobyte; only the first byte of
     * what that call returns, the message id, is kept.
     */
    private String mMessageType;
    /**
     * Read only by generateWearableMessageBodyByte; the sync message never includes it.
     */
    private WearableMessageBody mWearableMessageBody;
    private List<ExercisePacesetter> mExercisePacesetterList;

    /**
     * Reachable only through ByteBuilder.build(). Any list whose setter was never called stays
     * null, and generateTheSyncByte treats null exactly like an empty list.
     */
    private ConsolidatedStringToByteGenerator(ByteBuilder byteBuilder) {
        this.mMessageInfoList = byteBuilder.mMessageInfoList;
        this.mUserProfileList = byteBuilder.mUserProfileList;
        this.mHeightList = byteBuilder.mHeightList;
        this.mWeightList = byteBuilder.mWeightList;
        this.mPedometerRecommendationList = byteBuilder.mPedometerRecommendationList;
        this.mDeviceInfoList = byteBuilder.mDeviceInfoList;
        this.mCalorieBurnedList = byteBuilder.mCalorieBurnedList;
        this.mHealthSettingList = byteBuilder.mHealthSettingList;
        this.mCaffeinIntakeList = byteBuilder.mCaffeinIntakeList;
        this.mWaterIntakeList = byteBuilder.mWaterIntakeList;
        this.mDeletedDataList = byteBuilder.mDeletedDataList;
        this.mStressHistogramList = byteBuilder.mStressHistogramList;
        this.mStressPreferenceList = byteBuilder.mStressPreferenceList;
        this.mMessageType = byteBuilder.mMessageType;
        this.mWearableMessageBody = byteBuilder.mWearableMessageBody;
        this.mExercisePacesetterList = byteBuilder.mExercisePacesetterList;
    }

    /**
     * The message type is fixed when the builder is created. Every setter returns the builder so
     * calls can be chained, and calling a setter twice keeps only the last value.
     */
    public static class ByteBuilder {
        private List<MessageInfo> mMessageInfoList;
        private List<UserProfile> mUserProfileList;
        private List<Height> mHeightList;
        private List<Weight> mWeightList;
        private List<PedometerRecommendationTrackerData> mPedometerRecommendationList;
        private List<DeviceInfo> mDeviceInfoList;
        private List<CaloriesBurned> mCalorieBurnedList;
        private List<HealthSettingData> mHealthSettingList;
        private List<CaffeineIntakeTrackerData> mCaffeinIntakeList;
        private List<WaterIntakeTrackerData> mWaterIntakeList;
        private List<DeletedData> mDeletedDataList;
        private List<StressHistogram> mStressHistogramList;
        private List<StressPreferences> mStressPreferenceList;
        private String mMessageType;
        private WearableMessageBody mWearableMessageBody;
        private List<ExercisePacesetter> mExercisePacesetterList;

        public ByteBuilder(String messageType) {
            this.mMessageType = messageType;
        }

        /**
         * May be called more than once; each generator it returns shares whatever list references
         * the builder held at that moment.
         */
        public ConsolidatedStringToByteGenerator build() {
            return new ConsolidatedStringToByteGenerator(this);
        }

        public ByteBuilder setMessageInfoList(List<MessageInfo> lMessageInfo) {
            mMessageInfoList = lMessageInfo;
            return this;
        }

        public ByteBuilder setUserProfileList(List<UserProfile> lUserProfile) {
            mUserProfileList = lUserProfile;
            return this;
        }

        public ByteBuilder setHeightList(List<Height> lHeight) {
            mHeightList = lHeight;
            return this;
        }

        public ByteBuilder setWeightList(List<Weight> lWeight) {
            mWeightList = lWeight;
            return this;
        }

        public ByteBuilder setPedometerRecommendationList(List<PedometerRecommendationTrackerData> lPedometerRecommendation) {
            mPedometerRecommendationList = lPedometerRecommendation;
            return this;
        }

        public ByteBuilder setDeviceInfoList(List<DeviceInfo> lDeviceInfo) {
            mDeviceInfoList = lDeviceInfo;
            return this;
        }

        public ByteBuilder setCalorieBurnedList(List<CaloriesBurned> lCalorieBurned) {
            mCalorieBurnedList = lCalorieBurned;
            return this;
        }

        /**
         * Feeds mHealthSettingList, the health settings section of the sync message.
         */
        public ByteBuilder setHealthSettings(List<HealthSettingData> lHealthSettings) {
            mHealthSettingList = lHealthSettings;
            return this;
        }

        public ByteBuilder setCaffeinIntakeList(List<CaffeineIntakeTrackerData> lCaffeinIntake) {
            mCaffeinIntakeList = lCaffeinIntake;
            return this;
        }

        public ByteBuilder setWaterIntakeList(List<WaterIntakeTrackerData> lWaterIntake) {
            mWaterIntakeList = lWaterIntake;
            return this;
        }

        public ByteBuilder setDeletedDataList(List<DeletedData> lDeletedDataList) {
            mDeletedDataList = lDeletedDataList;
            return this;
        }

        public ByteBuilder setStressHistogramList(List<StressHistogram> stressHistogramList) {
            mStressHistogramList = stressHistogramList;
            return this;
        }

        public ByteBuilder setStressPreferenceList(List<StressPreferences> stressPreferencesList) {
            mStressPreferenceList = stressPreferencesList;
            return this;
        }

        /**
         * Only generateWearableMessageBodyByte reads this value; it does not affect
         * generateTheSyncByte.
         */
        public ByteBuilder setWearableMessageBody(WearableMessageBody wearableMessageBody) {
            mWearableMessageBody = wearableMessageBody;
            return this;
        }

        public ByteBuilder setExercisePacesetterList(List<ExercisePacesetter> exercisePacesetterList) {
            mExercisePacesetterList = exercisePacesetterList;
            return this;
        }
    }

    /**
     * Returns null when the message info list is null or empty, or when its header bytes are
     * empty. Otherwise the layout is message id, section count (left out for REQUEST_DATA), 0xE0,
     * two sequence-number bytes, then the sections. For example, with a result set and only height
     * and weight producing bytes, count is 1 + 1 + 2 = 4.
     */
    public byte[] generateTheSyncByte(int mSequenceNumber) {
        if (mMessageInfoList == null || (mMessageInfoList != null && mMessageInfoList.isEmpty())) {
            WLOG.e(TAG, "mMessageInfoList is null or empty");
            return null;
        }
        // Only the first entry is used for the header, whatever the length of the list.
        List<Byte> messageInfoByteList = ModenStringToByteParser.createMessageInfobyte(mMessageInfoList.get(0), mMessageType);
        if (!messageInfoByteList.isEmpty()) {
            List<Byte> result = new ArrayList<>();
            // Just the first header byte, the message id, is kept; any further bytes from the
            // header call are dropped.
            result.add(messageInfoByteList.get(0));
            // Count starts at one before any section is appended, so the written count is always
            // one more than the number of sections appended below.
            int count = 1;
            // Fixed byte that sits at index 1 until the section count is inserted in front of it,
            // which moves it to index 2.
            result.add(Byte.valueOf((byte) 0xE0));

            // The sequence number is written as two bytes by FunctionUtil.addTwoBytes, directly
            // after the fixed 0xE0 byte.
            FunctionUtil.addTwoBytes(result, mSequenceNumber);
            // Stays null when the first entry has no action; null never matches REQUEST_DATA, so
            // such messages always get a section count.
            String action = null; 
            if (!TextUtils.isEmpty(mMessageInfoList.get(0).getAction())) {
                action = mMessageInfoList.get(0).getAction();
            }
            // The message info section is written only when the first entry carries a result, and
            // then the whole list is serialized, not only the first entry.
            if (!TextUtils.isEmpty(mMessageInfoList.get(0).getResult())) {
                result.addAll(ModenStringToByteParser.createMessageInfoByte(mMessageInfoList));
                count++;
            }
            // Unlike the sections after it, device info is appended and counted without checking
            // whether the parser returned any bytes.
            if (mDeviceInfoList != null && !mDeviceInfoList.isEmpty()) {
                result.addAll(ModenStringToByteParser.createDeviceInfoByte(mDeviceInfoList));
                count++;
            }
            // From here on, a section is counted only when its bytes are non-null and non-empty,
            // so a list that serializes to nothing adds neither bytes nor count. The logged start
            // is the 1-based offset before the count byte is inserted, so the real offset is one
            // higher when a count is written.
            if (mUserProfileList != null && !mUserProfileList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createUserProfileByte(mUserProfileList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createUserProfileByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mHeightList != null && !mHeightList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createHeightByte(mHeightList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createHeightByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mWeightList != null && !mWeightList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createWeightByte(mWeightList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createWeightByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mPedometerRecommendationList != null && !mPedometerRecommendationList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createPedometerRecommendationByte(mPedometerRecommendationList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createPedometerRecommendationByte - start : " + (result.size() + 1) + "  size : "
                            + bytes.size());
                    result.addAll(bytes);
                }
            }
            // The order of these blocks fixes the order of sections in the output; moving a block
            // changes the layout the receiver sees.
            if (mCalorieBurnedList != null && !mCalorieBurnedList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createCaloriesBurnedByteData(mCalorieBurnedList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createCaloriesBurnedByteData - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mHealthSettingList != null && !mHealthSettingList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createHealthSettingByte(mHealthSettingList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createHealthSettingByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mWaterIntakeList != null && !mWaterIntakeList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createWaterIntakeByte(mWaterIntakeList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createWaterIntakeByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            // Caffeine follows water here, although the fields and setters list caffeine first;
            // the output order comes from these blocks, not from the field order.
            if (mCaffeinIntakeList != null && !mCaffeinIntakeList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createCaffeineIntakeByte(mCaffeinIntakeList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createCaffeineIntakeByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            // Deleted-record markers travel in the same message as the new data, after every
            // intake section.
            if (mDeletedDataList != null && !mDeletedDataList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createDeletedByte(mDeletedDataList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createDeletedByte - start : " + (result.size() + 1) + "  size : " + bytes.size());
                    result.addAll(bytes);
                }
            }
            // Pacesetter data comes before the two stress sections, which close the message.
            if (mExercisePacesetterList != null && !mExercisePacesetterList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createExercisePacesetterToByte(mExercisePacesetterList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createExercisePacesetterToByte - start : " + (result.size() + 1) + "  size : "
                            + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mStressHistogramList != null && !mStressHistogramList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createStressHistogramByte(mStressHistogramList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createStressHistogramByte - start : " + (result.size() + 1) + "  size : "
                            + bytes.size());
                    result.addAll(bytes);
                }
            }
            if (mStressPreferenceList != null && !mStressPreferenceList.isEmpty()) {
                List<Byte> bytes = ModenStringToByteParser.createStressPreferenceByte(mStressPreferenceList);
                if (bytes != null && !bytes.isEmpty()) {
                    count++;
                    WLOG.dw(TAG, "createStressPreferenceByte - start : " + (result.size() + 1) + "  size : "
                            + bytes.size());
                    result.addAll(bytes);
                }
            }

            // the section count goes right after the message id, except for data requests
            if (!"REQUEST_DATA".equalsIgnoreCase(action)) {
                result.add(1, (byte) (count & 0xff));
            }
            // The assembled byte list is copied into the array that is returned to the caller.
            return FunctionUtil.getByteArrayFromList(result);

        } else {
            // Reached when the header call returns an empty list; the caller gets null, just as it
            // does for a missing message info list.
            WLOG.e(TAG, "mMessageInfoByteList is empty");
            return null;
        }
    }

    /**
     * Writes message id 0x44 only when actionType equals RESPONSE exactly (case-sensitive, and
     * null gives 0x04); any other value gives 0x04. No section count, 0xE0 byte or sequence bytes
     * are added here. The sequence number is handed to the parser along with the body.
     */
    public byte[] generateWearableMessageBodyByte(String actionType, int mSequenceNumber) {
        List<Byte> result = new ArrayList<>();
        byte messageId = 0x04;
        if ("RESPONSE".equals(actionType)) {
            messageId = 0x44;
        }
        result.add(messageId);
        // Everything after the message id, including how the sequence number is placed, comes from
        // createWearableMessageBodyByte.
        result.addAll(ModenStringToByteParser.createWearableMessageBodyByte(mSequenceNumber, mWearableMessageBody));
        return FunctionUtil.getByteArrayFromList(result);
    }

}
