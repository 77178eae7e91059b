package prirodex;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;

/**
 * The file-system commands: LS or DIR list the current directory, CD changes it and PWD
 * prints it.
 */
public class Morpheus_cliProcessor {
	private Morpheus_globals globals = null;
	private Zallator display = null;

	public Morpheus_cliProcessor( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}

	/**
	 * @param cmd LS, DIR, CD or PWD
	 * @param cmdParms for CD the directory, relative to the current one or absolute
	 */
	public void process( String cmd, String cmdParms ) {
		// Every command works from the directory kept in the globals, not the process working
		// directory.
		File dir = globals.getCurrentDirectory();
		if ( cmd.equals("PWD") ) {
			display.text("  "+dir.getPath());
		} else if ( cmd.equals("CD") ) {
			if ( cmdParms.length() == 0 ) {
				display.beep();
				display.text("SYNTAX: CD directory");
				return;
			}
			File d = new File(cmdParms);
			// A relative name is resolved against that directory.
			if ( !d.isAbsolute() ) d = new File(dir,cmdParms);
			if ( !d.isDirectory() ) {
				display.error("Directory not found: "+cmdParms);
				return;
			}
			try {
				// The canonical form removes "." and ".." parts; if it cannot be made, the
				// absolute path is kept.
				d = d.getCanonicalFile();
			} catch ( IOException e ) {
				d = d.getAbsoluteFile();
			}
			globals.setCurrentDirectory(d);
			display.text("  "+d.getPath());
		} else {
			// LS or DIR
			String[] names = dir.list();
			// list returns null when the directory cannot be read.
			if ( names == null ) {
				display.error("Cannot list "+dir.getPath());
				return;
			}
			Arrays.sort(names);
			display.text("  Directory of "+dir.getPath());
			for ( String n : names ) {
				// Subdirectories end with the platform separator.
				display.text( new File(dir,n).isDirectory() ? "  "+n+File.separator : "  "+n );
			}
			display.text("  "+names.length+" entries");
		}
	}
}
