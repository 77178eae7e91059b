package morpheus_set;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;
import zallator.Morpheus_numberFormatter;
import zallator.Zallator;

public class Morpheus_setTest {

    @Test
    public void setChangesEachSettingAndRefusesBadValues() {
        JFrame f = new JFrame();
        JTextArea ta = new JTextArea();
        Morpheus_globals g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        Morpheus_set set = new Morpheus_set(g);
        set.process("fieldwidth 14");
        set.process("DECIMALPLACES 2");
        set.process("FILEMODE OVERWRITE");
        set.process("IGNOREIMAGEERRORS ON");
        assertEquals(14, g.getFieldWidth());
        assertEquals(2, g.getDecimalPlaces());
        assertEquals(Morpheus_eFilemode.OVERWRITE, g.getFilemode());
        assertTrue(g.getIgnoreImageErrors());
        g.getObjList().setDim(2);
        g.getObjList().addObject("a", false);
        g.getObjList().addPoint("p", false, true, new double[] {1.5, -2});
        g.getObjList().listObjectI(1, new Morpheus_numberFormatter(g.getFieldWidth(), g.getDecimalPlaces()));
        assertTrue(ta.getText().contains(" " + "          1.50" + " " + "         -2.00"));
        set.process("FIELDWIDTH x");
        set.process("FIELDWIDTH 0");
        set.process("FILEMODE MAYBE");
        assertEquals(14, g.getFieldWidth());
        assertEquals(Morpheus_eFilemode.OVERWRITE, g.getFilemode());
        assertTrue(ta.getText().contains("ERROR: Invalid number: X"));
        assertTrue(ta.getText().contains("SYNTAX: SET FIELDWIDTH n"));
    }
}
