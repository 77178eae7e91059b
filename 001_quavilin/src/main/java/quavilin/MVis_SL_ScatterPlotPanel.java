/*
 * Builds a Swing panel that shows a GL canvas in its centre and a one-row strip of plot controls
 * along its bottom. The five-argument constructor stores the data and picks the mode: a non-null
 * dependent matrix y selects BIVARIATE, and a null one selects NVARIATE. It then calls initialize,
 * which builds the control strip for that mode and creates the inherited universe field from the
 * shared drawable. The no-argument constructor never calls initialize, so it builds neither the
 * controls nor the canvas.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import morpheus_globals.Morpheus_globals;

import org.apache.commons.math3.linear.RealMatrix;

public class MVis_SL_ScatterPlotPanel extends MVis_SL_JPanel {

	/**
	 * Stored exactly as passed to the constructor and handed back by getLabel.
	 */
	protected String label = null;
	private String dependentVarLabel = "Dep.Var.:";
	private String independentVarLabel = "Ind.Var.:";
	
	private RealMatrix dependentVars = null;private RealMatrix independentVars = null;
	private Morpheus_globals globals = null;
	
	// determine if single dependent and independent variable - or multiple of either
	private enum MODETYPE {
		  BIVARIATE, NVARIATE 
		} 
	/**
	 * Overwritten by the five-argument constructor. Read by getPlotControlPanel, so it must be set
	 * before initialize runs.
	 */
	private MODETYPE mode = MODETYPE.NVARIATE;
	
	protected JPanel plotControlPanel = null;

	// toggles for showing minimum spanning tree and convex hull

	private JToggleButton jToggleButton_MST = null;
	private JToggleButton jToggleButton_Hull = null;
	private JLabel jLabel_DependentVar = null;
	private JLabel jLabel_IndependentVar = null;
	private JComboBox jComboBox_DimI = null;
	private JComboBox jComboBox_DimJ = null;
	private JComboBox jComboBox_DimK = null;
	private JButton jButton_2D3D = null;
	private JToggleButton jToggleButton_Box = null;
	private JButton jButton_Reset = null;
	private JButton jButton_Options = null;
	
	public MVis_SL_ScatterPlotPanel() {
		super();
		setHasGLCanvas(true);
	}
	
	public MVis_SL_ScatterPlotPanel(String l, 
									RealMatrix y,
									RealMatrix x, 
									Morpheus_globals g, 
									MVis_SL_SharedAutoDrawable sGLAD) {
		super();
		label = l;
		dependentVars = y;
		independentVars = x;
		globals = g;
		if (y != null) {
			mode = MODETYPE.BIVARIATE;
		}
		else mode = MODETYPE.NVARIATE;
		setHasGLCanvas(true);
		// Runs only after mode is set, because the control strip is built from mode.
		initialize(sGLAD);
	}
	
	
	protected void initialize(MVis_SL_SharedAutoDrawable sGLAD) {
		
		this.setLayout(new BorderLayout());
		// The strip is added to SOUTH before the universe exists, so building the controls does
		// not depend on the canvas.
		this.add(getPlotControlPanel(), java.awt.BorderLayout.SOUTH);
		
		// the universe supplies the GL canvas shown in the center of the panel
        universe = new MVis_SL_Universe(sGLAD);
		
		// The universe's canvas fills the CENTER region, so it takes whatever space the bottom
		// strip leaves.
		this.add(universe.getCanvasManager().getCanvas(), java.awt.BorderLayout.CENTER); 
	}


	/**
	 * Builds the strip once and reuses it. The mode helpers add their components straight into
	 * plotControlPanel, so the field must be assigned before the switch calls them.
	 */
	private JPanel getPlotControlPanel() {
		
		if (plotControlPanel == null) {
			
			plotControlPanel = new JPanel();
			plotControlPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
			plotControlPanel.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.ipadx = 0;
			gbc.ipady = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// GridBagLayout clones the constraints on each add, so one gbc can be moved column by
			// column and reused.
			gbc.weightx = 1;
		
			switch(mode) {
			   		 								   	 
			   case BIVARIATE :
				   // Bivariate fills columns 0 to 3 and returns 4, the next free column. Nvariate
				   // fills columns 0 to 7 and returns 7, the last column it used.
				   gbc.gridx = getBiVariateControls();
			   		break;
			   default 		:
				   gbc.gridx = getNVariateControls();
			}
	
			gbc.gridy = 0;
			
			// The two increments place the spacer at column 6 in bivariate mode or column 9 in
			// nvariate mode.
			++gbc.gridx;
			++gbc.gridx;		
			plotControlPanel.add(getSpacerLabel(), gbc);

				switch(mode) {		   
			
			      	case BIVARIATE :
			      		break;
			      	default 	:
			      	 	// Only nvariate gets Reset, at column 10, which puts Options at 11. In
			      	 	// bivariate mode Options sits at 7.
			      	 	++gbc.gridx;
						plotControlPanel.add(getJButton_Reset(), gbc);
		       	}

				++gbc.gridx;
				plotControlPanel.add(getJButton_Options(), gbc);
				
				// Items are added only after the helpers have created the combo boxes, so
				// jComboBox_DimI and jComboBox_DimJ are non-null here in both modes.
				jComboBox_DimI.addItem("1");
				jComboBox_DimI.addItem("2");
				jComboBox_DimI.addItem("3");

				jComboBox_DimJ.addItem("2");
				jComboBox_DimJ.addItem("3");
				
				// jComboBox_DimK is created only by getNVariateControls, so in bivariate mode it
				// is still null and must not be touched.
				if (mode == MODETYPE.NVARIATE)
					jComboBox_DimK.addItem("3");
		}

		return plotControlPanel;
	}	
	
	private int getBiVariateControls() {
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		
		plotControlPanel.add(getJLabel_DependentVar(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJComboBox_DimI(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJLabel_IndependentVar(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJComboBox_DimJ(), gbc);
		++gbc.gridx;
		return gbc.gridx;
	}
	
	/**
	 * Lays out the independent label, the I, J and K combos, the 2D/3D button, a spacer, and the
	 * MST and Hull toggles.
	 */
	private int getNVariateControls() {
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		
		plotControlPanel.add(getJLabel_IndependentVar(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJComboBox_DimI(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJComboBox_DimJ(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJComboBox_DimK(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJButton_2D3D(), gbc);
		++gbc.gridx;
		// A fresh spacer is needed for each use, because a Swing component can belong to only one
		// parent position. Nvariate mode calls this here and again in getPlotControlPanel.
		plotControlPanel.add(getSpacerLabel(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJToggleButton_MST(), gbc);
		++gbc.gridx;
		plotControlPanel.add(getJToggleButton_Hull(), gbc);
		return gbc.gridx;
	}

    private JLabel getJLabel_DependentVar() {
		
		if (jLabel_DependentVar== null) {			 
			jLabel_DependentVar= new JLabel(dependentVarLabel);
			jLabel_DependentVar.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel_DependentVar;
	}
	
    private JLabel getJLabel_IndependentVar() {
		
		if (jLabel_IndependentVar== null) {			 
			jLabel_IndependentVar= new JLabel(independentVarLabel);
			jLabel_IndependentVar.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel_IndependentVar;
	}
    
    private JComboBox getJComboBox_DimI() {
		
		if (jComboBox_DimI== null) {			 
			jComboBox_DimI = new JComboBox();
			jComboBox_DimI.setVisible(true);
			jComboBox_DimI.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {}
			});
		}
		return jComboBox_DimI;
	}
	
    private JComboBox getJComboBox_DimJ() {
		
		if (jComboBox_DimJ== null) {			 
			jComboBox_DimJ = new JComboBox();
			jComboBox_DimJ.setVisible(true);
			jComboBox_DimJ.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {}
			});
		}
		return jComboBox_DimJ;
	}
	
    private JComboBox getJComboBox_DimK() {
		
		if (jComboBox_DimK== null) {			 
			jComboBox_DimK = new JComboBox();
			jComboBox_DimK.setVisible(false);
			jComboBox_DimK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {}
			});
		}
		return jComboBox_DimK;
	}
    
	private JButton getJButton_2D3D() {
		
		if (jButton_2D3D== null) {
			 
			jButton_2D3D= new JButton();
			// The label names the mode that a click switches to: "3D" while K is hidden and "2D"
			// while K is shown.
			jButton_2D3D.setText("3D");
			jButton_2D3D.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// This flips K's visibility first, and the new state then sets the text. One
					// click takes 3D/hidden to 2D/shown.
					jComboBox_DimK.setVisible(!jComboBox_DimK.isVisible());
					if (jComboBox_DimK.isVisible())
						jButton_2D3D.setText("2D");
					else jButton_2D3D.setText("3D");
				}
			});
		}
		return jButton_2D3D;
	}

 	private Component getJToggleButton_MST() {
		if (jToggleButton_MST == null) {
			jToggleButton_MST = new JToggleButton();
			jToggleButton_MST.setText("MST");
	
		}
		return jToggleButton_MST;
	}
 	
 	private Component getJToggleButton_Hull() {
		if (jToggleButton_Hull == null) {
			jToggleButton_Hull = new JToggleButton();
			jToggleButton_Hull.setText("Hull");
		}
		return jToggleButton_Hull;
	}
	
 	private Component getJToggleButton_Box() {
		if (jToggleButton_Box == null) {
			jToggleButton_Box = new JToggleButton();
			jToggleButton_Box.setText("Box");
		}
		return jToggleButton_Box;
	}
	
 	private Component getJButton_Reset() {
		if (jButton_Reset == null) {
			jButton_Reset = new JButton();
			jButton_Reset.setText("Reset");
		}
		return jButton_Reset;
	}
	
 	private Component getJButton_Options() {
		if (jButton_Options == null) {
			jButton_Options = new JButton();
			jButton_Options.setText("Opts...");
		}
		return jButton_Options;
	}
	
    private Component getSpacerLabel() {
    	
    	// Each call returns a new label, so one instance is never added twice.
    	JLabel jLabelSpacer = new JLabel("     ");
    	return jLabelSpacer;
    }
    
    public String getLabel() {
    	
    	return label;
    }
    
    /**
     * Requires jLabel_IndependentVar to exist. The five-argument constructor creates it in both
     * modes, but the no-argument constructor does not.
     */
    public void setIndependentVarLabel(String l) {
    	
    	independentVarLabel = l;
    	jLabel_IndependentVar.setText(independentVarLabel);
    }
}
