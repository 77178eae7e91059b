/*
 * Tests file import and export through parsed IMPORT, EXPORT and SAVECENTROIDSIZE commands. Each
 * test writes input text into a temporary folder set as the current directory, so bare file names
 * resolve there. It then checks the object list and the files that were written. Round trips
 * export, import that file and export again, and require both exports to be identical. A broken
 * file must fail, name the line of the fault on the display, and leave the object list empty.
 */
package morpheus_io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_globals.Morpheus_globals;
import morpheus_analyses.Morpheus_analyses;
import prirodex.PrirodexBase;
import rallelin.RallelinList;
import zallator.Zallator;

public class Morpheus_io_formatsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private JTextArea ta;
    private Morpheus_globals g;
    private RallelinList ol;
    private PrirodexBase pb;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        g.setCurrentDirectory(dir.getRoot());
        ol = g.getObjList();
        pb = new PrirodexBase(g, new Morpheus_analyses(g));
    }

    private void put(String name, String text) throws Exception {
        Files.write(new File(dir.getRoot(), name).toPath(), text.getBytes());
    }

    private String get(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir.getRoot(), name).toPath()));
    }

    private double[] point(int o, int p) {
        return ol.getObjectI(o).getPointList().get(p).getCoordinates();
    }

    /** The display names the line of the fault and the list is left empty. */
    private void failsAtLine(boolean result, int line) {
        assertFalse(result);
        assertTrue(ta.getText(), ta.getText().contains("Line " + line + " of"));
        assertEquals(0, ol.getNObjects());
    }

    @Test
    public void tpsImportExportAndBadLine() throws Exception {
        // Two landmarks, one curve of two points, and SCALE, which becomes the first user
        // variable. A lowercase lm=1 starts a second object with one landmark.
        put("a.tps", "LM=2\n1 2\n3 4.5\nCURVES=1\nPOINTS=2\n0 0\n1 1\nID=first\nSCALE=0.5\nCOMMENT=hello\n"
            + "lm=1\n5 6\nID=second\n");
        assertTrue(pb.parse("IMPORT TPS a.tps"));
        assertEquals(2, ol.getNObjects());
        assertTrue(ol.getHasImports());
        assertEquals("second", ol.getObjectI(1).getLabel());
        assertArrayEquals(new double[]{3, 4.5}, point(0, 1), 0);
        assertEquals(1, ol.getObjectI(0).getNCurves());
        assertEquals(0.5, ol.getObjectI(0).getUserVars().next().getNumber(), 0);
        assertTrue(pb.parse("EXPORT TPS b.tps"));
        String b = get("b.tps");
        assertTrue(pb.parse("IMPORT TPS b.tps"));
        assertTrue(pb.parse("EXPORT TPS c.tps"));
        assertEquals(b, get("c.tps"));
        // The third line holds one value where two coordinates are needed.
        put("bad.tps", "LM=2\n1 2\n3\n");
        failsAtLine(pb.parse("IMPORT TPS bad.tps"), 3);
    }

    @Test
    public void ntsysImportWithMissingExportAndBadLine() throws Exception {
        // Object B's values run over two lines, and its second point uses the missing code −99.
        // Point labels come from column names such as P1_X.
        put("a.nts", "\" comment\n1 2L 4L 1 -99 DIM=2\nA B\nP1_X P1_Y P2_X P2_Y\n1 2 3 4\n5 6\n-99 -99\n");
        assertTrue(pb.parse("IMPORT NTSYS a.nts"));
        assertEquals("B", ol.getObjectI(1).getLabel());
        assertEquals("P1", ol.getObjectI(0).getPointList().get(0).getLabel());
        assertEquals(1, ol.getObjectI(1).getNMissingPoints());
        assertArrayEquals(new double[]{3, 4}, point(0, 1), 0);
        assertTrue(pb.parse("EXPORT NTSYS b.nts"));
        String b = get("b.nts");
        // Export writes the missing code as −99.0 and ends the column-name line with a space.
        assertTrue(b, b.startsWith("1 2L 4L 1 -99.0 DIM=2\nA B\nP1_X P1_Y P2_X P2_Y \n"));
        assertTrue(pb.parse("IMPORT NTSYS b.nts"));
        assertTrue(pb.parse("EXPORT NTSYS c.nts"));
        assertEquals(b, get("c.nts"));
        // The third line holds "x" where a number is expected.
        put("bad.nts", "1 1L 2 0\nA\n1 x\n");
        failsAtLine(pb.parse("IMPORT NTSYS bad.nts"), 3);
    }

    @Test
    public void morphologikaImportExportAndBadLine() throws Exception {
        // Groups G1 2 G2 1 put the first two objects in group 1 and the third in group 2. The
        // wireframe gives two links, and the text label value "f" becomes a user variable of type
        // 2.
        put("a.txt", "' comment\n[individuals]\n3\n[landmarks]\n3\n[dimensions]\n2\n[names]\na\nb\nc\n"
            + "[groups]\nG1 2 G2 1\n[labels]\nsex size\n[labelvalues]\nm 1.5\nf 2\nm 3\n[rawpoints]\n'#1\n0 0\n1 0\n0 1\n"
            + "'#2\n0 0\n2 0\n0 2\n'#3\n0 0\n3 0\n0 3\n[wireframe]\n1 2\n2 3\n[polygons]\n1 2 3\n");
        assertTrue(pb.parse("IMPORT MORPHOLOGIKA a.txt"));
        assertEquals(3, ol.getNObjects());
        assertEquals("G2", ol.getGroupLabel_I(1));
        assertEquals(2, ol.getObjectI(2).getGroupID());
        assertEquals(2, ol.getLinkList().size());
        assertEquals(2, ol.getObjectI(1).getUserVars().next().getType());
        assertArrayEquals(new double[]{0, 3}, point(2, 2), 0);
        assertTrue(pb.parse("EXPORT MORPHOLOGIKA b.txt"));
        String b = get("b.txt");
        assertTrue(pb.parse("IMPORT MORPHOLOGIKA b.txt"));
        assertTrue(pb.parse("EXPORT MORPHOLOGIKA c.txt"));
        assertEquals(b, get("c.txt"));
        put("bad.txt", "[individuals]\n1\n[landmarks]\n1\n[dimensions]\n2\n[rawpoints]\n1 2 3\n");
        // The eighth line gives three values for a two-dimensional point.
        failsAtLine(pb.parse("IMPORT MORPHOLOGIKA bad.txt"), 8);
    }

    @Test
    public void rTableHasHeaderAndNAAndCentroidSizes() throws Exception {
        // "-9" is the missing code for RAW export, while the R table writes NA. Secondary points
        // appear in neither.
        ol.setMissing("-9");
        ol.addObject("a", false);
        ol.addPoint("", false, true, new double[]{0, 0});
        ol.addPoint("", false, false, new double[]{7, 7});
        ol.addPoint("", false, true, new double[]{3, 4});
        ol.addObject("b", false);
        ol.addPoint("", false, true, new double[]{1, 1});
        ol.addPoint("", false, false, new double[]{7, 7});
        ol.addPoint("", true, true, new double[2]);
        assertTrue(pb.parse("EXPORT R r.txt"));
        // The header has columns only for the two primary points, and labels and the group are
        // quoted.
        assertEquals("X1 Y1 X2 Y2 Group\n\"a\" 0.0 0.0 3.0 4.0 \"ALL\"\n\"b\" 1.0 1.0 NA NA \"ALL\"\n", get("r.txt"));
        assertTrue(pb.parse("EXPORT RAW raw.txt"));
        assertEquals("0.0 0.0 3.0 4.0\n1.0 1.0 -9.0 -9.0\n", get("raw.txt"));
        ol.computeCentroidSizes();
        assertTrue(pb.parse("SAVECENTROIDSIZE cs.txt"));
        // For a, the primary points (0,0) and (3,4) have centroid (1.5,2), so 2.25+4+2.25+4 = 12.5
        // and √12.5 ≈ 3.5355. Object b has a missing point, so it gets NA.
        assertEquals("CS\n\"a\" 3.5355339059327378\n\"b\" NA\n", get("cs.txt"));
    }

    @Test
    public void williamsImportAndBadLine() throws Exception {
        // The header gives 2 points, 3 dimensions and NA as the missing code. Object y's second
        // point is missing.
        put("w.txt", "# points dimension missing\n2 3 NA\nx 1 2 3 4 5 6\ny 1 2 3 NA NA NA\n");
        assertTrue(pb.parse("IMPORT WILLIAMS w.txt"));
        assertEquals(3, ol.getDim());
        assertArrayEquals(new double[]{4, 5, 6}, point(0, 1), 0);
        assertEquals(1, ol.getObjectI(1).getNMissingPoints());
        // The header asks for 2 points of 2 dimensions, but the second line holds only 3 values.
        put("bad.txt", "2 2\nx 1 2 3\n");
        failsAtLine(pb.parse("IMPORT WILLIAMS bad.txt"), 2);
    }

    @Test
    public void integrateReadsOneObjectPerFileAndBadLine() throws Exception {
        // One object per file, named after the file without its extension. A leading word labels a
        // point, a # line is skipped, and a double space between names is accepted.
        put("s1.lnd", "nasion 1 2 3\n4 5 6\n");
        put("s2.lnd", "# second\n7 8 9\n");
        assertTrue(pb.parse("IMPORT INTEGRATE s1.lnd  s2.lnd"));
        assertEquals(2, ol.getNObjects());
        assertEquals("s2", ol.getObjectI(1).getLabel());
        assertEquals("nasion", ol.getObjectI(0).getPointList().get(0).getLabel());
        assertArrayEquals(new double[]{7, 8, 9}, point(1, 0), 0);
        // The second line has two coordinates after a first line of three.
        put("bad.lnd", "1 2 3\n1 2\n");
        failsAtLine(pb.parse("IMPORT INTEGRATE bad.lnd"), 2);
    }
}
