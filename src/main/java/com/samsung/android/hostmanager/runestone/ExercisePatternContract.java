/*
 * Defines the content-provider contract for exercise pattern data: one authority, four path
 * segments, and three nested constant holders that each join the shared authority URI with a path
 * to form content URIs and list the column names a query against those URIs can use. The place and
 * time pattern holders share most columns, and the place holder adds latitude, longitude, visit
 * count and start/end time confidence. The type-info holder carries two URIs, by place and by
 * time, that share one set of three columns. Every class here is final with a private constructor,
 * so they only hold constants.
 */
package com.samsung.android.hostmanager.runestone;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ExercisePatternContract {
    /**
     * Must match the authority the provider registers exactly, or the content resolver finds no
     * provider for any URI built below.
     */
    public static final String AUTHORITY = "com.samsung.android.rubin.persona.exercisepattern";
    public static final String PATH_EXERCISE_PLACE_PATTERN_INFO = "exercise_place_pattern_info";
    public static final String PATH_EXERCISE_TIME_PATTERN_INFO = "exercise_time_pattern_info";
    public static final String PATH_EXERCISE_TYPE_INFO_BY_PLACE = "exercise_type_info_by_place";
    public static final String PATH_EXERCISE_TYPE_INFO_BY_TIME = "exercise_type_info_by_time";
    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Implementing BaseColumns adds the inherited _ID and _COUNT column names to the columns
     * declared here.
     */
    public static final class ExercisePlacePatternInfo implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ExercisePatternContract.AUTHORITY_URI, ExercisePatternContract.PATH_EXERCISE_PLACE_PATTERN_INFO);
        public static final String COLUMN_ANALYZED_TIME = "analyzed_time";
        public static final String COLUMN_CONFIDENCE = "confidence";
        public static final String COLUMN_END_TIME = "end_time";
        public static final String COLUMN_END_TIME_CONFIDENCE = "end_time_confidence";
        public static final String COLUMN_END_TIME_SD = "end_time_sd";
        public static final String COLUMN_EXERCISE_TYPES = "exercise_types";
        public static final String COLUMN_EXERCISE_TYPE_INFO = "exercise_type_info";
        public static final String COLUMN_IS_CONFIDENT = "is_confident";
        public static final String COLUMN_IS_ENOUGH_SAMPLING = "is_enough_sampling";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_START_TIME = "start_time";
        public static final String COLUMN_START_TIME_CONFIDENCE = "start_time_confidence";
        public static final String COLUMN_START_TIME_SD = "start_time_sd";
        public static final String COLUMN_VISIT_COUNT = "visit_count";
        public static final String COLUMN_WEEK_TYPE = "week_type";
        /**
         * Week-type values are plain strings, so code comparing them with cursor values must use
         * equals, not ==; the set is the seven days plus ALL, WEEKDAY, WEEKEND and UNKNOWN.
         */
        public static final String WEEK_TYPE_ALL = "ALL";
        public static final String WEEK_TYPE_FRIDAY = "FRIDAY";
        public static final String WEEK_TYPE_MONDAY = "MONDAY";
        public static final String WEEK_TYPE_SATURDAY = "SATURDAY";
        public static final String WEEK_TYPE_SUNDAY = "SUNDAY";
        public static final String WEEK_TYPE_THURSDAY = "THURSDAY";
        public static final String WEEK_TYPE_TUESDAY = "TUESDAY";
        public static final String WEEK_TYPE_UNKNOWN = "UNKNOWN";
        public static final String WEEK_TYPE_WEDNESDAY = "WEDNESDAY";
        public static final String WEEK_TYPE_WEEKDAY = "WEEKDAY";
        public static final String WEEK_TYPE_WEEKEND = "WEEKEND";

        /**
         * Private constructor keeps this a constant holder that cannot be instantiated.
         */
        private ExercisePlacePatternInfo() {
        }
    }

    /**
     * Same shape as the place holder without location, visit count and start/end time confidence
     * columns; its week-type constants are separate copies, so a change to one set has to be
     * repeated in the other.
     */
    public static final class ExerciseTimePatternInfo implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ExercisePatternContract.AUTHORITY_URI, ExercisePatternContract.PATH_EXERCISE_TIME_PATTERN_INFO);
        public static final String COLUMN_ANALYZED_TIME = "analyzed_time";
        public static final String COLUMN_CONFIDENCE = "confidence";
        public static final String COLUMN_END_TIME = "end_time";
        public static final String COLUMN_END_TIME_SD = "end_time_sd";
        public static final String COLUMN_EXERCISE_TYPES = "exercise_types";
        public static final String COLUMN_EXERCISE_TYPE_INFO = "exercise_type_info";
        public static final String COLUMN_IS_CONFIDENT = "is_confident";
        public static final String COLUMN_IS_ENOUGH_SAMPLING = "is_enough_sampling";
        public static final String COLUMN_START_TIME = "start_time";
        public static final String COLUMN_START_TIME_SD = "start_time_sd";
        public static final String COLUMN_WEEK_TYPE = "week_type";
        public static final String WEEK_TYPE_ALL = "ALL";
        public static final String WEEK_TYPE_FRIDAY = "FRIDAY";
        public static final String WEEK_TYPE_MONDAY = "MONDAY";
        public static final String WEEK_TYPE_SATURDAY = "SATURDAY";
        public static final String WEEK_TYPE_SUNDAY = "SUNDAY";
        public static final String WEEK_TYPE_THURSDAY = "THURSDAY";
        public static final String WEEK_TYPE_TUESDAY = "TUESDAY";
        public static final String WEEK_TYPE_UNKNOWN = "UNKNOWN";
        public static final String WEEK_TYPE_WEDNESDAY = "WEDNESDAY";
        public static final String WEEK_TYPE_WEEKDAY = "WEEKDAY";
        public static final String WEEK_TYPE_WEEKEND = "WEEKEND";

        private ExerciseTimePatternInfo() {
        }
    }

    /**
     * Does not implement BaseColumns, so no _ID constant comes with it; the same three column
     * names apply to both URIs below.
     */
    public static final class ExerciseTypeInfo {
        /**
         * The two URIs differ only in the path segment appended to the authority URI.
         */
        public static final Uri CONTENT_URI_BY_PLACE = Uri.withAppendedPath(ExercisePatternContract.AUTHORITY_URI, ExercisePatternContract.PATH_EXERCISE_TYPE_INFO_BY_PLACE);
        public static final Uri CONTENT_URI_BY_TIME = Uri.withAppendedPath(ExercisePatternContract.AUTHORITY_URI, ExercisePatternContract.PATH_EXERCISE_TYPE_INFO_BY_TIME);
        public static final String COL_HIT_COUNT = "hit_count";
        public static final String COL_TOTAL_DURATION = "total_duration";
        public static final String COL_TYPE = "type";

        private ExerciseTypeInfo() {
        }
    }

    /**
     * Private constructor for the same reason as in the nested holders.
     */
    private ExercisePatternContract() {
    }
}
