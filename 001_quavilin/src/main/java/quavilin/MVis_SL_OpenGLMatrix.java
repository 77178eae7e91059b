package quavilin;

import com.jogamp.opengl.math.FloatUtil;

/**
 * A 4x4 float matrix kept column-major, as glUniformMatrix4fv takes it: element (row r, column c)
 * is at index c*4+r, so indices 12, 13 and 14 hold the translation. A new matrix is all zeros.
 * multMatrix multiplies on the right, like glMultMatrix.
 */
public class MVis_SL_OpenGLMatrix {

  private float[] matrix;

  public MVis_SL_OpenGLMatrix () {
    // All zeros until one of the set or build methods fills it.
    matrix = new float[16];
  }

  public float[] getMatrix () {
    // This is the live array, so writing to it changes the matrix.
    return matrix;
  }

  /**
   * Copies the 16 values in, so m may be this matrix's own array.
   */
  public void setMatrix (float[] m) {
    System.arraycopy (m, 0, matrix, 0, 16);
  }

  public void equal (MVis_SL_OpenGLMatrix obj) {
    setMatrix (obj.getMatrix ());
  }

  public void loadIdentityMatrix () {
    FloatUtil.makeIdentity (matrix);
  }

  /**
   * this = this · m.
   */
  public void multMatrix (float[] m) {
    // The clone lets m be this matrix's own array and keeps m from being touched.
    FloatUtil.multMatrix (matrix, m.clone ());
  }

  /**
   * Returns a new array. A singular matrix gives the identity.
   */
  public float[] getInverse () {
    float[] res = new float[16];
    if (FloatUtil.invertMatrix (matrix, res) == null) {
      FloatUtil.makeIdentity (res);
    }
    return res;
  }

  public float[] getTranspose () {
    return FloatUtil.transposeMatrix (matrix, new float[16]);
  }

  /**
   * The values are held in a Java array, so there is nothing to release.
   */
  public void delete () {
  }

  public void setScaleMatrix (float sx, float sy, float sz) {
    // makeScale with true resets the other entries to identity first, e.g. (2,2,2) gives diagonal
    // 2,2,2,1.
    FloatUtil.makeScale (matrix, true, sx, sy, sz);
  }

  public void setTranslationMatrix (float tx, float ty, float tz) {
    // Also starts from identity; the offsets land in indices 12, 13 and 14.
    FloatUtil.makeTranslation (matrix, true, tx, ty, tz);
  }

  /**
   * Rotates about x, then y, then z by the angles in degrees whose flag is not 0.
   */
  public void setRotationMatrix (float angleX, float angleY, float angleZ,
      int rotateX, int rotateY, int rotateZ) {
    // Identity first, so with all three flags 0 the result is the identity.
    loadIdentityMatrix ();
    float[] rot = new float[16];
    float[] tmp = new float[3];
    if (rotateX != 0) {
      // Right-multiplied in turn, so the result is Rx·Ry·Rz; rot and tmp can be reused because
      // multMatrix copies rot.
      multMatrix (FloatUtil.makeRotationAxis (rot, 0, angleX * FloatUtil.PI / 180f, 1f, 0f, 0f, tmp));
    }
    if (rotateY != 0) {
      multMatrix (FloatUtil.makeRotationAxis (rot, 0, angleY * FloatUtil.PI / 180f, 0f, 1f, 0f, tmp));
    }
    if (rotateZ != 0) {
      multMatrix (FloatUtil.makeRotationAxis (rot, 0, angleZ * FloatUtil.PI / 180f, 0f, 0f, 1f, tmp));
    }
  }

  /**
   * As gluLookAt: the eye looks at the center with the given up direction.
   */
  public void buildViewMatrix (float eyeX, float eyeY, float eyeZ, float centerX, float centerY,
      float centerZ, float upX, float upY, float upZ) {
    FloatUtil.makeLookAt (matrix, 0, new float[] {eyeX, eyeY, eyeZ}, 0,
        new float[] {centerX, centerY, centerZ}, 0, new float[] {upX, upY, upZ}, 0, new float[16]);
  }

  /**
   * As glFrustum.
   */
  public void buildPerspectiveMatrix (float left, float right, float bottom, float top,
      float near, float far) {
    FloatUtil.makeFrustum (matrix, 0, true, left, right, bottom, top, near, far);
  }

  /**
   * Sets this to the rotation by angle degrees about (x, y, z), through the quaternion (x·s, y·s,
   * z·s, cos(angle/2)) with s = sin(angle/2), renormalised.
   */
  public void quaternionRotationMatrix (float angle, float xAxis, float yAxis, float zAxis) {
    // Half the angle, converted to radians. For example, 180 degrees about (0,0,1) gives s = 1 and
    // w ≈ 0, a half turn about z.
    float s = (float) Math.sin (angle / 2 * Math.PI / 180);
    float x = xAxis * s;
    float y = yAxis * s;
    float z = zAxis * s;
    float w = (float) Math.cos (angle / 2 * Math.PI / 180);
    // Dividing by len makes a non-unit axis work; with a unit axis len is 1.
    float len = (float) Math.sqrt (w * w + x * x + y * y + z * z);
    x /= len;
    y /= len;
    z /= len;
    w /= len;
    // Written column by column, so the first four values are column 0.
    setMatrix (new float[] {
        1f - 2f * y * y - 2f * z * z, 2f * x * y + 2f * w * z, 2f * x * z - 2f * w * y, 0f,
        2f * x * y - 2f * w * z, 1f - 2f * x * x - 2f * z * z, 2f * y * z + 2f * w * x, 0f,
        2f * x * z + 2f * w * y, 2f * y * z - 2f * w * x, 1f - 2f * x * x - 2f * y * y, 0f,
        0f, 0f, 0f, 1f});
  }

  /**
   * Returns this · v for a 4-vector v.
   */
  public float[] MatxVec (float[] v) {
    return FloatUtil.multMatrixVec (matrix, v, new float[4]);
  }

  /**
   * Returns the upper-left 3x3 of this times a 3-vector v: v is turned but not moved.
   */
  public float[] MatxVec3 (float[] v) {
    float[] res = new float[3];
    for (int i = 0; i < 3; i++) {
      // Indices i, 4+i and 8+i are row i of columns 0 to 2; the translation in 12 to 14 is never
      // read.
      res[i] = matrix[i] * v[0] + matrix[4 + i] * v[1] + matrix[8 + i] * v[2];
    }
    return res;
  }
}
