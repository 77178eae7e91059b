/*
 * Builds a Swing panel whose only child, placed at its bottom edge, is a control strip of labels,
 * a dimension combo box, a value slider and text field, and two rows of toggle buttons. The
 * constructor picks a mode from whether y is null, and that mode sets the caption of one toggle
 * button, so it must be set before the strip is built. Each control getter creates its component
 * on its first call and returns the cached instance after that, except the spacer getter, which
 * makes a new label every time. The panel keeps the label and globals it was given, and a setter
 * can rewrite the dimension label's text later.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import morpheus_globals.Morpheus_globals;

import org.apache.commons.math3.linear.RealMatrix;

public class MVis_ObjVisPanel extends JPanel {
	/**
	 * Set once in the constructor and returned unchanged by getLabel.
	 */
	private String label = null;
	/**
	 * Text that setIndependentVarLabel writes to the dimension label; until that setter runs, the
	 * label shows "PC:" instead of this value.
	 */
	private String independentVarLabel = "Ind.Var.:";
	private RealMatrix independentVars = null;
	private Morpheus_globals globals = null;
	
	private enum MODETYPE {PCA, REGRE};
	/**
	 * Defaults to PCA but the constructor always overwrites it; it is read when the Prod toggle is
	 * first created.
	 */
	private MODETYPE mode = MODETYPE.PCA;
	
	private JPanel VisControlPanel = null;
	private JToggleButton jToggleButton_Base = null;
	private JToggleButton jToggleButton_Vec = null;
	private JToggleButton jToggleButton_Prod = null;

	private JLabel jLabel_IndependentVar = null;
	private JComboBox jComboBox_DimI = null;
	private JSlider jSlider_Val = null;
	private JLabel jLabel_Val = null;
	private JTextField jTextField_Val = null;

	private JToggleButton jToggleButton_Points = null;
	private JToggleButton jToggleButton_Curves = null;
	private JToggleButton jToggleButton_Images = null;
	private JToggleButton jToggleButton_Links = null;
	private JToggleButton jToggleButton_Polygons = null;
	private JButton jButton_Options = null;
	
	/**
	 * Creates the panel; a non-null y switches it to regression mode, otherwise PCA mode.
	 */
	public MVis_ObjVisPanel(String l, RealMatrix y, RealMatrix x, Morpheus_globals g) {
		super();
		
		label = l;
		globals = g;
		
		if(y !=null ) { mode = MODETYPE.REGRE; } else { mode = MODETYPE.PCA; }
		
		this.setLayout(new BorderLayout());
		// Must come after the mode assignment, because building the strip creates the Prod toggle,
		// whose caption depends on mode.
		this.add(getVisControlPanel(), java.awt.BorderLayout.SOUTH);
	}
	
	// ------------------ Control Panel ---------------------------------

	private Component getVisControlPanel() {
		// Built only on the first call, so later calls return the same strip without adding its
		// children again.
		if (VisControlPanel == null) {
			VisControlPanel = new JPanel();
			VisControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			
			VisControlPanel.setLayout(new GridBagLayout());
			// One constraints object is reused for every add, which works because GridBagLayout
			// copies the constraints when a component is added.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.ipadx = 0; gbc.ipady = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			
			VisControlPanel.add(getJLabel_Dim(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getVisControlPanel_ComboBox_DimI(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJLabel_Val(),gbc);
			gbc.gridx++;
			// The slider spans columns 3 to 5, so the width goes back to 1 and gridx advances
			// three times, placing the text field at column 6.
			gbc.gridwidth = 3;
			VisControlPanel.add(getJSlider_Val(),gbc);
			gbc.gridwidth = 1;
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridx++;
			VisControlPanel.add(getJTextField_Val(),gbc);
			
			// Column 7 stays empty, so Base lands at column 8, Vec at 9 and Prod at 10.
			gbc.gridx++;
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Base(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Vec(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Prod(),gbc);
			
			gbc.gridy++;
			
			gbc.gridx=0;
			VisControlPanel.add(getSpacerLabel(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Points(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Curves(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Images(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getSpacerLabel(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Links(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Polygons(),gbc);
			gbc.gridx++;
			VisControlPanel.add(getSpacerLabel(),gbc);
			gbc.gridx++;
			// Two more steps from column 8 put the Options button at column 10, directly below
			// Prod.
			gbc.gridx++;
			gbc.gridx++;
			VisControlPanel.add(getJButton_Options(),gbc);
		}
		return VisControlPanel;
	}

	private Component getVisControlPanel_ComboBox_DimI() {
		if (jComboBox_DimI == null) {
			jComboBox_DimI = new JComboBox();
			jComboBox_DimI.setVisible(true);
		}
		return jComboBox_DimI;
	}

	private JToggleButton getJToggleButton_Base() {
		if (jToggleButton_Base == null) {
			jToggleButton_Base = new JToggleButton();
			jToggleButton_Base.setText("Base");
			jToggleButton_Base.setVisible(true);
			jToggleButton_Base.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Base;
	}

	private JToggleButton getJToggleButton_Vec() {
		if (jToggleButton_Vec == null) {
			jToggleButton_Vec = new JToggleButton();
			jToggleButton_Vec.setText("Vec");
			jToggleButton_Vec.setVisible(true);
			jToggleButton_Vec.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Vec;
	}

	private JToggleButton getJToggleButton_Prod() {
		if (jToggleButton_Prod == null) {
			jToggleButton_Prod = new JToggleButton();
			// In PCA mode the caption is "Prod"; in regression mode (non-null y) it is "f(X)".
			if(mode == MODETYPE.PCA) { jToggleButton_Prod.setText("Prod"); } 
			else                     { jToggleButton_Prod.setText("f(X)"); }
			jToggleButton_Prod.setVisible(true);
			jToggleButton_Prod.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Prod;
	}

	private JLabel getJLabel_Dim() {
		if (jLabel_IndependentVar == null) {
			jLabel_IndependentVar = new JLabel("PC:");
			jLabel_IndependentVar.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel_IndependentVar;
	}

	private JLabel getJLabel_Val() {
		if (jLabel_Val == null) {
			jLabel_Val = new JLabel("Val:");
			jLabel_Val.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel_Val;
	}

	private JSlider getJSlider_Val() {
		if(jSlider_Val  == null ) {
			// The slider uses integer steps from -100 to 100 and starts at 0, while the text field
			// starts separately at "0.0".
			jSlider_Val = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
		}
		return jSlider_Val;
	}

	private JTextField getJTextField_Val() {
		if(jTextField_Val  == null ) {
			jTextField_Val = new JTextField();
			jTextField_Val.setText("0.0");
			jTextField_Val.setPreferredSize(new Dimension(75, 20));
		}
		return jTextField_Val;
	}

	private JButton getJButton_Options() {
		if(jButton_Options==null) {
			jButton_Options = new JButton();
			jButton_Options.setText("Opts...");
			jButton_Options.setVisible(true);
			jButton_Options.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jButton_Options;
	}

	private JToggleButton getJToggleButton_Points() {
		if (jToggleButton_Points == null) {
			jToggleButton_Points = new JToggleButton();
			jToggleButton_Points.setText("P");
			jToggleButton_Points.setVisible(true);
			jToggleButton_Points.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Points;
	}

	private JToggleButton getJToggleButton_Curves() {
		if (jToggleButton_Curves == null) {
			jToggleButton_Curves = new JToggleButton();
			jToggleButton_Curves.setText("C");
			jToggleButton_Curves.setVisible(true);
			jToggleButton_Curves.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Curves;
	}

	private JToggleButton getJToggleButton_Images() {
		if (jToggleButton_Images == null) {
			jToggleButton_Images = new JToggleButton();
			jToggleButton_Images.setText("I");
			jToggleButton_Images.setVisible(true);
			jToggleButton_Images.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Images;
	}

	private JToggleButton getJToggleButton_Links() {
		if (jToggleButton_Links == null) {
			jToggleButton_Links = new JToggleButton();
			jToggleButton_Links.setText("L");
			jToggleButton_Links.setVisible(true);
			jToggleButton_Links.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Links;
	}

	private JToggleButton getJToggleButton_Polygons() {
		if (jToggleButton_Polygons == null) {
			jToggleButton_Polygons = new JToggleButton();
			jToggleButton_Polygons.setText("Ply");
			jToggleButton_Polygons.setVisible(true);
			jToggleButton_Polygons.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return jToggleButton_Polygons;
	}
	
	// --------------------- Private -------------------------------
	private Component getSpacerLabel() {
		// Returns a fresh label on every call, because a Swing component can have only one parent,
		// and adding a shared one again would pull it out of its earlier cell.
		return new JLabel("   ");
	}
	
	// --------------------- Get/Set -------------------------------
	public String getLabel() {
		return label;
	}
	/**
	 * Relies on the label already existing, which the constructor ensures by building the control
	 * strip.
	 */
	public void setIndependentVarLabel(String l) {
		independentVarLabel = l;
		jLabel_IndependentVar.setText(independentVarLabel);
	}

}
