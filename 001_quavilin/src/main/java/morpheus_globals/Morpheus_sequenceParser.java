package morpheus_globals;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Turns an index sequence into sorted, unique, one-based indexes in 1..max.
 * A sequence is a comma-separated list of items: "i" one index, "i-j" a range,
 * "-j" from 1 to j, "i-" from i to max, and "-" alone all indexes.
 * For example "5,1-3,2" gives 1 2 3 5.
 * <p>
 * parse is static, so its result and error are kept in static fields; the getters of any
 * instance read the last parse.
 */
public class Morpheus_sequenceParser {
	private static String errorString = "";
	private static ArrayList<Integer> sortedUniqueArrayList = new ArrayList<Integer>();

	/**
	 * @param seq the sequence
	 * @param max the highest valid index
	 * @return false if the sequence is malformed or an index is out of range
	 */
	public static boolean parse( String seq, int max ) {
		errorString = "";
		// A new list for each parse, so a list a caller got earlier is not changed by this parse.
		sortedUniqueArrayList = new ArrayList<Integer>();
		// The set sorts and drops duplicates, e.g. "3,1-3" gives 1 2 3.
		TreeSet<Integer> set = new TreeSet<Integer>();
		String s = seq.trim();
		if ( s.length() == 0 ) {
			errorString = "Empty sequence.";
			return false;
		}
		// Limit -1 keeps empty items, so "1,,2" or a trailing comma fails in parseInt instead of
		// being skipped.
		for ( String item : s.split(",",-1) ) {
			item = item.trim();
			int first;
			int last;
			try {
				// Only the first dash splits, so "-3" is the range 1 to 3, not a negative index.
				int dash = item.indexOf('-');
				if ( dash < 0 ) {
					first = Integer.parseInt(item);
					last = first;
				} else {
					String a = item.substring(0,dash).trim();
					String b = item.substring(dash+1).trim();
					first = ( a.length() == 0 ) ? 1 : Integer.parseInt(a);
					last = ( b.length() == 0 ) ? max : Integer.parseInt(b);
				}
			} catch ( NumberFormatException e ) {
				errorString = "Invalid sequence: "+seq;
				return false;
			}
			// Bounds are checked before order, so "0-5" is out of range while "4-2" is an invalid
			// range.
			if ( first < 1 || last > max ) {
				errorString = "Index out of range: 1-"+max;
				return false;
			}
			if ( first > last ) {
				errorString = "Invalid range: "+item;
				return false;
			}
			for ( int i = first; i <= last; i++ ) set.add(i);
		}
		sortedUniqueArrayList.addAll(set);
		return true;
	}

	/** @return the error of the last parse, empty if it succeeded */
	public String getErrorString() { return errorString; }

	/** @return the indexes of the last successful parse, ascending and unique */
	public ArrayList<Integer> getSortedUniqueArrayList() { return sortedUniqueArrayList; }
}
