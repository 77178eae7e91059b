/*
 * Lets the user edit each group's plot styles in a modal dialog. The constructor fills symbolSets
 * with the result of getCopy on each group's plotter symbol set, builds the controls and then
 * blocks in setVisible(true). Choosing a group calls showSymbolSet, which loads that set into the
 * controls and makes it current. Every control listener calls store, which writes all controls
 * back into current. OK hands every set to the plotter by group ID and asks the panel to replot;
 * Cancel only hides the dialog, so the plotter keeps its own sets.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;

import rallelin.RallelinList;

/**
 * Modal dialog for the plot options: per group the symbols (kind, size, colour, fill, border) of
 * primary and secondary points and the colours and widths of curves, links, polygons and
 * measurement lines.
 * The changes are made on copies and passed to the plotter, which then replots, only on OK.
 */
public class MVis_PlotOptionDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private MVis_Panel panel = null;
	private MVis_Plotter plotter = null;
	private ArrayList<MVis_SymbolSet> symbolSets = new ArrayList<MVis_SymbolSet>();	// copies, index = group ID - 1
	private MVis_SymbolSet current = null;	// the copy the controls show
	private boolean loading = false;	// the controls are being set from a symbol set

	JComboBox jComboBox_Group = null;
	JComboBox jComboBox_PtSymbol = null;
	JSpinner jSpinner_PtSize = null;
	JButton jButton_PtColor = null;
	JCheckBox jCheckBox_PtFill = null;
	JCheckBox jCheckBox_PtBorder = null;
	JComboBox jComboBox_SecPtSymbol = null;
	JSpinner jSpinner_SecPtSize = null;
	JButton jButton_SecPtColor = null;
	JButton jButton_CurveColor = null;
	JSpinner jSpinner_CurveWidth = null;
	JButton jButton_LinkColor = null;
	JButton jButton_PolyColor = null;
	JSpinner jSpinner_PolyTransparency = null;
	JButton jButton_LineColor = null;
	JButton jButton_OK = null;
	JButton jButton_Cancel = null;

