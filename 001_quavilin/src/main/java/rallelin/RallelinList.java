package rallelin;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import zallator.Zallator;
import zallator.Morpheus_numberFormatter;

/**
 * A Morpheus-object list (<code>RallelinList</code>) stores and manipulates
 * a list of <code>Rallelin</code> objects. It also contains other elements in 
 * use in loading, saving, and using data in Morpheus. Whenever this document refers
 * to an <em>object</em> in lower case, it refers to a <code>Rallelin</code>.
 *
 * <p>The elements of an object list include the following:
 *
 * <ul>
 * 
 * <li><code>missingVal</code>: The missing-value string. Values equal to this string
 * are interpreted as missing. By default, <code>missingVal</code> is set to 
 * <code>null</code> meaning that no missing value is defined for a data set.</li>

 * <li><code>dim</code>: <code>dim</code> is short for dimension. It is the dimensionality 
 * of the data in an object list. Typically this is either <code>2</code> for two 
 * dimensions or <code>3</code> for three dimensions.</li>

 * <li><code>linkList</code>: A link list is a list of pairs of numbers
 * (represented using <code>i</code> and <code>j</code> in the code). Often these numbers are
 * point indexes and mean that the two points associated with the indexes
 * should be connected (for example with a line) in a graphic.</li>

 * <li><code>polyList</code>: A polygon list is a list of triples of numbers
 * (represented using <code>i</code>, <code>j</code>, and <code>k</code> in the code). Often these
 * numbers are point indexes used as the corners of a triangular polygon in a graphic.</li>

 * <li><code>meaList</code>: A measurement list is a list of <code>Morpheus_mea</code> objects
 * describing measurements defined on the points.</li>

 * <li><code>objList</code>: An object list is a list of <code>Rallelin</code> objects.
 * These hold the point, curve, user-variable, image, and surface data of a data set.</li>
 * 
 * <li><code>hasAppends</code>: This flag indicates that data from one or more further 
 * files have been appended to the data.</li>

 * <li><code>hasImports</code>: This flag indicates that the data were imported rather 
 * than loaded.</li>
  
 * <li><code>groupLabelList</code>: A group label list is a list of text strings that are
 * used to label the groups.</li>
  
 * <li><code>groupNList</code>: A group number list is a list of integers that 
 * specify the number of objects in each group.</li>
 * 
 * <li><code>groupRemarkList</code>: A list of remarks associated with the groups.</li>
  
 * <li><code>groupMeanList</code>: A group mean list is a list of Morpheus-objects holding 
 * the mean coordinates of each group, one element per group in the order of the 
 * <code>groupLabelList</code>.</li>

 * <li><code>groupingType</code>: The grouping type is a single integer
 * value indicating the type of grouping used for objects in an object list.
 * Four types are available:
 * <ul>
 * 
 * <li><code>GROUPING_BY_COUNT</code>: Group membership is given by a count of 
 * consecutive objects for each group.</li>

 * <li><code>GROUPING_BY_FILE</code>: Group membership is given by a grouping file 
 * that assigns a group number, starting with 1, to each object.</li>

 * <li><code>GROUPING_UNGROUPED</code>: Ungrouped is the default value indicating
 * that an object list is not grouped, either because grouping has never been 
 * established or because it was reset by an ungroup command.</li>

 * <li><code>GROUPING_BY_OTHER</code>: Grouping by any other method.</li>
 * </ul></li>

 * <li><code>groupingFileName</code>: The name of the grouping file associated with an
 * object list, if any.</li>
  
 * <li><code>hasCentroidSizes</code>: A flag that indicates whether centroid sizes have 
 * been computed. They are computed only when needed.</li>

 * <li><code>hasStats</code>: This flag indicates that statistics (a grand mean object or
 * centroid sizes) have been set for the object list. It is cleared whenever the data change.</li> 

 * <li><code>dataSourceName</code>: The data source name is the name of the file in which
 * the data originated.</li>

 * </ul>

 * @see Rallelin
 */
public class RallelinList{
    /**
     * Every text and error message of this list goes to this display. keepObjects and addDim also
     * hand it to the temporary lists they build.
     */
    private Zallator display;

    private String dataSourceName="";
    private boolean hasAppends=false;
    private boolean hasImports=false;

    /**
     * Set by computeCentroidSizes. clearStats lowers it, and the mutators that change
     * coordinates or points call clearStats.
     */
    public boolean hasCentroidSizes=false;
    /**
     * Package-private. setDim changes only this value, not the coordinates already stored in
     * objects. New missing points, centroids and reflection matrices take their length from it.
     */
    int dim=2;
    /**
     * groupLabelList and groupNList are parallel by index: entry i describes the group whose
     * objects carry group ID i+1.
     */
    private LinkedList<String> groupLabelList=new LinkedList<String>(); 
    private LinkedList<Integer> groupNList=new LinkedList<Integer>(); 
    private LinkedList<String> groupRemarkList=new LinkedList<String>(); 
    /**
     * Filled by computeGroupMeans, one entry per group in groupNList order. getPooledVCV reads
     * entry groupID-1.
     */
    private LinkedList<Rallelin> groupMeanList=new LinkedList<Rallelin>();	// Group means stored as Morpheus-objects
    /**
     * Set by setGrandMeanObject and dropped by clearStats whenever the data change.
     */
    private Rallelin grandMeanObj=null;

    public final static int GROUPING_BY_COUNT=1;
    public final static int GROUPING_BY_FILE=2;
    public final static int GROUPING_UNGROUPED=3;
    public final static int GROUPING_BY_OTHER=4;

    /**
     * While ungrouped, the constructor, addObject and ungroup keep one group labelled
     * ungroupedLabel that holds all objects.
     */
    private int groupingType=GROUPING_UNGROUPED;
    private String groupingFileName="";

    /**
     * Label of the single group used while the list is ungrouped.
     */
    private static String ungroupedLabel="ALL";

    /**
     * clear() leaves this list as it is; only clearCommands empties it.
     */
    private LinkedList<String> commandList=new LinkedList<String>();	// Used to store a list of commands from a data file
    private LinkedList<String> remarkList=new LinkedList<String>();	

    private LinkedList<Morpheus_link> linkList=new LinkedList<Morpheus_link>();	
    private LinkedList<Morpheus_poly> polyList=new LinkedList<Morpheus_poly>();	

    private LinkedList<Morpheus_mea> meaList=new LinkedList<Morpheus_mea>();	
    /**
     * The reference is final, so iterators and indexes handed out always refer to this one list.
     * It is emptied and refilled in place, never replaced.
     */
    private final LinkedList<Rallelin> objList=new LinkedList<Rallelin>();	

	// The missing value is kept as a plain string; values equal to it
	// are interpreted as missing.
    private String missingVal=null;
    
    /**
     * Set by addObject and reset by clear().
     */
    private Rallelin currentObject=null;	// Object that receives added points, curves, user variables, etc.

    private static final int DEFAULT_DIM=2;
    /**
     * With null, setMissing defines no missing value, so checkMissing returns false for every
     * input.
     */
    private static final String DEFAULT_MISSING_VAL=null;
    private static final String ERR_NO_OBJECT="No object active!";

    /**
     * True only between setGrandMeanObject and the next data change. The mutators call clearStats
     * first so that a stored grand mean is dropped once the data it came from change.
     */
    private boolean hasStats=false;

    /**
     * Creates an empty, ungrouped Morpheus-object list associated with a
     * <code>Zallator</code> window.
     *
     * @param d Display window which will be associated with this object
     */
    public RallelinList(Zallator d){
        display = d;
        // clearGrouping leaves no groups. Adding one group of 0 objects labelled ungroupedLabel
        // means a new list reports one group rather than none.
        clearGrouping();
        groupNList.add(0);
        groupLabelList.add(ungroupedLabel);
    }

    /**
     * Add remark to a <code>RallelinList</code> list by appending to the end of that 
     * list. This method returns <code>true</code> to indicate this was done successfully
     * by <code>LinkedList.add()</code>.
     *
     * @param	s		String containing remark to be added to list.
     * @return	Returns <code>true</code> if the remark was added successfully
     */
    public boolean addRemark(String s){
        return remarkList.add(s);
    }

    /**
     * Returns <code>true</code> if remarks are found for the object list.
     *
     * @return	Returns <code>true</code> if remarks are found.
     */
    public boolean hasRemarks(){
        return !remarkList.isEmpty();
    }

    /**
     * Clears (empties) the remark list.
     */
    public void clearRemarks(){
        remarkList.clear();
    }

    /**
     * Retrieves a <code>ListIterator</code> consisting of remarks.
     *
     * @return	Returns a <code>ListIterator</code> containing the remarks in a 
     * Morpheus-object list.
    */
    public ListIterator<String> getRemarks(){
        return remarkList.listIterator();
    }

    /**
     * Sets the dimension of the object list. To add a dimension to existing
     * objects, use addDim().
     *
     * @param d	Dimension to set.
     * @return	Returns <code>true</code> if successful.
     * @see RallelinList#addDim()
     */
    public boolean setDim(int d){
        // Any stored grand mean belongs to the old dimension and is dropped.
        if(hasStats){clearStats();}
        dim=d;
        return true;
    }

    /**
     * Returns the dimension of the <code>RallelinList</code>.
     *
     * @return	Returns dimensionality of object list.
     */
    public int getDim(){
        return dim;
    }

    /**
     * Sets missing value. Any coordinate or field values equal to this value
     * will be interpreted as missing. Has a default value of <code>null</code>.
     *
     * @param	s 		String containing missing value to be set.
     * @return	Returns <code>true</code> if the missing value was set successfully
     * @see #DEFAULT_MISSING_VAL
     */
    public boolean setMissing(String s){
        if(hasStats){clearStats();}
        // A null string is stored unchanged and turns missing-value matching off.
        if (s!=null){
            // Numeric strings are stored in Double.toString form: "-999" becomes "-999.0", "1e3"
            // becomes "1000.0", and "NaN" stays "NaN". checkMissing normalizes a field the same
            // way, so a field read as "-999" matches the stored "-999.0".
            try {	// Normalize a numeric value to the standard double format
                double d=Double.valueOf(s);
                s=Double.toString(d);
            }catch(NumberFormatException ignore){
                // Non-numeric missing values are kept as given
            }
        }
        missingVal=s;
        return true;
    }

    /**
     * Retrieves missing value.
     *
     * @return	Returns missing value.
     */
    public String getMissing(){
        return missingVal;
    }

    /**
     * Adds a link between two points to an object list. Returns <code>true</code> if it 
     * completes successfully.
     *
     * @param i		Index of first point of the link
     * @param j		Index of second point of the link
     * @return	Returns <code>true</code> if it completes successfully.
     */
    public boolean addLink(int i, int j){
        return linkList.add(new Morpheus_link(i, j));
    }

    /**
     * Clears all links from a <code>RallelinList</code>.
     */
    public void clearLinks(){
        linkList.clear();
    }

    /**
     * Returns a <code>ListIterator</code> of links in an object list.
     *
     * @return	Returns a <code>ListIterator</code> of links in an object list.
     */
    public ListIterator<Morpheus_link> getLinks(){
        return linkList.listIterator();
    }

    /**
     * Returns list of links in a <code>LinkedList</code> data structure.
     *
     * @return	Returns a <code>LinkedList</code> list of links.
     */
    public LinkedList<Morpheus_link> getLinkList(){
        return linkList;
    }

    /**
     * Adds a triangular polygon to an object list using three point indexes for the 
     * corners of the polygon. Returns <code>true</code> if successful.
     * 
     * @param i		First corner point index
     * @param j		Second corner point index
     * @param k		Third corner point index
     * @return	Returns<code>true</code> if successful
     */
    public boolean addPoly(int i, int j, int k){
        return polyList.add(new Morpheus_poly(i, j, k));
    }

    /**
     * Clears all polygon data stored in linked list.
     */
    public void clearPolys(){
        polyList.clear();
    }

    /**
     * Returns a <code>ListIterator</code> of the polygons (<code>Morpheus_poly</code>).
     *
     * @return			Returns a <code>ListIterator</code> of the polygons.
     */
    public ListIterator<Morpheus_poly> getPolys(){
        return polyList.listIterator();
    }


	/**
	 * Adjusts the polygons for the deletion of a point. Polygons with a corner 
	 * equal to the deleted point index are removed; corner indexes greater than 
	 * the deleted point index are decremented. Each change is shown and added
	 * to the remarks.
	 * 
	 * @param pointIndex	Index of point being deleted.
	 * @return				Returns <code>true</code>
	 */ 
    private boolean adjustPolysForPointDelete(int pointIndex){
        // Removals are collected in deletionList and done after the loop. Removing from polyList
        // while polyIter walks it would make the iterator throw ConcurrentModificationException.
        ListIterator<Morpheus_poly> polyIter=polyList.listIterator();
        LinkedList<Morpheus_poly> deletionList=new LinkedList<Morpheus_poly>();
	
		while (polyIter.hasNext()){
			Morpheus_poly poly=polyIter.next();
			// A polygon that uses the deleted point cannot be renumbered, so it is removed as a
			// whole.
			boolean delete=(poly.i==pointIndex)|(poly.j==pointIndex)|(poly.k==pointIndex);
			if (delete){
				deletionList.add(poly);
			} else {
				Boolean adjusted=false;
				// The text is started before the decrements so that it holds the old corners. It
				// is shown only if a corner changed.
				String s = " Adjusted POLY " + poly.i + " " + poly.j + " " + poly.k + " -> ";
				// Indexes above the deleted one shift down by one. For example, deleting point 5
				// turns POLY 4 6 7 into 4 5 6, while POLY 1 2 3 is untouched and not reported.
				if (poly.i > pointIndex){poly.i--; adjusted=true; }
				if (poly.j > pointIndex){poly.j--; adjusted=true; }
				if (poly.k > pointIndex){poly.k--; adjusted=true; }
				if (adjusted) {
					s += poly.i + " " + poly.j + " "  + poly.k;
					text(" " + s);
					addRemark("*" + s);
				}
			}
		}
		if (!deletionList.isEmpty()) {
			ListIterator<Morpheus_poly> deletionIter=deletionList.listIterator();
			String s1 = " Removed invalid POLY ";
			while (deletionIter.hasNext()){
				Morpheus_poly poly=deletionIter.next();
				// List.remove(Object) takes out the first polygon equal to this one.
				polyList.remove(poly);
				String s2 = s1 + poly.i + " " + poly.j + " "  + poly.k;
				text(" " + s2);
				addRemark("*" + s2);
			}
		}
		return true;
    }
    
    /**
     * Adjusts the links and measurements for the deletion of a point, as
     * adjustPolysForPointDelete does for the polygons.
     *
     * @param pointIndex	Index of point being deleted.
     */
    private void adjustLinksMeasForPointDelete(int pointIndex){
        ListIterator<Morpheus_link> linkIter=linkList.listIterator();
        while (linkIter.hasNext()){
            Morpheus_link link=linkIter.next();
            if ((link.i==pointIndex)|(link.j==pointIndex)){
                linkIter.remove();
                text("  Removed invalid LINK " + link.i + " " + link.j);
                addRemark("* Removed invalid LINK " + link.i + " " + link.j);
            } else {
                if (link.i > pointIndex){link.i--;}
                if (link.j > pointIndex){link.j--;}
            }
        }
        ListIterator<Morpheus_mea> meaIter=meaList.listIterator();
        while (meaIter.hasNext()){
            Morpheus_mea mea=meaIter.next();
            int n=mea.getNParms();
            if ((mea.i==pointIndex)|((n>1)&(mea.j==pointIndex))|((n>2)&(mea.k==pointIndex))){
                meaIter.remove();
                text("  Removed invalid MEA \"" + mea.getLabel() + "\"");
                addRemark("* Removed invalid MEA \"" + mea.getLabel() + "\"");
            } else {
                if (mea.i > pointIndex){mea.i--;}
                if (mea.j > pointIndex){mea.j--;}
                if (mea.k > pointIndex){mea.k--;}
            }
        }
    }

