package morpheus_analyses;

import java.util.ListIterator;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import morpheus_globals.Morpheus_globals;

import obdaDex.ObdaDex;

import rallelin.Morpheus_point;
import rallelin.Rallelin;
import rallelin.RallelinList;

import zallator.Zallator;

/**
 * Generalized Procrustes superimposition of the primary points of the objects of a
 * <code>RallelinList</code>. Each object is translated so that the centroid of its
 * primary points is at the origin, scaled to unit centroid size, and rotated (no
 * reflection) onto the mean form; the mean is recomputed and the rotations repeated
 * until the mean stops changing. All changes go through the list's own
 * <code>translateObject</code>, <code>scaleObject</code> and <code>rotateObject</code>,
 * so that the <code>restore</code> methods of the list undo them. Secondary points
 * and curves move with their object.
 */
public class Morpheus_superimposition {

    private Morpheus_globals globals=null;
    private Zallator display=null;

    /**
     * The mean form is taken as unchanged once the sum of squared differences between
     * two successive means falls below this value.
     */
    private static final double TOLERANCE=1.0e-12;
    /**
     * Caps the loop when the mean keeps changing by more than TOLERANCE; the fit then ends with
     * the last mean and still returns true.
     */
    private static final int MAX_ITERATIONS=100;

    /**
     * Iterations of the last fit, reported by cmdProcessor after a successful fit.
     */
    private int nIterations=0;

    /**
     * Creates a superimposition that reports to the display of the globals.
     *
     * @param g Morpheus globals object
     */
    public Morpheus_superimposition(Morpheus_globals g){
        globals=g;
        display=globals.getDisplay();
    }

    private void syntax(){
        display.beep();
        display.text("SYNTAX: SUPER [FIT]");
        display.text("        SUPER RESTORE [ALL|SCALE|ROTATION|TRANSLATION]");
    }

    /**
     * Processes the SUPER (SUPERIMPOSITION) command on the current object list.
     * With no parameters or <code>FIT</code> the objects are fitted; <code>RESTORE</code>
     * undoes all transformations, or only the scale, rotation or translation.
     *
     * @param parms Parameters of the command
     */
    public void cmdProcessor(String parms){
        // An empty or blank parameter string splits to one empty word, which selects FIT.
        String[] words=parms.trim().toUpperCase().split("\\s+");
        RallelinList list=globals.getObjList();
        if(words[0].length()==0 | words[0].equals("FIT")){
            if(words.length>1){syntax(); return;}
            if(fit(list)){
                display.text(" "+list.getNObjects()+" objects superimposed in "+nIterations+" iterations.");
            }
        }else if(words[0].equals("RESTORE")){
            // RESTORE takes at most one more word; with none, ALL is restored.
            if(words.length>2){syntax(); return;}
            String what=(words.length>1) ? words[1] : "ALL";
            if(what.equals("ALL")){
                list.restoreAll();
            }else if(what.equals("SCALE")){
                list.restoreScale();
            }else if(what.equals("ROTATION")){
                list.restoreRotation();
            }else if(what.equals("TRANSLATION")){
                list.restoreTranslation();
            }else{
                syntax();
                return;
            }
            display.text(" Restored "+what.toLowerCase()+" of "+list.getNObjects()+" objects.");
        }else{
            syntax();
            return;
        }
        // Reached after any fit attempt or restore, so even a failed fit marks the plot for
        // rebuild.
        globals.setPlotNeedsInit();
    }

