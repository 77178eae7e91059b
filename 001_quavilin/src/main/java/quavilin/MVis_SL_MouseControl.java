/*
 * Turns mouse input into view-space math for an OpenGL-style camera. It unprojects a window point
 * through the combined projection, view, rotation, translation and scale matrices, scales three
 * factors by 5% per wheel step, and converts a drag into an arc-ball rotation. The class holds no
 * state; arcBall changes the rotation matrix passed to it and returns that same object.
 */
package quavilin;

public class MVis_SL_MouseControl {
	public float[] windowToViewCoordinates(int winX, int winY, int windowSizeX, int windowSizeY, 
				                           MVis_SL_OpenGLMatrix projMatrix, 
				                           MVis_SL_OpenGLMatrix viewMatrix, 
				                           MVis_SL_OpenGLMatrix rotateMatrix, 
				                           MVis_SL_OpenGLMatrix translateMatrix, 
				                           MVis_SL_OpenGLMatrix scaleMatrix) {
		// unprojects a window position, in the manner of gluUnProject()
		int[] viewport = new int[4];
	    viewport[0] = 0;
	    viewport[1] = 0;
	    viewport[2] = windowSizeX;
	    viewport[3] = windowSizeY;
		// Composes projection, view, rotate, translate and scale into one running product; its
		// inverse maps normalized device coordinates back to view space.
		MVis_SL_OpenGLMatrix matrix = new MVis_SL_OpenGLMatrix();
	    matrix.setMatrix(projMatrix.getMatrix());
	    matrix.multMatrix(viewMatrix.getMatrix());
	    matrix.multMatrix(rotateMatrix.getMatrix());
	    matrix.multMatrix(translateMatrix.getMatrix());
	    matrix.multMatrix(scaleMatrix.getMatrix());
	    
	    MVis_SL_OpenGLMatrix inverse = new MVis_SL_OpenGLMatrix();
	    inverse.setMatrix(matrix.getInverse());
	    
	    float[] vec = new float[4];
	    
	    // Maps window pixels to the range -1 to 1. For example, winX 200 in an 800-wide window
	    // gives 0.25*2-1 = -0.5. Y is then negated because window y grows downward.
	    vec[0] = (((float)winX - viewport[0]) / ((float)viewport[2])) * 2.0f - 1.0f;
	    vec[1] = (((float)winY - viewport[1]) / ((float)viewport[3])) * 2.0f - 1.0f;
	    vec[1] = -vec[1];
	    
	    // A depth of 0.5 maps to normalized z 0, the middle of the depth range.
	    float screenZ = 0.5f;
	    vec[2] = 2.0f * screenZ - 1.0f;
	    vec[3] = 1.0f;
	    
	    float[] res = inverse.MatxVec(vec);
	    
	    float viewX = 0.0f;
	    float viewY = 0.0f;
	    float viewZ = 0.0f;
	    
	    // Perspective divide by w; when w is 0, a message is printed and (0,0,0) is returned.
	    if(res[3] == 0.0f) {
	    	System.out.println("ERROR: windowToViewCoordinates. Division by 0");
	    } else {
		    res[0] /= res[3];
		    res[1] /= res[3];
		    res[2] /= res[3];
		    viewX = res[0];
		    viewY = res[1];
		    viewZ = res[2];
	    }
	    matrix.delete();
	    inverse.delete();
	    float[] view = {viewX, viewY, viewZ}; 
		return view;
	}

	/**
	 * Only a wheelRotation of exactly 1 shrinks the factors by 0.95; every other value, including
	 * -1 and 0, enlarges them by 1.05. A scale of 2.0 becomes 1.9 or 2.1.
	 */
	public float[] calculateScalingFactor(int wheelRotation, float scaleX, float scaleY, float scaleZ) {
		float enlargeFactor = 1.05f;
		float reduceFactor = 0.95f;
		if(wheelRotation == 1) {
			scaleX *= reduceFactor;
			scaleY *= reduceFactor;
			scaleZ *= reduceFactor;
		} else {
			scaleX *= enlargeFactor;
			scaleY *= enlargeFactor;
			scaleZ *= enlargeFactor;
		}
		float[] res = {scaleX, scaleY, scaleZ};
		return res;
	}
	
