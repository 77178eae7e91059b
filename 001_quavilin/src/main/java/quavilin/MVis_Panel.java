package quavilin;

import com.jogamp.opengl.awt.GLJPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import morpheus_globals.Morpheus_globals;

import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * This class extends GLJPanel and is the panel that has the 3D canvas and the controls for the Morpheus visualizer.
 * 
 */
public class MVis_Panel extends GLJPanel {
	private static final long serialVersionUID = 1L;

	private MVis_Panel thisPanel = this; // reference to pass to other panels so they can set this panel

	private MVis_Plotter plotter = null; // reference to plotter object

	private Morpheus_globals globals = null;	// reference to global variables
	private RallelinList objList = null; // reference to objList object
	private RallelinList tempObjList = null;	// reference to temp objList object

	private JPanel PlotControlPanel = null;
	private JPanel PlotterControlPanel = null;
	private JComboBox PlotComboBox_Object = null;
	private JToggleButton PlotToggleButton_Points = null;
	private JToggleButton PlotToggleButton_Curves = null;
	private JToggleButton PlotToggleButton_Images = null;
	private JComboBox PlotComboBox_DimI = null;
	private JComboBox PlotComboBox_DimK = null;
	private JComboBox PlotComboBox_DimJ = null;
	private JPanel PlotOptionsPanel = null;
	private JButton PlotOptionsButton_Reset = null;
	private JButton PlotOptionsButton_Options = null;
	private JButton PlotButton_2D3D = null;
	private JPanel PlotterControlPanelTop = null;
	private JPanel PlotControlPanelTop = null;
	private JLabel PlotLabel_Object = null;
	private JPanel PlotControlPanel_Var = null;
	private JLabel PlotLabel_Dim = null;
	private boolean hasNullVars = false;										// flag to hold that set of vars to plot includes "null"
	private boolean loadingDimCombos = false; // flag for loading Dimension combo boxes (used to disable Action Listeners)
	private boolean loadingObjCombo = false; // flag for loading Object combo box (used to disable Action Listeners)
	private JPanel PlotControlPanelTop_Objects = null;
	private JLabel PlotToggleLabel_Space = null;
	private JToggleButton PlotToggleButton_Links = null;
	private JToggleButton PlotToggleButton_Meas = null;
	private JToggleButton PlotToggleButton_Box = null;
	private JButton jButton_PlotPrev = null;
	private JButton jButton_PlotNext = null;
	private JButton jButton_Reference = null;
	private JButton jButton_SlideShow = null;

	private JFrame mainProgramFrame = null;	// reference to enclosing frame

	private JToggleButton PlotToggleButton_Polys = null;
	private JToggleButton jToggleButton_PlotAll = null;

/**
 * This method initializes this Panel
 * 
 * @param mpf - pointer to the parent JFrame
 * @param g - pointer to the global variables
 * @param ol - the object list to plot
 */
	public MVis_Panel(JFrame mpf, Morpheus_globals g, RallelinList ol) {
		super();
		mainProgramFrame = mpf;
		globals = g;
		objList = ol;
		// tempObjList comes from globals while objList is the argument; reset later replaces both
		// with the lists held by globals.
		tempObjList=globals.getTempObjList();	// get the tempObjList
		// The plotter must exist before initialize, which adds its canvas to this panel.
		plotter = new MVis_Plotter(mainProgramFrame, globals, objList);	// get the plotter

		// initialize builds every control. reset, hideDynamicComponents and the listeners use them
		// without null checks, so init or reset may only run after construction.
		initialize();

    // A zero-by-zero minimum lets an enclosing layout or split pane shrink the panel as far as it
    // wants.
    setMinimumSize(new Dimension());  // allow the panel to shrink to any size
		return;
	}

	/**
 * This method initializes this panel
 * 
 */
	private void initialize() {
		setLayout(new BorderLayout());
		setSize(612, 273);
		add(getPlotControlPanel(), BorderLayout.SOUTH);
		// The canvas takes the centre, so it gets all the space left over after the control strip
		// at the bottom.
		add(plotter.getCanvas3D(), BorderLayout.CENTER);
	}

/**
 * A method to initialize the panel
 * 
 */
	public void init() {
		reset();
	}

/**
 * Resets the panel to the current object list of the globals
 * 
 */
	public void reset() {
		// Both lists are re-read from globals so that every listener, which all read these fields,
		// works on the current data.
		tempObjList = globals.getTempObjList();
		objList = globals.getObjList();

		// turn off all components, they will be turned back on as needed
		hideDynamicComponents();

		// check for first load
		boolean needsDefaultInit = true;

		// reset the reference object index
		plotter.setReferenceObjectIndex(-2);

		// check if null
		if (objList != null) {
			// set Titles
			setPlotTitle(objList.getDataSourceName());

			// With no list or an empty list, the selection controls stay hidden and the plotter
			// falls back to defaultInit. Otherwise the dimension combos and the plot variables are
			// set up before the first plotObject call below.
			if (objList.getNObjects() > 0) {

				// -- objects are loaded -> show the first object --
				needsDefaultInit = false;

				// initialize dimension according to data size
				initDim(objList.getDim());

				// populate object Combo Box
				initObjectComboBox();

				// set visibility of the object label
				PlotLabel_Object.setVisible(true);

				// initialize group symbols
				plotter.initGroupSymbols();

				// plot object
				Rallelin tempObj = null;
				// Combo index 0 is "All Objects", so object n sits at combo index n + 1.
				// initObjectComboBox has just selected index 1, so this takes object 0 of each
				// list.
				if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
				// This explicit plot is needed because the combo's own listener skipped the
				// selection made while loadingObjCombo was set.
				plotter.plotObject(objList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1), tempObj, objList, true);
			}
		}

