package obdaDex;

import java.util.ArrayList;
import java.util.ListIterator;

import rallelin.Morpheus_curve;
import rallelin.Rallelin;
import rallelin.RallelinList;

import zallator.Zallator;

/**
 * Resamples a curve of every object of a list into points evenly spaced along the
 * curve. The points go into a temporary list with one object per object of the
 * list, in the same order, so that they can be merged into the objects later.
 */
public class Morpheus_curveSampler {

    private Zallator display=null;
    private RallelinList objList=null;
    private RallelinList tempObjList=null;

    /**
     * @param d Display for messages
     * @param ol The objects whose curves are sampled
     */
    public Morpheus_curveSampler(Zallator d, RallelinList ol){
        display=d;
        objList=ol;
    }

    /**
     * Samples the curve with the given number (from 1) of every object.
     *
     * @param curveID Curve number, from 1
     * @param nPts Number of sample points
     * @param type "", "OPEN" or "CLOSED"; a closed curve is also sampled along its closing segment
     * @return <code>true</code> if every object was sampled
     */
    public boolean sample(int curveID, int nPts, String type){
        return sample(curveID, null, nPts, type);
    }

    /**
     * Samples the curve with the given label of every object.
     *
     * @param curveLabel Curve label
     * @param nPts Number of sample points
     * @param type "", "OPEN" or "CLOSED"; a closed curve is also sampled along its closing segment
     * @return <code>true</code> if every object was sampled
     */
    public boolean sample(String curveLabel, int nPts, String type){
        return sample(0, curveLabel, nPts, type);
    }

    /**
     * Returns the temporary list made by the last successful sample.
     */
    public RallelinList getTempObjList(){
        return tempObjList;
    }

    private boolean sample(int curveID, String curveLabel, int nPts, String type){
        boolean closed;
        if(type.equals("") | type.equals("OPEN")){
            closed=false;
        }else if(type.equals("CLOSED")){
            closed=true;
        }else{
            return display.error("Unrecognized curve type - "+type);
        }
        // This name is used only in messages: the label, or the curve number as text.
        String curveName=(curveLabel==null) ? ""+curveID : curveLabel;
        // A fresh list is built each call and kept only when every object succeeds, so a failure
        // leaves the previous result in place.
        RallelinList temp=new RallelinList(display);
        temp.setDim(objList.getDim());
        temp.setMissing(objList.getMissing());
        ListIterator<Rallelin> oli=objList.getObjects();
        int oCount=0;
        while(oli.hasNext()){
            Rallelin o=oli.next();
            oCount++;
            Morpheus_curve c=null;
            ListIterator<Morpheus_curve> cli=o.getCurves();
            int cCount=0;
            // The search stops at the first match, so with duplicate labels the first curve wins.
            while(cli.hasNext() & c==null){
                Morpheus_curve ci=cli.next();
                cCount++;
                // Curves are matched by position counting from 1, or by an equal label.
                if((curveLabel==null) ? cCount==curveID : curveLabel.equals(ci.getLabel())){c=ci;}
            }
            if(c==null){
                return display.error("Curve "+curveName+" not found in object "+oCount+" ("+o.getLabel()+").");
            }
            // One temporary object per object, with the same label and missing flag and in the
            // same order, so the merge can pair them by index.
            temp.addObject(o.getLabel(), o.isMissing());
            ArrayList<double[]> pts=new ArrayList<double[]>();
            ListIterator<double[]> cpli=c.getPoints();
            while(cpli.hasNext()){pts.add(cpli.next());}
            if(c.isMissing()){
                // A missing curve gives missing points, so the point numbers stay in step
                for(int i=0;i<nPts;i++){
                    // Sample points are labelled curveLabel_1 to curveLabel_nPts, the same as for
                    // a curve that is present.
                    temp.addPoint(c.getLabel()+"_"+(i+1), true, c.isPrimary(), new double[objList.getDim()]);
                }
                continue;
            }
            if(pts.size()<2){
                return display.error("Curve "+curveName+" of object "+oCount+" ("+o.getLabel()+") has fewer than 2 points.");
            }
            // Repeating the first point adds the closing segment to the arc length.
            if(closed){pts.add(pts.get(0));}
            // Arc length at each curve point
            double[] s=new double[pts.size()];
            for(int i=1;i<s.length;i++){
                double ss=0.0;
                for(int k=0;k<pts.get(i).length;k++){
                    double d=pts.get(i)[k]-pts.get(i-1)[k];
                    ss+=d*d;
                }
                s[i]=s[i-1]+Math.sqrt(ss);
            }
            double length=s[s.length-1];
            // An open curve is sampled from end to end; a closed one does not repeat its start
            double step=length/(closed ? nPts : nPts-1);
            int seg=1;
            for(int i=0;i<nPts;i++){
                double si=i*step;
                // seg only moves forward because si increases, and it stops at the last segment,
                // so the end sample lands on the last point.
                while(seg<s.length-1 & s[seg]<si){seg++;}
                double[] a=pts.get(seg-1);
                double[] b=pts.get(seg);
                double segLength=s[seg]-s[seg-1];
                // A zero-length segment from repeated points takes its start point instead of
                // dividing by zero.
                double f=(segLength>0.0) ? (si-s[seg-1])/segLength : 0.0;
                double[] coords=new double[a.length];
                for(int k=0;k<a.length;k++){
                    coords[k]=a[k]+f*(b[k]-a[k]);
                }
                temp.addPoint(c.getLabel()+"_"+(i+1), false, c.isPrimary(), coords);
            }
        }
        tempObjList=temp;
        display.text(" Curve "+curveName+" sampled at "+nPts+" points in "+oCount+" objects.");
        return true;
    }
}
