/*
 * Combines several MatrixAnimationHelper transforms, each stored under an integer key, into one
 * matrix. update multiplies each helper's axis rotation into the result. It also gathers every
 * scale and position into two accumulator vectors and then appends the combined scale and
 * translation. getMatrixRef returns that same result object, so the matrix reflects the helpers
 * only as of the last update call.
 */
package com.samsung.td.math_lib.math;

import java.util.HashMap;
import java.util.Map;

public class MatrixAnimationHelperGroup {
    HashMap<Integer, MatrixAnimationHelper> mMatrixAnimationHelperArray;

    /**
     * Scratch matrix reused for each rotation step and for the scale and translation steps.
     */
    MATRIX mMatrixPool;
    MATRIX mMatResult;

    VECTOR3 mVec3Pool;
    VECTOR3 mVec3Pool2;

    public MatrixAnimationHelperGroup()
    {
        mMatrixAnimationHelperArray = new HashMap<Integer, MatrixAnimationHelper>();

        mMatrixPool = new MATRIX();
        mMatResult = new MATRIX();

        mVec3Pool = new VECTOR3();
        mVec3Pool2 = new VECTOR3();
    }

    public MatrixAnimationHelperGroup addHelper(int key, MatrixAnimationHelper helper)
    {
        // An existing key has its helper replaced; getHelperByKey returns null for a key that is
        // not present.
        mMatrixAnimationHelperArray.put(key, helper);
        return this;
    }

    public MatrixAnimationHelper getHelperByKey(int key)
    {
        return mMatrixAnimationHelperArray.get(key);
    }

    public MatrixAnimationHelperGroup update()
    {
        // The accumulators start at unit scale and zero position, so with an empty map the result
        // is identity with unit scale and no translation.
        mVec3Pool2.setValue(1.0f, 1.0f, 1.0f);

        mMatResult.Identity();

        mVec3Pool.setValue(0.0f, 0.0f, 0.0f);

        // Rotations are multiplied in HashMap iteration order, which is not tied to insertion
        // order, so the product can change with the keys chosen when the axes differ.
        for (Map.Entry<Integer, MatrixAnimationHelper> entry : mMatrixAnimationHelperArray.entrySet()) {
            Integer keyItem = entry.getKey();
            MatrixAnimationHelper helperItem = entry.getValue();

            mVec3Pool2.multiple(helperItem.getScaleRef());
            mVec3Pool.addition(helperItem.getPosRef());

            //Rotation
            mMatrixPool.RotationAxis(helperItem.getAxisRef(), helperItem.getAngle());

            mMatResult.Multiple(mMatrixPool);
        }

        //Scale
        mMatrixPool.Scale(mVec3Pool2.x, mVec3Pool2.y, mVec3Pool2.z);
        mMatResult.Multiple(mMatrixPool);

        //Translation
        mMatrixPool.Translation(mVec3Pool);
        mMatResult.Multiple(mMatrixPool);

        return this;
    }

    public MATRIX getMatrixRef()
    {
        return mMatResult;
    }

    public MatrixAnimationHelperGroup clear()
    {
        mMatrixAnimationHelperArray.clear();
        return this;
    }
}
