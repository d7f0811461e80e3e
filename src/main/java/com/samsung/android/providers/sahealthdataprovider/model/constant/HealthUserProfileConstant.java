/*
 * Defines the vocabulary of the user profile store. Each Property pairs a string key with a value
 * Type and a uuid string. Type names the column that holds a value of that kind, UserProfile lists
 * those column names, and Value lists the strings stored in text properties. A lookup goes from
 * key to Property through getProperty, then from getType().getFieldName() to the column; for
 * example "height" gives HEIGHT, then FLOAT, then "float_value". The key index is filled once,
 * when Property is first loaded.
 */
package com.samsung.android.providers.sahealthdataprovider.model.constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HealthUserProfileConstant {

    /**
     * Each constant's key is also its entry in mPropertyMap, so keys must stay unique. A repeated
     * key would make the later constant replace the earlier one in the map, and getProperty could
     * no longer reach the earlier one.
     */
    public enum Property {
        COUNTRY("country", Type.TEXT, "00000000-0000-0000-0000-000000000001"),
        IMAGE("image", Type.BLOB, "00000000-0000-0000-0000-000000000002"),
        DISCLOSURE("disclosure", Type.TEXT, "00000000-0000-0000-0000-000000000003"),
        NAME("name", Type.TEXT, "00000000-0000-0000-0000-000000000004"),
        GENDER("gender", Type.TEXT, "00000000-0000-0000-0000-000000000005"),
        WEIGHT("weight", Type.FLOAT, "00000000-0000-0000-0000-000000000006"),
        WEIGHT_UNIT("weight_unit", Type.TEXT, "00000000-0000-0000-0000-000000000007"),
        HEIGHT("height", Type.FLOAT, "00000000-0000-0000-0000-000000000008"),
        HEIGHT_UNIT("height_unit", Type.TEXT, "00000000-0000-0000-0000-000000000009"),
        BIRTH_DATE("birth_date", Type.TEXT, "00000000-0000-0000-0000-00000000000a"),
        ACTIVITY_TYPE("activity_type", Type.INT, "00000000-0000-0000-0000-00000000000b"),
        DISTANCE_UNIT("distance_unit", Type.TEXT, "00000000-0000-0000-0000-00000000000c"),
        TEMPERATURE_UNIT("temperature_unit", Type.TEXT, "00000000-0000-0000-0000-00000000000d"),
        BLOOD_GLUCOSE_UNIT("blood_glucose_unit", Type.TEXT, "00000000-0000-0000-0000-00000000000e"),
        PHR_MIGRATION_TIME("phr_migration_time", Type.LONG, "00000000-0000-0000-0000-00000000000f"),
        SHEALTH25_MIGRATION_TIME("shealth25_migration_time", Type.LONG, "00000000-0000-0000-0000-000000000010"),
        SUMMARY_FINISH_TIME("summary_finish_time", Type.LONG, "00000000-0000-0000-0000-000000000011"),
        HBA1C_UNIT("hba1c_unit", Type.TEXT, "00000000-0000-0000-0000-000000000012"),
        BLOOD_PRESSURE_UNIT("blood_pressure_unit", Type.TEXT, "00000000-0000-0000-0000-000000000013"),
        WATER_UNIT("water_unit", Type.TEXT, "00000000-0000-0000-0000-000000000014"),
        SOCIAL_ID("social_id", Type.TEXT, "00000000-0000-0000-0000-000000000015"),
        DASHBOARD_CONFIG("dashboard_config", Type.BLOB, "00000000-0000-0000-0000-000000000016"),
        STEP_CALIBRATION("step_calibration", Type.BLOB, "00000000-0000-0000-0000-000000000017"),
        IMAGE_TYPE("image_type", Type.TEXT, "00000000-0000-0000-0000-000000000018"),
        INSIGHT_SETTINGS("insight_settings", Type.BLOB, "00000000-0000-0000-0000-000000000019"),
        HEALTH_RECORD_SETTING("health_record_setting", Type.BLOB,
                "00000000-0000-0000-0000-00000000001a"),
        FOOD_AUTO_FILL("food_auto_fill", Type.INT, "00000000-0000-0000-0000-00000000001b"),
        INTENTION_SURVEY("intention_survey", Type.BLOB, "00000000-0000-0000-0000-00000000001c"),
        ENTERPRISE_REGISTERED("enterprise_registered", Type.INT,
                "00000000-0000-0000-0000-00000000001d"),
        ICONX_STEP_CALIBRATION("iconx_step_calibration", Type.BLOB,
                "00000000-0000-0000-0000-00000000001e"),
        BIRTH_DATE_APPROVEMENT("birth_date_approvement", Type.INT,
                "00000000-0000-0000-0000-00000000001f"),
        STRESS_AVERAGE("stress_average",Type.FLOAT,"00000000-0000-0000-0000-000000000020");


        /**
         * Key-to-constant index that getKeySet and getProperty share. It has no access modifier
         * and is a mutable HashMap, so a put from anywhere in this package changes what lookups
         * return.
         */
        static final Map<String, Property> mPropertyMap = new HashMap<>();

        static {
            // Enum constants are built before an enum's static initializers run, so values()
            // already holds every constant when this loop runs.
            for (Property property : values()) {
                mPropertyMap.put(property.getKey(), property);
            }
        }

        private String mKey;
        private Type mType;
        private String mUuid;

        Property(String key, Type type, String uuid) {
            mKey = key;
            mType = type;
            mUuid = uuid;
        }

        /**
         * Returns the map's key view rather than a copy, so it tracks the map, and removing from
         * it removes the entry from mPropertyMap.
         */
        public static Set<String> getKeySet() {
            return mPropertyMap.keySet();
        }

        /**
         * The lookup is an exact HashMap match, so it returns null for a null key, for any unknown
         * key, and for case variants such as "Weight".
         */
        public static Property getProperty(String key) {
            return mPropertyMap.get(key);
        }

        public String getKey() {
            return mKey;
        }

        public Type getType() {
            return mType;
        }

        public String getUuid() {
            return mUuid;
        }
    }

    /**
     * Column names of the profile store. The five value names repeat Type's field names, so a
     * property's Type selects one of these columns; for example STEP_CALIBRATION is BLOB, so its
     * value belongs in blob_value.
     */
    public static final class UserProfile {
        public static final String KEY = "key";
        public static final String BLOB_VALUE = "blob_value";
        public static final String FLOAT_VALUE = "float_value";
        public static final String INT_VALUE = "int_value";
        public static final String LONG_VALUE = "long_value";
        public static final String DOUBLE_VALUE = "double_value";
        public static final String TEXT_VALUE = "text_value";

        /**
         * Private so this holder of constants cannot be instantiated.
         */
        private UserProfile() {
        }
    }

    /**
     * String values stored in text properties. Some strings repeat across groups: "F" is both
     * Gender.FEMALE and TemperatureUnit.FAHRENHEIT, so a value only has meaning together with the
     * property it is stored under.
     */
    public static class Value {
        public static final class Disclosure {
            public static final String YES = "Y";
            public static final String NO = "N";
        }

        public static final class Gender {
            public static final String MALE = "M";
            public static final String FEMALE = "F";
        }

        public static final class WeightUnit {
            public static final String KILOGRAM = "kg";
            public static final String POUND = "lb";
        }

        public static final class HeightUnit {
            public static final String CENTIMETER = "cm";
            public static final String INCH = "in";
        }

        public static final class DistanceUnit {
            public static final String KILOMETER = "km";
            public static final String MILE = "mi";
        }

        public static final class TemperatureUnit {
            public static final String CELSIUS = "C";
            public static final String FAHRENHEIT = "F";
        }

        public static final class BloodGlucoseUnit {
            public static final String MILLIGRAMS_PER_DECILITRE = "mg/dL";
            public static final String MILLIMOLES_PER_LITRE = "mmol/L";
        }

        public static final class HbA1cUnit {
            public static final String PERCENTAGE = "%";
            public static final String MILLIMOLES_PER_MOLE = "mmol/mol";
        }

        public static final class BloodPressureUnit {
            public static final String KILOPASCAL = "kPa";
            public static final String MILLIMETERS_OF_MERCURY = "mmHg";
        }

        public static final class WaterUnit {
            public static final String MILLILITER = "ml";
            public static final String FLUID_OUNCE = "fl. oz.";
        }

        public static final class ImageType {
            public static final String IMAGE_JPEG = "image/jpeg";
            public static final String IMAGE_GIF = "image/gif";
        }
    }

    /**
     * mName is a short label and mFieldName is the value column, and the two differ for every
     * constant. For example INT has the name "int" but the field "int_value", so code that picks a
     * column must call getFieldName, not getName.
     */
    public enum Type {
        BLOB("blob", "blob_value"), FLOAT("float", "float_value"), INT("int", "int_value"), LONG(
                "long", "long_value"), DOUBLE("double", "double_value"), TEXT("text", "text_value");

        private final String mName;
        private final String mFieldName;

        Type(String name, String fieldName) {
            mName = name;
            mFieldName = fieldName;
        }

        public String getFieldName() {
            return mFieldName;
        }

        public String getName() {
            return mName;
        }
    }

}
