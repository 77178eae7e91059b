/*
 * Drives the SET command through the command parser and checks each setting on the globals. It
 * then lists an object to see field width and decimal places in the printed output. Finally it
 * feeds bad values and checks that the settings stay as they were and that errors are printed.
 */
package morpheus_set;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;
import morpheus_analyses.Morpheus_analyses;
import prirodex.PrirodexBase;
import zallator.Zallator;

public class Morpheus_setTest {

    @Test
    public void setChangesEachSettingAndRefusesBadValues() {
        JFrame f = new JFrame();
        JTextArea ta = new JTextArea();
        Morpheus_globals g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        PrirodexBase pb = new PrirodexBase(g, new Morpheus_analyses(g));
        // The keyword is given in lower case here and is still accepted.
        pb.parse("SET fieldwidth 14");
        pb.parse("SET DECIMALPLACES 2");
        pb.parse("SET FILEMODE OVERWRITE");
        pb.parse("SET IGNOREIMAGEERRORS ON");
        assertEquals(14, g.getFieldWidth());
        assertEquals(2, g.getDecimalPlaces());
        assertEquals(Morpheus_eFilemode.OVERWRITE, g.getFilemode());
        assertTrue(g.getIgnoreImageErrors());
        g.getObjList().setDim(2);
        g.getObjList().addObject("a", false);
        g.getObjList().addPoint("p", false, true, new double[] {1.5, -2});
        pb.parse("LIST OBJECT 1");
        // With width 14 and two decimals, each coordinate fills fourteen characters after a
        // separating space: "1.50" gets ten leading spaces and "-2.00" gets nine.
        assertTrue(ta.getText().contains(" " + "          1.50" + " " + "         -2.00"));
        pb.parse("SET FIELDWIDTH x");
        pb.parse("SET FIELDWIDTH 0");
        pb.parse("SET FILEMODE MAYBE");
        assertEquals(14, g.getFieldWidth());
        assertEquals(Morpheus_eFilemode.OVERWRITE, g.getFilemode());
        // The message shows the bad value upper-cased, X for the typed x.
        assertTrue(ta.getText().contains("ERROR: Invalid number: X"));
        assertTrue(ta.getText().contains("SYNTAX: SET FIELDWIDTH n"));
    }
}
