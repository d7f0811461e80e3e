/*
 * Mutable three-component float vector whose arithmetic methods change the receiver in place and
 * return it, so calls chain, e.g. v.multiple(2f).addition(w). No method allocates a new vector, so
 * a caller needing the old value must first copy it into another instance.
 */
package com.samsung.td.math_lib.math;

public class VECTOR3
{
	public float x,y,z;
		
	public VECTOR3()
	{
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
	}
	
	public VECTOR3(float _x,float _y,float _z)
	{
		x = _x;
		y = _y;
		z = _z;
	}
	
	public VECTOR3 setValue(float _x,float _y,float _z)
	{
		x = _x;
		y = _y;
		z = _z;
		
		return this;
	}
	
	public VECTOR3 setValue(VECTOR3 vec3)
	{
		x = vec3.x;
		y = vec3.y;
		z = vec3.z;
		
		return this;
	}
	
	public VECTOR3 Normalize()
    {
        // A zero-length vector gives 1/0 = Infinity and 0 * Infinity = NaN, so every component
        // becomes NaN; (3,4,0) gives 1/5 and becomes (0.6,0.8,0).
        float invVecLength = 1.0f / (float) Math.sqrt(x * x + y * y + z * z);
        
        x *= invVecLength;
        y *= invVecLength;
        z *= invVecLength;
        
        return this;
    }
	
	public float Length()
	{
		return (float) Math.sqrt(x * x + y * y + z * z);
	}
	
	public VECTOR3 multiple(float scalar) 
	{
		x *= scalar;
		y *= scalar;
		z *= scalar;
		
		return this;
	}
	
	public VECTOR3 multiple(VECTOR3 mulVec) 
	{
		x *= mulVec.x;
		y *= mulVec.y;
		z *= mulVec.z;
		
		return this;
	}
	
	public VECTOR3 addition(VECTOR3 sumVec3) 
	{
		x += sumVec3.x;
		y += sumVec3.y;
		z += sumVec3.z;
		
		return this;
	}
	
	public VECTOR3 addition(float x,float y,float z)
	{
		this.x += x;
		this.y += y;
		this.z += z;
		
		return this;
	}
	
	public VECTOR3 subtraction(VECTOR3 sumVec3) 
	{
		x -= sumVec3.x;
		y -= sumVec3.y;
		z -= sumVec3.z;
		
		return this;
	}

	/**
	 * Multiplies row (x,y,z,1) by values[row][col], so row 3 adds translation, then divides by w;
	 * buffering keeps the original x, y, z for every line.
	 */
	public VECTOR3 transformCoord(MATRIX mat) {
		float bufX = mat.values[0][0] * x + mat.values[1][0] * y + mat.values[2][0] * z + mat.values[3][0];
		float bufY = mat.values[0][1] * x + mat.values[1][1] * y + mat.values[2][1] * z + mat.values[3][1];
		float bufZ = mat.values[0][2] * x + mat.values[1][2] * y + mat.values[2][2] * z + mat.values[3][2];
		float w = 1.0f / (mat.values[0][3] * x + mat.values[1][3] * y + mat.values[2][3] * z + mat.values[3][3]);
		
		x = bufX * w;
		y = bufY * w;
		z = bufZ * w;
		
		return this;
	}

	public VECTOR3 copy(VECTOR3 vec3) {
		x = vec3.x;
		y = vec3.y;
		z = vec3.z;
		
		return this;
	}

	public VECTOR3 interpolation(VECTOR3 vec, float val) {
		x = MathUtils.lerp(val, x, vec.x);
		y = MathUtils.lerp(val, y, vec.y);
		z = MathUtils.lerp(val, z, vec.z);
		
		return this;
	}
}
