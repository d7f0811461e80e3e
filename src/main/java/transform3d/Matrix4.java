/*
 * Holds a 4x4 float matrix as elements[row][column], laid out for row vectors with translation in
 * row 3, as Vector3.transform uses it. setIdentity, rotate, scale, translate, perspective and
 * orthographic each overwrite all sixteen entries and return this, so one instance can be reused
 * as scratch. multiply composes in place as this = this * m. Under this convention, A.multiply(B)
 * applied to a vector applies A first, then B.
 */
package transform3d;

public class Matrix4 {

    /**
     * Shared constant, whereas identity() returns a fresh matrix each call that callers may
     * modify.
     */
    static final Matrix4 IDENTITY = new Matrix4(new float[]{
            1,0,0,0,
            0,1,0,0,
            0,0,1,0,
            0,0,0,1
    }, false);

    /**
     * Indexed [row][column], and since the array is public, other classes can write entries
     * directly.
     */
    public float[][] elements;



    public Matrix4(){
        elements = new float[4][4];
    }

    /**
     * Copy constructor: the new matrix gets its own array, filled from m.
     */
    public Matrix4(Matrix4 m){
        this();
        set( m );
    }

    /**
     * The flat array needs at least 16 entries, and columnMajor says how they are ordered.
     */
    public Matrix4(float[] elements, boolean columnMajor){
        this();
        load(elements,columnMajor);
    }

    public static Matrix4 identity(){
        Matrix4 m = new Matrix4();
        m.setIdentity();
        return m;
    }


    public Matrix4 set( Matrix4 m ){
        // Reading every entry into locals before writing makes set(this) harmless.
        float  a00 = m.elements[0][0],a01 = m.elements[0][1],a02 = m.elements[0][2],a03 = m.elements[0][3];
        float  a10 = m.elements[1][0],a11 = m.elements[1][1],a12 = m.elements[1][2],a13 = m.elements[1][3];
        float  a20 = m.elements[2][0],a21 = m.elements[2][1],a22 = m.elements[2][2],a23 = m.elements[2][3];
        float  a30 = m.elements[3][0],a31 = m.elements[3][1],a32 = m.elements[3][2],a33 = m.elements[3][3];


        elements[0][0] = a00;elements[0][1] = a01;elements[0][2] = a02;elements[0][3] = a03;
        elements[1][0] = a10;elements[1][1] = a11;elements[1][2] = a12;elements[1][3] = a13;
        elements[2][0] = a20;elements[2][1] = a21;elements[2][2] = a22;elements[2][3] = a23;
        elements[3][0] = a30;elements[3][1] = a31;elements[3][2] = a32;elements[3][3] = a33;

        return this;
    }

    public Matrix4 load( float[] elements, boolean colummMajor){
        // In column-major input each run of four consecutive entries is a column, so elements[4]
        // lands in [0][1]. Row-major input copies straight across, with elements[4] landing in
        // [1][0].
        if( colummMajor ){
            this.elements[0][0] = elements[0]; this.elements[0][1] = elements[4]; this.elements[0][2] = elements[8];  this.elements[0][3] = elements[12];
            this.elements[1][0] = elements[1]; this.elements[1][1] = elements[5]; this.elements[1][2] = elements[9];  this.elements[1][3] = elements[13];
            this.elements[2][0] = elements[2]; this.elements[2][1] = elements[6]; this.elements[2][2] = elements[10]; this.elements[2][3] = elements[14];
            this.elements[3][0] = elements[3]; this.elements[3][1] = elements[7]; this.elements[3][2] = elements[11]; this.elements[3][3] = elements[15];
        }else{
            this.elements[0][0] = elements[0]; this.elements[0][1] = elements[1]; this.elements[0][2] = elements[2];  this.elements[0][3] = elements[3];
            this.elements[1][0] = elements[4]; this.elements[1][1] = elements[5]; this.elements[1][2] = elements[6];  this.elements[1][3] = elements[7];
            this.elements[2][0] = elements[8]; this.elements[2][1] = elements[9]; this.elements[2][2] = elements[10]; this.elements[2][3] = elements[11];
            this.elements[3][0] = elements[12]; this.elements[3][1] = elements[13]; this.elements[3][2] = elements[14]; this.elements[3][3] = elements[15];
        }
        return this;
    }

    public Matrix4 setIdentity(){
        elements[0][0] = 1; elements[0][1] = 0; elements[0][2] = 0; elements[0][3] = 0;
        elements[1][0] = 0; elements[1][1] = 1; elements[1][2] = 0; elements[1][3] = 0;
        elements[2][0] = 0; elements[2][1] = 0; elements[2][2] = 1; elements[2][3] = 0;
        elements[3][0] = 0; elements[3][1] = 0; elements[3][2] = 0; elements[3][3] = 1;
        return this;
    }

