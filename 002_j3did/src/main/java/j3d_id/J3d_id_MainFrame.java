/*
 * Builds the main window of a landmark-based classification program and sends each user action to
 * J3d_id_Process. The constructor reads command-line flags, and initialize then builds the menus
 * and a tabbed content pane (Data, Options, Report, Log) with a shared progress bar below it. The
 * Data tab holds one text field per landmark label, and the Options tab holds the size, sex-mode
 * and group/sex check boxes. Process, the Test items and the X-val items copy widget states into
 * one shared J3d_id_Options object before calling J3d_id_Process, which writes into the report
 * area and, through globals, the log. Single runs block the event thread, while cross-validation
 * runs in a SwingWorker that receives copies of the inputs.
 */
package j3d_id;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_fileFilter3DID;

/**
 * Creates the main window and initiates processing.
 *
 */
public class J3d_id_MainFrame extends JFrame {
	
	/** Stores the landmark coordinate entry text fields.
	 */
	private JTextField[] landmarkTextFields = new JTextField[J3d_id_Process.landmarkLabels.length];
	/** Stores the "[group] - [sex]" checkboxes for selecting reference groups to use in fits.
	 */
	private JCheckBox[] groupCheckBoxes = 
		new JCheckBox[J3d_id_Process.groupLabels.length * J3d_id_Process.sexLabels.length];
	
	private static final long serialVersionUID = 1L;
	/**
	 * Most component fields start null and are filled by a lazy getter that builds the component
	 * once and returns the same instance on every later call. Several actions use the fields
	 * directly rather than calling the getters, so they rely on initialize having built the whole
	 * window first.
	 */
	private JPanel jContentPane = null;
	private JTabbedPane j3d_id_MainFrame_TabbedPane = null;
	private JMenuBar j3d_id_MainFrame_MenuBar = null;
	private JMenu j3d_id_MainFrame_Menu_Help = null;
	private JMenuItem j3d_id_MainFrame_Menu_Help_About = null;
	private JMenu j3d_id_MainFrame_Menu_Program = null;
	private JMenuItem j3d_id_MainFrame_Help_Credits = null;
	private JMenuItem j3d_id_MainFrame_Help_Documentation = null;
	private JMenuItem j3d_id_MainFrame_Menu_Program_Exit = null;
	private JMenu j3d_id_MainFrame_Menu_Check = null;
	private JMenuItem j3d_id_MainFrame_Menu_Check_RData = null;

	/**
	 * Created at the end of initialize, after the log text area exists. It supplies the main frame
	 * for dialogs, the version text, the last-used directory for file choosers, and the yes/no
	 * query used before overwriting a file.
	 */
	private Morpheus_globals globals;

	/**
	 * The one log area. checkCoordinates writes to it through log, and initialize also hands it to
	 * the Zallator inside globals. Process and the X-val items clear it at the start of a run.
	 */
	private JTextArea j3d_id_MainFrame_LogTextArea = null;
	private JTextArea j3d_id_MainFrame_ReportTextArea = null;
	private JScrollPane j3d_id_MainFrame_ReportScrollPane = null;
	private JScrollPane j3d_id_MainFrame_LogScrollPane = null;
	private JScrollPane j3d_id_MainFrame_DataScrollPane = null;
	private JPanel j3d_id_MainFrame_DataPanel = null;
	private JLabel j3d_id_MainFrame_CaseNumberLabel = null;
	private JTextField j3d_id_MainFrame_CaseNumberTextField = null;
	private JLabel j3d_id_MainFrame_NotesLabel = null;
	private JButton j3d_id_ProcessButton = null;
	private JLabel j3d_id_MainFrame_LandmarkLabel = null;
	private JLabel j3d_id_MainFrame_CoordinateLabel = null;
	private JTextArea j3d_id_MainFrame_NotesTextArea = null;
	private JScrollPane j3d_id_MainFrame_OptionScrollPane = null;
	private JPanel j3d_id_MainFrame_OptionPanel = null;
	private JCheckBox j3d_id_MainFrame_Options_IncludeSizeCheckBox = null;
	private JCheckBox j3d_id_MainFrame_Options_PoolHispanicsCheckBox = null;
	private JLabel j3d_id_MainFrame_Options_GroupsLabel = null;
	private JLabel jSpacerLabel = null;
	private JLabel j3d_id_MainFrame_OptionsLabel = null;
	/**
	 * Created with the field, not lazily, because getJContentPane adds it to the window and every
	 * J3d_id_Process built here gets this same bar.
	 */
	private final JProgressBar jPBar = new JProgressBar();
	private JSpinner maxDimSpinner = null;
	private JSpinner minNFactorSpinner = null;
	private JLabel jSpacerLabel2 = null;
	private JLabel jSpacerLabel3 = null;
	
	/** Vertical offset of first group entry in the options panel.  This depends on item positions in the 
	 * options panel, and should be incremented if entries are added to the panel.
	 */
	private int optionPaneGroupOffset = 13;
	/** Vertical offset of first landmark label in the data panel. This depends on item positions in the 
	 * data panel, and should be incremented if entries are added to the panel.
	 */
	private int dataPaneLandmarkOffset = 3;
	private JRadioButton j3d_id_MainFrame_Options_GroupAndSexRadioButton = null;
	private JRadioButton j3d_id_MainFrame_Options_FemalesOnlyRadioButton = null;
	private JRadioButton j3d_id_MainFrame_Options_MalesOnlyRadioButton = null;
	private JMenu j3d_id_MainFrame_Menu_Test = null;
	private JMenuItem j3d_id_MainFrame_Menu_Test_Test = null;

	/**
	 * One options object that every action changes just before it calls J3d_id_Process. Its
	 * starting field values also seed the include-size box, the sex-mode radios, the fit-method
	 * radios and the database radios while the window is built.
	 */
	private J3d_id_Options options = new J3d_id_Options();
	/**
	 * The three mode flags are set only by constructor arguments, before initialize runs. Debug
	 * mode also turns on NIJ mode.
	 */
	private boolean MODE_DEBUG = false;
	private boolean MODE_NIJ = false;
	private boolean MODE_CHECK = false;
	private JMenuItem j3d_id_MainFrame_Menu_Test_Generate_Grouping_File = null;
	private JRadioButtonMenuItem j3d_id_MainFrame_Menu_Test_CVAFit = null;
	private JRadioButtonMenuItem j3d_id_MainFrame_Menu_Test_GlobalFit = null;
	private JRadioButtonMenuItem j3d_id_MainFrame_Menu_Test_GroupFit = null;
	private JMenu j3d_id_MainFrame_Menu_Demo = null;
	private JMenuItem j3d_id_MainFrame_Menu_Demo_Example2 = null;
	private JMenuItem j3d_id_MainFrame_Menu_Demo_Example1 = null;
	private JMenuItem j3d_id_MainFrame_Menu_Demo_Example3 = null;
	private JMenuItem j3d_id_MainFrame_Program_ClearData = null;
	private JMenuItem j3d_id_MainFrame_Program_ReadData = null;
	private JMenuItem j3d_id_MainFrame_Program_SaveData = null;
	private JRadioButtonMenuItem jRadioButtonMenuItem_FullRefDB = null;
	private JRadioButtonMenuItem jRadioButtonMenuItem_TrimRefDB = null;
	private JRadioButtonMenuItem jRadioButtonMenuItem_200RefDB = null;
	private JRadioButtonMenuItem jRadioButtonMenuItem_200_12RefDB = null;
	private JRadioButtonMenuItem jRadioButtonMenuItem_200_21RefDB = null;
	private JMenuItem jMenuItem_FullObj2 = null;
	private JMenuItem jMenuItemTrimObj2 = null;
	private JMenuItem jMenuItem200Obj2 = null;
	private JMenuItem jMenuItem200_21Obj2 = null;
	private JMenuItem jMenuItem200_12Obj2 = null;
	private JMenu j3d_id_MainFrame_Menu_XVal = null;
	private JMenuItem j3d_id_MainFrame_Menu_XVal_Full = null;
	/**
	 * Filled only by getOptions1. It is a separate instance from options, so changes to one never
	 * show in the other.
	 */
	private J3d_id_Options options1 = null;
	private JMenuItem j3d_id_MainFrame_Menu_XVal_Trim = null;
	private JMenuItem j3d_id_MainFrame_Help_Disclaimer = null;
	private JMenuItem j3d_id_MainFrame_Help_EULA = null;
	private JMenuItem j3d_id_MainFrame_Help_Citation = null;
	
	/**
	 * GUI and default behavior
	 *
	 */
	public J3d_id_MainFrame(String[] args){
		super();
		
		// Each argument is upper-cased before matching, so "-nij" and "-NIJ" are the same. Unknown
		// arguments are ignored, and repeating a flag changes nothing further.
		for (int i = 0; i < args.length; i ++){
			String s = args[i].toUpperCase();
			if (s.equals("-DEBUG")) {
				MODE_DEBUG = true;
				// -DEBUG implies -NIJ, so debug mode alone also shows the Test menu and selects
				// the 200_12 database below.
				MODE_NIJ = true;
			}
			if (s.equals("-NIJ")) { //not an alias
				MODE_NIJ = true; 
			}
			if (s.equals("-CHECK")) {MODE_CHECK = true;}
		}
		
		// Must run before the mode checks below, because they use menu items that exist only after
		// initialize has built the menu bar.
		initialize();
		// Selecting the radio item matters as much as setting options. Process, Test and Generate
		// Grouping File read the database back from these radio items and overwrite
		// options.refDataBase with it.
		if (MODE_NIJ) {
			j3d_id_MainFrame_Menu_Test.setVisible(true);
			options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_12;
			jRadioButtonMenuItem_200_12RefDB.setSelected(true);
		} else {
			// The Test menu stays hidden outside NIJ mode, but its radio items still decide the
			// database for Process. The full-database item is therefore selected here, so a plain
			// run uses DB_FULL.
			options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_FULL;
			jRadioButtonMenuItem_FullRefDB.setSelected(true);
		}
		// The Check menu is built hidden and becomes visible only with -CHECK.
		if (MODE_CHECK) j3d_id_MainFrame_Menu_Check.setVisible(true); 
	}

