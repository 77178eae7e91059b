package obdaDex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog shown when an image or surface file cannot be found. getResult() gives the button
 * chosen: ABORT (also when the window is closed), CONTINUE, IGNORE_ALL or RETRY.
 */
public class Morpheus_imageErrorDialog extends JDialog {

    public static final int ABORT = 0;
    public static final int CONTINUE = 1;
    public static final int IGNORE_ALL = 2;
    public static final int RETRY = 3;

    /**
     * The default is ABORT, so closing the window without a button gives ABORT.
     */
    private int result = ABORT;

    public Morpheus_imageErrorDialog(JFrame owner, String message) {
        // The dialog is modal, so showing it blocks until a button is pressed or the window is
        // closed.
        super(owner, "File Error", true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout());
        // A label's index is the value of its result constant, so this order must match ABORT,
        // CONTINUE, IGNORE_ALL, RETRY.
        String[] labels = {"Abort", "Continue", "Ignore All", "Retry"};
        for (int i = 0; i < labels.length; i++) {
            final int choice = i;
            JButton button = new JButton(labels[i]);
            button.addActionListener(e -> {
                result = choice;
                dispose();
            });
            buttons.add(button);
        }   // for (int i
        getContentPane().add(new JLabel(message), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public int getResult() {
        return result;
    }
}
