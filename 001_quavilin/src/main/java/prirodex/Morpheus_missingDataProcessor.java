package prirodex;

import zallator.Zallator;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * MISSINGDATA (PMISS): with no word it shows the missing-value token and the missing-data
 * report; with one word it sets the token.
 */
public class Morpheus_missingDataProcessor {

	public static boolean processMissingCmd(Morpheus_globals globals, String cmdParms) {
		Zallator display = globals.getDisplay();
		RallelinList ol = globals.getObjList();
		String[] w = Morpheus_dataUtilityProcessor.words(cmdParms);
		// With more than one word the token is left unchanged.
		if ( w.length>1 ) {
			display.beep();
			display.text("SYNTAX: MISSINGDATA [token]");
			return false;
		}
		if ( w.length==1 ) {
			ol.setMissing(w[0]);
			// Shows the token as the list stores it, read back after setting.
			display.text(" Missing value set to "+ol.getMissing());
			return true;
		}
		// A null token is shown as "none".
		display.text(" Missing value: "+(ol.getMissing()==null ? "none" : ol.getMissing()));
		ol.listMissingReport();
		return true;
	}
}
