/*
 * Reads and writes the data file described above. Reading goes through the base class's read,
 * which calls readAll. readAll splits each line into the fields f and their quoted flags, then
 * acts on the keyword. List-level records are accepted at any point, while point, curve, marker,
 * image and surface records attach to the most recent OBJECT. GROUPING and GROUP records are
 * collected and applied only after the last line. Writing builds the whole text in a StringBuilder
 * first, then hands it to writeFile, so a refused overwrite leaves the file untouched.
 */
package morpheus_io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;

import obdaDex.Morpheus_surfaceUtils;

import rallelin.Morpheus_curve;
import rallelin.Morpheus_link;
import rallelin.Morpheus_mea;
import rallelin.Morpheus_point;
import rallelin.Morpheus_poly;
import rallelin.Morpheus_transformationMarker;
import rallelin.Morpheus_userVar;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Reads and writes the program's own data file. It is a plain line format: one record a
 * line, keywords in any case, fields separated by blanks, labels and texts in double quotes
 * (with <code>\"</code> and <code>\\</code> inside), numbers written losslessly. Blank lines
 * and lines starting with <code>#</code> are ignored.
 *
 * <pre>
 * DIM k                     MISSING token             REMARK "text"
 * COMMAND "command line"    LINK i j                  POLY i j k
 * MEA type "label" i [j [k]]
 * OBJECT "label" [MISSING]
 *   GROUPID g               OBJREMARK "text"          TMARKER + k+1 rows of k numbers
 *   USERINT|USERDBL "label" value     USERCHAR|USERTEXT "label" "text"     (value MISSING if missing)
 *   POINT P|S "label" c1..ck          POINT P|S "label" MISSING
 *   CURVE P|S "label" [MISSING] n     + n rows of k numbers
 *   IMAGEPARMS scale tx ty theta      IMAGEMARKER + k+1 rows       IMAGE "file"
 *   SURFACEMARKER + k+1 rows          SURFACE "file"
 * GROUPING COUNT|OTHER|FILE "file"    then GROUP "label" n ["remark"] for each group
 * </pre>
 * With a missing value defined, missing fields are written as that value; the reader takes
 * either it or the keyword MISSING.
 */
public class Morpheus_io_morpheus extends Morpheus_io_base {
    /**
     * Filled by split for the current line only; f holds the field texts and quoted tells whether
     * each field was in quotes, so index i describes the same field in both lists.
     */
    private ArrayList<String> f=new ArrayList<String>();
    private ArrayList<Boolean> quoted=new ArrayList<Boolean>();
    private BufferedReader in;

    public Morpheus_io_morpheus(Morpheus_globals g){
        super(g);
    }

    /**
     * Reads a data file into the object list held by the globals.
     *
     * @param fn	File name, relative to the current directory unless absolute.
     * @return	<code>true</code> if successful
     */
    public boolean readMorpheusDataFile(String fn){
        return readMorpheusDataFile(fn, globals.getObjList());
    }

    /**
     * Reads a data file into another object list.
     *
     * @param fn	File name, relative to the current directory unless absolute.
     * @param target	List that receives the data.
     * @return	<code>true</code> if successful
     */
    public boolean readMorpheusDataFile(String fn, RallelinList target){
        return read(fn, target, false);
    }

    /**
     * The list arrives cleared from read; returning false, or throwing, such as a
     * NumberFormatException from parseInt, makes read report the current line and clear the list
     * again, so no partial data remain.
     */
    protected boolean readAll(BufferedReader r, RallelinList ol) throws IOException{
        in=r;
        // The last OBJECT added; while it is null only list-level records are valid.
        Rallelin o=null;
        // Surface marker of the current object, reset at each OBJECT and kept for every later
        // SURFACE of that object.
        Morpheus_transformationMarker sMarker=null;
        // Zero until a GROUPING record is seen; after that only GROUP records may follow, so
        // grouping must end the file.
        int gType=0;
        int gLine=0;
        LinkedList<Integer> gN=new LinkedList<Integer>();
        LinkedList<String> gLabel=new LinkedList<String>();
        LinkedList<String> gRemark=new LinkedList<String>();
        String gFile="";
        String s;
        while((s=nextLine(in, "#"))!=null){
            if(!split(s)){return lineError("unclosed quote.");}
            String key=f.get(0).toUpperCase();
            int n=f.size();
            // Read afresh on each line because a DIM record may change it before the first object.
            int dim=ol.getDim();
            if(gType!=0&&!key.equals("GROUP")){return lineError("only GROUP records may follow GROUPING.");}
            if(key.equals("DIM")&&n==2){
                // DIM and MISSING must come before any object because points and curves are parsed
                // with them.
                if(o!=null){return lineError("DIM after the first OBJECT.");}
                ol.setDim(Integer.parseInt(f.get(1)));
            }else if(key.equals("MISSING")&&n==2){
                if(o!=null){return lineError("MISSING after the first OBJECT.");}
                ol.setMissing(f.get(1));
            }else if(key.equals("REMARK")&&n==2){
                ol.addRemark(f.get(1));
            }else if(key.equals("COMMAND")&&n==2){
                ol.addCommand(f.get(1));
            }else if(key.equals("LINK")&&n==3){
                ol.addLink(Integer.parseInt(f.get(1)), Integer.parseInt(f.get(2)));
            }else if(key.equals("POLY")&&n==4){
                ol.addPoly(Integer.parseInt(f.get(1)), Integer.parseInt(f.get(2)), Integer.parseInt(f.get(3)));
            }else if(key.equals("MEA")&&n>=4&&n<=6){
                // The type code is the one whose name the file gives.
                int type=0;
                String t;
                // Tries type codes 1, 2, 3 and so on until the name of a code matches the file's
                // name regardless of case, or a code is named UNKNOWN; for example a name matching
                // code 2 leaves type at 2.
                do{
                    t=new Morpheus_mea(++type, "", 0).getTypeString();
                }while(!t.equals("UNKNOWN")&&!t.equalsIgnoreCase(f.get(1)));
                if(t.equals("UNKNOWN")){return lineError("unknown measurement type "+f.get(1)+".");}
                // Four fields give one point index, five give two and six give three.
                int i=Integer.parseInt(f.get(3));
                if(n==4){ol.addMea(type, f.get(2), i);}
                if(n==5){ol.addMea(type, f.get(2), i, Integer.parseInt(f.get(4)));}
                if(n==6){ol.addMea(type, f.get(2), i, Integer.parseInt(f.get(4)), Integer.parseInt(f.get(5)));}
            }else if(key.equals("OBJECT")&&(n==2||(n==3&&isMissingField(ol, 2)))){
                ol.addObject(f.get(1), n==3);
                o=ol.getObjectI(ol.getNObjects()-1);
                sMarker=null;
            }else if(key.equals("GROUPING")&&(n==2||n==3)){
                String t=f.get(1).toUpperCase();
                // FILE needs its file name field; any other word leaves gType at 0 and is refused.
                gType=t.equals("COUNT")?RallelinList.GROUPING_BY_COUNT:
                    t.equals("OTHER")?RallelinList.GROUPING_BY_OTHER:
                    t.equals("FILE")&&n==3?RallelinList.GROUPING_BY_FILE:0;
                if(gType==0){return lineError("GROUPING COUNT, OTHER or FILE \"file\" expected.");}
                if(n==3){gFile=f.get(2);}
                // Kept so that errors found after the loop name the GROUPING line rather than the
                // last line of the file.
                gLine=lineNo;
            }else if(key.equals("GROUP")&&gType!=0&&(n==3||n==4)){
                gLabel.add(f.get(1));
                gN.add(Integer.parseInt(f.get(2)));
                gRemark.add(n==4?f.get(3):"");
            }else if(o==null){
                return lineError("unknown record or record before the first OBJECT: "+s);
            }else if(key.equals("GROUPID")&&n==2){
                o.setGroupID(Integer.parseInt(f.get(1)));
            }else if(key.equals("OBJREMARK")&&n==2){
                ol.addObjRemark(f.get(1));
            }else if(key.equals("USERINT")&&n==3){
                // An unquoted MISSING or missing value stores a placeholder (0 or empty) with the
                // missing flag; a quoted "MISSING" stays an ordinary text.
                boolean m=isMissingField(ol, 2);
                ol.addUserInt(f.get(1), m?0:Integer.parseInt(f.get(2)), m);
            }else if(key.equals("USERDBL")&&n==3){
                boolean m=isMissingField(ol, 2);
                ol.addUserDouble(f.get(1), m?0.0:Double.parseDouble(f.get(2)), m);
            }else if(key.equals("USERCHAR")&&n==3){
                boolean m=isMissingField(ol, 2);
                ol.addUserChar(f.get(1), m?"":f.get(2), m);
            }else if(key.equals("USERTEXT")&&n==3){
                boolean m=isMissingField(ol, 2);
                ol.addUserText(f.get(1), m?"":f.get(2), m);
            }else if(key.equals("POINT")&&n>=4&&isPS(1)){
                boolean primary=f.get(1).equalsIgnoreCase("P");
                double[] c=null;
                // A single missing field marks the whole point missing; otherwise exactly dim
                // coordinates must follow, so with dim 3, POINT P "a" 1 2 3 has six fields, and
                // coords returns null if any one of them is the missing value.
                if(!(n==4&&isMissingField(ol, 3))){
                    if(n!=3+dim){return lineError(dim+" coordinates expected.");}
                    c=coords(ol, f, 3, dim);
                }
                ol.addPoint(f.get(2), c==null, primary, c==null?new double[dim]:c);
            }else if(key.equals("CURVE")&&(n==4||(n==5&&isMissingField(ol, 3)))&&isPS(1)){
                // The count is always the last field, index 3 in the plain form and 4 in the
                // missing form.
                int nPts=Integer.parseInt(f.get(n-1));
                ol.addCurve(f.get(2), f.get(1).equalsIgnoreCase("P"));
                ol.setCurrentCurveIsMissing(n==5);
                // The next nPts data lines are read from the same reader, so lineNo moves past
                // them and the loop resumes after the block.
                double[][] rows=rows(in, nPts, dim);
                if(rows==null){return false;}
                for(int i=0;i<nPts;i++){ol.addCurvePoint(rows[i]);}
            }else if(key.equals("TMARKER")&&n==1){
                // A marker is dim+1 rows of dim numbers, four rows of three when dim is 3.
                double[][] rows=rows(in, dim+1, dim);
                if(rows==null){return false;}
                o.getTransformationMarker().setMarker(rows);
            }else if(key.equals("IMAGEPARMS")&&n==5){
                ol.addInitialImageParms("", Double.parseDouble(f.get(1)), Double.parseDouble(f.get(2)),
                    Double.parseDouble(f.get(3)), Double.parseDouble(f.get(4)));
            }else if(key.equals("IMAGEMARKER")&&n==1){
                double[][] rows=rows(in, dim+1, dim);
                if(rows==null){return false;}
                ol.setInitialImageParms(rows);
            }else if(key.equals("IMAGE")&&n==2){
                // addImage returns false only when the user chooses to stop loading.
                if(!addImage(ol, f.get(1))){return lineError("loading stopped at image "+f.get(1)+".");}
            }else if(key.equals("SURFACEMARKER")&&n==1){
                double[][] rows=rows(in, dim+1, dim);
                if(rows==null){return false;}
                sMarker=new Morpheus_transformationMarker(dim);
                sMarker.setMarker(rows);
            }else if(key.equals("SURFACE")&&n==2){
                // A SURFACE without a preceding SURFACEMARKER uses a fresh marker, which later
                // surfaces of the same object then share.
                if(sMarker==null){sMarker=new Morpheus_transformationMarker(dim);}
                ol.setInitialSurfaceParms(sMarker);
                double[] sMin=new double[3];
                double[] sMax=new double[3];
                int[] pp=new int[3];
                if(!Morpheus_surfaceUtils.checkSurface(globals, f.get(1), sMarker, o.getTransformationMarker(), sMin, sMax, pp)){
                    return lineError("surface "+f.get(1)+" could not be loaded.");
                }
                ol.addSurface(f.get(1), Morpheus_surfaceUtils.surfaceError, sMin, sMax, pp, !Morpheus_surfaceUtils.surfaceError);
            }else{
                return lineError("unknown or malformed record: "+s);
            }
        }
        if(gType==0){return true;}
        // Errors from here on refer to the GROUPING record.
        lineNo=gLine;
        int nObj=ol.getNObjects();
        int sum=0;
        for(int i:gN){sum+=i;}
        // Group sizes 3 and 2 pass with five objects; with six objects the message reads "add up
        // to 5, not to the 6 objects".
        if(sum!=nObj){return lineError("the group sizes add up to "+sum+", not to the "+nObj+" objects.");}
        // Grouping by count splits the objects in file order by the sizes, without looking at
        // GROUPID.
        if(gType==RallelinList.GROUPING_BY_COUNT){
            ol.group(gN);
            return ol.labelGroups(gLabel.toArray(new String[0]));
        }
        // The other groupings place each object by its GROUPID, which must lie between 1 and the
        // number of GROUP records.
        int[] ids=new int[nObj];
        for(int i=0;i<nObj;i++){
            ids[i]=ol.getObjectI(i).getGroupID();
            if(ids[i]<1||ids[i]>gN.size()){return lineError("object "+(i+1)+" has group ID "+ids[i]+".");}
        }
        if(gType==RallelinList.GROUPING_BY_FILE){
            return ol.group(gFile, gLabel, gRemark, ids);
        }
        return ol.group(gN, gLabel);
    }

    private boolean isPS(int i){
        // The P or S flag must be unquoted, so a quoted "P" is not read as the flag.
        return !quoted.get(i)&&(f.get(i).equalsIgnoreCase("P")||f.get(i).equalsIgnoreCase("S"));
    }

    /**
     * An unquoted field holding the keyword MISSING or the missing value.
     */
    private boolean isMissingField(RallelinList ol, int i){
        return !quoted.get(i)&&(f.get(i).equalsIgnoreCase("MISSING")||ol.checkMissing(f.get(i)));
    }

    /**
     * Splits a line into fields. Returns false on an unclosed quote.
     */
    private boolean split(String s){
        // Both lists are cleared so no field of the previous line survives.
        f.clear();
        quoted.clear();
        int i=0;
        int n=s.length();
        while(i<n){
            char c=s.charAt(i);
            if(Character.isWhitespace(c)){i++;continue;}
            StringBuilder b=new StringBuilder();
            // Inside quotes a backslash takes the next character literally, so "a\"b" gives a"b; a
            // closing quote ends the field even when text follows directly, so "ab"cd gives two
            // fields.
            if(c=='"'){
                i++;
                while(i<n&&s.charAt(i)!='"'){
                    if(s.charAt(i)=='\\'&&i+1<n){i++;}
                    b.append(s.charAt(i++));
                }
                // The line ended before a closing quote.
                if(i>=n){return false;}
                i++;
                quoted.add(true);
            }else{
                while(i<n&&!Character.isWhitespace(s.charAt(i))){b.append(s.charAt(i++));}
                quoted.add(false);
            }
            f.add(b.toString());
        }
        return true;
    }

    private static String q(String s){
        // Reverses split's quote handling; backslashes are doubled before quotes are escaped so
        // that the added escapes are not doubled again, turning a"b\ into "a\"b\\".
        return "\""+s.replace("\\", "\\\\").replace("\"", "\\\"")+"\"";
    }

    /**
     * Writes the object list held by the globals to a data file.
     *
     * @param fn	File name, relative to the current directory unless absolute.
     * @return	<code>true</code> if successful
     */
    public boolean writeMorpheusDataFile(String fn){
        RallelinList ol=globals.getObjList();
        // Missing fields are written as the missing value if one is defined, otherwise as the
        // keyword MISSING; the reader accepts both.
        String miss=ol.getMissing()==null?"MISSING":ol.getMissing();
        int dim=ol.getDim();
        boolean grouped=ol.getGroupingType()!=RallelinList.GROUPING_UNGROUPED;
        StringBuilder b=new StringBuilder();
        b.append("DIM "+dim+"\n");
        if(ol.getMissing()!=null){b.append("MISSING "+ol.getMissing()+"\n");}
        for(ListIterator<String> i=ol.getRemarks();i.hasNext();){b.append("REMARK "+q(i.next())+"\n");}
        for(ListIterator<String> i=ol.getCommands();i.hasNext();){b.append("COMMAND "+q(i.next())+"\n");}
        for(ListIterator<Morpheus_link> i=ol.getLinks();i.hasNext();){
            Morpheus_link l=i.next();
            b.append("LINK "+l.i+" "+l.j+"\n");
        }
        for(ListIterator<Morpheus_poly> i=ol.getPolys();i.hasNext();){
            Morpheus_poly p=i.next();
            b.append("POLY "+p.i+" "+p.j+" "+p.k+"\n");
        }
        for(ListIterator<Morpheus_mea> i=ol.getMeasurements();i.hasNext();){
            Morpheus_mea m=i.next();
            b.append("MEA "+m.getTypeString()+" "+q(m.getLabel())+" "+m.i);
            if(m.getNParms()>1){b.append(" "+m.j);}
            if(m.getNParms()>2){b.append(" "+m.k);}
            b.append("\n");
        }
        for(ListIterator<Rallelin> oi=ol.getObjects();oi.hasNext();){
            Rallelin o=oi.next();
            b.append("OBJECT "+q(o.getLabel())+(o.isMissing()?" MISSING":"")+"\n");
            if(grouped){b.append("GROUPID "+o.getGroupID()+"\n");}
            for(ListIterator<String> i=o.getRemarks();i.hasNext();){b.append("OBJREMARK "+q(i.next())+"\n");}
            b.append("TMARKER\n");
            putRows(b, o.getTransformationMarker().getCoords());
            for(ListIterator<Morpheus_userVar> i=o.getUserVars();i.hasNext();){
                Morpheus_userVar u=i.next();
                int t=u.getType();
                // Type 1 is written as a whole number through a long cast, so 7.0 becomes 7; 4 as
                // a double; 2 and 3 as quoted text; any other code gets the USERDBL keyword.
                String v=t==1?Long.toString((long)u.getNumber()):t==4?Double.toString(u.getNumber()):q(u.getString());
                b.append((t==1?"USERINT ":t==2?"USERCHAR ":t==3?"USERTEXT ":"USERDBL ")+q(u.getLabel())+" "+(u.isMissing()?miss:v)+"\n");
            }
            for(ListIterator<Morpheus_point> i=o.getPoints();i.hasNext();){
                Morpheus_point p=i.next();
                b.append("POINT "+(p.isPrimary()?"P ":"S ")+q(p.getLabel()));
                double[] c=p.getCoordinates();
                for(int k=0;k<dim;k++){
                    // With a missing value defined, every coordinate is written as that value;
                    // without one, a single MISSING is written and the loop stops, matching the
                    // reader's four-field form.
                    if(p.isMissing()){
                        b.append(" "+miss);
                        if(ol.getMissing()==null){break;}
                    }else{
                        b.append(" "+c[k]);
                    }
                }
                b.append("\n");
            }
            for(ListIterator<Morpheus_curve> i=o.getCurves();i.hasNext();){
                Morpheus_curve c=i.next();
                LinkedList<double[]> pts=new LinkedList<double[]>();
                for(ListIterator<double[]> j=c.getPoints();j.hasNext();){pts.add(j.next());}
                // The point count comes before the rows, as the reader's CURVE record expects.
                b.append("CURVE "+(c.isPrimary()?"P ":"S ")+q(c.getLabel())+(c.isMissing()?" MISSING ":" ")+pts.size()+"\n");
                putRows(b, pts.toArray(new double[0][]));
            }
            if(o.getNImages()>0){
                b.append("IMAGEMARKER\n");
                putRows(b, o.getInitialImageMarker().getCoords());
            }
            for(int i=0;i<o.getNImages();i++){b.append("IMAGE "+q(o.getImageFilename(i))+"\n");}
            if(o.getNSurfaces()>0){
                b.append("SURFACEMARKER\n");
                putRows(b, o.getInitialSurfaceMarker().getCoords());
            }
            for(int i=0;i<o.getNSurfaces();i++){b.append("SURFACE "+q(o.getSurfaceFilename(i))+"\n");}
        }
        if(grouped){
            int t=ol.getGroupingType();
            b.append("GROUPING "+(t==RallelinList.GROUPING_BY_COUNT?"COUNT":t==RallelinList.GROUPING_BY_OTHER?"OTHER":"FILE "+q(ol.getGroupingFilename()))+"\n");
            for(int i=0;i<ol.getNGroups();i++){
                b.append("GROUP "+q(ol.getGroupLabel_I(i))+" "+ol.getGroupN_I(i)+"\n");
            }
        }
        // The file is opened only after the whole text is built, so nothing is written when the
        // overwrite is refused.
        if(!writeFile(fn, b)){return false;}
        display.text(" "+ol.getNObjects()+" objects written to "+fn);
        return true;
    }
}
