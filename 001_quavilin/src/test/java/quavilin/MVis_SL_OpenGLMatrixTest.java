package quavilin;

import static org.junit.Assert.*;

import org.junit.Test;

/** Column-major values below are worked by hand: index = column*4 + row. */
public class MVis_SL_OpenGLMatrixTest {

    private static final float E = 1e-5f;

    @Test
    public void quaternionRotations() {
        MVis_SL_OpenGLMatrix q = new MVis_SL_OpenGLMatrix();
        // A quarter turn about z: column 0, the image of x, is (0, 1, 0) and column 1, the image
        // of y, is (-1, 0, 0).
        q.quaternionRotationMatrix(90, 0, 0, 1);
        assertArrayEquals(new float[] {0,1,0,0, -1,0,0,0, 0,0,1,0, 0,0,0,1}, q.getMatrix(), E);
        // 120 degrees about the diagonal takes x to y, y to z and z to x
        float c = (float) (1 / Math.sqrt(3));
        q.quaternionRotationMatrix(120, c, c, c);
        assertArrayEquals(new float[] {0,1,0,0, 0,0,1,0, 1,0,0,0, 0,0,0,1}, q.getMatrix(), E);
        // MatxVec3 takes a plain 3-vector, and MatxVec takes one with a fourth entry of 1.
        assertArrayEquals(new float[] {0,1,0}, q.MatxVec3(new float[] {1,0,0}), E);
        assertArrayEquals(new float[] {0,0,1,1}, q.MatxVec(new float[] {0,1,0,1}), E);
    }
}
