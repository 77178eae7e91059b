package morpheus_globals;

/**
 * One user definition: a name such as "$X" and the text that replaces it in later
 * command lines.
 */
public class Morpheus_definition {
	private String var = null;
	private String def = null;

	public Morpheus_definition( String var, String def ) {
		this.var = var;
		this.def = def;
	}

	/** @return the name, with its leading '$' */
	public String getVar() { return var; }

	/** @return the replacement text */
	public String getDef() { return def; }

	/**
	 * Only the value changes; the name stays as first defined, so a lookup by name still finds it.
	 */
	public void setDef( String def ) { this.def = def; }
}
