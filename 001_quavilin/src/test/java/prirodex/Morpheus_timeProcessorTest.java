package prirodex;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import morpheus_globals.Morpheus_timeKeeper;
import zallator.Zallator;

public class Morpheus_timeProcessorTest {

    @Test
    public void timeStartThenStopReportsElapsedAndStopWithoutStartFails() {
        JFrame f = new JFrame();
        JTextArea ta = new JTextArea();
        Zallator d = new Zallator(f, f.getContentPane(), ta);
        Morpheus_timeKeeper tk = new Morpheus_timeKeeper();
        Morpheus_timeProcessor tp = new Morpheus_timeProcessor();
        assertFalse(tp.process(d, tk, "STOP"));
        assertTrue(ta.getText().contains("Timer not started."));
        assertTrue(tp.process(d, tk, "start"));
        assertTrue(tp.process(d, tk, "STOP"));
        assertTrue(ta.getText().contains("Elapsed time: "));
        assertFalse(tk.isRunning());
        assertFalse(tp.process(d, tk, "LAP"));
    }
}