		// perform default initialization if required
		if (needsDefaultInit)	plotter.defaultInit();
	}

/**
 * A simple method to hide all the dynamic components used for selecting objects and dimensions to plot.
 * 
 */
	private void hideDynamicComponents() {
		PlotLabel_Object.setVisible(false);
		PlotComboBox_Object.setVisible(false);
		PlotLabel_Dim.setVisible(false);
		PlotComboBox_DimI.setVisible(false);
		PlotComboBox_DimJ.setVisible(false);
		PlotComboBox_DimK.setVisible(false);
		PlotButton_2D3D.setVisible(false);
		jToggleButton_PlotAll.setVisible(false);
		jButton_PlotPrev.setVisible(false);
		jButton_PlotNext.setVisible(false);
		jButton_SlideShow.setVisible(false);
	}

	/**
 * This method loads the Object combo box.
 * <p>
 * It holds an "All Objects" option followed by one entry per loaded object.
 * <b>loadingObjCombo</b>   use this flag to keep the Action Listener from responding when this method is loading the combo
 * component
 * 
 */
	private void initObjectComboBox() {
		// set our flag so the action listener knows we are loading the component (and not the user)
		loadingObjCombo = true;

		// if there are objects, populate object Combo Box
		PlotComboBox_Object.removeAllItems();
		// Index 0 is always "All Objects" and object n (0-based) becomes item n + 1. For example,
		// the first object labelled "left" shows as "Obj 1. left". Selecting index 1 below needs
		// at least one object; reset only calls this when getNObjects() > 0.
		PlotComboBox_Object.addItem("All Objects");

		// populate with all object descriptions starting at index 0
		ListIterator<Rallelin> objects = objList.getObjects();
		// count ends as the number of objects and decides below whether All, Prev and Next are
		// worth showing.
		int count = 0;
		while (objects.hasNext()) {
			Rallelin curObject = objects.next();
			count++;
			String itemString = "Obj " + count;
			String lbl = curObject.getLabel();
			if (lbl != null && lbl.length() > 0) {
				itemString = itemString.concat(". " + lbl);
			}
			PlotComboBox_Object.addItem(itemString);
		}

		PlotComboBox_Object.validate();

		// select the first object
		if (PlotComboBox_Object.getItemCount() > 0) PlotComboBox_Object.setSelectedIndex(1);

		// only show "All" and navigation buttons if there is more than one object
		if (count > 1) {
			// The first object is selected, so Prev starts disabled and Next enabled.
			jButton_PlotPrev.setEnabled(false);
			jButton_PlotNext.setEnabled(true);
			jToggleButton_PlotAll.setEnabled(true);
			jToggleButton_PlotAll.setSelected(false);
			jToggleButton_PlotAll.setVisible(true);
			jButton_PlotPrev.setVisible(true);
			jButton_PlotNext.setVisible(true);
		} else {
			jToggleButton_PlotAll.setVisible(false);
			jButton_PlotPrev.setVisible(false);
			jButton_PlotNext.setVisible(false);
		}

		// make references and slideshow visible
		jButton_Reference.setVisible(true);
		jButton_SlideShow.setVisible(true);

		PlotComboBox_Object.setVisible(true);

		// set footer to the object name
		setPlotFooter(PlotComboBox_Object.getSelectedItem().toString());

		// set flag to false
		loadingObjCombo = false;
		return;
	}

