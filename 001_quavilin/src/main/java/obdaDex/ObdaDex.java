package obdaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_io_morpheus;

import rallelin.Morpheus_curve;
import rallelin.Morpheus_point;
import rallelin.Morpheus_userVar;
import rallelin.Rallelin;
import rallelin.RallelinList;

import zallator.Zallator;

/**
 * Static helpers that work on whole object lists: grouping, the grand mean object,
 * and merging a second list (temporary data or another data file) into the objects
 * of a list.
 *
 * <p>A grouping file is plain text. Blank lines and lines starting with
 * <code>#</code> are ignored. A line <code>LABEL g "text" ["remark"]</code> names
 * group <code>g</code> (from 1). Every other line holds one integer, the group
 * (from 1) of the next object, in object order.
 */
public class ObdaDex {

    /**
     * Group 2 is the label and group 4 is the optional remark; quoted text cannot contain a double
     * quote.
     */
    private static final Pattern LABEL_LINE=Pattern.compile(
        "LABEL\\s+(\\d+)\\s+\"([^\"]*)\"(\\s+\"([^\"]*)\")?", Pattern.CASE_INSENSITIVE);

    private static void groupSyntax(Zallator display){
        display.beep();
        display.text("SYNTAX: GROUP n1 [n2 ...]");
        display.text("        GROUP FILE filename");
    }

    /**
     * Groups the objects of a list, either by counts of consecutive objects or by a
     * grouping file.
     *
     * @param globals Morpheus globals object
     * @param list The objects to group
     * @param words The words of the GROUP command; empty words are skipped
     * @return <code>true</code> if the objects were grouped
     */
    public static boolean group(Morpheus_globals globals, RallelinList list, String[] words){
        Zallator display=globals.getDisplay();
        // Empty words, such as those from repeated spaces, are dropped before parsing.
        LinkedList<String> w=new LinkedList<String>();
        for(int i=0;i<words.length;i++){
            if(words[i].length()>0){w.add(words[i]);}
        }
        if(w.size()==0){groupSyntax(display); return false;}
        if(w.getFirst().equalsIgnoreCase("FILE")){
            if(w.size()<2){groupSyntax(display); return false;}
            w.removeFirst();
            // The remaining words are joined with single spaces, so a file name may contain
            // spaces.
            return groupByFile(globals, list, String.join(" ", w));
        }
        LinkedList<Integer> counts=new LinkedList<Integer>();
        int sum=0;
        while(w.size()>0){
            String s=w.removeFirst();
            int n;
            try{
                n=Integer.parseInt(s);
            }catch(NumberFormatException e){
                display.error("Invalid group count: "+s);
                groupSyntax(display);
                return false;
            }
            // Zero and negative counts are refused.
            if(n<1){return display.error("Group counts must be 1 or more.");}
            counts.add(n);
            sum+=n;
        }
        if(counts.size()==0){groupSyntax(display); return false;}
        // The counts must cover every object, e.g. GROUP 3 2 needs exactly 5 objects.
        if(sum!=list.getNObjects()){
            return display.error("Group counts add up to "+sum+
                ", but there are "+list.getNObjects()+" objects.");
        }
        list.group(counts);
        return true;
    }

    /**
     * Reads a grouping file and groups the objects of a list by it.
     */
    private static boolean groupByFile(Morpheus_globals globals, RallelinList list, String fn){
        Zallator display=globals.getDisplay();
        File f=new File(fn);
        // A relative file name is resolved against the program's current directory.
        if(!f.isAbsolute()){f=new File(globals.getCurrentDirectory(), fn);}
        LinkedList<Integer> ids=new LinkedList<Integer>();
        LinkedList<String> labels=new LinkedList<String>();
        LinkedList<String> remarks=new LinkedList<String>();
        int lineCount=0;
        try(BufferedReader in=new BufferedReader(new FileReader(f))){
            String line;
            while((line=in.readLine())!=null){
                lineCount++;
                line=line.trim();
                if(line.length()==0 | line.startsWith("#")){continue;}
                Matcher m=LABEL_LINE.matcher(line);
                int g;
                if(m.matches()){
                    g=Integer.parseInt(m.group(1));
                }else{
                    try{
                        g=Integer.parseInt(line);
                    }catch(NumberFormatException e){
                        // A line that is neither a label line nor an integer becomes 0 and is
                        // reported by the check below.
                        g=0;
                    }
                }
                if(g<1){
                    return display.error("Grouping file "+fn+", line "+lineCount+": "+line);
                }
                // Groups not named in the file are labelled g<id>
                while(labels.size()<g){
                    labels.add("g"+(labels.size()+1));
                    remarks.add("");
                }
                if(m.matches()){
                    // A label line names a group but is not counted as an object.
                    labels.set(g-1, m.group(2));
                    remarks.set(g-1, (m.group(4)==null) ? "" : m.group(4));
                }else{
                    // Only plain integer lines are counted, one per object, in object order.
                    ids.add(g);
                }
            }
        }catch(IOException e){
            return display.error("Cannot read grouping file "+f.getPath());
        }
        int[] gIDs=new int[ids.size()];
        for(int i=0;i<gIDs.length;i++){gIDs[i]=ids.get(i);}
        return list.group(fn, labels, remarks, gIDs);
    }

