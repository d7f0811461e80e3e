/*
 * Holds one nullable Integer per JSON key, which Gson fills or writes through the @SerializedName
 * annotations, and reports which keys are present. Each field is read through a plain getter and
 * written through a setter. getSetElements is the only method with logic: it walks all 38 getters
 * in a fixed order and turns each non-null field into a fixed integer code. A field counts as
 * present whenever it is non-null, so the stored number itself never affects that result. Fields
 * start null, and Gson leaves a field null when its key is missing from the input.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one. It leaves all
 * 38 fields null, so a fresh instance reports an empty list from getSetElements until a setter or
 * Gson fills a field.
 */
public class ModenTwoWayDataSupport {
    /**
     * The string in each annotation is the exact JSON key Gson matches, so renaming a Java field
     * is harmless but changing an annotation string stops that key from binding. The type is
     * Integer rather than int, so an absent key stays null and can be told apart from a key
     * present with value 0.
     */
    @SerializedName("com.samsung.shealth.breathing")
    private Integer healthBreathing;
    @SerializedName("com.samsung.shealth.caloric_balance_goal")
    private Integer healthCaloriesBalanceGoal;
    @SerializedName("com.samsung.shealth.calories_burned")
    private Integer healthCaloriesBurned;
    @SerializedName("com.samsung.health.floors_climbed")
    private Integer healthFloorClimbed;
    @SerializedName("com.samsung.shealth.floor_goal")
    private Integer healthFloorGoal;
    @SerializedName("com.samsung.health.food_info")
    private Integer healthFoodInfo;
    @SerializedName("com.samsung.health.food_intake")
    private Integer healthFoodIntake;
    @SerializedName("com.samsung.shealth.preferences")
    private Integer healthPrefrences;
    @SerializedName("com.samsung.shealth.social.challenge")
    private Integer healthSocialChallenge;
    @SerializedName("com.samsung.shealth.social.leaderboard")
    private Integer healthSocialLeaderboard;
    @SerializedName("com.samsung.shealth.social.public_challenge.extra")
    private Integer healthSocialPublicChallenge;
    @SerializedName("com.samsung.shealth.social.service_status")
    private Integer healthSocialServiceStatus;
    @SerializedName("com.samsung.shealth.stress")
    private Integer healthStress;
    @SerializedName("com.samsung.shealth.stress.histogram")
    private Integer healthStressHistogram;
    @SerializedName("com.samsung.shealth.tracker.pedometer_day_summary")
    private Integer healthTrackerPedometerDaySummary;
    @SerializedName("com.samsung.shealth.activity_level")
    private Integer healthUserActivityLevel;
    @SerializedName("com.samsung.health.height")
    private Integer healthUserHeight;
    /**
     * This field and mHealthSetting are the only two whose setters take Integer, so they are the
     * only ones a caller can put back to null.
     */
    @SerializedName("com.samsung.health.user_profile")
    private Integer healthUserProfile;
    @SerializedName("com.samsung.health.weight")
    private Integer healthUserWeight;
    /**
     * Unlike its neighbours, this field carries an m prefix and is read through getHealthSetting.
     * Its setter takes an Integer, so passing null clears it. getSetElements checks it last and
     * maps it to code 43.
     */
    @SerializedName("com.samsung.shealth.wearable_settings")
    private Integer mHealthSetting;
    @SerializedName("com.samsung.health.caffeine_intake")
    private Integer shealthCaffineIntake;
    @SerializedName("com.samsung.shealth.exercise")
    private Integer shealthExcersise;
    @SerializedName("com.samsung.shealth.exercise.pacesetter")
    private Integer shealthExcersisePacesetter;
    @SerializedName("com.samsung.shealth.exercise.photo")
    private Integer shealthExcersisePhoto;
    @SerializedName("com.samsung.shealth.exercise.program")
    private Integer shealthExcersiseProgram;
    @SerializedName("com.samsung.shealth.exercise.program_schedule")
    private Integer shealthExcersiseProgramSchedule;
    @SerializedName("com.samsung.shealth.exercise.weather")
    private Integer shealthExcersiseWeather;
    @SerializedName("com.samsung.shealth.food_goal")
    private Integer shealthFoodGoal;
    @SerializedName("com.samsung.shealth.rewards")
    private Integer shealthReward;
    @SerializedName("com.samsung.shealth.sleep")
    private Integer shealthSleep;
    @SerializedName("com.samsung.shealth.sleep_data")
    private Integer shealthSleepData;
    @SerializedName("com.samsung.shealth.sleep_goal")
    private Integer shealthSleepGoal;
    @SerializedName("com.samsung.health.sleep_stage")
    private Integer shealthSleepStage;
    @SerializedName("com.samsung.shealth.tracker.heart_rate")
    private Integer shealthTrackerHeartRate;
    @SerializedName("com.samsung.shealth.tracker.pedometer_event")
    private Integer shealthTrackerPedometerEvent;
    @SerializedName("com.samsung.shealth.tracker.pedometer_recommendation")
    private Integer shealthTrackerPedometerRecommendation;
    @SerializedName("com.samsung.shealth.tracker.pedometer_step_count")
    private Integer shealthTrackerPedometerStepCount;
    @SerializedName("com.samsung.health.water_intake")
    private Integer shealthWaterIntake;

