/*
 * Runs TIME through the parser. STOP before START returns false and prints "Timer not started.".
 * START and then STOP both succeed, print the elapsed time and leave the globals' time keeper
 * stopped. LAP after the stop returns false.
 */
package prirodex;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import morpheus_analyses.Morpheus_analyses;
import morpheus_globals.Morpheus_globals;
import zallator.Zallator;

public class Morpheus_timeProcessorTest {

    @Test
    public void timeStartThenStopReportsElapsedAndStopWithoutStartFails() {
        JFrame f = new JFrame();
        JTextArea ta = new JTextArea();
        Morpheus_globals g = new Morpheus_globals(f, "Test program", "test", new Zallator(f, f.getContentPane(), ta));
        PrirodexBase pb = new PrirodexBase(g, new Morpheus_analyses(g));
        assertFalse(pb.parse("TIME STOP"));
        assertTrue(ta.getText().contains("Timer not started."));
        // The subcommand is accepted in lower case here.
        assertTrue(pb.parse("TIME start"));
        assertTrue(pb.parse("TIME STOP"));
        assertTrue(ta.getText().contains("Elapsed time: "));
        assertFalse(g.getTimeKeeper().isRunning());
        assertFalse(pb.parse("TIME LAP"));
    }
}
