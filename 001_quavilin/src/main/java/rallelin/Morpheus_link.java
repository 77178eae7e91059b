package rallelin;

/**
 * A link between two points, given by their (one-based) point indexes.
 *
 * @see RallelinList#addLink(int, int)
 */
public class Morpheus_link{
    /**
     * Public and mutable; nothing checks the indexes for range or for being distinct.
     */
    public int i;
    public int j;

    public Morpheus_link(int i, int j){
        this.i=i;
        this.j=j;
    }
}
