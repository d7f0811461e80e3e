/*
 * Static helpers that return a new VECTOR3 for a component-wise sum or for a vector scaled by a
 * float, and only read their inputs.
 */
package com.samsung.td.math_lib.math;

public class VEC3_Calc {

    public static VECTOR3 add(VECTOR3 left, VECTOR3 right)
    {
        VECTOR3 result = new VECTOR3();
        result.x = left.x+right.x;
        result.y = left.y+right.y;
        result.z = left.z+right.z;
        return result;
    }
    /**
     * For example, (1, 2, 3) times 2 gives (2, 4, 6).
     */
    public static VECTOR3 mul(VECTOR3 left, float right)
    {
        VECTOR3 result = new VECTOR3();
        result.x = left.x*right;
        result.y = left.y*right;
        result.z = left.z*right;
        return result;
    }
}
