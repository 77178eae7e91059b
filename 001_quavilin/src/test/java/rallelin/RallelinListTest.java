/*
 * Tests of the object list. Each test builds objects through the addObject helper, which marks
 * every point as primary, secondary or missing by an optional extra entry, and then checks the
 * results against values worked out by hand. setUp gives each test a new list that logs into a
 * text area, so tests can also check the logged text. The tests cover centroid sizes, the pooled
 * within-group covariance, deleting points in several objects, transforms undone by restoreAll,
 * adding a third dimension and the point pattern check.
 */
package rallelin;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import zallator.Morpheus_numberFormatter;
import zallator.Zallator;

public class RallelinListTest {
    private JTextArea ta;
    private RallelinList ol;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        // The tests read ta to see what the list logged, such as size listings and error messages.
        ol = new RallelinList(new Zallator(f, f.getContentPane(), ta));
    }

    /** Adds an object with points given as rows; an extra last entry 1 makes a point secondary, 2 missing. */
    private void addObject(String label, double[]... pts) {
        ol.addObject(label, false);
        for (int i = 0; i < pts.length; i++) {
            double[] p = pts[i];
            // With two dimensions, {50,50,1} gives code 1, so the point is not primary. {1,3,2}
            // gives code 2, so the point is missing. A plain row gives code 0, a present primary
            // point. copyOf then drops the code entry.
            int code = p.length > ol.getDim() ? (int) p[ol.getDim()] : 0;
            ol.addPoint("" + (char) ('a' + i), code == 2, code != 1, Arrays.copyOf(p, ol.getDim()));
        }
    }

    private double[][] coords(Rallelin o) {
        double[][] c = new double[o.getNPoints()][];
        ListIterator<Morpheus_point> pi = o.getPoints();
        // Cloning keeps the snapshot apart from the point's own array, so later transforms cannot
        // change a snapshot such as start.
        for (int i = 0; pi.hasNext(); i++) c[i] = pi.next().getCoordinates().clone();
        return c;
    }

    private static void assertCoords(double[][] expected, double[][] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) assertArrayEquals(expected[i], actual[i], 1e-9);
    }

    @Test
    public void centroidSizesUsePrimaryPointsOnly() {
        ol.setMissing("-999");
        assertTrue(ol.checkMissing("-999"));
        addObject("a", new double[] {0, 0}, new double[] {2, 0}, new double[] {1, 3}, new double[] {50, 50, 1});
        addObject("b", new double[] {0, 0}, new double[] {2, 0}, new double[] {1, 3, 2});
        addObject("c", new double[] {0, 0}, new double[] {4, 0}, new double[] {2, 6});
        assertTrue(ol.computeCentroidSizes());
        // The primary points of a are (0,0), (2,0) and (1,3), with centroid (1,1). Their squared
        // distances sum to 2+2+4 = 8, so the size is √8. The secondary point (50,50) plays no
        // part.
        assertEquals(Math.sqrt(8), ol.getCentroidSize(0), 1e-12);
        // Object b has a missing point, so its size reads -1. Object c is a doubled, so its size
        // is 2√8.
        assertEquals(-1.0, ol.getCentroidSize(1), 0);
        assertEquals(2 * Math.sqrt(8), ol.getCentroidSize(2), 1e-12);
        // an edit that changes coordinates drops the stored sizes
        ol.rescaleObjects(2.0, Arrays.asList(1));
        assertFalse(ol.hasCentroidSizes);
        // Object numbers given to rescaleObjects start at 1, so a is doubled. Its listed size is
        // 2·√8 ≈ 5.657 in the 8.3 format.
        ol.listCentroidSizes(new Morpheus_numberFormatter(8, 3));
        assertTrue(ta.getText().contains("a:    5.657"));
        assertTrue(ta.getText().contains("b: *MISSING*"));
    }

    @Test
    public void pooledVCVOfTwoGroups() {
        ol.setMissing("NA");
        double[] s = {100, -50, 1};                      // a secondary point, left out of the VCV
        addObject("1", new double[] {0, 0}, s);
        addObject("2", new double[] {2, 0}, s);
        addObject("3", new double[] {1, 3}, s);
        addObject("4", new double[] {10, 10}, s);
        addObject("5", new double[] {12, 12}, s);
        addObject("6", new double[] {0, 0, 2}, s);       // missing: left out of mean and VCV
        // Groups take consecutive objects in order: objects 1–3 form the first group and 4–6 the
        // second.
        ol.group(new LinkedList<Integer>(Arrays.asList(3, 3)));
        // deviations (-1,-1) (1,-1) (0,2) | (-1,-1) (1,1): sums xx 4, xy 2, yy 8 over 5 - 2 groups
        double[][] S = ol.getPooledVCV();
        assertEquals(2, S.length);
        assertArrayEquals(new double[] {4 / 3.0, 2 / 3.0}, S[0], 1e-12);
        assertArrayEquals(new double[] {2 / 3.0, 8 / 3.0}, S[1], 1e-12);
        // deleting objects keeps the group counts right
        ol.deleteGroupObjects(1);
        // deleteGroupObjects counts groups from 1 while getGroupN_I counts from 0. Deleting group
        // 1 therefore empties index 0, and the second group keeps its three objects.
        assertEquals(0, ol.getGroupN_I(0));
        assertEquals(3, ol.getGroupN_I(1));
    }

    @Test
    public void sequenceDeleteFromAllObjectsRenumbersLinksPolygonsAndMeasurements() {
        for (String label : new String[] {"o1", "o2"}) {
            addObject(label, new double[] {1, 1}, new double[] {2, 2}, new double[] {3, 3}, new double[] {4, 4}, new double[] {5, 5});
        }
        ol.addLink(4, 5);
        ol.addLink(3, 5);
        ol.addPoly(1, 3, 5);
        ol.addMea(2, "ce", 3, 5);
        // Points 2 and 4 go from objects 1 and 2, and the points left, 1, 3 and 5, become 1, 2 and
        // 3. Link (4,5) lost a point and is dropped; (3,5) becomes (2,3). Polygon (1,3,5) becomes
        // (1,2,3), and the measurement on 3 and 5 becomes (2,3).
        assertTrue(ol.cmdPISeqOISeq("points", "delete", Arrays.asList(1, 2), Arrays.asList(2, 4)));
        ListIterator<Morpheus_link> links = ol.getLinks();
        Morpheus_link link = links.next();
        assertArrayEquals(new int[] {2, 3}, new int[] {link.i, link.j});
        assertFalse(links.hasNext());
        Morpheus_poly poly = ol.getPolys().next();
        assertArrayEquals(new int[] {1, 2, 3}, new int[] {poly.i, poly.j, poly.k});
        Morpheus_mea mea = ol.getMeasurements().next();
        assertArrayEquals(new int[] {2, 3}, new int[] {mea.i, mea.j});
    }

    @Test
    public void transformsAreRestoredThroughTheMarker() {
        addObject("a", new double[] {1, 2}, new double[] {3, -1, 1}, new double[] {0, 5});
        Rallelin o = ol.getObjectI(0);
        ol.addCurve("c", true);
        ol.addCurvePoint(new double[] {2, 2});
        double[][] start = coords(o);
        ol.translateObject(o, new double[] {1, 2});
        ol.scaleObject(o, 2.0);
        ol.rotateObject(o, new double[][] {{0, 1}, {-1, 0}});
        ol.reflectObjects(Arrays.asList(1));
        assertEquals(2.0, o.getScale(), 1e-12);
        assertArrayEquals(new double[] {4, 2}, o.getTranslation(), 1e-12);
        assertArrayEquals(new double[] {0, 1}, o.getRotation()[0], 1e-12);
        // x' = r x H + t holds for every point
        assertArrayEquals(new double[] {2 * 2 + 4, 2 * 1 + 2}, o.getPointList().get(0).getCoordinates(), 1e-12);
        // restoreAll must bring back both the points and the curve point, and reset the scale to
        // 1.
        ol.restoreAll();
        assertCoords(start, coords(o));
        assertArrayEquals(new double[] {2, 2}, o.getCurves().next().getPoints().next(), 1e-12);
        assertEquals(1.0, o.getScale(), 1e-12);
    }

    @Test
    public void addDimGivesThreeDimensionalObjectsThatStillRestore() {
        ol.setMissing("-999");
        addObject("a", new double[] {1, 2}, new double[] {3, 4, 2});
        ol.addUserInt("n", 3, false);
        ol.addUserDouble("d", 2.5, false);
        ol.addCurve("c", false);
        ol.addCurvePoint(new double[] {5, 6});
        ol.scaleObject(ol.getObjectI(0), 2.0);
        ol.translateObject(ol.getObjectI(0), new double[] {1, 1});
        ol.computeCentroidSizes();
        // Before addDim, point (1,2) scaled by 2 and moved by (1,1) sits at (3,5), and (3,4) sits
        // at (7,9). Afterwards each point has a zero third coordinate, the missing flag, user
        // variables and curve stay, and the stored transform still restores the start.
        ol.addDim();
        assertFalse(ol.hasCentroidSizes);
        assertEquals(3, ol.getDim());
        Rallelin o = ol.getObjectI(0);
        assertEquals(3, o.getNDim());
        assertCoords(new double[][] {{3, 5, 0}, {7, 9, 0}}, coords(o));
        assertTrue(o.getPointList().get(1).isMissing());
        ListIterator<Morpheus_userVar> ui = o.getUserVars();
        // The integer user variable reads back as the string "3".
        assertEquals("3", ui.next().getString());
        assertEquals(2.5, ui.next().getNumber(), 0);
        assertFalse(o.getCurves().next().isPrimary());
        ol.restoreAll();
        assertCoords(new double[][] {{1, 2, 0}, {3, 4, 0}}, coords(o));
        assertArrayEquals(new double[] {5, 6, 0}, o.getCurves().next().getPoints().next(), 1e-12);
    }

    @Test
    public void secondaryPointsLeaveThePatternAndAClearedListTakesNoPoint() {
        addObject("a", new double[] {0, 0}, new double[] {1, 1}, new double[] {9, 9, 1});
        addObject("b", new double[] {0, 0}, new double[] {1, 1});
        // The secondary point (9,9) exists only in a, yet the patterns still match.
        assertTrue(ol.checkPointPattern());
        ol.clear();
        // After clear no object is active, so addPoint returns false and logs the message.
        assertFalse(ol.addPoint("", false, true, new double[2]));
        assertTrue(ta.getText().contains("No object active!"));
    }
}