/**
 * This method initializes PlotControlPanel	
 * 
 * This is the complete plotter Panel below the plotter canvas
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotControlPanel() {
		// Each of these getters builds its component on the first call and returns the same
		// instance afterwards. Building this panel therefore creates every control reachable from
		// it.
		if (PlotControlPanel == null) {
			PlotControlPanel = new JPanel();
			PlotControlPanel.setLayout(new BorderLayout());
			PlotControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			PlotControlPanel.add(getPlotterControlPanel(), BorderLayout.WEST);
			PlotControlPanel.add(getPlotOptionsPanel(), BorderLayout.EAST);
			PlotControlPanel.add(getPlotControlPanelTop(), BorderLayout.NORTH);
		}
		return PlotControlPanel;
	}

/**
 * This method initializes PlotterControlPanel	
 * 
 * Panel on bottom left that houses plot control (point/line/img etc) panel
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotterControlPanel() {
		if (PlotterControlPanel == null) {
			PlotterControlPanel = new JPanel();
			PlotterControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			PlotterControlPanel.add(getPlotterControlPanelTop(), null);
		}
		return PlotterControlPanel;
	}

/**
 * This method initializes PlotComboBox_Object	
 * 
 * Combo box to pick which object to plot ("All Objects" or a single object).
 * 
 * @return javax.swing.JComboBox	
 */
	private JComboBox getPlotComboBox_Object() {
		if (PlotComboBox_Object == null) {
			PlotComboBox_Object = new JComboBox();
			PlotComboBox_Object.setVisible(false);
			PlotComboBox_Object.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// removeAllItems, addItem and setSelectedIndex can fire action events while
					// the list is being rebuilt. The flag makes this listener skip them so it
					// never plots a half-built list.
					if (! loadingObjCombo) {
						setPlotFooter(PlotComboBox_Object.getSelectedItem().toString());

						int i = PlotComboBox_Object.getSelectedIndex();
						int count = PlotComboBox_Object.getItemCount();
						// Next is enabled again here and disabled below only at the last object.
						jButton_PlotNext.setEnabled(true);
						// i == 0 is "All Objects". Otherwise i is a combo index that becomes the
						// object index after the decrement below.
						if (i == 0) {
							// prev is disabled
							if ( ! jToggleButton_PlotAll.isSelected())	jToggleButton_PlotAll.setSelected(true);
							jButton_PlotPrev.setEnabled(false);
							plotter.plotList(objList, false);
						} else {

							// last
							if (--count == i) jButton_PlotNext.setEnabled(false);
							i--;

							// make sure all is unchecked
							if (jToggleButton_PlotAll.isSelected())	jToggleButton_PlotAll.setSelected(false);

							// first
							if (i > 0)	jButton_PlotPrev.setEnabled(true); else jButton_PlotPrev.setEnabled(false);

							Rallelin tempObj = null;
							// The temp list is indexed like objList, by combo index minus one.
							if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
							plotter.plotObject(objList.getObjectI(i), tempObj, objList, false);
						}
					}
				}
			});
		}
		return PlotComboBox_Object;
	}

/**
 * This method initializes PlotToggleButton_Points	
 * 
 * Point toggle button
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Points() {
		if (PlotToggleButton_Points == null) {
			PlotToggleButton_Points = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Points);
			PlotToggleButton_Points.setText("P");
			PlotToggleButton_Points.setName("PlotToggleButton_Points");
			PlotToggleButton_Points.setSelected(true);
						PlotToggleButton_Points.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Combo index 0 ("All Objects") and -1 (nothing selected) both drop below zero
					// here, and the setting then applies to the whole list.
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotPoints(PlotToggleButton_Points.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotPoints(PlotToggleButton_Points.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Points;
	}

	/**
 * This function sets all insets of the button to its top inset
 * 
 * @param b
 */
	private void adjustToggleButtonInsets(JToggleButton b) {
		// For example, a margin of top 2, left 14, bottom 2, right 14 becomes 2 on every side,
		// which keeps the short-label toggles narrow.
		Insets insets = b.getMargin();
		b.setMargin(new Insets(insets.top, insets.top, insets.top, insets.top));
	}

/**
 * This method initializes PlotToggleButton_Curves	
 * 
 * Curve plotting toggle button
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Curves() {
		if (PlotToggleButton_Curves == null) {
			PlotToggleButton_Curves = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Curves);
			PlotToggleButton_Curves.setText("C");
			PlotToggleButton_Curves.setName("PlotToggleButton_Curves");
			PlotToggleButton_Curves.setSelected(true);
						PlotToggleButton_Curves.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotCurves(PlotToggleButton_Curves.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotCurves(PlotToggleButton_Curves.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Curves;
	}

/**
 * This method initializes PlotToggleButton_Images	
 * 
 * Image plotting toggle button
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Images() {
		if (PlotToggleButton_Images == null) {
			PlotToggleButton_Images = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Images);
			PlotToggleButton_Images.setText("I");
			PlotToggleButton_Images.setName("PlotToggleButton_Images");
			PlotToggleButton_Images.setSelected(true);
						PlotToggleButton_Images.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotImages(PlotToggleButton_Images.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotImages(PlotToggleButton_Images.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Images;
	}

/**
 * This method initializes PlotComboBox_DimI	
 * 
 * Combo box (drop down) to select the first plotted dimension ('I')
 * 
 * @return javax.swing.JComboBox	
 */
	private JComboBox getPlotComboBox_DimI() {
		if (PlotComboBox_DimI == null) {
			PlotComboBox_DimI = new JComboBox();
			PlotComboBox_DimI.setVisible(false);
			PlotComboBox_DimI.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
						// Any change to I, J or K replots the current selection, unless
						// loadDimCombos is filling the boxes.
						setPlotVars();
				}
			});
		}
		return PlotComboBox_DimI;
	}

