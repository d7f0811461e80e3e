/*
 * Integer priorities handed to GearCard with the names in CardsName; ShealthCard uses
 * SAMSUNG_HEALTH, 300. The numbered settings cards step by 100 from 2100.
 */
package com.samsung.android.modenplugin.cards;

public class CardsPriority {

    public static final int BATTERY_CARD = 100;

    public static final int TIPS_CARD = 50;

    public static final int SAMSUNG_HEALTH = 300;

    public static final int SAMSUNG_PAY = 400;

    public static final int SETTINGS_CARD1 = 2100;
    public static final int SETTINGS_CARD2 = 2200;
    public static final int SETTINGS_CARD3 = 2300;
    public static final int SETTINGS_CARD4 = 2400;
    public static final int SETTINGS_CARD5 = 2500;
}
