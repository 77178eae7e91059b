/*
 * Parses the parameters of a LIST command and passes each report to the object list from the
 * globals. Number formatting comes from the current field width and decimal places. Empty
 * parameters list the data, LIST OBJECT i lists one object, and every other form must be a single
 * keyword.
 */
package morpheus_list;

import java.util.ListIterator;

import zallator.Zallator;
import zallator.Morpheus_numberFormatter;

import morpheus_analyses.Morpheus_analyses;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * LIST (L) commands: reports on the current data.
 */
public class Morpheus_list {
	Morpheus_globals globals=null;
	Morpheus_analyses analyses=null;
	Zallator display=null;

	public Morpheus_list( Morpheus_globals g, Morpheus_analyses a ) {
		globals = g;
		analyses = a;
		display = globals.getDisplay();
	}

	private void syntax() {
		display.beep();
		display.text("SYNTAX: LIST [DATA|OBJECTS|GROUPS|POINTS|MEASUREMENTS|REMARKS|CENTROIDSIZES]");
		display.text("        LIST OBJECT i");
	}

	public void process(String cmdParms) {
		// Keywords are matched after upper-casing, so "list points" works; blank parameters
		// default to DATA.
		String[] w = cmdParms.trim().length()==0 ? new String[] { "DATA" } : cmdParms.trim().toUpperCase().split("\\s+");
		RallelinList ol = globals.getObjList();
		Morpheus_numberFormatter f = new Morpheus_numberFormatter(globals.getFieldWidth(),globals.getDecimalPlaces());
		if ( w.length==2 && w[0].equals("OBJECT") ) {
			try {
				ol.listObjectI(Integer.parseInt(w[1]), f);
			} catch ( NumberFormatException e ) {
				syntax();
			}
			return;
		}
		if ( w.length!=1 ) { syntax(); return; }
		String cmd = w[0];
		if ( cmd.equals("DATA") ) {
			ol.listData();
		} else if ( cmd.equals("OBJECTS") ) {
			ol.listObjects("");
		} else if ( cmd.equals("GROUPS") ) {
			ol.listGroups();
		} else if ( cmd.equals("POINTS") ) {
			ol.listPointReport();
		} else if ( cmd.equals("MEASUREMENTS") ) {
			// The summary is still produced after the No measurements note.
			if ( ol.getMeasurementList().isEmpty() ) display.text(" No measurements");
			ol.listMeaSummary();
		} else if ( cmd.equals("CENTROIDSIZES") ) {
			ol.listCentroidSizes(f);
		} else if ( cmd.equals("REMARKS") ) {
			if ( !ol.hasRemarks() ) display.text(" No remarks");
			// Each remark is printed on its own line, indented by one space.
			ListIterator<String> ri = ol.getRemarks();
			while ( ri.hasNext() ) display.text(" "+ri.next());
		} else {
			syntax();
		}
	}
}
