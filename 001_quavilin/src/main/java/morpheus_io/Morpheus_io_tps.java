/*
 * Reads TPS landmark text into an object list and writes an object list back out as TPS text.
 * readTpsDataFile passes the globals' object list to the inherited read, and readAll parses the
 * lines. readAll gathers one specimen at a time in local variables and stores it in the list only
 * when the next LM= line or the end of input arrives. writeTpsDataFile builds the whole file in
 * memory, stops at the first object with missing data, and writes it only once every object has
 * been formatted.
 */
package morpheus_io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_curve;
import rallelin.Morpheus_point;
import rallelin.Morpheus_userVar;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Imports and exports TPS landmark files. Each specimen starts with <code>LM=n</code>
 * (2D) or <code>LM3=n</code> (3D) and n lines of coordinates, and may go on with
 * <code>CURVES=c</code> (each curve <code>POINTS=m</code> and m lines), <code>IMAGE=</code>,
 * <code>ID=</code>, <code>SCALE=</code> and <code>COMMENT=</code> lines.
 */
public class Morpheus_io_tps extends Morpheus_io_base {
    public Morpheus_io_tps(Morpheus_globals g){
        super(g);
    }

    /**
     * Imports a TPS file into the object list held by the globals.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean readTpsDataFile(String fn){
        return read(fn, globals.getObjList(), true);
    }

    protected boolean readAll(BufferedReader in, RallelinList ol) throws IOException{
        int dim=0;
        int count=0;
        double[][] pts=null;
        ArrayList<double[][]> curves=new ArrayList<double[][]>();
        ArrayList<String> comments=new ArrayList<String>();
        String id=null;
        String image=null;
        String scale=null;
        String s="";
        // End of input is treated as an LM line with an empty value, so the same branch stores the
        // last specimen. For example, with LM=2, two rows, ID=a, LM=2, two rows and then end of
        // input, the second LM= stores object "a". End of input then stores the second specimen as
        // "2", its count, since it has no ID or IMAGE.
        while(s!=null){
            s=nextLine(in, "#");
            int eq=s==null?0:s.indexOf('=');
            // A line without '=' stops the whole import.
            if(eq<0){return lineError("KEYWORD=value expected.");}
            String key=s==null?"LM":s.substring(0, eq).trim().toUpperCase();
            String val=s==null?"":s.substring(eq+1).trim();
            if(key.equals("LM")||key.equals("LM3")){
                // The specimen read so far becomes an object.
                if(pts!=null){
                    count++;
                    // The label is the ID if there is one, then the IMAGE, then the running
                    // specimen number counted from 1.
                    ol.addObject(id!=null?id:image!=null?image:Integer.toString(count), false);
                    for(double[] c:pts){ol.addPoint("", false, true, c);}
                    for(double[][] c:curves){
                        ol.addCurve("", true);
                        for(double[] p:c){ol.addCurvePoint(p);}
                    }
                    if(scale!=null){ol.addUserDouble("SCALE", Double.parseDouble(scale), false);}
                    for(String r:comments){ol.addObjRemark(r);}
                    // The image is attached only after the object's points, curves, scale and
                    // remarks are added; if addImage fails the import stops.
                    if(image!=null&&!addImage(ol, image)){return lineError("loading stopped at image "+image+".");}
                }
                if(s==null){break;}
                int k=key.equals("LM")?2:3;
                // The first LM line fixes the dimension of the whole list: LM gives 2 and LM3
                // gives 3. Any later specimen of the other kind is an error.
                if(dim==0){
                    dim=k;
                    ol.setDim(k);
                }
                if(k!=dim){return lineError("LM= and LM3= are mixed.");}
                pts=rows(in, Integer.parseInt(val), dim);
                if(pts==null){return false;}
                // Per-specimen fields are reset only after the previous specimen has been stored
                // above, so each CURVES, ID, IMAGE, SCALE or COMMENT line belongs to the LM block
                // before it.
                curves.clear();
                comments.clear();
                id=null;
                image=null;
                scale=null;
            }else if(pts==null){
                // A keyword before the first LM= or LM3= is rejected, since there is no specimen
                // to attach it to.
                return lineError("LM= or LM3= expected.");
            }else if(key.equals("CURVES")){
                int nc=Integer.parseInt(val);
                for(int i=0;i<nc;i++){
                    s=nextLine(in, "#");
                    // Each curve must start right after the previous one with POINTS=m. The 7
                    // skips the characters of POINTS=, which is matched case-insensitively.
                    if(s==null||!s.toUpperCase().startsWith("POINTS=")){return lineError("POINTS=m expected.");}
                    double[][] c=rows(in, Integer.parseInt(s.substring(7).trim()), dim);
                    if(c==null){return false;}
                    curves.add(c);
                }
            }else if(key.equals("ID")){
                id=val;
            }else if(key.equals("IMAGE")){
                image=val;
            }else if(key.equals("SCALE")){
                // The value is parsed here only to check it, so a bad number fails on its own
                // line; it is parsed again when the specimen is stored.
                Double.parseDouble(val);
                scale=val;
            }else if(key.equals("COMMENT")){
                comments.add(val);
            }else{
                return lineError("unknown keyword "+key+"=.");
            }
        }
        // count holds the number of stored specimens, so input with no LM= or LM3= line ends here.
        if(count==0){return lineError("no LM= or LM3= found.");}
        return true;
    }

    /**
     * Exports the object list held by the globals (2D) as a TPS file. Objects with missing
     * data are refused, as the format has no missing value.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean writeTpsDataFile(String fn){
        RallelinList ol=globals.getObjList();
        StringBuilder b=new StringBuilder();
        for(ListIterator<Rallelin> oi=ol.getObjects();oi.hasNext();){
            Rallelin o=oi.next();
            // The check comes before the object's lines are appended, and on refusal nothing is
            // written to disk.
            if(o.isMissing()||o.getNMissingPoints()>0||o.getNMissingCurves()>0){
                return display.error("TPS has no missing value: object \""+o.getLabel()+"\" has missing data.");
            }
            b.append("LM="+o.getNPoints()+"\n");
            for(ListIterator<Morpheus_point> pi=o.getPoints();pi.hasNext();){
                putRows(b, new double[][]{pi.next().getCoordinates()});
            }
            if(o.getNCurves()>0){b.append("CURVES="+o.getNCurves()+"\n");}
            for(ListIterator<Morpheus_curve> ci=o.getCurves();ci.hasNext();){
                ArrayList<double[]> c=new ArrayList<double[]>();
                for(ListIterator<double[]> pi=ci.next().getPoints();pi.hasNext();){c.add(pi.next());}
                b.append("POINTS="+c.size()+"\n");
                putRows(b, c.toArray(new double[0][]));
            }
            // Only the first image file name is exported. ID is always written, so when the file
            // is read back the label comes from ID.
            if(o.getNImages()>0){b.append("IMAGE="+o.getImageFilename(0)+"\n");}
            b.append("ID="+o.getLabel()+"\n");
            for(ListIterator<Morpheus_userVar> ui=o.getUserVars();ui.hasNext();){
                Morpheus_userVar u=ui.next();
                // Only a user variable of type 4 labelled SCALE is exported, as one SCALE= line;
                // other user variables are not written.
                if(u.getType()==4&&u.getLabel().equals("SCALE")){b.append("SCALE="+u.getNumber()+"\n");}
            }
            for(ListIterator<String> ri=o.getRemarks();ri.hasNext();){b.append("COMMENT="+ri.next()+"\n");}
        }
        if(!writeFile(fn, b)){return false;}
        display.text(" "+ol.getNObjects()+" objects exported to "+fn);
        return true;
    }
}