    /**
     * Getters return the stored object with no default, so any of them may return null. A caller
     * that unboxes the result to int must check for null first, or the unboxing throws
     * NullPointerException.
     */
    public Integer getHealthBreathing() {
        return this.healthBreathing;
    }

    public Integer getHealthCaloriesBalanceGoal() {
        return this.healthCaloriesBalanceGoal;
    }

    public Integer getHealthCaloriesBurned() {
        return this.healthCaloriesBurned;
    }

    public Integer getHealthFloorClimbed() {
        return this.healthFloorClimbed;
    }

    public Integer getHealthFloorGoal() {
        return this.healthFloorGoal;
    }

    public Integer getHealthFoodInfo() {
        return this.healthFoodInfo;
    }

    public Integer getHealthFoodIntake() {
        return this.healthFoodIntake;
    }

    public Integer getHealthPrefrences() {
        return this.healthPrefrences;
    }

    public Integer getHealthSetting() {
        return this.mHealthSetting;
    }

    public Integer getHealthSocialChallenge() {
        return this.healthSocialChallenge;
    }

    public Integer getHealthSocialLeaderboard() {
        return this.healthSocialLeaderboard;
    }

    public Integer getHealthSocialPublicChallenge() {
        return this.healthSocialPublicChallenge;
    }

    public Integer getHealthSocialServiceStatus() {
        return this.healthSocialServiceStatus;
    }

    public Integer getHealthStress() {
        return this.healthStress;
    }

    public Integer getHealthStressHistogram() {
        return this.healthStressHistogram;
    }

    public Integer getHealthTrackerPedometerDaySummary() {
        return this.healthTrackerPedometerDaySummary;
    }

    public Integer getHealthUserActivityLevel() {
        return this.healthUserActivityLevel;
    }

    public Integer getHealthUserHeight() {
        return this.healthUserHeight;
    }

    public Integer getHealthUserProfile() {
        return this.healthUserProfile;
    }

    public Integer getHealthUserWeight() {
        return this.healthUserWeight;
    }

