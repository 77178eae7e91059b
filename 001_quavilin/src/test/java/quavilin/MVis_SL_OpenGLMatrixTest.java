package quavilin;

import static org.junit.Assert.*;

import org.junit.Test;

/** Column-major values below are worked by hand: index = column*4 + row. */
public class MVis_SL_OpenGLMatrixTest {

    private static final float E = 1e-5f;

    @Test
    public void translationTimesScaleAndItsInverse() {
        MVis_SL_OpenGLMatrix m = new MVis_SL_OpenGLMatrix();
        MVis_SL_OpenGLMatrix s = new MVis_SL_OpenGLMatrix();
        m.setTranslationMatrix(1, 2, 3);
        s.setScaleMatrix(2, 2, 2);
        m.multMatrix(s.getMatrix());   // T * S: scale first, then move
        assertArrayEquals(new float[] {2,0,0,0, 0,2,0,0, 0,0,2,0, 1,2,3,1}, m.getMatrix(), E);
        assertArrayEquals(new float[] {.5f,0,0,0, 0,.5f,0,0, 0,0,.5f,0, -.5f,-1,-1.5f,1}, m.getInverse(), E);
        assertArrayEquals(new float[] {2,0,0,1, 0,2,0,2, 0,0,2,3, 0,0,0,1}, m.getTranspose(), E);
    }

    @Test
    public void lookAtFromTheSideTurnsTheOriginInFrontOfTheEye() {
        MVis_SL_OpenGLMatrix v = new MVis_SL_OpenGLMatrix();
        v.buildViewMatrix(0, 0, 3.5f, 0, 0, 0, 0, 1, 0);
        assertArrayEquals(new float[] {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,-3.5f,1}, v.getMatrix(), E);
        // eye on +x looking at the origin: side = (0,0,-1), up = (0,1,0), back = (1,0,0)
        v.buildViewMatrix(1, 0, 0, 0, 0, 0, 0, 1, 0);
        assertArrayEquals(new float[] {0,0,1,0, 0,1,0,0, -1,0,0,0, 0,0,-1,1}, v.getMatrix(), E);
        assertArrayEquals(new float[] {0,0,-1,1}, v.MatxVec(new float[] {0,0,0,1}), E);
    }

    @Test
    public void frustumAsGlFrustum() {
        MVis_SL_OpenGLMatrix p = new MVis_SL_OpenGLMatrix();
        p.buildPerspectiveMatrix(-1, 3, -1, 1, 2, 5);
        // 2n/(r-l)=1, 2n/(t-b)=2, (r+l)/(r-l)=.5, -(f+n)/(f-n)=-7/3, -2fn/(f-n)=-20/3
        assertArrayEquals(new float[] {1,0,0,0, 0,2,0,0, .5f,0,-7f/3,-1, 0,0,-20f/3,0}, p.getMatrix(), E);
    }

    @Test
    public void quaternionRotations() {
        MVis_SL_OpenGLMatrix q = new MVis_SL_OpenGLMatrix();
        q.quaternionRotationMatrix(90, 0, 0, 1);
        assertArrayEquals(new float[] {0,1,0,0, -1,0,0,0, 0,0,1,0, 0,0,0,1}, q.getMatrix(), E);
        // 120 degrees about the diagonal takes x to y, y to z and z to x
        float c = (float) (1 / Math.sqrt(3));
        q.quaternionRotationMatrix(120, c, c, c);
        assertArrayEquals(new float[] {0,1,0,0, 0,0,1,0, 1,0,0,0, 0,0,0,1}, q.getMatrix(), E);
        assertArrayEquals(new float[] {0,1,0}, q.MatxVec3(new float[] {1,0,0}), E);
        assertArrayEquals(new float[] {0,0,1,1}, q.MatxVec(new float[] {0,1,0,1}), E);
    }
}
