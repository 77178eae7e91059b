package quavilin;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class MVis_SL_PLYFileObjectTest {

    @Test
    public void headVarMeshIsCentredColouredByVarianceAndExpandedIntoASurface() throws Exception {
        // the reader takes head_VAR.ply from the working directory: a 10-line header, then
        // "x y z variance" per vertex and "3 i j k" per face
        File f = new File("head_VAR.ply");
        try (FileWriter w = new FileWriter(f)) {
            w.write("ply\nformat ascii 1.0\nelement vertex 4\nproperty float x\nproperty float y\n"
                    + "property float z\nproperty float variance\nelement face 2\n"
                    + "property list uchar int vertex_indices\nend_header\n"
                    + "0 0 0 2\n2 0 0 6\n0 2 0 4\n2 2 0 2.5\n3 0 1 2\n3 1 3 2\n");
        }
        MVis_SL_PLYFileObject ply;
        try {
            // The file is deleted in finally whether or not reading succeeds. A leftover file
            // would let the second construction below succeed.
            ply = new MVis_SL_PLYFileObject();
        } finally {
            f.delete();
        }
        assertEquals(4, ply.getNumVer());
        assertEquals(2, ply.getNumFac());
        // The four corners of a 2 by 2 square centre on (1, 1).
        assertEquals(1f, ply.getCenterX(), 1e-6);
        assertEquals(1f, ply.getCenterY(), 1e-6);
        // variance 2..6 maps to 0..1: 2 -> blue, 6 and 4 -> red, 2.5 (0.125) -> (0.5, 1, 0.25)
        assertArrayEquals(new float[] {0, 0, 1}, new float[] {ply.getColorR(0), ply.getColorG(0), ply.getColorB(0)}, 0);
        assertArrayEquals(new float[] {1, 0, 0}, new float[] {ply.getColorR(2), ply.getColorG(2), ply.getColorB(2)}, 0);
        assertArrayEquals(new float[] {.5f, 1, .25f}, new float[] {ply.getColorR(3), ply.getColorG(3), ply.getColorB(3)}, 0);

        MVis_SL_Shape s = new MVis_SL_Shape();
        s.makeSurface(ply);
        // Each face gets its own three corners, so 2 faces give 6 vertices.
        assertEquals(6, s.getNumVertices());
        // second face (1, 3, 2) after centring on (1, 1, 0)
        float[] v = s.getVetexArray();
        // Floats 9 to 17 are the three corners of the second face.
        assertArrayEquals(new float[] {1, -1, 0, 1, 1, 0, -1, 1, 0}, java.util.Arrays.copyOfRange(v, 9, 18), 1e-6f);
        // both faces give (v3 - v1) x (v2 - v1) = (0, 0, -4), averaged per vertex
        float[] n = s.getNormalArray();
        // Normals are not scaled to unit length: the length 4 is twice the face area of 2.
        for (int i = 0; i < 6; i++) {
            assertArrayEquals(new float[] {0, 0, -4}, java.util.Arrays.copyOfRange(n, 3 * i, 3 * i + 3), 1e-6f);
        }

        // without the file the reader stops with that failure as the cause
        try {
            new MVis_SL_PLYFileObject();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
        }
    }
}
