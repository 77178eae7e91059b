/*
 * Builds one window on the Swing event thread, with three plot panels side by side and three
 * control strips stacked below them. The random and scatter panels get the same
 * MVis_SL_SharedAutoDrawable, so they draw through one shared GL context, while the GLSL panel
 * gets none. The scatter panel and the strips are given null where they take data.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example: the JOGL plot panels (GLSL dev panel, SL random and scatter panels on one shared GL
 * context) above the three result control strips, in one frame.
 */
public class MVis_JOGLExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MVis_SL_SharedAutoDrawable sGLAD = new MVis_SL_SharedAutoDrawable();

                JPanel plots = new JPanel(new GridLayout(1, 3));
                plots.add(new MVis_GLSL_devPanel01());
                plots.add(new MVis_SL_RandomPlotPanel("Random", sGLAD));
                plots.add(new MVis_SL_ScatterPlotPanel("Scatter", null, null, null, sGLAD));

                JPanel strips = new JPanel();
                strips.setLayout(new BoxLayout(strips, BoxLayout.Y_AXIS));
                strips.add(new MVis_DataVisPanel(null));
                strips.add(new MVis_ObjVisPanel("PCA", null, null, null));
                strips.add(new MVis_TPSVisPanel("TPS", null));

                JFrame frame = new JFrame("MVis JOGL panels");
                // Closing this frame ends the program.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(plots, BorderLayout.CENTER);
                frame.add(strips, BorderLayout.SOUTH);
                frame.setSize(1400, 800);
                frame.setVisible(true);
            }
        });
    }
}
