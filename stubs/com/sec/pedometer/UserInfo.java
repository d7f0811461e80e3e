/*
 * Stand-in for the vendor's native pedometer library: the walker's body data (see Pedometer).
 */
package com.sec.pedometer;

public class UserInfo {

    final float height;
    final float weight;
    final int gender;

    /** height in centimetres, weight in kilograms. */
    public UserInfo(float height, float weight, int gender) {
        this.height = height;
        this.weight = weight;
        this.gender = gender;
    }
}
