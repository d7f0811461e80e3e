/*
 * String keys naming each card. ShealthCard passes SAMSUNG_HEALTH as its GearCard name, paired
 * with the like-named value in CardsPriority.
 */
package com.samsung.android.modenplugin.cards;

public class CardsName {

    public static final String BATTERY_CARD = "Battery Card";

    public static final String TIPS_CARD = "Tips Card";

    public static final String SAMSUNG_HEALTH = "Shealth Card";

    public static final String SAMSUNG_PAY = "Samsung Pay";

    public  static final String HEALTH_SETTING_CARD = "Health Setting Card";

    public static final String SETTING_CARD = "Settings Card";
    /**
     * Numbered settings-card names, matching SETTINGS_CARD1 to SETTINGS_CARD5 in CardsPriority.
     */
    public static final String SETTING_CARD1 = "Settings Card1";
    public static final String SETTING_CARD2 = "Settings Card2";
    public static final String SETTING_CARD3 = "Settings Card3";
    public static final String SETTING_CARD4 = "Settings Card4";
    public static final String SETTING_CARD5 = "Settings Card5";

}