/**
 * This method initializes PlotComboBox_DimJ	
 * 
 * Combo box (drop down) to select the second plotted dimension ('J')
 * 
 * @return javax.swing.JComboBox	
 */
	private JComboBox getPlotComboBox_DimJ() {
		if (PlotComboBox_DimJ == null) {
			PlotComboBox_DimJ = new JComboBox();
			PlotComboBox_DimJ.setVisible(false);
			PlotComboBox_DimJ.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setPlotVars();
				}
			});
		}
		return PlotComboBox_DimJ;
	}

/**
 * This method initializes PlotComboBox_DimK	
 * 
 * Combo box (drop down) to select the third plotted dimension ('K', shown only when plotting 3D)
 * 
 * @return javax.swing.JComboBox	
 */
	private JComboBox getPlotComboBox_DimK() {
		if (PlotComboBox_DimK == null) {
			PlotComboBox_DimK = new JComboBox();
			PlotComboBox_DimK.setVisible(false);
			PlotComboBox_DimK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setPlotVars();
				}
			});
		}
		return PlotComboBox_DimK;
	}

/**
 * This method gets the dimension selections (from the combo boxes) and
 * tells the plotter to plot/replot on this dimension set.
 * 
 */
	private void setPlotVars() {

		// disable Action Listeners by returning when flagged true
		if (loadingDimCombos) return;

		// if the variable list has "null" in it (data dim < plot dim),
		//   the selection offset is 1 (1st entry will be "null")
		int selectionOffset = 0;
		// When the data has fewer dimensions than the plot, each combo starts with a "null" entry.
		// Subtracting the offset turns that entry into -1 and "1" into 0. For example, data dim 2
		// and plot dim 3 give the items null, 1, 2, so picking "2" sends 1.
		if (hasNullVars == true) selectionOffset++;

		// set the plotVars and replot
		plotter.setPlotVars(PlotComboBox_DimI.getSelectedIndex() - selectionOffset, PlotComboBox_DimJ.getSelectedIndex() - selectionOffset,
				PlotComboBox_DimK.getSelectedIndex() - selectionOffset);

		int i = PlotComboBox_Object.getSelectedIndex();
		if (--i < 0) {
			plotter.plotList(objList, true);
		} else {
			Rallelin tempObj = null;
			if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
			plotter.plotObject(objList.getObjectI(i), tempObj, objList, true);
		}
	}

/**
 * This method initializes PlotOptionsPanel	
 * 
 * This panel sits at the east side of the control panel
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotOptionsPanel() {
		if (PlotOptionsPanel == null) {
			PlotOptionsPanel = new JPanel();
			PlotOptionsPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			PlotOptionsPanel.add(getPlotOptionsButton_Reset(), null);
			PlotOptionsPanel.add(getPlotOptionsButton_Options(), null);
		}
		return PlotOptionsPanel;
	}

/**
 * This method initializes PlotOptionsButton_Reset	
 * 
 * Button to reset the plotting view
 * 
 * @return javax.swing.JButton	
 */
	private JButton getPlotOptionsButton_Reset() {
		if (PlotOptionsButton_Reset == null) {
			PlotOptionsButton_Reset = new JButton();
			PlotOptionsButton_Reset.setText("Reset");
			PlotOptionsButton_Reset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					plotter.resetView();
				}
			});
		}
		return PlotOptionsButton_Reset;
	}

/**
 * This method initializes PlotOptionsButton_Options	
 * 
 * The options button for the plotter
 * 
 * @return javax.swing.JButton	
 */
	private JButton getPlotOptionsButton_Options() {
		if (PlotOptionsButton_Options == null) {
			PlotOptionsButton_Options = new JButton();
			PlotOptionsButton_Options.setText("Opts...");
			PlotOptionsButton_Options.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					new MVis_PlotOptionDialog(thisPanel);
				}
			});
		}
		return PlotOptionsButton_Options;
	}

/**
 * initialize dimension according to data size
 * 
 */
	private void initDim(int dataDim) {
		// Only 3-dimensional data opens in 3D. Every other size, including more than three, opens
		// in 2D, and the combos offer all of its dimensions.
		if (dataDim == 3) {
			setPlotDim(3);
		} else {
			setPlotDim(2);
		}
	}

/**
 * Sets the dimension of plotting to dimension k (calls other functions to fill in dimension menus).
 * 
 */
	private void setPlotDim(int k) {
		// The plotter's dimension must be set before loadDimCombos, which reads it back to decide
		// on the "null" entry and on whether K is shown.
		plotter.setPlotDim(k);
		if (k == 3) {
			// The button label names the dimension a click switches to, not the current one.
			PlotButton_2D3D.setText("2D");
		} else {
			PlotButton_2D3D.setText("3D");
		}
		loadDimCombos();
		PlotButton_2D3D.setVisible(true);
	}

