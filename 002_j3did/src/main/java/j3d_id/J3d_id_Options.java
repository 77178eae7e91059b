package j3d_id;

/**
 * Holds the settings the main window passes to the processor: the reference sample,
 * the fit method, the sex mode and whether size is included.
 *
 */
public class J3d_id_Options {

	/** Reference sample the unknown is compared with. The window switches on it while
	 * its menus are built, so it must never be null.
	 */
	public J3d_id_Process.ReferenceDataBase refDataBase = J3d_id_Process.ReferenceDataBase.DB_FULL;
	/** Fit method; cross-validation always uses <code>CVA_FIT</code>.
	 */
	public J3d_id_Process.FitMethod currentMethod = J3d_id_Process.FitMethod.CVA_FIT;
	/** 'true' to classify among all group - sex categories.
	 */
	public boolean determineGroupAndSex = true;
	/** 'true' to classify among the female categories only.
	 */
	public boolean femalesOnly = false;
	/** 'true' to classify among the male categories only.
	 */
	public boolean malesOnly = false;
	/** 'true' to add the logarithm of centroid size to the shape variables.
	 */
	public boolean includeSize = false;
	/** 'true' to pool Hispanic groups; the window keeps it false.
	 */
	public boolean poolHispanics = false;

}