    /**
     * Tests every field against null in the order written below and appends that field's code when
     * it is set. The 38 codes are fixed per field and all differ, so the list has no duplicates,
     * holds at most 38 entries and is empty when nothing is set. Order follows the checks, not the
     * numbers. For example, with only the breathing, step count and health setting fields set, the
     * checks at breathing, step count and setting fire in turn and the result is [36, 1, 43].
     */
    public List<Integer> getSetElements() {
        // A new ArrayList is built on every call and never stored in a field, so a caller may
        // change the returned list without affecting this object or later results.
        List<Integer> result = new ArrayList<>();
        // Only nullness is tested. A field set to 0 adds its code exactly as a field set to any
        // other number does, so the values themselves are never consulted here.
        if (getHealthBreathing() != null) {
            result.add(36);
        }
        if (getHealthCaloriesBalanceGoal() != null) {
            result.add(33);
        }
        if (getHealthCaloriesBurned() != null) {
            result.add(30);
        }
        if (getHealthFloorClimbed() != null) {
            result.add(28);
        }
        if (getHealthFloorGoal() != null) {
            result.add(29);
        }
        if (getHealthFoodInfo() != null) {
            result.add(31);
        }
        if (getHealthFoodIntake() != null) {
            result.add(32);
        }
        if (getHealthPrefrences() != null) {
            result.add(40);
        }
        if (getHealthSocialChallenge() != null) {
            result.add(26);
        }
        if (getHealthSocialLeaderboard() != null) {
            result.add(24);
        }
        if (getHealthSocialPublicChallenge() != null) {
            result.add(27);
        }
        if (getHealthSocialServiceStatus() != null) {
            result.add(25);
        }
        if (getHealthStress() != null) {
            result.add(34);
        }
        if (getHealthStressHistogram() != null) {
            result.add(35);
        }
        if (getHealthTrackerPedometerDaySummary() != null) {
            result.add(42);
        }
        if (getHealthUserActivityLevel() != null) {
            result.add(23);
        }
        if (getHealthUserHeight() != null) {
            result.add(21);
        }
        if (getHealthUserProfile() != null) {
            result.add(20);
        }
        if (getHealthUserWeight() != null) {
            result.add(22);
        }
        // The getShealthTrackerHeartRate check sits between the health-prefixed and
        // shealth-prefixed groups. When those fields are set, code 5 therefore lands after 22 and
        // before 16. Moving a check changes the order of the list, not its contents.
        if (getShealthTrackerHeartRate() != null) {
            result.add(5);
        }
        if (getShealthCaffineIntake() != null) {
            result.add(16);
        }
        if (getShealthExcersise() != null) {
            result.add(14);
        }
        if (getShealthExcersisePacesetter() != null) {
            result.add(15);
        }
        if (getShealthExcersisePhoto() != null) {
            result.add(10);
        }
        if (getShealthExcersiseProgram() != null) {
            result.add(12);
        }
        if (getShealthExcersiseProgramSchedule() != null) {
            result.add(11);
        }
        if (getShealthExcersiseWeather() != null) {
            result.add(13);
        }
        if (getShealthFoodGoal() != null) {
            result.add(17);
        }
        if (getShealthReward() != null) {
            result.add(4);
        }
        if (getShealthSleep() != null) {
            result.add(6);
        }
        if (getShealthSleepData() != null) {
            result.add(8);
        }
        if (getShealthSleepGoal() != null) {
            result.add(9);
        }
        if (getShealthSleepStage() != null) {
            result.add(7);
        }
        if (getShealthTrackerPedometerEvent() != null) {
            result.add(2);
        }
        if (getShealthTrackerPedometerRecommendation() != null) {
            result.add(3);
        }
        if (getShealthTrackerPedometerStepCount() != null) {
            result.add(1);
        }
        if (getShealthWaterIntake() != null) {
            result.add(18);
        }
        // Because this check is the last one, 43 is always the final entry whenever mHealthSetting
        // is non-null.
        if (getHealthSetting() != null) {
            result.add(43);
        }
        // Only fields tested above can appear in the result. A field added to the class without
        // its own check here is never reported, even when Gson fills it from the input.
        return result;
    }

    /**
     * The shealth-prefixed getters behave like those above: each returns its field unchanged and
     * returns null for any key the input lacked. Each is also one of the checks in getSetElements.
     */
    public Integer getShealthCaffineIntake() {
        return this.shealthCaffineIntake;
    }

    public Integer getShealthExcersise() {
        return this.shealthExcersise;
    }

