/*
 * Prints, for the STATS command, one of four reports on the current object list, chosen by a
 * single case-insensitive word. Each report first asks the object list to compute or check what it
 * needs, and prints nothing more when that step fails. Every number goes through one formatter
 * built from the globals' field width and decimal places. Matrix rows are built by row, which
 * appends the formatted values to a given prefix.
 */
package prirodex;

import java.util.ListIterator;
import java.util.StringTokenizer;

import zallator.Zallator;
import zallator.Morpheus_numberFormatter;

import morpheus_analyses.Morpheus_analyses;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_point;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * STATS command: shows the statistics the object list computes (group sizes and
 * labels, group means, the pooled within-group variance-covariance matrix and the
 * data matrix of primary coordinates).
 */
public class GalviriaCmdProcessor {
	Morpheus_globals globals=null;
	Morpheus_analyses analyses=null;
	Zallator display=null;

	public GalviriaCmdProcessor( Morpheus_globals g, Morpheus_analyses a ) {
		globals = g;
		analyses = a;
		// The display is looked up once here and kept for every later command.
		display = globals.getDisplay();
	}

	private void statsSyntax() {
		display.beep();
		display.text("SYNTAX: STATS what[GROUPS|MEANS|VCV|MATRIX]");
	}

	public void cmdProcessor(String cmdParms) {
		StringTokenizer st = new StringTokenizer(cmdParms);
		// Exactly one word is accepted, so a bare STATS or "STATS MEANS VCV" both give the syntax
		// message.
		if ( st.countTokens() != 1 ) { statsSyntax(); return; }
		String cmd = st.nextToken().toUpperCase();
		RallelinList objList = globals.getObjList();
		// With no objects no report is tried, which also keeps X[0] below from being read on an
		// empty matrix.
		if ( objList.getNObjects() <= 0 ) { display.error("No objects"); return; }
		Morpheus_numberFormatter f = new Morpheus_numberFormatter(globals.getFieldWidth(),globals.getDecimalPlaces());
		if ( cmd.equals("GROUPS") ) {
			if ( objList.getGroupingType() != RallelinList.GROUPING_UNGROUPED ) {
				String s = " "+objList.getNObjects()+" objects in "+objList.getNGroups()+" groups";
				if ( objList.getGroupingType() == RallelinList.GROUPING_BY_FILE ) s += " (grouping file "+objList.getGroupingFilename()+")";
				display.text(s);
			} else {
				display.text(" "+objList.getNObjects()+" objects, not grouped");
			}
			// The per-group lines are printed even for ungrouped data, listing whatever groups the
			// object list reports.
			for ( int i=0; i<objList.getNGroups(); i++ ) {
				display.text("  "+(i+1)+") "+objList.getGroupLabel_I(i)+": "+objList.getGroupN_I(i));
			}
		} else if ( cmd.equals("MEANS") ) {
			// A null result ends the command with no output of its own here.
			if ( objList.computeGroupMeans() == null ) return;
			// Means are objects with all points; secondary points are marked S
			ListIterator<Rallelin> mli = objList.getGroupMeans().listIterator();
			while ( mli.hasNext() ) {
				Rallelin m = mli.next();
				display.text(" Mean of "+m.getLabel());
				ListIterator<Morpheus_point> pli = m.getPoints();
				int count = 0;
				while ( pli.hasNext() ) {
					Morpheus_point p = pli.next();
					count++;
					String s = "   "+count+". "+(p.isPrimary() ? "P" : "S")+" \""+p.getLabel()+"\"";
					if ( p.isMissing() ) {
						s += " *MISSING*";
					} else {
						double[] coords = p.getCoordinates();
						// Only the first getDim() coordinates of each present point are printed.
						for ( int k=0; k<objList.getDim(); k++ ) s += " "+f.format(coords[k]);
					}
					display.text(s);
				}
			}
		} else if ( cmd.equals("VCV") ) {
			double[][] S = objList.getPooledVCV();
			if ( S == null ) return;
			display.text(" Pooled within-group variance-covariance matrix of primary coordinates ("+
				S.length+" x "+S.length+", "+objList.getNGroups()+" groups)");
			// S is square, so S.length gives both of its sizes and the number of rows printed.
			for ( int i=0; i<S.length; i++ ) display.text(row(" ", S[i], f));
		} else if ( cmd.equals("MATRIX") ) {
			if ( !objList.checkPointPattern() ) return;
			if ( objList.hasMissingPrimaryPoints() ) { display.error("Missing primary points."); return; }
			double[][] X = objList.getPriPtMx();
			display.text(" Primary coordinates, one row per object ("+X.length+" x "+X[0].length+")");
			// Row i of the matrix is labelled with the label of object i.
			for ( int i=0; i<X.length; i++ ) display.text(row(" "+objList.getObjectI(i).getLabel()+":", X[i], f));
		} else {
			statsSyntax();
		}
	}

	/**
	 * Returns s with each value of x appended after one space, so a prefix of " a:" and two values
	 * give " a: v1 v2" in the formatter's width.
	 */
	private String row(String s, double[] x, Morpheus_numberFormatter f) {
		for ( int j=0; j<x.length; j++ ) s += " "+f.format(x[j]);
		return s;
	}
}
