/*
 * Parses the typed words of each data-editing command, checks their count and keyword forms, turns
 * index words and sequences into numbers, and hands the edit to the object list. Keywords match in
 * any case, with or without a trailing S. The shared POINTS form for DELETE, INSERT, DEMOTE,
 * PROMOTE and MAKEMISSING goes through points. Some edits are reported through done, which also
 * records them in the object list's remarks; others, such as DELETE OBJECTS and SWAP, call the
 * object list without it.
 */
package prirodex;

import java.util.List;
import java.util.ListIterator;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;
import morpheus_globals.Morpheus_sequenceParser;

import morpheus_io.Morpheus_io_morpheus;

import rallelin.Morpheus_mea;
import rallelin.Morpheus_point;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Data editing commands: NEW, DELETE, KEEP, INSERT, APPEND, SWAP, DEMOTE, PROMOTE,
 * MAKEMISSING and COMPUTE. Point, object and user-variable indexes are one-based.
 * A sequence (pSeq, oSeq) is read by Morpheus_sequenceParser; '*' means all.
 */
public class Morpheus_dataUtilityProcessor {
	Morpheus_globals globals=null;
	Zallator display=null;

	public Morpheus_dataUtilityProcessor( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}

	private void syntax(String... lines) {
		display.beep();
		for ( int i=0; i<lines.length; i++ ) display.text((i==0 ? "SYNTAX: " : "        ")+lines[i]);
	}

	/** Shows what an edit did and adds it to the remarks with a leading '*' */
	private void done(String s) {
		globals.getObjList().addRemark("*"+s);
		display.text(" "+s);
	}

	private static boolean is(String word, String keyword) {
		// "point", "POINTS" and "Point" all match the keyword "POINT"; "PTS" does not.
		return word.equalsIgnoreCase(keyword) || word.equalsIgnoreCase(keyword+"S");
	}

	/** A one-based index of at least 1, or -1 */
	private static int index(String s) {
		try {
			int i = Integer.parseInt(s);
			// "3" gives 3, while "0", "-2" and "x" all give -1, so callers need only test for a
			// value below 1.
			return ( i<1 ) ? -1 : i;
		} catch ( NumberFormatException e ) {
			return -1;
		}
	}

	/** Reads a sequence of one-based indexes up to max ('*' means all); null after an error */
	private List<Integer> seq(String s, int max) {
		if ( s.equals("*") ) s="-";
		Morpheus_sequenceParser msp = new Morpheus_sequenceParser();
		if ( !Morpheus_sequenceParser.parse(s,max) ) {
			display.error(msp.getErrorString());
			return null;
		}
		// On success the list is sorted and has no repeats, whatever order or overlap the typed
		// sequence had.
		return msp.getSortedUniqueArrayList();
	}

	/** cmd POINTS pSeq [OBJECTS oSeq]; false if the words do not fit */
	private boolean points(String cmd, String past, String[] w) {
		// Accepts "POINTS pSeq" or "POINTS pSeq OBJECTS oSeq"; any other shape returns false so
		// the caller shows its own syntax.
		if ( !(w.length==2 || (w.length==4 && is(w[2],"OBJECT"))) || !is(w[0],"POINT") ) return false;
		RallelinList ol = globals.getObjList();
		String oSeq = ( w.length==4 ) ? w[3] : "*";
		List<Integer> pList = seq(w[1], ol.getMaxNPoints());
		// The object sequence is parsed only when the point sequence was valid, so a bad command
		// reports one error.
		List<Integer> oList = ( pList==null ) ? null : seq(oSeq, ol.getNObjects());
		if ( oList != null && ol.cmdPISeqOISeq("points", cmd, oList, pList) ) {
			done("Points "+w[1]+" "+past+" in "+(( w.length==4 ) ? "objects "+oSeq : "all objects"));
		}
		// True even when a sequence or the edit failed, because that error was already shown and
		// the syntax text would add nothing.
		return true;
	}

	/** NEW [dim] - an empty data set of dimension dim (2 by default) */
	public void processNew(String parms) {
		String[] w = words(parms);
		// With no word the dimension is 2; "NEW 0" or "NEW x" gives -1 and so the syntax message,
		// as does a second word.
		int dim = ( w.length==0 ) ? 2 : index(w[0]);
		if ( w.length>1 || dim<1 ) { syntax("NEW [dim]"); return; }
		RallelinList ol = globals.getObjList();
		// The data and the command list are both emptied before the dimension is set on the now
		// empty list.
		ol.clear();
		ol.clearCommands();
		ol.setDim(dim);
		display.text(" New empty "+dim+"D data set.");
	}

