/*
 * Holds one optional RequestDataManifestData entry for each health data type and reports which
 * entries are present as a list of integer ids. When the class is read with Gson, each field is
 * filled from the JSON key written in its @SerializedName annotation. A field stays null when its
 * key is missing or set to JSON null. The setters let callers fill or clear entries directly.
 * getSetElements reads every field through its getter and maps each non-null one to a fixed id, so
 * its result reflects the field values at the moment of the call.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModenRequestDataManifest {

    /**
     * Gson treats each dotted annotation string as one flat JSON key, not a nested path, so the
     * manifest object must hold this exact string as a key. Renaming the Java field leaves the key
     * unchanged; editing the string changes which key is read. A non-null value here makes
     * getSetElements add id 28.
     */
    @SerializedName("com.samsung.health.floors_climbed")
    private RequestDataManifestData healthFloorClimbed;

    /**
     * In getSetElements, user_profile, height, weight and activity_level map to the consecutive
     * ids 20, 21, 22 and 23.
     */
    @SerializedName("com.samsung.health.user_profile")
    private RequestDataManifestData healthUserProfile;

    @SerializedName("com.samsung.health.height")
    private RequestDataManifestData healthUserHeight;

    @SerializedName("com.samsung.health.weight")
    private RequestDataManifestData healthUserWeight;

    @SerializedName("com.samsung.shealth.activity_level")
    private RequestDataManifestData healthUserActivityLevel;

    /**
     * The four social entries map to ids 24 to 27: leaderboard 24, service_status 25, challenge 26
     * and public_challenge.extra 27.
     */
    @SerializedName("com.samsung.shealth.social.leaderboard")
    private RequestDataManifestData healthSocialLeaderboard;

    @SerializedName("com.samsung.shealth.social.service_status")
    private RequestDataManifestData healthSocialServiceStatus;

    @SerializedName("com.samsung.shealth.social.challenge")
    private RequestDataManifestData healthSocialChallenge;

    /**
     * The key ends in ".extra", so a bare "com.samsung.shealth.social.public_challenge" key in the
     * JSON is not read into this field.
     */
    @SerializedName("com.samsung.shealth.social.public_challenge.extra")
    private RequestDataManifestData healthSocialPublicChallenge;

    /**
     * Floor goal maps to id 29, next to floors climbed at 28, even though the two fields are
     * declared far apart.
     */
    @SerializedName("com.samsung.shealth.floor_goal")
    private RequestDataManifestData healthFloorGoal;

    /**
     * Ids 30 to 33 go to calories_burned, food_info, food_intake and caloric_balance_goal, in
     * declaration order.
     */
    @SerializedName("com.samsung.shealth.calories_burned")
    private RequestDataManifestData healthCaloriesBurned;

    @SerializedName("com.samsung.health.food_info")
    private RequestDataManifestData healthFoodInfo;

    @SerializedName("com.samsung.health.food_intake")
    private RequestDataManifestData healthFoodIntake;

    @SerializedName("com.samsung.shealth.caloric_balance_goal")
    private RequestDataManifestData healthCaloriesBalanceGoal;

    /**
     * Stress maps to id 34 and its histogram, a separate key, maps to 35. Either can be present
     * without the other.
     */
    @SerializedName("com.samsung.shealth.stress")
    private RequestDataManifestData healthStress;

    @SerializedName("com.samsung.shealth.stress.histogram")
    private RequestDataManifestData healthStressHistogram;

    /**
     * Breathing maps to id 36. The next ids used are 40 for preferences, 42 for the pedometer day
     * summary and 43 for wearable settings, so 37, 38, 39 and 41 are never produced.
     */
    @SerializedName("com.samsung.shealth.breathing")
    private RequestDataManifestData healthBreathing;

    @SerializedName("com.samsung.shealth.preferences")
    private RequestDataManifestData healthPrefrences;

    @SerializedName("com.samsung.shealth.tracker.pedometer_day_summary")
    private RequestDataManifestData healthTrackerPedometerDaySummary;

    /**
     * Unlike its neighbours, this field carries an m prefix, but its getter and setter drop it.
     * Only the annotation string decides the JSON key, and a present value yields id 43.
     */
    @SerializedName("com.samsung.shealth.wearable_settings")
    private RequestDataManifestData mHealthWearableSettings;

    /**
     * Heart rate maps to id 5. The three pedometer entries below map to 2 (event), 3
     * (recommendation) and 1 (step count), while the pedometer day summary above maps to 42.
     */
    @SerializedName("com.samsung.shealth.tracker.heart_rate")
    private RequestDataManifestData shealthTrackerHeartRate;

    @SerializedName("com.samsung.shealth.tracker.pedometer_event")
    private RequestDataManifestData shealthTrackerPedometerEvent;

    @SerializedName("com.samsung.shealth.tracker.pedometer_recommendation")
    private RequestDataManifestData shealthTrackerPedometerRecommendation;

    @SerializedName("com.samsung.shealth.tracker.pedometer_step_count")
    private RequestDataManifestData shealthTrackerPedometerStepCount;

    /**
     * Rewards maps to id 4, which fills the gap between the pedometer ids 1 to 3 and heart rate at
     * 5.
     */
    @SerializedName("com.samsung.shealth.rewards")
    private RequestDataManifestData shealthReward;

    /**
     * The sleep entries map to ids 6 to 9: sleep 6, sleep_stage 7, sleep_data 8 and sleep_goal 9.
     * Only sleep_stage uses the "com.samsung.health" prefix, so a key spelled with "shealth" for
     * it would not match and the field would stay null.
     */
    @SerializedName("com.samsung.shealth.sleep")
    private RequestDataManifestData shealthSleep;

    @SerializedName("com.samsung.health.sleep_stage")
    private RequestDataManifestData shealthSleepStage;

    @SerializedName("com.samsung.shealth.sleep_data")
    private RequestDataManifestData shealthSleepData;

    @SerializedName("com.samsung.shealth.sleep_goal")
    private RequestDataManifestData shealthSleepGoal;

    /**
     * The exercise entries map to ids 10 to 15: photo 10, program_schedule 11, program 12, weather
     * 13, exercise 14 and pacesetter 15.
     */
    @SerializedName("com.samsung.shealth.exercise.photo")
    private RequestDataManifestData shealthExcersisePhoto;

    @SerializedName("com.samsung.shealth.exercise.program_schedule")
    private RequestDataManifestData shealthExcersiseProgramSchedule;

    @SerializedName("com.samsung.shealth.exercise.program")
    private RequestDataManifestData shealthExcersiseProgram;

    @SerializedName("com.samsung.shealth.exercise.weather")
    private RequestDataManifestData shealthExcersiseWeather;

    /**
     * This plain "com.samsung.shealth.exercise" key is separate from the longer exercise keys
     * around it. Each is its own flat key, so any subset of them may be present independently.
     */
    @SerializedName("com.samsung.shealth.exercise")
    private RequestDataManifestData shealthExcersise;

    @SerializedName("com.samsung.shealth.exercise.pacesetter")
    private RequestDataManifestData shealthExcersisePacesetter;

    /**
     * Food goal maps to 17, while caffeine intake below maps to 16 and water intake to 18, so the
     * id order differs from declaration order here.
     */
    @SerializedName("com.samsung.shealth.food_goal")
    private RequestDataManifestData shealthFoodGoal;

    @SerializedName("com.samsung.health.caffeine_intake")
    private RequestDataManifestData shealthCaffineIntake;

    @SerializedName("com.samsung.health.water_intake")
    private RequestDataManifestData shealthWaterIntake;

    /**
     * Getters return the stored entry or null. getSetElements calls these getters rather than
     * reading the fields, so a change to any getter's return value changes which ids it reports.
     */
    public RequestDataManifestData getHealthBreathing() {
        return healthBreathing;
    }

    public RequestDataManifestData getHealthCaloriesBalanceGoal() {
        return healthCaloriesBalanceGoal;
    }

    public RequestDataManifestData getHealthCaloriesBurned() {
        return healthCaloriesBurned;
    }

    public RequestDataManifestData getHealthFloorClimbed() {
        return healthFloorClimbed;
    }

    public RequestDataManifestData getHealthFloorGoal() {
        return healthFloorGoal;
    }

    public RequestDataManifestData getHealthFoodInfo() {
        return healthFoodInfo;
    }

    public RequestDataManifestData getHealthFoodIntake() {
        return healthFoodIntake;
    }

    public RequestDataManifestData getHealthPrefrences() {
        return healthPrefrences;
    }

    public RequestDataManifestData getHealthSocialChallenge() {
        return healthSocialChallenge;
    }

    public RequestDataManifestData getHealthSocialLeaderboard() {
        return healthSocialLeaderboard;
    }

    public RequestDataManifestData getHealthSocialPublicChallenge() {
        return healthSocialPublicChallenge;
    }

    public RequestDataManifestData getHealthSocialServiceStatus() {
        return healthSocialServiceStatus;
    }

    public RequestDataManifestData getHealthStress() {
        return healthStress;
    }

    public RequestDataManifestData getHealthStressHistogram() {
        return healthStressHistogram;
    }

    public RequestDataManifestData getHealthTrackerPedometerDaySummary() {
        return healthTrackerPedometerDaySummary;
    }

    public RequestDataManifestData getHealthUserActivityLevel() {
        return healthUserActivityLevel;
    }

    public RequestDataManifestData getHealthUserHeight() {
        return healthUserHeight;
    }

    public RequestDataManifestData getHealthUserProfile() {
        return healthUserProfile;
    }

    public RequestDataManifestData getHealthUserWeight() {
        return healthUserWeight;
    }

    /**
     * Returns the m-prefixed field. getSetElements checks this getter last, after the water intake
     * getter.
     */
    public RequestDataManifestData getHealthWearableSettings() {
        return mHealthWearableSettings;
    }

    // Collects the numeric ids of all data types present in this manifest
    public List<Integer> getSetElements() {
        // A new list is built on every call, so callers can change it without touching the
        // manifest. With no entries set, it is empty rather than null. Ids are appended in the
        // order of the checks below, not sorted. Each of the 38 fields maps to a different id, so
        // the list never holds duplicates and has at most 38 elements. Example: a manifest holding
        // only breathing, heart rate and water intake yields [36, 5, 18].
        List<Integer> elements = new ArrayList<>();
        // Only presence is tested, so an entry counts whatever its RequestDataManifestData object
        // holds.
        if (getHealthBreathing() != null)
            elements.add(36);
        if (getHealthCaloriesBalanceGoal() != null)
            elements.add(33);
        if (getHealthCaloriesBurned() != null)
            elements.add(30);
        if (getHealthFloorClimbed() != null)
            elements.add(28);
        if (getHealthFloorGoal() != null)
            elements.add(29);
        if (getHealthFoodInfo() != null)
            elements.add(31);
        if (getHealthFoodIntake() != null)
            elements.add(32);
        if (getHealthPrefrences() != null)
            elements.add(40);
        if (getHealthSocialChallenge() != null)
            elements.add(26);
        if (getHealthSocialLeaderboard() != null)
            elements.add(24);
        if (getHealthSocialPublicChallenge() != null)
            elements.add(27);
        if (getHealthSocialServiceStatus() != null)
            elements.add(25);
        if (getHealthStress() != null)
            elements.add(34);
        if (getHealthStressHistogram() != null)
            elements.add(35);
        if (getHealthTrackerPedometerDaySummary() != null)
            elements.add(42);
        if (getHealthUserActivityLevel() != null)
            elements.add(23);
        if (getHealthUserHeight() != null)
            elements.add(21);
        if (getHealthUserProfile() != null)
            elements.add(20);
        if (getHealthUserWeight() != null)
            elements.add(22);
        // From here the checks use the shealth-prefixed getters, whose ids fall in the range 1 to
        // 18, before the final wearable settings check adds 43.
        if (getShealthTrackerHeartRate() != null)
            elements.add(5);
        if (getShealthCaffineIntake() != null)
            elements.add(16);
        if (getShealthExcersise() != null)
            elements.add(14);
        if (getShealthExcersisePacesetter() != null)
            elements.add(15);
        if (getShealthExcersisePhoto() != null)
            elements.add(10);
        if (getShealthExcersiseProgram() != null)
            elements.add(12);
        if (getShealthExcersiseProgramSchedule() != null)
            elements.add(11);
        if (getShealthExcersiseWeather() != null)
            elements.add(13);
        if (getShealthFoodGoal() != null)
            elements.add(17);
        if (getShealthReward() != null)
            elements.add(4);
        if (getShealthSleep() != null)
            elements.add(6);
        if (getShealthSleepData() != null)
            elements.add(8);
        if (getShealthSleepGoal() != null)
            elements.add(9);
        if (getShealthSleepStage() != null)
            elements.add(7);
        if (getShealthTrackerPedometerEvent() != null)
            elements.add(2);
        if (getShealthTrackerPedometerRecommendation() != null)
            elements.add(3);
        if (getShealthTrackerPedometerStepCount() != null)
            elements.add(1);
        if (getShealthWaterIntake() != null)
            elements.add(18);
        // Wearable settings is checked last, so when it is present 43 is the final element of the
        // list.
        if (getHealthWearableSettings() != null)
            elements.add(43);
        return elements;
    }

    /**
     * This getter is read by getSetElements, which maps a non-null result to id 16.
     */
    public RequestDataManifestData getShealthCaffineIntake() {
        return shealthCaffineIntake;
    }

    public RequestDataManifestData getShealthExcersise() {
        return shealthExcersise;
    }

    public RequestDataManifestData getShealthExcersisePacesetter() {
        return shealthExcersisePacesetter;
    }

    public RequestDataManifestData getShealthExcersisePhoto() {
        return shealthExcersisePhoto;
    }

    public RequestDataManifestData getShealthExcersiseProgram() {
        return shealthExcersiseProgram;
    }

    public RequestDataManifestData getShealthExcersiseProgramSchedule() {
        return shealthExcersiseProgramSchedule;
    }

    public RequestDataManifestData getShealthExcersiseWeather() {
        return shealthExcersiseWeather;
    }

    public RequestDataManifestData getShealthFoodGoal() {
        return shealthFoodGoal;
    }

    public RequestDataManifestData getShealthReward() {
        return shealthReward;
    }

    public RequestDataManifestData getShealthSleep() {
        return shealthSleep;
    }

    public RequestDataManifestData getShealthSleepData() {
        return shealthSleepData;
    }

    public RequestDataManifestData getShealthSleepGoal() {
        return shealthSleepGoal;
    }

    public RequestDataManifestData getShealthSleepStage() {
        return shealthSleepStage;
    }

    public RequestDataManifestData getShealthTrackerHeartRate() {
        return shealthTrackerHeartRate;
    }

    public RequestDataManifestData getShealthTrackerPedometerEvent() {
        return shealthTrackerPedometerEvent;
    }

    public RequestDataManifestData getShealthTrackerPedometerRecommendation() {
        return shealthTrackerPedometerRecommendation;
    }

    public RequestDataManifestData getShealthTrackerPedometerStepCount() {
        return shealthTrackerPedometerStepCount;
    }

    public RequestDataManifestData getShealthWaterIntake() {
        return shealthWaterIntake;
    }

    /**
     * Each setter replaces the stored entry. Passing null clears it and removes the matching id
     * from the next getSetElements result; for example, setHealthBreathing(null) drops 36.
     */
    public void setHealthBreathing(RequestDataManifestData healthBreathing) {
        this.healthBreathing = healthBreathing;
    }

    public void setHealthCaloriesBalanceGoal(RequestDataManifestData healthCaloriesBalanceGoal) {
        this.healthCaloriesBalanceGoal = healthCaloriesBalanceGoal;
    }

    public void setHealthCaloriesBurned(RequestDataManifestData healthCaloriesBurned) {
        this.healthCaloriesBurned = healthCaloriesBurned;
    }

    public void setHealthFloorClimbed(RequestDataManifestData healthFloorClimbed) {
        this.healthFloorClimbed = healthFloorClimbed;
    }

    public void setHealthFloorGoal(RequestDataManifestData healthFloorGoal) {
        this.healthFloorGoal = healthFloorGoal;
    }

    public void setHealthFoodInfo(RequestDataManifestData healthFoodInfo) {
        this.healthFoodInfo = healthFoodInfo;
    }

    public void setHealthFoodIntake(RequestDataManifestData healthFoodIntake) {
        this.healthFoodIntake = healthFoodIntake;
    }

    public void setHealthPrefrences(RequestDataManifestData healthPrefrences) {
        this.healthPrefrences = healthPrefrences;
    }

    public void setHealthSocialChallenge(RequestDataManifestData healthSocialChallenge) {
        this.healthSocialChallenge = healthSocialChallenge;
    }

    public void setHealthSocialLeaderboard(RequestDataManifestData healthSocialLeaderboard) {
        this.healthSocialLeaderboard = healthSocialLeaderboard;
    }

    public void setHealthSocialPublicChallenge(RequestDataManifestData healthSocialPublicChallenge) {
        this.healthSocialPublicChallenge = healthSocialPublicChallenge;
    }

    public void setHealthSocialServiceStatus(RequestDataManifestData healthSocialServiceStatus) {
        this.healthSocialServiceStatus = healthSocialServiceStatus;
    }

    public void setHealthStress(RequestDataManifestData healthStress) {
        this.healthStress = healthStress;
    }

    public void setHealthStressHistogram(RequestDataManifestData healthStressHistogram) {
        this.healthStressHistogram = healthStressHistogram;
    }

    public void setHealthTrackerPedometerDaySummary(RequestDataManifestData healthTrackerPedometerDaySummary) {
        this.healthTrackerPedometerDaySummary = healthTrackerPedometerDaySummary;
    }

    public void setHealthUserActivityLevel(RequestDataManifestData healthUserActivityLevel) {
        this.healthUserActivityLevel = healthUserActivityLevel;
    }

    public void setHealthUserHeight(RequestDataManifestData healthUserHeight) {
        this.healthUserHeight = healthUserHeight;
    }

    public void setHealthUserProfile(RequestDataManifestData healthUserProfile) {
        this.healthUserProfile = healthUserProfile;
    }

    public void setHealthUserWeight(RequestDataManifestData healthUserWeight) {
        this.healthUserWeight = healthUserWeight;
    }

    /**
     * The parameter keeps the m prefix of the field it writes. A non-null value makes
     * getSetElements end with 43.
     */
    public void setHealthWearableSettings(RequestDataManifestData mHealthWearableSettings) {
        this.mHealthWearableSettings = mHealthWearableSettings;
    }

    public void setShealthCaffineIntake(RequestDataManifestData shealthCaffineIntake) {
        this.shealthCaffineIntake = shealthCaffineIntake;
    }

    public void setShealthExcersise(RequestDataManifestData shealthExcersise) {
        this.shealthExcersise = shealthExcersise;
    }

    public void setShealthExcersisePacesetter(RequestDataManifestData shealthExcersisePacesetter) {
        this.shealthExcersisePacesetter = shealthExcersisePacesetter;
    }

    public void setShealthExcersisePhoto(RequestDataManifestData shealthExcersisePhoto) {
        this.shealthExcersisePhoto = shealthExcersisePhoto;
    }

    public void setShealthExcersiseProgram(RequestDataManifestData shealthExcersiseProgram) {
        this.shealthExcersiseProgram = shealthExcersiseProgram;
    }

    public void setShealthExcersiseProgramSchedule(RequestDataManifestData shealthExcersiseProgramSchedule) {
        this.shealthExcersiseProgramSchedule = shealthExcersiseProgramSchedule;
    }

    public void setShealthExcersiseWeather(RequestDataManifestData shealthExcersiseWeather) {
        this.shealthExcersiseWeather = shealthExcersiseWeather;
    }

    public void setShealthFoodGoal(RequestDataManifestData shealthFoodGoal) {
        this.shealthFoodGoal = shealthFoodGoal;
    }

    public void setShealthReward(RequestDataManifestData shealthReward) {
        this.shealthReward = shealthReward;
    }

    public void setShealthSleep(RequestDataManifestData shealthSleep) {
        this.shealthSleep = shealthSleep;
    }

    public void setShealthSleepData(RequestDataManifestData shealthSleepData) {
        this.shealthSleepData = shealthSleepData;
    }

    public void setShealthSleepGoal(RequestDataManifestData shealthSleepGoal) {
        this.shealthSleepGoal = shealthSleepGoal;
    }

    public void setShealthSleepStage(RequestDataManifestData shealthSleepStage) {
        this.shealthSleepStage = shealthSleepStage;
    }

    /**
     * A non-null heart rate entry adds 5 to later getSetElements results, placed after the profile
     * ids 20 to 23 if those are present.
     */
    public void setShealthTrackerHeartRate(RequestDataManifestData shealthTrackerHeartRate) {
        this.shealthTrackerHeartRate = shealthTrackerHeartRate;
    }

    public void setShealthTrackerPedometerEvent(RequestDataManifestData shealthTrackerPedometerEvent) {
        this.shealthTrackerPedometerEvent = shealthTrackerPedometerEvent;
    }

    public void setShealthTrackerPedometerRecommendation(RequestDataManifestData shealthTrackerPedometerRecommendation) {
        this.shealthTrackerPedometerRecommendation = shealthTrackerPedometerRecommendation;
    }

    public void setShealthTrackerPedometerStepCount(RequestDataManifestData shealthTrackerPedometerStepCount) {
        this.shealthTrackerPedometerStepCount = shealthTrackerPedometerStepCount;
    }

    /**
     * Setting water intake adds 18 to later getSetElements results, placed just before 43 when
     * wearable settings is also set.
     */
    public void setShealthWaterIntake(RequestDataManifestData shealthWaterIntake) {
        this.shealthWaterIntake = shealthWaterIntake;
    }
}