    public Integer getShealthExcersisePacesetter() {
        return this.shealthExcersisePacesetter;
    }

    public Integer getShealthExcersisePhoto() {
        return this.shealthExcersisePhoto;
    }

    public Integer getShealthExcersiseProgram() {
        return this.shealthExcersiseProgram;
    }

    public Integer getShealthExcersiseProgramSchedule() {
        return this.shealthExcersiseProgramSchedule;
    }

    public Integer getShealthExcersiseWeather() {
        return this.shealthExcersiseWeather;
    }

    public Integer getShealthFoodGoal() {
        return this.shealthFoodGoal;
    }

    public Integer getShealthReward() {
        return this.shealthReward;
    }

    public Integer getShealthSleep() {
        return this.shealthSleep;
    }

    public Integer getShealthSleepData() {
        return this.shealthSleepData;
    }

    public Integer getShealthSleepGoal() {
        return this.shealthSleepGoal;
    }

    public Integer getShealthSleepStage() {
        return this.shealthSleepStage;
    }

    public Integer getShealthTrackerHeartRate() {
        return this.shealthTrackerHeartRate;
    }

    public Integer getShealthTrackerPedometerEvent() {
        return this.shealthTrackerPedometerEvent;
    }

    public Integer getShealthTrackerPedometerRecommendation() {
        return this.shealthTrackerPedometerRecommendation;
    }

    public Integer getShealthTrackerPedometerStepCount() {
        return this.shealthTrackerPedometerStepCount;
    }

    public Integer getShealthWaterIntake() {
        return this.shealthWaterIntake;
    }

    /**
     * Most setters take a primitive int, which is autoboxed into the Integer field. They can mark
     * a field present but can never clear it back to null. After any of them runs, that field's
     * code is in every later getSetElements result, even when the value passed is 0.
     */
    public void setHealthBreathing(int healthBreathing) {
        this.healthBreathing = healthBreathing;
    }

    public void setHealthCaloriesBalanceGoal(int healthCaloriesBalanceGoal) {
        this.healthCaloriesBalanceGoal = healthCaloriesBalanceGoal;
    }

    public void setHealthCaloriesBurned(int healthCaloriesBurned) {
        this.healthCaloriesBurned = healthCaloriesBurned;
    }

    public void setHealthFloorClimbed(int healthFloorClimbed) {
        this.healthFloorClimbed = healthFloorClimbed;
    }

    public void setHealthFloorGoal(int healthFloorGoal) {
        this.healthFloorGoal = healthFloorGoal;
    }

    public void setHealthFoodInfo(int healthFoodInfo) {
        this.healthFoodInfo = healthFoodInfo;
    }

    public void setHealthFoodIntake(int healthFoodIntake) {
        this.healthFoodIntake = healthFoodIntake;
    }

    public void setHealthPrefrences(int healthPrefrences) {
        this.healthPrefrences = healthPrefrences;
    }

    /**
     * Takes Integer rather than int, so passing null clears mHealthSetting and drops code 43 from
     * the next getSetElements result. The parameter name lacks the m prefix of the field it
     * writes.
     */
    public void setHealthSetting(Integer healthSetting) {
        this.mHealthSetting = healthSetting;
    }

    public void setHealthSocialChallenge(int healthSocialChallenge) {
        this.healthSocialChallenge = healthSocialChallenge;
    }

    public void setHealthSocialLeaderboard(int healthSocialLeaderboard) {
        this.healthSocialLeaderboard = healthSocialLeaderboard;
    }

    public void setHealthSocialPublicChallenge(int healthSocialPublicChallenge) {
        this.healthSocialPublicChallenge = healthSocialPublicChallenge;
    }

    public void setHealthSocialServiceStatus(int healthSocialServiceStatus) {
        this.healthSocialServiceStatus = healthSocialServiceStatus;
    }

    public void setHealthStress(int healthStress) {
        this.healthStress = healthStress;
    }

    public void setHealthStressHistogram(int healthStressHistogram) {
        this.healthStressHistogram = healthStressHistogram;
    }

