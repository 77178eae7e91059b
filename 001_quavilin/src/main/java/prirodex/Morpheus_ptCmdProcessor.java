/*
 * Runs one POINT sub-command: the words are counted against what the sub-command needs, the
 * indexes are parsed and checked, and the matching object-list method is called. The object index
 * is 0 when none is typed, and LIST alone prints the point report.
 */
package prirodex;

import zallator.Zallator;

import rallelin.RallelinList;

/**
 * POINT commands on single one-based point indexes p in object o (o = 0 or left out: all objects).
 */
public class Morpheus_ptCmdProcessor {

	private static void syntax(Zallator display) {
		display.beep();
		display.text("SYNTAX: POINT DEMOTE|PROMOTE|DELETE|MAKEMISSING p [o]");
		display.text("        POINT SWAP p1 p2 [o]");
		display.text("        POINT INSERT p MISSING [o]");
		display.text("        POINT APPEND MISSING [o]");
		display.text("        POINT LIST");
	}

	public static void processCommand(Zallator display, RallelinList ol, String cmdParms) {
		String[] w = Morpheus_dataUtilityProcessor.words(cmdParms);
		String cmd = ( w.length>0 ) ? w[0].toUpperCase() : "";
		// number of index words after the sub-command, and the object index if one more is given
		int nIdx = cmd.equals("SWAP") ? 2 : cmd.equals("APPEND") ? 0 : 1;
		// INSERT and APPEND also take the word MISSING; so SWAP needs "SWAP 2 5" or four words
		// with an object, and APPEND needs "APPEND MISSING" or three words.
		int nWords = 1 + nIdx + ( cmd.equals("INSERT") || cmd.equals("APPEND") ? 1 : 0 );
		if ( cmd.equals("LIST") && w.length==1 ) { ol.listPointReport(); return; }
		// LIST with extra words, or any count other than nWords or one more, is rejected; an empty
		// command has cmd "" and fails here too.
		if ( cmd.equals("LIST") || (w.length!=nWords && w.length!=nWords+1) ) { syntax(display); return; }
		int p1, p2, o;
		try {
			// Indexes a sub-command does not take default to 1 so they pass the check below.
			p1 = ( nIdx>0 ) ? Integer.parseInt(w[1]) : 1;
			p2 = ( nIdx>1 ) ? Integer.parseInt(w[2]) : 1;
			o = ( w.length>nWords ) ? Integer.parseInt(w[nWords]) : 0;
		} catch ( NumberFormatException e ) {
			syntax(display);
			return;
		}
		if ( p1<1 || p2<1 || o<0 ) { syntax(display); return; }
		if ( cmd.equals("DEMOTE") ) ol.demotePoints(p1, o);
		else if ( cmd.equals("PROMOTE") ) ol.promotePoints(p1, o);
		else if ( cmd.equals("DELETE") ) ol.deletePoints(p1, o);
		else if ( cmd.equals("MAKEMISSING") ) ol.makemissingPoint(p1, o);
		else if ( cmd.equals("SWAP") ) ol.swapPoints(p1, p2, o);
		else if ( cmd.equals("INSERT") ) ol.insertPoint(p1, w[2], o);
		else if ( cmd.equals("APPEND") ) ol.appendPoint(w[1], o);
		else syntax(display);
	}
}
