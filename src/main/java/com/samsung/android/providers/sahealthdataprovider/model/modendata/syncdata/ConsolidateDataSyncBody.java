/*
 * Groups Gson wrapper types that each place one list of records under one fixed JSON key, so an
 * instance serializes to a single-key object such as {"device_info":[...]}. The outer class has no
 * state of its own, and every nested class is static, so each is built directly with its
 * constructor and needs no outer instance. Each constructor stores the caller's list reference
 * rather than a copy, so elements added to that list afterward still appear when the wrapper is
 * serialized. Only four wrappers expose a getter; the others keep their list private with no
 * accessor, so it is reachable only by reflection, as Gson uses.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata;

import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ConsolidateDataSyncBody {

    public static class CaffeineTrackerDataWrapper {

        /**
         * The key is the literal annotation string, dots included. Gson treats it as one flat key,
         * not a nested path, so the output is {"com.samsung.health.caffeine_intake":[...]}.
         */
        @SerializedName("com.samsung.health.caffeine_intake")
        private List<CaffeineIntakeTrackerData> mCaffeineTrackerDataList;

        /**
         * A null list makes Gson omit the key and write {}, while an empty list writes the key
         * with []. Callers that need the key present must pass a list, even an empty one.
         */
        public CaffeineTrackerDataWrapper(List<CaffeineIntakeTrackerData> caffeineTrackerDataList) {
            this.mCaffeineTrackerDataList = caffeineTrackerDataList;
        }
    }

    public static class CalorieBurnedWrapper {

        /**
         * The Java field name plays no part in the JSON, so renaming the field keeps the key
         * exactly as written here.
         */
        @SerializedName("com.samsung.shealth.calories_burned")
        private List<CaloriesBurned> mCalroieBurnedList;

        public CalorieBurnedWrapper(List<CaloriesBurned> calorieBurnedList) {
            this.mCalroieBurnedList = calorieBurnedList;
        }
    }

    public static class DeletedDataWrapper {

        /**
         * This key, device_info and message_info are the only plain, undotted keys among these
         * wrappers. They must still be copied exactly, because Gson matches keys character for
         * character.
         */
        @SerializedName("deleted_data")
        private List<DeletedData> mDeletedDataList;

        public DeletedDataWrapper(List<DeletedData> deletedDataList) {
            this.mDeletedDataList = deletedDataList;
        }
    }

    public static class DeviceInfoWrapper {

        /**
         * Each element writes its own keys. For example, a freshly built DeviceInfo gives
         * {"device_info":[{"device_type":0,"end_time":0,"is_last_chunk":true,...}]}, with device
         * omitted while null.
         */
        @SerializedName("device_info")
        private List<DeviceInfo> mDeviceInfoList;

        public DeviceInfoWrapper(List<DeviceInfo> deviceInfoList) {
            this.mDeviceInfoList = deviceInfoList;
        }

        /**
         * Returns the stored reference itself, or null if null was passed in. Changes made through
         * it alter what this wrapper will serialize.
         */
        public List<DeviceInfo> getDeviceInfoList() {
            return this.mDeviceInfoList;
        }
    }

    public static class ExercisePaceSetterWrapper {

        /**
         * This key extends the exercise key with a .pacesetter segment, yet the two are separate
         * flat keys. Each wrapper's list is written independently of the other.
         */
        @SerializedName("com.samsung.shealth.exercise.pacesetter")
        private List<ExercisePacesetter> mExercisePaceSetterList;

        public ExercisePaceSetterWrapper(List<ExercisePacesetter> exercisePaceSetterList) {
            this.mExercisePaceSetterList = exercisePaceSetterList;
        }
    }

    public static class ExerciseDataWrapper {

        @SerializedName("com.samsung.shealth.exercise")
        private List<Exercise> mExerciseList;

        public ExerciseDataWrapper(List<Exercise> exerciseList) {
            this.mExerciseList = exerciseList;
        }
    }

    public static class HealthSettingWrapper {

        @SerializedName("com.samsung.shealth.wearable_settings")
        private List<HealthSettingData> mHealthSettingDataList;

        /**
         * Stores the list reference unchanged. A list edited later by the caller is serialized in
         * its edited state.
         */
        public HealthSettingWrapper(List<HealthSettingData> healthSettingDataList) {
            this.mHealthSettingDataList = healthSettingDataList;
        }
    }

    public static class HeartRateDataInfoWrapper {

        /**
         * Lists all heart rate records under a single key. Their order in the JSON array is the
         * order of the supplied list.
         */
        @SerializedName("com.samsung.shealth.tracker.heart_rate")
        private List<HeartRateTrackerData> mHeartRateDataList;

        public HeartRateDataInfoWrapper(List<HeartRateTrackerData> heartRateDataList) {
            this.mHeartRateDataList = heartRateDataList;
        }

        /**
         * Returns the list given to the constructor, so the result is null when null was passed.
         */
        public List<HeartRateTrackerData> getHeartRateDataList() {
            return this.mHeartRateDataList;
        }
    }

    public static class MessageInfoWrapper {

        /**
         * The annotation key is what appears in JSON, so {"message_info":[{"action":...}]} is the
         * shape for one MessageInfo element.
         */
        @SerializedName("message_info")
        private List<MessageInfo> mMessageInfoList;

        public MessageInfoWrapper(List<MessageInfo> messageInfoList) {
            this.mMessageInfoList = messageInfoList;
        }

        /**
         * Returns the live list, so appending a MessageInfo here adds it to this wrapper's output.
         */
        public List<MessageInfo> getMessageInfoList() {
            return this.mMessageInfoList;
        }
    }

    public static class PedometerEventTrackerDataWrapper {

        /**
         * The three pedometer wrappers all use the com.samsung.shealth.tracker prefix and differ
         * only in the final segment. Each key must match its segment exactly.
         */
        @SerializedName("com.samsung.shealth.tracker.pedometer_event")
        private List<PedometerEventTrackerData> mPedometerEventTrackerDataList;

        public PedometerEventTrackerDataWrapper(List<PedometerEventTrackerData> pedometerEventTrackerDataList) {
            this.mPedometerEventTrackerDataList = pedometerEventTrackerDataList;
        }
    }

    public static class PedometerRecommendationDataWrapper {

        @SerializedName("com.samsung.shealth.tracker.pedometer_recommendation")
        private List<PedometerRecommendationTrackerData> mPedometerRecommendationTrackerDataList;

        public PedometerRecommendationDataWrapper(List<PedometerRecommendationTrackerData> pedometerRecommendationTrackerDataList) {
            this.mPedometerRecommendationTrackerDataList = pedometerRecommendationTrackerDataList;
        }
    }

    public static class PedometerStepTrackerDataWrapper {

        /**
         * A list holding one record serializes as
         * {"com.samsung.shealth.tracker.pedometer_step_count":[{...}]}, and a null list leaves the
         * key out entirely.
         */
        @SerializedName("com.samsung.shealth.tracker.pedometer_step_count")
        private List<PedometerStepCountTrackerData> mPedometerStepTrackerDataList;

        public PedometerStepTrackerDataWrapper(List<PedometerStepCountTrackerData> pedometerStepTrackerDataList) {
            this.mPedometerStepTrackerDataList = pedometerStepTrackerDataList;
        }

        /**
         * Callers must use this exact method name, m prefix included. It returns the constructor's
         * list reference.
         */
        public List<PedometerStepCountTrackerData> getmPedometerStepTrackerDataList() {
            return this.mPedometerStepTrackerDataList;
        }
    }

    public static class SleepDataWrapper {

        /**
         * The three sleep wrappers use different prefixes. This one and SleepTrackerWrapper sit
         * under com.samsung.shealth, while SleepStageWrapper sits under com.samsung.health, so
         * keys must not be normalized to one prefix.
         */
        @SerializedName("com.samsung.shealth.sleep_data")
        private List<SleepDataTrackerData> mSleepDataTrackerDataList;

        public SleepDataWrapper(List<SleepDataTrackerData> sleepDataTrackerDataList) {
            this.mSleepDataTrackerDataList = sleepDataTrackerDataList;
        }
    }

    public static class SleepStageWrapper {

        @SerializedName("com.samsung.health.sleep_stage")
        private List<SleepStageTrackerData> mSleepStageTrackerDataList;

        public SleepStageWrapper(List<SleepStageTrackerData> sleepStageTrackerDataList) {
            this.mSleepStageTrackerDataList = sleepStageTrackerDataList;
        }
    }

    public static class SleepTrackerWrapper {

        @SerializedName("com.samsung.shealth.sleep")
        private List<SleepTrackerData> mSleepTrackerList;

        public SleepTrackerWrapper(List<SleepTrackerData> sleepTrackerList) {
            this.mSleepTrackerList = sleepTrackerList;
        }
    }

    public static class StressBreathingWrapper {

        /**
         * The stress-related wrappers each carry their own key. This one ends in breathing, and
         * the stress and histogram keys below are distinct flat keys even though one extends the
         * other.
         */
        @SerializedName("com.samsung.shealth.breathing")
        private List<StressBreathing> mStressBreathingList;

        public StressBreathingWrapper(List<StressBreathing> stressBreathingList) {
            this.mStressBreathingList = stressBreathingList;
        }
    }

    public static class StressDataWrapper {

        @SerializedName("com.samsung.shealth.stress")
        private List<StressTrackerData> mStressTrackerDataList;

        public StressDataWrapper(List<StressTrackerData> stressTrackerDataList) {
            this.mStressTrackerDataList = stressTrackerDataList;
        }
    }

    public static class StressHistogramWrapper {

        @SerializedName("com.samsung.shealth.stress.histogram")
        private List<StressHistogram> mStressHistogramList;

        public StressHistogramWrapper(List<StressHistogram> stressHistogramList) {
            this.mStressHistogramList = stressHistogramList;
        }
    }

    public static class StressPreferencesWrapper {

        /**
         * The key has no stress segment even though the class and element type names do. The JSON
         * follows the annotation, not the Java names.
         */
        @SerializedName("com.samsung.shealth.preferences")
        private List<StressPreferences> mStressPreferencesList;

        public StressPreferencesWrapper(List<StressPreferences> stressPreferencesList) {
            this.mStressPreferencesList = stressPreferencesList;
        }
    }

    public static class UserIProfileHeightTrackerWrapper {

        /**
         * The height, weight and user profile wrappers share the com.samsung.health prefix. Each
         * still produces its own single-key object.
         */
        @SerializedName("com.samsung.health.height")
        private List<Height> mHeightList;

        public UserIProfileHeightTrackerWrapper(List<Height> heightList) {
            this.mHeightList = heightList;
        }
    }

    public static class UserIProfileWeightTrackerWrapper {

        @SerializedName("com.samsung.health.weight")
        private List<Weight> mWeightList;

        public UserIProfileWeightTrackerWrapper(List<Weight> weightList) {
            this.mWeightList = weightList;
        }
    }

    public static class UserInfoTrackerWrapper {

        @SerializedName("com.samsung.health.user_profile")
        private List<UserProfile> mUserProfileDataList;

        public UserInfoTrackerWrapper(List<UserProfile> userProfileDataList) {
            this.mUserProfileDataList = userProfileDataList;
        }
    }

    public static class WaterTrackerDataWrapper {

        /**
         * Like every wrapper here, it has no getter, so the list set in the constructor can only
         * be replaced by constructing a new wrapper.
         */
        @SerializedName("com.samsung.health.water_intake")
        private List<WaterIntakeTrackerData> mWaterTrackerDataList;

        public WaterTrackerDataWrapper(List<WaterIntakeTrackerData> waterTrackerDataList) {
            this.mWaterTrackerDataList = waterTrackerDataList;
        }
    }
}
