package morpheus_globals;

import java.io.File;

import javax.swing.JFrame;

import rallelin.RallelinList;

import zallator.Zallator;

/**
 * Program-wide state shared by the commands, panels and windows of both parts.
 * The command processors are made anew for every command, so everything that must last
 * from one command to the next is held here.
 */
public class Morpheus_globals {
	private JFrame mainFrame = null;
	private String programName = null;
	private String programVersion = null;
	private Zallator display = null;
	/**
	 * Starts at the working directory of the Java process; relative file names are resolved
	 * against it.
	 */
	private File currentDirectory = new File(System.getProperty("user.dir"));
	private RallelinList objList = null;
	private RallelinList tempObjList = null;	// null when there are no temporary data
	private String tempObjListCommand = "";		// the command that made the temporary data
	/**
	 * Volatile, so a change made on one thread is seen by the others without locking.
	 */
	private volatile boolean threadBusy = false;
	private String cmdSeparator = "----------------------------------------";
	private int fieldWidth = 10;
	private int decimalPlaces = 4;
	private Morpheus_eFilemode filemode = Morpheus_eFilemode.ASK;
	private boolean ignoreImageErrors = false;
	private Morpheus_defines userDefs = null;
	private Morpheus_timeKeeper timeKeeper = new Morpheus_timeKeeper();
	private boolean listDirty = false;
	/**
	 * Volatile, so a set made on one thread is seen when the window reads the flag.
	 */
	private volatile boolean plotNeedsInit = false;

	/**
	 * @param mainFrame main window, parent of dialogs
	 * @param programName program name, the title of questions
	 * @param programVersion version (date) shown to the user
	 * @param display output window
	 */
	public Morpheus_globals( JFrame mainFrame, String programName, String programVersion, Zallator display ) {
		this.mainFrame = mainFrame;
		this.programName = programName;
		this.programVersion = programVersion;
		this.display = display;
		// The object list and the definitions report to the same display as the globals.
		this.objList = new RallelinList(display);
		this.userDefs = new Morpheus_defines(display);
	}

	public JFrame getMainFrame() { return mainFrame; }
	public String getProgramVersion() { return programVersion; }
	public Zallator getDisplay() { return display; }

	public File getCurrentDirectory() { return currentDirectory; }
	public void setCurrentDirectory( File dir ) { currentDirectory = dir; }

	public RallelinList getObjList() { return objList; }
	public void setObjList( RallelinList list ) { objList = list; }

	public RallelinList getTempObjList() { return tempObjList; }
	public void setTempObjList( RallelinList list ) { tempObjList = list; }
	public void setTempObjListCommand( String cmd ) { tempObjListCommand = cmd; }

	/**
	 * Asks before temporary data are dropped; with a yes they are dropped.
	 * @return true if there are no temporary data or the user agrees to drop them
	 */
	public boolean checkTempData() {
		if ( tempObjList == null ) return true;
		if ( !display.queryYesNo(programName,"The temporary data from \""+tempObjListCommand+"\" will be lost. Continue?") ) {
			return false;
		}
		// Dropping the temporary data changes what is plotted, so the plot is marked for rebuild.
		tempObjList = null;
		plotNeedsInit = true;
		return true;
	}

	public boolean getThreadBusy() { return threadBusy; }
	public void setThreadBusy( boolean busy ) { threadBusy = busy; }

	/** @return the line printed after each command */
	public String getCmdSeparator() { return cmdSeparator; }

	public int getFieldWidth() { return fieldWidth; }
	public void setFieldWidth( int w ) { fieldWidth = w; }
	public int getDecimalPlaces() { return decimalPlaces; }
	public void setDecimalPlaces( int d ) { decimalPlaces = d; }

	public Morpheus_eFilemode getFilemode() { return filemode; }
	public void setFilemode( Morpheus_eFilemode mode ) { filemode = mode; }

	public boolean getIgnoreImageErrors() { return ignoreImageErrors; }
	public void setIgnoreImageErrors( boolean ignore ) { ignoreImageErrors = ignore; }

	public Morpheus_defines getUserDefs() { return userDefs; }
	public Morpheus_timeKeeper getTimeKeeper() { return timeKeeper; }

	/** Marks that the grouping of the object list changed. */
	public void setListDirty( boolean dirty ) { listDirty = dirty; }

	/** Marks that the plot must be rebuilt from the lists. */
	public void setPlotNeedsInit() { plotNeedsInit = true; }

	/**
	 * Read by the window after each command; reading clears the flag, so the plot is
	 * rebuilt once for each change.
	 * @return true if the plot must be rebuilt
	 */
	public boolean getPlotNeedsInit() {
		boolean b = plotNeedsInit;
		plotNeedsInit = false;
		return b;
	}

	/** Prints the memory use of the Java machine to the display. */
	public void displayMemStats() {
		Runtime rt = Runtime.getRuntime();
		// Bytes in a megabyte; the integer divisions below truncate, e.g. 1.9 MB shows as 1.
		long mb = 1024*1024;
		display.text("");
		display.text("  Memory (MB)   used: "+(rt.totalMemory()-rt.freeMemory())/mb
				+"   free: "+rt.freeMemory()/mb
				+"   total: "+rt.totalMemory()/mb
				+"   max: "+rt.maxMemory()/mb);
	}
}