	public void processDelete(String parms) {
		String[] w = words(parms);
		RallelinList ol = globals.getObjList();
		if ( w.length==2 && is(w[0],"OBJECT") ) {
			List<Integer> oList = seq(w[1], ol.getNObjects());
			if ( oList != null ) ol.deleteObjects(oList);
		} else if ( (w.length==2 || (w.length==4 && is(w[2],"OBJECT"))) && is(w[0],"USERVAR") ) {
			int uv = index(w[1]);
			// 0 is passed only when the OBJECT words are left out; a typed 0 becomes -1 through
			// index and is rejected below.
			int o = ( w.length==4 ) ? index(w[3]) : 0;
			if ( uv<1 || o<0 ) { deleteSyntax(); return; }
			ol.deleteUservars(uv, o);
		} else if ( !points("delete", "deleted", w) ) {
			deleteSyntax();
		}
	}

	private void deleteSyntax() {
		syntax("DELETE POINTS pSeq [OBJECTS oSeq]", "DELETE OBJECTS oSeq", "DELETE USERVARS i [OBJECT o]");
	}

	public void processKeep(String parms) {
		String[] w = words(parms);
		if ( w.length!=2 || !is(w[0],"OBJECT") ) { syntax("KEEP OBJECTS oSeq"); return; }
		List<Integer> oList = seq(w[1], globals.getObjList().getNObjects());
		// keepObjects clears the remarks, so the remark is added afterwards
		if ( oList != null && globals.getObjList().keepObjects(oList) ) done("Objects "+w[1]+" kept");
	}

	public void processInsert(String parms) {
		if ( !points("insert", "inserted", words(parms)) ) syntax("INSERT POINTS pSeq [OBJECTS oSeq]");
	}

	public void processDemote(String parms) {
		if ( !points("demote", "demoted", words(parms)) ) syntax("DEMOTE POINTS pSeq [OBJECTS oSeq]");
	}

	public void processPromote(String parms) {
		if ( !points("promote", "promoted", words(parms)) ) syntax("PROMOTE POINTS pSeq [OBJECTS oSeq]");
	}

	public void processMakeMissing(String parms) {
		String[] w = words(parms);
		if ( w.length==2 && is(w[0],"OBJECT") ) {
			List<Integer> oList = seq(w[1], globals.getObjList().getNObjects());
			if ( oList != null ) for ( int o : oList ) globals.getObjList().makemissingObject(o);
		} else if ( !points("makemissing", "made missing", w) ) {
			syntax("MAKEMISSING POINTS pSeq [OBJECTS oSeq]", "MAKEMISSING OBJECTS oSeq");
		}
	}

	public void processSwap(String parms) {
		String[] w = words(parms);
		// The two indexes are read only when there are more than two words, so w[1] and w[2]
		// exist; otherwise -1 forces the syntax message.
		int i = ( w.length>2 ) ? index(w[1]) : -1;
		int j = ( w.length>2 ) ? index(w[2]) : -1;
		if ( w.length==3 && is(w[0],"OBJECT") && i>0 && j>0 ) {
			globals.getObjList().swapObjects(i, j);
		} else if ( (w.length==3 || w.length==5 && is(w[3],"OBJECT")) && is(w[0],"POINT") && i>0 && j>0 ) {
			int o = ( w.length==5 ) ? index(w[4]) : 0;
			if ( o<0 ) { swapSyntax(); return; }
			globals.getObjList().swapPoints(i, j, o);
		} else {
			swapSyntax();
		}
	}

	private void swapSyntax() {
		syntax("SWAP POINTS p1 p2 [OBJECT o]", "SWAP OBJECTS o1 o2");
	}

