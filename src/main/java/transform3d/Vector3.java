/*
 * Mutable three-component vector whose operations change the receiver in place and return it for
 * chaining. transform applies a Matrix4 as a row vector with a perspective divide, matching the
 * row-3 translation layout of Matrix4.
 */
package transform3d;

public class Vector3 {

    public float x;
    public float y;
    public float z;


    public Vector3(){
        x = 0;
        y = 0;
        z = 0;
    }

    public Vector3( float nx, float ny, float nz ){
        x = nx;
        y = ny;
        z = nz;
    }


    public float length(){
        return (float)Math.sqrt( x*x+y*y+z*z);
    }

    public Vector3 normalize(){
        // A zero-length vector gives s = Infinity and NaN components.
        float s = 1f/(float)Math.sqrt( x*x+y*y+z*z );
        x *= s;
        y *= s;
        z *= s;
        return this;
    }

    public Vector3 offset( float dx, float dy, float dz ){
        x += dx;
        y += dy;
        z += dz;

        return this;
    }

    public Vector3 add( Vector3 v ){
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector3 set( Vector3 v ){
        x = v.x;
        y = v.y;
        z = v.z;
        return this;
    }

    /**
     * Moves this toward t: interpolation 0 keeps this, 1 reaches t, and 0.5 lands at the midpoint.
     */
    public Vector3 lerp( Vector3 t, float interpolation ){
        x = MathUtil.lerp(interpolation, x, t.x);
        y = MathUtil.lerp(interpolation, y, t.y);
        z = MathUtil.lerp(interpolation, z, t.z);
        return this;
    }

    public Vector3 scale(float v){
        x *= v;
        y *= v;
        z *= v;
        return this;
    }

    /**
     * Component-wise product, not a dot or cross product.
     */
    public Vector3 multiply( Vector3 t ){
        x*= t.x;
        y*= t.y;
        z*= t.z;

        return this;
    }

    public Vector3 setComponents(float nx, float ny, float nz){
        x = nx;
        y = ny;
        z = nz;
        return this;
    }

    /**
     * Same effect as set.
     */
    public  Vector3 copy( Vector3 c){
        x = c.x;
        y = c.y;
        z = c.z;
        return this;
    }

    public Vector3 subtract( Vector3 c){
        x -= c.x;
        y -= c.y;
        z -= c.z;
        return this;
    }



    public Vector3 transform( Matrix4 m ){

        float ve00 = m.elements[0][0],  ve01 = m.elements[0][1],  ve02 = m.elements[0][2],  ve03 = m.elements[0][3];

        float ve10 = m.elements[1][0],  ve11 = m.elements[1][1],  ve12 = m.elements[1][2],  ve13 = m.elements[1][3];

        float ve20 = m.elements[2][0],  ve21 = m.elements[2][1],  ve22 = m.elements[2][2],  ve23 = m.elements[2][3];

        float ve30 = m.elements[3][0],  ve31 = m.elements[3][1],  ve32 = m.elements[3][2],  ve33 = m.elements[3][3];

        float tx = x, ty = y, tz = z;

        float rx, ry, rz, rw;

        // Row vector (x,y,z,1) times the matrix, with translation taken from row 3, so a translate
        // by (5,0,0) maps (1,2,3) to (6,2,3) with w = 1.
        rx=ve00*tx + ve10*ty + ve20*tz + ve30;
        ry=ve01*tx + ve11*ty + ve21*tz + ve31;
        rz=ve02*tx + ve12*ty + ve22*tz + ve32;
        // homogeneous divide
        rw= 1/(ve03*tx + ve13*ty + ve23*tz + ve33);

        // With a Matrix4.perspective matrix, w equals the input z, so z = 0 divides by zero and
        // yields infinities.
        x = rx * rw;
        y = ry * rw;
        z = rz * rw;

        return this;
    }
}