/**
 * Builds and shows the dialog; returns when it is closed.
 * 
 * @param panel - the plot panel whose plotter is set
 */
	public MVis_PlotOptionDialog(MVis_Panel panel) {
		// The true argument makes the dialog modal over the main frame, which is what makes the
		// final setVisible(true) block.
		super(panel.getMainProgramFrame(), "Plot Options", true);
		this.panel = panel;
		this.plotter = panel.getPlotter();

		RallelinList list = plotter.getObjList();
		// With no list there is still one group, so symbolSets and the combo box always get their
		// first entry from this loop.
		int nGroups = (list == null) ? 1 : list.getNGroups();
		jComboBox_Group = new JComboBox();
		// Group IDs start at 1 but labels are 0-based. For example, with 3 groups where group 2 is
		// labelled "Left", the items are "Group 1", "Group 2. Left" and "Group 3", and symbolSets
		// indices 0 to 2.
		for (int g = 1; g <= nGroups; g++) {
			symbolSets.add(plotter.getGroupSymbolSet(g).getCopy());
			String lbl = (list == null) ? "" : list.getGroupLabel_I(g - 1);
			jComboBox_Group.addItem("Group " + g + ((lbl != null && lbl.length() > 0) ? ". " + lbl : ""));
		}
		jComboBox_Group.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Combo items and symbolSets were filled in the same order, so the selected index
				// is also the symbolSets index.
				showSymbolSet(symbolSets.get(jComboBox_Group.getSelectedIndex()));
			}
		});

		// Spinners report through change events, while combo boxes and check boxes report through
		// action events; both kinds of listener just call store.
		ChangeListener changed = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				store();
			}
		};
		ActionListener acted = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				store();
			}
		};
		jComboBox_PtSymbol = new JComboBox(MVis_Plotter.SYMBOL_NAMES);
		jComboBox_PtSymbol.addActionListener(acted);
		// The 0.1 to 10 range and 0.1 step limit what the user can dial in; the starting value 1.0
		// is replaced by showSymbolSet before the dialog is shown.
		jSpinner_PtSize = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));
		jSpinner_PtSize.addChangeListener(changed);
		jButton_PtColor = getColorButton();
		jCheckBox_PtFill = new JCheckBox("Fill");
		jCheckBox_PtFill.addActionListener(acted);
		jCheckBox_PtBorder = new JCheckBox("Border");
		jCheckBox_PtBorder.addActionListener(acted);
		jComboBox_SecPtSymbol = new JComboBox(MVis_Plotter.SYMBOL_NAMES);
		jComboBox_SecPtSymbol.addActionListener(acted);
		jSpinner_SecPtSize = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));
		jSpinner_SecPtSize.addChangeListener(changed);
		jButton_SecPtColor = getColorButton();
		jButton_CurveColor = getColorButton();
		// An integer model, so store reads the width through Number.intValue.
		jSpinner_CurveWidth = new JSpinner(new SpinnerNumberModel(2, 1, 10, 1));
		jSpinner_CurveWidth.addChangeListener(changed);
		jButton_LinkColor = getColorButton();
		jButton_PolyColor = getColorButton();
		jSpinner_PolyTransparency = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.1));
		jSpinner_PolyTransparency.addChangeListener(changed);
		jButton_LineColor = getColorButton();

		jButton_OK = new JButton("OK");
		jButton_OK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The sets must reach the plotter before redoPlot, or the replot would still use
				// the old ones; index g - 1 maps group ID g to its entry.
				for (int g = 1; g <= symbolSets.size(); g++) plotter.setGroupSymbolSet(g, symbolSets.get(g - 1));
				setVisible(false);
				MVis_PlotOptionDialog.this.panel.redoPlot();
			}
		});
		jButton_Cancel = new JButton("Cancel");
		jButton_Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// Zero rows means the grid grows as needed, two cells per row: each addRow fills one row,
		// and the two check boxes share one.
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 2));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(p, "Group:", jComboBox_Group);
		addRow(p, "Point symbol:", jComboBox_PtSymbol);
		addRow(p, "Point size:", jSpinner_PtSize);
		addRow(p, "Point color:", jButton_PtColor);
		p.add(jCheckBox_PtFill);
		p.add(jCheckBox_PtBorder);
		addRow(p, "Secondary symbol:", jComboBox_SecPtSymbol);
		addRow(p, "Secondary size:", jSpinner_SecPtSize);
		addRow(p, "Secondary color:", jButton_SecPtColor);
		addRow(p, "Curve color:", jButton_CurveColor);
		addRow(p, "Curve width:", jSpinner_CurveWidth);
		addRow(p, "Link color:", jButton_LinkColor);
		addRow(p, "Polygon color:", jButton_PolyColor);
		addRow(p, "Polygon transparency:", jSpinner_PolyTransparency);
		addRow(p, "Measurement color:", jButton_LineColor);
		JPanel buttons = new JPanel();
		buttons.add(jButton_OK);
		buttons.add(jButton_Cancel);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter anywhere in the dialog acts as OK.
		getRootPane().setDefaultButton(jButton_OK);

		// This needs at least one group; if getNGroups returned 0, get(0) would throw. The combo
		// listener is added after the items, so this call is what first fills the controls.
		showSymbolSet(symbolSets.get(0));
		// Packing after the controls hold real values sizes them to their content.
		pack();
		setLocationRelativeTo(getOwner());
		// blocks until OK or Cancel hides the dialog
		setVisible(true);
	}

	private void addRow(JPanel p, String label, java.awt.Component c) {
		p.add(new JLabel(label));
		p.add(c);
	}

/**
 * @return a button showing a colour (as its background); a click picks another with a colour chooser
 */
	private JButton getColorButton() {
		final JButton b = new JButton("...");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens on the button's current colour and returns null on cancel, in
				// which case neither the button nor the symbol set changes.
				Color c = JColorChooser.showDialog(MVis_PlotOptionDialog.this, "Color", b.getBackground());
				if (c != null) {
					b.setBackground(c);
					store();
				}
			}
		});
		return b;
	}

