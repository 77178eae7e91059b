/*
 * Runs Procrustes superimposition on synthetic 3D objects, both through the command parser and by
 * calling the fit directly. Each test fills the shared object list with rotated, scaled and
 * translated copies of one form. It then checks the coordinates left in the objects, the text
 * written to the display area, and the refusal messages. Results are read back through the
 * objects' point lists and transformation markers, so the tests depend on the fit and restore
 * moving those in place.
 */
package morpheus_analyses;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import morpheus_globals.Morpheus_globals;
import prirodex.PrirodexBase;
import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

public class Morpheus_superimpositionTest {
    private JTextArea ta;
    private Morpheus_globals globals;
    private Morpheus_superimposition sup;
    private PrirodexBase pb;
    private RallelinList ol;

    // A 3-D form of five primary landmarks and one secondary point (last row)
    private static final double[][] FORM = {{0, 0, 0}, {4, 0, 0}, {1, 3, 0}, {0, 1, 2}, {2, 2, 5}, {9, 9, 9}};

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        globals = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        Morpheus_analyses a = new Morpheus_analyses(globals);
        sup = a.getSuperimposition();
        pb = new PrirodexBase(globals, a);
        ol = globals.getObjList();
        ol.setDim(3);
    }

    /** Adds r·x·H + t of the form; H is the rotation by angle a about the axis (1, 2, 2)/3. */
    private void addCopy(String label, double a, double r, double[] t) {
        // u is a unit axis: 1/9 + 4/9 + 4/9 = 1. H starts as cos(a)·I + (1−cos(a))·u·uᵀ.
        double[] u = {1 / 3.0, 2 / 3.0, 2 / 3.0};
        double c = Math.cos(a), s = Math.sin(a);
        double[][] H = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                H[i][j] = (i == j ? c : 0) + (1 - c) * u[i] * u[j];
            }
        }
        // Adds sin(a) times the antisymmetric cross-product matrix of u, which keeps H a proper
        // rotation with determinant 1.
        H[0][1] += s * u[2]; H[1][0] -= s * u[2];
        H[0][2] -= s * u[1]; H[2][0] += s * u[1];
        H[1][2] += s * u[0]; H[2][1] -= s * u[0];
        ol.addObject(label, false);
        for (int p = 0; p < FORM.length; p++) {
            double[] x = new double[3];
            for (int j = 0; j < 3; j++) {
                for (int i = 0; i < 3; i++) { x[j] += r * FORM[p][i] * H[i][j]; }
                x[j] += t[j];
            }
            // Rows 0 to 4 become primary points and row 5 the secondary point.
            ol.addPoint("p" + p, false, p < 5, x);
        }
    }

    private static double[][] coords(Rallelin o) {
        double[][] x = new double[o.getNPoints()][];
        // Each array is cloned, so a snapshot keeps its values after the objects' coordinates are
        // moved in place.
        for (int p = 0; p < x.length; p++) { x[p] = o.getPointList().get(p).getCoordinates().clone(); }
        return x;
    }

    /**
     * Only the first n rows are compared, each within 1e-9.
     */
    private static void assertSame(double[][] a, double[][] b, int n) {
        for (int p = 0; p < n; p++) { assertArrayEquals(a[p], b[p], 1e-9); }
    }

    @Test
    public void fitsCopiesOntoOneFormAndRestores() {
        // Copy a is the form itself. Copies b and c use turns of 0.7 and 3.5 rad, scales of 2.5
        // and 0.4, and a different shift each.
        addCopy("a", 0, 1, new double[] {0, 0, 0});
        addCopy("b", 0.7, 2.5, new double[] {3, -1, 8});
        addCopy("c", 3.5, 0.4, new double[] {-20, 5, 1});
        double[][][] before = {coords(ol.getObjectI(0)), coords(ol.getObjectI(1)), coords(ol.getObjectI(2))};
        assertTrue(pb.parse("SUPER"));
        assertTrue(ta.getText(), ta.getText().contains("3 objects superimposed"));
        // Expected mean: the form centred on its primary centroid and scaled to unit centroid size
        double[] c = new double[3];
        double ss = 0;
        // The primary centroid is (7/5, 6/5, 7/5) = (1.4, 1.2, 1.4). Squared deviations sum to
        // 11.2 + 6.8 + 19.2 = 37.2, so the centroid size is √37.2 ≈ 6.099.
        for (int p = 0; p < 5; p++) { for (int j = 0; j < 3; j++) { c[j] += FORM[p][j] / 5; } }
        for (int p = 0; p < 5; p++) { for (int j = 0; j < 3; j++) { ss += (FORM[p][j] - c[j]) * (FORM[p][j] - c[j]); } }
        double[][] expected = new double[6][3];
        // The secondary point is centred and scaled with the primary centroid and size too, so all
        // six rows are checked.
        for (int p = 0; p < 6; p++) { for (int j = 0; j < 3; j++) { expected[p][j] = (FORM[p][j] - c[j]) / Math.sqrt(ss); } }
        for (int o = 0; o < 3; o++) { assertSame(expected, coords(ol.getObjectI(o)), 6); }
        assertSame(expected, coords(ol.getGrandMeanObject()), 6);
        // TEST shows the fit's scale of object b, which was 2.5 times the form: 1/(2.5 * its centroid size)
        pb.parse("TEST");
        // The same formatter the display uses builds the expected text, so both round alike. Here
        // 1/(2.5·6.099) ≈ 0.0656.
        String r = new zallator.Morpheus_numberFormatter(globals.getFieldWidth(), globals.getDecimalPlaces()).format(1 / (2.5 * Math.sqrt(ss)));
        // Object b's label must stand on its own line with its translation after it.
        assertTrue(ta.getText(), ta.getText().contains("\nb\n t= ") && ta.getText().contains(" r= " + r));

        // Restore must bring every object, including the secondary point, back to its coordinates
        // from before the fit.
        pb.parse("SUPER RESTORE");
        for (int o = 0; o < 3; o++) { assertSame(before[o], coords(ol.getObjectI(o)), 6); }
    }

    @Test
    public void neverReflects() {
        addCopy("a", 0, 1, new double[] {0, 0, 0});
        addCopy("m", 0, 1, new double[] {0, 0, 0});
        // Flipping x gives object m a rotation marker with determinant −1.
        ol.getObjectI(1).rotate(new double[][] {{-1, 0, 0}, {0, 1, 0}, {0, 0, 1}});
        assertTrue(sup.fit(ol));
        for (int o = 0; o < 2; o++) {
            double[][] H = ol.getObjectI(o).getRotation();
            // Determinant by expansion along the first row.
            double det = H[0][0] * (H[1][1] * H[2][2] - H[1][2] * H[2][1])
                - H[0][1] * (H[1][0] * H[2][2] - H[1][2] * H[2][0]) + H[0][2] * (H[1][0] * H[2][1] - H[1][1] * H[2][0]);
            // object 1 carries the reflection it was given: the fit adds none
            assertEquals(o == 0 ? 1 : -1, det, 1e-9);
        }
    }

    @Test
    public void refusesUnequalOrMissingPrimaryPointsOrZeroSizeAndChangesNothing() {
        addCopy("a", 0, 1, new double[] {0, 0, 0});
        addCopy("b", 1, 1, new double[] {0, 0, 0});
        // Scale 0 collapses every point of z onto (2, 2, 2), which gives it zero centroid size.
        addCopy("z", 0, 0, new double[] {2, 2, 2});
        double[][] a = coords(ol.getObjectI(0));
        pb.parse("SUPER");
        assertTrue(ta.getText(), ta.getText().contains("Object z has zero centroid size."));
        assertSame(a, coords(ol.getObjectI(0)), 6);
        ol.deleteObject(3);
        // Demoting point 1 leaves this object four primary points against five in the others.
        ol.getObjectI(1).demotePoint(1);
        pb.parse("SUPER");
        assertTrue(ta.getText(), ta.getText().contains("unequal numbers of primary points"));
        ol.getObjectI(1).promotePoint(1);
        // The primary counts are equal again, but one primary point is now missing.
        ol.getObjectI(1).makemissingPoint(2);
        pb.parse("SUPER");
        assertTrue(ta.getText(), ta.getText().contains("Missing primary points"));
        // The display is cleared so that the check sees only the message for the unknown SHEAR
        // option.
        ta.setText("");
        pb.parse("SUPER SHEAR");
        assertTrue(ta.getText(), ta.getText().contains("SYNTAX: SUPER"));
    }
}
