/*
 * Holds a position, a scale, a rotation axis and an angle, and builds a world matrix from them.
 * reset stores all four values and calls updateWorldMat, which composes scale, axis rotation and
 * translation into mMatWorld. The getters return the live field objects, so a caller that changes
 * them must call updateWorldMat again.
 */
package com.samsung.td.math_lib.math;

public class MatrixHelper {
    VECTOR3 mPos;
    VECTOR3 mScale;
    VECTOR3 mAngleAxis;
    float mAngle;
    MATRIX mMatWorld;

    public MatrixHelper()
    {
        init();
        reset();
    }
    void init()
    {
        new VECTOR3();
        mPos = new VECTOR3();
        mScale = new VECTOR3();
        mAngleAxis = new VECTOR3();
        mMatWorld = new MATRIX();
    }

    public MatrixHelper reset(VECTOR3 pos, VECTOR3 scale, VECTOR3 axis, float angle)
    {
        mPos.copy(pos);
        mScale.setValue(scale);
        mAngleAxis.copy(axis);
        mAngle = angle;

        updateWorldMat();

        return this;
    }
    public MatrixHelper reset()
    {
        // Throws a NullPointerException. The constructor calls reset(), so construction completes
        // only when a subclass such as MatrixAnimationHelper overrides this method.
        throw null;
    }

    public MatrixHelper updateWorldMat()
    {
        MATRIX matTmp = new MATRIX();

        //Scale
        mMatWorld.Scale(mScale.x, mScale.y, mScale.z);

        //Rotation
        matTmp.RotationAxis(mAngleAxis, mAngle);
        mMatWorld.Multiple(matTmp);

        //Translation
        matTmp.Translation(mPos);
        mMatWorld.Multiple(matTmp);

        return this;
    }

    public VECTOR3 getAxisRef()
    {
        return mAngleAxis;
    }

    public VECTOR3 getScaleRef()
    {
        return mScale;
    }

    public VECTOR3 getPosRef()
    {
        return mPos;
    }

    public float getAngle()
    {
        return mAngle;
    }

    public MATRIX getMatWorldRef()
    {
        return mMatWorld;
    }
}
