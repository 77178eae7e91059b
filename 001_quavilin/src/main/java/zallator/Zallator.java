/*
 * Wraps a Swing text area as the program's console. Messages, errors and warnings all pass through
 * text(), which also copies every line to the log file while logging is on. Silent running stops
 * screen output and beep() but not logging; error and exception still beep through the toolkit.
 * log reads START or STOP. logOn opens a new, truncating writer and sets isLogging, and logOff
 * closes the writer and resets all logging state. The cursor helpers switch the frame between the
 * wait cursor and the default cursor.
 */
package zallator;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class Zallator {
	protected JFrame mainFrame = null;
	protected Container mainProgramPane = null;
	private JTextArea listingArea = null;
	/**
	 * Once the listing has more lines than this, text() removes lines from its start.
	 */
	int maxDisplayLines = 10000;
	private boolean silentRunning = false;
	private boolean isLogging = false;
	private File logFile = null;
	private BufferedWriter logFileWriter = null;
    
	public Zallator( JFrame mf, Container mpp, JTextArea jta ) {
		this.mainFrame = mf;
		this.mainProgramPane = mpp;
		this.listingArea = jta;
	}
	
	public boolean text(String displayString) {
		// Logged text is written even when running silently.
		if ( isLogging ) { 
			// Writing to the log comes before the silent check, so logged output is complete even
			// when the screen shows nothing.
			try { logFileWriter.write( displayString ); logFileWriter.newLine(); } 
			catch (IOException ex) { Logger.getLogger(Zallator.class.getName()).log(Level.SEVERE, null, ex); }
		}
		if ( silentRunning ) return true;
		// Trim the start of the listing once it grows too long.
		if ( listingArea.getLineCount() > maxDisplayLines ) {
			try {
			listingArea.append(" Lines: "+listingArea.getLineCount()+" ");
			listingArea.append("  Trim: "+(maxDisplayLines/2)+" ");
			listingArea.append("Offset: "+listingArea.getLineEndOffset(2));
			listingArea.replaceRange(null, 0, listingArea.getLineEndOffset( (maxDisplayLines/10) ) );
			} catch ( Exception e ) {
			}
		}
		listingArea.append(displayString);
		listingArea.append("\n");
		return true;
	}

	public boolean error(String errorString) {
		text("\tERROR: "+errorString);
		Toolkit.getDefaultToolkit().beep();
		return false;
	}
	
	public boolean exception(String errorString,String exceptionMessage) {
		text("\tEXCEPTION: "+errorString);
		text("\t           "+exceptionMessage);
		Toolkit.getDefaultToolkit().beep();
		return false;
	}
	
	public void warning(String errorString) {
		// A blank line comes first, so the warning stands apart from earlier output.
		text("");
		text(" WARNING: "+errorString);
		beep();
	}
	
	public void beep() {
		if ( silentRunning ) return;
		Toolkit.getDefaultToolkit().beep();
	}
	
	public void clear() {
		listingArea.setText("");
	}
	
	public boolean queryYesNo(String title,String msg) {
		// Switches to the default cursor so the dialog can be used while a wait cursor is showing,
		// then restores whatever cursor was there before.
		Cursor currentCursor = mainFrame.getCursor();
		mainFrame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		int tempResult = JOptionPane.showConfirmDialog(mainProgramPane, msg, title, JOptionPane.YES_NO_OPTION);
		mainFrame.setCursor(currentCursor);
		// Closing the dialog counts as No.
		return ( JOptionPane.YES_OPTION == tempResult );
	}
    
	public void forceBottom() {
		// Moving the caret to the end of the document scrolls the area to the newest output.
		listingArea.setCaretPosition(listingArea.getDocument().getLength());
	}
	
	public void setWaitCursor() {
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	public void resetCursor() {
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void newline() {
		if ( silentRunning ) return;
		listingArea.append("\n");
	}
	
	public void setSilentRunning( boolean trueFalse ) {
		silentRunning = trueFalse;
	}
	
	public void logSyntax() {
		beep();
		text("SYNTAX: LOG START fn");
		text("        LOG STOP");
	}
        
	public void log( String parms, String curDir, boolean askToOverwrite ) {
		if ( parms.length()==0 ) { logSyntax(); return; }
		String fn = "";
		String cmd;
		// Splits at the first space: "start run.log" gives the command START and the file name
		// "run.log". The name is joined straight onto curDir with no separator added.
		if ( parms.indexOf(" ") < 0 ) {
			cmd = parms.toUpperCase();
		} else {
			cmd = parms.substring(0,parms.indexOf(" ")).toUpperCase();
			fn = parms.substring(parms.indexOf(" ")).trim();
		}
		if ( cmd.equals("START") )  {
            // A second START while logging only reports an error, and the open log stays
            // unchanged.
            if ( isLogging ) {
				error("Already logging to "+logFile.toString());
				return;
			}
			try { logOn(curDir+fn, askToOverwrite ); } 
			catch (IOException ex) { Logger.getLogger(Zallator.class.getName()).log(Level.SEVERE, null, ex); }
		} else if ( cmd.equals("STOP") ) {
			try { logOff(); } 
			catch (IOException ex) { Logger.getLogger(Zallator.class.getName()).log(Level.SEVERE, null, ex); }
		} else {
			logSyntax();
		}
	}
				
	public void logOn( String fn, boolean askToOverwrite ) throws IOException {
		logFile = new File( fn );
		// An existing file is only queried when askToOverwrite is set. Declining clears logFile
		// and returns with logging still off.
		if ( logFile.exists(  ) ) {
			if ( askToOverwrite ) {
				if ( !queryYesNo("File Exists",fn+" exists. Overwrite?") ) {
					text("\n\tSaving to existing file \""+fn+"\" cancelled.");
					logFile = null;
					return;
				}
			}
			// This is printed before isLogging is set, so it appears on screen but not in the log.
			text("\n\tOverwriting existing file \""+fn+"\"\n");
		}
		try {
			// (filename, append?)
			logFileWriter = new BufferedWriter(new FileWriter(logFile,false));
		} catch ( Exception e ) {
			logFile = null;
			exception("Cannot open log file "+fn, e.getMessage());
			return;
		}
		isLogging = true;
		// isLogging is already true here, so this START line is the first line in the log.
		text("\tSTART logging to "+fn);
	}
	
	public void logOff() throws IOException {
		// The STOP line is written while logging is still on, so it becomes the log's last line
		// before the writer is closed.
		if ( logFile != null ) text("\n\tSTOP logging to "+logFile.toString());
		if ( logFileWriter != null ) logFileWriter.close();
		logFileWriter = null;
		logFile = null;
		isLogging = false;
	}
		
	public boolean getIsLogging() { return isLogging; }
}
