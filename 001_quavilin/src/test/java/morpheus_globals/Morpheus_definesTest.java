package morpheus_globals;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import zallator.Zallator;

public class Morpheus_definesTest {

    @Test
    public void defineAddsAndReplacesNamesRegardlessOfCaseAndRefusesBadSyntax() {
        JFrame f = new JFrame();
        JTextArea ta = new JTextArea();
        Morpheus_defines defs = new Morpheus_defines(new Zallator(f, f.getContentPane(), ta));
        assertTrue(defs.process("$DIR data files"));
        assertTrue(defs.process("$dir other"));
        assertEquals(1, defs.getNDefs());
        assertEquals("$DIR", defs.getDefI(0).getVar());
        assertEquals("other", defs.getDefI(0).getDef());
        assertFalse(defs.process("$X"));
        assertFalse(defs.process("X 1"));
        assertEquals(1, defs.getNDefs());
        assertTrue(ta.getText().contains("SYNTAX: DEFINE $name value"));
    }
}
