package rallelin;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import zallator.Zallator;

public class RallelinListTest {
    private JTextArea ta;
    private RallelinList ol;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        ol = new RallelinList(new Zallator(f, f.getContentPane(), ta));
    }

    /** Adds an object whose points are given as rows; a row {x, y, code} with code 1 = secondary, 2 = missing. */
    private void addObject(String label, double[][] pts) {
        ol.addObject(label, false);
        for (double[] p : pts) {
            int code = p.length > ol.getDim() ? (int) p[ol.getDim()] : 0;
            ol.addPoint("", code == 2, code != 1, java.util.Arrays.copyOf(p, ol.getDim()));
        }
    }

    @Test
    public void centroidSizesUsePrimaryPointsOnly() {
        ol.setMissing("-999");
        addObject("a", new double[][] {{0, 0}, {2, 0}, {1, 3}, {50, 50, 1}});
        addObject("b", new double[][] {{0, 0}, {2, 0}, {1, 3, 2}});
        addObject("c", new double[][] {{0, 0}, {4, 0}, {2, 6}});
        assertTrue(ol.computeCentroidSizes());
        assertEquals(Math.sqrt(8), ol.getCentroidSize(0), 1e-12);
        assertEquals(-1.0, ol.getCentroidSize(1), 0);
        assertEquals(2 * Math.sqrt(8), ol.getCentroidSize(2), 1e-12);
        assertEquals(1, ol.getObjectI(0).getNSecondaryPoints());
        assertEquals(1, ol.getObjectI(1).getNMissingPrimaryPoints());
    }
}
