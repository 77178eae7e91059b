/*
 * Checks the surface helpers on small PLY and OBJ meshes. checkSurface fills vertex, triangle and
 * quad counts and a bounding box, and the loaders return vertex coordinates, all after the mesh is
 * moved by the marker pair. Here init is a default 3D marker and current scales by 2 and shifts by
 * (1,0,0) with the identity rotation, so each test vertex v lands at 2v + (1,0,0). A second test
 * checks that a missing surface still returns true and sets the error flag when image errors are
 * ignored.
 */
package obdaDex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import morpheus_globals.Morpheus_globals;
import rallelin.Morpheus_transformationMarker;
import zallator.Zallator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Morpheus_surfaceUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final double[][] I3 = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
    private final Morpheus_transformationMarker init = new Morpheus_transformationMarker(3);
    private final Morpheus_transformationMarker current = new Morpheus_transformationMarker(2.0, new double[] {1, 0, 0}, I3);

    private Morpheus_globals globals() {
        JFrame f = new JFrame();
        Morpheus_globals g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), new JTextArea()));
        g.setCurrentDirectory(tmp.getRoot());
        return g;
    }

    @Test
    public void plyAndObjSurfacesGiveCountsBoundsAndMovedGeometry() throws Exception {
        Files.write(new File(tmp.getRoot(), "s.ply").toPath(), ("ply\nformat ascii 1.0\nelement vertex 3\nproperty float x\n"
                + "property float y\nproperty float z\nelement face 1\nproperty list uchar int vertex_indices\nend_header\n"
                + "0 0 0\n1 0 0\n0 2 -1\n3 0 1 2\n").getBytes());
        Files.write(new File(tmp.getRoot(), "s.obj").toPath(),
                "# quad and pentagon\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 3\nf 1 2 3 4\nf 1/1 2/2 3/3 4/4 5/5\n".getBytes());
        Morpheus_globals g = globals();
        double[] sMin = new double[3], sMax = new double[3];
        int[] pp = new int[3];

        assertTrue(Morpheus_surfaceUtils.checkSurface(g, "s.ply", init, current, sMin, sMax, pp));
        // Three vertices, one triangle and no quads.
        assertArrayEquals(new int[] {3, 1, 0}, pp);
        // (0,0,0) becomes (1,0,0), (1,0,0) becomes (3,0,0) and (0,2,-1) becomes (1,4,-2), which
        // gives these bounds.
        assertArrayEquals(new double[] {1, 0, -2}, sMin, 1e-9);
        assertArrayEquals(new double[] {3, 4, 0}, sMax, 1e-9);
        double[] v = new double[9];
        int[] tri = new int[3], colors = new int[9];
        assertTrue(Morpheus_surfaceUtils.getPlySurface(tmp.getRoot(), "s.ply", init, current, v, tri, null, colors));
        // Coordinates come back flattened, x, y and z per vertex in file order, each already
        // moved.
        assertArrayEquals(new double[] {1, 0, 0, 3, 0, 0, 1, 4, -2}, v, 1e-9);
        assertArrayEquals(new int[] {0, 1, 2}, tri);

        assertTrue(Morpheus_surfaceUtils.checkSurface(g, "s.obj", init, current, sMin, sMax, pp));
        assertEquals(5, pp[0]);
        assertArrayEquals(new double[] {1, 0, 0}, sMin, 1e-9);
        // (1,1,0) gives the upper x and y, 3 and 2, and (0,0,3) gives the upper z, 6.
        assertArrayEquals(new double[] {3, 2, 6}, sMax, 1e-9);
        // The output arrays are sized from the counts checkSurface just returned: three values per
        // vertex, three per triangle and four per quad.
        v = new double[3 * pp[0]];
        tri = new int[3 * pp[1]];
        int[] quad = new int[4 * pp[2]];
        assertTrue(Morpheus_surfaceUtils.getObjSurface(tmp.getRoot(), "s.obj", init, current, v, tri, quad));
        // Values 12 to 14 are the fifth vertex, (0,0,3) moved to (1,0,6).
        assertArrayEquals(new double[] {1, 0, 6}, new double[] {v[12], v[13], v[14]}, 1e-9);
    }

    @Test
    public void missingSurfaceWithImageErrorsIgnoredGoesOn() {
        Morpheus_globals g = globals();
        g.setIgnoreImageErrors(true);
        double[] sMin = new double[3], sMax = new double[3];
        assertTrue(Morpheus_surfaceUtils.checkSurface(g, "none.ply", init, current, sMin, sMax, new int[3]));
        assertTrue(Morpheus_surfaceUtils.surfaceError);
        // The bounds are left empty, with the maximum below the minimum and negative.
        assertTrue(sMax[0] < sMin[0] && sMax[0] < 0);
        // Answering ABORT in the image-error dialog makes processResult return false.
        assertFalse(Morpheus_imageUtils.processResult(g, Morpheus_imageErrorDialog.ABORT));
    }
}
