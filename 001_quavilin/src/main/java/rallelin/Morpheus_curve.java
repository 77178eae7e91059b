package rallelin;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A Morpheus-curve: a labelled, ordered list of curve points of an object. Like
 * points, curves are primary or secondary and may be missing.
 *
 * @see Rallelin
 */
public class Morpheus_curve{
    private String label;
    private boolean primary;
    /**
     * Only setMissing changes this.
     */
    private boolean missing=false;
    private LinkedList<double[]> pointList=new LinkedList<double[]>();

    public Morpheus_curve(String label, boolean primary){
        this.label=label;
        this.primary=primary;
    }

    /**
     * Appends a copy of the given coordinates to the curve.
     *
     * @param coords	Coordinates of the curve point.
     * @return		Returns <code>true</code> if successful
     */
    public boolean addPoint(double[] coords){
        // A copy is stored, so later changes to the caller's array do not move the point. A
        // LinkedList add always returns true.
        return pointList.add(coords.clone());
    }

    public String getLabel(){
        return label;
    }

    public boolean isPrimary(){
        return primary;
    }

    public boolean isMissing(){
        return missing;
    }

    public void setMissing(boolean b){
        missing=b;
    }

    /**
     * Returns a <code>ListIterator</code> over the curve points in order.
     *
     * @return		The curve points.
     */
    public ListIterator<double[]> getPoints(){
        // The iterator is over the live list and the stored arrays, so remove, set or writing into
        // an array changes the curve.
        return pointList.listIterator();
    }
}