/**
 * This method loads the dimension combo boxes (I,J,K) with the allowed dimension choices and passes the default
 * selection to the plotter
 * <p>
 * <b>loadingDimCombos</b> use flag keep the Action Listener from responding when this method is loading the combo component 
 * 
 */
	private void loadDimCombos() {
		// set our flag so the action listener knows we are loading the component (and not the user)
		loadingDimCombos = true;

		// The flag keeps the I, J, K listeners from calling setPlotVars and replotting while the
		// boxes are half filled. The defaults are passed to the plotter directly at the end,
		// without a replot; callers replot afterwards if needed.
		PlotComboBox_DimI.removeAllItems();
		PlotComboBox_DimJ.removeAllItems();
		PlotComboBox_DimK.removeAllItems();

		int dataDim = objList.getDim();
		int plotDim = plotter.getPlotDim();
		int selectionOffset = 0;
		// A "null" entry is only offered when the plot needs more axes than the data has. That
		// entry lets an axis map to -1.
		if (dataDim < plotDim) {
			hasNullVars = true;
			selectionOffset++;
			PlotComboBox_DimI.addItem("null");
			PlotComboBox_DimJ.addItem("null");
			PlotComboBox_DimK.addItem("null");
		} else {
			hasNullVars = false;
		}
		for (int i = 0; i < dataDim; i++) {
			String s = Integer.toString(1 + i);
			PlotComboBox_DimI.addItem(s);
			PlotComboBox_DimJ.addItem(s);
			PlotComboBox_DimK.addItem(s);
		}

		// refresh the combo boxes
		PlotComboBox_DimI.validate();
		PlotComboBox_DimJ.validate();
		PlotComboBox_DimK.validate();

		// set defaults selected combo boxes
		if (PlotComboBox_DimI.getItemCount() > selectionOffset) {
			PlotComboBox_DimI.setSelectedIndex(selectionOffset);
		} else {
			PlotComboBox_DimI.setSelectedIndex(0);
		}
		// Each default falls back to index 0 when its slot does not exist. Data dim 2 in 3D gives
		// items null, 1, 2 and sends I = 0, J = 1, K = -1. Data dim 1 in 2D gives null, 1 and
		// sends I = 0, J = -1. Data dim 2 in 2D has no "null" entry, so K gets index 0 but stays
		// hidden.
		if (PlotComboBox_DimJ.getItemCount() > 1 + selectionOffset) {
			PlotComboBox_DimJ.setSelectedIndex(1 + selectionOffset);
		} else {
			PlotComboBox_DimJ.setSelectedIndex(0);
		}
		if (PlotComboBox_DimK.getItemCount() > 2 + selectionOffset) {
			PlotComboBox_DimK.setSelectedIndex(2 + selectionOffset);
		} else {
			PlotComboBox_DimK.setSelectedIndex(0);
		}

		// set flag to false
		loadingDimCombos = false;

		// set the plotVars
		plotter.setPlotVars(PlotComboBox_DimI.getSelectedIndex() - selectionOffset, PlotComboBox_DimJ.getSelectedIndex() - selectionOffset,
				PlotComboBox_DimK.getSelectedIndex() - selectionOffset);

		PlotLabel_Dim.setVisible(true);
		PlotComboBox_DimI.setVisible(true);
		PlotComboBox_DimJ.setVisible(true);
		PlotButton_2D3D.setVisible(true);
		// K is only shown for 3D plots, though it is always filled.
		if (plotDim == 3) {
			PlotComboBox_DimK.setVisible(true);
		} else {
			PlotComboBox_DimK.setVisible(false);
		}
	}

/**
 * This method initializes PlotButton_2D3D	
 * 
 * 2D3D button for plot panel
 * 
 * @return javax.swing.JButton	
 */
	private JButton getJButton_Plot2D3D() {
		if (PlotButton_2D3D == null) {
			PlotButton_2D3D = new JButton();
			PlotButton_2D3D.setText("2D");
			PlotButton_2D3D.setVisible(false);
			PlotButton_2D3D.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// switch the plot dimension between 2D and 3D
					if (plotter.getPlotDim() == 3) {
						setPlotDim(2);
					} else {
						setPlotDim(3);
					}

					// plot the object
					int i = PlotComboBox_Object.getSelectedIndex();
					// loadDimCombos does not replot, so the current selection is redrawn here with
					// the new dimension and its default variables.
					if (--i < 0) {
						plotter.plotList(objList, true);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.plotObject(objList.getObjectI(i), tempObj, objList, true);
					}
				}
			});
		}
		return PlotButton_2D3D;
	}