	/**
	 * Scales the first three components to unit length and passes the fourth through unchanged, so
	 * vec needs at least four entries.
	 */
	private float[] normalizeVec3(float[] vec) {
	    float[] res = new float[4];
	
		float len = (float)Math.sqrt(vec[0] * vec[0] +
	                                 vec[1] * vec[1] +
	                                 vec[2] * vec[2]);
	   
		res[0] = vec[0] / len;
		res[1] = vec[1] / len;
		res[2] = vec[2] / len;
		res[3] = vec[3];
		return res;
	}
	
	public MVis_SL_OpenGLMatrix arcBall(float viewZ, int oldMouseX, int oldMouseY, int newMouseX, int newMouseY, int windowSizeX, int windowSizeY, MVis_SL_OpenGLMatrix viewMatrix, MVis_SL_OpenGLMatrix rotateMatrix) {
		
		// Maps the mouse to -1 to 1 across the window. For example, x 600 in an 800-wide window
		// gives (1200-800)/800 = 0.5. Y is negated so that up is positive.
		float camXold = (2.0f * oldMouseX - windowSizeX) / windowSizeX;
		float camYold = (2.0f * oldMouseY - windowSizeY) / windowSizeY;
		float camZold = viewZ;
		camYold *= -1.0f;

		float OP_squared;
		OP_squared = camXold * camXold + camYold * camYold;
		// Inside the unit circle, the point is lifted onto the sphere with z = sqrt(1-r²), so
		// (0.6, 0) gets z 0.8. Outside it, (x, y, viewZ) is normalized instead.
		if (OP_squared <= 1.0f)
			camZold = (float)Math.sqrt(1.0f - OP_squared);  /* Pythagoras */
		else	
		{
			float len = (float)Math.sqrt(camXold*camXold + camYold*camYold + camZold*camZold);
			camXold /= len;
			camYold /= len;
			camZold /= len;
		}
		
		float camXnew = (2.0f * newMouseX - windowSizeX) / windowSizeX;
		float camYnew = (2.0f * newMouseY - windowSizeY) / windowSizeY;
		float camZnew = viewZ;
		camYnew *= -1.0f;
		
		OP_squared = camXnew * camXnew + camYnew * camYnew;
		if (OP_squared <= 1.0f)
			camZnew = (float)Math.sqrt(1.0f - OP_squared);  /* Pythagoras */
		else
		{
			float len = (float)Math.sqrt(camXnew*camXnew + camYnew*camYnew + camZnew*camZnew);	
			camXnew /= len;
			camYnew /= len;
			camZnew /= len;
		}
		float angle;
		
		// The dot product of the two unit vectors is the cosine of the drag angle; values above 1
		// from rounding are treated as 1, giving an angle of 0.
		float dot =  camXold * camXnew + camYold * camYnew + camZold * camZnew;
		if(dot <= 1.0f) {
			angle = (float)Math.acos(dot);
		} else {
			angle = (float)Math.acos(1.0f);
		}
		
		float[] axes = new float[3];
		// The cross product old × new is the rotation axis. It is then carried through the inverse
		// of the current rotation.
		axes[0] = camYold * camZnew - camZold * camYnew;
		axes[1] = camZold * camXnew - camXold * camZnew;
		axes[2] = camXold * camYnew - camYold * camXnew;
		
		MVis_SL_OpenGLMatrix rotMatrixInverse = new MVis_SL_OpenGLMatrix();
		rotMatrixInverse.setMatrix(rotateMatrix.getInverse());
		axes = rotMatrixInverse.MatxVec3(axes);
		
		float len = (float)Math.sqrt(axes[0] * axes[0] +
                               axes[1] * axes[1] +
                               axes[2] * axes[2]);
		if(len != 0.0f) {
			axes[0] /= len;
			axes[1] /= len;
			axes[2] /= len;
		}
	    
	    // Takes the upper-left 3×3 of the view matrix, with element [i][j] read from index i + 4j,
	    // which treats the array as column-major.
	    float[][] viewRot = new float[3][3];
	    viewRot[0][0] = viewMatrix.getMatrix()[0];
	    viewRot[0][1] = viewMatrix.getMatrix()[4];
	    viewRot[0][2] = viewMatrix.getMatrix()[8];
	    
	    viewRot[1][0] = viewMatrix.getMatrix()[1];
	    viewRot[1][1] = viewMatrix.getMatrix()[5];
	    viewRot[1][2] = viewMatrix.getMatrix()[9];
	    
	    viewRot[2][0] = viewMatrix.getMatrix()[2];
	    viewRot[2][1] = viewMatrix.getMatrix()[6];
	    viewRot[2][2] = viewMatrix.getMatrix()[10];
	    
	    //invert viewRot
	    float determinant = 0.0f;
	    // The inverse is computed as the adjugate divided by this determinant.
	    determinant = viewRot[0][0] * viewRot[1][1] * viewRot[2][2] + viewRot[1][0] * viewRot[2][1] * viewRot[0][2] + viewRot[2][0] * viewRot[0][1] * viewRot[1][2] -
	    			  viewRot[0][0] * viewRot[2][1] * viewRot[1][2] - viewRot[2][0] * viewRot[1][1] * viewRot[0][2] - viewRot[1][0] * viewRot[0][1] * viewRot[2][2];
	    
	    float[][] viewRotInv = new float[3][3];
	    viewRotInv[0][0] = viewRot[1][1] * viewRot[2][2] - viewRot[1][2] * viewRot[2][1];
	    viewRotInv[0][1] = viewRot[0][2] * viewRot[2][1] - viewRot[0][1] * viewRot[2][2];
	    viewRotInv[0][2] = viewRot[0][1] * viewRot[1][2] - viewRot[0][2] * viewRot[1][1];
	    
	    viewRotInv[1][0] = viewRot[1][2] * viewRot[2][0] - viewRot[1][0] * viewRot[2][2];
	    viewRotInv[1][1] = viewRot[0][0] * viewRot[2][2] - viewRot[0][2] * viewRot[2][0];
	    viewRotInv[1][2] = viewRot[0][2] * viewRot[1][0] - viewRot[0][0] * viewRot[1][2];
	    
	    viewRotInv[2][0] = viewRot[1][0] * viewRot[2][1] - viewRot[1][1] * viewRot[2][0];
	    viewRotInv[2][1] = viewRot[0][1] * viewRot[2][0] - viewRot[0][0] * viewRot[2][1];
	    viewRotInv[2][2] = viewRot[0][0] * viewRot[1][1] - viewRot[0][1] * viewRot[1][0];
	    
	    for(int x=0;x<3;x++){
	        for(int y=0;y<3;y++) viewRotInv[x][y] /= determinant;
	    } 
	    
	    float[] axes_eyeSpace = new float[3];
	    axes_eyeSpace[0] = viewRotInv[0][0] * axes[0] + viewRotInv[0][1] * axes[1] + viewRotInv[0][2] * axes[2];
	    axes_eyeSpace[1] = viewRotInv[1][0] * axes[0] + viewRotInv[1][1] * axes[1] + viewRotInv[1][2] * axes[2];
	    axes_eyeSpace[2] = viewRotInv[2][0] * axes[0] + viewRotInv[2][1] * axes[1] + viewRotInv[2][2] * axes[2];
	    
	    len = (float)Math.sqrt(axes_eyeSpace[0] * axes_eyeSpace[0] +
                axes_eyeSpace[1] * axes_eyeSpace[1] +
                axes_eyeSpace[2] * axes_eyeSpace[2]);
	    if(len != 0.0f) {
	    	axes_eyeSpace[0] /= len;
	    	axes_eyeSpace[1] /= len;
	    	axes_eyeSpace[2] /= len;
	    }
	    
	    // Converts radians to degrees, so π/2 becomes 90; a theta of 1 leaves the angle unchanged.
	    angle = (float)(angle * (180.0 / Math.PI)); //rad to deg
	    float theta = 1.0f;
	    angle *= theta;
	    
		MVis_SL_OpenGLMatrix quaternionRotateMatrix = new MVis_SL_OpenGLMatrix();
		quaternionRotateMatrix.quaternionRotationMatrix(angle, axes_eyeSpace[0], axes_eyeSpace[1], axes_eyeSpace[2]);

		// The incremental rotation is multiplied onto the caller's rotateMatrix in place, and that
		// same object is returned.
		rotateMatrix.multMatrix(quaternionRotateMatrix.getMatrix());
		return rotateMatrix;
	}

}
