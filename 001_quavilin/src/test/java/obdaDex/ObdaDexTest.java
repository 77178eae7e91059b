package obdaDex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import morpheus_globals.Morpheus_globals;
import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

public class ObdaDexTest {
    private JTextArea ta;
    private Morpheus_globals globals;
    private RallelinList ol;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        globals = new Morpheus_globals(f, "Morpheus test", "test", new Zallator(f, f.getContentPane(), ta));
        ol = globals.getObjList();
        // Four objects of two primary points
        for (int o = 0; o < 4; o++) {
            ol.addObject("o" + (o + 1), false);
            ol.addPoint("a", false, true, new double[] {o, 0});
            ol.addPoint("b", false, true, new double[] {0, 2 * o});
        }
    }

    private boolean group(String parms) {
        return ObdaDex.group(globals, ol, parms.split("\\s"));
    }

    @Test
    public void groupsByCountsAndByFile() throws Exception {
        assertTrue(group("3  1 LABELS A B"));
        assertArrayEquals(new int[] {1, 1, 1, 2}, ol.getGroupingArray());
        assertEquals("B", ol.getGroupLabel_I(1));
        assertEquals(RallelinList.GROUPING_BY_COUNT, ol.getGroupingType());

        File dir = Files.createTempDirectory("grp").toFile();
        Files.write(new File(dir, "g.txt").toPath(),
            "# sexes\nLABEL 1 \"Left side\" \"a remark\"\n\n2\n1\n2\n1\n".getBytes());
        globals.setCurrentDirectory(dir);
        assertTrue(group("FILE g.txt"));
        assertArrayEquals(new int[] {2, 1, 2, 1}, ol.getGroupingArray());
        assertEquals("Left side", ol.getGroupLabel_I(0));
        assertEquals("g2", ol.getGroupLabel_I(1));
        // Group 1 holds objects 2 and 4: mean of a = (2,0), of b = (0,4)
        Rallelin m = ol.computeGroupMeans().get(0);
        assertArrayEquals(new double[] {2, 0}, m.getPointList().get(0).getCoordinates(), 1e-12);
        assertArrayEquals(new double[] {0, 4}, m.getPointList().get(1).getCoordinates(), 1e-12);
    }

    @Test
    public void refusesBadCountsAndBadFiles() throws Exception {
        assertFalse(group("3 2"));
        assertTrue(ta.getText().contains("add up to 5, but there are 4 objects"));
        assertFalse(group("2 x"));
        assertTrue(ta.getText().contains("Invalid group count: x"));
        assertFalse(group("2 2 LABELS A B C"));
        assertFalse(group(""));
        assertTrue(ta.getText().contains("SYNTAX: GROUP"));
        File dir = Files.createTempDirectory("grp").toFile();
        globals.setCurrentDirectory(dir);
        Files.write(new File(dir, "short.txt").toPath(), "1\n1\n2\n".getBytes());
        assertFalse(group("FILE short.txt"));
        assertTrue(ta.getText().contains("Inconsistent numbers of objects (4) and group designations (3)"));
        Files.write(new File(dir, "bad.txt").toPath(), "1\n1\n0\n2\n".getBytes());
        assertFalse(group("FILE bad.txt"));
        assertTrue(ta.getText().contains("bad.txt, line 3: 0"));
        assertFalse(group("FILE none.txt"));
        assertEquals(RallelinList.GROUPING_UNGROUPED, ol.getGroupingType());
    }

    @Test
    public void grandMeanAndMerge() {
        Rallelin m = ObdaDex.computeGrandMeanObj(globals, ol);
        assertSame(m, ol.getGrandMeanObject());
        assertArrayEquals(new double[] {1.5, 0}, m.getPointList().get(0).getCoordinates(), 1e-12);
        assertArrayEquals(new double[] {0, 3}, m.getPointList().get(1).getCoordinates(), 1e-12);

        RallelinList temp = new RallelinList(globals.getDisplay());
        assertFalse(ObdaDex.mergeObjLists(ol, null));
        for (int o = 0; o < 3; o++) {
            temp.addObject("t", false);
            temp.addPoint("c", false, false, new double[] {o, o});
        }
        assertFalse(ObdaDex.mergeObjLists(ol, temp));
        temp.addObject("t", false);
        temp.addPoint("c", false, false, new double[] {3, 3});
        assertTrue(ObdaDex.mergeObjLists(ol, temp));
        assertEquals(3, ol.getObjectI(3).getNPoints());
        assertArrayEquals(new double[] {3, 3}, ol.getObjectI(3).getPointList().get(2).getCoordinates(), 0);

        // The point patterns now differ: the third point of object 1 becomes primary
        ol.getObjectI(0).promotePoint(3);
        assertNull(ObdaDex.computeGrandMeanObj(globals, ol));
        assertTrue(ta.getText().contains("Point inconsistency."));
    }
}
