/*
 * Starts the real program through main with no arguments. It polls the frames of the process for
 * the command window and finds the first text field, text area and plot panel in that window's
 * component tree. The test writes a 3-D file with two objects, sends OPEN on the event thread, and
 * waits until the plot selects an object. It then checks the echoed command, the cleared field,
 * the object count, the selected object and the plot dimension.
 */
package prirodex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import quavilin.MVis_Panel;
import rallelin.RallelinList;

/** Starts the command window, types OPEN into its field, and reads the listing and the plot beside it. */
public class Morpheus_mainTest {

    /**
     * Depth-first search in component order that returns the first match. A container that matches
     * is returned without searching inside it, and null means nothing matched.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void aTypedOpenIsListedAndShownInThePlot() throws Exception {
        File data = File.createTempFile("plot", ".dat");
        data.deleteOnExit();
        FileWriter w = new FileWriter(data);
        // The header sets three dimensions and a link between points 1 and 2. Each object then
        // gets points a, b and c, and point a's third coordinate is the object index.
        w.write("DIM 3\nLINK 1 2\n");
        for (int o = 0; o < 2; o++) {
            w.write("OBJECT \"s" + o + "\"\nPOINT P \"a\" 0 0 " + o + "\nPOINT P \"b\" 1 2 3\nPOINT P \"c\" 4 0 1\n");
        }
        w.close();

        // The window is not returned by main, so it is found by polling all frames, up to 100
        // times 50 ms.
        Morpheus_main.main(new String[0]);
        Frame frame = null;
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames()) {
                // The loop does not stop at a match, so if several visible frames have a matching
                // title, the last one returned by getFrames is used.
                if (f.isVisible() && f.getTitle().endsWith("commands")) {
                    frame = f;
                }
            }
        }
        assertNotNull(frame);
        final JTextField field = find(frame, JTextField.class);
        JTextArea listing = find(frame, JTextArea.class);
        MVis_Panel panel = find(frame, MVis_Panel.class);
        assertNull(panel.getSelectedObj());
        // Setting the text and firing the action on the event thread does what pressing Enter in
        // the field would do.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText("open " + data.getAbsolutePath());
                field.postActionEvent();
            }
        });
        // The panel's selected object becomes non-null once the file is loaded. The loop waits up
        // to 200 times 25 ms for this.
        for (int i = 0; i < 200 && panel.getSelectedObj() == null; i++) {
            Thread.sleep(25);
        }
        assertTrue(listing.getText(), listing.getText().contains("Command: OPEN"));
        assertEquals("", field.getText());
        RallelinList list = panel.getPlotter().getObjList();
        assertEquals(2, list.getNObjects());
        // Opening the file selects the first object of the loaded list.
        assertSame(list.getObjectI(0), panel.getSelectedObj());
        assertEquals(3, panel.getPlotter().getPlotDim());
        frame.dispose();
    }
}
