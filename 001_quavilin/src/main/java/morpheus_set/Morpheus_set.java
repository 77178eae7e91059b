/*
 * Parses "SET what value", checks the value for the named setting, stores it in the globals and
 * echoes the change. A wrong word count, an unknown setting or a bad keyword value shows the
 * syntax with the current values. A non-numeric or out-of-range number shows an error instead. In
 * every failing case nothing changes.
 */
package morpheus_set;

import zallator.Zallator;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;

/**
 * The SET command: changes the settings held by the globals.
 */
public class Morpheus_set {
	private Morpheus_globals globals = null;
	private Zallator display = null;

	public Morpheus_set( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}

	private void syntax() {
		display.beep();
		display.text("SYNTAX: SET FIELDWIDTH n         (now "+globals.getFieldWidth()+")");
		display.text("        SET DECIMALPLACES n      (now "+globals.getDecimalPlaces()+")");
		display.text("        SET FILEMODE ASK|OVERWRITE      (now "+globals.getFilemode()+")");
		display.text("        SET IGNOREIMAGEERRORS ON|OFF    (now "+(globals.getIgnoreImageErrors() ? "ON" : "OFF")+")");
	}

	/** @param cmdParms "what value" */
	public void process( String cmdParms ) {
		// Both words are upper-cased, so values such as ask or on are accepted and the echo shows
		// them in upper case.
		String[] p = cmdParms.trim().toUpperCase().split("\\s+");
		if ( p.length != 2 ) { syntax(); return; }
		String what = p[0];
		String value = p[1];
		if ( what.equals("FIELDWIDTH") || what.equals("DECIMALPLACES") ) {
			int n;
			try {
				n = Integer.parseInt(value);
			} catch ( NumberFormatException e ) {
				display.error("Invalid number: "+value);
				return;
			}
			if ( what.equals("FIELDWIDTH") ) {
				// Field width must be at least 1, while decimal places may be 0. For example, SET
				// DECIMALPLACES 0 is accepted but SET FIELDWIDTH 0 is refused.
				if ( n < 1 ) { display.error("Field width must be at least 1."); return; }
				globals.setFieldWidth(n);
			} else {
				if ( n < 0 ) { display.error("Decimal places must be 0 or more."); return; }
				globals.setDecimalPlaces(n);
			}
		} else if ( what.equals("FILEMODE") && ( value.equals("ASK") || value.equals("OVERWRITE") ) ) {
			globals.setFilemode(Morpheus_eFilemode.valueOf(value));
		} else if ( what.equals("IGNOREIMAGEERRORS") && ( value.equals("ON") || value.equals("OFF") ) ) {
			globals.setIgnoreImageErrors(value.equals("ON"));
		} else {
			syntax();
			return;
		}
		// Reached only after a setting was stored, since every failure returns first.
		display.text("  "+what+" set to "+value);
	}
}
