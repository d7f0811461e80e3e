/*
 * Combines the animated transforms, stored by integer id, into one matrix in compute, and
 * getResult returns it. The result matrix is reused, so it reflects the members only as of the
 * last compute call. put with an existing id replaces that transform.
 */
package transform3d;

import java.util.HashMap;
import java.util.Map;

public class TransformGroup {

    HashMap<Integer, AnimatedTransform> transforms;

    Matrix4 localMatrix;
    Matrix4 resultMatrix;

    Vector3 accumulatedScale;
    Vector3 accumulatedPosition;


    public TransformGroup(){
        transforms = new HashMap<>();
        localMatrix = new Matrix4();
        resultMatrix = new Matrix4();

        accumulatedPosition = new Vector3();
        accumulatedScale = new Vector3();
    }

    public TransformGroup put(int id, AnimatedTransform transform){
        transforms.put( id, transform );
        return this;
    }

    public TransformGroup clear(){
        transforms.clear();
        return this;
    }

    public AnimatedTransform get(int id){
        return transforms.get(id);
    }

    public Matrix4 getResult(){
        return resultMatrix;
    }

    public TransformGroup compute(){
        // start from unit scale, identity matrix and origin
        accumulatedScale.setComponents( 1,1,1 );
        resultMatrix.setIdentity();

        accumulatedPosition.setComponents(0,0,0);


        // Scales multiply per axis and positions add, so scales (2,2,2) and (0.5,1,1) give
        // (1,2,2). Rotations are chained in the HashMap's iteration order, not insertion order.
        for( Map.Entry<Integer, AnimatedTransform> t : transforms.entrySet() ){
            AnimatedTransform transform = t.getValue();
            accumulatedScale.multiply( transform.getScale() );
            accumulatedPosition.add( transform.getPosition() );

            localMatrix.rotate( transform.getRotation(), transform.getAngle() );

            resultMatrix.multiply( localMatrix );
        }


        // The accumulated scale and translation follow all rotations, unlike Transform's
        // scale-rotate-translate order, and with no members the result stays identity.
        localMatrix.scale( accumulatedScale.x, accumulatedScale.y, accumulatedScale.z );
        resultMatrix.multiply( localMatrix );

        localMatrix.translate( accumulatedPosition );
        resultMatrix.multiply( localMatrix );


        return this;
    }

}