    /**
     * Computes the mean object of all objects of a list and keeps it as the list's
     * grand mean object. All objects must have the same number of points with the
     * same primary/secondary pattern. Missing points are left out of the mean.
     *
     * @param globals Morpheus globals object
     * @param list The objects
     * @return The mean object, or <code>null</code> with an error
     */
    public static Rallelin computeGrandMeanObj(Morpheus_globals globals, RallelinList list){
        Zallator display=globals.getDisplay();
        if(list.getNObjects()<=0){
            display.error("No objects.");
            return null;
        }
        // The first object is the template for the point count and the primary/secondary pattern.
        Rallelin first=list.getObjectI(0);
        int nPts=first.getNPoints();
        int nDim=list.getDim();
        double[][] mean=new double[nPts][nDim];
        // n[i] counts the objects where point i is not missing; it is the divisor of that point's
        // mean.
        double[] n=new double[nPts];
        ListIterator<Rallelin> oli=list.getObjects();
        while(oli.hasNext()){
            Rallelin o=oli.next();
            if(o.getNPoints()!=nPts){
                display.error("Point inconsistency.");
                return null;
            }
            // A fresh iterator over the first object is needed for every object compared.
            ListIterator<Morpheus_point> firstPli=first.getPoints();
            ListIterator<Morpheus_point> pli=o.getPoints();
            for(int i=0;i<nPts;i++){
                Morpheus_point p=pli.next();
                if(firstPli.next().isPrimary()!=p.isPrimary()){
                    display.error("Point inconsistency.");
                    return null;
                }
                if(!p.isMissing()){
                    double[] coords=p.getCoordinates();
                    for(int k=0;k<nDim;k++){
                        mean[i][k]+=coords[k];
                    }
                    n[i]+=1.0;
                }
            }
        }
        Rallelin meanObj=new Rallelin("GrandMean", false, nDim);
        ListIterator<Morpheus_point> firstPli=first.getPoints();
        for(int i=0;i<nPts;i++){
            Morpheus_point p=firstPli.next();
            // A point missing in every object becomes a missing mean point
            for(int k=0;k<nDim & n[i]>0.0;k++){
                mean[i][k]/=n[i];
            }
            meanObj.addPt(p.getLabel(), !(n[i]>0.0), p.isPrimary(), mean[i]);
        }
        // The new mean replaces any grand mean object the list already held.
        list.setGrandMeanObject(meanObj);
        return meanObj;
    }

    /**
     * Adds the points, curves and user variables of each object of a temporary list
     * to the object at the same index of an object list.
     *
     * @param objList The list that receives the data
     * @param temp The temporary list
     * @return <code>false</code> if there are no temporary data or the numbers of objects differ
     */
    public static boolean mergeObjLists(RallelinList objList, RallelinList temp){
        if(temp==null){return false;}
        // Objects are paired by index, so both lists must have the same length and order.
        if(temp.getNObjects()!=objList.getNObjects()){return false;}
        ListIterator<Rallelin> oli=objList.getObjects();
        ListIterator<Rallelin> tli=temp.getObjects();
        while(oli.hasNext()){
            Rallelin o=oli.next();
            Rallelin t=tli.next();
            ListIterator<Morpheus_point> pli=t.getPoints();
            while(pli.hasNext()){
                Morpheus_point p=pli.next();
                objList.addObjectPt(o, p.getLabel(), p.isMissing(), p.isPrimary(), p.getCoordinates());
            }
            ListIterator<Morpheus_curve> cli=t.getCurves();
            while(cli.hasNext()){
                Morpheus_curve c=cli.next();
                objList.addObjectCurve(o, c.getLabel(), c.isPrimary());
                // This is called right after addObjectCurve and before the curve's points are
                // added.
                o.setCurrentCurveIsMissing(c.isMissing());
                ListIterator<double[]> cpli=c.getPoints();
                while(cpli.hasNext()){
                    objList.addObjectCurvePt(o, cpli.next());
                }
            }
            ListIterator<Morpheus_userVar> uvi=t.getUserVars();
            while(uvi.hasNext()){
                Morpheus_userVar uv=uvi.next();
                // User variables are copied through their string form together with their type.
                o.addUserVar(uv.getType(), uv.getLabel(), uv.isMissing(), uv.getString());
            }
        }
        return true;
    }

    /**
     * Reads a data file of the program's own format and merges its objects, one by
     * one, into the objects of a list.
     *
     * @param globals Morpheus globals object
     * @param list The list that receives the data
     * @param fn Name of the data file
     * @return <code>true</code> if the file was merged
     */
    public static boolean fileMerge(Morpheus_globals globals, RallelinList list, String fn){
        Zallator display=globals.getDisplay();
        RallelinList temp=new RallelinList(display);
        // The file is read into a separate list, so a failed read leaves the receiving list
        // unchanged.
        if(!new Morpheus_io_morpheus(globals).readMorpheusDataFile(fn, temp)){
            return false;
        }
        if(temp.getNObjects()!=list.getNObjects()){
            return display.error("Inconsistent numbers of objects ("+list.getNObjects()+
                " and "+temp.getNObjects()+" in "+fn+").");
        }
        // Both checks run before any data is merged, so a mismatch adds nothing.
        if(temp.getDim()!=list.getDim()){
            return display.error("Inconsistent dimensions ("+list.getDim()+
                " and "+temp.getDim()+" in "+fn+").");
        }
        return mergeObjLists(list, temp);
    }
}
