package rallelin;

/**
 * A Morpheus-point: a labelled point of an object. Primary points are the landmarks
 * used in analyses; secondary points are kept, listed, moved and saved but left out
 * of analyses. A missing point keeps its place in the object.
 *
 * @see Rallelin
 */
public class Morpheus_point{
    private String label;
    /**
     * A missing point still holds the coordinates it was given.
     */
    private boolean missing;
    private boolean primary;
    private double[] coordinates;

    /**
     * Creates a point holding a copy of the given coordinates.
     *
     * @param label		Point label.
     * @param missing		Flag indicating the point is missing.
     * @param primary		Flag indicating the point is primary.
     * @param coords		Coordinates (copied).
     */
    public Morpheus_point(String label, boolean missing, boolean primary, double[] coords){
        this.label=label;
        this.missing=missing;
        this.primary=primary;
        // Copied, so the caller may reuse its array afterwards.
        coordinates=coords.clone();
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

    public void setMissing(boolean b){
        missing=b;
    }

    public boolean isPrimary(){
        return primary;
    }

    public void setPrimary(boolean b){
        primary=b;
    }

    /**
     * Returns the coordinate array of the point itself (not a copy).
     *
     * @return		The coordinates.
     */
    public double[] getCoordinates(){
        // Writing an element moves the point; for example, setting [0] shifts it along the first
        // axis.
        return coordinates;
    }
}
