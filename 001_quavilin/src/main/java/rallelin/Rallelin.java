package rallelin;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A Morpheus-object (<code>Rallelin</code>) holds the data of one specimen: a label,
 * a missing flag, its dimension, a group ID, remarks, an ordered list of points,
 * curves, user variables, images, surfaces, a centroid size, and the transformation
 * marker that records how the object has been moved since it was loaded.
 *
 * <p>Point edits take one-based point indexes, except <code>insertPt</code>, which
 * takes a zero-based position. Group IDs start at 1, and a new object is in group 1.
 *
 * @see RallelinList
 */
public class Rallelin{
    private String label;
    private boolean missing;
    private int nDim;
    private int groupID=1;
    /**
     * -1.0 until setCentroidSize is called; a centroid size from coordinates is never negative.
     */
    private double centroidSize=-1.0;
    private LinkedList<String> remarkList=new LinkedList<String>();
    private LinkedList<Morpheus_point> pointList=new LinkedList<Morpheus_point>();
    private LinkedList<Morpheus_curve> curveList=new LinkedList<Morpheus_curve>();
    /**
     * addCurvePt and setCurrentCurveIsMissing act on the curve added last; before the first
     * addCurve this is null and they do nothing.
     */
    private Morpheus_curve currentCurve=null;
    private LinkedList<Morpheus_userVar> userVarList=new LinkedList<Morpheus_userVar>();
    private LinkedList<Morpheus_image> imageList=new LinkedList<Morpheus_image>();
    private LinkedList<Morpheus_surface> surfaceList=new LinkedList<Morpheus_surface>();
    /**
     * Moved by transform together with the points, so its rows always record the object's total
     * movement since loading.
     */
    private Morpheus_transformationMarker tMarker;
    private Morpheus_transformationMarker initialImageMarker;
    private Morpheus_transformationMarker initialSurfaceMarker;

    /**
     * An image of a 2D object: file name, error state, extent, and whether it was read.
     */
    private static class Morpheus_image{
        String fn;
        boolean error;
        double[] min;
        double[] size;
        boolean initialized;
    }

    /**
     * A surface of a 3D object: file name, error state, bounds, counts of vertices,
     * triangles and quads, and whether it was read.
     */
    private static class Morpheus_surface{
        String fn;
        boolean error;
        double[] min;
        double[] max;
        int[] polyParms;
        boolean initialized;
    }

    /**
     * Creates an empty Morpheus-object in group 1 with an identity transformation marker.
     *
     * @param label		Object label.
     * @param missing	Flag indicating the whole object is missing.
     * @param dim		Dimension of the object.
     */
    public Rallelin(String label, boolean missing, int dim){
        this.label=label;
        this.missing=missing;
        nDim=dim;
        tMarker=new Morpheus_transformationMarker(dim);
        initialImageMarker=new Morpheus_transformationMarker(dim);
        initialSurfaceMarker=new Morpheus_transformationMarker(dim);
    }

    public String getLabel(){
        return label;
    }

    public void setLabel(String s){
        label=s;
    }

    public boolean isMissing(){
        return missing;
    }

    /**
     * Marks the whole object as missing. Its data stay in place.
     */
    public void makeMissing(){
        missing=true;
    }

    public int getNDim(){
        return nDim;
    }

    public int getGroupID(){
        return groupID;
    }

    public void setGroupID(int id){
        groupID=id;
    }

    public double getCentroidSize(){
        return centroidSize;
    }

    public void setCentroidSize(double cs){
        centroidSize=cs;
    }

    public boolean addRemark(String s){
        return remarkList.add(s);
    }

    public ListIterator<String> getRemarks(){
        return remarkList.listIterator();
    }

