package morpheus_globals;

import java.util.ArrayList;

import zallator.Zallator;

/**
 * The user definitions made with DEFINE (or DEF). The command parser replaces each name
 * by its text in every later command line.
 */
public class Morpheus_defines {
	/**
	 * Kept in order of definition; a redefinition changes the value in place and keeps its
	 * position.
	 */
	private ArrayList<Morpheus_definition> defList = new ArrayList<Morpheus_definition>();
	private Zallator display = null;

	public Morpheus_defines( Zallator display ) {
		this.display = display;
	}

	public int getNDefs() { return defList.size(); }

	/** @param i zero-based index */
	public Morpheus_definition getDefI( int i ) { return defList.get(i); }

	private boolean syntax() {
		display.beep();
		display.text("SYNTAX: DEFINE $name value");
		display.text("  Later command lines have $name replaced by value.");
		return false;
	}

	/**
	 * Adds the definition "$name value", or replaces the value of a name already defined
	 * (names are compared regardless of case, as the parser matches them).
	 * @param parms "$name value"
	 * @return false on a syntax error
	 */
	public boolean process( String parms ) {
		String s = parms.trim();
		// The name ends at the first blank; a name with no value after it is a syntax error.
		int space = s.indexOf(' ');
		if ( space < 0 ) return syntax();
		String var = s.substring(0,space);
		String def = s.substring(space).trim();
		// At least one character must follow '$', so "$" alone is refused.
		if ( !var.startsWith("$") || var.length() < 2 ) return syntax();
		for ( Morpheus_definition d : defList ) {
			if ( d.getVar().equalsIgnoreCase(var) ) {
				d.setDef(def);
				// The stored name keeps the case of its first definition.
				display.text("  "+d.getVar()+" redefined as \""+def+"\"");
				return true;
			}
		}
		defList.add(new Morpheus_definition(var,def));
		display.text("  "+var+" defined as \""+def+"\"");
		return true;
	}
}
