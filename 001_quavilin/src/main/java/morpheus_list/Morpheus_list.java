package morpheus_list;

import java.util.ListIterator;

import zallator.Zallator;
import zallator.Morpheus_numberFormatter;

import morpheus_analyses.Morpheus_analyses;

import morpheus_globals.Morpheus_defines;
import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_userVar;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * LIST (L) commands: reports on the current data and on the user definitions.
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
		display.text("SYNTAX: LIST [DATA|OBJECTS|GROUPS|POINTS|USERVARS|MEASUREMENTS|REMARKS|CENTROIDSIZES|DEFINITIONS|SUPERIMPOSITION]");
		display.text("        LIST OBJECT i");
	}

	public void process(String cmdParms) {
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
			if ( ol.getMeasurementList().isEmpty() ) display.text(" No measurements");
			ol.listMeaSummary();
		} else if ( cmd.equals("CENTROIDSIZES") ) {
			ol.listCentroidSizes(f);
		} else if ( cmd.equals("REMARKS") ) {
			if ( !ol.hasRemarks() ) display.text(" No remarks");
			ListIterator<String> ri = ol.getRemarks();
			while ( ri.hasNext() ) display.text(" "+ri.next());
		} else if ( cmd.equals("USERVARS") ) {
			listUserVars(ol, f);
		} else if ( cmd.equals("SUPERIMPOSITION") ) {
			analyses.getSuperimposition().listSuperimposition();
		} else if ( cmd.equals("DEFINITIONS") ) {
			Morpheus_defines defs = globals.getUserDefs();
			if ( defs.getNDefs()==0 ) display.text(" No definitions");
			for ( int i=0; i<defs.getNDefs(); i++ ) {
				display.text(" "+defs.getDefI(i).getVar()+" = "+defs.getDefI(i).getDef());
			}
		} else {
			syntax();
		}
	}

	/** One line per object: its label and each user variable as label=value */
	private void listUserVars(RallelinList ol, Morpheus_numberFormatter f) {
		if ( ol.getNObjects()==0 ) { display.text(" No objects"); return; }
		ListIterator<Rallelin> oli = ol.getObjects();
		int count = 0;
		while ( oli.hasNext() ) {
			Rallelin o = oli.next();
			String s = " "+(++count)+". "+o.getLabel()+":";
			ListIterator<Morpheus_userVar> uvi = o.getUserVars();
			while ( uvi.hasNext() ) {
				Morpheus_userVar uv = uvi.next();
				s += " "+uv.getLabel()+"="+(uv.isMissing() ? "*MISSING*" : uv.getType()==4 ? f.format(uv.getNumber()).trim() : uv.getString());
			}
			display.text(s);
		}
	}
}
