package prirodex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import zallator.Zallator;

import morpheus_analyses.Morpheus_analyses;

import morpheus_globals.Morpheus_globals;

/**
 * Starts the typed-command window: the listing above a one-line command field.
 */
public class Morpheus_main {

	public static void main(String[] args) {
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
		frame.getContentPane().add(new JScrollPane(listing), BorderLayout.CENTER);
		frame.getContentPane().add(commandField, BorderLayout.SOUTH);

		Zallator display = new Zallator(frame, frame.getContentPane(), listing);
		Morpheus_globals globals = new Morpheus_globals(frame, "Landmark morphometrics", "1.0", display);
		final PrirodexBase commands = new PrirodexBase(globals, new Morpheus_analyses(globals));
		display.text(globals.getCmdSeparator());

		// Commands run off the event thread; parse's busy flag drops any typed while one runs.
		commandField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run(commands, commandField.getText());
				commandField.setText("");
			}
		});
		// Closing the window ends the program as EXIT does.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { run(commands, "EXIT"); }
		});
		frame.pack();
		frame.setVisible(true);
		commandField.requestFocusInWindow();
	}

	private static void run(final PrirodexBase commands, final String cmd) {
		new Thread(new Runnable() {
			public void run() { commands.parse(cmd); }
		}).start();
	}
}