/**
 * Sets the controls from a symbol set, which the controls then change.
 */
	private void showSymbolSet(MVis_SymbolSet ss) {
		// Setting each control fires its listener. Without this flag, the first event would call
		// store and copy the half-loaded controls, still showing the previous group, into the new
		// current set.
		loading = true;
		current = ss;
		// Math.min clamps the type to the last name. For example, type 7 with 5 names selects
		// index 4, and store then writes 4 back if any control changes.
		jComboBox_PtSymbol.setSelectedIndex(Math.min(ss.getPtSymbolType(), MVis_Plotter.SYMBOL_NAMES.length - 1));
		jSpinner_PtSize.setValue(Double.valueOf(ss.getPtSymbolScale()));
		// Color3f.get converts the set's colour to an AWT Color, since the button shows the colour
		// as its background.
		jButton_PtColor.setBackground(ss.getPtSymbolColor().get());
		jCheckBox_PtFill.setSelected(ss.getPtSymbolFill());
		jCheckBox_PtBorder.setSelected(ss.getPtSymbolShowBorder());
		jComboBox_SecPtSymbol.setSelectedIndex(Math.min(ss.getSecPtSymbolType(), MVis_Plotter.SYMBOL_NAMES.length - 1));
		jSpinner_SecPtSize.setValue(Double.valueOf(ss.getSecPtSymbolScale()));
		jButton_SecPtColor.setBackground(ss.getSecPtSymbolColor().get());
		jButton_CurveColor.setBackground(ss.getCurveColor().get());
		jSpinner_CurveWidth.setValue(Integer.valueOf(ss.getCurveWidth()));
		jButton_LinkColor.setBackground(ss.getLinkColor().get());
		jButton_PolyColor.setBackground(ss.getPolyColor().get());
		jSpinner_PolyTransparency.setValue(Double.valueOf(ss.getPolyTransparency()));
		jButton_LineColor.setBackground(ss.getLineColor().get());
		loading = false;
	}

/**
 * Passes the controls to the symbol set shown. Colours are replaced, never changed in place,
 * because symbol sets share their colour objects.
 */
	private void store() {
		// Skipped while showSymbolSet is loading controls; see the flag in showSymbolSet.
		if (loading) return;
		MVis_SymbolSet ss = current;
		// Every call rewrites all fields, not only the one whose control changed, so one spinner
		// step also replaces all six colours with new objects.
		ss.setPtSymbolType(jComboBox_PtSymbol.getSelectedIndex());
		// The spinner models hold Double values; reading them through Number keeps the cast
		// independent of the boxed type.
		ss.setPtSymbolScale(((Number)jSpinner_PtSize.getValue()).floatValue());
		// Color3f(Color) scales the 0 to 255 components to 0 to 1, so a background of (255, 0, 0)
		// becomes (1.0, 0.0, 0.0).
		ss.setPtSymbolColor(new Color3f(jButton_PtColor.getBackground()));
		ss.setPtSymbolFill(jCheckBox_PtFill.isSelected());
		ss.setPtSymbolShowBorder(jCheckBox_PtBorder.isSelected());
		ss.setSecPtSymbolType(jComboBox_SecPtSymbol.getSelectedIndex());
		ss.setSecPtSymbolScale(((Number)jSpinner_SecPtSize.getValue()).floatValue());
		ss.setSecPtSymbolColor(new Color3f(jButton_SecPtColor.getBackground()));
		ss.setCurveColor(new Color3f(jButton_CurveColor.getBackground()));
		ss.setCurveWidth(((Number)jSpinner_CurveWidth.getValue()).intValue());
		ss.setLinkColor(new Color3f(jButton_LinkColor.getBackground()));
		ss.setPolyColor(new Color3f(jButton_PolyColor.getBackground()));
		ss.setPolyTransparency(((Number)jSpinner_PolyTransparency.getValue()).floatValue());
		ss.setLineColor(new Color3f(jButton_LineColor.getBackground()));
	}
}
