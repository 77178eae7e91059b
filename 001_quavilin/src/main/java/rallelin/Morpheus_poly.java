package rallelin;

/**
 * A triangular polygon given by the (one-based) indexes of its three corner points.
 * The corners are renumbered in place when a point is deleted.
 *
 * @see RallelinList#addPoly(int, int, int)
 */
public class Morpheus_poly{
    /**
     * One-based and public, so that they can be renumbered in place.
     */
    public int i;
    public int j;
    public int k;

    public Morpheus_poly(int i, int j, int k){
        this.i=i;
        this.j=j;
        this.k=k;
    }
}
