package morpheus_globals;

/**
 * How a file writer treats an existing file: ASK asks before overwriting it,
 * OVERWRITE overwrites it without asking.
 */
public enum Morpheus_eFilemode {
	/**
	 * The globals start in ASK.
	 */
	ASK, OVERWRITE
}
