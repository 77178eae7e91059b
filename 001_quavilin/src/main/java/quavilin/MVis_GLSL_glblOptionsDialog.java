/*
 * Builds a modal Swing dialog that shows and edits the global rendering options held by the canvas
 * manager: projection, face rendering, color mode, lighting, background color, animation and view
 * reset. Each control is built lazily by its getter, which creates it on first call and reads the
 * manager's current state to set the control's starting selection. Each control's listener writes
 * the new choice back to the manager and then asks it to repaint. The constructor stores the
 * manager and calls initialize, which assembles the panels from the top down, packs, centers and
 * shows the dialog; because the dialog is modal, that last step blocks until Done disposes it.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

// modal dialog for setting the global GLSL rendering options
public class MVis_GLSL_glblOptionsDialog extends JDialog {
    
    /**
     * Shared by every getter and listener: the getters read their starting selection from it and
     * the listeners write changes back, so it must be set before initialize runs or building the
     * panels would fail on a null reference.
     */
    MVis_GLSL_CanvasManager canvasManager = null;

    /**
     * Each component field stays null until its getter first runs; the getter then creates it once
     * and returns the same instance on later calls.
     */
    JButton jButton_DONE = null;
    JPanel jPanel = null;
    JPanel jContentPane = null;
    JPanel jPanel_optionsPanel = null;
    
    // projection panel
    JPanel jPanel_Projection = null;
    /**
     * Both projection buttons are joined in one ButtonGroup inside getJPanel_Projection, so
     * selecting one clears the other.
     */
    JRadioButton jRadioButton_Orthogonal = null;
    JRadioButton jRadioButton_Perspective = null;
    
    // color mode panel
    JPanel jPanel_ColorMode = null;
    JRadioButton jRadioButton_Color = null;
    JRadioButton jRadioButton_Grayscale = null;
    
    // render mode panel
    JPanel jPanel_RenderMode = null;
    JRadioButton jRadioButton_RenderMode_Filled = null;
    JRadioButton jRadioButton_RenderMode_Lines = null;
    JRadioButton jRadioButton_RenderMode_Points = null;
    
    /**
     * Starts pressed when the animator is already running, so the toggle reflects the real
     * animation state when the dialog opens.
     */
    JToggleButton jToggleButton_Animation = null;
    
    JButton jButton_ViewReset = null;
    
    JButton jButton_BGColor = null;

    JToggleButton jToggleButton_Lighting = null;

    
    int mouseX=0, mouseY=0;    // position passed in by the caller
    
    /**
     * canvasManager is assigned before initialize because building the panels reads its state.
     * initialize also shows the modal dialog, so this constructor returns only after the user
     * closes it.
     */
    MVis_GLSL_glblOptionsDialog(int x, int y, MVis_GLSL_CanvasManager cm) {
        super();
        canvasManager = cm;
        mouseX = x;
        mouseY = y;
        initialize();
    }
    
    private JButton getJButton_DONE() {
        if (jButton_DONE == null) {
            jButton_DONE = new JButton();
            jButton_DONE.setText("Done");
            jButton_DONE.setMnemonic(KeyEvent.VK_D);
            jButton_DONE.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    // Disposing the dialog ends the modal wait in initialize, which lets the
                    // constructor return to its caller.
                    dispose();
                }
            });
        }
        return jButton_DONE;
    }
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // With no constraints given, the button sits centered in the panel's default flow
            // layout.
            jPanel.add(getJButton_DONE(), null);
        }
        return jPanel;
    }
    
    private JRadioButton getJRadioButton_Orthogonal() {
        if (jRadioButton_Orthogonal == null) {
            jRadioButton_Orthogonal = new javax.swing.JRadioButton();
            jRadioButton_Orthogonal.setText("Orthogonal");
            jRadioButton_Orthogonal.setMnemonic(KeyEvent.VK_O);
            jRadioButton_Orthogonal.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    // The guard makes sure the manager is switched to orthogonal only when this
                    // button is selected after the click.
                    if (jRadioButton_Orthogonal.isSelected()) {
                        // The projection flag is set first and the repaint requested afterwards,
                        // so the next frame is drawn with the new projection.
                        canvasManager.setPerspectiveProjection(false);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_Orthogonal;
    }
    
    private JRadioButton getJRadioButton_Perspective() {
        if (jRadioButton_Perspective == null) {
            jRadioButton_Perspective = new javax.swing.JRadioButton();
            jRadioButton_Perspective.setText("Perspective");
            jRadioButton_Perspective.setMnemonic(KeyEvent.VK_P);
            jRadioButton_Perspective.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    if (jRadioButton_Perspective.isSelected()) {
                        canvasManager.setPerspectiveProjection(true);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_Perspective;
    }
    
    private JPanel getJPanel_Projection() {
        if (jPanel_Projection == null) {
            jPanel_Projection = new JPanel();
            jPanel_Projection.setName("Projection");
            jPanel_Projection.setBorder(BorderFactory.createTitledBorder(null, 
                                                                         "PROJECTION", 
                                                                         TitledBorder.DEFAULT_JUSTIFICATION, 
                                                                         TitledBorder.DEFAULT_POSITION,
                                                                         null, 
                                                                         null));
            // Perspective is added first, so it appears to the left of Orthogonal in the panel's
            // flow layout.
            jPanel_Projection.add(getJRadioButton_Perspective(), null);
            jPanel_Projection.add(getJRadioButton_Orthogonal(), null);
            
            // group the buttons so that only one can be selected
            ButtonGroup bg = new javax.swing.ButtonGroup();
            bg.add(jRadioButton_Perspective);
            bg.add(jRadioButton_Orthogonal);
            
            // setSelected fires no ActionEvent, so presetting the button from the manager's state
            // does not call back into the manager while the dialog is being built.
            if (canvasManager.getPerspectiveProjection()) {
                jRadioButton_Perspective.setSelected(true);
            }
            else {
                jRadioButton_Orthogonal.setSelected(true);
            }
        }
        return jPanel_Projection;
    }
    
    
    private JRadioButton getJRadioButton_Color() {
        if (jRadioButton_Color == null) {
            jRadioButton_Color = new javax.swing.JRadioButton();
            jRadioButton_Color.setText("Color");
            jRadioButton_Color.setMnemonic(KeyEvent.VK_C);
            jRadioButton_Color.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {   
                    if (jRadioButton_Color.isSelected()) {
                        // The new mode is set and the manager's changed flag is raised before the
                        // repaint, so the repaint runs with both already in place.
                        canvasManager.getColorManager().setColorMode(MVis_GLSL_ColorManager.ColorModeType.COLOR);
                        canvasManager.getColorManager().setColorModeChanged(true);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_Color;
    }
    
    private JRadioButton getJRadioButton_Grayscale() {
        if (jRadioButton_Grayscale == null) {
            jRadioButton_Grayscale = new javax.swing.JRadioButton();
            jRadioButton_Grayscale.setText("Grayscale");
            jRadioButton_Grayscale.setMnemonic(KeyEvent.VK_G);
            jRadioButton_Grayscale.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    if (jRadioButton_Grayscale.isSelected()) {
                        // Mirrors the Color listener: mode first, then the changed flag, then the
                        // repaint.
                        canvasManager.getColorManager().setColorMode(MVis_GLSL_ColorManager.ColorModeType.GRAYSCALE);
                        canvasManager.getColorManager().setColorModeChanged(true);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_Grayscale;
    }
    
    private JPanel getJPanel_ColorMode() {
        if (jPanel_ColorMode == null) {
            jPanel_ColorMode = new JPanel();
            jPanel_ColorMode.setName("COLOR");
            jPanel_ColorMode.setBorder(BorderFactory.createTitledBorder(null, 
                                                                         "COLOR", 
                                                                         TitledBorder.DEFAULT_JUSTIFICATION, 
                                                                         TitledBorder.DEFAULT_POSITION,
                                                                         null, 
                                                                         null));
            jPanel_ColorMode.add(getJRadioButton_Color(), null);
            jPanel_ColorMode.add(getJRadioButton_Grayscale(), null);
            
            // group the buttons so that only one can be selected
            ButtonGroup bg = new javax.swing.ButtonGroup();
            bg.add(jRadioButton_Color);
            bg.add(jRadioButton_Grayscale);
      
            // Only COLOR and GRAYSCALE are handled; any other mode leaves both buttons unselected
            // when the dialog opens.
            switch (canvasManager.getColorManager().getColorMode()) {
                case COLOR:
                    jRadioButton_Color.setSelected(true);
                    break;
                case GRAYSCALE:
                    jRadioButton_Grayscale.setSelected(true);
                    break;
            }
        }
        return jPanel_ColorMode;
    }
  
    private JRadioButton getJRadioButton_RenderMode_Filled() {
        if (jRadioButton_RenderMode_Filled == null) {
            jRadioButton_RenderMode_Filled = new javax.swing.JRadioButton();
            jRadioButton_RenderMode_Filled.setText("Filled");
            jRadioButton_RenderMode_Filled.setMnemonic(KeyEvent.VK_F);
            jRadioButton_RenderMode_Filled.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    if (jRadioButton_RenderMode_Filled.isSelected()) {
                        canvasManager.setDisplayMode(MVis_GLSL_CanvasManager.DisplayModeType.FILLED);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_RenderMode_Filled;
    }

    private JRadioButton getJRadioButton_RenderMode_Lines() {
        if (jRadioButton_RenderMode_Lines == null) {
            jRadioButton_RenderMode_Lines = new javax.swing.JRadioButton();
            jRadioButton_RenderMode_Lines.setText("Lines");
            jRadioButton_RenderMode_Lines.setMnemonic(KeyEvent.VK_I);
            jRadioButton_RenderMode_Lines.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    if (jRadioButton_RenderMode_Lines.isSelected()) {
                        canvasManager.setDisplayMode(MVis_GLSL_CanvasManager.DisplayModeType.LINES);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_RenderMode_Lines;
    }

    private JRadioButton getJRadioButton_RenderMode_Points() {
        if (jRadioButton_RenderMode_Points == null) {
            jRadioButton_RenderMode_Points = new javax.swing.JRadioButton();
            jRadioButton_RenderMode_Points.setText("Points");
            // T is used here because P is already the mnemonic for Perspective.
            jRadioButton_RenderMode_Points.setMnemonic(KeyEvent.VK_T);
            jRadioButton_RenderMode_Points.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    if (jRadioButton_RenderMode_Points.isSelected()) {
                        canvasManager.setDisplayMode(MVis_GLSL_CanvasManager.DisplayModeType.POINTS);
                        canvasManager.repaint();
                    }
                }
            });
        }
        return jRadioButton_RenderMode_Points;
    }


    private JPanel getJPanel_RenderMode() {
        if (jPanel_RenderMode == null) {
            jPanel_RenderMode = new JPanel();
            // The component name and the visible border title are set separately, so changing one
            // does not change the other.
            jPanel_RenderMode.setName("FACE RENDERING");
            jPanel_RenderMode.setBorder(BorderFactory.createTitledBorder(null, 
                                                               "FACE RENDERING", 
                                                               TitledBorder.DEFAULT_JUSTIFICATION, 
                                                               TitledBorder.DEFAULT_POSITION,
                                                               null, 
                                                               null));
            jPanel_RenderMode.add(getJRadioButton_RenderMode_Filled(), null);
            jPanel_RenderMode.add(getJRadioButton_RenderMode_Lines(), null);
            jPanel_RenderMode.add(getJRadioButton_RenderMode_Points(), null);
            
            // group the buttons so that only one can be selected
            ButtonGroup bg = new javax.swing.ButtonGroup();
            bg.add(jRadioButton_RenderMode_Filled);
            bg.add(jRadioButton_RenderMode_Lines);
            bg.add(jRadioButton_RenderMode_Points);
            
            // Presets the button that matches the current display mode; a mode outside FILLED,
            // LINES and POINTS leaves all three unselected.
            switch (canvasManager.getDisplayMode()) {
                case FILLED:
                    jRadioButton_RenderMode_Filled.setSelected(true);
                    break;
                case LINES:
                    jRadioButton_RenderMode_Lines.setSelected(true);
                    break;
                case POINTS:
                    jRadioButton_RenderMode_Points.setSelected(true);
                    break;
            }
        }
        return jPanel_RenderMode;
    }
    
    private  JToggleButton getJToggleButton_Animation() {
        if (jToggleButton_Animation == null) {
            jToggleButton_Animation = new JToggleButton();
            jToggleButton_Animation.setText("Animation ON/OFF");
            jToggleButton_Animation.setMnemonic(KeyEvent.VK_A);
            
            // The toggle's pressed state is copied from the animator before the listener is
            // attached, so this initial setting cannot start or stop anything.
            if (canvasManager.getAnimator().isAnimating()) {
                jToggleButton_Animation.setSelected(true);
            }
            else {
                jToggleButton_Animation.setSelected(false);
            }
            
            jToggleButton_Animation.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    // A JToggleButton flips its selection before firing the action, so the pressed
                    // state here is the new state: pressed starts the animator and released stops
                    // it.
                    if (jToggleButton_Animation.isSelected()) 
                        canvasManager.getAnimator().start();
                    else 
                        canvasManager.getAnimator().stop();
                    canvasManager.repaint();
                }
            });
        }
        return jToggleButton_Animation;
    }
    
    private JButton getJButton_ViewReset() {
        if (jButton_ViewReset == null) {
            jButton_ViewReset = new JButton();
            jButton_ViewReset.setText("View Reset");
            jButton_ViewReset.setMnemonic(KeyEvent.VK_V);
            jButton_ViewReset.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    // initMx is followed by repaint so the reset view shows at once instead of
                    // waiting for the next redraw.
                    canvasManager.initMx();
                    canvasManager.repaint();
                }
            });
        }
        return jButton_ViewReset;
    }
    
    private  JButton getJButton_BGColor() {
        if (jButton_BGColor == null) {
            jButton_BGColor = new JButton();
            jButton_BGColor.setText("Background Color");
            jButton_BGColor.setMnemonic(KeyEvent.VK_B);
            jButton_BGColor.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {
                    // The stored background components are passed straight to java.awt.Color to
                    // seed the chooser, so they must lie in the range that Color constructor
                    // accepts.
                    MVis_GLSL_ColorManager.GLSLColor glslColor = canvasManager.getBGColor();
                    // showDialog blocks until the chooser is closed and returns null when the user
                    // cancels.
                    Color newColor = JColorChooser.showDialog(jButton_BGColor,
                                                              "Choose Background Color",
                                                              new Color(glslColor.r, glslColor.g, glslColor.b));
                    // A null result means the chooser was cancelled, so the background is left as
                    // it was. For a chosen red of 128 the canvas receives 128 / 255 ≈ 0.502, and
                    // 255 maps to exactly 1.0.
                    if (newColor != null) {
                        // the chosen color ranges from 0 - 255, the canvas takes 0.0 - 1.0
                        canvasManager.setBGColor((float)newColor.getRed() / 255.0f, 
                                                 (float)newColor.getGreen() / 255.0f, 
                                                 (float)newColor.getBlue() / 255.0f, 
                                                 true);
                    }
                }
            });
        }
        return jButton_BGColor;
    }
    
    
    private  JToggleButton getJToggleButton_Lighting() {
        if (jToggleButton_Lighting == null) {
            jToggleButton_Lighting = new JToggleButton();
            jToggleButton_Lighting.setText("Lighting ON/OFF");
            jToggleButton_Lighting.setMnemonic(KeyEvent.VK_L);
            
            // The lighting state comes back as a number, and anything above 0.5 counts as on; for
            // example 1.0 presses the toggle and 0.0 leaves it released.
            if (canvasManager.getLightsOn() > 0.5) 
                jToggleButton_Lighting.setSelected(true);
            else         
                jToggleButton_Lighting.setSelected(false);
      
            jToggleButton_Lighting.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {    
                    // The listener sends a boolean to setLightsOn even though getLightsOn returns
                    // a number that the code above compares against 0.5.
                    if (jToggleButton_Lighting.isSelected()) 
                        canvasManager.setLightsOn(true);
                    else 
                        canvasManager.setLightsOn(false);
                    canvasManager.repaint();
                }
            });
        }
        return jToggleButton_Lighting;
    }
    
    
    /**
     * All controls share column 0 and are stacked by their gridy value, 0 through 6, from
     * projection at the top to view reset at the bottom; the order on screen comes from gridy, not
     * from the order of the add calls.
     */
    private JPanel getOptionsPanel() {
        if (jPanel_optionsPanel == null) {
            jPanel_optionsPanel = new JPanel();
            jPanel_optionsPanel.setLayout(new GridBagLayout());

            // projection
            GridBagConstraints gbcProjection = new GridBagConstraints();
            gbcProjection.gridx = 0;
            gbcProjection.gridy = 0;
            gbcProjection.gridwidth = 1;
            jPanel_optionsPanel.add(getJPanel_Projection(), gbcProjection);
            
            // render mode
            GridBagConstraints gbcRenderMode = new GridBagConstraints();
            gbcRenderMode.gridx = 0;
            gbcRenderMode.gridy = 1;
            gbcRenderMode.gridwidth = 1;
            jPanel_optionsPanel.add(getJPanel_RenderMode(), gbcRenderMode);
            
            // color
            GridBagConstraints gbcColor = new GridBagConstraints();
            gbcColor.gridx = 0;
            gbcColor.gridy = 2;
            gbcColor.gridwidth = 1;
            jPanel_optionsPanel.add(getJPanel_ColorMode(), gbcColor);
            
            // lighting
            GridBagConstraints gbcLighting = new GridBagConstraints();
            gbcLighting.gridx = 0;
            gbcLighting.gridy = 3;
            gbcLighting.gridwidth = 1;
            jPanel_optionsPanel.add(getJToggleButton_Lighting(), gbcLighting);
            
            // background color
            GridBagConstraints gbcBGColor = new GridBagConstraints();
            gbcBGColor.gridx = 0;
            gbcBGColor.gridy = 4;
            gbcBGColor.gridwidth = 1;
            jPanel_optionsPanel.add(getJButton_BGColor(), gbcBGColor);
            
            // animation
            GridBagConstraints gbcAnimation = new GridBagConstraints();
            gbcAnimation.gridx = 0;
            gbcAnimation.gridy = 5;
            gbcAnimation.gridwidth = 1;
            jPanel_optionsPanel.add(getJToggleButton_Animation(), gbcAnimation);
            
            // view reset
            GridBagConstraints gbcViewReset = new GridBagConstraints();
            gbcViewReset.gridx = 0;
            gbcViewReset.gridy = 6;
            gbcViewReset.gridwidth = 1;
            jPanel_optionsPanel.add(getJButton_ViewReset(), gbcViewReset);

        }
        return jPanel_optionsPanel;
    }
    
 
    /**
     * The options grid fills the center and the panel holding the Done button sits along the
     * bottom edge of the content pane.
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getOptionsPanel(), java.awt.BorderLayout.CENTER);
            jContentPane.add(getJPanel(), java.awt.BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * The order matters: the content pane must be set before pack, pack must run before getWidth
     * and getHeight are read so they hold real sizes, and setModal must come before setVisible for
     * the call to block.
     */
    private void initialize() {
        this.setTitle("GLSL Global Optiopns");
        this.setModal(true); 
        // With resizing turned off, the size chosen by pack stays fixed, so the centering below
        // stays correct.
        this.setResizable(false);
        this.setLayout(new java.awt.BorderLayout());
        this.setContentPane(getJContentPane());
        this.pack();
        
        // position on the center of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int xDim = this.getWidth();
        int yDim = this.getHeight();
        // The dialog is centered by taking half its size from the screen's center point; for a
        // 1920x1080 screen and a 300x400 dialog this gives a location of (810, 340).
        this.setLocation(screenSize.width/2 - xDim/2, 
                         screenSize.height/2 - yDim/2);
        // Because the dialog is modal, this call does not return until the dialog is disposed.
        this.setVisible(true);
    }
}
