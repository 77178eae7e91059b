package prirodex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import zallator.Zallator;

import morpheus_analyses.Morpheus_analyses;

import morpheus_globals.Morpheus_globals;

import quavilin.MVis_Panel;

/**
 * Starts the typed-command window: the listing and the plot of the object list above a one-line
 * command field.
 */
public class Morpheus_main {

	public static void main(String[] args) {
		// The window is built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { createWindow(); }
		});
	}

	static void createWindow() {
		JFrame frame = new JFrame("Landmark morphometrics - commands");
		JTextArea listing = new JTextArea(30, 90);
		listing.setEditable(false);
		listing.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		final JTextField commandField = new JTextField();
		JScrollPane listingPane = new JScrollPane(listing);
		frame.getContentPane().add(commandField, BorderLayout.SOUTH);

		// All command output goes into the listing area.
		Zallator display = new Zallator(frame, frame.getContentPane(), listing);
		Morpheus_globals globals = new Morpheus_globals(frame, "Landmark morphometrics", "1.0", display);
		final PrirodexBase commands = new PrirodexBase(globals, new Morpheus_analyses(globals));
		display.text(globals.getCmdSeparator());
		// The plot of the object list sits beside the listing.
		final MVis_Panel plotPanel = new MVis_Panel(frame, globals, globals.getObjList());
		// The plot panel is initialised before it is placed in the split pane.
		plotPanel.init();
		frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listingPane, plotPanel), BorderLayout.CENTER);

		// Commands run off the event thread; parse's busy flag drops any typed while one runs.
		commandField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run(commands, commandField.getText(), globals, plotPanel);
				// The field is cleared as soon as the thread starts, not when the command
				// finishes.
				commandField.setText("");
			}
		});
		// Closing the window ends the program as EXIT does.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { run(commands, "EXIT", globals, plotPanel); }
		});
		frame.pack();
		frame.setVisible(true);
		// Focus is requested after the frame is shown, so typing starts in the command field.
		commandField.requestFocusInWindow();
	}

	private static void run(final PrirodexBase commands, final String cmd, final Morpheus_globals globals, final MVis_Panel plotPanel) {
		// A new thread runs each command, so a long command does not freeze the window.
		new Thread(new Runnable() {
			public void run() {
				// parse returns only when the command is done, so the plot flag is read after the
				// data changes.
				commands.parse(cmd);
				// After a command that changed the data, the plot is rebuilt on the event thread.
				if (globals.getPlotNeedsInit()) SwingUtilities.invokeLater(new Runnable() {
					// The panel is reset on the event thread because Swing components are touched
					// only there.
					public void run() { plotPanel.reset(); }
				});
			}
		}).start();
	}
}
