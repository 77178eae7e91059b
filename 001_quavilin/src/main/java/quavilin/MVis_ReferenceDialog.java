package quavilin;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.vecmath.Color3f;

import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Modal dialog that chooses the reference object drawn under the plotted objects, and its symbol.
 * On OK the symbol set passed in and the plotter's reference index are changed and <b>isOK</b> is true.
 */
public class MVis_ReferenceDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public boolean isOK = false;	// true when closed with OK

	private MVis_Panel panel = null;
	private MVis_SymbolSet refSymbols = null;
	private boolean hasMean = false;	// the list has a grand mean, offered as "Mean"
	private Color3f color = null;

	JComboBox jComboBox_Reference = null;
	JComboBox jComboBox_Symbol = null;
	JSpinner jSpinner_Size = null;
	JButton jButton_Color = null;
	JButton jButton_OK = null;
	JButton jButton_Cancel = null;

/**
 * Builds and shows the dialog; returns when it is closed.
 * 
 * @param mainFrame - the owner frame
 * @param panel - the plot panel
 * @param objList - the object list from which the reference is chosen
 * @param refSymbols - the reference symbol set of the plotter
 */
	public MVis_ReferenceDialog(JFrame mainFrame, MVis_Panel panel, RallelinList objList, MVis_SymbolSet refSymbols) {
		// Modal, so the setVisible(true) at the end blocks the constructor until the dialog is
		// hidden.
		super(mainFrame, "Reference", true);
		this.panel = panel;
		this.refSymbols = refSymbols;
		this.color = refSymbols.getPtSymbolColor();

		jComboBox_Reference = new JComboBox();
		jComboBox_Reference.addItem("None");
		// The Mean entry exists only when the list has a grand mean; apply() uses the same flag
		// for the offset, so both index mappings agree.
		hasMean = (objList.getGrandMeanObject() != null);
		if (hasMean) jComboBox_Reference.addItem("Mean");
		ListIterator<Rallelin> objects = objList.getObjects();
		int count = 0;
		while (objects.hasNext()) {
			count++;
			String lbl = objects.next().getLabel();
			// Objects are numbered from 1 in list order, and a label is appended only when it is
			// non-empty.
			jComboBox_Reference.addItem("Obj " + count + ((lbl != null && lbl.length() > 0) ? ". " + lbl : ""));
		}
		// -2 is "None", -1 "Mean" and object i follows them
		int selected = panel.getPlotter().getReferenceObjectIndex() + (hasMean ? 2 : 1);
		// An index outside the list leaves the first item, "None", selected.
		if (selected >= 0 && selected < jComboBox_Reference.getItemCount()) jComboBox_Reference.setSelectedIndex(selected);

		jComboBox_Symbol = new JComboBox(MVis_Plotter.SYMBOL_NAMES);
		// A type past the end of the name list shows as the last name.
		jComboBox_Symbol.setSelectedIndex(Math.min(refSymbols.getPtSymbolType(), MVis_Plotter.SYMBOL_NAMES.length - 1));
		// SpinnerNumberModel throws if the current scale lies outside 0.1 to 10.
		jSpinner_Size = new JSpinner(new SpinnerNumberModel(refSymbols.getPtSymbolScale(), 0.1, 10.0, 0.1));
		jButton_Color = new JButton("Color...");
		jButton_Color.setBackground(color.get());
		jButton_Color.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser returns null on cancel, which keeps the previous colour.
				Color c = JColorChooser.showDialog(MVis_ReferenceDialog.this, "Reference Color", color.get());
				if (c != null) {
					// A new object is assigned, so the Color3f read from refSymbols is never
					// changed here, and Cancel leaves it as it was.
					color = new Color3f(c);
					jButton_Color.setBackground(c);
				}
			}
		});
		jButton_OK = new JButton("OK");
		jButton_OK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
				isOK = true;
				setVisible(false);
			}
		});
		jButton_Cancel = new JButton("Cancel");
		jButton_Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel applies nothing and leaves isOK false.
				setVisible(false);
			}
		});

		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p.add(new JLabel("Reference object:"));
		p.add(jComboBox_Reference);
		p.add(new JLabel("Symbol:"));
		p.add(jComboBox_Symbol);
		p.add(new JLabel("Size:"));
		p.add(jSpinner_Size);
		p.add(new JLabel("Color:"));
		p.add(jButton_Color);
		p.add(jButton_OK);
		p.add(jButton_Cancel);
		setContentPane(p);
		// Enter presses OK.
		getRootPane().setDefaultButton(jButton_OK);
		pack();
		setLocationRelativeTo(mainFrame);
		// blocks until OK or Cancel hides the dialog
		setVisible(true);
	}

/**
 * Passes the choices to the reference symbol set and the plotter.
 */
	private void apply() {
		refSymbols.setPtSymbolType(jComboBox_Symbol.getSelectedIndex());
		refSymbols.setPtSymbolScale(((Number)jSpinner_Size.getValue()).floatValue());
		refSymbols.setPtSymbolColor(color);
		// One colour serves points, links, curves and polygons.
		refSymbols.setLinkColor(color);
		refSymbols.setCurveColor(color);
		refSymbols.setPolyColor(color);
		int i = jComboBox_Reference.getSelectedIndex();
		// Index 0 ("None") and -1 (no selection) both give -2. With a mean, item 1 gives -1 and
		// item 2 gives 0; without one, item 1 gives 0.
		if (i <= 0) {
			panel.getPlotter().setReferenceObjectIndex(-2);
		} else {
			panel.getPlotter().setReferenceObjectIndex(i - (hasMean ? 2 : 1));
		}
	}
}
