package j3d_id;

import javax.swing.SwingUtilities;

/**
 * Starts the main window on the event thread. The flags -NIJ, -DEBUG and -CHECK are
 * passed through to it.
 *
 */
public class J3d_id_Main {

	public static void main(String[] args) {
		// Swing components are created on the event thread.
		SwingUtilities.invokeLater(() -> new J3d_id_MainFrame(args).setVisible(true));
	}

}
