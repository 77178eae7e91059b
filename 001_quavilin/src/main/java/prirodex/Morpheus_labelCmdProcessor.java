/*
 * Splits a LABEL command into words and sets a point, user-variable, group or object label through
 * the object list. Group labels go straight to the object list; the other forms need an index word
 * and a label word, plus an optional object index for POINT only. A label that was set is reported
 * through done and recorded in the remarks.
 */
package prirodex;

import java.util.Arrays;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * LABEL commands for points, user variables, groups and objects. Indexes are one-based.
 */
public class Morpheus_labelCmdProcessor {
	Morpheus_globals globals=null;
	Zallator display=null;

	public Morpheus_labelCmdProcessor( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}

	private boolean syntax() {
		display.beep();
		display.text("SYNTAX: LABEL POINT p label [o]");
		display.text("        LABEL USERVAR i label");
		display.text("        LABEL OBJECT i label");
		display.text("        LABEL GROUPS label1 [label2 ...]");
		display.text("  where o is an object index (0 or left out: all objects)");
		display.text("  and a group label '*' keeps the present label.");
		return false;
	}

	/** Shows what was labelled and adds it to the remarks with a leading '*' */
	private boolean done(String s) {
		globals.getObjList().addRemark("*"+s);
		display.text(" "+s);
		return true;
	}

	/** @return false on a syntax error or when the label could not be set */
	public boolean processLabelCommand(String cmdParms) {
		String[] w = Morpheus_dataUtilityProcessor.words(cmdParms);
		RallelinList ol = globals.getObjList();
		if ( w.length<2 ) return syntax();
		String cmd = w[0].toUpperCase();
		// Any first word starting with GROUP is taken, and every following word becomes a group
		// label in order.
		if ( cmd.startsWith("GROUP") ) {
			return ol.labelGroups(Arrays.copyOfRange(w, 1, w.length));
		}
		int i, o = 0;
		try {
			i = Integer.parseInt(w[1]);
			// The object index is parsed only for a four-word POINT command; otherwise it stays 0.
			if ( cmd.equals("POINT") && w.length==4 ) o = Integer.parseInt(w[3]);
		} catch ( NumberFormatException e ) {
			return syntax();
		}
		// "POINT 2 tip 3" has four words and passes, while "OBJECT 2 tip 3" is rejected since only
		// POINT may have a fourth word; "USERVAR 1" fails for lacking a label.
		if ( i<1 || o<0 || w.length<3 || w.length>(cmd.equals("POINT") ? 4 : 3) ) return syntax();
		if ( cmd.equals("POINT") ) {
			if ( !ol.labelPoint(i, w[2], o) ) return false;
			return done("Point "+i+" labelled "+w[2]+" in "+(o==0 ? "all objects" : "object "+o));
		} else if ( cmd.equals("USERVAR") ) {
			// The user variable index is passed zero-based.
			if ( !ol.labelUserVar(i-1, w[2]) ) return false;
			return done("Uservar "+i+" labelled "+w[2]);
		} else if ( cmd.equals("OBJECT") ) {
			if ( i>ol.getNObjects() ) return display.error("Index out of range: 1-"+ol.getNObjects());
			ol.setObjectLabel(ol.getObjectI(i-1), w[2]);
			// Marks the plot for rebuilding after the label change.
			globals.setPlotNeedsInit();
			return done("Object "+i+" labelled "+w[2]);
		}
		return syntax();
	}
}
