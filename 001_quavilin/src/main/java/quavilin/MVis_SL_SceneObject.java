/*
 * Holds one shape together with its own projection, view, translation, scaling and rotation
 * matrices, and derives composite matrices from them on request. The derived matrices are cached
 * fields that the getters rebuild in place and return. Callers therefore always get the same
 * object, whose contents change on the next getter call. The inverse getters do not rebuild their
 * source: getMVI inverts MV as last built by getMV or getMVIT, and getMVPI and getMVPIT invert MVP
 * as last built by getMVP. Setting a component matrix has no effect on any derived matrix until
 * the matching getter runs again.
 */
package quavilin;

public class MVis_SL_SceneObject {

        /**
         * Null for objects made by the two-matrix constructor; the other two constructors give
         * each object its own Shape instance.
         */
        protected MVis_SL_Shape shape;
        /**
         * The caller's index, -1 for a shape-less object, and 0 from the no-argument constructor.
         */
        private int shapeIndex;
        /**
         * Four floats written by setSceneCenter, with the last one set to 1.
         */
        private float[] sceneCenter;
        private MVis_SL_OpenGLMatrix projMatrix;
        private MVis_SL_OpenGLMatrix viewMatrix;
        private MVis_SL_OpenGLMatrix translationMatrix;
        private MVis_SL_OpenGLMatrix scalingMatrix;
        private MVis_SL_OpenGLMatrix rotationMatrix;
        /**
         * MV through MVPIT are outputs only; each holds what its getter last wrote, not
         * necessarily the current product of the component matrices.
         */
        private MVis_SL_OpenGLMatrix MV;
        private MVis_SL_OpenGLMatrix MVI;
        private MVis_SL_OpenGLMatrix MVIT;
        private MVis_SL_OpenGLMatrix MVP;
        private MVis_SL_OpenGLMatrix MVPI;
        private MVis_SL_OpenGLMatrix MVPIT;
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_SceneObject(MVis_SL_Shape shp,
                                MVis_SL_OpenGLMatrix projM,
                                MVis_SL_OpenGLMatrix viewM,
                                int si) {


                shapeIndex = si;
                
                // A new Shape is loaded from shp through equal, so this object keeps its own
                // instance rather than the caller's shp.
                shape = new MVis_SL_Shape();
                shape.equal(shp);

                projMatrix = new MVis_SL_OpenGLMatrix();
                projMatrix.equal(projM);
                
                viewMatrix = new MVis_SL_OpenGLMatrix();
                viewMatrix.equal(viewM);
                
                translationMatrix = new MVis_SL_OpenGLMatrix();
                // Translation, scaling and rotation start as identity, so until they are set, MV
                // reduces to the view matrix and MVP to projection times view.
                translationMatrix.loadIdentityMatrix();
                
                scalingMatrix = new MVis_SL_OpenGLMatrix();
                scalingMatrix.loadIdentityMatrix();
                
                rotationMatrix = new MVis_SL_OpenGLMatrix();
                rotationMatrix.loadIdentityMatrix();

                MV = new MVis_SL_OpenGLMatrix();
                MV.loadIdentityMatrix();
                MVI = new MVis_SL_OpenGLMatrix();
                MVI.loadIdentityMatrix();
                MVIT = new MVis_SL_OpenGLMatrix();
                MVIT.loadIdentityMatrix();
                MVP = new MVis_SL_OpenGLMatrix();
                MVP.loadIdentityMatrix();
                MVPI = new MVis_SL_OpenGLMatrix();
                MVPI.loadIdentityMatrix();
                MVPIT = new MVis_SL_OpenGLMatrix();
                MVPIT.loadIdentityMatrix();
                
                // All four entries stay zero, including the fourth, until setSceneCenter is
                // called.
                sceneCenter = new float[4];
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_SceneObject(MVis_SL_OpenGLMatrix projM,
                MVis_SL_OpenGLMatrix viewM) {


                // An index of -1 marks an object with no shape. Shape stays null here, so
                // getShape, equal and setColorArray would dereference null.
                shapeIndex = -1;
                
	             projMatrix = new MVis_SL_OpenGLMatrix();
	             projMatrix.equal(projM);
	             
	             viewMatrix = new MVis_SL_OpenGLMatrix();
	             viewMatrix.equal(viewM);
	             
	             translationMatrix = new MVis_SL_OpenGLMatrix();
	             translationMatrix.loadIdentityMatrix();
	             
	             scalingMatrix = new MVis_SL_OpenGLMatrix();
	             scalingMatrix.loadIdentityMatrix();
	              
	             rotationMatrix = new MVis_SL_OpenGLMatrix();
	             rotationMatrix.loadIdentityMatrix();

	             MV = new MVis_SL_OpenGLMatrix();
	             MV.loadIdentityMatrix();
	             MVI = new MVis_SL_OpenGLMatrix();
	             MVI.loadIdentityMatrix();
	             MVIT = new MVis_SL_OpenGLMatrix();
	             MVIT.loadIdentityMatrix();
	             MVP = new MVis_SL_OpenGLMatrix();
	             MVP.loadIdentityMatrix();
	             MVPI = new MVis_SL_OpenGLMatrix();
	             MVPI.loadIdentityMatrix();
	             MVPIT = new MVis_SL_OpenGLMatrix();
	             MVPIT.loadIdentityMatrix();
	             
	              sceneCenter = new float[4];
}
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_SceneObject() {

                // Every field is allocated but no matrix is loaded as identity, and shape is
                // non-null, so this object can serve as a target for equal.
                shapeIndex = 0;
                
                shape = new MVis_SL_Shape();
                
                projMatrix = new MVis_SL_OpenGLMatrix();
                
                viewMatrix = new MVis_SL_OpenGLMatrix();

                translationMatrix = new MVis_SL_OpenGLMatrix();
                
                scalingMatrix = new MVis_SL_OpenGLMatrix();
                
                rotationMatrix = new MVis_SL_OpenGLMatrix();
                
                MV = new MVis_SL_OpenGLMatrix();
                MVI = new MVis_SL_OpenGLMatrix();
                MVIT = new MVis_SL_OpenGLMatrix();
                MVP = new MVis_SL_OpenGLMatrix();
                MVPI = new MVis_SL_OpenGLMatrix();
                MVPIT = new MVis_SL_OpenGLMatrix();

                sceneCenter = new float[4];
        }
        
        /**
         * This reads so through its getters, and those rebuild so's derived matrices. getMV runs
         * before getMVI, getMVIT rebuilds MV again, and getMVP runs before getMVPI and getMVPIT,
         * so the copied composites match so's current component matrices. sceneCenter is left as
         * it was.
         */
        public void equal(MVis_SL_SceneObject so) {
                
                shapeIndex = so.getShapeIndex();
                shape.equal( so.getShape());
                projMatrix.equal( so.getProjMatrix() );
                viewMatrix.equal( so.getViewMatrix() );
                translationMatrix.equal( so.getTranslationMatrix() );
                scalingMatrix.equal( so.getScalingMatrix() );
                rotationMatrix.equal( so.getRotateMatrix() );
                MV.equal( so.getMV() );
                MVI.equal( so.getMVI() );
                MVIT.equal( so.getMVIT() );
                MVP.equal( so.getMVP() );
                MVPI.equal( so.getMVPI() );
                MVPIT.equal( so.getMVPIT() );
        }
        
        //--------------------------------------------------------------------------
        
        public void setSceneCenter(float cx,
                     float cy,
                     float cz) {

             sceneCenter[0] = cx;
             sceneCenter[1] = cy;
             sceneCenter[2] = cz;
             // A fourth coordinate of 1 makes this a homogeneous point, so a 4x4 translation moves
             // it.
             sceneCenter[3] = 1.0f;

        }
        public float[] getSceneCenter() {

             // The live array is returned, so writes by the caller change this object's centre.
             return sceneCenter;	
        }
        
        //--------------------------------------------------------------------------
        
        public void setProjectionMatrix(MVis_SL_OpenGLMatrix PM) {

                // The elements of PM are loaded into this object's own projMatrix; PM itself is
                // not kept.
                projMatrix.setMatrix( PM.getMatrix() );
        }
        
        //--------------------------------------------------------------------------
        
        public void setViewMatrix(MVis_SL_OpenGLMatrix VM) {

                viewMatrix.setMatrix( VM.getMatrix() );
        }
        
        //--------------------------------------------------------------------------
        
        // world position of the shape
        public void setTranslationMatrix(float tx, float ty, float tz) {

                // Replaces the translation contents with the given offsets. MV and MVP pick this
                // up only on their next get.
                translationMatrix.setTranslationMatrix(tx, ty, tz);
        }
        
        //--------------------------------------------------------------------------
        
        public void setScalingMatrix(float sx, float sy, float sz) {

                scalingMatrix.setScaleMatrix(sx, sy, sz);;
        }
        
        //--------------------------------------------------------------------------
        
        public void setRotationMatrix(float rotateAngleX, float rotateAngleY, float rotateAngleZ,
                        int rotateX, int rotateY, int rotateZ) {


                // The three angles and three integer flags are passed through unchanged to the
                // matrix class.
                rotationMatrix.setRotationMatrix(rotateAngleX, rotateAngleY, rotateAngleZ,
                                  rotateX, rotateY, rotateZ);
        }
        
        //--------------------------------------------------------------------------
        
        public void setRotationMatrix(float m[]) {

                // Overwrites the rotation with a raw element array, bypassing the angle form.
                rotationMatrix.setMatrix(m);
        }
        
        //--------------------------------------------------------------------------
        
        public int getShapeIndex() {
                
                return shapeIndex;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getMV() {

                // Resetting to identity first keeps repeated calls from piling onto the previous
                // product. The chain is view, rotation, translation, scaling, in that order.
                MV.loadIdentityMatrix();
                
                MV.multMatrix( viewMatrix.getMatrix() );
                MV.multMatrix( rotationMatrix.getMatrix() );
                MV.multMatrix( translationMatrix.getMatrix() );
                MV.multMatrix( scalingMatrix.getMatrix() );
                
                return MV;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getMVP() {

                // The same chain as getMV with projection in front, starting again from identity
                // on every call.
                MVP.loadIdentityMatrix();
                
                MVP.multMatrix( projMatrix.getMatrix() );
                MVP.multMatrix( viewMatrix.getMatrix() );
                MVP.multMatrix( rotationMatrix.getMatrix() );
                MVP.multMatrix( translationMatrix.getMatrix() );
                MVP.multMatrix( scalingMatrix.getMatrix() );
                
                return MVP;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getMVPI() {

                // Inverts MVP as it currently stands, without rebuilding it, so getMVP must run
                // after any component change. On a fresh object, MVP is still identity, so the
                // result is identity whatever the components hold.
                MVPI.setMatrix( MVP.getInverse() );
                return MVPI;
        }
        
        //--------------------------------------------------------------------------

        public MVis_SL_OpenGLMatrix getMVI() {
        
        // Inverts MV as last built by getMV or getMVIT; MV is not rebuilt here.
        MVI.setMatrix( MV.getInverse() );
        
        return MVI;
         }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getMVIT() {

                // Rebuilds MV exactly as getMV does before inverting, so this result is current.
                // The call also overwrites MV and MVI as a side effect.
                MV.loadIdentityMatrix();
                
                MV.multMatrix( viewMatrix.getMatrix() );
                MV.multMatrix( rotationMatrix.getMatrix() );
                MV.multMatrix( translationMatrix.getMatrix() );
                MV.multMatrix( scalingMatrix.getMatrix() );
                
                MVI.setMatrix( MV.getInverse() );
                // The transpose of the inverse is taken from the freshly set MVI.
                MVIT.setMatrix( MVI.getTranspose() );
                
                return MVIT;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getMVPIT() {

                // Called only to refresh MVPI, which still inverts MVP as last built by getMVP.
                this.getMVPI();
                MVPIT.setMatrix( MVPI.getTranspose() );
                return MVPIT;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_Shape getShape() {

                return shape;	
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getProjMatrix(){
             
             return projMatrix;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getViewMatrix(){
             
             return viewMatrix;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getTranslationMatrix(){
             
             return translationMatrix;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getScalingMatrix(){
             
             return scalingMatrix;
        }
        
        //--------------------------------------------------------------------------
        
        public MVis_SL_OpenGLMatrix getRotateMatrix(){
             
             return rotationMatrix;
        }
        
        //--------------------------------------------------------------------------
        
        public void delete() {

                // A shape-less object from the two-matrix constructor has no shape to delete.
                if (shape != null) {
                        shape.delete();
                }
                
                // Each owned matrix is deleted once, the component matrices first and then the six
                // derived ones.
                projMatrix.delete();
                viewMatrix.delete();
                translationMatrix.delete();
                scalingMatrix.delete();
                rotationMatrix.delete();
                
                MVP.delete();
                MVPI.delete();
                MVPIT.delete();
                MV.delete();
                MVI.delete();
                MVIT.delete();
        }
        
        //--------------------------------------------------------------------------
        
        public void setColorArray(float r, float g, float b) {

                // Forwards to the shape, so it needs an object built with a shape.
                shape.setColorArray(r, g, b);
        }

        //--------------------------------------------------------------------------
       
}
