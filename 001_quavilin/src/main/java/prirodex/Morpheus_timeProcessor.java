package prirodex;

import java.util.Date;

import zallator.Zallator;

import morpheus_globals.Morpheus_timeKeeper;

/**
 * The TIME command: shows the date and time, and starts or stops the session stopwatch.
 */
public class Morpheus_timeProcessor {

	private boolean syntax( Zallator display ) {
		display.beep();
		display.text("SYNTAX: TIME [START|STOP]");
		display.text("  TIME alone shows the date and time, and the elapsed time while the timer runs.");
		return false;
	}

	private String elapsed( Morpheus_timeKeeper tk ) {
		// Milliseconds become seconds with three decimals: 1234 gives "1.234 s", with the default
		// locale's separator.
		return String.format("%.3f s",tk.getElapsedMillis()/1000.0);
	}

	/**
	 * @param display output window
	 * @param tk the stopwatch kept by the globals
	 * @param cmdParms "", "START" or "STOP"
	 * @return false on a syntax error, or STOP without a running timer
	 */
	public boolean process( Zallator display, Morpheus_timeKeeper tk, String cmdParms ) {
		// Case does not matter, and surrounding blanks are ignored.
		String p = cmdParms.trim().toUpperCase();
		if ( p.length() == 0 ) {
			// Printed in the default time zone.
			display.text("  "+new Date());
			if ( tk.isRunning() ) display.text("  Elapsed time: "+elapsed(tk));
		} else if ( p.equals("START") ) {
			tk.start();
			display.text("  Timer started "+new Date());
		} else if ( p.equals("STOP") ) {
			// STOP without a running timer reports an error, returns false and leaves the timer
			// untouched.
			if ( !tk.isRunning() ) return display.error("Timer not started.");
			tk.stop();
			display.text("  Timer stopped "+new Date());
			display.text("  Elapsed time: "+elapsed(tk));
		} else {
			return syntax(display);
		}
		return true;
	}
}
