/*
 * Declares string resource ids as int constants, so that code can refer to a string by name
 * instead of by number. Most entries are workout and sport names ending in _item, listed
 * alphabetically with ids that rise in the same order. One entry is a status bar overflow string,
 * and three more are assigned in the static block.
 */
package gear.hostmanager;

/** String resource ids. */
public final class StringIds {
    /**
     * The fields from here to yoga_item are compile-time constants. The compiler copies each value
     * into every class that reads it, so changing a number here means recompiling those classes as
     * well. Keeping the names in alphabetical order makes a missing or duplicate entry easy to
     * spot.
     */
    public static final int aerobics_item = 2131755077;
    public static final int alpine_skiing = 2131755118;
    public static final int aqua_aerobics_item = 2131755146;
    public static final int archery_item = 2131755147;
    public static final int arm_curls_item = 2131755148;
    public static final int arm_extensions_item = 2131755149;
    public static final int back_extensions_item = 2131755176;
    public static final int backpacking_item = 2131755183;
    public static final int badminton_item = 2131755187;
    public static final int ballet_item = 2131755188;
    public static final int ballroom_dancing_item = 2131755189;
    public static final int baseball_item = 2131755214;
    public static final int basketball_item = 2131755215;
    public static final int beach_volleyball_item = 2131755225;
    public static final int bench_press_item = 2131755226;
    public static final int bowling_item = 2131755264;
    public static final int boxing_item = 2131755265;
    public static final int burpee_test_item = 2131755271;
    public static final int canoeing_item = 2131755303;
    public static final int circuit_training_item = 2131755336;
    public static final int cricket_item = 2131755444;
    public static final int cross_country_skiing_item = 2131755447;
    public static final int crunches_item = 2131755448;
    public static final int cycling_item = 2131755453;
    public static final int dancing_item = 2131755454;
    public static final int deadlifts_item = 2131755467;
    public static final int elliptical_item = 2131755552;
    public static final int exercise_bike_item = 2131755580;
    public static final int flying_disc_item = 2131755600;
    public static final int football_item = 2131755606;
    public static final int front_raises_item = 2131755623;
    public static final int golf_item = 2131755640;
    public static final int handball_item = 2131755649;
    public static final int hang_gliding_item = 2131755650;
    public static final int hiking_item = 2131755670;
    public static final int hockey_item = 2131755672;
    public static final int horseback_riding_item = 2131755675;
    public static final int hula_hooping_item = 2131755683;
    public static final int ice_dancing_item = 2131755684;
    public static final int ice_hockey_item = 2131755685;
    public static final int ice_skating_item = 2131755686;
    public static final int inline_skating_item = 2131755724;
    public static final int jump_rope_item = 2131755742;
    public static final int jumping_jacks_item = 2131755743;
    public static final int kayaking_item = 2131755744;
    public static final int kitesurfing_item = 2131755750;
    public static final int lat_pull_downs_item = 2131755758;
    public static final int lateral_raises_item = 2131755760;
    public static final int latest_workout_item = 2131755764;
    public static final int leg_curls_item = 2131755768;
    public static final int leg_extensions_item = 2131755769;
    public static final int leg_presses_item = 2131755770;
    public static final int leg_raises_item = 2131755771;
    public static final int lunges_item = 2131755795;
    public static final int martial_arts_item = 2131755809;
    public static final int mountain_biking_item = 2131755864;
    public static final int mountain_climbers_item = 2131755865;
    public static final int orienteering_item = 2131756056;
    public static final int other_workout_item = 2131756058;
    public static final int pilates_item = 2131756070;
    public static final int plank_item = 2131756071;
    public static final int pull_ups__item = 2131756105;
    public static final int push_ups_item = 2131756106;
    public static final int racquetball_item = 2131756115;
    public static final int rafting_item = 2131756116;
    public static final int rock_climbing_item = 2131756175;
    public static final int roller_skating_item = 2131756176;
    public static final int rowing_item = 2131756177;
    public static final int rowing_machine_item = 2131756178;
    public static final int rugby_item = 2131756179;
    public static final int running_item = 2131756189;
    public static final int sailing_item = 2131756209;
    public static final int scuba_diving_item = 2131756253;
    public static final int shoulder_presses_item = 2131756419;
    public static final int sit_ups_item = 2131756431;
    public static final int skiing_item = 2131756432;
    public static final int snorkeling_item = 2131756436;
    public static final int snowboarding_item = 2131756447;
    public static final int snowshoeing_item = 2131756448;
    public static final int soccer_item = 2131756449;
    public static final int softball_item = 2131756450;
    public static final int squash_item = 2131756459;
    public static final int squats_item = 2131756460;
    public static final int step_machine_item = 2131756492;
    public static final int stretching_item = 2131756495;
    public static final int swimming_item = 2131756509;
    public static final int table_tennis_item = 2131756521;
    public static final int tennis_item = 2131756525;
    public static final int threadmill_item = 2131756546;
    public static final int volleyball_item = 2131756714;
    public static final int walking_item = 2131756717;
    public static final int water_skiing_item = 2131756759;
    public static final int weight_machines_item = 2131756767;
    public static final int windsurfing_item = 2131756780;
    public static final int yachting_item = 2131756792;
    public static final int yoga_item = 2131756793;

    /**
     * Sits outside the workout block but is likewise a compile-time constant that gets copied into
     * its callers.
     */
    public static final int status_bar_notification_info_overflow = 2131756467;

    /**
     * The last three fields get their values in the static block instead of in the declaration, so
     * they are not compile-time constants. Other classes read them at run time, which loads this
     * class, and they cannot serve as case labels in a switch.
     */
    public static final int samsung_gear;

    public static final int sbn_notification_access;

    public static final int sbn_notification_access_desc;

    static {
        samsung_gear = 2131756215;
        sbn_notification_access = 2131756239;
        sbn_notification_access_desc = 2131756240;
    }

}