    public Matrix4 multiply( Matrix4 m ){


        // Both operands are read in full before any write, so m may be this itself, and
        // a.multiply(a) squares a instead of mixing old and new entries.
        float  a00 = elements[0][0],a01 = elements[0][1],a02 = elements[0][2],a03 = elements[0][3];
        float  a10 = elements[1][0],a11 = elements[1][1],a12 = elements[1][2],a13 = elements[1][3];
        float  a20 = elements[2][0],a21 = elements[2][1],a22 = elements[2][2],a23 = elements[2][3];
        float  a30 = elements[3][0],a31 = elements[3][1],a32 = elements[3][2],a33 = elements[3][3];

        float  b00 = m.elements[0][0],b01 = m.elements[0][1],b02 = m.elements[0][2],b03 = m.elements[0][3];
        float  b10 = m.elements[1][0],b11 = m.elements[1][1],b12 = m.elements[1][2],b13 = m.elements[1][3];
        float  b20 = m.elements[2][0],b21 = m.elements[2][1],b22 = m.elements[2][2],b23 = m.elements[2][3];
        float  b30 = m.elements[3][0],b31 = m.elements[3][1],b32 = m.elements[3][2],b33 = m.elements[3][3];


        elements[0][0] = a00 * b00 + a01 * b10 + a02 * b20 + a03 * b30; elements[0][1] = a00 * b01 + a01 * b11 + a02 * b21 + a03 * b31; elements[0][2] = a00 * b02 + a01 * b12 + a02 * b22 + a03 * b32; elements[0][3] = a00 * b03 + a01 * b13 + a02 * b23 + a03 * b33;
        elements[1][0] = a10 * b00 + a11 * b10 + a12 * b20 + a13 * b30; elements[1][1] = a10 * b01 + a11 * b11 + a12 * b21 + a13 * b31; elements[1][2] = a10 * b02 + a11 * b12 + a12 * b22 + a13 * b32; elements[1][3] = a10 * b03 + a11 * b13 + a12 * b23 + a13 * b33;
        elements[2][0] = a20 * b00 + a21 * b10 + a22 * b20 + a23 * b30; elements[2][1] = a20 * b01 + a21 * b11 + a22 * b21 + a23 * b31; elements[2][2] = a20 * b02 + a21 * b12 + a22 * b22 + a23 * b32; elements[2][3] = a20 * b03 + a21 * b13 + a22 * b23 + a23 * b33;
        elements[3][0] = a30 * b00 + a31 * b10 + a32 * b20 + a33 * b30; elements[3][1] = a30 * b01 + a31 * b11 + a32 * b21 + a33 * b31; elements[3][2] = a30 * b02 + a31 * b12 + a32 * b22 + a33 * b32; elements[3][3] = a30 * b03 + a31 * b13 + a32 * b23 + a33 * b33;



        return this;
    }


    public Matrix4 perspective( float fovy, float aspect, float near, float far  ){


        // fovy is in radians, as Math.tan expects, and fovy = PI/2 gives f = 1.
        float f = 1f / (float) Math.tan( fovy*.5f );



        elements[0][0] = f/aspect; elements[0][1] = 0; elements[0][2] = 0; elements[0][3] = 0;
        elements[1][0] = 0; elements[1][1] = f; elements[1][2] = 0; elements[1][3] = 0;
        // Entry [2][3] = 1 makes w equal to the input z. Depth z/w comes out as 1 at z = near and
        // 0 at z = far, since (-near*far + near*far)/(far-near) = 0.
        elements[2][0] = 0; elements[2][1] = 0; elements[2][2] = (-near)/(far-near);  elements[2][3] = 1;
        elements[3][0] = 0; elements[3][1] = 0; elements[3][2] = (near*far)/(far-near); elements[3][3] = 0;




        return this;
    }


    public Matrix4 rotate( Vector3 axis, float angle){

        // Axis-angle rotation with the angle in radians, and the formula is a pure rotation only
        // for a unit-length axis. Example: axis (0,0,1) with angle PI/2 gives s=1 and c=0, so row
        // vector (1,0,0) maps to (0,1,0).
        float x = axis.x,
                y = axis.y,
                z = axis.z;
        float s, c, t;



        s = (float) Math.sin( angle );
        c = (float) Math.cos( angle );
        t = 1 - c;
        elements[0][0] = x * x * t + c;
        elements[0][1] = t * x * y + z * s;
        elements[0][2] = t * x * z - y * s;
        elements[0][3] = 0;

        elements[1][0] = t * x * y - z * s;
        elements[1][1] = y * y * t + c;
        elements[1][2] = t * y * z + x * s;
        elements[1][3] = 0;

        elements[2][0] = t * x * z + y * s;
        elements[2][1] = y * t * z - x * s;
        elements[2][2] = t * (z * z) + c;
        elements[2][3] = 0;

        elements[3][0] = 0;
        elements[3][1] = 0;
        elements[3][2] = 0;
        elements[3][3] = 1;


        return this;
    }

    public Matrix4 scale(float x, float y, float z){
        elements[0][0] = x; elements[0][1] = 0; elements[0][2] = 0; elements[0][3] = 0;
        elements[1][0] = 0; elements[1][1] = y; elements[1][2] = 0; elements[1][3] = 0;
        elements[2][0] = 0; elements[2][1] = 0; elements[2][2] = z; elements[2][3] = 0;
        elements[3][0] = 0; elements[3][1] = 0; elements[3][2] = 0; elements[3][3] = 1;

        return this;
    }

    public Matrix4 translate(Vector3 p){
        // Starting from identity leaves only row 3 carrying the offset.
        setIdentity();
        elements[3][0] = p.x;
        elements[3][1] = p.y;
        elements[3][2] = p.z;
        return this;
    }

    public Matrix4 orthographic(float width, float height, float near, float far){
        float x = width *.5f;
        float y = height*.5f;
        // Maps x from [-1,1] to [0,width], y from [1,-1] to [0,height] through the negated entry,
        // and z from [0,1] to [near,far]. Example: with width 800, x = -1 gives -400+400 = 0.
        elements[0][0] = x; elements[0][1] = 0; elements[0][2] = 0; elements[0][3] = 0;
        elements[1][0] = 0; elements[1][1] = -y; elements[1][2] = 0; elements[1][3] = 0;
        elements[2][0] = 0; elements[2][1] = 0; elements[2][2] = (far-near); elements[2][3] = 0;
        elements[3][0] = x; elements[3][1] = y; elements[3][2] = near; elements[3][3] = 1;
        return this;
    }

}