    /**
     * Renumbers polygons, links and measurements for points deleted from all
     * objects, from the highest index down, as the deletions are done.
     *
     * @param pIndexList	Sorted indexes of the deleted points.
     */
    private void adjustForPointDeletes(List<Integer> pIndexList){
        for (int j=pIndexList.size()-1;j>=0;j--){
            adjustPolysForPointDelete(pIndexList.get(j));
            adjustLinksMeasForPointDelete(pIndexList.get(j));
        }
    }

    /**
     * Adds a measurement object (<code>Morpheus_mea</code>) to a Morpheus-object list.
     * <code>meaType</code> is the type of measurement object; <code>label</code> is the 
     * user-supplied label. The third argument is a point index.
     *
     * @param meaType		Type of measurement object. See <code>Morpheus_mea</code>.
     * @param label		User-supplied label.
     * @param i			Point index associated with the measurement.
     * @return			Returns <code>true</code> if successful
     * @see Morpheus_mea
     */
    public boolean addMea(int meaType, String label, int i){
        if(hasStats){clearStats();}
        return meaList.add(new Morpheus_mea(meaType, label, i));
    }

	/**
     * Adds a measurement object (<code>Morpheus_mea</code>) to a Morpheus-object list.
     * <code>meaType</code> is the type of measurement object; <code>label</code> is the 
     * user-supplied label. The third and fourth arguments are point indexes.
     *
     * @param meaType		Type of measurement object. See <code>Morpheus_mea</code>.
     * @param label		User-supplied label.
     * @param i			First point index associated with the measurement.
     * @param j			Second point index associated with the measurement.
     * @return			Returns <code>true</code> if successful
     * @see Morpheus_mea
     */
    public boolean addMea(int meaType, String label, int i, int j){
        if(hasStats){clearStats();}
        return meaList.add(new Morpheus_mea(meaType, label, i, j));
    }

	/**
     * Adds a measurement object (<code>Morpheus_mea</code>) to a Morpheus-object list.
     * <code>meaType</code> is the type of measurement object; <code>label</code> is the 
     * user-supplied label. The third, fourth, and fifth arguments are point indexes.
     *
     * @param meaType		Type of measurement object. See <code>Morpheus_mea</code>.
     * @param label		User-supplied label.
     * @param i			First point index associated with the measurement.
     * @param j			Second point index associated with the measurement.
     * @param k			Third point index associated with the measurement.
     * @return			Returns <code>true</code> if successful
     * @see Morpheus_mea
     */
    public boolean addMea(int meaType, String label, int i, int j, int k){
        if(hasStats){clearStats();}
        return meaList.add(new Morpheus_mea(meaType, label, i, j, k));
    }

	/**
	 * Clears all measurement data stored in linked list.
	 */
    public void clearMeasurements(){
        if(hasStats){clearStats();}
        meaList.clear();
    }

	/**
	 * Returns a <code>ListIterator</code> of the measurements (<code>Morpheus_mea</code>).
	 */
    public ListIterator<Morpheus_mea> getMeasurements(){
        return meaList.listIterator();
    }

	/**
	 * Returns measurement list in a <code>LinkedList</code> data structure.
	 */
    public LinkedList<Morpheus_mea> getMeasurementList(){
        return meaList;
    }

    /**
     * Creates a new Morpheus-object with the given label and missing flag and the
     * dimension of this list, and adds it to the list.
     *
     * @param label		Object label.
     * @param missing	Flag that indicates whether the object is missing.
     * @return			Returns <code>true</code> if successful
     */
    public boolean addObject(String label, boolean missing){	
        // The new object takes the list's current dim, so setDim must come before objects are
        // created.
        return addObject(new Rallelin(label, missing, dim));
    }

    /**
     * Adds an existing Morpheus-object to the current Morpheus-object list and makes it 
     * the current object. Any grouping is cleared and the list is reset to a single
     * ungrouped group.
     *
     * @param o		A Morpheus-object of type <code>Rallelin</code> that is to be added to the current Morpheus-object list.
     * @return		Returns <code>true</code> if successful
     * @see Rallelin
     */
    public boolean addObject(Rallelin o){
        if(hasStats){clearStats();}
        currentObject=o;
        // LinkedList.add always returns true. The new object therefore always becomes
        // currentObject, and the group counts below are always rebuilt.
        boolean result=objList.add(currentObject);
        // A grouped list is cleared completely, including its group remarks and means. Grouped or
        // not, the counts are then rebuilt as one group of all objects; for example, after the
        // fifth add groupNList is [5]. Group IDs stored in the objects are not touched.
        if(result&groupingType!=GROUPING_UNGROUPED){clearGrouping();}
        groupNList.clear();
        groupNList.add(getNObjects());
        groupLabelList.clear();
        groupLabelList.add(ungroupedLabel);
        return result;
    }

    /**
     * Empties current object list.
     */
    public void clearObjects(){
        if(hasStats){clearStats();}
        // Only the objects go. Group counts, links, polygons, measurements and currentObject
        // remain.
        objList.clear();
    }

    /**
     * Gets the Morpheus-objects in the current Morpheus-object list.
     *
     * @return	Returns a <code>ListIterator</code> for Morpheus-object list.
     */
    public ListIterator<Rallelin> getObjects(){
        return objList.listIterator();
    }

    /**
     * Adds remark to current Morpheus-object
     *
     * @param	s		String containing remark to be added
     * @return	Returns <code>true</code> if successful
     */
    public boolean addObjRemark(String s){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
	return currentObject.addRemark(s);
    }

    /**
     * Adds a point to current Morpheus-object.
     *
     * @param label       Point label 
     * @param missing     Missing flag.
     * @param primary     Flag to indicate point is primary.
     * @param coordinates Array containing (double) coordinates describing the Morpheus-point
     * @return            Returns <code>true</code> if successful
     */
    public boolean addPoint(String label, boolean missing, boolean primary, double[] coordinates){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
	return currentObject.addPt(label, missing, primary, coordinates);
    }

    /**
     * Adds a Morpheus-curve to current Morpheus-object in the current object list.
     *
     * @param label    Curve label
     * @param primary  Flag to indicate curve is primary.
     * @return         Returns <code>true</code> if successful
     */
    public boolean addCurve(String label, boolean primary){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.addCurve(label, primary);
    }

    /**
     * Adds a point to the current curve of the current Morpheus-object.
     *
     * @param coordinates An array containing new curve coordinates as doubles.
     * @return            Returns <code>true</code> if successful
     */
    public boolean addCurvePoint(double[] coordinates){
        // Precondition: an object has been added. currentObject is used directly here and in
        // setCurrentCurveIsMissing.
        if(hasStats){clearStats();}
        return currentObject.addCurvePt(coordinates);
    }

    /**
     * Sets whether the current curve of the current Morpheus-object is missing.
     *
     * @param b 	Boolean flag that determines whether current curve is missing.
     */
    public void setCurrentCurveIsMissing(boolean b){
        if(hasStats){clearStats();}
        currentObject.setCurrentCurveIsMissing(b);
    }

    /**
     * Adds a user-defined integer (<code>int</code>) variable to current Morpheus-object.
     * 
     * @param label   User-supplied variable name/label.
     * @param num     Value of the variable.
     * @param missing Flag indicating the value is missing.
     * @return        Returns <code>true</code> if successful
     */
    public boolean addUserInt(String label, int num, boolean missing){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        // Type codes 1 to 4 (USERINT, USERCHAR, USERTEXT, USERDBL) are the same codes that
        // listObject and addDim switch on.
        return currentObject.addUserVar(1, label, missing, num);	// USERINT
    }

    /**
     * Adds a user-defined character (<code>String</code>) variable to current Morpheus-object.
     *
     * @param label   User-supplied variable name/label.
     * @param str     Value of the variable.
     * @param missing Flag indicating the value is missing.
     * @return        Returns <code>true</code> if successful
     */
    public boolean addUserChar(String label, String str, boolean missing){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
		return currentObject.addUserVar(2, label, missing, str);	// USERCHAR
    }

	/**
	 * Adds a user-defined text (<code>String</code>) variable to current Morpheus-object.
	 *
	 * @param label   User-supplied variable name/label.
	 * @param str     Value of the variable.
	 * @param missing Flag indicating the value is missing.
	 * @return        Returns <code>true</code> if successful
     */
    public boolean addUserText(String label, String str, boolean missing){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
		return currentObject.addUserVar(3, label, missing, str);	// USERTEXT
    }

    /**
     * Adds a user-defined real number (<code>double</code>) variable to current Morpheus-object.
     *
     * @param label   User-supplied variable name/label.
     * @param dbl     Value of the variable.
     * @param missing Flag indicating the value is missing.
     * @return        Returns <code>true</code> if successful
     */
    public boolean addUserDouble(String label, double dbl, boolean missing){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.addUserVar(4, label, missing, dbl);	// USERDBL
    }
	
    /**
     * Sets the initial image parameters of the current object from a scale, 
     * a 2D translation, and a rotation angle.
     *
     * @param imgName		Image label (not used).
     * @param scale  		Scale.
     * @param x			Translation along x.
     * @param y			Translation along y.
     * @param theta 		Rotation angle.
     * @return        		Returns <code>true</code> if successful
     */
    public boolean addInitialImageParms(String imgName, double scale, double x, double y, double theta){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}

	// Set up translation
		double[] t=new double[2];
		t[0]=x;
		t[1]=y;

	// Set up rotation
		double[][] H=new double[2][2];
		// H is [[cos θ, sin θ], [-sin θ, cos θ]] with θ in radians, as Math.cos and Math.sin take.
		// For example, θ = π/2 gives [[0, 1], [-1, 0]], and θ = 0 gives the identity.
		H[0][0]=Math.cos(theta);
		H[0][1]=Math.sin(theta);
		H[1][0]=-H[0][1];
		H[1][1]=H[0][0];

