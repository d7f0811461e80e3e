/*
 * Static helpers that return a new Vector3 and leave their arguments unchanged, unlike the
 * in-place add and scale of Vector3.
 */
package transform3d;

public class VectorMath {

    public static Vector3 add( Vector3 v1, Vector3 v2){
        Vector3 r = new Vector3();

        r.x = v1.x + v2.x;
        r.y = v1.y + v2.y;
        r.z = v1.z + v2.z;

        return r;
    }

    public static Vector3 scale( Vector3 v, float m){
        Vector3 r = new Vector3();

        r.x = v.x*m;
        r.y = v.y*m;
        r.z = v.z*m;

        return r;
    }


}