	/** APPEND filename (objects of another data file) or APPEND POINT [OBJECTS oSeq] (a missing point) */
	public void processAppend(String parms) {
		String[] w = words(parms);
		RallelinList ol = globals.getObjList();
		// The syntax message covers no words at all, or POINT followed by a word count other than
		// one or three.
		if ( w.length==0 || (is(w[0],"POINT") && !(w.length==1 || (w.length==3 && is(w[1],"OBJECT")))) ) {
			syntax("APPEND filename", "APPEND POINT [OBJECTS oSeq]");
		} else if ( is(w[0],"POINT") ) {
			List<Integer> oList = seq(( w.length==3 ) ? w[2] : "*", ol.getNObjects());
			if ( oList != null ) ol.insertAppendPoint("append", oList, 0);
		} else {
			// The file name is the whole trimmed parameter text, so a name containing spaces stays
			// whole.
			String fn = parms.trim();
			// The file is read into its own list, so the current list gets objects only after the
			// read succeeded and the dimensions match.
			RallelinList al = new RallelinList(display);
			if ( !new Morpheus_io_morpheus(globals).readMorpheusDataFile(fn, al) ) return;
			if ( al.getDim() != ol.getDim() ) {
				display.error("Dimensions differ: "+ol.getDim()+"D data, "+al.getDim()+"D in "+fn);
				return;
			}
			ListIterator<Rallelin> oli = al.getObjects();
			while ( oli.hasNext() ) ol.addObject(oli.next());
			ol.setHasAppends();
			done(al.getNObjects()+" objects appended from "+fn);
		}
	}

	/** COMPUTE - the DISTANCE and ANGLE measurements defined with MEA, added to each object as USERDBL variables */
	public void processCompute(String parms) {
		RallelinList ol = globals.getObjList();
		if ( words(parms).length>0 ) { syntax("COMPUTE"); return; }
		int nMea = 0;
		ListIterator<Morpheus_mea> mi = ol.getMeasurements();
		while ( mi.hasNext() ) if ( mi.next().getNParms()>1 ) nMea++;
		if ( nMea==0 ) { display.error("No DISTANCE or ANGLE measurements defined (MEA)."); return; }
		ListIterator<Rallelin> oli = ol.getObjects();
		while ( oli.hasNext() ) {
			Rallelin o = oli.next();
			// A fresh iterator is taken for each object because the previous one is used up.
			mi = ol.getMeasurements();
			while ( mi.hasNext() ) {
				Morpheus_mea m = mi.next();
				if ( m.getNParms()<2 ) continue;
				double v = measure(o, m);
				// A NaN result is stored as missing, with the value 0.0.
				o.addUserVar(4, m.getLabel(), Double.isNaN(v), Double.isNaN(v) ? 0.0 : v);
			}
		}
		done(nMea+" measurements computed for "+ol.getNObjects()+" objects");
	}

	/** Distance of two points, or angle in degrees at the second of three; NaN if a point is missing or absent */
	private static double measure(Rallelin o, Morpheus_mea m) {
		// All three indexes are gathered, but only the first n are used.
		int[] idx = { m.i, m.j, m.k };
		int n = m.getNParms();
		double[][] c = new double[n][];
		for ( int p=0; p<n; p++ ) {
			// An index outside 1 to the object's point count gives NaN, as does a missing point.
			if ( idx[p]<1 || idx[p]>o.getNPoints() ) return Double.NaN;
			Morpheus_point pt = o.getPointList().get(idx[p]-1);
			if ( pt.isMissing() ) return Double.NaN;
			c[p] = pt.getCoordinates();
		}
		if ( n==2 ) return dist(c[0], c[1]);
		double a = dist(c[0], c[1]), b = dist(c[2], c[1]), dot = 0.0;
		for ( int d=0; d<c[0].length; d++ ) dot += (c[0][d]-c[1][d])*(c[2][d]-c[1][d]);
		// The cosine is clamped to [-1, 1] so rounding cannot push acos outside its domain; for
		// (1,0), (0,0), (0,1) a=1, b=1, dot=0 and the result is 90. If the first or third point
		// equals the second, the 0/0 NaN passes through the clamp and the result is NaN.
		return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot/(a*b)))));
	}

	private static double dist(double[] a, double[] b) {
		double ss = 0.0;
		// Sums squared differences over the length of a, so b needs at least as many coordinates.
		for ( int d=0; d<a.length; d++ ) ss += (a[d]-b[d])*(a[d]-b[d]);
		return Math.sqrt(ss);
	}

	static String[] words(String parms) {
		String s = parms.trim();
		// Blank text gives an empty array instead of the one empty word split would return; the
		// other command processors split their parameters with this too.
		return ( s.length()==0 ) ? new String[0] : s.split("\\s+");
	}
}
