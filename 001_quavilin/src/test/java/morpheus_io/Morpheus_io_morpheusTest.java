/*
 * Reads a data file with every record kind and checks what lands in the globals' shared object
 * list. It then writes that list out and reads it back to check that the text stays the same. A
 * second test writes a grouped list and reads it into a separate list. A third checks how a bad
 * line is reported and what remains afterwards. setUp makes a fresh temporary folder the current
 * directory, so bare names such as "a.dat" resolve there, and messages go to the text area ta.
 */
package morpheus_io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_globals.Morpheus_globals;
import rallelin.Rallelin;
import rallelin.RallelinList;
import zallator.Zallator;

public class Morpheus_io_morpheusTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private JTextArea ta;
    private Morpheus_globals g;
    private Morpheus_io_morpheus io;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        g.setCurrentDirectory(dir.getRoot());
        io = new Morpheus_io_morpheus(g);
    }

    private void put(String name, String text) throws Exception {
        Files.write(new File(dir.getRoot(), name).toPath(), text.getBytes());
    }

    private String get(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir.getRoot(), name).toPath()));
    }

    @Test
    public void everyKindOfRecordReadsWritesAndReadsBackTheSame() throws Exception {
        put("quad.obj", "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3 4\n");
        put("tri.ply", "ply\nformat ascii 1.0\nelement vertex 3\nproperty float x\nproperty float y\nproperty float z\n"
            + "element face 1\nproperty list uchar int vertex_indices\nend_header\n0 0 0\n1 0 0\n0 1 0\n3 0 1 2\n");
        put("a.dat", "# every kind of record\nDIM 3\nMISSING -999\nREMARK \"a \\\"quoted\\\" remark\"\nCOMMAND \"LIST\"\n"
            + "LINK 1 2\nPOLY 1 2 3\nMEA DISTANCE \"d12\" 1 2\nMEA angle \"a\" 1 2 3\n"
            + "OBJECT \"first one\"\nGROUPID 2\nOBJREMARK \"obj remark\"\nTMARKER\n1 2 3\n2 2 3\n1 3 3\n1 2 4\n"
            + "USERINT \"n\" 7\nUSERCHAR \"c\" \"x y\"\nUSERTEXT \"t\" -999\nUSERDBL \"d\" 0.1\n"
            + "POINT P \"p1\" 0 0 0\nPOINT P \"p2\" 1 0 0.5\nPOINT S \"p3\" 0 1 0\nPOINT P \"p4\" MISSING\n"
            + "CURVE S \"c1\" MISSING 2\n0 0 1\n1 1 1\n"
            + "SURFACEMARKER\n0 0 0\n2 0 0\n0 2 0\n0 0 2\nSURFACE \"quad.obj\"\nSURFACE \"tri.ply\"\nSURFACE \"gone.obj\"\n"
            + "OBJECT \"second\" MISSING\nGROUPID 1\nPOINT P \"\" 1 1 1\nPOINT P \"\" 2 2 2\nPOINT S \"\" 3 3 3\nPOINT P \"\" -999 -999 -999\n"
            + "GROUPING FILE \"g.txt\"\nGROUP \"A\" 1 \"first group\"\nGROUP \"B\" 1\n");
        // "gone.obj" does not exist in the folder; with image errors ignored, the read still
        // succeeds and the object still counts three surfaces, the absent one included.
        g.setIgnoreImageErrors(true);
        assertTrue(io.readMorpheusDataFile("a.dat"));
        RallelinList ol = g.getObjList();
        assertEquals(2, ol.getNObjects());
        assertTrue(ol.hasCommands());
        assertEquals(RallelinList.GROUPING_BY_FILE, ol.getGroupingType());
        Rallelin o = ol.getObjectI(0);
        assertEquals(2, o.getGroupID());
        assertEquals(3, o.getNSurfaces());
        // Each of these counts is one: point "p4" is written as MISSING, USERTEXT "t" carries the
        // declared missing value -999, and curve "c1" is flagged MISSING.
        assertEquals(1, o.getNMissingPoints());
        assertEquals(1, o.getNMissingUserVar());
        assertEquals(1, o.getNMissingCurves());
        // The expected translation equals the first of the four TMARKER rows.
        assertArrayEquals(new double[]{1, 2, 3}, o.getTranslation(), 0);
        assertTrue(ol.getObjectI(1).isMissing());

        assertTrue(io.writeMorpheusDataFile("b.dat"));
        String b = get("b.dat");
        // On writing, each coordinate of the missing point comes out as the missing value in
        // double form, -999.0, and the lowercase "angle" keyword comes out as ANGLE.
        assertTrue(b, b.contains("POINT P \"p4\" -999.0 -999.0 -999.0\n"));
        assertTrue(b, b.contains("USERCHAR \"c\" \"x y\"\nUSERTEXT \"t\" -999.0\n"));
        assertTrue(b, b.contains("MEA ANGLE \"a\" 1 2 3\n"));
        // The written file is read again by full path and written as c.dat; c.dat equal to b.dat
        // shows that a second round trip changes nothing.
        assertTrue(io.readMorpheusDataFile(new File(dir.getRoot(), "b.dat").getPath()));
        assertTrue(io.writeMorpheusDataFile("c.dat"));
        assertEquals(b, get("c.dat"));
    }

    @Test
    public void countGroupingAndLabelsComeBack() throws Exception {
        RallelinList ol = g.getObjList();
        // Three one-point objects; the counts 2 and 1 below put x and y in group 1 and z in group
        // 2.
        for (String s : new String[]{"x", "y", "z"}) {
            ol.addObject(s, false);
            ol.addPoint("", false, true, new double[]{1.5, -2});
        }
        LinkedList<Integer> n = new LinkedList<Integer>();
        n.add(2);
        n.add(1);
        ol.group(n);
        ol.labelGroups(new String[]{"left", "right"});
        assertTrue(io.writeMorpheusDataFile("m.dat"));
        // Reading into a separate list leaves the globals' list untouched, so the values checked
        // below can only come from the file.
        RallelinList back = new RallelinList(g.getDisplay());
        assertTrue(io.readMorpheusDataFile("m.dat", back));
        assertEquals(RallelinList.GROUPING_BY_COUNT, back.getGroupingType());
        assertEquals("right", back.getGroupLabel_I(1));
        // Object index 2 is z, the one object in the second group; its point (1.5, -2) keeps its
        // negative y.
        assertEquals(2, back.getObjectI(2).getGroupID());
        assertEquals(-2.0, back.getObjectI(2).getPoints().next().getCoordinates()[1], 0);
    }

    @Test
    public void aBadLineIsNamedAndLeavesAnEmptyList() throws Exception {
        put("bad.dat", "DIM 2\nOBJECT \"a\"\nPOINT P \"\" 1 2\n\nPOINT P \"\" 1 2 3\n");
        assertFalse(io.readMorpheusDataFile("bad.dat"));
        assertTrue(ta.getText(), ta.getText().contains("Line 5 of \"bad.dat\""));
        // The list ends empty although object "a" was read before the bad line.
        assertEquals(0, g.getObjList().getNObjects());
    }
}
