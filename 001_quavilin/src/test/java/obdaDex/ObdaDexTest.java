/*
 * Drives grouping, grand-mean saving and file merging through the command parser on four 2D
 * objects. Each object has two points, a = (o, 0) and b = (0, 2o), for o = 0..3. Grouping is
 * checked through the list's grouping array, which holds one group number per object, and through
 * its labels. Bad counts, bad files and unreadable files must each print a message and leave the
 * objects ungrouped. The grand mean is saved to a file and read back with the file reader;
 * FILEMERGE then adds another file's points and curves object by object, after which the grand
 * mean fails.
 */
package obdaDex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import morpheus_io.Morpheus_io_morpheus;
import prirodex.PrirodexBase;
import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

/** GROUP, UNGROUP, OBJECT SAVE MEANS GRAND and FILEMERGE on four 2D objects of two primary points. */
public class ObdaDexTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JTextArea ta;
    private Morpheus_globals globals;
    private RallelinList ol;
    private PrirodexBase pb;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        globals = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        globals.setCurrentDirectory(tmp.getRoot());
        pb = new PrirodexBase(globals, new Morpheus_analyses(globals));
        ol = globals.getObjList();
        for (int o = 0; o < 4; o++) {
            ol.addObject("o" + (o + 1), false);
            ol.addPoint("a", false, true, new double[] {o, 0});
            ol.addPoint("b", false, true, new double[] {0, 2 * o});
        }
    }

    private void put(String name, String text) throws Exception {
        Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes());
    }

    private static void assertPoint(double[] expected, Rallelin o, int p) {
        assertArrayEquals(expected, o.getPointList().get(p).getCoordinates(), 1e-12);
    }

    @Test
    public void groupsByCountsAndByFileThenUngroups() throws Exception {
        // The double space between the counts is accepted; counts 3 and 1 give groups 1, 1, 1 and
        // 2.
        pb.parse("GROUP 3  1");
        assertArrayEquals(new int[] {1, 1, 1, 2}, ol.getGroupingArray());

        // The grouping file mixes a comment, a LABEL line naming group 1 with a remark, a blank
        // line, and one group number per object.
        put("g.txt", "# sexes\nLABEL 1 \"Left side\" \"a remark\"\n\n2\n1\n2\n1\n");
        pb.parse("GROUP FILE g.txt");
        assertArrayEquals(new int[] {2, 1, 2, 1}, ol.getGroupingArray());
        assertEquals("Left side", ol.getGroupLabel_I(0));
        // Group 2 has no LABEL line and gets the default label g2.
        assertEquals("g2", ol.getGroupLabel_I(1));

        pb.parse("UNGROUP");
        assertArrayEquals(new int[] {1, 1, 1, 1}, ol.getGroupingArray());
        assertEquals(RallelinList.GROUPING_UNGROUPED, ol.getGroupingType());
    }

    @Test
    public void refusesBadCountsAndBadGroupingFiles() throws Exception {
        pb.parse("GROUP 3 2");
        // The counts 3 and 2 add up to 5, one more than the four objects.
        assertTrue(ta.getText().contains("add up to 5, but there are 4 objects"));
        pb.parse("GROUP 2 x");
        assertTrue(ta.getText().contains("Invalid group count: x"));
        pb.parse("GROUP");
        assertTrue(ta.getText().contains("SYNTAX: GROUP"));
        put("short.txt", "1\n1\n2\n");
        pb.parse("GROUP FILE short.txt");
        // Three designations for four objects.
        assertTrue(ta.getText().contains("Inconsistent numbers of objects (4) and group designations (3)"));
        put("bad.txt", "1\n1\n0\n2\n");
        pb.parse("GROUP FILE bad.txt");
        assertTrue(ta.getText().contains("bad.txt, line 3: 0"));
        pb.parse("GROUP FILE none.txt");
        assertTrue(ta.getText().contains("Cannot read grouping file"));
        // None of the refused commands changed the grouping.
        assertEquals(RallelinList.GROUPING_UNGROUPED, ol.getGroupingType());
    }

    @Test
    public void savesTheGrandMeanAndMergesFiles() throws Exception {
        // Makes point b of object 4 missing, so the mean below uses three values for b.
        ol.getObjectI(3).makemissingPoint(2);
        pb.parse("OBJECT SAVE MEANS GRAND gm.dat");
        RallelinList means = new RallelinList(globals.getDisplay());
        assertTrue(new Morpheus_io_morpheus(globals).readMorpheusDataFile("gm.dat", means));
        assertEquals(1, means.getNObjects());
        // Point b of object 4 is missing and left out: (0+2+4)/3
        assertPoint(new double[] {1.5, 0}, means.getObjectI(0), 0);
        assertPoint(new double[] {0, 2}, means.getObjectI(0), 1);

        put("three.dat", "DIM 2\nOBJECT \"x\"\nPOINT S \"c\" 1 1\nOBJECT \"y\"\nPOINT S \"c\" 2 2\nOBJECT \"z\"\nPOINT S \"c\" 3 3\n");
        // The file has three objects against four in memory, so the merge is refused.
        assertFalse(pb.parse("FILEMERGE three.dat"));
        assertTrue(ta.getText().contains("Inconsistent numbers of objects (4 and 3 in three.dat)."));
        put("four.dat", "DIM 2\nOBJECT \"w\"\nCURVE P \"k\" 2\n0 0\n1 1\n"
            + "OBJECT \"x\"\nPOINT S \"c\" 1 1\nOBJECT \"y\"\nPOINT S \"c\" 2 2\nOBJECT \"z\"\nPOINT S \"c\" 3 3\n");
        // Object by object, the first file object gives object 1 its curve and the others give
        // objects 2 to 4 their point c.
        assertTrue(pb.parse("FILEMERGE four.dat"));
        assertEquals(1, ol.getObjectI(0).getNCurves());
        assertEquals(3, ol.getObjectI(3).getNPoints());
        // The merged point follows a and b, at index 2 of object 4.
        assertPoint(new double[] {3, 3}, ol.getObjectI(3), 2);

        // Object 1 received a curve but no point, so the point patterns now differ
        assertNull(ObdaDex.computeGrandMeanObj(globals, ol));
        assertTrue(ta.getText().contains("Point inconsistency."));
    }
}
