/*
 * Keeps position, scale, rotation axis and angle for an object and bakes them into one matrix for
 * row vectors. assign copies the given vectors in and rebuilds the matrix. The getters hand out
 * the live fields, so changes made through them reach matrix only after updateMatrix.
 */
package transform3d;

public class Transform{


    Vector3 pivot;

    Vector3 position;
    Vector3 scale;
    Vector3 rotation;

    float angle;
    Matrix4 matrix;

    public Transform(){
        super();
        initFields();
        reset();
    }

    public float getAngle(){
        return angle;
    }

    public Vector3 getRotation(){
        return rotation;
    }

    public Matrix4 getMatrix(){
        return matrix;
    }

    public Vector3 getPosition(){
        return position;
    }

    public Vector3 getScale(){
        return scale;
    }

    void initFields(){
        pivot = new Vector3();
        position = new Vector3();
        scale = new Vector3();
        rotation = new Vector3();
        matrix = new Matrix4();
    }


    // subclasses provide the default transform
    public Transform reset(){
        throw null;
    }

    public Transform assign(Vector3 position, Vector3 scale, Vector3 rotation, float angle) {

        this.position.set(position);
        this.scale.copy(scale);
        this.rotation.set(rotation);
        this.angle = angle;

        updateMatrix();

        return this;
    }


    public Transform updateMatrix(){

        Matrix4 m = new Matrix4();

        // matrix.scale overwrites every entry, so the matrix is rebuilt from scratch as S*R*T: a
        // vector is scaled, then rotated about the axis, then moved.
        matrix.scale( scale.x, scale.y, scale.z );
        m.rotate( rotation, angle );
        matrix.multiply(m);
        m.translate( position );
        matrix.multiply(m);

        return this;
    }

}
