/*
 * Runs the STATS command through the parser on three 2-D objects. Each object has one primary
 * point and one secondary point at (7, 7). setUp builds a frame, a text area, globals and a
 * PrirodexBase that shares the globals' object list. Each test sends commands to parse and then
 * searches the text area for the expected lines. Those lines are built with the same number
 * formatter the output uses, so they keep matching when the field width or decimal places change.
 */
package prirodex;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import rallelin.RallelinList;
import zallator.Morpheus_numberFormatter;
import zallator.Zallator;

public class GalviriaCmdProcessorTest {
    private JTextArea ta;
    private PrirodexBase pb;
    private RallelinList ol;
    private Morpheus_numberFormatter f;

    @Before
    public void setUp() {
        JFrame fr = new JFrame();
        ta = new JTextArea();
        Morpheus_globals g = new Morpheus_globals(fr, "Test program", "test", new Zallator(fr, fr.getContentPane(), ta));
        pb = new PrirodexBase(g, new Morpheus_analyses(g));
        // The formatter takes its width and decimals from the globals, so values formatted here
        // match the printed ones.
        f = new Morpheus_numberFormatter(g.getFieldWidth(), g.getDecimalPlaces());
        ol = g.getObjList();
        // One primary point (x, y) per object, and a secondary point that the statistics leave out
        for (double[] p : new double[][] {{0, 0}, {2, 2}, {4, -2}}) {
            ol.addObject("o", false);
            ol.addPoint("a", false, true, p);
            ol.addPoint("s", false, false, new double[] {7, 7});
        }
    }

    /**
     * Begins with one space and puts a space before each formatted value, so row(4, -2) gives two
     * spaces, the formatted 4, a space and the formatted -2.
     */
    private String row(double... x) {
        String s = " ";
        for (double d : x) { s += " " + f.format(d); }
        return s;
    }

    @Test
    public void pooledVcvOfOneGroup() {
        // Deviates from the mean (2,0): (-2,0), (0,2), (2,-2); sums 8, -4, 8 over n-1 = 2
        pb.parse("STATS VCV");
        // With no GROUP command, all three objects form one group. This gives the header "(2 x 2,
        // 1 groups)" and then the two matrix rows.
        assertTrue(ta.getText(), ta.getText().contains("(2 x 2, 1 groups)\n" + row(4, -2) + "\n" + row(-2, 4) + "\n"));
    }

    @Test
    public void groupMeansAndGroups() {
        // The group sizes split the objects in order. Group 1 holds (0,0) and (2,2), so its mean
        // is (1,1). Group 2 holds only (4,-2).
        pb.parse("GROUP 2 1");
        // Clearing the text area makes the later contains checks see only the output of the
        // following commands.
        ta.setText("");
        pb.parse("STATS means");
        assertTrue(ta.getText(), ta.getText().contains(" Mean of g1:2\n   1. P \"a\" " + f.format(1) + " " + f.format(1)));
        assertTrue(ta.getText(), ta.getText().contains(" Mean of g2:1\n   1. P \"a\" " + f.format(4) + " " + f.format(-2)));
        pb.parse("STATS GROUPS");
        assertTrue(ta.getText(), ta.getText().contains(" 3 objects in 2 groups\n  1) g1:2: 2\n  2) g2:1: 1"));
        ta.setText("");
        pb.parse("STATS MATRIX");
        // All three objects are labelled o. The check passes if some row reads "o:" and then 2 and
        // 2, which is the second object's point; substring drops one of the row's two leading
        // spaces.
        assertTrue(ta.getText(), ta.getText().contains(" o:" + row(2, 2).substring(1) + "\n"));
        // STATS with no subcommand prints its syntax line.
        pb.parse("STATS");
        assertTrue(ta.getText(), ta.getText().contains("SYNTAX: STATS"));
    }
}