		return currentObject.setInitialImageParms(scale,t,H);
    }
    
    public boolean addImage(String fn, boolean imageError, double[] imageMin, double[] imageSize, boolean isInitialized){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.addImage(fn, imageError, imageMin, imageSize, isInitialized);
    }

    /**
     * Sets initial image parameters of the current object.
     *
     * @param r  		Scale.
     * @param t		Translation.
     * @param H		Rotation.
     * @return        		Returns <code>true</code> if successful
     */
    public boolean setInitialImageParms(double r, double[] t, double[][] H){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.setInitialImageParms(r,t,H);
    }

    public boolean setInitialImageParms(double[][] tMarkerBCoords){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.setInitialImageParms(tMarkerBCoords);
    }

    /**
     * Reports the addition of an image to an object. Only a message is shown.
     *
     * @param label		Image label string.
     * @param format		Identifies image format.
     * @param filename	Image file name.
     * @return		Returns <code>true</code>.
     */
    public boolean addImage(String label, String format, String filename){
        if(hasStats){clearStats();}
        // Nothing is stored; this overload only reports. A format of "IMAGE" is shown as AUTO, and
        // format must not be null.
        String s="objList: Adding image, \"" + label + "\", to object - FORMAT=";
        if(format.equals("IMAGE")){
            s=s.concat("AUTO");
        }else{
            s=s.concat(format);
        }
        s=s.concat(" FILE="+filename);
        text(s);
        return true;
    }

    /**
     * Adds a surface to current Morpheus-object.
     *
     * @param fn		Surface file name
     * @param surfaceError	Error state associated with this surface
     * @param surfaceMin	Minimum coordinates of the surface.
     * @param surfaceMax	Maximum coordinates of the surface.
     * @param polyParms		Polygon parameters of the surface.
     * @param isInitialized	Flag indicating the surface is initialized.
     * @return			Returns <code>true</code> if successful
     */
    public boolean addSurface(String fn, 
		boolean surfaceError, 
		double[] surfaceMin, 
		double[] surfaceMax,
		int[] polyParms,
		boolean isInitialized){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.addSurface(fn, surfaceError, surfaceMin, surfaceMax,
		polyParms, isInitialized);
    }

    /**
     * Sets initial surface parameters of the current object.
     *
     * @param tMarker  		Transformation marker.
     * @return        		Returns <code>true</code> if successful
     */
    public boolean setInitialSurfaceParms(Morpheus_transformationMarker tMarker){
        if(currentObject==null){return error(ERR_NO_OBJECT);}
        if(hasStats){clearStats();}
        return currentObject.setInitialSurfaceParms(tMarker);
    }

    /**
     * Adds a command (<code>String</code>) from a data file to the command list.
     *
     * @param s		String containing command to be added.
     * @return		Returns <code>true</code> if successful
     */
    public boolean addCommand(String s){
        return commandList.add(s);
    }

    /**
     * Returns <code>true</code> if there are commands associated with a <code>RallelinList</code>.
     *
     * @return			Returns <code>true</code> if there are commands
     */
    public boolean hasCommands(){
        return !commandList.isEmpty();
    }

    /**
     * Empties command list.
     */
    public void clearCommands(){
        commandList.clear();
    }

    /**
     * Returns a <code>ListIterator</code> over the commands collected from a data file.
     *
     * @return			Returns <code>ListIterator</code> for a command list
     */
    public ListIterator<String> getCommands(){
        return commandList.listIterator();
    }
	
	/**
	 * Convenience method to check if a string matches the missing value
	 * and return <code>true</code> if it does.
	 *
	 * @param s		String to be checked as a missing value.
	 * @return		Returns <code>true</code> if it matches the missing value
	 */
    public boolean checkMissing(String s){
        // Case-sensitive comparison against the form kept by setMissing, after the same
        // normalization of numeric strings.
        if(missingVal==null){return false;}
        try{s=Double.toString(Double.valueOf(s));}catch(NumberFormatException|NullPointerException ignore){}
        return missingVal.equals(s);
    }

    /**
     * Clears the data source, flags, remarks, links, polygons, measurements, objects,
     * and grouping, sets the missing value to <code>null</code>, and sets the dimension
     * to the default value of 2.
     */
    public void clear(){
        // The command list is kept. Every other collection, the flags and the data source name are
        // reset, and setDim and setMissing run last through the public setters.
        if(hasStats){clearStats();}
        dataSourceName="";
        hasAppends=false;
        hasImports=false;
        hasCentroidSizes=false;
        clearRemarks();
        clearLinks();
        clearPolys();
        clearMeasurements();
        clearObjects();
        clearGrouping();
        currentObject=null;
        setDim(DEFAULT_DIM);
        setMissing(DEFAULT_MISSING_VAL);
    }

    /**
     * Replaces all of the objects of this list with the objects of another list.
     *
     * @param			ol The list whose objects are used.
     */
    public void replaceObjects(RallelinList ol){
        if(hasStats){clearStats();}
        // objList is emptied before ol is read, so ol must be a different list; passing this list
        // leaves it empty. Afterwards the list holds one ungrouped group of all copied objects,
        // and currentObject is the last one.
        objList.clear();
        clearGrouping();
        ListIterator<Rallelin> oli=ol.getObjects();
        while(oli.hasNext()){
            addObject(oli.next());	// Using addObject(Rallelin o) should
    	}			// update the group structures consistently with other add commands.
    }

    /**
     * Checks if the current Morpheus-object list contains any data.
     *
     * @return			Returns <code>true</code> if there are data in the Morpheus-object list.
     */
    public boolean hasData(){
        // Commands are not counted, so a list holding only commands reports no data.
        return 	((remarkList.size() > 0)|
				(linkList.size() > 0)|
				(polyList.size() > 0)|
				(meaList.size() > 0)|
				(objList.size() > 0));
    }

    /**
     * Gets number of objects in the current Morpheus-object list.
     *
     * @return			Returns the number of objects a Morpheus-object list contains.
     */
    public int getNObjects(){
        return objList.size();
    }

    /**
     * text returns true and error returns false, so a method can report and fail in one step with
     * return error(...).
     */
    private boolean text(String s){
        display.text(s);
        return true;
    }

    private boolean error(String s){
        display.error(s);
        return false;
    }

    /**
     * Gets a single object from an object list by its (zero-based) index.
     *
     * @param i			Index of the object.
     * @return		Morpheus-object <code>Rallelin</code>
     */
    public Rallelin getObjectI(int i){
        // The index is zero-based, and an out-of-range index throws IndexOutOfBoundsException from
        // LinkedList.get. The public commands take one-based indexes and subtract 1 before calling
        // this.
        return objList.get(i);
    }

    /**
     * Groups Morpheus-objects by file. Each object gets the group ID given for it
     * in <code>gIDList</code>; group IDs start at 1.
     *
     * @param f		Name of the grouping file
     * @param gLabel		Group labels
     * @param gRemark		Group remarks
     * @param gIDList		Group ID of each object
     * @return			Returns <code>true</code> if successful
     */
    public boolean group(String f, LinkedList<String> gLabel, LinkedList<String> gRemark, int[] gIDList){
        if(hasStats){clearStats();}
        // Ensure that group ID array has same length as the number of objects.
        if (gIDList.length!=getNObjects()){
            display.error("Inconsistent numbers of objects ("+ getNObjects() +
			") and group designations ("+ gIDList.length +").");
            return false;
        }
        // clearGrouping empties the current label and remark lists in place before gLabel and
        // gRemark are kept by reference. Passing the list returned by getGroupLabelList would
        // therefore empty it first.
        clearGrouping();
        groupingType=GROUPING_BY_FILE;
        groupLabelList=gLabel;
        groupRemarkList=gRemark;
        groupingFileName=f;

        // Count the objects of each group; group IDs start at 1,
        // so 1 is subtracted to get the array index.
        int nGroups=groupLabelList.size();
        int nArray[]=new int[nGroups];
        ListIterator<Rallelin> li=getObjects();
        int count=0;
        while (li.hasNext()){
			Rallelin o =li.next();
			o.setGroupID(gIDList[count]);
			nArray[gIDList[count]-1]++;
			count++;
        }
        // Set groupNList from new nArray values
        for (int i=0;i<nGroups;i++){
            // clearGrouping emptied groupNList, so it ends with exactly one count per label.
            groupNList.add(nArray[i]);
        }
		// Show all groups
        text("");
		listGroups();
        return true;
    }

    /**
     * Groups Morpheus-objects by count. Each entry of the list gives the number of 
     * consecutive objects in a group. Groups are labelled "g&lt;id&gt;:&lt;n&gt;".
     *
     * @param gList		A list of integers describing how many objects belong to each of the groups
     * @return			Returns <code>true</code> if successful
     */
    public boolean group(LinkedList<Integer> gList){
        if(hasStats){clearStats();}
        // gList is kept by reference, not copied.
        groupNList=gList;
        groupingType=GROUPING_BY_COUNT;
        groupingFileName="";
        // Only labels are rebuilt; group remarks and means from an earlier grouping stay.
        groupLabelList.clear();
        ListIterator<Rallelin> oItr=getObjects();
        int nGroups=groupNList.size();
        for (int i=0;i<nGroups;i++){
            int n_i=groupNList.get(i);
            int id=i+1;
            // Labels give group number and size. For example, counts [3, 2] give "g1:3" and
            // "g2:2", objects 1-3 get ID 1 and objects 4-5 get ID 2.
            groupLabelList.add("g"+id+":"+n_i);
            for (int j=0;j<n_i;j++){
		// The counts must not add up to more than the number of objects, or oItr.next() throws
		// NoSuchElementException. Objects past the last count keep their previous group ID.
		oItr.next().setGroupID(id);
            }
        }
		// Show all groups
        text("");
		listGroups();
        return true;
    }

    /**
     * Sets the group counts and labels with grouping type <code>GROUPING_BY_OTHER</code>.
     * Group IDs of the objects are not changed and nothing is checked.
     *
     * @param gList		A list of integers describing how many objects belong to each of the groups
     * @param gLabelList			A list of text labels for each of the groups
     * @return			Returns <code>true</code> if successful
     */
    public boolean group(LinkedList<Integer> gList, LinkedList<String> gLabelList){
        if(hasStats){clearStats();}
        // Both lists are kept by reference. The group IDs already stored in the objects must match
        // them for listGroups and computeGroupMeans.
        groupingType=GROUPING_BY_OTHER;
        groupLabelList=gLabelList;
        groupNList=gList;
        groupingFileName="";
				return true;
    }

    /**
	 * Resets groupings to <code>GROUPING_UNGROUPED</code>.
	 * 
     * @return			Returns <code>true</code> if successful
     */
    public boolean ungroup(){
        if(hasStats){clearStats();}
        // Unlike clearGrouping, this keeps group remarks and group means.
        groupNList.clear();
        groupLabelList.clear();
        groupingType=GROUPING_UNGROUPED;
        groupingFileName="";
        ListIterator<Rallelin> oi=getObjects();
        while (oi.hasNext()){
	        Rallelin o=oi.next();
		// Every object gets ID 1, the ID of the one remaining group.
		o.setGroupID(1);
        }
        groupNList.add(getNObjects());
        groupLabelList.add(ungroupedLabel);
        text("\n " + getNObjects() + " objects ungrouped.");
        return true;
    }

    /**
     * Gets number of current group designations for <code>RallelinList</code> data.
     *
     * @return			Returns number of groups for a <code>RallelinList</code>
     */
    public int getNGroups(){
        return groupNList.size();
    }

    /**
     * Returns the list of group labels, ordered by group number.
     *
     * @return			Returns the list of group labels.
     */
    public LinkedList<String> getGroupLabelList(){
        return groupLabelList;
    }

    /**
     * Returns the group label for a particular group.
     *
     * @param i			Group whose label will be returned
     * @return			Returns label for group i.
     */
    public String getGroupILabel(int i){
        return groupLabelList.get(i);
    }

    /**
     * Shows the groups and the labels of the objects in each group.
     *
     */
    public void listGroups(){
		// For each group show its label and the word-wrapped labels of its objects
        if(groupingType==GROUPING_UNGROUPED){
	    	// An ungrouped list shows only a count.
	    	text(" " + getNObjects() + " objects are ungrouped.");
            return;
        }
        String leadString=" " + getNObjects() + " objects in " +
			groupNList.size() + " groups grouped by ";
        if (groupingType==GROUPING_BY_COUNT){
            text(leadString + "count...\n");
        }else if (groupingType==GROUPING_BY_OTHER){
		text(leadString + "unknown method...\n");
        }else{
	    	text(leadString + "file: " + groupingFileName + "...\n");
		}
        // Groups are matched by position: label i is shown with the objects whose group ID is i+1.
        int nGroups=groupLabelList.size();
		for (int i=0;i<nGroups;i++){
			boolean first=true;
			boolean newLine=false;
			String s=" "+(i+1)+") "+groupLabelList.get(i)+" - ";

			ListIterator<Rallelin> oi=getObjects();
			int count=0;
			while(oi.hasNext()){
				Rallelin o=oi.next();
				if(o.getGroupID()==(i+1)){
					count ++;
					String s2=o.getLabel();
					// A line is flushed when the next label would push it past 64 characters. The
					// comma that would have come before that label ends the flushed line, and the
					// continuation starts with four spaces and no comma, for example " 1) g1:3 -
					// A, B," then "    C".
					if((s.length()+s2.length()) > 64){
						if(count-1<groupNList.get(i)){
							s=s+",";
						}
						text(s);
						s="    ";
						newLine=true;
					}
					if(first){
						first=false;
						s=s+s2;
					}else{
						if(!newLine){
						        s=s+", "+s2;
						}else{
							s=s+s2;
							newLine=false;
						}
					}
				}
			}
			// Flushes the rest, so a group with no members still shows its heading.
			if(s.trim().length()>0){
				text(s);
			}
   		}
    }

    /**
     * Leaves zero groups. The constructor and addObject add a single group straight after, while
     * clear() leaves the list with none until an object is added.
     */
    private void clearGrouping(){
        if(hasStats){clearStats();}
        groupNList.clear();
        groupLabelList.clear();
        groupRemarkList.clear();
        groupMeanList.clear();
        groupingType=GROUPING_UNGROUPED;
        groupingFileName="";
    }

    /**
     * Labels groups by index from an array of labels. A label of "*" keeps the
     * existing label.
     * 
     * @param gLabel		An array of <code>String</code> labels.
     * @return			Returns <code>true</code> if successful
     */
    public boolean labelGroups(String[] gLabel){
        if(hasStats){clearStats();}
        if(groupingType==GROUPING_UNGROUPED){
	    	error("Objects are not grouped.");
            return false;
        }
        int nGroups=groupLabelList.size();
        int labelCount=gLabel.length;
        // Fewer labels than groups is allowed; the remaining groups keep their labels.
        if(labelCount>nGroups){
	    	error("More labels than groups.");
            return false;
        }
        for(int i=0;i<labelCount;i++){
            String label=gLabel[i];
            if(!label.equals("*")){	// "*" keeps the existing label
                // Writes into groupLabelList in place, which after grouping by file or by other is
                // the caller's own list.
                groupLabelList.set(i, label);
            }
        }
        text("");
	    listGroups();	// Show all groups
        return true;
    }

    /**
     * Returns an integer grouping type flag that is equal to one of the following
     * expected output values: <code>GROUPING_BY_COUNT</code>, 
     * <code>GROUPING_BY_FILE</code>,  <code>GROUPING_UNGROUPED</code>, or
	 * <code>GROUPING_BY_OTHER</code>.
	 *
     * @return			Returns integer grouping type flag
	 * @see #GROUPING_BY_COUNT
	 * @see #GROUPING_BY_FILE
	 * @see #GROUPING_UNGROUPED
	 * @see #GROUPING_BY_OTHER
     */
    public int getGroupingType(){
        return groupingType;
    }

    /**
     * Returns the name of the grouping file, or an empty string if there is none.
     *
     * @return			Returns grouping filename
     */
    public String getGroupingFilename(){
        return groupingFileName;
    }

    /**
     * Gets the number of objects in a group.
     *
     * @param iIndex        Group index value
     * @return			Returns number of objects in the group
     */
    public int getGroupN_I(int iIndex){
        // Zero-based group index; group ID i+1 is at index i.
        return groupNList.get(iIndex);
    }

    /**
     * Gets the group label specified by an index
     *
     * @param iIndex		Group label index value
     * @return			Returns <code>String</code> of label for <code>iIndex</code> group
     */
    public String getGroupLabel_I(int iIndex) {
        return groupLabelList.get(iIndex);
    }

    /**
     * Returns true if data in an object list are grouped.
     *
     * @return		<code>true</code> if data in an object list are grouped
     */
    public boolean hasGroups(){
        // A single group, which an ungrouped list always has, counts as not grouped.
        return getNGroups()>1;
    }

    /**
     * Sets the <code>hasAppends</code> flag.
     *
     */
    public void setHasAppends(){
        hasAppends=true;
    }

    /**
     * Returns the <code>hasAppends</code> flag.
     *
     * @return		<code>hasAppends</code> flag.
     */
    public boolean getHasAppends(){
        return hasAppends;
    }

    /**
     * Sets the <code>hasImports</code> flag.
     *
     */
    public void setHasImports(){
        hasImports=true;
    }

    /**
     * Returns the <code>hasImports</code> flag.
     *
     * @return		<code>hasImports</code> flag.
     */
    public boolean getHasImports(){
        return hasImports;
    }

    /**
     * Sets the name of the data source file for an object list.
     *
     * @param s		Name of source data file.
     */
    public void setDataSourceName(String s){
        if(hasStats){clearStats();}
        dataSourceName=s;
    }

    /**
     * Gets the name of the data source associated with a <code>RallelinList</code>,
     * followed by "+..." if data were appended.
     *
     * @return			Returns data source name in a <code>String</code>
     */
    public String getDataSourceName(){
        String s=dataSourceName;
        if(getHasAppends()){
            // For example, "shape.dat" becomes "shape.dat+..." once setHasAppends has been called.
            s=s+"+...";
        }
        return s;
    }

    private int getTotalNPoints(){
        int t=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            t+=o.getNPoints();
        }
        return t;
    }

    private int getMinNPoints(){
        // Returns Integer.MAX_VALUE for an empty list. The callers shown here print it only when
        // objects exist.
        int min=Integer.MAX_VALUE;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(min>o.getNPoints()){min=o.getNPoints();}
        }
        return min;
    }

    /**
     * Returns the greatest number of points (<code>int</code>) among all of the Morpheus-Objects 
     * in a <code>RallelinList</code>.
     *
     * @return			Greatest number of points for one Morpheus-object in a <code>RallelinList</code>.
     */
    public int getMaxNPoints(){
        // Returns 0 for an empty list.
        int max=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(max<o.getNPoints()){max=o.getNPoints();}
        }
        return max;
    }

    private void listUserVarSummary(){
        int totalUserVar=0;
        int maxUserVar=0;
        int minUserVar=Integer.MAX_VALUE;
        int missingUserVar=0;
        int totalUserChar=0;
        int maxUserChar=0;
        int minUserChar=Integer.MAX_VALUE;
        int missingUserChar=0;
        int totalUserText=0;
        int maxUserText=0;
        int minUserText=Integer.MAX_VALUE;
        int missingUserText=0;
        int totalUserInt=0;
        int maxUserInt=0;
        int minUserInt=Integer.MAX_VALUE;
        int missingUserInt=0;
        int totalUserDbl=0;
        int maxUserDbl=0;
        int minUserDbl=Integer.MAX_VALUE;
        int missingUserDbl=0;

        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
			int n=o.getNUserVars();
            totalUserVar+=n;
			if(maxUserVar<n){maxUserVar=n;}
			if(minUserVar>n){minUserVar=n;}
            missingUserVar+=o.getNMissingUserVar();
			n=o.getNUserChar();
            totalUserChar+=n;
			if(maxUserChar<n){maxUserChar=n;}
			if(minUserChar>n){minUserChar=n;}
            missingUserChar+=o.getNMissingUserChar();
			n=o.getNUserText();
            totalUserText+=n;
			if(maxUserText<n){maxUserText=n;}
			if(minUserText>n){minUserText=n;}
            missingUserText+=o.getNMissingUserText();
			n=o.getNUserInt();
            totalUserInt+=n;
			if(maxUserInt<n){maxUserInt=n;}
			if(minUserInt>n){minUserInt=n;}
            missingUserInt+=o.getNMissingUserInt();
			n=o.getNUserDbl();
            totalUserDbl+=n;
			if(maxUserDbl<n){maxUserDbl=n;}
			if(minUserDbl>n){minUserDbl=n;}
            missingUserDbl+=o.getNMissingUserDbl();
        }
		if(totalUserVar > 0){
			// The "All USERvar" lines appear only when no single type makes up all user variables.
			// For example, 10 USERINT alone shows just the USERINT lines, while 6 USERINT and 4
			// USERDBL also show a total of 10.
			boolean isSummary=(totalUserVar==totalUserChar)|(totalUserVar==totalUserText)|(totalUserVar==totalUserInt)|(totalUserVar==totalUserDbl);
			if(!isSummary){
				text("           All USERvar total: " + totalUserVar);
				if(missingUserVar>0){
					text("       Total USERvar missing: " + missingUserVar);
				}
				String s="      All USERvar per object: " + minUserVar;
				// Shows one number when every object has the same count, otherwise "min-max", for
				// example "3-5".
				if(minUserVar != maxUserVar){
					s+="-"+maxUserVar;
				}
				text(s);
			}
		}
		if(totalUserChar > 0){
			text("              USERCHAR total: "+totalUserChar);
			if(missingUserChar>0){
				text("      Total USERCHAR missing: " + missingUserChar);
			}
			String s="         USERCHAR per object: " + minUserChar;
			if(minUserChar != maxUserChar){
				s+="-"+maxUserChar;
			}
			text(s);
		}
		if(totalUserText > 0){
			text("              USERTEXT total: "+totalUserText);
			if(missingUserText>0){
				text("      Total USERTEXT missing: " + missingUserText);
			}
			String s="         USERTEXT per object: " + minUserText;
			if(minUserText != maxUserText){
				s+="-"+maxUserText;
			}
			text(s);
		}
		if(totalUserInt > 0){
			text("               USERINT total: "+totalUserInt);
			if(missingUserInt>0){
				text("       Total USERINT missing: " + missingUserInt);
			}
			String s="          USERINT per object: " + minUserInt;
			if(minUserInt != maxUserInt){
				s+="-"+maxUserInt;
			}
			text(s);
		}
		if(totalUserDbl > 0){
			text("               USERDBL total: "+totalUserDbl);
			if(missingUserDbl>0){
				text("       Total USERDBL missing: " + missingUserDbl);
			}
			String s="          USERDBL per object: " + minUserDbl;
			if(minUserDbl != maxUserDbl){
				s+="-"+maxUserDbl;
			}
			text(s);
		}

    }

    private void listPointSummary(){
        int totalPoints=getTotalNPoints();
        int maxPoints=getMaxNPoints();
        int minPoints=getMinNPoints();
        int missingPoints=0;
        int totalPrimaryPoints=0;
        int maxPrimaryPoints=0;
        int minPrimaryPoints=Integer.MAX_VALUE;
        int missingPrimaryPoints=0;
        int totalSecondaryPoints=0;
        int maxSecondaryPoints=0;
        int minSecondaryPoints=Integer.MAX_VALUE;
        int missingSecondaryPoints=0;

        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            missingPoints+=o.getNMissingPoints();
            totalPrimaryPoints+=o.getNPrimaryPoints();
            if(maxPrimaryPoints<o.getNPrimaryPoints()){
                maxPrimaryPoints=o.getNPrimaryPoints();
            }
            if(minPrimaryPoints>o.getNPrimaryPoints()){
                minPrimaryPoints=o.getNPrimaryPoints();
            }
            missingPrimaryPoints+=o.getNMissingPrimaryPoints();
            totalSecondaryPoints+=o.getNSecondaryPoints();
            if(maxSecondaryPoints<o.getNSecondaryPoints()){
                maxSecondaryPoints=o.getNSecondaryPoints();
            }
            if(minSecondaryPoints>o.getNSecondaryPoints()){
                minSecondaryPoints=o.getNSecondaryPoints();
            }
            missingSecondaryPoints+=o.getNMissingSecondaryPoints();
        }
	    // The "All points" block appears only when secondary points exist, that is, when the total
	    // differs from the primary count.
	    if((totalPoints > 0)&
			(totalPoints!=totalPrimaryPoints)){
				text("            All points total: " + totalPoints);
				if(missingPoints > 0){
					text("          All points missing: " + missingPoints);
				}
				String s="       All points per object: " + minPoints;
				if(minPoints != maxPoints){
					s+="-"+maxPoints;
				}
				text(s);
	    }
	    if(totalPrimaryPoints > 0){
			text("        Primary points total: " + totalPrimaryPoints);
			if(missingPrimaryPoints > 0){
				text("      Primary points missing: " + missingPrimaryPoints);
			}
			String s="   Primary points per object: " + minPrimaryPoints;
			if(minPrimaryPoints != maxPrimaryPoints){
			    s+="-"+maxPrimaryPoints;
			}
			text(s);
	    }
	    if(totalSecondaryPoints > 0){
			text("      Secondary points total: " + totalSecondaryPoints);
			if(missingSecondaryPoints > 0){
			    text("    Secondary points missing: " + missingSecondaryPoints);
			}
			String s=" Secondary points per object: " + minSecondaryPoints;
			if(minSecondaryPoints != maxSecondaryPoints){
			    s+="-"+maxSecondaryPoints;
			}
			text(s);
	    }
    }

    private void listCurveSummary(){
        int totalCurves=getTotalNCurves();
        int maxCurves=getMaxNCurves();
        int minCurves=getMinNCurves();
        int missingCurves=0;
        int totalPrimaryCurves=0;
        int maxPrimaryCurves=0;
        int minPrimaryCurves=Integer.MAX_VALUE;
        int missingPrimaryCurves=0;
        int totalSecondaryCurves=0;
        int maxSecondaryCurves=0;
        int minSecondaryCurves=Integer.MAX_VALUE;
        int missingSecondaryCurves=0;

        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
			Rallelin o=oIter.next();
			missingCurves+=o.getNMissingCurves();
			totalPrimaryCurves+=o.getNPrimaryCurves();
			if(maxPrimaryCurves<o.getNPrimaryCurves()){
			    maxPrimaryCurves=o.getNPrimaryCurves();
			}
			if(minPrimaryCurves>o.getNPrimaryCurves()){
			    minPrimaryCurves=o.getNPrimaryCurves();
			}
			missingPrimaryCurves+=o.getNMissingPrimaryCurves();
			totalSecondaryCurves+=o.getNSecondaryCurves();
			if(maxSecondaryCurves<o.getNSecondaryCurves()){
			    maxSecondaryCurves=o.getNSecondaryCurves();
			}
			if(minSecondaryCurves>o.getNSecondaryCurves()){
			    minSecondaryCurves=o.getNSecondaryCurves();
			}
			missingSecondaryCurves+=o.getNMissingSecondaryCurves();
        }

	    // The "All curves" block appears only when secondary curves exist.
	    if((totalCurves > 0)&
			(totalCurves!=totalPrimaryCurves)){
			text("            All curves total: " + totalCurves);
			if(missingCurves > 0){
			    text("          All curves missing: " + missingCurves);
			}
			String s="       All curves per object: " + minCurves;
			if(minCurves != maxCurves){
			    s+="-"+maxCurves;
			}
			text(s);
	    }
	    if(totalPrimaryCurves > 0){
	    	text("        Primary curves total: " + totalPrimaryCurves);
			if(missingPrimaryCurves > 0){
			    text("      Primary curves missing: " + missingPrimaryCurves);
			}
	    	String s="   Primary curves per object: "+minPrimaryCurves;
	    	if(minPrimaryCurves != maxPrimaryCurves){
			    s+="-"+maxPrimaryCurves;
	    	}
	    	text(s);
	    }
	    if(totalSecondaryCurves > 0){
			text("      Secondary curves total: " + totalSecondaryCurves);
			if(missingSecondaryCurves > 0){
			    text("    Secondary curves missing: " + missingSecondaryCurves);
			}
	        String s=" Secondary curves per object: " + minSecondaryCurves;
			if(minSecondaryCurves != maxSecondaryCurves){
			    s+="-"+maxSecondaryCurves;
			}
			text(s);
	    }
    }

    private void listLinkSummary(){
        if (linkList.size()>0){
		    text("                       Links: " + linkList.size());
            ListIterator<Morpheus_link> linkIter=getLinks();
            while(linkIter.hasNext()){
                Morpheus_link link = linkIter.next();
		    	text("                              "+link.i+" "+link.j);
            }
	    }
    }

    private void listPolySummary(){
        if (polyList.size()>0){
		    text("                    Polygons: " + polyList.size());
			ListIterator<Morpheus_poly> polyIter=getPolys();
			while(polyIter.hasNext()){
			    Morpheus_poly poly = polyIter.next();
		    	text("                              "+poly.i+" "+poly.j+" " + poly.k);
			}
	    }
    }

    public void listMeaSummary(){
        if (meaList.size()>0){
			text("                Measurements: " + meaList.size());
			ListIterator<Morpheus_mea> meaIter=getMeasurements();
			while(meaIter.hasNext()){
			    Morpheus_mea mea = meaIter.next();

				// One line per measurement, with as many indexes as it has parameters
				switch (mea.getNParms()) {
					case 2:
		    			text("                              "+mea.getTypeString()+" \""+mea.getLabel()+"\" "+mea.i+" "+mea.j);
						break;
					case 3:
		    			text("                              "+mea.getTypeString()+" \""+mea.getLabel()+"\" "+" "+mea.i+" "+mea.j+" " + mea.k);
						break;
					default:
		    			text("                              "+mea.getTypeString()+" \""+mea.getLabel()+"\" "+" "+mea.i);
				}
			}
	    }
    }

    private void listImageSummary(){
        int totalImages=getTotalNImages();
        int maxImages=getMaxNImages();
        int minImages=getMinNImages();
	    if(totalImages > 0){
			text("                Images total: " + totalImages);
			String s="           Images per object: " + minImages;
			if(minImages != maxImages){
				s+="-"+maxImages;
			}
			text(s);
	    }
    }

    private int getMinNImages(){
        int min=Integer.MAX_VALUE;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(min>o.getNImages()){min=o.getNImages();}
        }
        return min;
    }

    private int getTotalNImages(){
        int t=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            t+=o.getNImages();
        }
        return t;
    }

    private void listSurfaceSummary(){
        int totalSurfaces=getTotalNSurfaces();
        int maxSurfaces=getMaxNSurfaces();
        int minSurfaces=getMinNSurfaces();
	    if(totalSurfaces > 0){
			    text("              Surfaces total: " + totalSurfaces);
			    String s="         Surfaces per object: " + minSurfaces;
			    if(minSurfaces != maxSurfaces){
				s+="-"+maxSurfaces;
			    }
			    text(s);
	    }
    }

    private int getMinNSurfaces(){
        int min=Integer.MAX_VALUE;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(min>o.getNSurfaces()){min=o.getNSurfaces();}
        }
        return min;
    }

    private int getMaxNSurfaces(){
        int max=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(max<o.getNSurfaces()){max=o.getNSurfaces();}
        }
        return max;
    }

    private int getTotalNSurfaces(){
        int t=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            t+=o.getNSurfaces();
        }
        return t;
    }

    private int getMinNCurves(){
        int min=Integer.MAX_VALUE;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(min>o.getNCurves()){min=o.getNCurves();}
        }
        return min;
    }

    private int getMaxNCurves(){
        int max=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            if(max<o.getNCurves()){max=o.getNCurves();}
        }
        return max;
    }

    private int getTotalNCurves(){
        int t=0;
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
            Rallelin o=oIter.next();
            t+=o.getNCurves();
        }
        return t;
    }

    /**
     * Shows a point summary and a table with one row per object and one character 
     * per point marking primary, missing primary, secondary, and missing secondary points.
     */
    public void listPointReport(){
        char primaryChar='.';
        char missingPrimaryChar='*';
        char secondaryChar='s';
        char missingSecondaryChar='x';
        int objLabelLength=0;
        int totalPoints=getTotalNPoints();
        int maxPoints=getMaxNPoints();

        int n=getNObjects();
        if(n < 1){
            text("  No objects in list.");
            return;
        }
        text("                     Objects: " + n);

        listPointSummary();
		// Row label: object number followed by ". ", then the object label
		int nLabelLength=Integer.toString(n).length()+2;
	
        ListIterator<Rallelin> oIter=getObjects();
        while(oIter.hasNext()){
	        Rallelin o=oIter.next();
	        if(objLabelLength < o.getLabel().length()){
	            objLabelLength = o.getLabel().length();
	        }
        }
	if(objLabelLength>0){objLabelLength++;}
	// objLabelLength gets one extra column when any label exists, so labels stay apart from the
	// point characters. For example, with 125 objects the number column is 5 wide, as in "  7. ".
	int rowLabelLength=nLabelLength+objLabelLength;

	// Print column labels
	if(totalPoints>0){
	    String s=" ";
	    for(int i=0;i<rowLabelLength;i++){
		s=s+" ";
	    }
	    for(int i=0;i<maxPoints;i++){
		// The header repeats the last digit of each point number; for example, 12 points give
		// "123456789012".
		s=s+Integer.toString((i+1)%10);
	    }
	    text(s);

	    for(int i=0;i<n;i++){
		Rallelin o=getObjectI(i);
		s=" ";
		String nString=Integer.toString(i+1)+". ";
		while(nString.length()<nLabelLength){
		    nString=" "+nString;
		}
		s=s+nString;
		String oString=o.getLabel();
		while(oString.length()<objLabelLength){
		    oString=oString+" ";
		}
		s=s+oString;
		ListIterator<Morpheus_point> pList=o.getPoints();
		// One character per point in list order, so an object with fewer points gives a shorter
		// row.
		while(pList.hasNext()){
		    Morpheus_point p=pList.next();
		    if(p.isMissing()){
			if(p.isPrimary()){
			    s=s+missingPrimaryChar;
			}else{
			    s=s+missingSecondaryChar;
			}
		    }else{
			if(p.isPrimary()){
			    s=s+primaryChar;
			}else{
			    s=s+secondaryChar;
			}
		    }
    		}
		text(s);
	    }
	    text(" ___________________________________________________________");
	    text(" "+primaryChar+"=PRIMARY "+missingPrimaryChar+
			"=MISSING PRIMARY "+
			secondaryChar+"=SECONDARY "+
			missingSecondaryChar+"=MISSING SECONDARY");
	}
    }

    /***
     * Shows a summary report of the data in the object list.
     */
    public void listData(){
        String s;
        int n=getNObjects();
        if(n == 0){
            text(" No data");
	    return;
        }

	s =" "+ n + " " + getDim() + "D object";
	if(n > 1){s+= "s";}
	if(getHasImports()){
		s+=" imported ";
	}else{
		s+=" loaded ";
	}
	s+="from ";
	if(hasAppends){
		s+="multiple files: ";
	}
	s+=getDataSourceName();
    text(s);
        text("");

		listUserVarSummary();
        listPointSummary();
        listCurveSummary();
		listLinkSummary();
		listPolySummary();
		listMeaSummary();
	// 2D lists report images; all other dimensions report surfaces.
	if(dim == 2){
		listImageSummary();
	}else{
		listSurfaceSummary();
	}
        text("");
        text("*** Contact author to request additional output ***");
    }

    /**
     * Shows a report of the missing points, per point and per object.
     */
    public void listMissingReport(){
        if(getNObjects() > 0){
            text("     Total Objects: "+getNObjects());
            String s=" Points per object: "+ getMinNPoints();
            if(getMinNPoints() != getMaxNPoints()){
            s+="-"+getMaxNPoints();
	    }
	    text(s);
	    // Arrays are sized by the largest object; shorter objects add nothing to the later
	    // positions.
	    int nPoints=getMaxNPoints();
	    int nObjects=getNObjects();
	    int pointsMissing[]=new int[nPoints];
	    int pointsTotal[]=new int[nPoints];
	    int objectsMissingPoints[]=new int[nObjects];
	    int objectsTotalPoints[]=new int[nObjects];
	
	    // Reset arrays
	    for(int i=0;i<nPoints;i++){
		pointsMissing[i]=0;
		pointsTotal[i]=0;
	    }
	    for(int i=0;i<nObjects;i++){
		objectsMissingPoints[i]=0;
		objectsTotalPoints[i]=0;
	    }
	    
	    // Collect data in arrays
	    ListIterator<Rallelin> oIter=objList.listIterator();
	    int oCount=0;
	    while(oIter.hasNext()){
		Rallelin o = oIter.next();

		// Count missing and total points per object
		objectsMissingPoints[oCount]+=o.getNMissingPoints();
		objectsTotalPoints[oCount]+=o.getNPoints();

		// Count missing and total points per point
		ListIterator<Morpheus_point> pIter=o.getPoints();
		int pCount=0;
		while(pIter.hasNext()){
		    Morpheus_point p = pIter.next();
		    // pointsTotal counts the objects that have a point at this position, so each ratio is
		    // over those objects only.
		    pointsTotal[pCount]++;
		    if(p.isMissing()){
			pointsMissing[pCount]++;
		    }
		    pCount++;
		}
		oCount++;
	    }
	    
	    // Report what is in each array to user
	    // Points row
	    	text("");
	    	text(" m=number missing");
	    	text(" n=total in data set");
	    	text(" pro=m/n");
	    	text("");
    		text("  Points: "+String.format("%3s",   "#")+" "+
		    	String.format("%5s",   "m")+" "+
		    	String.format("%5s",   "n")+"  "+"pro");
	    	for(int i=0;i<nPoints;i++){
		    	s="          "+String.format("%3d",i+1)+" "+
			    		String.format("%5d",pointsMissing[i])+" "+
			    		String.format("%5d",pointsTotal[i]);
				// pro is m/n to two places; for example, 1 missing out of 4 prints 0.25.
				if(pointsTotal[i] > 0){
					s=s+"  "+String.format("%4.2f",
					(float)pointsMissing[i]/(float)pointsTotal[i]);
				}else{
					s=s+"  "+"NAN";
				}
			    text(s);
	    	}
	    
	   // Object row
    		text(" Objects: "+String.format("%5s",   "#")+" "+
		    	String.format("%3s",   "m")+" "+
		    	String.format("%3s",   "n")+"  "+"pro");
	    	for(int i=0;i<nObjects;i++){
		    	s="          "+String.format("%5d",i+1)+" "+
			    		String.format("%3d",objectsMissingPoints[i])+" "+
			    		String.format("%3d",objectsTotalPoints[i]);
				// An object with no points has a zero total and prints NAN instead of dividing.
				if(objectsTotalPoints[i] > 0){
					s=s+"  "+String.format("%4.2f",
					(float)objectsMissingPoints[i]/(float)objectsTotalPoints[i]);
				}else{
					s=s+"  "+"NAN";
				}
			    text(s);
	    	}
	    
	    }else{
		text(" No objects.");
	    }
    }

	/**
	 * Shows summary information about an object.
	 */
    public void listObjectInfo(Rallelin o, int count){
        text(" Obj"+count+": "+o.getLabel());
        if(o.isMissing()){
            text(" *MISSING*");
        }else{
            String s="          User vars: "+o.getNUserVars();
			if(o.getNMissingUserVar()>0){
				s=s+" ("+o.getNMissingUserVar()+" missing)";
			}
            text(s);
            s="     Primary points: "+o.getNPrimaryPoints();
			if(o.getNMissingPrimaryPoints()>0){
				s=s+" ("+o.getNMissingPrimaryPoints()+" missing)";
			}
            text(s);
            s="   Secondary points: "+o.getNSecondaryPoints();
			if(o.getNMissingSecondaryPoints()>0){
				s=s+" ("+o.getNMissingSecondaryPoints()+" missing)";
			}
            text(s);
        }
    }

    /**
     * Shows summary information about each Morpheus-object in the list.
     *
     * @param parms  Option string (not used).
     */
    public void listObjects(String parms){
        ListIterator<Rallelin> oIter=getObjects();
        int count=0;
        if(!oIter.hasNext()){
            text(" No objects");
	    return;
        }
        while(oIter.hasNext()){
            count++;
            if(count>1){
		text("");
	    }
            listObjectInfo(oIter.next(), count);
        }
        text("");
        text("*** Contact author to request additional output ***");
    }

    /**
     * Shows a report on the Morpheus-object with the given (one-based) index.
     *
     * @param index	Index of Morpheus-object for which a report is to be generated.
     * @param f		Formatter for numbers.
     */
    public void listObjectI(int index, Morpheus_numberFormatter f){
        String s;
        if(getNObjects() < 1){
            text(" No objects");
	    return;
        }
        // index is one-based here; getObjectI takes index-1.
        if((index<1)|(index>getNObjects())){
            error("Index out of range: 1-"+getNObjects());
	    return;
        }
        Rallelin o=getObjectI(index-1);
        s=" Obj"+index+": "+o.getLabel();
        listObject(s, o, f);
    }

    /**
     * Shows a report of a Morpheus-object: its user variables and points.
     *
     * @param label	Heading of the report.
     * @param o		Object to report.
     * @param f		Formatter for numbers.
     */
    public void listObject(String label, Rallelin o, Morpheus_numberFormatter f){
        String s;
        int count=0;
        text(label);
        int nDim=o.getNDim();
        text("  Dim: "+nDim);
        if(o.getNUserVars()>0){
            text("");
            text("  User vars: "+o.getNUserVars());
            ListIterator<Morpheus_userVar> uli=o.getUserVars();
            while(uli.hasNext()){
                Morpheus_userVar u=uli.next();
                count++;
                s="   "+count+". ";
                switch(u.getType()){
                // Codes match those used by addUserInt, addUserChar, addUserText and
                // addUserDouble. An unknown type prints only the running number.
                case 1:
                    s+="USERINT  \""+u.getLabel()+"\" "+u.getNumber();
                    break;
                case 2:
                    s+="USERCHAR \""+u.getLabel()+"\" "+u.getString();
                    break;
                case 3:
                    s+="USERTEXT \""+u.getLabel()+"\" "+u.getString();
                    break;
                case 4:
                    // Only USERDBL goes through f; USERINT prints getNumber() unformatted.
                    s+="USERDBL  \""+u.getLabel()+"\" "+f.format(u.getNumber());
                    break;
                default:
                    break;
                }
                text(s);
            }
            text("");
        }
        count=0;
        int np=o.getNPoints();
        text("  Points: "+(np));
        text("  Primary points: "+(o.getNPrimaryPoints()));
        text("  Secondary points: "+(o.getNSecondaryPoints()));
        if(np>0){
            ListIterator<Morpheus_point> pIter=o.getPoints();
            while(pIter.hasNext()){
                count++;
                Morpheus_point p=pIter.next();
                s="   "+count+". ";
                if(p.isPrimary()){
                    s+="P ";
                }else{
                    s+="S ";
                }
                s+="\""+p.getLabel()+"\"";
                if(p.isMissing()){
                    s+=" *MISSING*";
                }else{
                    double[] coords=p.getCoordinates();
                    // Prints the object's own getNDim() coordinates, not the list's dim.
                    for(int i=0;i<nDim;i++){
                        s+=" "+f.format(coords[i]);
                    }
                }
                text(s);
            }
            text("   _____________________");
            text("   P=Primary S=Secondary");
        }
        text("");
        text("*** Contact author to request additional output ***");
    }

    /**
     * Converts a primary point into a secondary point, in one object or, if
     * <code>oIndex</code> is 0, in all objects.
     *
     * @param pIndex Point index.
     * @param oIndex Index of Morpheus-Object (one-based), or 0 for all objects.
     */
    public void demotePoints(int pIndex, int oIndex){
        if(hasStats){clearStats();}
        // oIndex 0 means every object. Objects where the index is out of range are skipped with a
        // message, and the remark still says "all objects".
        if(oIndex==0){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            int count=0;
            while(oIter.hasNext()){
                count++;
                Rallelin o=oIter.next();
                int nPts=o.getNPoints();
                // pIndex is passed to Rallelin unchanged and may equal the point count. Only
                // the upper bound is checked.
                if(pIndex>nPts){
                    text(" Point index out of range for object "+count);
                    continue;
                }
                o.demotePoint(pIndex);
            }
        }else{
            // oIndex is one-based, and only the upper bound is checked; a negative value makes
            // getObjectI(oIndex-1) throw.
            if(oIndex>getNObjects()){
                error(" Object index out of range");
                return;
            }
            Rallelin o=getObjectI(oIndex-1);
            if(pIndex>o.getNPoints()){
                text(" Point index out of range for object "+oIndex);
                return;
            }
            o.demotePoint(pIndex);
        }
        String s="Point "+pIndex+" demoted for ";
        if(oIndex==0){
            s+="all objects";
        }else{
            s+="object "+oIndex;
        }
        // Edits are logged as remarks starting with "*", like the other point and object commands.
        addRemark("*"+s);
        text(" "+s);
    }

	/**
	 * Converts a secondary point into a primary point, in one object or, if
	 * <code>oIndex</code> is 0, in all objects.
	 *
	 * @param pIndex		Point index
	 * @param oIndex		Index of Morpheus-Object (one-based), or 0 for all objects
	 */
    public void promotePoints(int pIndex, int oIndex){
        if(hasStats){clearStats();}
        // Same pattern as demotePoints: 0 means all objects, and indexes are one-based and checked
        // from above only.
        if(oIndex==0){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            int count=0;
            while(oIter.hasNext()){
                count++;
                Rallelin o=oIter.next();
                int nPts=o.getNPoints();
                if(pIndex>nPts){
                    text(" Point index out of range for object "+count);
                    continue;
                }
                o.promotePoint(pIndex);
            }
        }else{
            if(oIndex>getNObjects()){
                error(" Object index out of range");
                return;
            }
            Rallelin o=getObjectI(oIndex-1);
            if(pIndex>o.getNPoints()){
                text(" Point index out of range for object "+oIndex);
                return;
            }
            o.promotePoint(pIndex);
        }
        String s="Point "+pIndex+" promoted for ";
        if(oIndex==0){
            s+="all objects";
        }else{
            s+="object "+oIndex;
        }
        addRemark("*"+s);
        text(" "+s);
    }

	/**
	 * Swaps two points in one object or, if <code>oIndex</code> is 0, in all objects.
	 * @param pIndex1			Index of first point to swap
	 * @param pIndex2			Index of second point to swap
	 * @param oIndex			Index of object containing the points to be swapped, or 0 for all objects
	 */
    public void swapPoints(int pIndex1, int pIndex2, int oIndex){
        if(hasStats){clearStats();}
        if(oIndex==0){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            int count=0;
            while(oIter.hasNext()){
                count++;
                Rallelin o=oIter.next();
                int nPts=o.getNPoints();
                // Both point indexes must be within this object's count; otherwise the object is
                // skipped.
                if((pIndex1>nPts)|(pIndex2>nPts)){
                    text(" Point index out of range for object "+count);
                    continue;
                }
                o.swapPoints(pIndex1, pIndex2);
            }
        }else{
            if(oIndex>getNObjects()){
                error(" Object index out of range");
                return;
            }
            Rallelin o=getObjectI(oIndex-1);
            int nPts=o.getNPoints();
            if((pIndex1>nPts)|(pIndex2>nPts)){
                text(" Point index out of range for object "+oIndex);
                return;
            }
            o.swapPoints(pIndex1, pIndex2);
        }
        String s="Points "+pIndex1+" and "+pIndex2+" swapped for ";
        if(oIndex==0){
            s+="all objects";
        }else{
            s+="object "+oIndex;
        }
        addRemark("*"+s);
        text(" "+s);
    }

    /**
     * Deletes a point from one object or, if <code>oIndex</code> is 0, from all objects.
     *
     * @param pIndex		Index of point to delete.
     * @param oIndex		Index of object to perform operation on, or 0 for all objects
     */
    public void deletePoints(int pIndex, int oIndex){
        if(hasStats){clearStats();}
        if(oIndex==0){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            int count=0;
            while(oIter.hasNext()){
                count++;
                Rallelin o=oIter.next();
                int nPts=o.getNPoints();
                if(pIndex>nPts){
                    text(" Point index out of range for object "+count);
                    continue;
                }
                o.deletePoint(pIndex);
            }
            // Deleted from all objects: renumber what refers to points by index
            adjustPolysForPointDelete(pIndex);
            adjustLinksMeasForPointDelete(pIndex);
        }else{
            if(oIndex>getNObjects()){
                error(" Object index out of range");
                return;
            }
            Rallelin o=getObjectI(oIndex-1);
            if(pIndex>o.getNPoints()){
                text(" Point index out of range for object "+oIndex);
                return;
            }
            o.deletePoint(pIndex);
        }
        String s="Point "+pIndex+" deleted from ";
        if(oIndex==0){
            s+="all objects";
        }else{
            s+="object "+oIndex;
        }
        addRemark("*"+s);
        text(" "+s);
    }
		
    public void makemissingPoint(int pIndex, int oIndex){
	    // The check comes before clearStats, so a refused command leaves the grand mean in place.
	    // A missing value must be defined before points can be marked missing.
	    if(missingVal==null){
		    display.error("No current missing value.");
		    return;
	    }
        if(hasStats){clearStats();}
        if(oIndex==0){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            int count=0;
            while(oIter.hasNext()){
                count++;
                Rallelin o=oIter.next();
                int nPts=o.getNPoints();
                if (pIndex>nPts){
                    text(" Point index out of range for object "+count);
                    continue;
                }
                o.makemissingPoint(pIndex);
            }
        }else {
            if (oIndex>getNObjects()){
                error(" Object index out of range");
                return;
            }
            Rallelin o=getObjectI(oIndex-1);
            if (pIndex>o.getNPoints()){
                text(" Point index out of range for object "+oIndex);
                return;
            }
            o.makemissingPoint(pIndex);
        }
        String s="Point "+pIndex+" made missing for ";
        if(oIndex==0){
            s+="all objects";
        }else{
            s+="object "+oIndex;
        }
        addRemark("*"+s);
        text(" "+s);
    }

    /**
     * Swaps two Morpheus-Objects.
     *
     * @param oIndex1		Index of first Morpheus-object to swap.
     * @param oIndex2		Index of second Morpheus-object to swap.
     */
    public void swapObjects(int oIndex1, int oIndex2){
        int nObj=getNObjects();
        if((oIndex1>nObj)|(oIndex2>nObj)){
            text(" Object index out of range");
            return;
        }
        if(hasStats){clearStats();}
            // Both indexes are one-based. Swapping an index with itself leaves the order unchanged
            // but still adds a remark.
            Rallelin holdObj=objList.get(oIndex1-1);
            objList.set(oIndex1-1, objList.get(oIndex2-1));
            objList.set(oIndex2-1, holdObj);
            String s="Objects "+oIndex1+" and "+oIndex2+" swapped";
        addRemark("*"+s);
        text(" "+s);
    }
	
    /**
     * Removes the object with the given (one-based) index from the object list.
     *
     * @param oIndex        Index of object to be deleted.
     */
    public void deleteObject(int oIndex){
        if(oIndex>getNObjects()){
            text(" Object index out of range");
            return;
        }
        if(hasStats){clearStats();}
            // Removal is by position, so later objects shift down one place. The count of the
            // object's group drops by one; the group stays, even when it becomes empty.
            Rallelin o=objList.remove(oIndex-1);
            int g=(groupingType==GROUPING_UNGROUPED)?0:o.getGroupID()-1;
            if(g<groupNList.size()){groupNList.set(g, groupNList.get(g)-1);}
            String s="Object "+oIndex+" deleted";
        addRemark("*"+s);
        text(" "+s);
    }

    /**
     * Makes the Morpheus-object with the given (one-based) index missing.
     *
     * @param oIndex        Index of object to be made missing.
     */
    public void makemissingObject(int oIndex){
        if(oIndex>getNObjects()){
            text(" Object index out of range");
            return;
        }
        if(hasStats){clearStats();}
            // The object stays in the list at its position; it is only marked missing.
            objList.get(oIndex-1).makeMissing();
            String s="Object "+oIndex+" made missing";
        addRemark("*"+s);
        text(" "+s);
    }

    /**
     * Checks whether any Morpheus-object has missing data.
     * 
     * @return			Returns <code>true</code> if any object has missing data
     */
    public boolean hasMissingData(){
        // Every object is scanned; the result is whether any one reports missing data.
        boolean anyMissing=false;
        ListIterator<Rallelin> objIter=getObjects();
        while(objIter.hasNext()){
            Rallelin obj=objIter.next();
            if(obj.hasMissingData()){anyMissing=true;}
        }
        return anyMissing;
    }

    /**
     * Returns greatest number of images for one or more Morpheus-object in an object list.
     *
     * @return		greatest number of images for a single object in an object list.
     */
    public int getMaxNImages(){
        int maxNImages=0;
        ListIterator<Rallelin> objIter=getObjects();
        while(objIter.hasNext()){
            Rallelin obj=objIter.next();
            if(obj.getNImages()>maxNImages){maxNImages=obj.getNImages();}
        }
        return maxNImages;
    }

    /**
     * Returns <code>true</code> if all Morpheus-objects in an object list have the 
     * same number of primary points.
     *
     * @return		<code>true</code> if all Morpheus-objects in an object list have the same number of primary points.
     */
    public boolean primaryPointsEqualN(){
        boolean equalN=true;
        ListIterator<Rallelin> ol=getObjects();
        // Needs at least one object: ol.next() throws NoSuchElementException on an empty list. The
        // loop stops at the first mismatch through equalN in its condition.
        Rallelin o=ol.next();
        int nPriPts=o.getNPrimaryPoints();
        while(ol.hasNext()&equalN){
            o=ol.next();
            if(o.getNPrimaryPoints()!=nPriPts){equalN=false;}
        }
	return equalN;
    }

    /**
     * Checks whether all Morpheus-objects in an object list have the same number of
     * user variables.
     *
     * @return			Returns <code>true</code> if all numbers are equal.
     */
    public boolean userVarsEqualN(){
        boolean equalN=true;
        ListIterator<Rallelin> ol=getObjects();
        Rallelin o=ol.next();
        int nUserVars=o.getNUserVars();
        while(ol.hasNext()&equalN){
            o=ol.next();
            if(o.getNUserVars()!=nUserVars){equalN=false;}
        }
	return equalN;
    }

    /**
     * Checks whether any Morpheus-object in the list has one or more secondary points.
     *
     * @return			<code>true</code> if secondary points exist
     */
    public boolean hasSecondaryPoints(){
        ListIterator<Rallelin> ol=getObjects();
        while(ol.hasNext()){
            if(ol.next().getNSecondaryPoints()>0){
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the centroid sizes as not computed.
     */
    public void clearCentroidSizes(){
        hasCentroidSizes=false;
    }

    /** 
     * Computes the centroid of the primary points of an object and stores it in 
     * <code>coordinates</code>. Fails if the array length differs from the object's
     * dimension, if primary points are missing, or if there are no primary points.
     *  
     * @param o				object <code>o</code>
     * @param coordinates	Array that receives the centroid
     * @return				Returns <code>true</code> if successful.
     */
    public boolean computeCentroid(Rallelin o, double coordinates[]){
        // When any check fails, coordinates is left as it was.
        if(coordinates.length!=o.getNDim()){return false;}
        if(o.getNMissingPrimaryPoints()>0){return false;}
        int nPts=o.getNPrimaryPoints();
        if(nPts==0){return false;}
        ListIterator<Morpheus_point> pl=o.getPoints();
        // Primary coordinates are summed, then divided by the count. For example, primary points
        // (0,0), (2,0) and (1,3) give (1,1).
        for(int i=0;i<dim;i++){
            coordinates[i]=0.0;
        }
        while(pl.hasNext()){
            Morpheus_point p=pl.next();
            if(p.isPrimary()){
                double[] coords=p.getCoordinates();
                for(int i=0;i<dim;i++){
                    coordinates[i]+=coords[i];
                }
            }
        }
        for(int i=0;i<dim;i++){
            coordinates[i]/=nPts;
        }
        return true;
    }

    /**
     * Computes the centroid size of each Morpheus-object and stores it in the object.
     * Objects whose centroid cannot be computed get a centroid size of -1.
     *
     */
    public boolean computeCentroidSizes(){
        // The flag is lowered first and raised at the end, even when some objects got -1.
        hasCentroidSizes=false;
        ListIterator<Rallelin> ol=getObjects();
        while(ol.hasNext()){
            Rallelin o=ol.next();
            double[] centroid=new double[dim];
            // A failed centroid (missing primary points, no primary points, or a length mismatch)
            // is stored as -1, and listCentroidSizes shows it as missing.
            if(!computeCentroid(o, centroid)){
                o.setCentroidSize(-1.0);
            }else{
                double ss=0.0;
                ListIterator<Morpheus_point> pl=o.getPoints();
                // The sum runs over the primary points, which define the centroid. For
                // example, points (0,0), (2,0) and (1,3) around (1,1) give squared distances 2, 2
                // and 4, and a size of √8 ≈ 2.83.
                while(pl.hasNext()){
                    Morpheus_point p=pl.next();
                    if(!p.isPrimary()){continue;}
                    double[] coords=p.getCoordinates();
                    for(int i=0;i<dim;i++){
                        double dev=coords[i]-centroid[i];
                        ss+=dev*dev;
                    }
                }
                o.setCentroidSize(Math.sqrt(ss));
            }
        }
        hasCentroidSizes=true;
        hasStats=true;	// so that the next change of the data lowers hasCentroidSizes
        return true;
    }

    /**
     * Retrieves the centroid size of a single object <code>Rallelin</code>.
     *
     */
    public double getCentroidSize(int i){
        // Zero-based index. Returns the stored size and computes nothing.
        return getObjectI(i).getCentroidSize();
    }

    /**
     * Shows the translation, scale, and rotation of each object.
     */
    public void writeProcrustesParameters(Morpheus_numberFormatter f){
        ListIterator<Rallelin> ol=getObjects();
        while(ol.hasNext()){
            Rallelin o=ol.next();
            double[] t=o.getTranslation();
            double[][] H=o.getRotation();
            display.text(o.getLabel());
            String s=" t= ";
            for(int i=0;i<dim;i++){
                s+=f.format(t[i])+" ";
            }
            display.text(s);
            display.text(" r= "+f.format(o.getScale()));
            for(int i=0;i<dim;i++){
                if(i == 0){
                    s=" H= ";
                }else{
                    s="    ";
                }
                for(int j=0;j<dim;j++){
                    s+=f.format(H[i][j])+" ";
                }
                display.text(s);
            }
        }
    }

    /**
     * Shows the centroid size of each Morpheus-object, computing the sizes first if
     * they have not been computed.
     *
     */
    public void listCentroidSizes(Morpheus_numberFormatter f){
        if(getNObjects()==0){
            display.text("No objects.");
            return;
        }
        if(!hasCentroidSizes){
            computeCentroidSizes();
        }
        if(hasCentroidSizes){
            ListIterator<Rallelin> ol=getObjects();
            display.text("Centroid Size");
            while(ol.hasNext()){
                Rallelin o=ol.next();
                double cs=o.getCentroidSize();
                String s=o.getLabel()+": ";
                // A size of 0 and the -1 failure marker both print *MISSING*.
                if(cs>0.0){
                    s+=f.format(cs);
                }else{
                    s+="*MISSING*";
                }
                display.text(s);
            }
        }
    }

	/**
	 * Sets the label of the user variable with index <code>varIndex</code> to
	 * <code>newLabel</code> in all objects.
	 */
    public boolean labelUserVar(int varIndex, String newLabel){
        int n=getNObjects();
        if(n==0){
            display.error("No objects!");
            return false;
        }
        // Stops at the first object that fails; objects before it keep the new label.
        for(int i=0;i<n;i++){
            if(!labelUserVarObjectI(i, varIndex, newLabel)){
		return false;
	    }
        }
        return true;
    }

    /**
     * objIndex and varIndex are both zero-based; varIndex must lie in 0..getNUserVars()-1.
     */
    private boolean labelUserVarObjectI(int objIndex, int varIndex, String newLabel){
        String oString;
        String objIndexErrorString="labelUserVarObjectI: Invalid object index. Should never happen. Contact author.";
        if(objIndex>getNObjects()){
            display.error(objIndexErrorString);
            return false;
	}
        Rallelin obj=getObjectI(objIndex);
        if(obj==null){
            display.error(objIndexErrorString);
            return false;
	}
        if (varIndex>obj.getNUserVars()-1){
            oString=obj.getLabel();
            display.error("UserVar index out of range for object "+oString);
            return false;
        }

        if(!getObjectI(objIndex).labelUserVar(varIndex, newLabel)){
            return false;
        }
        return true;
    }

    /**
     * Sets the label of the point with index <code>pIndex</code> to <code>newLabel</code>
     * in the object <code>objIndex</code> or, if it is 0, in all objects.
     *
     */
    public boolean labelPoint(int pIndex, String newLabel, int objIndex){
        int n=getNObjects();
        if(n==0){
            display.error("No objects!");
            return false;
        }
        if(objIndex==0){
            for(int i=0;i<n;i++){
                // Stops at the first failure; earlier objects are already relabelled.
                if(!labelPointObjectI(i, pIndex, newLabel)){
                    return false;
                }
            }
        }else{
            if(objIndex>getNObjects()){
                return error(" Object index out of range");
            }
            // objIndex is one-based here and zero-based in labelPointObjectI.
            if(!labelPointObjectI(objIndex-1, pIndex, newLabel)){
                return false;
            }
        }
        return true;
    }

    private boolean labelPointObjectI(int objIndex, int pIndex, String newLabel){
        String oString;
        String objIndexErrorString="labelPointObjectI: Invalid object index. Should never happen. Contact author.";
        if(objIndex>getNObjects()){
            display.error(objIndexErrorString);
            return false;
	    }
        Rallelin obj=getObjectI(objIndex);
        if(obj==null){
            display.error(objIndexErrorString);
            return false;
	    }
        // pIndex is checked only from above and passed unchanged, as in the other point commands.
        if (pIndex>obj.getNPoints()){
            oString=obj.getLabel();
            display.error("Point index out of range for object "+oString);
            return false;
        }
        if(!getObjectI(objIndex).labelPoint(pIndex, newLabel)){
            return false;
        }
        return true;
    }

    /**
     * Appends a missing point to the object <code>objIndex</code> or, if it is 0, to 
     * all objects. Only "missing" is accepted as the coordinate string.
     *
     * @param pString	Coordinate string
     * @param objIndex  Object index
     */
    public void appendPoint(String pString,  int objIndex){
        if(hasStats){clearStats();}
        // Only the word "missing" is accepted, in any case. Appended points are missing, primary,
        // unlabelled, and have dim zero coordinates.
        boolean missing=pString.equalsIgnoreCase("missing");
        if(missing){
            if(missingVal==null){
	    	    display.error("No current missing value.");
	    	    return;
            }
            if(objIndex==0){
                ListIterator<Rallelin> oIter=getObjects();
                if(!oIter.hasNext()){
                    text(" No objects");
                    return;
                }
                while(oIter.hasNext()){
	                Rallelin o=oIter.next();
	                o.addPt("", true, true, new double[dim]);
                }
            }else{
                if(objIndex>getNObjects()){
                    error(" Object index out of range");
                    return;
                }
                Rallelin o=getObjectI(objIndex-1);	
                o.addPt("", true, true, new double[dim]);
            }

	    String s;
	    if(missing){
		s="Missing p";
	    }else{
		s="P";
	    }
        s+="oint appended to ";
        if(objIndex==0){
            s+="all objects";
        }else{
            s+="object "+objIndex;
        }
	
        addRemark("*"+s);
        text(" "+s);
	
        return;
        }
	display.error("Currently, only missing points can be appended.");
    }

    /**
     * Inserts a missing point at position <code>pIndex</code> in the object 
     * <code>objIndex</code> or, if it is 0, in all objects. Only "missing" is
     * accepted as the coordinate string.
     *
     * @param pIndex	Point index (to insert a point at).
     * @param pString	Coordinate string
     * @param objIndex  Object index (to insert a point into).
     */
    public void insertPoint(int pIndex, String pString, int objIndex){
        if(hasStats){clearStats();}
        boolean missing=pString.equalsIgnoreCase("missing");
        if(missing){
            if(missingVal==null){
	    	    display.error("No current missing value.");
	    	    return;
            }
            if(objIndex==0){
	        ListIterator<Rallelin> oIter=getObjects();
		if(!oIter.hasNext()){
		    text(" No objects");
			return;
		}
		int count=0;
		while(oIter.hasNext()){
		    count++;
		    Rallelin o=oIter.next();	
		    int nPts=o.getNPoints();
		    if(pIndex>nPts){
			text(" Point index out of range for object "+count);
			continue;
		    }
		    // insertPt takes a zero-based position while pIndex is one-based, hence pIndex-1;
		    // pIndex 1 puts the new point first. pIndex may be at most the point count, so adding
		    // after the last point goes through appendPoint.
		    o.insertPt(pIndex-1, "", true, true, new double[dim]);
		}
	   }else{
		if(objIndex>getNObjects()){
		    error(" Object index out of range");
		    return;
		}
            	Rallelin o=getObjectI(objIndex-1);
            	if(pIndex>o.getNPoints()){
		    text(" Point index out of range for object "+objIndex);
		    return;
            	}
            	o.insertPt(pIndex-1, "", true, true, new double[dim]);
	    }
	    String s;
	    s="Point "+pIndex+" inserted into ";
	    if(objIndex==0){
        	s+="all objects";
	    }else{
        	s+="object "+objIndex;
	    }
	    addRemark("*"+s);
	    text(" "+s);
	    return;
        }
	display.error("Currently, only missing points can be appended.");
    }

    /**
     * Deletes a user variable from the object <code>oIndex</code> or, if it is 0,
     * from all objects.
     *
     * @param uvIndex		Index of the user variable.
     * @param oIndex		Index of the Morpheus-object, or 0 for all objects.
     */
    public void deleteUservars(int uvIndex, int oIndex){
        if(hasStats){clearStats();}
        if(oIndex==0){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            int count=0;
            while(oIter.hasNext()){
                count++;
                Rallelin o=oIter.next();
                int nUservars=o.getNUserVars();
                // uvIndex is passed unchanged to deleteUservar and may equal the user-variable
                // count.
                if(uvIndex>nUservars){
                    text(" Uservar index out of range for object "+count);
                    continue;
                }
                o.deleteUservar(uvIndex);
            }
        }else{
            if (oIndex>getNObjects()){
                error(" Object index out of range");
                return;
            }
            Rallelin o=getObjectI(oIndex-1);
            if(uvIndex>o.getNUserVars()){
                text(" Uservar index out of range for object "+oIndex);
                return;
            }
            o.deleteUservar(uvIndex);
        }
        String s="Uservar "+uvIndex+" deleted from ";
        if(oIndex==0){
            s+="all objects";
        }else {
            s+="object "+oIndex;
        }
        addRemark("*"+s);
        text(" "+s);
    }

	/**
	 * Returns the list of group mean objects.
	 */
    public LinkedList<Rallelin> getGroupMeans(){
    	return groupMeanList;
    }

    /**
     * Computes the mean object of each group and stores them in the group mean list.
     * All objects must have the same number of points with the same primary/secondary
     * pattern. Missing points are left out of the means.
     * @see #getGroupMeans()
     */
    public LinkedList<Rallelin> computeGroupMeans(){
		if(getNObjects()<=0){
	    	error("No objects.");
	    	return null;
		}
        ListIterator<Rallelin> oli;					
		oli=getObjects();
		// Check that all objects have the point pattern of the first object
		boolean consistent=true;	
		Rallelin firstO=oli.next();
		// Every object must have the same number of points, with primary flags matching the first
		// object position by position. Otherwise nothing is computed and null is returned.
		while(oli.hasNext()){
	    	Rallelin o=oli.next();
	    	if(firstO.getNPoints()==o.getNPoints()){
				ListIterator<Morpheus_point> piLastO=firstO.getPoints();
				ListIterator<Morpheus_point> piO=o.getPoints();
				while(piO.hasNext()){
		    		if(piLastO.next().isPrimary()!=piO.next().isPrimary()){
						consistent=false;
		    		}
				}
			}else{
				consistent=false;
	    	}
		}
		if(!consistent){
	    	error("Point inconsistency.");
	    	return null;
		}
	    
		int nGroups=groupNList.size();
		int nPts=firstO.getNPoints();
		int nDim=dim;

		// Cleared only after the checks pass, so a refused call keeps the previous means.
		groupMeanList.clear();

		// Group i holds the objects with group ID i+1. Its mean is labelled groupLabelList.get(i),
		// so the label list must be at least as long as groupNList.
		for(int i=0;i<nGroups;i++){
	    // -------------------- Computes means for current group
			double[][] mean=new double[nPts][nDim];	// Initial mean coords reset to zero for each group.
			for(int ii=0;ii<nPts;ii++){
		    	for(int jj=0;jj<nDim;jj++){
					mean[ii][jj]=0.0;
		    	}
			}

			double[] n=new double[nPts];		// Initial mean sample size reset to zero for each group.
			for(int ii=0;ii<nPts;ii++){
		    	n[ii]=0.0;
			}
			int currentGroup=i+1;
			oli=getObjects();
			while(oli.hasNext()){
		    	Rallelin o=oli.next();
		    	if(o.getGroupID()==currentGroup){
					ListIterator<Morpheus_point> pi=o.getPoints();
					int pI=0;
					while(pi.hasNext()){
			    		Morpheus_point p=pi.next();
			    		// Missing points are skipped and counted per position, so each mean point
			    		// averages only the objects that have it. For example, in a group of 3
			    		// where one object lacks point 2, mean point 2 comes from the other two.
			    		if(!p.isMissing()){
							double[] coords=p.getCoordinates();
							for(int k=0;k<nDim;k++){
			    				mean[pI][k]+=coords[k];
							}
							n[pI]+=1.0;
			    		}
			    		pI++;
					}
		    	}
			}

		// Store mean coords into a mean Morpheus-object; points without data are missing
			Rallelin meanObj = new Rallelin(groupLabelList.get(i), false, nDim);
			for(int p=0;p<nPts;p++){
		    	double[] coords=new double[nDim];
		    	double nCount=n[p];
		    	// A position missing in every object of the group becomes a missing mean point
		    	// with zero coordinates.
		    	if(nCount>0.0){
					for(int k=0;k<nDim;k++){
			    		coords[k]=(mean[p][k]/nCount);
					}
		    	}
		    	// Labels and primary flags come from the first object, which the check above made
		    	// match all the others.
		    	Morpheus_point point=firstO.getPointList().get(p);
		    	meanObj.addPt(point.getLabel(), !(nCount>0.0), point.isPrimary(), coords);
			}
		    groupMeanList.add(meanObj);
		}

		return groupMeanList;
    }
	
    public double[][] getPooledVCV(){
		// Pooled within-group variance-covariance matrix of the primary
		// point coordinates, computed pairwise over non-missing values.
		if(getNObjects()==0){
	    	return null;
		}

		Rallelin o=getObjectI(0);
		// Size comes from the first object's primary points; for example, 10 primary points in 2D
		// give a 20×20 matrix. All objects need the same primary pattern, which computeGroupMeans
		// checks.
		int mxDim=o.getNPrimaryPoints()*dim;
		double[][] S=new double[mxDim][mxDim];
		int[][] N=new int[mxDim][mxDim];
		// Zero out matrix and sample size matrix; deviates and missing
		// flags are held for a single object at a time
		double[] x=new double[mxDim];
		boolean[] missing=new boolean[mxDim];
    	for(int i=0;i<mxDim;i++){
	    	for(int j=0;j<mxDim;j++){
				S[i][j]=0.0;
				N[i][j]=0;
	    	}
	    	x[i]=0.0;
	    	missing[i]=false;
		}

		// Fills groupMeanList before deviates are taken; null here means the point check failed.
		if(computeGroupMeans()==null){
	    	return null;
		}

        ListIterator<Rallelin> oli=getObjects();
		while(oli.hasNext()){
	   	 	o=oli.next();
			for(int i=0;i<mxDim;i++){
				missing[i]=false;
			}
			// An object whose group ID exceeds the number of groups throws here.
			Rallelin meanO=groupMeanList.get(o.getGroupID()-1);	// Group ID number -1 is used as the group index
			ListIterator<Morpheus_point> pli=o.getPoints();
			ListIterator<Morpheus_point> meanPLI=meanO.getPoints();
			// Deviates of this object from its group mean
			int pIndex=0;
			while(pli.hasNext()){
		    	Morpheus_point p=pli.next();
		    	Morpheus_point meanP=meanPLI.next();
		    	// meanPLI advances for every point, secondary ones included, so it stays in step
		    	// with pli.
		    	if(p.isPrimary()){	// Only PRIMARY points are recorded in S
					if(p.isMissing()){
				    	for(int k=0;k<dim;k++){
							// Coordinate k of the pIndex-th primary point goes to slot
							// pIndex*dim+k. For example, in 2D the y of primary point 3
							// (zero-based) is slot 7.
							missing[pIndex*dim+k]=true;
				    	}
					}else{
				    	double[] coords=p.getCoordinates();
				    	double[] meanCoords=meanP.getCoordinates();
				    	for(int k=0;k<dim;k++){
							x[pIndex*dim+k]=coords[k]-meanCoords[k];
				    	}
					}
				pIndex++;
				}
			}
			// Add to S from deviates x, lower triangle only
			for(int i=0;i<mxDim;i++){
				for(int j=0;j<i+1;j++){
		    		// Pairwise: each entry counts only objects with both coordinates present, so N
		    		// can differ between entries.
		    		if(!(missing[i]|missing[j])){
						S[i][j]+=x[i]*x[j];
						N[i][j]++;
		    		}
				}
			}
		}
	
	    // Divide entries by n-g, g the number of groups that hold objects
		int g=0;
		for(int i=0;i<groupNList.size();i++){
			if(groupNList.get(i)>0){g++;}
		}
		for(int i=0;i<mxDim;i++){
			for(int j=0;j<i+1;j++){
		    	// Each entry is divided by its own count minus the number of groups; for example,
		    	// a sum of 8.0 over 6 objects in 2 groups gives 2.0. Entries with no more
		    	// contributing objects than groups become 0.
		    	if(N[i][j]>g){
					S[i][j]=S[i][j]/(N[i][j]-g);
			    }else{
					S[i][j]=0.0;
			    }
			}
		}
	    // Mirror new S
		for(int i=0;i<mxDim;i++){
			for(int j=0;j<i;j++){
		    	S[j][i]=S[i][j];
			}
		}

    	return S;
    }

    /**
     * Deletes the Morpheus-objects with the given group ID.
     */
    public void deleteGroupObjects(int groupI){
        if(hasStats){clearStats();}
        int n=getNObjects();
        // Runs from the last object to the first so that deleting object i does not shift
        // positions still to be visited. Each deletion adds its own remark.
        for(int i=n;i>0;i--){
	        Rallelin o=getObjectI(i-1);
	        if(o.getGroupID()==groupI){
		    	deleteObject(i);
	        }
        }
    }

    public void restoreAll(){
        restoreScale();
        restoreRotation();
        restoreTranslation();
    }

    public void restoreScale(){
        if(hasStats){clearStats();}
        ListIterator<Rallelin> oli=getObjects();
        while(oli.hasNext()){
            oli.next().restoreScale();
        }
    }

    public void restoreRotation(){
        if(hasStats){clearStats();}
        ListIterator<Rallelin> oli=getObjects();
        while(oli.hasNext()){
            oli.next().restoreRotation();
        }
    }

    public void restoreTranslation(){
        if(hasStats){clearStats();}
        ListIterator<Rallelin> oli=getObjects();
        while(oli.hasNext()){
            oli.next().restoreTranslation();
        }
    }

    public int[] getGroupingArray(){
        // One entry per object in list order, holding the IDs as stored in the objects.
        int[] g=new int[getNObjects()];
        ListIterator<Rallelin> oli=objList.listIterator();
        int oCount=0;
        while(oli.hasNext()){
            Rallelin o=oli.next();
	        g[oCount]=o.getGroupID();
	        oCount++;
        }
        return g;
    }
				
	/**
	 * Checks that every object has primary points and that all objects have the 
	 * same number and pattern of primary points.
	 *
	 * @return		Returns <code>true</code> if the point pattern is consistent
	 */
    public boolean checkPointPattern(){
        // Three passes: every object has a primary point, all have the same primary count, and
        // primary flags match the first object position by position. The third pass stops at the
        // end of the shorter object; with equal primary counts the rest holds no primary point.
        int counter=0;
        ListIterator<Rallelin> oli=getObjects();
        if(!oli.hasNext()){
            display.error("No objects. Should NEVER happen. Please report to author.");
            return false;
        }
        while(oli.hasNext()){
            Rallelin o=oli.next();
            counter++;
            if(o.getNPrimaryPoints()==0){
                display.error("Object "+counter+", "+o.getLabel()+", has no primary points.");
                return false;
            }
        }
        oli=getObjects();
        counter=0;
        Rallelin first=oli.next();
        counter++;
        int nPts=first.getNPrimaryPoints();
        while (oli.hasNext()){
            Rallelin o=oli.next();
            counter++;
            if(o.getNPrimaryPoints()!=nPts){
                display.error("Inconsistent primary point count...");
                display.text("\tObj 1 ("+first.getLabel()+"): "+first.getNPrimaryPoints());
                display.text("\tObj "+counter+" ("+o.getLabel()+"): "+o.getNPrimaryPoints());
                return false;
            }
        }
        counter=0;
        oli=getObjects();
        counter++;
        while(oli.hasNext()){
            Rallelin o=oli.next();
            counter++;
            ListIterator<Morpheus_point> firstPli=first.getPoints();
            ListIterator<Morpheus_point> pli=o.getPoints();
            while(firstPli.hasNext()&pli.hasNext()){
		    	// Compare primary indexes
                Morpheus_point firstP=firstPli.next();
                Morpheus_point p=pli.next();
                if (firstP.isPrimary()!=p.isPrimary()){
                    // On a mismatch the point report is shown so the differing rows can be seen.
                    listPointReport();
                    display.newline();
		    		display.error("Primary-point mismatch detected.");
                    return false;
                }
            }
        }
        return true;
    }

    /** 
     * Keeps only the objects with the given (one-based) indexes, in the order given.
     * Dimension, missing value, and links are kept; everything else is cleared.
     *
     * @param oIndexList				List of Morpheus-objects to keep by index
     * @return					Returns <code>true</code> if successful
     */
    public boolean keepObjects(List<Integer> oIndexList){
        if(hasStats){clearStats();}
        // The kept objects go into a temporary list first, because clear() below empties objList
        // and getObjectI could no longer reach them.
        RallelinList ol=new RallelinList(display);
        if (ol==null){
                return false;
        }
        ol.setDim(getDim());
        ol.setMissing(getMissing());
        ListIterator<Morpheus_link> li=getLinks();
        while (li.hasNext()){
            Morpheus_link ml=li.next();
            ol.addLink(ml.i, ml.j);
        }
            int n=oIndexList.size();
            for (int i=0;i<n;i++){
                display.text(" Keeping object " + oIndexList.get(i));
                // Indexes are one-based and kept in the given order. A repeated index keeps the
                // same object twice, and an out-of-range index throws IndexOutOfBoundsException.
                if (!ol.addObject(getObjectI(oIndexList.get(i)-1))){
                return false;
                }
            }
        // Drops remarks, polygons, measurements, grouping, the data source name and the flags.
        // Commands remain. dim, the missing value and links are restored from the temporary list
        // below.
        clear();
        setDim(ol.getDim());
        setMissing(ol.getMissing());
        ListIterator<Rallelin> oi=ol.getObjects();
        while (oi.hasNext()){
            Rallelin o=oi.next();
            addObject(o);
        }
        li=ol.getLinks();
        while (li.hasNext()){
            Morpheus_link ml=li.next();
            addLink(ml.i, ml.j);
        }
        return true;
    }

    /** 
     * Deletes the objects with the given (one-based) indexes.
     *
     * @param indexList				List of Morpheus-object indexes to delete
     * @return					Returns <code>true</code>
     */
    public boolean deleteObjects(List<Integer> indexList){
        if(hasStats){clearStats();}
        // Delete from the end of the list so that the remaining
        // indexes stay valid when the list is given in ascending order
            int n=indexList.size();
            for (int i=0;i<n;i++){
                // For example, [2, 5] deletes object 5 first, then object 2.
                int index=n-i-1;
                deleteObject(indexList.get(index));
            }
        return true;
    }

    /** 
     * Deletes the given points from the given objects. Indexes are one-based;
     * point indexes out of range are skipped.
     *
     * @param oIndexList				List of Morpheus-objects to apply deletion to
     * @param pIndexList				List of Morpheus-points to delete
     * @return					Returns <code>true</code>
	 */
    public boolean deletePoints(List<Integer> oIndexList, List<Integer> pIndexList){
        if(hasStats){clearStats();}
        int nObjectIndices=oIndexList.size();
        for (int i=0;i<nObjectIndices;i++){
            int oIndex=oIndexList.get(i)-1;
            display.text("\tObject: " + (oIndex+1));
            Rallelin o=getObjectI(oIndex);
            // nPts is read once, before any deletion, and each index is checked against it. For
            // example, point indexes [2, 4] delete point 4 and then point 2, so both refer to the
            // original numbering.
            int nPts=o.getNPoints();
            int nPointIndices=pIndexList.size();
            for (int j=0;j<nPointIndices;j++){
                int pIndex=pIndexList.get(nPointIndices-j-1);
                if (pIndex<=nPts){
                    display.text("\t\tDeleting point: " + pIndex);
                    o.deletePoint(pIndex);
                }else{
                    display.text("\t\tIndex out of range: " + pIndex);
                }
            }
        }
        // Deleted from all objects: renumber what refers to points by index
        if (nObjectIndices==getNObjects())
            adjustForPointDeletes(pIndexList);
	return true;
    }

    /** 
     * Inserts or appends a missing point in the given objects. The point is inserted
     * at position <code>pIndex</code> when <code>insertAppendString</code> is "insert",
     * otherwise it is appended. If the list has as many entries as there are objects,
     * all objects are used.
     *
     * @param insertAppendString	"insert" to insert, anything else to append.
     * @param oIndexList			The list of Morpheus-objects that is to have point(s) added.
     * @param pIndex			Point index.
     */
    public void insertAppendPoint(String insertAppendString, List<Integer> oIndexList, int pIndex){
        boolean isInsert=insertAppendString.equalsIgnoreCase("insert");
        int nObjectIndices=oIndexList.size();
        // Whether every object is meant is decided by size alone. With 3 objects, [1, 1, 2] also
        // edits all three objects once each.
        boolean allObjects=getNObjects()==nObjectIndices;
        if(hasStats){clearStats();}
        if(allObjects){
            ListIterator<Rallelin> oIter=getObjects();
            if(!oIter.hasNext()){
                text(" No objects");
                return;
            }
            while(oIter.hasNext()){
		        Rallelin o=oIter.next();
                if (isInsert){
		            // pIndex is one-based and insertPt takes pIndex-1. Added points are missing,
		            // primary and unlabelled.
		            o.insertPt(pIndex-1, "", true, true, new double[dim]);
                }else{
		            o.addPt("", true, true, new double[dim]);
                }
            }
        }else{
            for (int i=0;i<nObjectIndices;i++){
                int oIndex=oIndexList.get(i)-1;
                Rallelin o=getObjectI(oIndex);
                if (isInsert){
		            o.insertPt(pIndex-1, "", true, true, new double[dim]);
                }else{
		            o.addPt("", true, true, new double[dim]);
                }
            }
        }

        String s="Missing point ";
        if(isInsert){
            s+="inserted at position " + pIndex + " into ";
        }else{
            s+="appended to ";
        }
        if(allObjects){
            s+="all objects";
        }else{
            int nObjects=oIndexList.size();
            s+="object";
            if (nObjects>1){
                s+="s ";
            }else{
                s+=" ";
            }
            for (int i=0;i<nObjects;i++){
                s+=oIndexList.get(i);
                if (i<nObjects-1){
                    s+=", ";
                }
            }
        }
	
        addRemark("*"+s);	// Add to all remark list
        text(" "+s);		// Send to screen
    }


    /**
     * Applies a command to a sequence of point indexes in a sequence of objects.
     * Only <code>what</code> equal to "points" is implemented; the commands are 
     * delete, demote, promote, insert, and makemissing.
     * @param what
     *   The kind of element to operate on
     * @param cmdString
     *   The command to apply
     * @param oList
     *   An object index list for objects to apply the command to
     * @param eList
     *   A point-index list for points associated with each object in the oList
     * @return Returns <code>true</code> if successful
     */
    public boolean cmdPISeqOISeq(String what, String cmdString, List<Integer> oList, List<Integer> eList){
		int nObjectIndices=oList.size();
		// An unrecognized command leaves opString empty; each point is still listed, but nothing
		// is changed.
		String opString = "";
		if (what.equalsIgnoreCase("points")){
			if (cmdString.equalsIgnoreCase("delete")){
				opString = "Deleting";
			} else if (cmdString.equalsIgnoreCase("demote")){
				opString = "Demoting";
			} else if (cmdString.equalsIgnoreCase("promote")){
				opString = "Promoting";
			} else if (cmdString.equalsIgnoreCase("insert")){
				opString = "Inserting";
			} else if (cmdString.equalsIgnoreCase("makemissing")){
				opString = "Mark as missing";
			}

			if (hasStats){clearStats();}

			for (int i=0;i<nObjectIndices;i++){
				int oIndex=oList.get(i)-1;// Object indexes start at one
          		display.text("\tObject: " + (oIndex+1));
				Rallelin o=getObjectI(oIndex);
				if (what.equalsIgnoreCase("points")){	
					int nPts=o.getNPoints();	
		    		int nPointIndices=eList.size();
		    		// Process point indexes from last to first
		    		for (int j=0;j<nPointIndices;j++){
		    			// Working from the last index keeps earlier indexes valid after deletions
		    			// and insertions. For example, inserting at [2, 4] into a b c d first
		    			// gives a b c M d, then a M b c M d, so the new points land before
		    			// original points 2 and 4.
		    			int pIndex=eList.get(nPointIndices-j-1);
						// Checked against the count read before any edit of this object; there is
						// no lower bound check.
						if (pIndex<=nPts){
				    	display.text("\t\t"+opString+" point: " + pIndex);
						if (cmdString.equalsIgnoreCase("delete")){
				    		o.deletePoint(pIndex);
						} else if (cmdString.equalsIgnoreCase("demote")){
							o.demotePoint(pIndex);
						} else if (cmdString.equalsIgnoreCase("promote")){
							o.promotePoint(pIndex);
						} else if (cmdString.equalsIgnoreCase("insert")){
							o.insertPt(pIndex-1, "", true, true, new double[dim]);
						} else if (cmdString.equalsIgnoreCase("makemissing")){
							o.makemissingPoint(pIndex);
						}
			    	} else {
							display.text("\t\tSkipping (out of range): " + pIndex);
			    		}
					}
				}
			}
			// Deleted from all objects: renumber what refers to points by index
			if (cmdString.equalsIgnoreCase("delete") && nObjectIndices==getNObjects())
				adjustForPointDeletes(eList);
			return true;
		}
		if (what.equalsIgnoreCase("uservars")){
			// Not implemented
			display.error("Internal error in objList.cmdPISeqOISeq");
			return false;
		}
		if (what.equalsIgnoreCase("measurements")){
			// Not implemented
			display.error("Internal error in objList.cmdPISeqOISeq");
			return false;
		}
		display.error("Internal error in objList.cmdPISeqOISeq");
		return false;
	}


    /** 
	 * Sets the label of a Morpheus-object.
     */
    public void setObjectLabel(Rallelin o, String label){
        if(hasStats){clearStats();}
		o.setLabel(label);
	}

    /**
     * Clears statistics. The grand mean object is set to null and the centroid sizes are
     * marked as not computed.
     */
    private void clearStats(){
        // Group means are kept.
        grandMeanObj=null;
        hasCentroidSizes=false;
        hasStats=false;
    }

    /**
     * Adds a remark to a Morpheus-Object.
     * 
     * @param o The Morpheus-Object to add the remark to
     * @param remark The remark
     */
    public void addObjectRemark(Rallelin o, String remark){
        o.addRemark(remark);
    }

    /**
     * Adds a point to a Morpheus-object and clears the statistics.
     */
    public void addObjectPt(Rallelin currentObj, String pLabel, boolean pMissing, boolean pPrimary, double[] pCoordinates) {
		if (hasStats){clearStats();}
		currentObj.addPt(pLabel, pMissing, pPrimary, pCoordinates);
    }

    /**
     * Adds a curve to a Morpheus-object and clears the statistics.
     */
    public void addObjectCurve(Rallelin obj, String label, boolean primary) {
		if (hasStats){clearStats();}
		obj.addCurve(label, primary);
	}

    /**
     * Adds a point to the current curve of a Morpheus-object and clears the statistics.
     */
    public void addObjectCurvePt(Rallelin o, double[] cp){
        if(hasStats){clearStats();}
        o.addCurvePt(cp);
    }

    /**
     * Translate a Morpheus-object.
     */
    public boolean translateObject(Rallelin o, double[] t){
        if(hasStats){clearStats();}
        return o.translate(t);
    }

    /**
     * Scale a Morpheus-Object.
     */
    public boolean scaleObject(Rallelin o, double r){
        if(hasStats){clearStats();}
        return o.scale(r);
    }

    /**
     * Rotate a Morpheus-object.
     */
    public boolean rotateObject(Rallelin o, double[][] H){
        if(hasStats){clearStats();}
        return o.rotate(H);
    }

    /**
     * Sets grand mean object associated with a <code>RallelinList</code>.
     * 
     * @param o A Morpheus-object - the grand mean Morpheus-object in this case.
     */
    public void setGrandMeanObject(Rallelin o){
    	grandMeanObj=o;
    	// hasStats stays true until the next change that calls clearStats.
    	hasStats=true;
    }

    /**
     * Returns grand mean object associated with a <code>RallelinList</code>.
     */
    public Rallelin getGrandMeanObject(){
    	return grandMeanObj;
    }

    /**
     * Reflects the objects with the given (one-based) indexes by negating their
     * first coordinate.
     * @param 	oList
     *   The list of object indexes
     */
    public void reflectObjects(List<Integer> oList){
        if(hasStats){clearStats();}
        int n=oList.size();

	// Create reflection transformation
	double[][] H=new double[dim][dim];
	// Starts as the identity; with the first diagonal entry set to -1 it becomes, for example,
	// diag(-1, 1, 1) in 3D. It is applied through rotate.
	for(int i=0;i<dim;i++){
	    for(int j=i;j<dim;j++){	// symmetric matrix
		if(i==j){
		    H[i][j]=1.0;
		}else{
		    H[i][j]=0.0;
		    H[j][i]=0.0;
		}
	    }
	}
	// Set first diagonal entry to -1 to reflect the first coordinate
	H[0][0]=-1.0;
	// Apply to each object specified by list
	for(int i=0;i<n;i++){
	    int oIndex=oList.get(i);	// One-based object index
	    display.text(" Reflecting object "+oIndex);
	    // Indexes are one-based, and no remark is added.
	    getObjectI(oIndex-1).rotate(H);
	}
    }

    /**
     * Rescales the objects with the given (one-based) indexes by a factor.
     * 
     * @param 	r
     *   The scaling factor
     * @param 	oList
     *   The list of object indexes
     */
    public void rescaleObjects(double r, List<Integer> oList){
        if(hasStats){clearStats();}
        int n=oList.size();
	// Apply to each object specified by list
	for(int i=0;i<n;i++){
	    int oIndex=oList.get(i);	// One-based object index
	    display.text(" Rescaling object "+oIndex);
	    // Indexes are one-based, and no remark is added.
	    getObjectI(oIndex-1).scale(r);
	}
    }

    /**
     * Adds a dimension (with zero coordinates) to all objects.
     */
    public void addDim(){
        if(hasStats){clearStats();}

	// The objects are rebuilt with newDim in a temporary list and then put back in place of the
	// old ones.
	int oldDim=getDim();
	int newDim=oldDim+1;
	RallelinList newol=new RallelinList(display);
	double[] newCoords=new double[newDim];

            ListIterator<Rallelin> oli=getObjects();
            display.text(" Adding dimension to objects...");
        int oCount=0;
	while(oli.hasNext()){
	    oCount++;
	    Rallelin oldO=oli.next();
	    display.text("  Processing object "+oCount);
	    Rallelin newO=new Rallelin(oldO.getLabel(), oldO.isMissing(), newDim);

	    // Copy user variables over to new Morpheus-object
	    ListIterator<Morpheus_userVar> uvi=oldO.getUserVars();
	    while(uvi.hasNext()){
		Morpheus_userVar uv=uvi.next();
		switch(uv.getType()){
		    case 1:	// USERINT
		    case 4:	// USERDBL
		        // All four types are copied through getString().
		        newO.addUserVar(uv.getType(), uv.getLabel(), uv.isMissing(), uv.getString());
			break;
		    case 2:	// USERCHAR
		    case 3:	// USERTEXT
		        newO.addUserVar(uv.getType(), uv.getLabel(), uv.isMissing(), uv.getString());
			break;
		    default:
			break;
		}
	    }

	    // Copy remarks over to new Morpheus-object
	    ListIterator<String> rli=oldO.getRemarks();
	    while(rli.hasNext()){
		newO.addRemark(rli.next());
	    }

	    // Copy points, adding a zero coordinate for the new dimension
	    ListIterator<Morpheus_point> pli;	// Points
	    pli=oldO.getPoints();
	    while(pli.hasNext()){
		Morpheus_point p=pli.next();
		// newCoords is one array refilled for every point and curve point; its new last coordinate
		// is 0.
		System.arraycopy(p.getCoordinates(),0,newCoords,0,oldDim);
		newCoords[newDim-1]=0.0;
		newO.addPt(p.getLabel(), p.isMissing(), p.isPrimary(), newCoords);
	    }

	    // Copy curves, adding a zero coordinate for the new dimension
	    ListIterator<Morpheus_curve> cli=oldO.getCurves();
	    while(cli.hasNext()){
		Morpheus_curve c=cli.next();
		newO.addCurve(c.getLabel(), c.isPrimary());
		newO.setCurrentCurveIsMissing(c.isMissing());
		ListIterator<double[]> cpli=c.getPoints();
		while(cpli.hasNext()){
		    double[] cp=cpli.next();
		    System.arraycopy(cp,0,newCoords,0,oldDim);
		    newCoords[newDim-1]=0.0;
		    newO.addCurvePt(newCoords);
		}
	    }

	    // Take old transformation marker adjust coords which exist and
	    // add the appropriate zeros for the coords that don't...
	    double[][] newTMCoords=new double[newDim+1][newDim];
	    double[][] oldTMCoords=oldO.getTransformationMarker().getCoords();
	    for(int i=0;i<oldDim+1;i++){	// All coords including center
		for(int j=0;j<oldDim;j++){
		    newTMCoords[i][j]=oldTMCoords[i][j];
		}
	    }
	    // For 2D to 3D, the old 3×2 marker is copied into rows 0-2, columns 0-1. Column 2 is
	    // zeroed, and row 3, the image of the unit point on the new axis, becomes (t1, t2, r).
	    for(int i=0;i<newDim;i++){		// Add new coord and center coord
		newTMCoords[newDim][i]=newTMCoords[0][i];
		newTMCoords[i][oldDim]=0.0;
	    }
	    newTMCoords[newDim][oldDim]=oldO.getScale();	// Add point r along new coord
	    
	    // Set transformation coords of the new object's transformation marker
	    newO.getTransformationMarker().setMarker(newTMCoords);

	    // Add Rallelin to new RallelinList
	    newol.addObject(newO);
	}
	// Replace the objects of this list with the new objects
	clearObjects();
	// Each addObject below resets the grouping, so the list ends as one group of all objects with
	// the last new object as currentObject.
	setDim(newDim);
	ListIterator<Rallelin> newoli=newol.getObjects();
	while(newoli.hasNext()){
	    addObject(newoli.next());
	}

	display.text(" Dimension added to objects.");

	}

    /**
     * Returns a matrix with one row per object holding the primary point coordinates.
     */
    public double[][] getPriPtMx(){
		int n=getNObjects();
		// Column count comes from the first object, and an empty list throws here. Every object
		// must give at least p*k values; checkPointPattern checks for equal primary counts.
		int p=getObjectI(0).getNPrimaryPoints();
		int k=getDim();
		int nVars=p*k;
		double[][] mx=new double[n][nVars];
        ListIterator<Rallelin> oli=getObjects();
    	int oCount=0;
		while(oli.hasNext()){
	    	Rallelin o=oli.next();
	    	double[][] coords=o.getPriPtVector();
	    	// Only the first row of the array returned by getPriPtVector is copied, nVars values.
	    	System.arraycopy(coords[0], 0, mx[oCount], 0, nVars);
	    	oCount++;
		}
    	return mx;
    }

    /**
     * Checks if a Morpheus-object list has any missing primary points.
     * 
     * @return Returns <code>true</code> if Morpheus-objects in a Morpheus-object list have one or more missing primary points.
     */
    public boolean hasMissingPrimaryPoints(){
    	boolean hasMissingPP=false;
    	ListIterator<Rallelin> oli=getObjects();
    	while(oli.hasNext()){
	    	Rallelin o=oli.next();
	    	if(o.getNMissingPrimaryPoints()>0){
	    	hasMissingPP=true;
	    	}
		}
		return hasMissingPP;
    }
}
