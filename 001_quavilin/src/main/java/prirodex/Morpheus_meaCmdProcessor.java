/*
 * Adds POINT, DISTANCE or ANGLE measurement definitions to the object list, clears them, or lists
 * them. A type's code fixes how many point indexes it takes and so how many words the command
 * needs. All indexes are checked before the measurement is added, so a bad one adds nothing.
 */
package prirodex;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * MEA commands: measurements on one-based point indexes, computed by COMPUTE.
 */
public class Morpheus_meaCmdProcessor {
	/** Type words in the order of their codes 1, 2 and 3; code n takes n point indexes */
	private static final String[] TYPES = { "POINT", "DISTANCE", "ANGLE" };
	Morpheus_globals globals=null;
	Zallator display=null;

	public Morpheus_meaCmdProcessor( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}

	private void syntax() {
		display.beep();
		display.text("SYNTAX: MEA POINT label i");
		display.text("        MEA DISTANCE label i j");
		display.text("        MEA ANGLE label i j k");
		display.text("        MEA CLEAR");
		display.text("        MEA LIST");
	}

	public void cmdProcessor(String cmdParms) {
		String[] w = Morpheus_dataUtilityProcessor.words(cmdParms);
		RallelinList ol = globals.getObjList();
		if ( w.length==1 && w[0].equalsIgnoreCase("CLEAR") ) {
			ol.clearMeasurements();
			display.text(" Measurements cleared.");
			return;
		}
		if ( w.length==1 && w[0].equalsIgnoreCase("LIST") ) {
			// The summary is still listed after the "No measurements" line.
			if ( ol.getMeasurementList().isEmpty() ) display.text(" No measurements");
			ol.listMeaSummary();
			return;
		}
		int type = 0;
		// type stays 0 for an unknown word, which the next test rejects.
		for ( int t=0; t<TYPES.length; t++ ) if ( w.length>0 && w[0].equalsIgnoreCase(TYPES[t]) ) type = t+1;
		// The word count must be the code plus two, for the type, the label and the indexes;
		// "ANGLE a 1 2 3" has five.
		if ( type==0 || w.length!=type+2 ) { syntax(); return; }
		int[] p = new int[type];
		for ( int n=0; n<type; n++ ) {
			try {
				p[n] = Integer.parseInt(w[n+2]);
			} catch ( NumberFormatException e ) {
				// A non-number becomes 0 so it fails the index check below.
				p[n] = 0;
			}
			if ( p[n]<1 ) { syntax(); return; }
		}
		if ( type==1 ) ol.addMea(type, w[1], p[0]);
		else if ( type==2 ) ol.addMea(type, w[1], p[0], p[1]);
		else ol.addMea(type, w[1], p[0], p[1], p[2]);
		display.text(" "+TYPES[type-1]+" \""+w[1]+"\" added.");
	}
}