    public void setHealthTrackerPedometerDaySummary(int healthTrackerPedometerDaySummary) {
        this.healthTrackerPedometerDaySummary = healthTrackerPedometerDaySummary;
    }

    public void setHealthUserActivityLevel(int healthUserActivityLevel) {
        this.healthUserActivityLevel = healthUserActivityLevel;
    }

    public void setHealthUserHeight(int healthUserHeight) {
        this.healthUserHeight = healthUserHeight;
    }

    /**
     * Takes Integer like setHealthSetting, so passing null drops code 20 from getSetElements. A
     * non-null value behaves the same as the int setters.
     */
    public void setHealthUserProfile(Integer healthUserProfile) {
        this.healthUserProfile = healthUserProfile;
    }

    public void setHealthUserWeight(int healthUserWeight) {
        this.healthUserWeight = healthUserWeight;
    }

    /**
     * The shealth-prefixed setters also take int, so each call makes its field count as present.
     * For example, setShealthWaterIntake(0) adds 18 to the next getSetElements result.
     */
    public void setShealthCaffineIntake(int shealthCaffineIntake) {
        this.shealthCaffineIntake = shealthCaffineIntake;
    }

    public void setShealthExcersise(int shealthExcersise) {
        this.shealthExcersise = shealthExcersise;
    }

    public void setShealthExcersisePacesetter(int shealthExcersisePacesetter) {
        this.shealthExcersisePacesetter = shealthExcersisePacesetter;
    }

    public void setShealthExcersisePhoto(int shealthExcersisePhoto) {
        this.shealthExcersisePhoto = shealthExcersisePhoto;
    }

    public void setShealthExcersiseProgram(int shealthExcersiseProgram) {
        this.shealthExcersiseProgram = shealthExcersiseProgram;
    }

    public void setShealthExcersiseProgramSchedule(int shealthExcersiseProgramSchedule) {
        this.shealthExcersiseProgramSchedule = shealthExcersiseProgramSchedule;
    }

    public void setShealthExcersiseWeather(int shealthExcersiseWeather) {
        this.shealthExcersiseWeather = shealthExcersiseWeather;
    }

    public void setShealthFoodGoal(int shealthFoodGoal) {
        this.shealthFoodGoal = shealthFoodGoal;
    }

    public void setShealthReward(int shealthReward) {
        this.shealthReward = shealthReward;
    }

    public void setShealthSleep(int shealthSleep) {
        this.shealthSleep = shealthSleep;
    }

    public void setShealthSleepData(int shealthSleepData) {
        this.shealthSleepData = shealthSleepData;
    }

    public void setShealthSleepGoal(int shealthSleepGoal) {
        this.shealthSleepGoal = shealthSleepGoal;
    }

    public void setShealthSleepStage(int shealthSleepStage) {
        this.shealthSleepStage = shealthSleepStage;
    }

    public void setShealthTrackerHeartRate(int shealthTrackerHeartRate) {
        this.shealthTrackerHeartRate = shealthTrackerHeartRate;
    }

    public void setShealthTrackerPedometerEvent(int shealthTrackerPedometerEvent) {
        this.shealthTrackerPedometerEvent = shealthTrackerPedometerEvent;
    }

    public void setShealthTrackerPedometerRecommendation(int shealthTrackerPedometerRecommendation) {
        this.shealthTrackerPedometerRecommendation = shealthTrackerPedometerRecommendation;
    }

    public void setShealthTrackerPedometerStepCount(int shealthTrackerPedometerStepCount) {
        this.shealthTrackerPedometerStepCount = shealthTrackerPedometerStepCount;
    }

    /**
     * No method in the class resets all fields at once. A reused instance keeps reporting every
     * code it has gathered until setHealthSetting(null) or setHealthUserProfile(null) removes one
     * of those two.
     */
    public void setShealthWaterIntake(int shealthWaterIntake) {
        this.shealthWaterIntake = shealthWaterIntake;
    }
}
