/*
 * Sends typed commands to PrirodexBase.parse in a fresh setup for each test. The globals' current
 * directory is set to a temporary folder, so relative names in BATCH, OPEN and LOG resolve there,
 * and the write helper puts files in that folder. Results are read from the globals' user
 * definitions and object list, from parse's return value and from the text area. The tests cover
 * nested and circular batch files, STOP outside a batch, DEFINE substitution, logging, console
 * commands, OBJECT subcommands, and commands stored in a data file.
 */
package prirodex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import rallelin.RallelinList;
import zallator.Zallator;

/** Typed commands through PrirodexBase.parse, as the command window calls it. */
public class PrirodexBaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two 2D triangles, the second twice the first, each with a three-point curve. */
    private static final String DATA = "DIM 2\n"
            + "OBJECT \"A\"\nPOINT P \"p1\" 0 0\nPOINT P \"p2\" 1 0\nPOINT P \"p3\" 0 1\nCURVE P \"c\" 3\n0 0\n1 0\n2 0\n"
            + "OBJECT \"B\"\nPOINT P \"p1\" 0 0\nPOINT P \"p2\" 2 0\nPOINT P \"p3\" 0 2\nCURVE P \"c\" 3\n0 0\n2 0\n4 0\n";

    private JTextArea ta;
    private Morpheus_globals g;
    private PrirodexBase pb;

    @Before
    public void setUp() {
        JFrame f = new JFrame();
        ta = new JTextArea();
        g = new Morpheus_globals(f, "test", "test", new Zallator(f, f.getContentPane(), ta));
        // The current directory is set before the parser is built, so every command in a test sees
        // the temporary folder.
        g.setCurrentDirectory(tmp.getRoot());
        pb = new PrirodexBase(g, new Morpheus_analyses(g));
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes());
    }

    private RallelinList ol() {
        return g.getObjList();
    }

    @Test
    public void batchSkipsRemarksAndBlankLinesNestsAndStops() throws Exception {
        write("inner.bat", "DEFINE $x 1\nSTOP\nDEFINE $y 2\n");
        // The outer file has REM, a blank line, BATCH, DEFINE $z, STOP and DEFINE $w. The inner
        // STOP ends only the inner file, so $x and $z are defined and $y and $w are skipped.
        write("outer.bat", "REM two files\n\nBATCH inner.bat\nDEFINE $z 3\nSTOP\nDEFINE $w 4\n");
        assertTrue(pb.parse("BATCH outer.bat"));
        assertEquals(2, g.getUserDefs().getNDefs());
        assertEquals("$z", g.getUserDefs().getDefI(1).getVar());
        assertTrue(ta.getText().contains(".Batch Line 3"));
        assertTrue(ta.getText().contains("..Batch Line 2"));
        assertTrue(ta.getText().contains("Terminating batch processing"));
    }

    @Test
    public void circularBatchIsRefusedAndALaterBatchRuns() throws Exception {
        // a.bat and b.bat call each other. The refusal makes parse return false, and ok.bat still
        // runs afterwards.
        write("a.bat", "BATCH b.bat\n");
        write("b.bat", "BATCH a.bat\n");
        write("ok.bat", "DEFINE $ok 1\n");
        assertFalse(pb.parse("BATCH a.bat"));
        assertTrue(ta.getText().contains("Circular batch reference"));
        assertTrue(pb.parse("BATCH ok.bat"));
        assertEquals(1, g.getUserDefs().getNDefs());
    }

    @Test
    public void stopAtThePromptIsRefusedAndTheNextCommandRuns() {
        // STOP typed at the prompt returns false and does not block the next command.
        assertFalse(pb.parse("STOP"));
        assertTrue(ta.getText().contains("STOP is only valid in a batch file."));
        pb.parse("DEFINE $a 1");
        assertEquals(1, g.getUserDefs().getNDefs());
    }

    @Test
    public void definedNamesAreReplacedInLaterCommands() throws Exception {
        write("data.txt", DATA);
        pb.parse("DEFINE $file none.txt");
        // Names are matched without regard to case, so $FILE replaces $file and $File expands to
        // data.txt. That is why only one definition remains.
        pb.parse("DEFINE $FILE data.txt");
        assertTrue(pb.parse("OPEN $File"));
        assertEquals(2, ol().getNObjects());
        // A DEFINE with no value, or with a name that lacks $, is rejected with the syntax message
        // and adds nothing.
        assertFalse(pb.parse("DEFINE $x"));
        assertFalse(pb.parse("DEFINE x 1"));
        assertEquals(1, g.getUserDefs().getNDefs());
        assertTrue(ta.getText().contains("SYNTAX: DEFINE $name value"));
    }

    @Test
    public void logStartAndStopWriteTheLogFile() throws Exception {
        // The log file is made in the current directory. Every command from here until LOG STOP is
        // written to it with a "Command: " prefix.
        pb.parse("LOG START session.log");
        pb.parse("REM logged");
        pb.parse("LOG STOP");
        pb.parse("REM not logged");
        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "session.log").toPath()));
        assertTrue(log.contains("Command: REM logged"));
        assertFalse(log.contains("not logged"));
    }

    @Test
    public void consoleCommands() throws Exception {
        // CHARSET prints character codes as lines like "65 = 'A'", and CLS clears them from the
        // text area.
        pb.parse("CHARSET");
        assertTrue(ta.getText().contains("65 = 'A'"));
        pb.parse("CLS");
        assertFalse(ta.getText().contains("65 = 'A'"));
        pb.parse("MEM");
        assertTrue(ta.getText().contains("Memory (MB)"));
        write("data.txt", DATA);
        pb.parse("OPEN data.txt");
        // TEST runs on the loaded data and prints a t value.
        pb.parse("TEST");
        assertTrue(ta.getText().contains(" t= "));
        // An unknown command returns false and prints a message.
        assertFalse(pb.parse("FROB"));
        assertTrue(ta.getText().contains("Command not recognized."));
    }

    @Test
    public void objectCommandsOnALoadedFile() throws Exception {
        write("data.txt", DATA);
        pb.parse("OPEN data.txt");
        // LAST names the final object, while LIST takes a 1-based number, so both refer to B.
        pb.parse("OBJECT RENAME LAST Z");
        assertEquals("Z", ol().getObjectI(1).getLabel());
        pb.parse("OBJECT LIST 2");
        assertTrue(ta.getText().contains("Obj2: Z"));
        // REFLECT negates the first coordinate of object 1, so p2 goes from (1,0) to (-1,0).
        // RESCALE 2 on all objects then gives (-2,0) for A and (4,0) for B's p2 at (2,0).
        pb.parse("OBJECT REFLECT 1");
        pb.parse("OBJECT RESCALE 2 OBJECTS *");
        assertArrayEquals(new double[] {-2, 0}, ol().getObjectI(0).getPointList().get(1).getCoordinates(), 1e-12);
        assertArrayEquals(new double[] {4, 0}, ol().getObjectI(1).getPointList().get(1).getCoordinates(), 1e-12);
        // ADDDIM raises the list's dimension from 2 to 3.
        pb.parse("OBJECT ADDDIM");
        assertEquals(3, ol().getDim());
        ta.setText("");
        // SAVE MEDIANS with GRAND is rejected with the syntax message.
        pb.parse("OBJECT SAVE MEDIANS GRAND x.txt");
        assertTrue(ta.getText().contains("SYNTAX: OBJECT SAVE"));
    }

    @Test
    public void openReplaysTheCommandsStoredInTheFile() throws Exception {
        // After loading, the COMMAND line in the file is run and renames object 1. Afterwards the
        // list holds no stored commands.
        write("data.txt", DATA + "COMMAND \"OBJECT RENAME 1 first\"\n");
        assertTrue(pb.parse("OPEN data.txt"));
        assertEquals("first", ol().getObjectI(0).getLabel());
        assertFalse(ol().hasCommands());
    }
}
