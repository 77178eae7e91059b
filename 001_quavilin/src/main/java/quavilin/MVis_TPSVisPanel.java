/*
 * Builds a Swing panel whose only content is a raised, bevelled control strip docked at the bottom
 * edge. The strip is a three-row grid of toggle buttons, two combo boxes, a value slider with a
 * text field, and an options button. The constructor stores the label and globals, then calls the
 * lazy builder for the strip, which calls one lazy getter per control. Column positions come from
 * advancing one shared GridBagConstraints, so the order of add calls and increments decides where
 * each control lands.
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
import javax.swing.border.BevelBorder;

import morpheus_globals.Morpheus_globals;

public class MVis_TPSVisPanel extends JPanel {

	/**
	 * Default is replaced in the constructor by whatever label is passed, including null.
	 */
	private String label = "TPS";
	
	private Morpheus_globals globals = null;
	
	/**
	 * Each control field stays null until its getter first runs, then holds the one instance
	 * reused on every later call.
	 */
	private JPanel VisControlPanel = null;
	private JToggleButton jToggleButton_Ref = null;
	private JComboBox jComboBox_Ref = null;
	private JToggleButton jToggleButton_Vec = null;
	private JToggleButton jToggleButton_Grid = null;
	private JToggleButton jToggleButton_Target = null;
	private JComboBox jComboBox_Target = null;
	private JSlider jSlider_Val = null;
	private JLabel jLabel_Val = null;
	private JTextField jTextField_Val = null;
	private JToggleButton jToggleButton_Points = null;
	private JToggleButton jToggleButton_Curves = null;
	private JToggleButton jToggleButton_Images = null;
	private JToggleButton jToggleButton_Links = null;
	private JToggleButton jToggleButton_Polygons = null;
	private JButton jButton_Options = null;
	
	public MVis_TPSVisPanel(String label, Morpheus_globals globals) {
		super();
		this.label = label;
		this.globals = globals;
		
		this.setLayout(new BorderLayout());
		// Only the SOUTH region is filled, so the centre of the BorderLayout is left empty.
		this.add(getVisControlPanel(), BorderLayout.SOUTH);
		
	}
	
	/**
	 * Builds the strip on the first call only; later calls return the same panel without adding
	 * the controls again.
	 */
	private Component getVisControlPanel() {
		if(VisControlPanel==null) {
			VisControlPanel = new JPanel();
			VisControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			VisControlPanel.setLayout(new GridBagLayout());
			
			// One constraints object is mutated between add calls, which works because
			// GridBagLayout keeps its own copy of the constraints passed with each component.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// Every cell gets weightx 1, so spare width is shared among the occupied columns and
			// HORIZONTAL fill stretches each control across its cell.
			gbc.weightx = 1;
			gbc.ipadx = 0;
			gbc.ipady = 0;
			
			// Row 0
			// Reference
			gbc.gridx=0;
			// Row 0 places Ref, its combo, Vec, Grid, a spacer, Target and its combo in columns 0
			// to 6.
			gbc.gridy=0;
			VisControlPanel.add(getJToggleButton_Ref(), gbc);
			
			gbc.gridx++;
			VisControlPanel.add(getControlPanel_ComboBox_Ref(), gbc);
			
			// Vector
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Vec(), gbc);
			
			// Grid
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Grid(), gbc);
			
			gbc.gridx++;
			VisControlPanel.add(getSpacerLabel(), gbc);
			
			// Target
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Target(), gbc);
			gbc.gridx++;
			VisControlPanel.add(getControlPanel_ComboBox_Target(), gbc);
			
			gbc.gridx++;
			
			// Row 1
			// Value slider and text field
			gbc.gridy++;
			gbc.gridx=0;
			// The slider spans five columns, 0 through 4, under Ref to the spacer of row 0.
			gbc.gridwidth = 5;
			VisControlPanel.add(getJSlider_Val(), gbc);
			// Width must go back to 1, or every later cell would also span five columns.
			gbc.gridwidth=1;
			// Five increments move gridx from 0 to 5, so the text field sits just right of the
			// slider, under the Target button.
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridx++;
			VisControlPanel.add(getJTextField_Val(), gbc);
			
			gbc.gridx++;
			
			// Row 2
			// point, curve, image, link, polygon
			gbc.gridy++;
			gbc.gridx=0;
			// Row 2 starts again at column 0 with Points, Curves and Images in columns 0 to 2.
			VisControlPanel.add(getJToggleButton_Points(), gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Curves(), gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Images(), gbc);
			gbc.gridx++;
			// The second increment leaves column 3 empty in this row, so Links lands in column 4
			// and Polygons in column 5.
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Links(), gbc);
			gbc.gridx++;
			VisControlPanel.add(getJToggleButton_Polygons(), gbc);
			gbc.gridx++;
			// This spacer takes column 6, under the Target combo.
			VisControlPanel.add(getSpacerLabel(), gbc);
			// Three increments take gridx from 6 to 9; columns 7 and 8 hold no component in any
			// row, so Options ends up at the right-hand end of row 2.
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridx++;

			VisControlPanel.add(getJButton_Options(), gbc);
		}
		
		return VisControlPanel;
	}
	
	/**
	 * Both combo boxes are created with no items.
	 */
	private Component getControlPanel_ComboBox_Ref() {
		if (jComboBox_Ref==null) {
			jComboBox_Ref = new JComboBox();
			jComboBox_Ref.setVisible(true);
		}
		
		return jComboBox_Ref;
	}
	
	private Component getControlPanel_ComboBox_Target() {
		if (jComboBox_Target==null) {
			jComboBox_Target = new JComboBox();
			jComboBox_Target.setVisible(true);
		}
		
		return jComboBox_Target;
	}
	
	/**
	 * The Ref, Target, Vec, Grid and row 2 toggle getters share one pattern: create the button,
	 * set its text, attach a listener, and return the cached instance on later calls.
	 */
	private JToggleButton getJToggleButton_Ref() {
		if (jToggleButton_Ref==null) {
			jToggleButton_Ref = new JToggleButton();
			jToggleButton_Ref.setText("Ref");
			jToggleButton_Ref.setVisible(true);
			jToggleButton_Ref.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});	
		}
		
		return jToggleButton_Ref;
	}
	
	private JToggleButton getJToggleButton_Target() {
		if (jToggleButton_Target==null) {
			jToggleButton_Target = new JToggleButton();
			jToggleButton_Target.setText("Target");
			jToggleButton_Target.setVisible(true);
			jToggleButton_Target.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});	
		}
		
		return jToggleButton_Target;
	}
	
	private JToggleButton getJToggleButton_Vec() {
		if (jToggleButton_Vec==null) {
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
	
	
	private JToggleButton getJToggleButton_Grid() {
		if (jToggleButton_Grid==null) {
			jToggleButton_Grid = new JToggleButton();
			jToggleButton_Grid.setText("Grid");
			jToggleButton_Grid.setVisible(true);
			jToggleButton_Grid.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});	
		}
		
		return jToggleButton_Grid;
	}
	
	private JSlider getJSlider_Val() {
		if (jSlider_Val==null) {
			// Integer range from -100 to 100, starting at the midpoint 0.
			jSlider_Val = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
		}	
		
		return jSlider_Val;
	}
	
	private JTextField getJTextField_Val() {
		if (jTextField_Val==null) {
			jTextField_Val = new JTextField();
			jTextField_Val.setText("0.0");
			// Only the preferred size is fixed; HORIZONTAL fill can still widen the field beyond
			// 75 pixels when the panel has spare width.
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
		if (jToggleButton_Points==null) {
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
		if (jToggleButton_Curves==null) {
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
		if (jToggleButton_Images==null) {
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
		if (jToggleButton_Links==null) {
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
		if (jToggleButton_Polygons==null) {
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
	
	/**
	 * Returns a fresh label on each call because a Swing component has only one parent, and adding
	 * one instance a second time would move it out of its first cell.
	 */
	private Component getSpacerLabel() {
		return new JLabel("   ");
	}
	
	/**
	 * Returns the label given to the constructor.
	 */
	public String getLabel() {
		return label;
	}
}