    /**
     * Returns <code>true</code> if the object, or any of its points, curves or user
     * variables, is missing.
     */
    public boolean hasMissingData(){
        // The non-short-circuit | evaluates all three counts, each a full pass over its list, even
        // when missing is already true.
        if(missing|(getNMissingPoints()>0)|(getNMissingCurves()>0)|(getNMissingUserVar()>0)){
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- Points

    /**
     * Appends a point holding a copy of the given coordinates.
     *
     * @param label       Point label
     * @param missing     Missing flag.
     * @param primary     Flag to indicate point is primary.
     * @param coords      Coordinates (copied).
     * @return            Returns <code>true</code> if successful
     */
    public boolean addPt(String label, boolean missing, boolean primary, double[] coords){
        return pointList.add(new Morpheus_point(label, missing, primary, coords));
    }

    /**
     * Inserts a point at a zero-based position; position 0 puts it first.
     *
     * @param pos		Zero-based position, 0 to the number of points.
     * @return            Returns <code>true</code> if successful
     */
    public boolean insertPt(int pos, String label, boolean missing, boolean primary, double[] coords){
        // pos equal to the number of points is allowed and appends at the end; any other
        // out-of-range position adds nothing.
        if((pos<0)|(pos>pointList.size())){return false;}
        pointList.add(pos, new Morpheus_point(label, missing, primary, coords));
        return true;
    }

    /**
     * Returns the point with a one-based index, or null when out of range.
     */
    private Morpheus_point getPointI(int pIndex){
        // Index 0 and negative indexes give null, as does any index past the last point.
        if((pIndex<1)|(pIndex>pointList.size())){return null;}
        return pointList.get(pIndex-1);
    }

    /**
     * Deletes the point with a one-based index.
     */
    public boolean deletePoint(int pIndex){
        if(getPointI(pIndex)==null){return false;}
        // The range was checked by getPointI, so this remove cannot throw.
        pointList.remove(pIndex-1);
        return true;
    }

    /**
     * Makes the point with a one-based index secondary.
     */
    public boolean demotePoint(int pIndex){
        Morpheus_point p=getPointI(pIndex);
        if(p==null){return false;}
        p.setPrimary(false);
        return true;
    }

    /**
     * Makes the point with a one-based index primary.
     */
    public boolean promotePoint(int pIndex){
        Morpheus_point p=getPointI(pIndex);
        if(p==null){return false;}
        p.setPrimary(true);
        return true;
    }

    /**
     * Marks the point with a one-based index missing; it keeps its place.
     */
    public boolean makemissingPoint(int pIndex){
        Morpheus_point p=getPointI(pIndex);
        if(p==null){return false;}
        p.setMissing(true);
        return true;
    }

    /**
     * Swaps the positions of two points with one-based indexes.
     */
    public boolean swapPoints(int pIndex1, int pIndex2){
        Morpheus_point p1=getPointI(pIndex1);
        Morpheus_point p2=getPointI(pIndex2);
        // Equal indexes are allowed; both sets then write the same point back, leaving the list
        // unchanged.
        if((p1==null)|(p2==null)){return false;}
        // set replaces in place, so the list keeps its size and both indexes stay valid.
        pointList.set(pIndex1-1, p2);
        pointList.set(pIndex2-1, p1);
        return true;
    }

    /**
     * Sets the label of the point with a one-based index.
     */
    public boolean labelPoint(int pIndex, String s){
        Morpheus_point p=getPointI(pIndex);
        if(p==null){return false;}
        p.setLabel(s);
        return true;
    }

    /**
     * Returns the points in order, primary and secondary mixed.
     */
    public ListIterator<Morpheus_point> getPoints(){
        return pointList.listIterator();
    }

    public LinkedList<Morpheus_point> getPointList(){
        return pointList;
    }

    public int getNPoints(){
        return pointList.size();
    }

    /**
     * Counts points: primary (1) or secondary (0) or either (-1), missing only or not.
     */
    private int countPoints(int primary, boolean missingOnly){
        int n=0;
        ListIterator<Morpheus_point> pi=pointList.listIterator();
        while(pi.hasNext()){
            Morpheus_point p=pi.next();
            // primary<0 matches every point; primary 0 matches points whose isPrimary() is false.
            // With missingOnly false the missing flag is ignored.
            if(((primary<0)|(p.isPrimary()==(primary==1)))&(!missingOnly|p.isMissing())){n++;}
        }
        return n;
    }

    public int getNPrimaryPoints(){
        return countPoints(1, false);
    }

    public int getNSecondaryPoints(){
        return countPoints(0, false);
    }

    public int getNMissingPoints(){
        return countPoints(-1, true);
    }

    public int getNMissingPrimaryPoints(){
        return countPoints(1, true);
    }

    public int getNMissingSecondaryPoints(){
        return countPoints(0, true);
    }

    /**
     * Returns a 1×(p·k) matrix whose row holds the coordinates of the p primary
     * points in order: x1 y1 [z1] x2 ...
     */
    public double[][] getPriPtVector(){
        // Five primary points in 3D give a 1×15 row. Missing primary points are included with
        // whatever coordinates they hold.
        double[][] v=new double[1][getNPrimaryPoints()*nDim];
        int count=0;
        ListIterator<Morpheus_point> pi=pointList.listIterator();
        while(pi.hasNext()){
            Morpheus_point p=pi.next();
            if(p.isPrimary()){
                // count advances only on primary points, so secondary points leave no gaps in the
                // row.
                System.arraycopy(p.getCoordinates(), 0, v[0], count*nDim, nDim);
                count++;
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- Curves

    /**
     * Starts a new curve and makes it the current curve.
     */
    public boolean addCurve(String label, boolean primary){
        // Replacing currentCurve means earlier curves can no longer receive points through
        // addCurvePt.
        currentCurve=new Morpheus_curve(label, primary);
        return curveList.add(currentCurve);
    }

    /**
     * Appends a copy of the given coordinates to the current curve.
     */
    public boolean addCurvePt(double[] coords){
        if(currentCurve==null){return false;}
        return currentCurve.addPoint(coords);
    }

    public void setCurrentCurveIsMissing(boolean b){
        if(currentCurve!=null){currentCurve.setMissing(b);}
    }

    public ListIterator<Morpheus_curve> getCurves(){
        return curveList.listIterator();
    }

    public int getNCurves(){
        return curveList.size();
    }

    /**
     * Counts curves: primary (1) or secondary (0) or either (-1), missing only or not.
     */
    private int countCurves(int primary, boolean missingOnly){
        int n=0;
        ListIterator<Morpheus_curve> ci=curveList.listIterator();
        while(ci.hasNext()){
            Morpheus_curve c=ci.next();
            if(((primary<0)|(c.isPrimary()==(primary==1)))&(!missingOnly|c.isMissing())){n++;}
        }
        return n;
    }

    public int getNPrimaryCurves(){
        return countCurves(1, false);
    }

    public int getNSecondaryCurves(){
        return countCurves(0, false);
    }

    public int getNMissingCurves(){
        return countCurves(-1, true);
    }

    public int getNMissingPrimaryCurves(){
        return countCurves(1, true);
    }

    public int getNMissingSecondaryCurves(){
        return countCurves(0, true);
    }

    // ---------------------------------------------------------------- User variables

    /**
     * Adds a USERINT (type 1) user variable.
     */
    public boolean addUserVar(int type, String label, boolean missing, int v){
        return userVarList.add(new Morpheus_userVar(type, label, missing, v, null));
    }

    /**
     * Adds a USERDBL (type 4) user variable.
     */
    public boolean addUserVar(int type, String label, boolean missing, double v){
        return userVarList.add(new Morpheus_userVar(type, label, missing, v, null));
    }

    /**
     * Adds a user variable given as text. For the numeric types USERINT (1) and
     * USERDBL (4) the text is parsed; text that is no number fails unless the
     * value is missing.
     */
    public boolean addUserVar(int type, String label, boolean missing, String v){
        // d stays 0.0 for non-numeric types and for missing values whose text does not parse; the
        // text itself is always kept in v.
        double d=0.0;
        if((type==1)|(type==4)){
            try{
                d=Double.parseDouble(v);
            }catch(NumberFormatException e){
                // A missing numeric value such as "NA" is accepted and stored as 0.0.
                if(!missing){return false;}
            }
        }
        return userVarList.add(new Morpheus_userVar(type, label, missing, d, v));
    }

    public ListIterator<Morpheus_userVar> getUserVars(){
        return userVarList.listIterator();
    }

    /**
     * Deletes the user variable with a one-based index.
     */
    public boolean deleteUservar(int uvIndex){
        if((uvIndex<1)|(uvIndex>userVarList.size())){return false;}
        userVarList.remove(uvIndex-1);
        return true;
    }

    /**
     * Sets the label of the user variable with a zero-based index.
     */
    public boolean labelUserVar(int uvIndex, String s){
        if((uvIndex<0)|(uvIndex>=userVarList.size())){return false;}
        userVarList.get(uvIndex).setLabel(s);
        return true;
    }

    /**
     * Counts user variables of a type (0 for all types), missing only or not.
     */
    private int countUserVars(int type, boolean missingOnly){
        int n=0;
        ListIterator<Morpheus_userVar> ui=userVarList.listIterator();
        while(ui.hasNext()){
            Morpheus_userVar u=ui.next();
            // Type 0 matches every type.
            if(((type==0)|(u.getType()==type))&(!missingOnly|u.isMissing())){n++;}
        }
        return n;
    }

    public int getNUserVars(){
        return userVarList.size();
    }

    public int getNMissingUserVar(){
        return countUserVars(0, true);
    }

    public int getNUserInt(){
        return countUserVars(1, false);
    }

    public int getNUserChar(){
        return countUserVars(2, false);
    }

    public int getNUserText(){
        return countUserVars(3, false);
    }

    public int getNUserDbl(){
        return countUserVars(4, false);
    }

    public int getNMissingUserInt(){
        return countUserVars(1, true);
    }

    public int getNMissingUserChar(){
        return countUserVars(2, true);
    }

    public int getNMissingUserText(){
        return countUserVars(3, true);
    }

    public int getNMissingUserDbl(){
        return countUserVars(4, true);
    }

    // ---------------------------------------------------------------- Images and surfaces

    /**
     * Adds an image (2D).
     *
     * @param fn		Image file name.
     * @param imageError	Error state of the image.
     * @param imageMin	Minimum coordinates of the image.
     * @param imageSize	Size of the image.
     * @param isInitialized	Flag indicating the image was read.
     * @return		Returns <code>true</code> if successful
     */
    public boolean addImage(String fn, boolean imageError, double[] imageMin, double[] imageSize, boolean isInitialized){
        Morpheus_image im=new Morpheus_image();
        im.fn=fn;
        im.error=imageError;
        // The arrays are stored by reference, so later changes by the caller show here.
        im.min=imageMin;
        im.size=imageSize;
        im.initialized=isInitialized;
        return imageList.add(im);
    }

    public int getNImages(){
        return imageList.size();
    }

    /**
     * Returns the file name of image i (0-based), as the data file names it.
     */
    public String getImageFilename(int i){
        // LinkedList.get throws IndexOutOfBoundsException for i outside 0 to getNImages()-1.
        return imageList.get(i).fn;
    }

    public Morpheus_transformationMarker getInitialImageMarker(){
        return initialImageMarker;
    }

    /**
     * Sets the initial image transformation x' = r·x·H + t.
     */
    public boolean setInitialImageParms(double r, double[] t, double[][] H){
        initialImageMarker=new Morpheus_transformationMarker(r, t, H);
        return true;
    }

    /**
     * Sets the initial image transformation from (dim+1)×dim marker coordinates.
     */
    public boolean setInitialImageParms(double[][] tMarkerCoords){
        // Unlike the overload above, this keeps the same marker object and does not replace it.
        initialImageMarker.setMarker(tMarkerCoords);
        return true;
    }

    /**
     * Adds a surface (3D).
     *
     * @param fn		Surface file name.
     * @param surfaceError	Error state of the surface.
     * @param sMin		Minimum coordinates of the surface.
     * @param sMax		Maximum coordinates of the surface.
     * @param polyParms	Numbers of vertices, triangles and quads.
     * @param isInitialized	Flag indicating the surface was read.
     * @return		Returns <code>true</code> if successful
     */
    public boolean addSurface(String fn, boolean surfaceError, double[] sMin, double[] sMax, int[] polyParms, boolean isInitialized){
        Morpheus_surface s=new Morpheus_surface();
        s.fn=fn;
        s.error=surfaceError;
        s.min=sMin;
        s.max=sMax;
        s.polyParms=polyParms;
        s.initialized=isInitialized;
        return surfaceList.add(s);
    }

    public int getNSurfaces(){
        return surfaceList.size();
    }

    /**
     * Returns the file name of surface i (0-based), as the data file names it.
     */
    public String getSurfaceFilename(int i){
        return surfaceList.get(i).fn;
    }

    public Morpheus_transformationMarker getInitialSurfaceMarker(){
        return initialSurfaceMarker;
    }

    /**
     * Keeps a copy of the given marker as the initial surface transformation.
     */
    public boolean setInitialSurfaceParms(Morpheus_transformationMarker m){
        initialSurfaceMarker.setMarker(m.getCoords());
        return true;
    }

    // ---------------------------------------------------------------- Transformations

    public Morpheus_transformationMarker getTransformationMarker(){
        return tMarker;
    }

    public double[] getTranslation(){
        return tMarker.getTranslation();
    }

    public double getScale(){
        return tMarker.getScale();
    }

    public double[][] getRotation(){
        return tMarker.getRotation();
    }

    /**
     * Applies x' = r·x·H + t (H null for none) to every point, every curve point and
     * every row of the transformation marker.
     */
    private void transform(double r, double[][] H, double[] t){
        // Points, curve points and the marker all get the same parameters, so the marker stays
        // consistent with the data. Images, surfaces and their initial markers are not moved.
        ListIterator<Morpheus_point> pi=pointList.listIterator();
        while(pi.hasNext()){
            transformCoords(pi.next().getCoordinates(), r, H, t);
        }
        ListIterator<Morpheus_curve> ci=curveList.listIterator();
        while(ci.hasNext()){
            ListIterator<double[]> cpi=ci.next().getPoints();
            while(cpi.hasNext()){
                transformCoords(cpi.next(), r, H, t);
            }
        }
        // The marker's rows are moved as if they were points.
        double[][] m=tMarker.getCoords();
        for(int i=0;i<m.length;i++){
            transformCoords(m[i], r, H, t);
        }
    }

    private void transformCoords(double[] c, double r, double[][] H, double[] t){
        // A separate buffer is needed because every output coordinate reads all input coordinates.
        // Summing straight into c would mix old and new values.
        double[] x=new double[nDim];
        for(int j=0;j<nDim;j++){
            if(H==null){
                x[j]=c[j];
            }else{
                for(int i=0;i<nDim;i++){
                    // Row vector times H: x_j = Σ c_i·H[i][j]. In 2D, H={{0,1},{-1,0}} takes (1,0)
                    // to (0,1).
                    x[j]+=c[i]*H[i][j];
                }
            }
        }
        for(int j=0;j<nDim;j++){
            // t is added after scaling and is not itself scaled. For example, r=2, t=(1,0), H null
            // takes (1,1) to (3,2).
            c[j]=r*x[j]+t[j];
        }
    }

    /**
     * Translates the object by t.
     *
     * @return		Returns <code>false</code> if the length of t differs from the dimension.
     */
    public boolean translate(double[] t){
        if(t.length!=nDim){return false;}
        transform(1.0, null, t);
        return true;
    }

    /**
     * Scales the object by r about the origin.
     */
    public boolean scale(double r){
        // A zero vector of length nDim is passed because transformCoords reads t[j] for every j.
        transform(r, null, new double[nDim]);
        return true;
    }

    /**
     * Rotates the object about the origin, x' = x·H, with rows as points. H may be
     * a reflection.
     *
     * @return		Returns <code>false</code> if H is not dim×dim.
     */
    public boolean rotate(double[][] H){
        if((H.length!=nDim)||(H[0].length!=nDim)){return false;}
        transform(1.0, H, new double[nDim]);
        return true;
    }

    /**
     * Undoes the translation recorded by the transformation marker.
     */
    public void restoreTranslation(){
        double[] t=getTranslation();
        for(int i=0;i<nDim;i++){
            // Translating by the negated recorded translation brings the marker's origin back to
            // where it was at load.
            t[i]=-t[i];
        }
        translate(t);
    }

    /**
     * Undoes the scaling recorded by the transformation marker; the translation stays.
     */
    public void restoreScale(){
        // The translation is saved first. Scaling happens about the origin, so the object is moved
        // there, unscaled, then moved back. With scale 2 and t=(4,0), the point 2x+t becomes 2x,
        // then x, then x+t.
        double[] t=getTranslation();
        restoreTranslation();
        scale(1.0/getScale());
        translate(t);
    }

    /**
     * Undoes the rotation recorded by the transformation marker; scale and
     * translation stay.
     */
    public void restoreRotation(){
        double[] t=getTranslation();
        double[][] H=getRotation();
        // For a rotation or reflection, the transpose is the inverse, so rotating by Ht undoes H.
        double[][] Ht=new double[nDim][nDim];
        for(int i=0;i<nDim;i++){
            for(int j=0;j<nDim;j++){
                Ht[i][j]=H[j][i];
            }
        }
        restoreTranslation();
        rotate(Ht);
        // rotate uses r=1, so the scale is untouched; only the saved translation has to be put
        // back.
        translate(t);
    }
}
