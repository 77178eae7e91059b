/*
 * Runs a modal slide show that steps a panel's selected object through the objects of a list at a
 * frame rate the user picks. The constructor reads the start index and object count, builds the
 * layout, creates a Swing timer and then blocks in setVisible until the dialog is hidden.
 * Start/Stop converts the spinner's frames per second into a timer delay in milliseconds and
 * starts or stops the timer. Each tick advances currentObj and pushes it to the panel, wrapping at
 * the count.
 */
package quavilin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

import rallelin.RallelinList;

/**
 * Modal dialog that steps through the objects of a panel at a chosen frame
 * rate.
 */
public class MVis_SlideShowDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;

    private JPanel jPanel_Show = null;
    private JPanel jPanel_Done = null;

    private JButton jButton_Done = null;
    private JButton jButton_StartStop = null;

    private JLabel jLabel_nObj = null;
    private JLabel jLabel_FPS = null;
    private JSpinner jSpinner_FPS = null;

    /**
     * Defaults and limits for the FPS spinner; FPSMin, FPSMax and FPSStep are doubles, so the
     * spinner holds Double values.
     */
    private int FPSDefault = 30;
    private int FPS = FPSDefault;
    private double FPSMin = 0.0;
    private double FPSMax = 100.0;
    private double FPSStep = 1.0;

    private JSpinner jSpinner_Duration = null;

    private RallelinList objList = null;
    private MVis_Plotter parentPlotter = null;
    private MVis_Panel parentPanel = null;

    /**
     * True while the timer is running; the Start/Stop handler branches on it and flips it after
     * either branch.
     */
    private boolean doingSlideShow = false;

    private Timer slideShowTimer = null;

    /**
     * nObj is the wrap point for each tick; currentObj is the last index shown, shared by the
     * constructor and the timer action.
     */
    private int nObj = 0;
    private int currentObj = 0;

    /**
     * Runs on each timer tick: with nObj = 3 and currentObj = -1, ticks send 0, 1, 2, 0, 1 and so
     * on; with nObj = 0 every tick sends 0.
     */
    Action slideShowActionListener = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            currentObj++;
            if (currentObj >= nObj)
                currentObj = 0;

            parentPanel.SetSelectedObjIndex(currentObj);
        }
    };

    /**
     * Constructor:
     * 
     * @param parentFrame
     */
    public MVis_SlideShowDialog(JFrame parentFrame, MVis_Panel panel,
            RallelinList list)
    {
        // Set the dialog to be modal:
        super(parentFrame, true);

        this.parentPanel = panel;
        this.parentPlotter = parentPanel.getPlotter();
        this.objList = list;

        // The show starts from the panel's current selection. getSelectedObjIndex gives the combo
        // index (object n at n + 1), so one is taken off; from "All Objects" the first tick shows
        // the first object.
        this.currentObj = parentPanel.getSelectedObjIndex() - 1;
        // Any negative result, not only -1, is pulled to -1 so the first increment in the tick
        // lands on 0.
        if (this.currentObj < 0)
            this.currentObj = -1;

        // Must be read before initialize, because the label text is built from nObj when the
        // components are first created; later changes to the list are not seen.
        this.nObj = this.objList.getNObjects();

        this.initialize();

        this.setLocationRelativeTo(parentFrame);
        // pack sizes the dialog to its components' preferred sizes, replacing the 300x200 size set
        // in initialize.
        this.pack();

        // The timer has to exist before setVisible, because the button handlers use it once the
        // modal dialog is showing and the constructor does not run again until the dialog closes.
        // Delay 0 is only a starting value; Start sets the real delay before starting.
        this.slideShowTimer = new Timer(0, this.slideShowActionListener);
        // Blocks until the Done button or the close button hides the dialog; the show then ends.
        this.setVisible(true);
        // Also covers the window's close button, which hides the dialog without going through the
        // Done handler.
        this.slideShowTimer.stop();
    }

    /**
     * This method initializes jButton_Done
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton_Done()
    {
        if (jButton_Done == null)
        {
            jButton_Done = new JButton();
            jButton_Done.setText("Done");
            jButton_Done.setMnemonic(java.awt.event.KeyEvent.VK_D);
            jButton_Done.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // Stopping first keeps ticks from reaching the panel after the dialog is gone;
                    // hiding the dialog lets the constructor return from setVisible.
                    slideShowTimer.stop();
                    setVisible(false);
                }
            });
        }
        return jButton_Done;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJContentPane_Main()
    {
        // Two full-width rows: the slide controls on top, the Done button below.
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0,
                    10));

            GridBagConstraints gbcShowPanel = new GridBagConstraints();
            gbcShowPanel.fill = GridBagConstraints.HORIZONTAL;
            gbcShowPanel.weightx = 1.0;
            gbcShowPanel.gridx = 0;
            gbcShowPanel.gridy = 0;
            gbcShowPanel.gridwidth = 2;

            GridBagConstraints gbcDoneButton = new GridBagConstraints();
            gbcDoneButton.fill = GridBagConstraints.HORIZONTAL;
            gbcDoneButton.weightx = 1.0;
            gbcDoneButton.gridx = 0;
            gbcDoneButton.gridy = 1;
            gbcDoneButton.gridwidth = 2;

            jContentPane.add(this.getJPanel_Show(), gbcShowPanel);
            jContentPane.add(this.getJPanel_Done(), gbcDoneButton);
        }
        return jContentPane;
    }

    private JPanel getJPanel_Show()
    {
        if (jPanel_Show == null)
        {
            jPanel_Show = new JPanel();

            // Make the Show Slide panel:
            jPanel_Show.setLayout(new GridBagLayout());

            // Rows used: object count at 0, FPS label and spinner side by side at 1, Start/Stop at
            // 3.
            GridBagConstraints gbcnObj = new GridBagConstraints();
            gbcnObj.fill = GridBagConstraints.HORIZONTAL;
            gbcnObj.weightx = 1.0;
            gbcnObj.gridx = 0;
            gbcnObj.gridy = 0;
            gbcnObj.gridwidth = 2;

            jLabel_FPS = new JLabel();
            jLabel_FPS.setText("FPS: ");
            jLabel_FPS.setHorizontalAlignment((javax.swing.SwingConstants.RIGHT));

            GridBagConstraints gbcFPSLabel = new GridBagConstraints();
            gbcFPSLabel.fill = GridBagConstraints.HORIZONTAL;
            gbcFPSLabel.weightx = 1.0;
            gbcFPSLabel.gridx = 0;
            gbcFPSLabel.gridy = 1;
            gbcFPSLabel.gridwidth = 1;

            GridBagConstraints gbcFPS = new GridBagConstraints();
            gbcFPS.fill = GridBagConstraints.HORIZONTAL;
            gbcFPS.weightx = 1.0;
            gbcFPS.gridx = 1;
            gbcFPS.gridy = 1;
            gbcFPS.gridwidth = 1;

            GridBagConstraints gbcDurationPanel = new GridBagConstraints();
            gbcDurationPanel.fill = GridBagConstraints.HORIZONTAL;
            gbcDurationPanel.weightx = 1.0;
            gbcDurationPanel.gridx = 0;
            gbcDurationPanel.gridy = 2;
            gbcDurationPanel.gridwidth = 2;

            GridBagConstraints gbcStartStop = new GridBagConstraints();
            gbcStartStop.fill = GridBagConstraints.HORIZONTAL;
            gbcStartStop.weightx = 1.0;
            gbcStartStop.gridx = 0;
            gbcStartStop.gridy = 3;
            gbcStartStop.gridwidth = 2;

            jPanel_Show.add(this.getJLabel_nObj(), gbcnObj);
            jPanel_Show.add(this.jLabel_FPS, gbcFPSLabel);
            jPanel_Show.add(this.getJSpinner_FPS(), gbcFPS);
            jPanel_Show.add(this.getJButton_StartStop(), gbcStartStop);
        }
        return jPanel_Show;
    }

    /**
     * This method initializes jSpinner_FPS
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinner_FPS()
    {
        if (jSpinner_FPS == null)
        {
            jSpinner_FPS = new JSpinner();
            // Because the bounds are doubles, this picks the double form of SpinnerNumberModel,
            // which is why the Start handler can cast getValue() to Double.
            jSpinner_FPS.setModel(new SpinnerNumberModel(FPSDefault, FPSMin,
                    FPSMax, FPSStep));
            jSpinner_FPS
                    .addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt)
                        {
                            jSpinner_FPSFocusLost(evt);
                        }
                    });
        }
        return jSpinner_FPS;
    }

    private void jSpinner_FPSFocusLost(java.awt.event.FocusEvent evt)
    {
    }

    /**
     * This method initializes jPanel_Done
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel_Done()
    {
        if (jPanel_Done == null)
        {
            jPanel_Done = new JPanel();
            jPanel_Done.add(this.getJButton_Done(), null);
        }
        return jPanel_Done;
    }

    /**
     * This method initializes jButton_StartStop
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton_StartStop()
    {
        if (jButton_StartStop == null)
        {
            jButton_StartStop = new JButton();
            jButton_StartStop.setText("Start");
            jButton_StartStop.setMnemonic(java.awt.event.KeyEvent.VK_S);
            jButton_StartStop
                    .addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(
                                java.awt.event.ActionEvent e)
                        {
                            int duration;
                            // The spinner stays disabled while the show runs, so the delay in use
                            // always matches the value shown.
                            if (doingSlideShow)
                            {
                                //
                                //  Stop the slide show:
                                //
                                //  Re-enable the changing of the FPS:
                                jSpinner_FPS.setEnabled(true);
                                //
                                //  Stop the timer:
                                slideShowTimer.stop();
                                //
                                //  Set the text on the button to Start:
                                jButton_StartStop.setText("Start");
                            } else
                            {
                                //
                                //  Start the slide show:
                                //
                                //  "Turn off" the ability to change the FPS:
                                jSpinner_FPS.setEnabled(false);
                                //
                                //  Get the motion duration:
                                double fps = ((Double)jSpinner_FPS.getValue())
                                        .doubleValue();
                                // A zero rate gives a zero delay, so the timer fires as often as
                                // the event queue allows. Otherwise the delay is 1000 / fps
                                // truncated: 30 fps gives 33 ms, 7 fps gives 142 ms.
                                if (fps == 0.0)
                                    duration = 0;
                                else
                                    duration = (int)(1000.0 * (1.0 / fps));
                                //
                                //  Set the timer delay:
                                slideShowTimer.setDelay(duration);
                                //
                                //  Start the timer:
                                slideShowTimer.start();
                                //
                                //  Set the text on the button to Stop:
                                jButton_StartStop.setText("Stop");
                            }

                            // Flipped after either branch, so the next click takes the other path.
                            doingSlideShow = !doingSlideShow;
                        }
                    });
        }
        return jButton_StartStop;
    }

    /**
     * This method initializes jLabel_nObj
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel_nObj()
    {
        if (jLabel_nObj == null)
        {
            jLabel_nObj = new JLabel();
            // Uses the count captured in the constructor, so the text does not follow later
            // changes to the list.
            jLabel_nObj.setText("Frames (n objects): " + this.nObj);
        }
        return jLabel_nObj;
    }

    /**
     * Size and content pane are set here; setModal repeats the modal flag already passed to the
     * superclass.
     */
    private void initialize()
    {
        this.setSize(300, 200);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Slide Show");
        this.setContentPane(this.getJContentPane_Main());
    }

}
