/*
 * Runs editing and listing commands through the command parser, one line at a time, and checks the
 * shared object list after each. Point and object indices in commands are one-based, and sequences
 * accept lists, ranges and "*". Several commands with no object part reach every object, as the
 * checks on object 3 show. Bad sequences must print an out-of-range or invalid message and change
 * nothing, and malformed lines must print a SYNTAX line.
 */
package prirodex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ListIterator;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import rallelin.Morpheus_userVar;
import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

/** The editing and listing commands on three 2D objects: a unit square scaled by 1, 2 and 3. */
public class EditCommandsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JTextArea ta;
    private Morpheus_globals g;
    private RallelinList ol;
    private PrirodexBase pb;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        g = new Morpheus_globals(f, "test", "test", new Zallator(f, f.getContentPane(), ta));
        g.setCurrentDirectory(tmp.getRoot());
        ol = g.getObjList();
        pb = new PrirodexBase(g, new Morpheus_analyses(g));
        for (int o = 1; o <= 3; o++) {
            ol.addObject("O" + o, false);
            for (int p = 0; p < 4; p++) {
                // Points p1 to p4 sit at (0,0), (o,0), (0,o) and (o,o), so in object 2, p4 is
                // (2,2).
                ol.addPoint("p" + (p + 1), false, true, new double[] {o * (p % 2), o * (p / 2)});
            }
        }
    }

    /** Runs one typed command as the command window does. */
    private void cmd(String line) {
        pb.parse(line);
    }

    /**
     * Takes a one-based object number, as the commands do.
     */
    private Rallelin obj(int i) {
        return ol.getObjectI(i - 1);
    }

    /**
     * Both numbers are one-based.
     */
    private String label(int o, int p) {
        return obj(o).getPointList().get(p - 1).getLabel();
    }

    @Test
    public void deleteTakesOneBasedPointsInAnObjectSequence() {
        cmd("DELETE POINTS 2,4 OBJECTS 1-2");
        // Objects 1 and 2 keep p1 and p3; object 3, not in the sequence, keeps all four.
        assertEquals(2, obj(1).getNPoints());
        assertEquals("p3", label(2, 2));
        assertEquals(4, obj(3).getNPoints());
        assertTrue(ta.getText().contains("Points 2,4 deleted in objects 1-2"));
        // The same text is stored as a remark with a leading asterisk.
        assertEquals("*Points 2,4 deleted in objects 1-2", ol.getRemarks().next());
    }

    @Test
    public void demotePromoteInsertAndMakemissingEditThePoints() {
        cmd("DEMOTE POINTS 1-2");
        cmd("PROMOTE POINTS 2 OBJECTS 3");
        // With no objects named, the demotion reached every object; promoting point 2 in object 3
        // raises its primary count from 2 to 3.
        assertEquals(2, obj(1).getNPrimaryPoints());
        assertEquals(3, obj(3).getNPrimaryPoints());
        cmd("INSERT POINTS 1 OBJECTS 2");
        // The inserted point takes position 1 and is missing.
        assertEquals(5, obj(2).getNPoints());
        assertTrue(obj(2).getPointList().get(0).isMissing());
        cmd("MAKEMISSING POINTS 4 OBJECTS *");
        // "*" selects every object.
        assertEquals(1, obj(1).getNMissingPoints());
        cmd("MAKEMISSING OBJECTS 3");
        assertTrue(obj(3).isMissing());
    }

    @Test
    public void swapExchangesPointsOrObjects() {
        cmd("SWAP POINTS 1 4 OBJECT 2");
        // Point 1 of object 2 now holds p4's coordinates, (2,2); object 1 is untouched.
        assertArrayEquals(new double[] {2, 2}, obj(2).getPointList().get(0).getCoordinates(), 0);
        assertEquals("p1", label(1, 1));
        cmd("SWAP OBJECTS 1 3");
        assertEquals("O3", obj(1).getLabel());
    }

    @Test
    public void keepAndDeleteTakeObjectSequences() {
        // Keeps objects 1 and 3, so O3 becomes the second object.
        cmd("KEEP OBJECTS 1,3");
        assertEquals(2, ol.getNObjects());
        assertEquals("O3", obj(2).getLabel());
        cmd("DELETE OBJECTS 1");
        assertEquals(1, ol.getNObjects());
        assertEquals("O3", obj(1).getLabel());
    }

    @Test
    public void appendAddsTheObjectsOfAnotherFileOrAMissingPoint() throws Exception {
        Files.write(new File(tmp.getRoot(), "more.txt").toPath(),
                "DIM 2\nOBJECT \"X\"\nPOINT P \"p1\" 5 5\n".getBytes());
        cmd("APPEND more.txt");
        assertEquals(4, ol.getNObjects());
        assertEquals("X", obj(4).getLabel());
        // The list records that data was appended.
        assertTrue(ol.getHasAppends());
        cmd("APPEND POINT OBJECTS 1");
        assertEquals(5, obj(1).getNPoints());
        // APPEND POINT adds a missing point at the end, at position 5.
        assertTrue(obj(1).getPointList().get(4).isMissing());
    }

    @Test
    public void computeGivesDistancesAndAnglesAsUserVariables() {
        cmd("MEA DISTANCE d 1 2");
        // In object 3, p1 = (0,0), p2 = (3,0) and p3 = (0,3): the distance p1-p2 is 3, and the
        // angle at the middle point, p1, between p2 and p3 is 90 degrees.
        cmd("MEA ANGLE a 2 1 3");
        cmd("COMPUTE");
        ListIterator<Morpheus_userVar> uv = obj(3).getUserVars();
        assertEquals(3.0, uv.next().getNumber(), 1e-12);
        assertEquals(90.0, uv.next().getNumber(), 1e-9);
        cmd("DELETE USERVARS 1 OBJECT 2");
        // Deleting the first user variable of object 2 leaves one of its two.
        assertEquals(1, obj(2).getNUserVars());
    }

    @Test
    public void pointCommandsTakeSingleIndexes() {
        cmd("POINT SWAP 1 2 1");
        // In object 1 the first two points trade places.
        assertEquals("p2", label(1, 1));
        cmd("POINT DELETE 1");
        // With no object given, object 3 also loses a point, leaving three.
        assertEquals(3, obj(3).getNPoints());
        cmd("MISSINGDATA -999");
        cmd("POINT INSERT 1 MISSING 2");
        // The missing point is inserted at position 1 of object 2.
        assertTrue(obj(2).getPointList().get(0).isMissing());
        cmd("POINT LIST");
        // The listing's legend marks missing primary points with an asterisk.
        assertTrue(ta.getText().contains("*=MISSING PRIMARY"));
    }

    @Test
    public void labelPointsObjectsAndUserVariables() {
        cmd("LABEL POINT 1 tip");
        cmd("LABEL OBJECT 2 B");
        // The new label reaches object 3 too, since no object was named.
        assertEquals("tip", label(3, 1));
        assertEquals("B", obj(2).getLabel());
        cmd("LABEL GROUPS a b");
        // The objects were never grouped, so labelling groups is refused with this message.
        assertTrue(ta.getText().contains("Objects are not grouped."));
    }

    @Test
    public void missingDataLinksNewAndList() {
        cmd("MISSINGDATA -999");
        cmd("MISSINGDATA");
        // With no value, MISSINGDATA reports the current missing value.
        assertTrue(ta.getText().contains("Missing value: -999.0"));
        cmd("LINK 1 2 2 3");
        // The four indices form two links, 1-2 and 2-3.
        assertEquals(2, ol.getLinkList().size());
        cmd("LIST");
        assertTrue(ta.getText().contains("3 2D objects"));
        cmd("LIST OBJECT 2");
        assertTrue(ta.getText().contains("Obj2: O2"));
        cmd("LINK CLEAR");
        assertEquals(0, ol.getLinkList().size());
        cmd("NEW 3");
        // NEW 3 empties the list and sets the dimension to 3.
        assertEquals(0, ol.getNObjects());
        assertEquals(3, ol.getDim());
    }

    @Test
    public void badIndexSequencesAreRefused() {
        // Each pair holds a bad command and the message it must print: 9 exceeds four points, 3-2
        // runs backwards, 1,,2 has an empty entry, and 0 is below the one-based range.
        String[][] bad = {{"DELETE POINTS 2,9", "Index out of range: 1-4"}, {"KEEP OBJECTS 3-2", "Invalid range: 3-2"},
            {"DELETE OBJECTS 1,,2", "Invalid sequence: 1,,2"}, {"MAKEMISSING OBJECTS 0", "Index out of range: 1-3"}};
        for (String[] b : bad) {
            cmd(b[0]);
            assertTrue(b[0], ta.getText().contains(b[1]));
        }
        // None of the refused commands changed the objects.
        assertEquals(3, ol.getNObjects());
        assertEquals(4, obj(1).getNPoints());
        assertEquals(0, obj(1).getNMissingPoints());
    }

    @Test
    public void malformedLinesShowTheSyntax() {
        String[] bad = {"NEW x", "DELETE POINTS", "KEEP 1", "INSERT 1", "APPEND POINT 1", "SWAP POINTS 1",
            "DEMOTE OBJECTS 1", "PROMOTE", "MAKEMISSING 2", "COMPUTE x", "POINT DEMOTE", "LABEL POINT x y",
            "MEA DISTANCE d 1", "LINK 1", "MISSINGDATA a b", "LIST FOO"};
        for (String line : bad) {
            // The text area is cleared first, so each SYNTAX line found comes from that command
            // alone.
            ta.setText("");
            cmd(line);
            assertTrue(line, ta.getText().contains("SYNTAX:"));
        }
    }
}