/**
 * This method initializes PlotterControlPanelTop	
 * 
 * Row of plot element toggle buttons
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotterControlPanelTop() {
		if (PlotterControlPanelTop == null) {
			PlotToggleLabel_Space = new JLabel();
			PlotToggleLabel_Space.setText("");
			// A one-row GridLayout gives every cell the same width. The empty label fills one cell
			// as a gap between the P/C/I group and the L/Ply/M/B group.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			PlotterControlPanelTop = new JPanel();
			PlotterControlPanelTop.setLayout(gridLayout);
			PlotterControlPanelTop.add(getPlotToggleButton_Points(), null);
			PlotterControlPanelTop.add(getPlotToggleButton_Curves(), null);
			PlotterControlPanelTop.add(getPlotToggleButton_Images(), null);
			PlotterControlPanelTop.add(PlotToggleLabel_Space, null);
			PlotterControlPanelTop.add(getPlotToggleButton_Links(), null);
			PlotterControlPanelTop.add(getPlotToggleButton_Polys(), null);
			PlotterControlPanelTop.add(getPlotToggleButton_Meas(), null);
			PlotterControlPanelTop.add(getPlotToggleButton_Box(), null);
		}
		return PlotterControlPanelTop;
	}

/**
 * This method initializes PlotControlPanelTop	
 * 
 * Plot control panel (top) (holds the object controls and the dimension menus)
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotControlPanelTop() {
		if (PlotControlPanelTop == null) {
			PlotControlPanelTop = new JPanel();
			PlotControlPanelTop.setLayout(new BorderLayout());
			PlotControlPanelTop.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			PlotControlPanelTop.add(getPlotControlPanelTop_Objects(), BorderLayout.WEST);
			PlotControlPanelTop.add(getPlotControlPanel_Var(), BorderLayout.EAST);
		}
		return PlotControlPanelTop;
	}

/**
 * This method initializes PlotControlPanel_Var	
 * 
 * Dimension Panel
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotControlPanel_Var() {
		if (PlotControlPanel_Var == null) {
			PlotLabel_Dim = new JLabel();
			PlotLabel_Dim.setText(" Var:");
			PlotLabel_Dim.setVisible(false);
			PlotControlPanel_Var = new JPanel();
			PlotControlPanel_Var.add(PlotLabel_Dim, null);
			PlotControlPanel_Var.add(getPlotComboBox_DimI(), null);
			PlotControlPanel_Var.add(getPlotComboBox_DimJ(), null);
			PlotControlPanel_Var.add(getPlotComboBox_DimK(), null);
			PlotControlPanel_Var.add(getJButton_Plot2D3D(), null);
		}
		return PlotControlPanel_Var;
	}

/**
 * This method initializes PlotControlPanelTop_Objects	
 * 
 * Holds the Objects panel
 * 
 * @return javax.swing.JPanel	
 */
	private JPanel getPlotControlPanelTop_Objects() {
		if (PlotControlPanelTop_Objects == null) {
			FlowLayout layOut = new FlowLayout(FlowLayout.LEFT);
			layOut.setHgap(0);
			PlotControlPanelTop_Objects = new JPanel(layOut);
			PlotLabel_Object = new JLabel();
			PlotLabel_Object.setText(" Obj:");
			PlotLabel_Object.setVisible(false);
			PlotControlPanelTop_Objects.add(PlotLabel_Object, null);
			PlotControlPanelTop_Objects.add(getPlotComboBox_Object(), null);
			PlotControlPanelTop_Objects.add(getJToggleButton_PlotAll(), null);
			PlotControlPanelTop_Objects.add(getJButton_PlotPrev(), null);
			PlotControlPanelTop_Objects.add(getJButton_PlotNext(), null);
			PlotControlPanelTop_Objects.add(getJButton_PlotReference(), null);
			PlotControlPanelTop_Objects.add(getJButton_SlideShow(), null);
		}
		return PlotControlPanelTop_Objects;
	}

/**
 * This method initializes PlotToggleButton_Links	
 * 
 * Links toggle button
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Links() {
		if (PlotToggleButton_Links == null) {
			PlotToggleButton_Links = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Links);
			PlotToggleButton_Links.setName("PlotToggleButton_Images");
			PlotToggleButton_Links.setText("L");
			PlotToggleButton_Links.setSelected(true);
						PlotToggleButton_Links.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotLinks(PlotToggleButton_Links.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotLinks(PlotToggleButton_Links.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Links;
	}

/**
 * This method initializes PlotToggleButton_Meas	
 * 
 * Measurements toggle button
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Meas() {
		if (PlotToggleButton_Meas == null) {
			PlotToggleButton_Meas = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Meas);
			PlotToggleButton_Meas.setName("PlotToggleButton_Images");
			PlotToggleButton_Meas.setText("M");
			PlotToggleButton_Meas.setSelected(true);
						PlotToggleButton_Meas.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotMeas(PlotToggleButton_Meas.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotMeas(PlotToggleButton_Meas.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Meas;
	}

/**
 * This method initializes PlotToggleButton_Box	
 * 
 * Box toggle button (off by default)
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Box() {
		if (PlotToggleButton_Box == null) {
			PlotToggleButton_Box = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Box);
			PlotToggleButton_Box.setName("PlotToggleButton_Images");
			PlotToggleButton_Box.setText("B");
			PlotToggleButton_Box.setSelected(false);
						PlotToggleButton_Box.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotBox(PlotToggleButton_Box.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotBox(PlotToggleButton_Box.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Box;
	}

/**
 * method to set and display the text in the title.
 * 
 */
	private void setPlotTitle(String s) {
		plotter.setTitleString(s);
	}

