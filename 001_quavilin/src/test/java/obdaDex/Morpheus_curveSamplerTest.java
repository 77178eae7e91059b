/*
 * Checks the SAMPLE command, which resamples a chosen curve of the current object into evenly
 * spaced points. It either keeps them as a temporary object list or, with MERGE, adds them to the
 * object as non-primary points. The fixture is one 2D object with a landmark and two curves, so
 * merged samples follow the landmark in the point list. A second test checks refusals for a bad
 * curve index, an unknown curve name or type, and a merge with nothing temporary.
 */
package obdaDex;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import prirodex.PrirodexBase;
import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

public class Morpheus_curveSamplerTest {
    private JTextArea ta;
    private Morpheus_globals globals;
    private RallelinList ol;
    private PrirodexBase pb;

    /**
     * The open run walks (0,0), (1,0), (1,1), (0,1) in steps of 3/6 = 0.5; the closed run adds the
     * side back to (0,0), with steps of 4/8 = 0.5, and stops before returning to the start.
     */
    private static final double[][] OPEN7 = {{0, 0}, {0.5, 0}, {1, 0}, {1, 0.5}, {1, 1}, {0.5, 1}, {0, 1}};
    private static final double[][] CLOSED8 = {{0, 0}, {0.5, 0}, {1, 0}, {1, 0.5}, {1, 1}, {0.5, 1}, {0, 1}, {0, 0.5}};

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        globals = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        pb = new PrirodexBase(globals, new Morpheus_analyses(globals));
        ol = globals.getObjList();
        // One object with a landmark, an unrelated curve and, as curve 2, three sides of the unit square
        ol.addObject("sq", false);
        ol.addPoint("lm", false, true, new double[] {5, 5});
        ol.addCurve("other", true);
        ol.addCurvePoint(new double[] {9, 9});
        ol.addCurvePoint(new double[] {9, 8});
        ol.addCurve("square", false);
        for (double[] p : new double[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}}) { ol.addCurvePoint(p); }
    }

    /**
     * Compares expected[i] with point from+i, so from skips the points already in the object, and
     * requires each sampled point to be non-primary.
     */
    private static void assertPoints(double[][] expected, Rallelin o, int from) {
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], o.getPointList().get(from + i).getCoordinates(), 1e-12);
            assertFalse(o.getPointList().get(from + i).isPrimary());
        }
    }

    @Test
    public void samplesOpenAndClosedCurvesEvenlyAndMerges() {
        // Open: length 3 from (0,0) to (0,1), 7 points half a unit apart, kept as temporary data
        assertTrue(pb.parse("SAMPLE 2 7"));
        Rallelin t = globals.getTempObjList().getObjectI(0);
        assertEquals(7, t.getNPoints());
        assertPoints(OPEN7, t, 0);
        // MERGE moves the seven temporary points into object 1 after its landmark and clears the
        // temporary list.
        assertTrue(pb.parse("MERGE"));
        assertNull(globals.getTempObjList());
        assertEquals(8, ol.getObjectI(0).getNPoints());
        // Closed: the closing side counts too, length 4, 8 points half a unit apart, merged at once
        assertTrue(pb.parse("SAMPLE square 8 CLOSED MERGE"));
        assertNull(globals.getTempObjList());
        assertEquals(16, ol.getObjectI(0).getNPoints());
        // The merged samples start at index 8, after the landmark and the first seven samples.
        assertPoints(CLOSED8, ol.getObjectI(0), 8);
        // The last sample is labelled with the curve name and its one-based number, 8.
        assertEquals("square_8", ol.getObjectI(0).getPointList().get(15).getLabel());
    }

    @Test
    public void refusesUnknownCurvesAndTypes() {
        // The object holds only curves 1 and 2, so index 3 is out of range.
        assertFalse(pb.parse("SAMPLE 3 4"));
        assertTrue(ta.getText().contains("Curve 3 not found in object 1 (sq)."));
        assertFalse(pb.parse("SAMPLE circle 4 OPEN"));
        assertTrue(ta.getText().contains("Curve circle not found"));
        assertFalse(pb.parse("SAMPLE 2 4 SPIRAL"));
        assertTrue(ta.getText().contains("Unrecognized curve type - SPIRAL"));
        assertNull(globals.getTempObjList());
        // Merging with no temporary data fails without a crash
        assertFalse(pb.parse("SAMPLE MERGE"));
        assertTrue(ta.getText().contains("Problem merging temporary with current object data."));
    }
}
