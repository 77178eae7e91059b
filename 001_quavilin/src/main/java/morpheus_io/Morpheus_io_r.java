package morpheus_io;

import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_point;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Exports tables for R. <code>EXPORT R</code> writes a table that
 * <code>read.table(fn, header=TRUE)</code> reads: a header of the coordinate columns
 * <code>X1 Y1 [Z1] X2 ...</code> and <code>Group</code>, then one row per object with its
 * quoted label as row name, the primary coordinates and the quoted group label; missing
 * coordinates are <code>NA</code>. <code>EXPORT RAW</code> writes the numbers alone.
 */
public class Morpheus_io_r extends Morpheus_io_base {
    public Morpheus_io_r(Morpheus_globals g){
        super(g);
    }

    private static String q(String s){
        // Double quotes in a label become single quotes so the quoted field stays whole.
        return "\""+s.replace('"', '\'')+"\"";
    }

    /**
     * Writes the primary coordinates of the object list held by the globals, one row per
     * object. All objects must have the same number of primary points.
     *
     * @param fn	File name.
     * @param isR	<code>true</code> for the R table, <code>false</code> for the numbers alone
     *				(missing coordinates as the missing value).
     * @return	<code>true</code> if successful
     */
    public boolean writeRDataFile(String fn, boolean isR){
        RallelinList ol=globals.getObjList();
        int dim=ol.getDim();
        if(!ol.primaryPointsEqualN()){return display.error("The objects have different numbers of primary points.");}
        // R mode always writes missing coordinates as NA, whatever missing value is set.
        String miss=isR?"NA":ol.getMissing();
        if(miss==null&&ol.hasMissingPrimaryPoints()){return display.error("Missing points but no missing value defined.");}
        StringBuilder b=new StringBuilder();
        if(isR){
            // The header has no field for the row names, so read.table takes the first column of
            // each row as row names.
            for(int i=1;i<=ol.getObjectI(0).getNPrimaryPoints();i++){
                for(int k=0;k<dim;k++){b.append(axis(k)+i+" ");}
            }
            b.append("Group\n");
        }
        for(ListIterator<Rallelin> oi=ol.getObjects();oi.hasNext();){
            Rallelin o=oi.next();
            StringBuilder row=new StringBuilder();
            if(isR){row.append(q(o.getLabel()));}
            for(ListIterator<Morpheus_point> pi=o.getPoints();pi.hasNext();){
                Morpheus_point p=pi.next();
                // Only primary points are written.
                for(int k=0;p.isPrimary()&&k<dim;k++){
                    row.append(" "+(p.isMissing()?miss:Double.toString(p.getCoordinates()[k])));
                }
            }
            // Group IDs are 1-based and the group labels 0-based.
            if(isR){row.append(" "+q(ol.getGroupLabel_I(o.getGroupID()-1)));}
            // trim drops the leading blank that raw rows get without a label.
            b.append(row.toString().trim()+"\n");
        }
        if(!writeFile(fn, b)){return false;}
        display.text(" "+ol.getNObjects()+" objects exported to "+fn);
        return true;
    }

    /**
     * Writes the centroid sizes of the object list held by the globals as an R table:
     * header <code>CS</code>, then the quoted label and the size of each object, with
     * <code>NA</code> where no size could be computed.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean writeRDataCentroidSizeFile(String fn){
        RallelinList ol=globals.getObjList();
        StringBuilder b=new StringBuilder("CS\n");
        for(ListIterator<Rallelin> oi=ol.getObjects();oi.hasNext();){
            Rallelin o=oi.next();
            double cs=o.getCentroidSize();
            // A size that is not above zero is written as NA.
            b.append(q(o.getLabel())+" "+(cs>0.0?Double.toString(cs):"NA")+"\n");
        }
        if(!writeFile(fn, b)){return false;}
        display.text(" "+ol.getNObjects()+" centroid sizes written to "+fn);
        return true;
    }
}
