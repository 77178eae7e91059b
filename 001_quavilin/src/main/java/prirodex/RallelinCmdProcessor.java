/*
 * Parses the words after an OBJECT command and runs one of the subcommands SAVE, RENAME, LIST,
 * REFLECT, RESCALE or ADDDIM on the object list held in the shared globals. Help text and errors
 * go to the display taken from globals at construction. SAVE MEANS builds a temporary list of the
 * grand mean or the group means and swaps it into globals, because the file writer reads its
 * objects from there. It then puts the original list back. Commands that change objects or labels
 * mark the plot for re-initialisation.
 */
package prirodex;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import zallator.Zallator;
import zallator.Morpheus_numberFormatter;

import morpheus_globals.Morpheus_globals;
import morpheus_globals.Morpheus_sequenceParser;

import morpheus_io.Morpheus_io_morpheus;

import rallelin.Rallelin;
import rallelin.RallelinList;

import obdaDex.ObdaDex;

public class RallelinCmdProcessor {
	Morpheus_globals globals=null;
	Zallator display=null;
	
	public RallelinCmdProcessor( Morpheus_globals g ) {
		globals = g;
		display = globals.getDisplay();
	}
	
	private void noObjectsError() {
		display.error("No objects");
	}

	private void saveSyntax() {
		display.beep();
		display.text("SYNTAX: OBJECT SAVE what[MEAN(S)] type[GRAND|GROUP] filename");
	}

	private void renameSyntax() {
		display.beep();
		display.text("SYNTAX: OBJECT RENAME i[i|LAST] new_name");
	}