	/**
	 * Builds the landmark fields, menus and content pane, centers the window
	 * on screen and sets up the program globals.
	 */
	private void initialize() {
		// The fields must exist before the content pane is built, because fillLandmarkEntryFields
		// adds these same objects to the data panel. Every action later reads and writes them by
		// the index of their landmark label.
		for (int i = 0; i < landmarkTextFields.length; i++){
			landmarkTextFields[i] = new JTextField();
		}
		
		if (MODE_DEBUG) {
		}
		// pack sizes the window from the preferred size, so the 800x600 preferred size is what
		// sticks. setSize on its own would be replaced by pack.
		setSize(800, 600);
		setPreferredSize(new Dimension (800, 600));
		setJMenuBar(getJ3d_id_MainFrame_MenuBar());
		setContentPane(getJContentPane());
		setTitle("3D-ID");
		pack();
		// Centers the packed window. For example, a 1920x1080 screen and an 800x600 window give
		// the location (960 - 400, 540 - 300) = (560, 240).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension thisSize = this.getSize();
		setLocation(
				screenSize.width / 2 - thisSize.width / 2,
				screenSize.height / 2 - thisSize.height / 2
		);

		// Built last, because the Zallator needs the content pane and the log area, and both exist
		// only after setContentPane. Listeners that call globals run only on user events, which
		// come after construction.
		globals = new Morpheus_globals(this, "3D-ID", "2018-05-27", 
				new Zallator(this, getContentPane(), j3d_id_MainFrame_LogTextArea));

		// Closing the window ends the whole program at once, in the same way as the Exit menu
		// item. Nothing is saved.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {System.exit(0);}
		});

	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Builds the panel once. The tabbed pane fills the center, and the progress bar sits at
		// the bottom, outside the tabs, so it stays visible on every tab.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJ3d_id_MainFrame_TabbedPane(), BorderLayout.CENTER);
			jContentPane.add(jPBar, BorderLayout.SOUTH);
		}
		return jContentPane;
	}


	/**
	 * This method initializes j3d_id_MainFrame_TabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getJ3d_id_MainFrame_TabbedPane() {
		if (j3d_id_MainFrame_TabbedPane == null) {
			j3d_id_MainFrame_TabbedPane = new JTabbedPane();
			// The tabs are added in order Data, Options, Report, Log. Actions switch tabs by
			// component, not by index, so reordering these calls does not break them.
			j3d_id_MainFrame_TabbedPane.addTab("Data", null, getJ3d_id_MainFrame_DataScrollPane(), null);
			j3d_id_MainFrame_TabbedPane.addTab("Options", null, getJ3d_id_MainFrame_OptionScrollPane(), null);
			j3d_id_MainFrame_TabbedPane.addTab("Report", null, getJ3d_id_MainFrame_ReportScrollPane(), null);
			j3d_id_MainFrame_TabbedPane.addTab("Log", null, getJ3d_id_MainFrame_LogScrollPane(), null);
		}
		return j3d_id_MainFrame_TabbedPane;
	}

	/**
	 * This method initializes j3d_id_MainFrame_MenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJ3d_id_MainFrame_MenuBar() {
		if (j3d_id_MainFrame_MenuBar == null) {
			j3d_id_MainFrame_MenuBar = new JMenuBar();
			// The add calls set the menus' left-to-right order. Test and Check are always added,
			// even though they start hidden, so the constructor only has to make them visible.
			j3d_id_MainFrame_MenuBar.add(getJ3d_id_MainFrame_Menu_Program());
			j3d_id_MainFrame_MenuBar.add(getJ3d_id_MainFrame_Menu_Demo());
			j3d_id_MainFrame_MenuBar.add(getJ3d_id_MainFrame_Menu_XVal());
			j3d_id_MainFrame_MenuBar.add(getJ3d_id_MainFrame_Menu_Help());
			j3d_id_MainFrame_MenuBar.add(getJ3d_id_MainFrame_Menu_Test());
			j3d_id_MainFrame_MenuBar.add(getJ3d_id_MainFrame_Menu_Check());
		}
		return j3d_id_MainFrame_MenuBar;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Check	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJ3d_id_MainFrame_Menu_Check() {
		if (j3d_id_MainFrame_Menu_Check == null) {
			j3d_id_MainFrame_Menu_Check = new JMenu();
			j3d_id_MainFrame_Menu_Check.setText("Check");
			j3d_id_MainFrame_Menu_Check.setVisible(false);
			j3d_id_MainFrame_Menu_Check.setMnemonic(KeyEvent.VK_C);
			// Holds a single item that builds an RData file in the working directory. The menu has
			// mnemonic C.
			j3d_id_MainFrame_Menu_Check.add(getJ3d_id_MainFrame_Menu_Check_RData());
		}
		return j3d_id_MainFrame_Menu_Check;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Check_RData	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Check_RData() {
		if (j3d_id_MainFrame_Menu_Check_RData == null) {
			j3d_id_MainFrame_Menu_Check_RData = new JMenuItem();
			j3d_id_MainFrame_Menu_Check_RData.setText("Generate ./3d-id.RData");
			j3d_id_MainFrame_Menu_Check_RData.setMnemonic(KeyEvent.VK_G);
			j3d_id_MainFrame_Menu_Check_RData.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Builds a new processor on every click, with no progress monitor.
					// generateRData runs on the event thread, so the window does not respond until
					// it returns.
					J3d_id_Process processor = new J3d_id_Process(jPBar, null);
					String msg = "3d-id.RData successfully generated.";
					// The message starts as the success text and is replaced only when
					// generateRData returns false.
					if (!processor.generateRData(globals)) msg = "3d-id.RData generation failed.";
					JOptionPane.showMessageDialog(globals.getMainFrame(), msg);
				}
			});
		}
		return j3d_id_MainFrame_Menu_Check_RData;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Help	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJ3d_id_MainFrame_Menu_Help() {
		if (j3d_id_MainFrame_Menu_Help == null) {
			j3d_id_MainFrame_Menu_Help = new JMenu();
			j3d_id_MainFrame_Menu_Help.setText("Help");
			j3d_id_MainFrame_Menu_Help.setMnemonic(KeyEvent.VK_H);
			// The six Help items are added in display order. Each shows a message dialog owned by
			// the main frame from globals.
			j3d_id_MainFrame_Menu_Help.add(getJ3d_id_MainFrame_Menu_Help_About());
			j3d_id_MainFrame_Menu_Help.add(getJ3d_id_MainFrame_Help_Credits());
			j3d_id_MainFrame_Menu_Help.add(getJ3d_id_MainFrame_Help_Documentation());
			j3d_id_MainFrame_Menu_Help.add(getJ3d_id_MainFrame_Help_Disclaimer());
			j3d_id_MainFrame_Menu_Help.add(getJ3d_id_MainFrame_Help_EULA());
			j3d_id_MainFrame_Menu_Help.add(getJ3d_id_MainFrame_Help_Citation());
		}
		return j3d_id_MainFrame_Menu_Help;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Help_About	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Help_About() {
		if (j3d_id_MainFrame_Menu_Help_About == null) {
			j3d_id_MainFrame_Menu_Help_About = new JMenuItem();
			j3d_id_MainFrame_Menu_Help_About.setText("About");
			j3d_id_MainFrame_Menu_Help_About.setMnemonic(KeyEvent.VK_A);
			j3d_id_MainFrame_Menu_Help_About.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The version text comes from globals each time the dialog opens. The icon is
					// loaded as a class resource, so pics/3d-id.jpg is resolved relative to this
					// class's package.
					JOptionPane.showMessageDialog(globals.getMainFrame(), 
							"Version: " + globals.getProgramVersion(), 
							"About 3D-ID", 
							JOptionPane.INFORMATION_MESSAGE, 
							new ImageIcon(getToolkit().getImage(getClass().getResource("pics/3d-id.jpg")))
						);					
				}
			});
		}
		return j3d_id_MainFrame_Menu_Help_About;
	}
	
	/**
	 * This method initializes j3d_id_MainFrame_Menu_Program	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJ3d_id_MainFrame_Menu_Program() {
		if (j3d_id_MainFrame_Menu_Program == null) {
			j3d_id_MainFrame_Menu_Program = new JMenu();
			// This menu shares the P mnemonic with the Process button.
			j3d_id_MainFrame_Menu_Program.setMnemonic(KeyEvent.VK_P);
			j3d_id_MainFrame_Menu_Program.setText("Program");
			// Items appear in the order Read Data, Save Data, Clear Data, Exit. Read and Save
			// share one line-per-landmark file format.
			j3d_id_MainFrame_Menu_Program.add(getJ3d_id_MainFrame_Program_ReadData());
			j3d_id_MainFrame_Menu_Program.add(getJ3d_id_MainFrame_Program_SaveData());
			j3d_id_MainFrame_Menu_Program.add(getJ3d_id_MainFrame_Program_ClearData());
			j3d_id_MainFrame_Menu_Program.add(getJ3d_id_MainFrame_Menu_Program_Exit());
		}
		return j3d_id_MainFrame_Menu_Program;
	}
	
	/**
	 * This method initializes j3d_id_MainFrame_Help_Credits	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Help_Credits() {
		if (j3d_id_MainFrame_Help_Credits == null) {
			j3d_id_MainFrame_Help_Credits = new JMenuItem();
			j3d_id_MainFrame_Help_Credits.setText("Credits");
			j3d_id_MainFrame_Help_Credits.setMnemonic(KeyEvent.VK_R);
			j3d_id_MainFrame_Help_Credits.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Shows fixed text only and reads no program state besides the owner frame.
					JOptionPane.showMessageDialog(globals.getMainFrame(), 
							"FORENSIC ANTHROPOLOGY\n\t\tAlma Norberg\n\t\tNC State University\n" +
							"\nPROGRAMMING AND STATISTICS \n\t\tBruno T. Halvorsen\n\t\tFlorida State University/University of Vienna" +
							"\n\nSPLASH IMAGE\n\t\tCarl Vintner\n\t\tPratt Institute (http://artist.example/gallery)" +
							"\n\nACKNOWLEDGEMENTS\n\t\tThe authors wish to thank the following for their assistance and" +
							"\n\t\tcooperation in various ways: Tomas Avila (Bocage Museum, Portugal)," +
							"\n\t\tSam Kettle, Lucia Ortiz Navas (Universidad Complutense, Spain)," +
							"\n\t\tPeter Olm, Nora Falk, Luis Ramal, Ruth Calder," +
							"\n\t\tMateo Ruiz Andrade (Director General, Instituto de Medicina" +
							"\n\t\tLegal y Ciencias Forenses, Panama), Diego Serrat Vidal (Departamento" +
							"\n\t\tde Anatomia e Embrologia Humana, Spain), Pablo Arenas Gil (Instituto" +
							"\n\t\tAnatomico Forense, Spain), Ted Marsh, Lena Brook, Frank Holt," +
							"\n\t\tGary Lund, Irene Voss, American Museum of Natural History," +
							"\n\t\tC.A. Pound Human Identification Lab, Georgia Bureau of Investigation," +
							"\n\t\tNorth Carolina Office of the Chief Medical Examiner, Owen Pike" +
							"\n\t\t(Florida State University)" +
							"\n\t\t" +
							"\nSponsored by the National Institute of Justice 2005-MU-BX-K078" +
							"\n\n"
							, "3D-ID Credits", JOptionPane.INFORMATION_MESSAGE);					
				}
			});
		}
		return j3d_id_MainFrame_Help_Credits;
	}



	/**
	 * This method initializes j3d_id_MainFrame_Help_Documentation	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Help_Documentation() {
		if (j3d_id_MainFrame_Help_Documentation == null) {
			j3d_id_MainFrame_Help_Documentation = new JMenuItem();
			j3d_id_MainFrame_Help_Documentation.setText("Documentation");
			j3d_id_MainFrame_Help_Documentation.setMnemonic(KeyEvent.VK_D);
			j3d_id_MainFrame_Help_Documentation.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Shows a fixed pointer to the separate documentation file. It reads no
					// program state.
					JOptionPane.showMessageDialog(globals.getMainFrame(),
							"Documentation and help for this program" +
							"\ncan be found in the accompanying .pdf file.",
							"3D-ID Documentation", JOptionPane.INFORMATION_MESSAGE);					
				}
			});
		}
		return j3d_id_MainFrame_Help_Documentation;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Program_Exit	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Program_Exit() {
		if (j3d_id_MainFrame_Menu_Program_Exit == null) {
			j3d_id_MainFrame_Menu_Program_Exit = new JMenuItem();
			j3d_id_MainFrame_Menu_Program_Exit.setText("Exit");
			j3d_id_MainFrame_Menu_Program_Exit.setMnemonic(KeyEvent.VK_X);
			j3d_id_MainFrame_Menu_Program_Exit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Ends the program at once, without asking and without saving the landmark
					// fields.
					System.exit(0);
				}
			});
		}
		return j3d_id_MainFrame_Menu_Program_Exit;
	}

	/**
	 * This method initializes j3d_id_MainFrame_LogTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJ3d_id_MainFrame_LogTextArea() {
		if (j3d_id_MainFrame_LogTextArea == null) {
			j3d_id_MainFrame_LogTextArea = new JTextArea();
			// Orange monospaced text on black. Tab size 1 keeps the tab-indented per-landmark
			// lines from checkCoordinates narrow.
			j3d_id_MainFrame_LogTextArea.setForeground(Color.orange);
			j3d_id_MainFrame_LogTextArea.setTabSize(1);
			j3d_id_MainFrame_LogTextArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
			j3d_id_MainFrame_LogTextArea.setBackground(Color.black);
		}
		return j3d_id_MainFrame_LogTextArea;
	}

	/**
	 * This method initializes j3d_id_MainFrame_ReportTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJ3d_id_MainFrame_ReportTextArea() {
		if (j3d_id_MainFrame_ReportTextArea == null) {
			j3d_id_MainFrame_ReportTextArea = new JTextArea();
			// A monospaced font keeps column-aligned report text lined up. Tab size 1 matches the
			// log.
			j3d_id_MainFrame_ReportTextArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
			j3d_id_MainFrame_ReportTextArea.setTabSize(1);
		}
		return j3d_id_MainFrame_ReportTextArea;
	}

	/**
	 * This method initializes j3d_id_MainFrame_ReportScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJ3d_id_MainFrame_ReportScrollPane() {
		if (j3d_id_MainFrame_ReportScrollPane == null) {
			j3d_id_MainFrame_ReportScrollPane = new JScrollPane();
			// The report area scrolls inside this pane. The Process action and the
			// cross-validation done step select this pane to show results.
			j3d_id_MainFrame_ReportScrollPane.setViewportView(getJ3d_id_MainFrame_ReportTextArea());
		}
		return j3d_id_MainFrame_ReportScrollPane;
	}

	/**
	 * This method initializes j3d_id_MainFrame_LogScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJ3d_id_MainFrame_LogScrollPane() {
		if (j3d_id_MainFrame_LogScrollPane == null) {
			j3d_id_MainFrame_LogScrollPane = new JScrollPane();
			// After a failed check or run, the actions select this pane and move the log caret to
			// the end so the latest messages are in view.
			j3d_id_MainFrame_LogScrollPane.setViewportView(getJ3d_id_MainFrame_LogTextArea());
		}
		return j3d_id_MainFrame_LogScrollPane;
	}

	/**
	 * This method initializes j3d_id_MainFrame_DataScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJ3d_id_MainFrame_DataScrollPane() {
		if (j3d_id_MainFrame_DataScrollPane == null) {
			j3d_id_MainFrame_DataScrollPane = new JScrollPane();
			// The data panel can grow taller than the window as landmark rows are added. Actions
			// that fill the fields scroll this pane's vertical bar to the bottom, where the
			// Process button is.
			j3d_id_MainFrame_DataScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			j3d_id_MainFrame_DataScrollPane.setViewportView(getJ3d_id_MainFrame_DataPanel());
		}
		return j3d_id_MainFrame_DataScrollPane;
	}

	/**
	 * This method initializes j3d_id_MainFrame_DataPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJ3d_id_MainFrame_DataPanel() {
		if (j3d_id_MainFrame_DataPanel == null) {
			// Grid of the data panel: row 0 holds the case number, row 1 the notes label and notes
			// area, row 2 the column headings, then one row per landmark starting at
			// dataPaneLandmarkOffset, and row 38 the Process button across both columns. With 35
			// landmarks the last landmark row is 3 + 34 = 37, so the button sits just below it.
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.fill = GridBagConstraints.BOTH;
			gridBagConstraints16.gridy = 1;
			gridBagConstraints16.weightx = 1.0;
			// The notes area is the only component given vertical weight, so it takes up any extra
			// height in the panel.
			gridBagConstraints16.weighty = 1.0;
			gridBagConstraints16.gridx = 1;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.fill = GridBagConstraints.BOTH;
			gridBagConstraints15.gridy = 2;
			j3d_id_MainFrame_CoordinateLabel = new JLabel();
			j3d_id_MainFrame_CoordinateLabel.setText("Coordinates");
			j3d_id_MainFrame_CoordinateLabel.setHorizontalAlignment(SwingConstants.CENTER);
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.fill = GridBagConstraints.BOTH;
			gridBagConstraints14.gridy = 2;
			j3d_id_MainFrame_LandmarkLabel = new JLabel();
			j3d_id_MainFrame_LandmarkLabel.setText("Landmark");
			j3d_id_MainFrame_LandmarkLabel.setHorizontalAlignment(SwingConstants.CENTER);
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			// Spans both columns so the button lines up under both the labels and the fields.
			gridBagConstraints13.gridwidth = 2;
			gridBagConstraints13.fill = GridBagConstraints.BOTH;
			gridBagConstraints13.gridy = 38;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 1;
			j3d_id_MainFrame_NotesLabel = new JLabel();
			j3d_id_MainFrame_NotesLabel.setText("Notes:");
			j3d_id_MainFrame_NotesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.anchor = GridBagConstraints.CENTER;
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.gridy = 0;
			j3d_id_MainFrame_CaseNumberLabel = new JLabel();
			j3d_id_MainFrame_CaseNumberLabel.setText("Case #:");
			j3d_id_MainFrame_CaseNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			j3d_id_MainFrame_DataPanel = new JPanel();
			j3d_id_MainFrame_DataPanel.setLayout(new GridBagLayout());
			j3d_id_MainFrame_DataPanel.add(j3d_id_MainFrame_CaseNumberLabel, gridBagConstraints);
			j3d_id_MainFrame_DataPanel.add(getJ3d_id_MainFrame_CaseNumberTextField(), gridBagConstraints2);
			j3d_id_MainFrame_DataPanel.add(j3d_id_MainFrame_NotesLabel, gridBagConstraints3);
			j3d_id_MainFrame_DataPanel.add(getJ3d_id_ProcessButton(), gridBagConstraints13);
			j3d_id_MainFrame_DataPanel.add(j3d_id_MainFrame_LandmarkLabel, gridBagConstraints14);
			j3d_id_MainFrame_DataPanel.add(j3d_id_MainFrame_CoordinateLabel, gridBagConstraints15);
			j3d_id_MainFrame_DataPanel.add(getJ3d_id_MainFrame_NotesTextArea(), gridBagConstraints16);
			// Must come after the panel has been assigned, because fillLandmarkEntryFields adds to
			// j3d_id_MainFrame_DataPanel directly rather than through this getter.
			fillLandmarkEntryFields();
		}
		return j3d_id_MainFrame_DataPanel;
	}

	/**
	 * Adds labels and text fields for landmark coordinate entry to the data
	 * panel.
	 */
	private void fillLandmarkEntryFields(){
		// Each landmark i gets row dataPaneLandmarkOffset + i, with its label in column 0 and its
		// field in column 1. For example, landmark 0 goes on row 3 and landmark 10 on row 13.
		int p = J3d_id_Process.landmarkLabels.length;
		for (int i = 0; i < p; i++){
			// One constraints object serves both the label and the field. GridBagLayout copies the
			// constraints when a component is added, so the changes made for the field do not move
			// the label that was already added.
			GridBagConstraints gridBagConstraints= new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.gridy = dataPaneLandmarkOffset + i;
			JLabel jlabel = new JLabel();
			jlabel.setText(J3d_id_Process.landmarkLabels[i]);
			jlabel.setHorizontalAlignment(SwingConstants.CENTER);
			j3d_id_MainFrame_DataPanel.add(jlabel, gridBagConstraints);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.anchor =GridBagConstraints.CENTER; 
			gridBagConstraints.gridy = dataPaneLandmarkOffset + i;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			// A label containing "inferior_nasal_border" in any case hides both the label and the
			// field. checkCoordinates later empties hidden fields, so text placed there by a demo
			// or by Read Data never gets through validation on the Process path.
			if (J3d_id_Process.landmarkLabels[i].toLowerCase().contains("inferior_nasal_border")) {
				landmarkTextFields[i].setVisible(false);
				jlabel.setVisible(false);
			}
			// The field is added even when hidden, so field index, label index and grid row stay
			// aligned.
			j3d_id_MainFrame_DataPanel.add(landmarkTextFields[i], gridBagConstraints);
		}
	}

	/**
	 * Initializes the group - sex checkboxes for the options panel.
	 */
	private void initGroupCheckBoxes(){
		// Boxes are stored group by group, with the sexes of a group next to each other: index =
		// i*nSexes + j. For example, with 2 sexes, group 3 with sex 1 goes to index 7 and grid row
		// optionPaneGroupOffset + 7 = 20. The loops assume nGroups*nSexes is the length of
		// groupCheckBoxes.
		for (int i = 0; i < J3d_id_Process.nGroups; i++){
			for (int j = 0; j < J3d_id_Process.nSexes; j++){
				GridBagConstraints gridBagConstraints= new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.anchor = GridBagConstraints.CENTER;
				gridBagConstraints.gridy = optionPaneGroupOffset + i*J3d_id_Process.nSexes + j;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				JCheckBox jCheckBox = new JCheckBox();
				jCheckBox.setText(J3d_id_Process.groupLabels[i] + " - " + J3d_id_Process.sexLabels[j]);
				// Every box starts checked, whichever sex-mode radio is selected at start. Only
				// the filter below overrides this.
				jCheckBox.setSelected(true);
				// Groups whose label contains "native" or "historic" are unchecked, disabled and
				// hidden. They still fill their slot in the array, so the index-to-group mapping
				// does not shift.
				if (J3d_id_Process.groupLabels[i].toLowerCase().contains("native") |
						J3d_id_Process.groupLabels[i].toLowerCase().contains("historic")){
					jCheckBox.setSelected(false);
					jCheckBox.setEnabled(false);
					jCheckBox.setVisible(false);
				}
				j3d_id_MainFrame_OptionPanel.add(jCheckBox, gridBagConstraints);
				// Processing receives this array, or a copy of it, in the same index order, so the
				// slot and not the label identifies the group and sex.
				groupCheckBoxes[i*J3d_id_Process.nSexes + j] = jCheckBox;
			}
		}
	}

	/** 
	 * Sets group and sex checkboxes to true (checked) or false (unchecked);
	 * Native and historic groups are always unchecked.
	 * 
	 * @param checkFemales
	 * 		'true' to check female options;
	 * 		'false' to uncheck female options
	 * @param checkMales
	 * 		'true' to check male options;
	 * 		'false' to uncheck male options
	 */
	private void fillGroupCheckOptions(boolean checkFemales, boolean checkMales) {
		// Called from the three sex-mode radio buttons. It overwrites any boxes the user checked
		// or unchecked by hand.
		for (int i = 0; i < J3d_id_Process.nGroups; i++){
			for (int j = 0; j < J3d_id_Process.nSexes; j++){
				// & binds tighter than |, so this reads (j == 0 and checkFemales) or (j == 1 and
				// checkMales). Sex index 0 is taken as female and 1 as male, and any further sex
				// index always ends up unchecked.
				if (j == 0 & checkFemales | j == 1 & checkMales){
					groupCheckBoxes[i*J3d_id_Process.nSexes + j].setSelected(true);
				} else {
					groupCheckBoxes[i*J3d_id_Process.nSexes + j].setSelected(false);
				}
				// Runs after the sex rule, so native and historic boxes end up unchecked even when
				// their sex is requested.
				if (J3d_id_Process.groupLabels[i].toLowerCase().contains("native") |
						J3d_id_Process.groupLabels[i].toLowerCase().contains("historic")){
					groupCheckBoxes[i*J3d_id_Process.nSexes + j].setSelected(false);
				}
			}
		}
	}
	
	/**
	 * This method initializes j3d_id_MainFrame_CaseNumberTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJ3d_id_MainFrame_CaseNumberTextField() {
		if (j3d_id_MainFrame_CaseNumberTextField == null) {
			j3d_id_MainFrame_CaseNumberTextField = new JTextField();
		}
		return j3d_id_MainFrame_CaseNumberTextField;
	}

	/**
	 * This method initializes j3d_id_ProcessButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJ3d_id_ProcessButton() {
		if (j3d_id_ProcessButton == null) {
			j3d_id_ProcessButton = new JButton();
			j3d_id_ProcessButton.setText("Process");
			j3d_id_ProcessButton.setMnemonic(KeyEvent.VK_P);
			j3d_id_ProcessButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Both areas are emptied first so they show only this run. checkCoordinates
					// clears the log once more before writing to it.
					j3d_id_MainFrame_ReportTextArea.setText("");
					j3d_id_MainFrame_LogTextArea.setText("");
					// Validation comes before any option is read. On failure nothing is processed,
					// and the Log tab shows which landmark failed.
					if (!checkCoordinates()){
						JOptionPane.showMessageDialog(globals.getMainFrame(),
								"Invalid coordinates detected.\nSee Log.", "Coordinate error", JOptionPane.ERROR_MESSAGE);
						j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_LogScrollPane);
					} else {
						// Options are copied from the widgets on every click, so changes on the
						// Options tab take effect without a separate apply step.
						options.includeSize = j3d_id_MainFrame_Options_IncludeSizeCheckBox.isSelected();
						options.determineGroupAndSex = j3d_id_MainFrame_Options_GroupAndSexRadioButton.isSelected();
						options.femalesOnly = j3d_id_MainFrame_Options_FemalesOnlyRadioButton.isSelected();
						options.malesOnly = j3d_id_MainFrame_Options_MalesOnlyRadioButton.isSelected();
						options.poolHispanics = j3d_id_MainFrame_Options_PoolHispanicsCheckBox.isSelected();
						// The fit method comes from the Test menu radios even while that menu is
						// hidden. If none of them is selected, options.currentMethod keeps the
						// value it already had.
						if (j3d_id_MainFrame_Menu_Test_CVAFit.isSelected()) {
							options.currentMethod = J3d_id_Process.FitMethod.CVA_FIT;
						} else if (j3d_id_MainFrame_Menu_Test_GlobalFit.isSelected()) {
							options.currentMethod = J3d_id_Process.FitMethod.GLOBAL_FIT;
						} else if (j3d_id_MainFrame_Menu_Test_GroupFit.isSelected()) {
							options.currentMethod = J3d_id_Process.FitMethod.GROUP_FIT;
						}
						// The database choice is likewise read from the radio items, so the value
						// set in options by the constructor or by an X-val item is replaced here.
						if (jRadioButtonMenuItem_FullRefDB.isSelected()) {
							options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_FULL;
						} else if (jRadioButtonMenuItem_TrimRefDB.isSelected()) {
							options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_TRIM;
						} else if (jRadioButtonMenuItem_200RefDB.isSelected()) {
							options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200;
						} else if (jRadioButtonMenuItem_200_21RefDB.isSelected()) {
							options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_21;
						} else if (jRadioButtonMenuItem_200_12RefDB.isSelected()) {
							options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_12;
						}
						// Builds a new processor for each run, tied to the shared progress bar,
						// with no progress monitor. process runs on the event thread, so the
						// window waits until it finishes.
						J3d_id_Process processor = new J3d_id_Process(jPBar, null);
						// The live landmark fields and group boxes are passed directly, unlike the
						// cross-validation path, which passes copies. Report output goes into the
						// report area. The final argument is -1.
						if (!processor.process(j3d_id_MainFrame_CaseNumberTextField.getText(), 
								j3d_id_MainFrame_NotesTextArea.getText(), 
								landmarkTextFields, 
								groupCheckBoxes,
								options,
								j3d_id_MainFrame_ReportTextArea,
								globals,
								-1)){
							JOptionPane.showMessageDialog(globals.getMainFrame(),
									"Problem processing \"Unknown\".\nSee Log.", "Process error", JOptionPane.ERROR_MESSAGE);
							j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_LogScrollPane);
							// Moves both carets to the end so each area scrolls to its latest text
							// before the user looks at the Log tab.
							j3d_id_MainFrame_LogTextArea.setCaretPosition(j3d_id_MainFrame_LogTextArea.getDocument().getLength());
							j3d_id_MainFrame_ReportTextArea.setCaretPosition(j3d_id_MainFrame_ReportTextArea.getDocument().getLength());
						} else {
							// On success the Report tab comes to the front, scrolled to the end of
							// the new output.
							j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_ReportScrollPane);
							j3d_id_MainFrame_ReportTextArea.setCaretPosition(j3d_id_MainFrame_ReportTextArea.getDocument().getLength());
						}
					}
				}
			});
		}
		return j3d_id_ProcessButton;
	}

	/**
	 * This method initializes j3d_id_MainFrame_NotesTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJ3d_id_MainFrame_NotesTextArea() {
		if (j3d_id_MainFrame_NotesTextArea == null) {
			j3d_id_MainFrame_NotesTextArea = new JTextArea();
			// Five rows high, wrapping at word boundaries, so long notes grow downward instead of
			// widening the panel.
			j3d_id_MainFrame_NotesTextArea.setRows(5);
			j3d_id_MainFrame_NotesTextArea.setLineWrap(true);
			j3d_id_MainFrame_NotesTextArea.setWrapStyleWord(true);
		}
		return j3d_id_MainFrame_NotesTextArea;
	}

	/**
	 * This method initializes j3d_id_MainFrame_OptionScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJ3d_id_MainFrame_OptionScrollPane() {
		if (j3d_id_MainFrame_OptionScrollPane == null) {
			j3d_id_MainFrame_OptionScrollPane = new JScrollPane();
			j3d_id_MainFrame_OptionScrollPane.setViewportView(getJ3d_id_MainFrame_OptionPanel());
		}
		return j3d_id_MainFrame_OptionScrollPane;
	}

	/**
	 * This method initializes j3d_id_MainFrame_OptionPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJ3d_id_MainFrame_OptionPanel() {
		if (j3d_id_MainFrame_OptionPanel == null) {
			// Rows of the options panel: 0 the heading, 1 include size, 4 a spacer, 5 to 7 the
			// sex-mode radios, 8 a spacer, 9 pool Hispanics, 10 a spacer, 11 the GROUPS heading,
			// then the group boxes from optionPaneGroupOffset (13). GridBagLayout gives unused row
			// numbers no height, so gaps in the numbering do not show.
			GridBagConstraints gBC_OptionsLabel = new GridBagConstraints();
			gBC_OptionsLabel.fill = GridBagConstraints.BOTH;
			gBC_OptionsLabel.gridx = 0;
			gBC_OptionsLabel.gridy = 0;
			j3d_id_MainFrame_OptionsLabel = new JLabel();
			j3d_id_MainFrame_OptionsLabel.setText("GENERAL OPTIONS");
			GridBagConstraints gBC_IncludeSize = new GridBagConstraints();
			gBC_IncludeSize.fill = GridBagConstraints.BOTH;
			gBC_IncludeSize.gridy = 1;
			gBC_IncludeSize.gridx = 0;
			GridBagConstraints gBC_MaxDim= new GridBagConstraints();
			gBC_MaxDim.fill = GridBagConstraints.NONE;
			gBC_MaxDim.anchor = GridBagConstraints.WEST;
			gBC_MaxDim.gridy = 2;
			gBC_MaxDim.gridx = 0;
			GridBagConstraints gBC_Spacer = new GridBagConstraints();
			gBC_Spacer.gridx = 0;
			gBC_Spacer.gridy = 4;
            jSpacerLabel3 = new JLabel();
            jSpacerLabel3.setText(" ");
            jSpacerLabel3.setVisible(true);
			GridBagConstraints gBC_GroupAndSex = new GridBagConstraints();
			gBC_GroupAndSex.fill = GridBagConstraints.BOTH;
			gBC_GroupAndSex.gridx = 0;
			gBC_GroupAndSex.gridy = 5;
			GridBagConstraints gBC_FemalesOnly = new GridBagConstraints();
			gBC_FemalesOnly.fill = GridBagConstraints.BOTH;
			gBC_FemalesOnly.gridx = 0;
			gBC_FemalesOnly.gridy = 6;
			GridBagConstraints gBC_MalesOnly = new GridBagConstraints();
			gBC_MalesOnly.fill = GridBagConstraints.BOTH;
			gBC_MalesOnly.gridx = 0;
			gBC_MalesOnly.gridy = 7;
			GridBagConstraints gBC_Spacer2 = new GridBagConstraints();
			gBC_Spacer2.gridx = 0;
			gBC_Spacer2.gridy = 8;
            jSpacerLabel2 = new JLabel();
            jSpacerLabel2.setText(" ");
            jSpacerLabel2.setVisible(true);
			GridBagConstraints gBC_PoolHispanics = new GridBagConstraints();
			gBC_PoolHispanics.fill = GridBagConstraints.BOTH;
			gBC_PoolHispanics.gridx = 0;
			gBC_PoolHispanics.gridy = 9;
			GridBagConstraints gBC_Spacer3 = new GridBagConstraints();
			gBC_Spacer3.gridx = 0;
			gBC_Spacer3.gridy = 10;
			jSpacerLabel = new JLabel();
			jSpacerLabel.setText(" ");
			GridBagConstraints gBC_GroupsLabel = new GridBagConstraints();
			gBC_GroupsLabel.fill = GridBagConstraints.BOTH;
			gBC_GroupsLabel.gridx = 0;
			gBC_GroupsLabel.gridy = 11;
			j3d_id_MainFrame_Options_GroupsLabel = new JLabel();
			j3d_id_MainFrame_Options_GroupsLabel.setText("GROUPS");
			j3d_id_MainFrame_Options_GroupsLabel.setHorizontalAlignment(SwingConstants.LEADING);
			j3d_id_MainFrame_OptionPanel = new JPanel();
			j3d_id_MainFrame_OptionPanel.setLayout(new GridBagLayout());
			// Components are added in row order. Each spacer is a one-space label that holds a
			// blank line between sections.
			j3d_id_MainFrame_OptionPanel.add(j3d_id_MainFrame_OptionsLabel, gBC_OptionsLabel);
			j3d_id_MainFrame_OptionPanel.add(getJ3d_id_MainFrame_Options_IncludeSizeCheckBox(), gBC_IncludeSize);
			j3d_id_MainFrame_OptionPanel.add(jSpacerLabel, gBC_Spacer);
			j3d_id_MainFrame_OptionPanel.add(getJ3d_id_MainFrame_Options_GroupAndSexRadioButton(), gBC_GroupAndSex);
			j3d_id_MainFrame_OptionPanel.add(getJ3d_id_MainFrame_Options_FemalesOnlyRadioButton(), gBC_FemalesOnly);
			j3d_id_MainFrame_OptionPanel.add(getJ3d_id_MainFrame_Options_MalesOnlyRadioButton(), gBC_MalesOnly);
			j3d_id_MainFrame_OptionPanel.add(jSpacerLabel2, gBC_Spacer2);
			j3d_id_MainFrame_OptionPanel.add(getJ3d_id_MainFrame_Options_PoolHispanicsCheckBox(), gBC_PoolHispanics);
			j3d_id_MainFrame_OptionPanel.add(jSpacerLabel3, gBC_Spacer3);
			j3d_id_MainFrame_OptionPanel.add(j3d_id_MainFrame_Options_GroupsLabel, gBC_GroupsLabel);
			// The group makes the three sex-mode radios exclusive. It is a local variable, but
			// each button's model keeps a reference to the group, so the exclusivity lasts.
			ButtonGroup bg = new ButtonGroup();
			bg.add(j3d_id_MainFrame_Options_GroupAndSexRadioButton);
			bg.add(j3d_id_MainFrame_Options_FemalesOnlyRadioButton);
			bg.add(j3d_id_MainFrame_Options_MalesOnlyRadioButton);
			// The starting selection comes from options. setSelected fires no action event, so the
			// group boxes are not refiltered here and start all checked, apart from the hidden
			// groups.
			j3d_id_MainFrame_Options_GroupAndSexRadioButton.setSelected(options.determineGroupAndSex);
			j3d_id_MainFrame_Options_FemalesOnlyRadioButton.setSelected(options.femalesOnly);
			j3d_id_MainFrame_Options_MalesOnlyRadioButton.setSelected(options.malesOnly);
			// Must run after the panel has been assigned, because initGroupCheckBoxes adds to
			// j3d_id_MainFrame_OptionPanel directly.
			initGroupCheckBoxes();
		}
		return j3d_id_MainFrame_OptionPanel;
	}
	


	/**
	 * This method initializes j3d_id_MainFrame_Options_IncludeSizeCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJ3d_id_MainFrame_Options_IncludeSizeCheckBox() {
		if (j3d_id_MainFrame_Options_IncludeSizeCheckBox == null) {
			j3d_id_MainFrame_Options_IncludeSizeCheckBox = new JCheckBox();
			j3d_id_MainFrame_Options_IncludeSizeCheckBox.setText("Include size");
			// Starts from options.includeSize. Process, Test and X-val copy it back into options
			// on every run.
			j3d_id_MainFrame_Options_IncludeSizeCheckBox.setSelected(options.includeSize);
		}
		return j3d_id_MainFrame_Options_IncludeSizeCheckBox;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Options_PoolHispanicsCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJ3d_id_MainFrame_Options_PoolHispanicsCheckBox() {
		if (j3d_id_MainFrame_Options_PoolHispanicsCheckBox == null) {
			j3d_id_MainFrame_Options_PoolHispanicsCheckBox = new JCheckBox();
			j3d_id_MainFrame_Options_PoolHispanicsCheckBox.setText("Pool Hispanics");
			// Built disabled, unchecked and hidden, and no code in this class selects it, so it
			// always copies false into options.poolHispanics.
			j3d_id_MainFrame_Options_PoolHispanicsCheckBox.setEnabled(false);
			j3d_id_MainFrame_Options_PoolHispanicsCheckBox.setSelected(false);
			j3d_id_MainFrame_Options_PoolHispanicsCheckBox.setVisible(false);
		}
		return j3d_id_MainFrame_Options_PoolHispanicsCheckBox;
	}

	/**
	 * Checks for valid coordinate entries in the data panel.  Any non-empty
	 * coordinate entry must have three numeric values.  Hidden entries are
	 * cleared, and missing visible entries are logged but accepted.
	 * 
	 * @return
	 * 		<code>true</code> if each non-empty coordinate set (i.e., three coordinates) is valid;
	 * 		<code>false</code> otherwise
	 */
	private boolean checkCoordinates(){
		// The log is emptied here as well, so the log holds only this check and whatever
		// processing writes after it.
		clearLog();
		log("Checking landmark coordinates...");
		int p = landmarkTextFields.length;
		for (int i = 0; i < p; i++){
			String label = J3d_id_Process.landmarkLabels[i];
			// A hidden field is emptied before it is read, so leftover text from a demo or from
			// Read Data can neither fail the check nor reach processing.
			if (!landmarkTextFields[i].isVisible()) landmarkTextFields[i].setText("");
			String s = landmarkTextFields[i].getText().trim();
			// An empty visible field is logged as missing but never fails the check. An empty
			// hidden field is skipped without a log line.
			if (s.length() == 0){
				if (landmarkTextFields[i].isVisible()) log("	" + label + "...*missing*");
			} else {
				// StringTokenizer splits on whitespace (space, tab, newline, carriage return, form
				// feed), so any number of spaces between the values is accepted.
				StringTokenizer st = new StringTokenizer(s);
				// Needs exactly three tokens. "1 2" or "1 2 3 4" fails at once, and landmarks
				// after it are not checked.
				if (st.countTokens() != 3){
					log("	" + label + "...must have three coordinates: " + s);
					log("Coordinate check FAILED");
					return false;
				}
				while (st.hasMoreTokens()){
					try {
						// The parse only validates, and the value is thrown away. Double.valueOf
						// also accepts forms such as "1e3", "NaN", "Infinity" and "2.5d", so those
						// pass. A bad token stops the check at that landmark.
						Double.valueOf(st.nextToken()).doubleValue();
					} catch (NumberFormatException e1) {
						log("	" + label + "...invalid coordinate: " + s);
						log("Coordinate check FAILED");
						return false;
					}
				}
				// Each valid landmark is echoed with its trimmed text, so the log lists exactly
				// what was checked.
				log("	" + label + "..." + s);
			}
		}
		log("Coordinate check PASSED");
		return true;
	}

	/**
	 * Clears text in the <code>j3d_id_MainFrame_LogTextArea</code>
	 */
	private void clearLog(){
		j3d_id_MainFrame_LogTextArea.setText("");
	}

	/**
	 * Appends text to the <code>j3d_id_MainFrame_LogTextArea</code>
	 */
	private void log(String s){
		// Each call adds one line, because a newline is appended to every message.
		j3d_id_MainFrame_LogTextArea.append(s + "\n");
	}

	/**
	 * This method initializes j3d_id_MainFrame_Options_GroupAndSexRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJ3d_id_MainFrame_Options_GroupAndSexRadioButton() {
		if (j3d_id_MainFrame_Options_GroupAndSexRadioButton == null) {
			j3d_id_MainFrame_Options_GroupAndSexRadioButton = new JRadioButton();
			j3d_id_MainFrame_Options_GroupAndSexRadioButton.setText("Determine group and sex");
			j3d_id_MainFrame_Options_GroupAndSexRadioButton.setVisible(true);
			j3d_id_MainFrame_Options_GroupAndSexRadioButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Selecting "Determine group and sex" checks every allowed group box for both
					// sexes, so boxes the user unchecked by hand are checked again.
					fillGroupCheckOptions(true, true);
				}
			});
		}
		return j3d_id_MainFrame_Options_GroupAndSexRadioButton;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Options_FemalesOnlyRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJ3d_id_MainFrame_Options_FemalesOnlyRadioButton() {
		if (j3d_id_MainFrame_Options_FemalesOnlyRadioButton == null) {
			j3d_id_MainFrame_Options_FemalesOnlyRadioButton = new JRadioButton();
			j3d_id_MainFrame_Options_FemalesOnlyRadioButton.setText("Females only");
			j3d_id_MainFrame_Options_FemalesOnlyRadioButton.setEnabled(true);
			j3d_id_MainFrame_Options_FemalesOnlyRadioButton.setVisible(true);
			j3d_id_MainFrame_Options_FemalesOnlyRadioButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Checks the boxes for sex index 0 only and unchecks all the others.
					fillGroupCheckOptions(true, false);
				}
			});
		}
		return j3d_id_MainFrame_Options_FemalesOnlyRadioButton;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Options_MalesOnlyRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJ3d_id_MainFrame_Options_MalesOnlyRadioButton() {
		if (j3d_id_MainFrame_Options_MalesOnlyRadioButton == null) {
			j3d_id_MainFrame_Options_MalesOnlyRadioButton = new JRadioButton();
			j3d_id_MainFrame_Options_MalesOnlyRadioButton.setText("Males only");
			j3d_id_MainFrame_Options_MalesOnlyRadioButton.setEnabled(true);
			j3d_id_MainFrame_Options_MalesOnlyRadioButton.setVisible(true);
			j3d_id_MainFrame_Options_MalesOnlyRadioButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Checks the boxes for sex index 1 only and unchecks all the others.
					fillGroupCheckOptions(false, true);
				}
			});
		}
		return j3d_id_MainFrame_Options_MalesOnlyRadioButton;
	}
	

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Test	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJ3d_id_MainFrame_Menu_Test() {
		if (j3d_id_MainFrame_Menu_Test == null) {
			j3d_id_MainFrame_Menu_Test = new JMenu();
			j3d_id_MainFrame_Menu_Test.setText("Test");
			j3d_id_MainFrame_Menu_Test.setMnemonic(KeyEvent.VK_T);
			j3d_id_MainFrame_Menu_Test.add(getJ3d_id_MainFrame_Menu_Test_Test());
			// The menu is built hidden, and the constructor shows it in NIJ mode. Its radio items
			// are read by Process even while it is hidden.
			j3d_id_MainFrame_Menu_Test.setVisible(false);
			j3d_id_MainFrame_Menu_Test.add(getJ3d_id_MainFrame_Menu_Test_Generate_Grouping_File());
			j3d_id_MainFrame_Menu_Test.add(getJ3d_id_MainFrame_Menu_Test_CVAFit());
			j3d_id_MainFrame_Menu_Test.add(getJ3d_id_MainFrame_Menu_Test_GlobalFit());
			j3d_id_MainFrame_Menu_Test.add(getJ3d_id_MainFrame_Menu_Test_GroupFit());
			j3d_id_MainFrame_Menu_Test.add(getJRadioButtonMenuItem_FullRefDB());
			j3d_id_MainFrame_Menu_Test.add(getJRadioButtonMenuItem_TrimRefDB());
			j3d_id_MainFrame_Menu_Test.add(getJRadioButtonMenuItem_200RefDB());
			j3d_id_MainFrame_Menu_Test.add(getJRadioButtonMenuItem_200_21RefDB());
			j3d_id_MainFrame_Menu_Test.add(getJRadioButtonMenuItem_200_12RefDB());
			j3d_id_MainFrame_Menu_Test.add(getJMenuItem_FullObj2());
			j3d_id_MainFrame_Menu_Test.add(getJMenuItemTrimObj2());
			j3d_id_MainFrame_Menu_Test.add(getJMenuItem200Obj2());
			j3d_id_MainFrame_Menu_Test.add(getJMenuItem200_21Obj2());
			j3d_id_MainFrame_Menu_Test.add(getJMenuItem200_12Obj2());
			// Two separate groups, so exactly one fit method and one reference database can be
			// selected at a time.
			ButtonGroup bg = new ButtonGroup();
			bg.add(j3d_id_MainFrame_Menu_Test_CVAFit);
			bg.add(j3d_id_MainFrame_Menu_Test_GlobalFit);
			bg.add(j3d_id_MainFrame_Menu_Test_GroupFit);
			ButtonGroup bg2 = new ButtonGroup();
			bg2.add(jRadioButtonMenuItem_FullRefDB);
			bg2.add(jRadioButtonMenuItem_TrimRefDB);
			bg2.add(jRadioButtonMenuItem_200RefDB);
			bg2.add(jRadioButtonMenuItem_200_21RefDB);
			bg2.add(jRadioButtonMenuItem_200_12RefDB);
			// Runs while initialize builds the menu bar, before the constructor sets
			// options.refDataBase, so it reflects the default from J3d_id_Options. The constructor
			// then selects the radio item it wants.
			switch (options.refDataBase) {
			case DB_FULL: 
				jRadioButtonMenuItem_FullRefDB.setSelected(true); break;
			case DB_TRIM: 
				jRadioButtonMenuItem_TrimRefDB.setSelected(true); break;
			case DB_200:
				jRadioButtonMenuItem_200RefDB.setSelected(true); break;
			case DB_200_21:
				jRadioButtonMenuItem_200_21RefDB.setSelected(true); break;
			case DB_200_12:
				jRadioButtonMenuItem_200_12RefDB.setSelected(true); break;
			default:
				break;
			}
		}
		return j3d_id_MainFrame_Menu_Test;
	}
	
	/**
	 * This method initializes j3d_id_MainFrame_Menu_Test_Test	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Test_Test() {
		if (j3d_id_MainFrame_Menu_Test_Test == null) {
			j3d_id_MainFrame_Menu_Test_Test = new JMenuItem();
			j3d_id_MainFrame_Menu_Test_Test.setText("Test");
			j3d_id_MainFrame_Menu_Test_Test.setMnemonic(KeyEvent.VK_T);
			j3d_id_MainFrame_Menu_Test_Test.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {	
					// Copies the same widget states into options as the Process button, but it
					// does not run checkCoordinates and does not clear the log or report first.
					options.includeSize = j3d_id_MainFrame_Options_IncludeSizeCheckBox.isSelected();
					options.determineGroupAndSex = j3d_id_MainFrame_Options_GroupAndSexRadioButton.isSelected();
					options.femalesOnly = j3d_id_MainFrame_Options_FemalesOnlyRadioButton.isSelected();
					options.malesOnly = j3d_id_MainFrame_Options_MalesOnlyRadioButton.isSelected();
					options.poolHispanics = j3d_id_MainFrame_Options_PoolHispanicsCheckBox.isSelected();
					if (j3d_id_MainFrame_Menu_Test_CVAFit.isSelected()) {
						options.currentMethod = J3d_id_Process.FitMethod.CVA_FIT;
					} else if (j3d_id_MainFrame_Menu_Test_GlobalFit.isSelected()) {
						options.currentMethod = J3d_id_Process.FitMethod.GLOBAL_FIT;
					} else if (j3d_id_MainFrame_Menu_Test_GroupFit.isSelected()) {
						options.currentMethod = J3d_id_Process.FitMethod.GROUP_FIT;
					}
					if (jRadioButtonMenuItem_FullRefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_FULL;
					} else if (jRadioButtonMenuItem_TrimRefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_TRIM;
					} else if (jRadioButtonMenuItem_200RefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200;
					} else if (jRadioButtonMenuItem_200_21RefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_21;
					} else if (jRadioButtonMenuItem_200_12RefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_12;
					}

					// The monitor is made on the event thread and passed through
					// crossValidateInBackground to the processor in the worker.
					ProgressMonitor progressMonitor = 
						new ProgressMonitor(globals.getMainFrame(), "Cross Validation Test", "", 0, 1);
					crossValidateInBackground(progressMonitor);
				}
			});
		}
		return j3d_id_MainFrame_Menu_Test_Test;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Test_Generate_Grouping_File	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Test_Generate_Grouping_File() {
		if (j3d_id_MainFrame_Menu_Test_Generate_Grouping_File == null) {
			j3d_id_MainFrame_Menu_Test_Generate_Grouping_File = new JMenuItem();
			j3d_id_MainFrame_Menu_Test_Generate_Grouping_File.setText("Generate Grouping File");
			j3d_id_MainFrame_Menu_Test_Generate_Grouping_File.setMnemonic(KeyEvent.VK_G);
			j3d_id_MainFrame_Menu_Test_Generate_Grouping_File.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Refreshes only the database choice. The other option fields keep whatever
					// the last action stored in options.
					if (jRadioButtonMenuItem_FullRefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_FULL;
					} else if (jRadioButtonMenuItem_TrimRefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_TRIM;
					} else if (jRadioButtonMenuItem_200RefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200;
					} else if (jRadioButtonMenuItem_200_21RefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_21;
					} else if (jRadioButtonMenuItem_200_12RefDB.isSelected()) {
						options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_200_12;
					}
					J3d_id_Process processor = new J3d_id_Process(jPBar, null);	
					// Both outcomes bring the Log tab to the front. Only a failure also shows an
					// error dialog.
					if (!processor.generateGroupingFile(globals, options)){
						JOptionPane.showMessageDialog(globals.getMainFrame(),
								"Problem generating grouping file.\nSee Log.", "Process error", JOptionPane.ERROR_MESSAGE);
						j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_LogScrollPane);
					}
					else {
						j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_LogScrollPane);
					}
				}
			});
		}
		return j3d_id_MainFrame_Menu_Test_Generate_Grouping_File;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Test_CVAFit	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getJ3d_id_MainFrame_Menu_Test_CVAFit() {
		if (j3d_id_MainFrame_Menu_Test_CVAFit == null) {
			j3d_id_MainFrame_Menu_Test_CVAFit = new JRadioButtonMenuItem();
			j3d_id_MainFrame_Menu_Test_CVAFit.setText("CVA");
			j3d_id_MainFrame_Menu_Test_CVAFit.setMnemonic(KeyEvent.VK_C);
			// The starting selection mirrors options.currentMethod. If none of the three radios
			// matches, none is selected and Process leaves options.currentMethod as it is.
			j3d_id_MainFrame_Menu_Test_CVAFit.setSelected(options.currentMethod==J3d_id_Process.FitMethod.CVA_FIT);
		}
		return j3d_id_MainFrame_Menu_Test_CVAFit;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Test_GlobalFit	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getJ3d_id_MainFrame_Menu_Test_GlobalFit() {
		if (j3d_id_MainFrame_Menu_Test_GlobalFit == null) {
			j3d_id_MainFrame_Menu_Test_GlobalFit = new JRadioButtonMenuItem();
			j3d_id_MainFrame_Menu_Test_GlobalFit.setText("Global Fit");
			j3d_id_MainFrame_Menu_Test_GlobalFit.setMnemonic(KeyEvent.VK_G);
			// Same pattern as CVA: selected only if options already holds GLOBAL_FIT when the menu
			// is built.
			j3d_id_MainFrame_Menu_Test_GlobalFit.setSelected(options.currentMethod==J3d_id_Process.FitMethod.GLOBAL_FIT);
		}
		return j3d_id_MainFrame_Menu_Test_GlobalFit;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Test_GroupFit	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	private JRadioButtonMenuItem getJ3d_id_MainFrame_Menu_Test_GroupFit() {
		if (j3d_id_MainFrame_Menu_Test_GroupFit == null) {
			j3d_id_MainFrame_Menu_Test_GroupFit = new JRadioButtonMenuItem();
			j3d_id_MainFrame_Menu_Test_GroupFit.setText("Group Fit");
			j3d_id_MainFrame_Menu_Test_GroupFit.setMnemonic(KeyEvent.VK_R);
			// Selected at build time only when options holds GROUP_FIT. Its mnemonic is R, because
			// G is taken by Global Fit.
			j3d_id_MainFrame_Menu_Test_GroupFit.setSelected(options.currentMethod==J3d_id_Process.FitMethod.GROUP_FIT);
		}
		return j3d_id_MainFrame_Menu_Test_GroupFit;
	}

	/**
	 * Builds the Demo menu with three sample cases. Each case overwrites the landmark fields and
	 * scrolls down to the Process button.
	 */
	private JMenu getJ3d_id_MainFrame_Menu_Demo() {
		if (j3d_id_MainFrame_Menu_Demo == null) {
			j3d_id_MainFrame_Menu_Demo = new JMenu();
			j3d_id_MainFrame_Menu_Demo.setText("Demo");
			j3d_id_MainFrame_Menu_Demo.setMnemonic(KeyEvent.VK_D);
			j3d_id_MainFrame_Menu_Demo.add(getJ3d_id_MainFrame_Menu_Demo_Example1());
			j3d_id_MainFrame_Menu_Demo.add(getJ3d_id_MainFrame_Menu_Demo_Example2());
			j3d_id_MainFrame_Menu_Demo.add(getJ3d_id_MainFrame_Menu_Demo_Example3());
		}
		return j3d_id_MainFrame_Menu_Demo;
	}


	/**
	 * This method initializes j3d_id_MainFrame_Menu_Demo_Example2	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Demo_Example2() {
		if (j3d_id_MainFrame_Menu_Demo_Example2 == null) {
			j3d_id_MainFrame_Menu_Demo_Example2 = new JMenuItem();
			j3d_id_MainFrame_Menu_Demo_Example2.setText("2. European-American Female");
			j3d_id_MainFrame_Menu_Demo_Example2.setMnemonic(KeyEvent.VK_2);
			j3d_id_MainFrame_Menu_Demo_Example2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fills the fields by fixed index 0 to 34, so it expects at least 35 landmark
					// fields in the order of J3d_id_Process.landmarkLabels. Blank-only strings and
					// the empty string at index 19 trim to nothing and count as missing.
					landmarkTextFields[0].setText("  221.450000  255.250000  256.650000");
					landmarkTextFields[1].setText("  212.880000  143.560000  259.820000");
					landmarkTextFields[2].setText("  237.350000  201.570000  305.420000");
					landmarkTextFields[3].setText("  106.250000  208.900000  306.190000");
					landmarkTextFields[4].setText("  188.730000  222.630000  375.360000");
					landmarkTextFields[5].setText("  189.510000  194.850000  377.300000");
					landmarkTextFields[6].setText("                ");
					landmarkTextFields[7].setText("                ");
					landmarkTextFields[8].setText("  201.900000  257.430000  361.810000");
					landmarkTextFields[9].setText("  197.330000  157.560000  366.590000");
					landmarkTextFields[10].setText("  190.370000  259.590000  365.580000");
					landmarkTextFields[11].setText("  184.740000  159.260000  369.440000");
					landmarkTextFields[12].setText("  189.680000  262.140000  360.880000");
					landmarkTextFields[13].setText("  182.700000  155.460000  368.510000");
					landmarkTextFields[14].setText("  173.470000  211.370000  386.700000");
					landmarkTextFields[15].setText("  175.330000  203.790000  212.380000");
					landmarkTextFields[16].setText("  247.060000  251.030000  290.980000");
					landmarkTextFields[17].setText("  237.250000  149.180000  297.590000");
					landmarkTextFields[18].setText("  181.470000  209.900000  385.500000");
					landmarkTextFields[19].setText("");
					landmarkTextFields[20].setText("  218.360000  245.500000  371.350000");
					landmarkTextFields[21].setText("                ");
					landmarkTextFields[22].setText("  181.210000  251.760000  374.750000");
					landmarkTextFields[23].setText("                ");
					landmarkTextFields[24].setText("  247.320000  198.790000  270.860000");
					landmarkTextFields[25].setText("                ");
					landmarkTextFields[26].setText("  231.920000  204.330000  391.940000");
					landmarkTextFields[27].setText("  190.490000  214.080000  382.430000");
					landmarkTextFields[28].setText("  190.490000  202.510000  383.450000");
					landmarkTextFields[29].setText("  220.290000  266.010000  326.010000");
					landmarkTextFields[30].setText("  234.150000  248.900000  364.020000");
					landmarkTextFields[31].setText("  226.780000  161.640000  370.500000");
					landmarkTextFields[32].setText("  213.690000  232.820000  375.930000");
					landmarkTextFields[33].setText("  209.640000  178.730000  378.740000");
					landmarkTextFields[34].setText("  212.540000  137.290000  335.590000");
					// Shows the Data tab and scrolls to the bottom. setValue clamps to maximum
					// minus the visible extent, so this lands exactly at the end where the Process
					// button is.
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return j3d_id_MainFrame_Menu_Demo_Example2;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Demo_Example1	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Demo_Example1() {
		if (j3d_id_MainFrame_Menu_Demo_Example1 == null) {
			j3d_id_MainFrame_Menu_Demo_Example1 = new JMenuItem();
			j3d_id_MainFrame_Menu_Demo_Example1.setText("1. African-American Male");
			j3d_id_MainFrame_Menu_Demo_Example1.setMnemonic(KeyEvent.VK_1);
			j3d_id_MainFrame_Menu_Demo_Example1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same index layout as example 2. Only the coordinate values differ, and the
					// same indexes are left blank.
					landmarkTextFields[0].setText("  242.160000  250.950000  269.400000");
					landmarkTextFields[1].setText("  230.230000  140.750000  258.300000");
					landmarkTextFields[2].setText("  245.010000  194.480000  321.270000");
					landmarkTextFields[3].setText("  113.150000  208.350000  297.390000");
					landmarkTextFields[4].setText("  177.040000  210.660000  389.940000");
					landmarkTextFields[5].setText("  176.080000  187.820000  389.570000");
					landmarkTextFields[6].setText("                ");
					landmarkTextFields[7].setText("                ");
					landmarkTextFields[8].setText("  194.180000  248.670000  382.080000");
					landmarkTextFields[9].setText("  185.000000  146.930000  377.990000");
					landmarkTextFields[10].setText("  186.160000  251.440000  381.750000");
					landmarkTextFields[11].setText("  174.140000  147.960000  377.070000");
					landmarkTextFields[12].setText("  185.520000  255.850000  376.500000");
					landmarkTextFields[13].setText("  171.920000  142.130000  374.350000");
					landmarkTextFields[14].setText("  159.990000  199.860000  398.690000");
					landmarkTextFields[15].setText("  198.440000  198.640000  216.700000");
					landmarkTextFields[16].setText("  269.500000  246.520000  319.500000");
					landmarkTextFields[17].setText("  258.540000  142.380000  318.000000");
					landmarkTextFields[18].setText("  167.200000  200.410000  397.990000");
					landmarkTextFields[19].setText("");
					landmarkTextFields[20].setText("  206.630000  235.660000  396.670000");
					landmarkTextFields[21].setText("                ");
					landmarkTextFields[22].setText("  172.220000  241.920000  389.240000");
					landmarkTextFields[23].setText("                ");
					landmarkTextFields[24].setText("  262.180000  191.460000  293.390000");
					landmarkTextFields[25].setText("                ");
					landmarkTextFields[26].setText("  217.650000  190.970000  416.860000");
					landmarkTextFields[27].setText("  174.050000  204.420000  394.900000");
					landmarkTextFields[28].setText("  175.130000  193.930000  393.950000");
					landmarkTextFields[29].setText("  224.250000  266.290000  354.490000");
					landmarkTextFields[30].setText("  230.350000  241.960000  393.360000");
					landmarkTextFields[31].setText("  219.070000  149.200000  391.300000");
					landmarkTextFields[32].setText("  206.480000  231.020000  398.420000");
					landmarkTextFields[33].setText("  194.600000  162.010000  393.880000");
					landmarkTextFields[34].setText("  212.320000  126.880000  347.460000");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return j3d_id_MainFrame_Menu_Demo_Example1;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_Demo_Example3	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_Demo_Example3() {
		if (j3d_id_MainFrame_Menu_Demo_Example3 == null) {
			j3d_id_MainFrame_Menu_Demo_Example3 = new JMenuItem();
			j3d_id_MainFrame_Menu_Demo_Example3.setText("3. European Male");
			j3d_id_MainFrame_Menu_Demo_Example3.setMnemonic(KeyEvent.VK_3);
			j3d_id_MainFrame_Menu_Demo_Example3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The coordinates include negatives. Each "-86.988000"-style value stays one
					// token and parses with its sign, so the three-token check still passes.
					landmarkTextFields[0].setText("  191.304000  -86.988000  196.535000");
					landmarkTextFields[1].setText("  272.196000 -145.101000  187.529000");
					landmarkTextFields[2].setText("  246.658000 -104.880000  245.471000");
					landmarkTextFields[3].setText("  163.935000 -205.529000  239.181000");
					landmarkTextFields[4].setText("  214.415000 -140.144000  314.099000");
					landmarkTextFields[5].setText("  228.274000 -150.337000  311.587000");
					landmarkTextFields[6].setText("                ");
					landmarkTextFields[7].setText("                ");
					landmarkTextFields[8].setText("  190.917000 -112.501000  306.892000");
					landmarkTextFields[9].setText("  261.267000 -161.779000  300.986000");
					landmarkTextFields[10].setText("  183.314000 -119.602000  308.805000");
					landmarkTextFields[11].setText("  258.487000 -170.226000  301.129000");
					landmarkTextFields[12].setText("  180.394000 -119.151000  305.883000");
					landmarkTextFields[13].setText("  257.728000 -176.738000  299.436000");
					landmarkTextFields[14].setText("  209.741000 -161.485000  323.187000");
					landmarkTextFields[15].setText("  200.667000 -146.629000  148.185000");
					landmarkTextFields[16].setText("  206.497000  -69.608000  235.385000");
					landmarkTextFields[17].setText("  292.062000 -127.901000  231.439000");
					landmarkTextFields[18].setText("  215.450000 -153.967000  321.850000");
					landmarkTextFields[19].setText("");
					landmarkTextFields[20].setText("  212.757000 -109.778000  316.846000");
					landmarkTextFields[21].setText("                ");
					landmarkTextFields[22].setText("  189.618000 -138.995000  318.687000");
					landmarkTextFields[23].setText("                ");
					landmarkTextFields[24].setText("  250.006000  -94.228000  209.271000");
					landmarkTextFields[25].setText("                ");
					landmarkTextFields[26].setText("  247.837000 -110.205000  333.974000");
					landmarkTextFields[27].setText("  215.908000 -144.589000  321.748000");
					landmarkTextFields[28].setText("  222.914000 -149.699000  321.505000");
					landmarkTextFields[29].setText("  184.048000  -88.540000  280.290000");
					landmarkTextFields[30].setText("  209.764000  -86.280000  307.916000");
					landmarkTextFields[31].setText("  281.946000 -136.098000  304.355000");
					landmarkTextFields[32].setText("  213.332000 -110.272000  316.755000");
					landmarkTextFields[33].setText("  257.701000 -140.464000  312.201000");
					landmarkTextFields[34].setText("  284.719000 -158.629000  269.921000");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return j3d_id_MainFrame_Menu_Demo_Example3;
	}

	/**
	 * Initializes Clear Data menu item under the Program menu.
	 * <p>
	 * Clears all landmark coordinate entries in the data panel.
	 * 
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Program_ClearData() {
		if (j3d_id_MainFrame_Program_ClearData == null) {
			j3d_id_MainFrame_Program_ClearData = new JMenuItem();
			j3d_id_MainFrame_Program_ClearData.setText("Clear Data");
			j3d_id_MainFrame_Program_ClearData.setMnemonic(KeyEvent.VK_C);
			j3d_id_MainFrame_Program_ClearData.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clears only the landmark fields. The case number, notes, report, log and
					// options are left as they are.
					for (int i = 0; i < landmarkTextFields.length; i++){
						landmarkTextFields[i].setText("");
					}
				}
			});
		}
		return j3d_id_MainFrame_Program_ClearData;
	}
	/**
	 * This method initializes j3d_id_MainFrame_Program_ReadData	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Program_ReadData() {
		if (j3d_id_MainFrame_Program_ReadData == null) {
			j3d_id_MainFrame_Program_ReadData = new JMenuItem();
			j3d_id_MainFrame_Program_ReadData.setMnemonic(KeyEvent.VK_R);
			j3d_id_MainFrame_Program_ReadData.setText("Read Data");
			j3d_id_MainFrame_Program_ReadData.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The chooser opens in the last directory used and applies
					// Morpheus_fileFilter3DID.
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilter3DID());
					int result = d.showOpenDialog(getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						// The directory is stored as soon as a file is approved, even if reading
						// it then fails.
						globals.setCurrentDirectory(d.getCurrentDirectory());
						// The file is read as one line per landmark, in landmark order, which
						// is the same format Save Data writes. A short file sets the remaining
						// fields to null text, which leaves them empty. A read error is shown.
						try (BufferedReader inFileBuf = new BufferedReader(new FileReader(d.getSelectedFile()))) {
							for (int i = 0; i < J3d_id_Process.landmarkLabels.length; i++){
								// Lines beyond the landmark count are never read. Each line
								// becomes a field's text as it is, and validation happens only
								// later when Process runs.
								landmarkTextFields[i].setText(inFileBuf.readLine());
							}
						} catch (IOException e1) {
							JOptionPane.showMessageDialog(globals.getMainFrame(),
									"Problem reading " + d.getSelectedFile().getName() + ".\n" + e1.getMessage(), "Read error", JOptionPane.ERROR_MESSAGE);
						}
						// Scrolls to the bottom whether or not the read succeeded.
						JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
						js.setValue(js.getMaximum());
						
					}					
				}
			});
		}
		return j3d_id_MainFrame_Program_ReadData;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Program_SaveData	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Program_SaveData() {
		if (j3d_id_MainFrame_Program_SaveData == null) {
			j3d_id_MainFrame_Program_SaveData = new JMenuItem();
			j3d_id_MainFrame_Program_SaveData.setMnemonic(KeyEvent.VK_S);
			j3d_id_MainFrame_Program_SaveData.setText("Save Data");
			j3d_id_MainFrame_Program_SaveData.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilter3DID());
					// The chosen file name is used exactly as given, and no extension is added.
					int result = d.showSaveDialog(getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						globals.setCurrentDirectory(d.getCurrentDirectory());
						boolean cancel = false;
						File outFile = d.getSelectedFile();
						// An existing file needs confirmation through the display in globals.
						// Declining skips the write and leaves the file untouched.
						if (outFile.exists()){
							if (!globals.getDisplay().queryYesNo("File Exists", 
									outFile.getName() + " exists. Overwrite?")) cancel = true;
						}
						if (cancel == false){
							// FileWriter with append false truncates the file. try-with-resources
							// flushes and closes the writer, even after a write error.
							try (BufferedWriter outFileWriter = new BufferedWriter(new FileWriter(outFile, false))) {
								for (int i = 0; i < J3d_id_Process.landmarkLabels.length; i++){
									// Writes one line per landmark, including empty and hidden
									// fields, so the line count always equals the landmark count
									// and Read Data puts each line back into its own field.
									outFileWriter.write(landmarkTextFields[i].getText());
									outFileWriter.newLine();
								}
							} catch (IOException e1) {
								JOptionPane.showMessageDialog(globals.getMainFrame(),
										"Problem saving " + outFile.getName() + ".\n" + e1.getMessage(), "Save error", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			});
		}
		return j3d_id_MainFrame_Program_SaveData;
	}

	/**
	 * Initializes the <i>Full Reference Database</i> radio menu item
	 * under the Test menu.
	 */
	private JRadioButtonMenuItem getJRadioButtonMenuItem_FullRefDB() {
		if (jRadioButtonMenuItem_FullRefDB == null) {
			jRadioButtonMenuItem_FullRefDB = new JRadioButtonMenuItem();
			// No listener is attached. The selection is read only when an action runs, so choosing
			// an item does nothing on its own.
			jRadioButtonMenuItem_FullRefDB.setText("Full Reference Database");
		}
		return jRadioButtonMenuItem_FullRefDB;
	}

	/**
	 * Initializes the <i>Trim Reference Database</i> radio menu item
	 * under the Test menu.
	 */
	private JRadioButtonMenuItem getJRadioButtonMenuItem_TrimRefDB() {
		if (jRadioButtonMenuItem_TrimRefDB == null) {
			jRadioButtonMenuItem_TrimRefDB = new JRadioButtonMenuItem();
			jRadioButtonMenuItem_TrimRefDB.setText("Trim Reference Database");
		}
		return jRadioButtonMenuItem_TrimRefDB;
	}

	/**
	 * Initializes the <i>200 Reference Database</i> radio menu item
	 * under the Test menu.
	 */
	private JRadioButtonMenuItem getJRadioButtonMenuItem_200RefDB() {
		if (jRadioButtonMenuItem_200RefDB == null) {
			jRadioButtonMenuItem_200RefDB = new JRadioButtonMenuItem();
			jRadioButtonMenuItem_200RefDB.setText("200 Reference Database");
		}
		return jRadioButtonMenuItem_200RefDB;
	}

	/**
	 * Initializes the <i>200_12 Reference Database</i> radio menu item
	 * under the Test menu.
	 * <p>
	 * This is the default reference sample in NIJ mode.
	 */
	private JRadioButtonMenuItem getJRadioButtonMenuItem_200_12RefDB() {
		if (jRadioButtonMenuItem_200_12RefDB == null) {
			jRadioButtonMenuItem_200_12RefDB = new JRadioButtonMenuItem();
			// Selected by the constructor in NIJ mode. Outside that mode it is selectable only
			// through the Test menu.
			jRadioButtonMenuItem_200_12RefDB.setText("200_12 Reference Database");
		}
		return jRadioButtonMenuItem_200_12RefDB;
	}

	/**
	 * Initializes the <i>200_21 Reference Database</i> radio menu item
	 * under the Test menu.
	 */
	private JRadioButtonMenuItem getJRadioButtonMenuItem_200_21RefDB() {
		if (jRadioButtonMenuItem_200_21RefDB == null) {
			jRadioButtonMenuItem_200_21RefDB = new JRadioButtonMenuItem();
			jRadioButtonMenuItem_200_21RefDB.setText("200_21 Reference Database");
		}
		return jRadioButtonMenuItem_200_21RefDB;
	}

	/**
	 * Initializes the <i>Full Reference Obj 2</i> menu item
	 * under the Test menu.
	 */
	private JMenuItem getJMenuItem_FullObj2() {
		if (jMenuItem_FullObj2 == null) {
			jMenuItem_FullObj2 = new JMenuItem();
			jMenuItem_FullObj2.setText("Full Reference Obj 2");
			jMenuItem_FullObj2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sample data for the Test menu. It fills a different set of indexes than the
					// demos, leaving 1, 7, 17 and most of the later landmarks blank. A filled
					// field that is hidden is still emptied by checkCoordinates on the Process
					// path.
					landmarkTextFields[0].setText(" -94.690000  331.120000  185.800000");
					landmarkTextFields[1].setText("                ");
					landmarkTextFields[2].setText(" -162.500000  302.610000  215.210000");
					landmarkTextFields[3].setText(" -134.260000  415.480000  293.160000");
					landmarkTextFields[4].setText(" -150.390000  308.100000  309.090000");
					landmarkTextFields[5].setText(" -169.720000  313.230000  309.990000");
					landmarkTextFields[6].setText(" -137.450000  259.980000  264.340000");
					landmarkTextFields[7].setText("                ");
					landmarkTextFields[8].setText(" -113.560000  291.920000  293.960000");
					landmarkTextFields[9].setText(" -210.150000  312.870000  297.590000");
					landmarkTextFields[10].setText(" -111.350000  302.720000  301.400000");
					landmarkTextFields[11].setText(" -208.480000  322.680000  302.580000");
					landmarkTextFields[12].setText(" -107.410000  308.210000  303.590000");
					landmarkTextFields[13].setText(" -209.100000  329.960000  298.140000");
					landmarkTextFields[14].setText(" -159.580000  318.210000  327.100000");
					landmarkTextFields[15].setText(" -135.140000  415.710000  185.190000");
					landmarkTextFields[16].setText(" -106.640000  289.670000  199.900000");
					landmarkTextFields[17].setText("                ");
					landmarkTextFields[18].setText(" -159.600000  313.170000  321.180000");
					landmarkTextFields[19].setText("");
					landmarkTextFields[20].setText(" -138.870000  284.290000  299.290000");
					landmarkTextFields[21].setText("                ");
					landmarkTextFields[22].setText(" -123.960000  311.860000  314.700000");
					landmarkTextFields[23].setText("                ");
					landmarkTextFields[24].setText(" -154.060000  317.390000  178.960000");
					landmarkTextFields[25].setText(" -186.290000  246.290000  290.640000");
					landmarkTextFields[26].setText(" -168.750000  258.310000  298.610000");
					landmarkTextFields[27].setText(" -155.970000  305.150000  314.570000");
					landmarkTextFields[28].setText(" -166.330000  308.760000  315.720000");
					landmarkTextFields[29].setText("                ");
					landmarkTextFields[30].setText(" -132.040000  260.180000  275.590000");
					landmarkTextFields[31].setText("                ");
					landmarkTextFields[32].setText(" -139.060000  284.050000  299.090000");
					landmarkTextFields[33].setText("                ");
					landmarkTextFields[34].setText("                ");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return jMenuItem_FullObj2;
	}

	/**
	 * Initializes the <i>Trim Reference Obj 2</i>
	 * menu item under the Test menu.
	 */
	private JMenuItem getJMenuItemTrimObj2() {
		if (jMenuItemTrimObj2 == null) {
			jMenuItemTrimObj2 = new JMenuItem();
			jMenuItemTrimObj2.setText("Trim Reference Obj 2");
			jMenuItemTrimObj2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fills most landmarks by the same fixed indexes. Long blank strings trim to
					// nothing and count as missing.
					landmarkTextFields[0].setText(" -105.730000  317.330000  174.740000");
					landmarkTextFields[1].setText(" -212.260000  358.160000  177.740000");
					landmarkTextFields[2].setText(" -175.920000  294.010000  192.870000");
					landmarkTextFields[3].setText(" -139.570000  379.100000  297.340000");
					landmarkTextFields[4].setText(" -169.810000  268.190000  285.340000");
					landmarkTextFields[5].setText(" -187.610000  275.090000  285.510000");
					landmarkTextFields[6].setText("                                    ");
					landmarkTextFields[7].setText("                                    ");
					landmarkTextFields[8].setText(" -132.890000  256.780000  265.850000");
					landmarkTextFields[9].setText(" -225.520000  290.140000  269.460000");
					landmarkTextFields[10].setText(" -129.910000  263.530000  275.190000");
					landmarkTextFields[11].setText(" -223.430000  295.980000  278.080000");
					landmarkTextFields[12].setText(" -126.170000  267.690000  273.250000");
					landmarkTextFields[13].setText(" -222.890000  303.160000  275.990000");
					landmarkTextFields[14].setText(" -177.360000  273.380000  303.380000");
					landmarkTextFields[15].setText(" -132.680000  408.480000  179.070000");
					landmarkTextFields[16].setText(" -126.730000  275.380000  176.750000");
					landmarkTextFields[17].setText(" -225.590000  310.040000  177.150000");
					landmarkTextFields[18].setText(" -178.430000  271.180000  298.630000");
					landmarkTextFields[19].setText("");
					landmarkTextFields[20].setText(" -156.550000  249.480000  272.760000");
					landmarkTextFields[21].setText("                                    ");
					landmarkTextFields[22].setText(" -142.700000  266.470000  292.130000");
					landmarkTextFields[23].setText("                                    ");
					landmarkTextFields[24].setText(" -167.710000  318.620000  164.010000");
					landmarkTextFields[25].setText("                                    ");
					landmarkTextFields[26].setText(" -193.260000  230.660000  266.840000");
					landmarkTextFields[27].setText(" -175.910000  265.400000  290.090000");
					landmarkTextFields[28].setText(" -184.700000  269.580000  290.600000");
					landmarkTextFields[29].setText(" -120.760000  262.540000  234.280000");
					landmarkTextFields[30].setText(" -147.660000  236.150000  248.760000");
					landmarkTextFields[31].setText(" -228.250000  265.490000  250.470000");
					landmarkTextFields[32].setText(" -158.470000  249.820000  273.020000");
					landmarkTextFields[33].setText(" -208.250000  267.660000  276.090000");
					landmarkTextFields[34].setText(" -231.770000  305.210000  233.690000");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return jMenuItemTrimObj2;
	}

	/**
	 * Initializes the <i>200 Reference Obj 2</i> menu item
	 * under the Test menu.
	 */
	private JMenuItem getJMenuItem200Obj2() {
		if (jMenuItem200Obj2 == null) {
			jMenuItem200Obj2 = new JMenuItem();
			jMenuItem200Obj2.setText("200 Reference Obj 2");
			jMenuItem200Obj2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					landmarkTextFields[0].setText("  191.490000  265.240000  245.780000");
					landmarkTextFields[1].setText("  185.260000  170.660000  236.450000");
					landmarkTextFields[2].setText("  214.200000  212.690000  287.510000");
					landmarkTextFields[3].setText("   94.380000  222.980000  300.610000");
					landmarkTextFields[4].setText("  167.960000  226.320000  359.070000");
					landmarkTextFields[5].setText("  168.210000  202.210000  359.940000");
					landmarkTextFields[6].setText("                                    ");
					landmarkTextFields[7].setText("                                    ");
					landmarkTextFields[8].setText("  177.180000  260.580000  351.100000");
					landmarkTextFields[9].setText("  169.760000  167.380000  346.730000");
					landmarkTextFields[10].setText("  167.320000  261.990000  350.870000");
					landmarkTextFields[11].setText("  159.570000  168.930000  346.950000");
					landmarkTextFields[12].setText("  167.230000  263.690000  346.190000");
					landmarkTextFields[13].setText("  160.460000  164.870000  343.660000");
					landmarkTextFields[14].setText("  148.620000  216.320000  367.700000");
					landmarkTextFields[15].setText("  142.590000  227.050000  209.280000");
					landmarkTextFields[16].setText("  218.830000  260.810000  274.650000");
					landmarkTextFields[17].setText("  211.490000  168.470000  272.070000");
					landmarkTextFields[18].setText("  156.970000  215.850000  367.420000");
					// Two spaces trim to an empty string, so landmark 19 counts as missing here as
					// well.
					landmarkTextFields[19].setText("  ");
					landmarkTextFields[20].setText("  192.030000  248.750000  362.620000");
					landmarkTextFields[21].setText("                                    ");
					landmarkTextFields[22].setText("  155.790000  253.790000  358.820000");
					landmarkTextFields[23].setText("                                    ");
					landmarkTextFields[24].setText("  216.510000  215.880000  249.880000");
					landmarkTextFields[25].setText("                                    ");
					landmarkTextFields[26].setText("  208.410000  207.870000  378.800000");
					landmarkTextFields[27].setText("  166.470000  219.700000  366.670000");
					landmarkTextFields[28].setText("  167.960000  207.880000  366.450000");
					landmarkTextFields[29].setText("  197.820000  271.840000  312.930000");
					landmarkTextFields[30].setText("  206.180000  256.620000  355.060000");
					landmarkTextFields[31].setText("  198.700000  165.530000  350.580000");
					landmarkTextFields[32].setText("  186.480000  235.640000  365.010000");
					landmarkTextFields[33].setText("  182.620000  187.770000  362.960000");
					landmarkTextFields[34].setText("  188.800000  151.770000  315.760000");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return jMenuItem200Obj2;
	}

	/**
	 * Initializes the <i>200_21 Reference Obj 2</i> menu item
	 * under the Test menu.
	 */
	private JMenuItem getJMenuItem200_21Obj2() {
		if (jMenuItem200_21Obj2 == null) {
			jMenuItem200_21Obj2 = new JMenuItem();
			jMenuItem200_21Obj2.setText("200_21 Reference Obj 2");
			jMenuItem200_21Obj2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Trailing spaces on the values are harmless: checkCoordinates trims the text
					// and the tokenizer skips extra whitespace.
					landmarkTextFields[0].setText(" 191.490000  265.240000  245.780000  ");
					landmarkTextFields[1].setText(" 185.260000  170.660000  236.450000  ");
					landmarkTextFields[2].setText(" 214.200000  212.690000  287.510000  ");
					landmarkTextFields[3].setText("  94.380000  222.980000  300.610000  ");
					landmarkTextFields[4].setText(" 167.960000  226.320000  359.070000  ");
					landmarkTextFields[5].setText(" 168.210000  202.210000  359.940000  ");
					landmarkTextFields[6].setText("                ");
					landmarkTextFields[7].setText("                ");
					landmarkTextFields[8].setText(" 177.180000  260.580000  351.100000  ");
					landmarkTextFields[9].setText("  169.760000  167.380000  346.730000 ");
					landmarkTextFields[10].setText("  167.320000  261.990000  350.870000 ");
					landmarkTextFields[11].setText("  159.570000  168.930000  346.950000 ");
					landmarkTextFields[12].setText("  167.230000  263.690000  346.190000 ");
					landmarkTextFields[13].setText("  160.460000  164.870000  343.660000 ");
					landmarkTextFields[14].setText("  148.620000  216.320000  367.700000 ");
					landmarkTextFields[15].setText("                ");
					landmarkTextFields[16].setText("                ");
					landmarkTextFields[17].setText("                ");
					landmarkTextFields[18].setText("  156.970000  215.850000  367.420000 ");
					landmarkTextFields[19].setText("                ");
					landmarkTextFields[20].setText("                ");
					landmarkTextFields[21].setText("                ");
					landmarkTextFields[22].setText("                ");
					landmarkTextFields[23].setText("                ");
					landmarkTextFields[24].setText("  216.510000  215.880000  249.880000 ");
					landmarkTextFields[25].setText("                ");
					landmarkTextFields[26].setText("  208.410000  207.870000  378.800000 ");
					landmarkTextFields[27].setText("                ");
					landmarkTextFields[28].setText("                ");
					landmarkTextFields[29].setText("                ");
					landmarkTextFields[30].setText("  206.180000  256.620000  355.060000 ");
					landmarkTextFields[31].setText("  198.700000  165.530000  350.580000 ");
					landmarkTextFields[32].setText("  186.480000  235.640000  365.010000 ");
					landmarkTextFields[33].setText("  182.620000  187.770000  362.960000 ");
					landmarkTextFields[34].setText("                ");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return jMenuItem200_21Obj2;
	}

	/**
	 * Initializes the <i>200_12 Reference Obj 2</i> menu item
	 * under the Test menu.
	 */
	private JMenuItem getJMenuItem200_12Obj2() {
		if (jMenuItem200_12Obj2 == null) {
			jMenuItem200_12Obj2 = new JMenuItem();
			jMenuItem200_12Obj2.setText("200_12 Reference Obj 2");
			jMenuItem200_12Obj2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Leaves most landmarks blank, so only indexes 0 to 5, 8 to 11, 18 and 24
					// carry coordinates.
					landmarkTextFields[0].setText(" 191.490000  265.240000  245.780000  ");
					landmarkTextFields[1].setText(" 185.260000  170.660000  236.450000  ");
					landmarkTextFields[2].setText(" 214.200000  212.690000  287.510000  ");
					landmarkTextFields[3].setText("  94.380000  222.980000  300.610000  ");
					landmarkTextFields[4].setText(" 167.960000  226.320000  359.070000  ");
					landmarkTextFields[5].setText(" 168.210000  202.210000  359.940000  ");
					landmarkTextFields[6].setText("                                     ");
					landmarkTextFields[7].setText("                                     ");
					landmarkTextFields[8].setText(" 177.180000  260.580000  351.100000  ");
					landmarkTextFields[9].setText("  169.760000  167.380000  346.730000 ");
					landmarkTextFields[10].setText("  167.320000  261.990000  350.870000 ");
					landmarkTextFields[11].setText("  159.570000  168.930000  346.950000 ");
					landmarkTextFields[12].setText("                                     ");
					landmarkTextFields[13].setText("                                     ");
					landmarkTextFields[14].setText("                                     ");
					landmarkTextFields[15].setText("                                     ");
					landmarkTextFields[16].setText("                                     ");
					landmarkTextFields[17].setText("                                     ");
					landmarkTextFields[18].setText("  156.970000  215.850000  367.420000 ");
					landmarkTextFields[19].setText("                                     ");
					landmarkTextFields[20].setText("                                     ");
					landmarkTextFields[21].setText("                                     ");
					landmarkTextFields[22].setText("                                     ");
					landmarkTextFields[23].setText("                                     ");
					landmarkTextFields[24].setText("  216.510000  215.880000  249.880000 ");
					landmarkTextFields[25].setText("                                     ");
					landmarkTextFields[26].setText("                                     ");
					landmarkTextFields[27].setText("                                     ");
					landmarkTextFields[28].setText("                                     ");
					landmarkTextFields[29].setText("                                     ");
					landmarkTextFields[30].setText("                                     ");
					landmarkTextFields[31].setText("                                     ");
					landmarkTextFields[32].setText("                                     ");
					landmarkTextFields[33].setText("                                     ");
					landmarkTextFields[34].setText("                                     ");
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_DataScrollPane);
					JScrollBar js = j3d_id_MainFrame_DataScrollPane.getVerticalScrollBar();
					js.setValue(js.getMaximum());
				}
			});
		}
		return jMenuItem200_12Obj2;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_XVal	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJ3d_id_MainFrame_Menu_XVal() {
		if (j3d_id_MainFrame_Menu_XVal == null) {
			j3d_id_MainFrame_Menu_XVal = new JMenu();
			// Always visible, unlike Test and Check. It holds the full and trimmed
			// cross-validation runs.
			j3d_id_MainFrame_Menu_XVal.setMnemonic(KeyEvent.VK_T);
			j3d_id_MainFrame_Menu_XVal.setText("X-val");
			j3d_id_MainFrame_Menu_XVal.add(getJ3d_id_MainFrame_Menu_XVal_Full());
			j3d_id_MainFrame_Menu_XVal.add(getJ3d_id_MainFrame_Menu_XVal_Trim());
			j3d_id_MainFrame_Menu_XVal.setVisible(true);
		}
		return j3d_id_MainFrame_Menu_XVal;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Menu_XVal_Full	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_XVal_Full() {
		if (j3d_id_MainFrame_Menu_XVal_Full == null) {
			j3d_id_MainFrame_Menu_XVal_Full = new JMenuItem();
			j3d_id_MainFrame_Menu_XVal_Full.setMnemonic(KeyEvent.VK_T);
			j3d_id_MainFrame_Menu_XVal_Full.setText("Full reference sample");
			j3d_id_MainFrame_Menu_XVal_Full.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {	
					// Hard-code full reference sample
					options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_FULL;
					// The database is forced to full and the method to CVA, whatever the Test
					// radios say. These values are not copied back to the radios, so the next
					// Process click resets options from the radios.
					options.includeSize = j3d_id_MainFrame_Options_IncludeSizeCheckBox.isSelected();
					options.determineGroupAndSex = j3d_id_MainFrame_Options_GroupAndSexRadioButton.isSelected();
					options.femalesOnly = j3d_id_MainFrame_Options_FemalesOnlyRadioButton.isSelected();
					options.malesOnly = j3d_id_MainFrame_Options_MalesOnlyRadioButton.isSelected();
					options.poolHispanics = j3d_id_MainFrame_Options_PoolHispanicsCheckBox.isSelected();
					options.currentMethod = J3d_id_Process.FitMethod.CVA_FIT;					
					ProgressMonitor progressMonitor = 
						new ProgressMonitor(globals.getMainFrame(), "Cross Validation Test", "", 0, 1);
					
					// Both areas are emptied on the event thread before the worker starts, so the
					// run's output is not mixed with earlier text.
					j3d_id_MainFrame_LogTextArea.setText("");
					j3d_id_MainFrame_ReportTextArea.setText("");
				
					crossValidateInBackground(progressMonitor);
				}
			});
		}
		return j3d_id_MainFrame_Menu_XVal_Full;
	}

	/**
	 * This method initializes options1	
	 * 	
	 * @return j3d_id.J3d_id_Options	
	 */
	private J3d_id_Options getOptions1() {
		// Creates the second options object on first call and returns the same one afterwards.
		if (options1 == null) {
			options1 = new J3d_id_Options();
		}
		return options1;
	}
	
	/**
	 * This method initializes j3d_id_MainFrame_Menu_XVal_Trim	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJ3d_id_MainFrame_Menu_XVal_Trim() {
		if (j3d_id_MainFrame_Menu_XVal_Trim == null) {
			j3d_id_MainFrame_Menu_XVal_Trim = new JMenuItem();
			j3d_id_MainFrame_Menu_XVal_Trim.setMnemonic(KeyEvent.VK_T);
			j3d_id_MainFrame_Menu_XVal_Trim.setText("Trimmed reference sample");
			j3d_id_MainFrame_Menu_XVal_Trim.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hard-code trimmed reference sample
					options.refDataBase = J3d_id_Process.ReferenceDataBase.DB_TRIM;
					// Same as the full run, except the database is forced to the trimmed one. The
					// other options are copied from the Options tab.
					options.includeSize = j3d_id_MainFrame_Options_IncludeSizeCheckBox.isSelected();
					options.determineGroupAndSex = j3d_id_MainFrame_Options_GroupAndSexRadioButton.isSelected();
					options.femalesOnly = j3d_id_MainFrame_Options_FemalesOnlyRadioButton.isSelected();
					options.malesOnly = j3d_id_MainFrame_Options_MalesOnlyRadioButton.isSelected();
					options.poolHispanics = j3d_id_MainFrame_Options_PoolHispanicsCheckBox.isSelected();
					options.currentMethod = J3d_id_Process.FitMethod.CVA_FIT;
					ProgressMonitor progressMonitor = 
						new ProgressMonitor(globals.getMainFrame(), "Cross validation...", "", 0, 1);

					j3d_id_MainFrame_LogTextArea.setText("");
					j3d_id_MainFrame_ReportTextArea.setText("");
					
					crossValidateInBackground(progressMonitor);
				}
			});
		}
		return j3d_id_MainFrame_Menu_XVal_Trim;
	}


	/**
	 * Initializes the menu item that displays the program's 'Disclaimer'.
	 *
	 */
	private JMenuItem getJ3d_id_MainFrame_Help_Disclaimer() {
		if (j3d_id_MainFrame_Help_Disclaimer == null) {
			j3d_id_MainFrame_Help_Disclaimer = new JMenuItem();
			j3d_id_MainFrame_Help_Disclaimer.setMnemonic(KeyEvent.VK_I);
			j3d_id_MainFrame_Help_Disclaimer.setText("Disclaimer");
			j3d_id_MainFrame_Help_Disclaimer.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Shows fixed disclaimer text. It reads no program state.
					JOptionPane.showMessageDialog(globals.getMainFrame(), 
							"This software is provided only as an aid to the characterization " +
							"\nof skeletal material. The authors accept no responsibility" +
							"\nfor its ultimate use or misuse. While significant effort has been" +
							"\nmade to ensure the program is operationally solid and computationally" +
							"\naccurate, we provide no warranty and make no specific claims" +
							"\nas to its accuracy or its appropriateness for use in a particular" +
							"\nsituation.\n"
							, "3D-ID Disclaimer", JOptionPane.INFORMATION_MESSAGE);					
				}
			});
		}
		return j3d_id_MainFrame_Help_Disclaimer;
	}

	/**
	 * Initializes the menu item that displays the program's 'End-User License Agreement'.
	 *
	 */
	private JMenuItem getJ3d_id_MainFrame_Help_EULA() {
		if (j3d_id_MainFrame_Help_EULA == null) {
			j3d_id_MainFrame_Help_EULA = new JMenuItem();
			j3d_id_MainFrame_Help_EULA.setMnemonic(KeyEvent.VK_E);
			j3d_id_MainFrame_Help_EULA.setText("EULA");
			j3d_id_MainFrame_Help_EULA.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Shows fixed license text. It reads no program state.
					JOptionPane.showMessageDialog(globals.getMainFrame(), 
							"The downloading and use of this software constitutes acceptance of the" +
							"\nfollowing:  the software is to be used 'as is' and without modification," +
							"\nyou will not distribute the software to other parties (you should direct" +
							"\nthem to the website, instead), you will not attempt to reverse engineer or" +
							"\nextract any part of the software or accompanying data files, and no results" + 
							"\nbeyond reporting the characterization of a single unknown can be published"+
							"\nwithout the express, written consent of the developers."
							, "3D-ID End-User License Agreement", JOptionPane.INFORMATION_MESSAGE);					
				}
			});
		}
		return j3d_id_MainFrame_Help_EULA;
	}

	/**
	 * This method initializes j3d_id_MainFrame_Help_Citation	
	 * 	
	 * @return 	javax.swing.JMenuItem
	 */
	private JMenuItem getJ3d_id_MainFrame_Help_Citation() {
		if (j3d_id_MainFrame_Help_Citation == null) {
			j3d_id_MainFrame_Help_Citation = new JMenuItem();
			j3d_id_MainFrame_Help_Citation.setMnemonic(KeyEvent.VK_C);
			j3d_id_MainFrame_Help_Citation.setText("Citation");
			j3d_id_MainFrame_Help_Citation.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The version is read from globals each time the dialog opens, so the citation
					// always shows the running version.
					JOptionPane.showMessageDialog(globals.getMainFrame(), 
							"You should cite 3D-ID in accordance with standard professional practice as:" +
							"\n\nHalvorsen, B. T. and A. Norberg. 2009. 3D-ID: geometric morphometric classification" +
							"\nof crania for forensic scientists. Version "+ globals.getProgramVersion() +
							". http://www.project.example"
							, "3D-ID Citation", JOptionPane.INFORMATION_MESSAGE);					
				}
			});
		}
		return j3d_id_MainFrame_Help_Citation;
	}

	/**
	 * Runs a cross-validation off the event thread so the window stays responsive, and shows
	 * its outcome in done, on the event thread. The worker gets copies of the fields and boxes,
	 * made here on the event thread. It reads the shared options object while the user can
	 * still change it, so changes made during the run can be seen partway through.
	 */
	private void crossValidateInBackground(ProgressMonitor progressMonitor) {
		// All inputs are read here on the event thread before the worker starts. Later edits to
		// the fields or boxes do not reach this run.
		String caseNumber = j3d_id_MainFrame_CaseNumberTextField.getText();
		String notes = j3d_id_MainFrame_NotesTextArea.getText();
		JTextField[] fields = copyLandmarkTextFields();
		JCheckBox[] boxes = copyGroupCheckBoxes();
		SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>(){

			@Override
			public Boolean doInBackground() {
				// Built on the worker thread. It gets the shared progress bar and the monitor
				// created by the calling action.
				J3d_id_Process processor = new J3d_id_Process(jPBar, progressMonitor);
				// The landmark fields and group boxes are the copies made above. Report output
				// goes into the live report area, so it appears in the Report tab.
				return processor.crossValidate(caseNumber, 
						notes, 
						fields, 
						boxes, 
						options,
						j3d_id_MainFrame_ReportTextArea,
						globals);
			}

			@Override
			public void done() {
				// ok stays false if get throws. An exception inside crossValidate, an interruption
				// or a null result (unboxing fails inside the try) is therefore reported the same
				// way as a run that returned false.
				boolean ok = false;
				try {
					ok = get();
				} catch (Exception e1) {
				}
				if (!ok){
					JOptionPane.showMessageDialog(globals.getMainFrame(),
							"Problem processing \"Unknown\".\nSee Log.", "Process error", JOptionPane.ERROR_MESSAGE);
					// Both carets move to the end so the newest text is in view, and then the Log
					// tab is shown with the error.
					j3d_id_MainFrame_LogTextArea.setCaretPosition(j3d_id_MainFrame_LogTextArea.getDocument().getLength());
					j3d_id_MainFrame_ReportTextArea.setCaretPosition(j3d_id_MainFrame_ReportTextArea.getDocument().getLength());
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_LogScrollPane);
				} else {
					j3d_id_MainFrame_LogTextArea.setCaretPosition(j3d_id_MainFrame_LogTextArea.getDocument().getLength());
					j3d_id_MainFrame_ReportTextArea.setCaretPosition(j3d_id_MainFrame_ReportTextArea.getDocument().getLength());
					// On success the Report tab comes to the front, scrolled to the end of the
					// output.
					j3d_id_MainFrame_TabbedPane.setSelectedComponent(j3d_id_MainFrame_ReportScrollPane);
				}
			}
		};
		// Returns at once. The menu action ends while the run continues in the background, and
		// done runs later on the event thread.
		worker.execute();
	}

	/**
	 * Copies of the landmark fields, with their text, for a worker to read; made on the event thread.
	 */
	private JTextField[] copyLandmarkTextFields() {
		JTextField[] fields = new JTextField[landmarkTextFields.length];
		for (int i = 0; i < fields.length; i++){
			// Only the text is carried over. Each copy is a new, unattached component, so its
			// other state, such as visibility, has the default value.
			fields[i] = new JTextField(landmarkTextFields[i].getText());
		}
		return fields;
	}

	/**
	 * Copies of the group check boxes, with their state, for a worker to read; made on the event thread.
	 */
	private JCheckBox[] copyGroupCheckBoxes() {
		JCheckBox[] boxes = new JCheckBox[groupCheckBoxes.length];
		for (int i = 0; i < boxes.length; i++){
			// Only the checked state is copied, with an empty label. Index order matches
			// groupCheckBoxes, so index i*nSexes + j still stands for the same group and sex.
			boxes[i] = new JCheckBox("", groupCheckBoxes[i].isSelected());
		}
		return boxes;
	}
}
