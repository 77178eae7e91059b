/*
 * Adds links between pairs of point indexes to the current object list, or clears them all. Every
 * word is checked before any link is added, so one bad word adds none.
 */
package prirodex;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * LINK commands: links join two one-based point indexes in plots.
 */
public class Morpheus_lnkCmdProcessor {
	Morpheus_globals globals=null;
	Zallator display=null;

	public Morpheus_lnkCmdProcessor( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}

	private void syntax() {
		display.beep();
		display.text("SYNTAX: LINK i j [i j ...]");
		display.text("        LINK CLEAR");
	}

	public void cmdProcessor(String cmdParms) {
		String[] w = Morpheus_dataUtilityProcessor.words(cmdParms);
		RallelinList ol = globals.getObjList();
		if ( w.length==1 && w[0].equalsIgnoreCase("CLEAR") ) {
			ol.clearLinks();
			display.text(" Links cleared.");
		} else if ( w.length==0 || w.length%2!=0 ) {
			syntax();
		} else {
			int[] p = new int[w.length];
			for ( int n=0; n<w.length; n++ ) {
				try {
					p[n] = Integer.parseInt(w[n]);
				} catch ( NumberFormatException e ) {
					// A non-number becomes 0 so the single test below rejects it along with
					// indexes below 1.
					p[n] = 0;
				}
				if ( p[n]<1 ) { syntax(); return; }
			}
			// "LINK 1 2 2 3" adds the links 1-2 and 2-3.
			for ( int n=0; n<p.length; n+=2 ) {
				ol.addLink(p[n], p[n+1]);
				display.text(" Link "+p[n]+" "+p[n+1]+" added.");
			}
		}
	}
}
