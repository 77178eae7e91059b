package prirodex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Starts the command window, types a command into its field and reads the listing. */
public class Morpheus_mainTest {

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
    public void aTypedCommandIsListed() throws Exception {
        Morpheus_main.main(new String[0]);
        Frame frame = null;
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames()) {
                if (f.isVisible() && f.getTitle().endsWith("commands")) {
                    frame = f;
                }
            }
        }
        assertNotNull(frame);
        final JTextField field = find(frame, JTextField.class);
        JTextArea listing = find(frame, JTextArea.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText("charset");
                field.postActionEvent();
            }
        });
        for (int i = 0; i < 100 && !listing.getText().contains("65 = 'A'"); i++) {
            Thread.sleep(50);
        }
        assertTrue(listing.getText().contains("Command: CHARSET"));
        assertTrue(listing.getText().contains("65 = 'A'"));
        assertEquals("", field.getText());
        frame.dispose();
    }
}
