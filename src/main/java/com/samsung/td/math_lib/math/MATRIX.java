package com.samsung.td.math_lib.math;

/**
 * Mutable 4x4 matrix for row vectors (see VECTOR3.transformCoord): row 3 holds the translation,
 * so a vector is transformed by the left-hand matrix first. Rotation, Scale and Translation set
 * this matrix (they do not combine with it); Multiple combines: this = this x other.
 */
public class MATRIX {
    public final float[][] values = new float[4][4];

    public MATRIX() {
        Identity();
    }

    public static MATRIX getIentity() {
        return new MATRIX();
    }

    public MATRIX Identity() {
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                values[r][c] = (r == c) ? 1.0f : 0.0f;
            }
        }
        return this;
    }

    public MATRIX Copy(MATRIX mat) {
        for (int r = 0; r < 4; r++) {
            System.arraycopy(mat.values[r], 0, values[r], 0, 4);
        }
        return this;
    }

    public MATRIX Multiple(MATRIX mat) {
        float[][] result = new float[4][4];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                result[r][c] = values[r][0] * mat.values[0][c] + values[r][1] * mat.values[1][c]
                        + values[r][2] * mat.values[2][c] + values[r][3] * mat.values[3][c];
            }
        }
        for (int r = 0; r < 4; r++) {
            System.arraycopy(result[r], 0, values[r], 0, 4);
        }
        return this;
    }

    public MATRIX Scale(float x, float y, float z) {
        Identity();
        values[0][0] = x;
        values[1][1] = y;
        values[2][2] = z;
        return this;
    }

    public MATRIX Translation(VECTOR3 pos) {
        Identity();
        values[3][0] = pos.x;
        values[3][1] = pos.y;
        values[3][2] = pos.z;
        return this;
    }

    /**
     * Rotation by angle radians about axis (normalised here), for row vectors.
     */
    public MATRIX RotationAxis(VECTOR3 axis, float angle) {
        float length = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        Identity();
        if (length == 0.0f) {
            return this;
        }
        float x = axis.x / length;
        float y = axis.y / length;
        float z = axis.z / length;
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float t = 1.0f - c;
        values[0][0] = t * x * x + c;
        values[0][1] = t * x * y + s * z;
        values[0][2] = t * x * z - s * y;
        values[1][0] = t * x * y - s * z;
        values[1][1] = t * y * y + c;
        values[1][2] = t * y * z + s * x;
        values[2][0] = t * x * z + s * y;
        values[2][1] = t * y * z - s * x;
        values[2][2] = t * z * z + c;
        return this;
    }
}