    /**
     * Performs the generalized Procrustes fit of the primary points of the objects of a
     * list, in place. The mean form is kept as the list's grand mean object.
     *
     * @param list The objects to fit
     * @return <code>false</code>, with an error on the display, if the list cannot be fitted
     */
    public boolean fit(RallelinList list){
        if(list.getNObjects()==0){
            return display.error("No objects.");
        }
        if(!list.primaryPointsEqualN()){
            return display.error("Objects have unequal numbers of primary points.");
        }
        if(list.hasMissingPrimaryPoints()){
            return display.error("Missing primary points; superimposition not possible.");
        }
        if(!list.checkPointPattern()){
            return false;
        }
        // Sizes are computed before centring; a translation does not change them, so they still
        // hold for the scaling below.
        list.computeCentroidSizes();
        for(int i=0;i<list.getNObjects();i++){
            if(list.getCentroidSize(i)==0.0){
                return display.error("Object "+list.getObjectI(i).getLabel()+" has zero centroid size.");
            }
        }
        // Centre and scale every object before any rotation
        ListIterator<Rallelin> oli=list.getObjects();
        while(oli.hasNext()){
            Rallelin o=oli.next();
            double[] c=new double[o.getNDim()];
            list.computeCentroid(o, c);
            // The negated centroid as translation moves the centroid to the origin.
            for(int i=0;i<c.length;i++){c[i]=-c[i];}
            list.translateObject(o, c);
            // After this every object has unit centroid size, e.g. size 5 is scaled by 0.2.
            list.scaleObject(o, 1.0/o.getCentroidSize());
        }
        // The first object is the first reference; each new mean is scaled to unit size
        double[][] ref=primaryCoords(list.getObjectI(0));
        nIterations=0;
        double lastChange;
        do{
            nIterations++;
            double[][] mean=new double[ref.length][ref[0].length];
            oli=list.getObjects();
            while(oli.hasNext()){
                Rallelin o=oli.next();
                // Each object is rotated onto the current reference before its coordinates are
                // added to the new mean.
                list.rotateObject(o, rotation(primaryCoords(o), ref));
                double[][] x=primaryCoords(o);
                for(int i=0;i<x.length;i++){
                    for(int j=0;j<x[i].length;j++){
                        // Each term is divided by the count, so the sum is the mean, e.g. 4
                        // objects add a quarter each.
                        mean[i][j]+=x[i][j]/list.getNObjects();
                    }
                }
            }
            // A mean of unit-size forms is smaller than unit size unless they coincide, so it is
            // rescaled before it is compared with ref.
            double r=Math.sqrt(sumOfSquares(mean));
            lastChange=0.0;
            for(int i=0;i<mean.length;i++){
                for(int j=0;j<mean[i].length;j++){
                    mean[i][j]/=r;
                    // Both forms compared have unit size, so the change measures only a difference
                    // of shape and orientation.
                    lastChange+=(mean[i][j]-ref[i][j])*(mean[i][j]-ref[i][j]);
                }
            }
            ref=mean;
        }while(lastChange>TOLERANCE & nIterations<MAX_ITERATIONS);
        // Computed after the last rotations, so the grand mean matches the fitted coordinates.
        ObdaDex.computeGrandMeanObj(globals, list);
        return true;
    }

    /**
     * Returns the coordinates of the primary points of an object, one row per point.
     */
    private static double[][] primaryCoords(Rallelin o){
        // Rows follow the order of the point list, so row i of two objects is the i-th primary
        // point of each.
        double[][] x=new double[o.getNPrimaryPoints()][];
        ListIterator<Morpheus_point> pli=o.getPoints();
        int count=0;
        while(pli.hasNext()){
            Morpheus_point p=pli.next();
            if(p.isPrimary()){
                // Cloned so the rows stay fixed while the object itself is later rotated.
                x[count++]=p.getCoordinates().clone();
            }
        }
        return x;
    }

    private static double sumOfSquares(double[][] x){
        double ss=0.0;
        for(int i=0;i<x.length;i++){
            for(int j=0;j<x[i].length;j++){
                ss+=x[i][j]*x[i][j];
            }
        }
        return ss;
    }

    /**
     * Returns the rotation H (row vectors, x' = x H, determinant +1) that brings x
     * closest to ref in the least-squares sense.
     */
    public static double[][] rotation(double[][] x, double[][] ref){
        RealMatrix X=new Array2DRowRealMatrix(x);
        RealMatrix M=new Array2DRowRealMatrix(ref);
        SingularValueDecomposition svd=new SingularValueDecomposition(X.transpose().multiply(M));
        RealMatrix U=svd.getU();
        RealMatrix V=svd.getV();
        RealMatrix H=U.multiply(V.transpose());
        // A reflection is turned into the nearest rotation by flipping the axis of the
        // smallest singular value.
        if(new LUDecomposition(H).getDeterminant()<0.0){
            // The singular values are in descending order, so the last column belongs to the
            // smallest; flipping it turns the sign of the determinant.
            int k=U.getColumnDimension()-1;
            U.setColumnVector(k, U.getColumnVector(k).mapMultiply(-1.0));
            H=U.multiply(V.transpose());
        }
        return H.getData();
    }
}
