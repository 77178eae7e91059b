package prirodex;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
        Morpheus_cliProcessor cli = new Morpheus_cliProcessor(g);
        cli.process("CD", tmp.getRoot().getPath());
        cli.process("CD", "sub");
        assertEquals(sub.getCanonicalFile(), g.getCurrentDirectory());
        cli.process("CD", "..");
        assertEquals(tmp.getRoot().getCanonicalFile(), g.getCurrentDirectory());
        cli.process("CD", "nowhere");
        assertTrue(ta.getText().contains("ERROR: Directory not found: nowhere"));
        assertEquals(tmp.getRoot().getCanonicalFile(), g.getCurrentDirectory());
        cli.process("CD", "sub");
        ta.setText("");
        cli.process("PWD", "");
        cli.process("LS", "");
        assertTrue(ta.getText().startsWith("  " + sub.getCanonicalPath() + "\n"));
        assertTrue(ta.getText().contains("  data.txt\n"));
    }
}
