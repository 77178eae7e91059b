package rallelin;

/**
 * A transformation marker records where a similarity transformation
 * x' = r·x·H + t (row vectors) has carried an object. Its coordinates are a
 * (dim+1)×dim array: row 0 is the image of the origin, row i (1..dim) the image
 * of the unit point on axis i. Moving the marker with the points of an object
 * keeps the accumulated translation t, scale r and rotation H readable.
 */
public class Morpheus_transformationMarker{
    private double[][] coords;

    /**
     * Creates the identity marker for the given dimension.
     */
    public Morpheus_transformationMarker(int dim){
        // For dim 2 the identity marker is {{0,0},{1,0},{0,1}}.
        coords=new double[dim+1][dim];
        for(int i=0;i<dim;i++){
            coords[i+1][i]=1.0;
        }
    }

    /**
     * Creates the marker of x' = r·x·H + t.
     */
    public Morpheus_transformationMarker(double r, double[] t, double[][] H){
        int dim=t.length;
        coords=new double[dim+1][dim];
        for(int j=0;j<dim;j++){
            coords[0][j]=t[j];
            for(int i=0;i<dim;i++){
                coords[i+1][j]=r*H[i][j]+t[j];
            }
        }
    }

    /**
     * Returns the marker coordinates themselves (not a copy).
     */
    public double[][] getCoords(){
        // Moving these coordinates with an object's points changes the marker itself.
        return coords;
    }

    /**
     * Sets the marker coordinates from a copy of a (dim+1)×dim array.
     */
    public void setMarker(double[][] c){
        // Each row is copied; the row count and lengths are not checked.
        coords=new double[c.length][];
        for(int i=0;i<c.length;i++){
            coords[i]=c[i].clone();
        }
    }

    /**
     * Returns the translation t, the image of the origin.
     */
    public double[] getTranslation(){
        // A copy, so changing it leaves the marker unchanged.
        return coords[0].clone();
    }

    /**
     * Returns the scale r, the distance from the image of the origin to the image
     * of the unit point on the first axis.
     */
    public double getScale(){
        double ss=0.0;
        for(int j=0;j<coords[0].length;j++){
            double d=coords[1][j]-coords[0][j];
            ss+=d*d;
        }
        // For the example marker {{1,0},{3,0},{1,2}}, row 1 minus row 0 is (2,0), giving 2.
        return Math.sqrt(ss);
    }

    /**
     * Returns the rotation H (a reflection keeps its sign): row i is the image of
     * unit point i+1 less the translation, divided by the scale.
     */
    public double[][] getRotation(){
        int dim=coords[0].length;
        double r=getScale();
        double[][] H=new double[dim][dim];
        for(int i=0;i<dim;i++){
            for(int j=0;j<dim;j++){
                // For the same example, row 0 of H is ((3-1)/2, 0) = (1,0). A scale of 0, where
                // rows 0 and 1 coincide, divides by zero.
                H[i][j]=(coords[i+1][j]-coords[0][j])/r;
            }
        }
        return H;
    }
}