/**
 * method to set and display the text in the subtitle.
 * 
 */
	private void setPlotSubtitle(String s) {
		plotter.setSubtitleString(s);
	}

/**
 * method to set and display the text in the footer.
 * 
 */
	private void setPlotFooter(String s) {
		plotter.setFooterString(s);
	}

/**
 * This method initializes jButton_PlotPrev	
 * 
 * Prev button for plot panel
 * 
 * @return javax.swing.JButton	
 */
	private JButton getJButton_PlotPrev() {
		if (jButton_PlotPrev == null) {
			jButton_PlotPrev = new JButton();
			jButton_PlotPrev.setText("<");
			jButton_PlotPrev.setMnemonic(KeyEvent.VK_LEFT);
			jButton_PlotPrev.setMargin(new Insets(0, 0, 0, 0));
			jButton_PlotPrev.setVisible(false);
			jButton_PlotPrev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int selected = PlotComboBox_Object.getSelectedIndex();
					// selected becomes the target combo index; reaching 1 means the first object,
					// so Prev is disabled. Moving back always leaves a later object, so Next is
					// re-enabled.
					if (--selected == 1) jButton_PlotPrev.setEnabled(false);
					if ( ! jButton_PlotNext.isEnabled()) jButton_PlotNext.setEnabled(true);
					// Changing the selection runs the combo listener, which sets the footer and
					// does the plotting.
					PlotComboBox_Object.setSelectedIndex(selected);
				}
			});
		}
		return jButton_PlotPrev;
	}

/**
 * This method initializes jButton_PlotNext	
 * 
 * Next button for plot panel
 * 
 * @return javax.swing.JButton	
 */
	private JButton getJButton_PlotNext() {
		if (jButton_PlotNext == null) {
			jButton_PlotNext = new JButton();
			jButton_PlotNext.setText(">");
			jButton_PlotNext.setMnemonic(KeyEvent.VK_RIGHT);
			jButton_PlotNext.setVisible(false);
			jButton_PlotNext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int count = PlotComboBox_Object.getItemCount();
					int selected = PlotComboBox_Object.getSelectedIndex();
					// From "All Objects", Next always moves to the first object. From an object,
					// it only moves on when there are at least two objects, which is three items
					// counting "All Objects".
					if (selected == 0 | count > 2) {
						selected++;
						// --count is the last combo index, so reaching it disables Next.
						if (selected == --count) jButton_PlotNext.setEnabled(false);
						if (selected == 1) jButton_PlotPrev.setEnabled(false); else jButton_PlotPrev.setEnabled(true);

						PlotComboBox_Object.setSelectedIndex(selected);
						// Stepping to a single object clears the All toggle.
						if (jToggleButton_PlotAll.isSelected()) jToggleButton_PlotAll.setSelected(false);
					}
				}
			});
		}
		return jButton_PlotNext;
	}

/**
 * This method initializes jButton_Reference	
 * 
 * Reference button
 * 
 * @return javax.swing.JButton	
 */
	private JButton getJButton_PlotReference() {
		if (jButton_Reference == null) {
			jButton_Reference = new JButton();
			jButton_Reference.setText("Reference...");
			jButton_Reference.setVisible(false);
			jButton_Reference.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					MVis_ReferenceDialog mrd = new MVis_ReferenceDialog(mainProgramFrame, thisPanel, globals.getObjList(), plotter.getReferenceSymbolSet());
					// Replot only when the dialog reports OK.
					if (mrd.isOK)	redoPlot();
				}
			});
		}
		return jButton_Reference;
	}

/**
 * This method initializes jButton_SlideShow	
 * 
 * SlideShow button
 * 
 * @return javax.swing.JButton	
 */
	private JButton getJButton_SlideShow() {
		if (jButton_SlideShow == null) {
			jButton_SlideShow = new JButton();
			jButton_SlideShow.setText("SlideShow...");
			jButton_SlideShow.setVisible(false);
			jButton_SlideShow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					new MVis_SlideShowDialog(mainProgramFrame, thisPanel, globals.getObjList());
				}
			});
		}
		return jButton_SlideShow;
	}