	/**
	 * Splits the input on whitespace, and the first token picks the branch. Most branches stop
	 * early and print their syntax help when a required token is missing, without changing
	 * anything.
	 */
	public void cmdProcessor(String cmdParms) {
		StringTokenizer st = new StringTokenizer(cmdParms);
		if ( !st.hasMoreTokens() ) {
			display.error("(OBJECT) Nothing to do.");
			return;
		}
		String cmd = st.nextToken().toUpperCase();
		if ( cmd.equalsIgnoreCase("SAVE") ) {
			if ( !st.hasMoreTokens() ) { saveSyntax(); return; }
			cmd = st.nextToken();
			// Matches by prefix, so MEAN and MEANS both work. Likewise, any word starting with GRA
			// or GRO picks the grand or group branch.
			if ( cmd.toUpperCase().startsWith("MEAN") ) {
				if ( !st.hasMoreTokens() ) { saveSyntax(); return; }
				cmd=st.nextToken();
				if ( cmd.toUpperCase().startsWith("GRA") ) {
					if ( !st.hasMoreTokens() ) { saveSyntax(); return; }
					String oFileName = st.nextToken();
					// A token after the file name counts as a syntax error, and nothing is
					// written.
					if ( st.hasMoreTokens() ) {
						saveSyntax();
					} else {
						// If no grand mean comes back, nothing is written and no message is
						// printed here.
						Rallelin grandMean = ObdaDex.computeGrandMeanObj(globals,globals.getObjList());
						if ( grandMean != null ) {
							// The temporary list copies the missing-value setting and the
							// dimension from the current list, so the saved means carry the same
							// settings.
							RallelinList meanList = new RallelinList(globals.getDisplay());
							meanList.setMissing(globals.getObjList().getMissing());
							meanList.setDim(globals.getObjList().getDim());
							meanList.addObject(grandMean);
							// The current list must be kept and restored after the write,
							// otherwise the session would be left holding only the mean.
							RallelinList holdList = globals.getObjList();
							globals.setObjList(meanList);
							Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(globals);
							if ( dataLoader == null ) {
								globals.setObjList(holdList);
								display.resetCursor();
							} else {
								dataLoader.writeMorpheusDataFile(oFileName);
								globals.setObjList(holdList);
							}
						}
					}
				} else if ( cmd.toUpperCase().startsWith("GRO") ) {
					if ( !st.hasMoreTokens() ) { saveSyntax(); return; }
					String oFileName = st.nextToken();
					if ( st.hasMoreTokens() ) {
						saveSyntax();
					} else {
						LinkedList<Rallelin> groupMeans = globals.getObjList().computeGroupMeans();
						if ( groupMeans != null ) {
							RallelinList meanList = new RallelinList(globals.getDisplay());
							meanList.setMissing(globals.getObjList().getMissing());
							meanList.setDim(globals.getObjList().getDim());
							ListIterator<Rallelin> oli = groupMeans.listIterator();
							while ( oli.hasNext() ) { meanList.addObject(oli.next()); }
							// Builds a list that holds 1 once for each original group (three
							// groups give [1,1,1]) and passes it to group. Group labels are then
							// copied in order, so the label list must have at least nGroups
							// entries.
							LinkedList<Integer> gIList = new LinkedList<Integer>();
							int nGroups = globals.getObjList().getNGroups();
							for ( int i=0; i<nGroups; i++ ) gIList.add(1);
							meanList.group(gIList);
							String[] gLabels = new String[nGroups];
							LinkedList<String> gLabelList = globals.getObjList().getGroupLabelList();
							for ( int i=0; i<nGroups; i++ ) gLabels[i]=gLabelList.get(i); 
							meanList.labelGroups(gLabels);
							RallelinList holdList = globals.getObjList();
							globals.setObjList(meanList);
							Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(globals);
							if ( dataLoader == null ) {
								globals.setObjList(holdList);
								display.resetCursor();
							} else {
								dataLoader.writeMorpheusDataFile(oFileName);
								globals.setObjList(holdList);
							}
						}
					}
				} else { saveSyntax(); return; }
			} else { saveSyntax(); }
		} else if ( cmd.equalsIgnoreCase("RENAME") ) {
			// Indexes are 1-based for the user. With 5 objects, "LAST" gives 5, and the object
			// fetched is getObjectI(4).
			if ( globals.getObjList().getNObjects() <= 0 ) { noObjectsError(); return; }
			if ( !st.hasMoreTokens() ) { renameSyntax(); return; }
			cmd = st.nextToken();
			int maxI = globals.getObjList().getNObjects();
			int i;
			if ( cmd.equalsIgnoreCase("LAST") ) {
				i = maxI;
			} else {
				try {
					i = Integer.parseInt(cmd);
				} catch ( Exception e ) {
					renameSyntax();
					return;
				}
			}
			// Only values from 1 to the object count pass; 0, negative numbers and anything too
			// large are rejected with the valid range.
			if ( (i<1) | (i>maxI) ) {
				display.error("Index out of range: 1-"+maxI);
			} else {
				if ( !st.hasMoreTokens() ) { renameSyntax(); return; }
				// Only the next single token becomes the new label, so labels cannot contain
				// spaces, and any further tokens are ignored.
				cmd=st.nextToken(); 
				Rallelin o = globals.getObjList().getObjectI(i-1);
				String original_label = o.getLabel();
				globals.getObjList().setObjectLabel(o,cmd);
				globals.setPlotNeedsInit();
				display.text("\tLabel of Obj "+i+" changed from "+original_label+" to "+cmd);
			}
		} else if ( cmd.equalsIgnoreCase("LIST") || cmd.equalsIgnoreCase("L") ) {
			// With no argument the list's data is shown. "*" lists every object with an empty
			// filter, GROUPS lists the groups, and anything else is treated as an object index.
			if ( !st.hasMoreTokens() ) {
				// " LIST"
				globals.getObjList().listData();
				return;
			}
			cmd = st.nextToken();
			if ( cmd.equals("*")) {
				// " LIST *"
				globals.getObjList().listObjects("");
			} else if ( cmd.equalsIgnoreCase("GROUPS") ) {
				// " LIST GROUPS"
				globals.getObjList().listGroups();
			} else {
				// " LIST iObj"
				processListObjectI( cmd );
			}
		} else if ( cmd.equalsIgnoreCase("REFLECT") ) {
			if ( globals.getObjList().getNObjects() <= 0 ) { noObjectsError(); return; }
			if ( !st.hasMoreElements() ) {
				reflectSyntax();
			} else {
				String s = st.nextToken().trim().toUpperCase();
				// The "*" shorthand is rewritten as "-" before being parsed against the current
				// object count.
				if ( s.equals("*") ) s="-";
				Morpheus_sequenceParser msp = new Morpheus_sequenceParser();
				if ( !Morpheus_sequenceParser.parse(s,globals.getObjList().getNObjects()) ) {
					display.error(msp.getErrorString());
				} else {
					globals.setPlotNeedsInit();
					globals.getObjList().reflectObjects( msp.getSortedUniqueArrayList() );
				}
			}
		} else if ( cmd.equalsIgnoreCase("RESCALE") ) {
			if ( globals.getObjList().getNObjects() <= 0 ) { noObjectsError(); return; }
			// Needs three tokens: the factor, a keyword that is skipped without being checked, and
			// the object sequence. Any extra tokens are ignored.
			if ( st.countTokens() < 3 ) {
				rescaleSyntax();
				return;
			}
			String s = st.nextToken();
			double factor;
			try {
				factor = Double.parseDouble(s);
			} catch ( NumberFormatException e ) {
				display.error("Format exception for \'factor\': "+s);
				return;
			}
			// skip the OBJECT(S) keyword
			s = st.nextToken();
			s = st.nextToken().trim().toUpperCase();
			if ( s.equals("*") ) s="-";
			Morpheus_sequenceParser msp = new Morpheus_sequenceParser();
			if ( !Morpheus_sequenceParser.parse(s,globals.getObjList().getNObjects()) ) {
				display.error(msp.getErrorString());
			} else {
				globals.setPlotNeedsInit();
				globals.getObjList().rescaleObjects( factor, msp.getSortedUniqueArrayList() );
			}
		} else if ( cmd.equalsIgnoreCase("ADDDIM") ) {
			if ( globals.getObjList().getNObjects() <= 0 ) { noObjectsError(); return; }
			// Takes no arguments; any tokens after ADDDIM are ignored.
			globals.setPlotNeedsInit();
			globals.getObjList().addDim();
		} else {
			display.newline();
			display.error("(OBJECTS) Command not recognized - "+cmdParms);
		}
	}
	
