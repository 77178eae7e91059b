/*
 * Runs CD, PWD and LS through the parser in a temporary folder that holds a subfolder containing
 * one file. CD takes an absolute path, a relative name and "..", and the current directory is
 * compared in canonical form. A missing directory prints an error and leaves the current directory
 * as it was.
 */
package prirodex;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import zallator.Zallator;

public class Morpheus_cliProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cdRelativeAndAbsoluteThenPwdAndLsShowTheNewDirectory() throws Exception {
        JFrame f = new JFrame();
        JTextArea ta = new JTextArea();
        Morpheus_globals g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        File sub = tmp.newFolder("sub");
        new File(sub, "data.txt").createNewFile();
        PrirodexBase pb = new PrirodexBase(g, new Morpheus_analyses(g));
        // Starting from the absolute root makes the relative name "sub" resolve inside the
        // temporary folder.
        pb.parse("CD " + tmp.getRoot().getPath());
        pb.parse("CD sub");
        assertEquals(sub.getCanonicalFile(), g.getCurrentDirectory());
        pb.parse("CD ..");
        assertEquals(tmp.getRoot().getCanonicalFile(), g.getCurrentDirectory());
        pb.parse("CD nowhere");
        assertTrue(ta.getText().contains("ERROR: Directory not found: nowhere"));
        assertEquals(tmp.getRoot().getCanonicalFile(), g.getCurrentDirectory());
        pb.parse("CD sub");
        // The output is cleared here so that only PWD and LS output is checked.
        ta.setText("");
        pb.parse("PWD");
        pb.parse("LS");
        // PWD prints the canonical path on its own line, indented by two spaces.
        assertTrue(ta.getText().contains("\n  " + sub.getCanonicalPath() + "\n"));
        // LS lists each file name indented by two spaces.
        assertTrue(ta.getText().contains("  data.txt\n"));
    }
}