/**
 * returns an image of the current scene of the plotter.
 * 
 */
	public BufferedImage getScreenShot() {
		return plotter.getScreenShot();
	}

/**
 * This method initializes PlotToggleButton_Polys	
 * 
 * Polys toggle button
 * 
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getPlotToggleButton_Polys() {
		if (PlotToggleButton_Polys == null) {
			PlotToggleButton_Polys = new JToggleButton();
			adjustToggleButtonInsets(PlotToggleButton_Polys);
			PlotToggleButton_Polys.setName("PlotToggleButton_Images");
			PlotToggleButton_Polys.setText("Ply");
			PlotToggleButton_Polys.setSelected(true);
						PlotToggleButton_Polys.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int i = PlotComboBox_Object.getSelectedIndex();
					if (--i < 0) {
						plotter.setPlotPolys(PlotToggleButton_Polys.isSelected(), objList);
					} else {
						Rallelin tempObj = null;
						if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
						plotter.setPlotPolys(PlotToggleButton_Polys.isSelected(), objList.getObjectI(i), tempObj, objList);
					}
				}
			});
		}
		return PlotToggleButton_Polys;
	}

/**
 * This method initializes jToggleButton_PlotAll	
 * 	
 * @return javax.swing.JToggleButton	
 */
	private JToggleButton getJToggleButton_PlotAll() {
		if (jToggleButton_PlotAll == null) {
			jToggleButton_PlotAll = new JToggleButton();
			jToggleButton_PlotAll.setText("All");
			jToggleButton_PlotAll.setVisible(false);
			jToggleButton_PlotAll.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (jToggleButton_PlotAll.isSelected()) {
						// Setting the combo index runs the combo listener, which plots either the
						// whole list or the first object.
						PlotComboBox_Object.setSelectedIndex(0);
					} else {
						PlotComboBox_Object.setSelectedIndex(1);
					}
					// Both branches land on "All Objects" or on the first object, and neither has
					// a previous entry, so Prev is disabled and Next enabled.
					jButton_PlotPrev.setEnabled(false);
					jButton_PlotNext.setEnabled(true);
				}
			});
		}
		return jToggleButton_PlotAll;
	}

/**
 * Gets the selected object (from the combo box).
 * Returns null if "All" is selected.
 * 
 * @return selected object or null if "All" is selected or if the list has no objects
 */
	public Rallelin getSelectedObj() {
		int i = PlotComboBox_Object.getSelectedIndex();
		// Index 0 ("All Objects") and -1 (nothing selected) both yield null.
		if (--i < 0) {
			return null;
		} else {
			return objList.getObjectI(i);
		}
	}

/**
 * Get the selected index of the object combo box.
 * 
 * @return selected combo box index (0 if "All" is selected, -1 if nothing is selected)
 */
	public int getSelectedObjIndex() {
		int i = PlotComboBox_Object.getSelectedIndex();
		// Post-decrement yields the value from before the decrement, so this returns the combo
		// index itself: 0 for "All Objects" and n + 1 for object n.
		return i--;
	}

	/**
	 * Takes an object index and shifts it past the "All Objects" entry, so -1 selects "All
	 * Objects". The selection change already runs the combo listener; redoPlot then refreshes
	 * through plotUpdate.
	 */
	public void SetSelectedObjIndex(int i) {
		PlotComboBox_Object.setSelectedIndex(i + 1);
		this.redoPlot();
	}

/**
 * for getting the plotter object.
 * 
 */
	public MVis_Plotter getPlotter() {
		return plotter;
	}

/**
 * for getting the mainProgramFrame object.
 * 
 * @return the enclosing frame
 */
	public Frame getMainProgramFrame() {
		return mainProgramFrame;
	}

/**
 * Method for replotting the current state of the plotter.
 * 
 */
	public void redoPlot() {
		// null means "All Objects" or no selection, and the whole list is then updated. The
		// plotter's own list is used here, not this panel's objList field.
		Rallelin object = getSelectedObj();
		if (object == null) {
			plotter.plotUpdate(plotter.getObjList(), tempObjList);
		} else {
			Rallelin tempObj = null;
			if (tempObjList != null)	tempObj = tempObjList.getObjectI(PlotComboBox_Object.getSelectedIndex() - 1);
			plotter.plotUpdate(object, tempObj, plotter.getObjList());
		}
	}

	public void lock() {
		// Disables every control and the canvas below this panel; unlock enables them all again.
		setEnabledRecursive(this, false);
	}

	/**
	 * Only the children are changed, never the component passed in, so the panel itself keeps its
	 * enabled state. Recursion goes through every nested container and stops at components that
	 * are not containers.
	 */
	protected void setEnabledRecursive(Component component, boolean on) {
		if (component instanceof Container) {
			for (Component c : ((Container) component).getComponents()) {
				c.setEnabled(on);
				setEnabledRecursive(c, on);
			}
		}
	}

	public void unlock() {
		setEnabledRecursive(this, true);
	}

}
