package obdaDex;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

public class Morpheus_curveSamplerTest {
    private JTextArea ta;
    private RallelinList ol;
    private Morpheus_curveSampler sampler;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        Zallator d = new Zallator(f, f.getContentPane(), ta);
        ol = new RallelinList(d);
        // One object with a landmark, an unrelated curve and, as curve 2, three sides of the unit square
        ol.addObject("sq", false);
        ol.addPoint("lm", false, true, new double[] {5, 5});
        ol.addCurve("other", true);
        ol.addCurvePoint(new double[] {9, 9});
        ol.addCurvePoint(new double[] {9, 8});
        ol.addCurve("square", false);
        for (double[] p : new double[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}}) { ol.addCurvePoint(p); }
        sampler = new Morpheus_curveSampler(d, ol);
    }

    private void assertPoints(double[][] expected) {
        Rallelin t = sampler.getTempObjList().getObjectI(0);
        assertEquals(expected.length, t.getNPoints());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], t.getPointList().get(i).getCoordinates(), 1e-12);
            assertFalse(t.getPointList().get(i).isPrimary());
        }
    }

    @Test
    public void samplesOpenAndClosedCurvesEvenly() {
        // Open: length 3 from (0,0) to (0,1), 7 points half a unit apart
        assertTrue(sampler.sample(2, 7, ""));
        assertPoints(new double[][] {{0, 0}, {0.5, 0}, {1, 0}, {1, 0.5}, {1, 1}, {0.5, 1}, {0, 1}});
        // Closed: the closing side counts too, length 4, 8 points half a unit apart
        assertTrue(sampler.sample("square", 8, "CLOSED"));
        assertPoints(new double[][] {{0, 0}, {0.5, 0}, {1, 0}, {1, 0.5}, {1, 1}, {0.5, 1}, {0, 1}, {0, 0.5}});
        assertEquals("square_8", sampler.getTempObjList().getObjectI(0).getPointList().get(7).getLabel());
    }

    @Test
    public void refusesUnknownCurvesAndTypes() {
        assertFalse(sampler.sample(3, 4, ""));
        assertTrue(ta.getText().contains("Curve 3 not found in object 1 (sq)."));
        assertFalse(sampler.sample("circle", 4, "OPEN"));
        assertTrue(ta.getText().contains("Curve circle not found"));
        assertFalse(sampler.sample(2, 4, "MERGE"));
        assertTrue(ta.getText().contains("Unrecognized curve type - MERGE"));
        assertNull(sampler.getTempObjList());
    }
}