	/**
	 * Uses only the first token of its argument and passes the parsed number on as typed, with no
	 * shift to a 0-based index. Output is formatted with the global field width and number of
	 * decimal places.
	 */
	private void processListObjectI(String listParms) {
		if ( globals.getObjList().getNObjects() < 1 ) {
			display.error("No objects");
			return;
		}
		String invalidIndexString = "Invalid object index.";
		StringTokenizer st = new StringTokenizer(listParms);
		if ( !st.hasMoreTokens() ) {
			display.error(invalidIndexString);
			return;
		}
		int index;
		try {
			index = Integer.valueOf(st.nextToken());
		} catch ( NumberFormatException e1 ) {
			display.error(invalidIndexString);
			return;
		}
		globals.getObjList().listObjectI(index,new Morpheus_numberFormatter(globals.getFieldWidth(),globals.getDecimalPlaces()));
	}
	
	private void reflectSyntax() {
		display.beep();
		display.text(" SYNTAX: OBJECT REFLECT iSeq or *");
		display.text("  where iSeq indicates the objects to reflect.");
		display.text("  A '*' means all objects.");
	}
	
	private void rescaleSyntax() {
		display.beep();
		display.text(" SYNTAX: OBJECT RESCALE factor OBJECT(S) *");
		display.text("  where 'factor' is the factor by which to multiply");
		display.text("  object coordinates. A '*' means all objects, or ");
		display.text("  enter iSeq to specify individual objects to rescale.");
	}
	
}
