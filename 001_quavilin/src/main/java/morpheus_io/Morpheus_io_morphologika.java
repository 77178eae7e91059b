/*
 * Reads a Morphologika file in two stages: first every non-comment line is sorted into a named
 * section, then objects, points, user variables, links, polygons and groups are built from those
 * sections into the object list. The two maps text and line are filled in parallel, keyed by
 * lower-case section name, so that at() can point any later error at the right source line through
 * lineNo. Both maps are cleared at the start of each read. Writing makes one pass over the
 * objects, checking counts, missing data and group order while collecting names, label values and
 * points, then assembles the sections in a fixed order.
 */
package morpheus_io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_link;
import rallelin.Morpheus_point;
import rallelin.Morpheus_poly;
import rallelin.Morpheus_userVar;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Imports and exports Morphologika files: <code>'</code> starts a comment line, and the data
 * stand in sections <code>[individuals]</code>, <code>[landmarks]</code>, <code>[dimensions]</code>,
 * <code>[names]</code>, <code>[groups]</code>, <code>[labels]</code>, <code>[labelvalues]</code>,
 * <code>[rawpoints]</code>, <code>[wireframe]</code> and <code>[polygons]</code>.
 */
public class Morpheus_io_morphologika extends Morpheus_io_base {
    /**
     * Section name to its lines in file order; a second header with the same name starts a new,
     * empty list and so discards the earlier lines.
     */
    private HashMap<String, ArrayList<String>> text=new HashMap<String, ArrayList<String>>();
    /**
     * Same keys as text, holding the file line number of each entry at the same index.
     */
    private HashMap<String, ArrayList<Integer>> line=new HashMap<String, ArrayList<Integer>>();

    public Morpheus_io_morphologika(Morpheus_globals g){
        super(g);
    }

    /**
     * Imports a Morphologika file into the object list held by the globals.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean readMorphologikaDataFile(String fn){
        return read(fn, globals.getObjList(), true);
    }

    /**
     * Lines of a section; the line number of line i is kept for errors.
     */
    private String at(String sec, int i){
        // Setting lineNo here means any lineError raised while parsing the returned line reports
        // that line.
        lineNo=line.get(sec).get(i);
        return text.get(sec).get(i);
    }

    /**
     * All fields of a section, or an empty list if the file has no such section.
     */
    private ArrayList<String> fields(String sec){
        ArrayList<String> f=new ArrayList<String>();
        // The containsKey test in the loop condition makes an absent section yield an empty list;
        // lines "2 3" and "4" yield the fields 2, 3 and 4.
        for(int i=0;text.containsKey(sec)&&i<text.get(sec).size();i++){
            for(String t:at(sec, i).split("\\s+")){f.add(t);}
        }
        return f;
    }

    private int count(String sec){
        ArrayList<String> f=fields(sec);
        // Both an empty section and one like "3 4" fail here, and -1 tells readAll the count is
        // unusable.
        if(f.size()!=1){
            lineError("["+sec+"] must hold one number.");
            return -1;
        }
        return Integer.parseInt(f.get(0));
    }

    protected boolean readAll(BufferedReader in, RallelinList ol) throws IOException{
        String sec=null;
        String s;
        text.clear();
        line.clear();
        while((s=nextLine(in, "'"))!=null){
            if(s.startsWith("[")){
                int e=s.indexOf(']');
                if(e<0){return lineError("] expected.");}
                // A header such as "[Landmarks] 12" gives section "landmarks", and the trailing 12
                // is kept as its first line.
                sec=s.substring(1, e).trim().toLowerCase();
                text.put(sec, new ArrayList<String>());
                line.put(sec, new ArrayList<Integer>());
                s=s.substring(e+1).trim();
                // A header with nothing after it adds no line to its section.
                if(s.length()==0){continue;}
            }
            // Data before the first header has no section to go into.
            if(sec==null){return lineError("[section] expected.");}
            text.get(sec).add(s);
            line.get(sec).add(lineNo);
        }
        for(String need:new String[]{"individuals", "landmarks", "dimensions", "rawpoints"}){
            if(!text.containsKey(need)){return lineError("no ["+need+"] section.");}
        }
        int n=count("individuals");
        int p=count("landmarks");
        int dim=count("dimensions");
        // A dimension of 0 is rejected, while zero individuals or landmarks pass this check.
        if(n<0||p<0||dim<1){return false;}
        ol.setDim(dim);
        ArrayList<String> labels=fields("labels");
        if(text.containsKey("names")&&text.get("names").size()!=n){return lineError(n+" names expected.");}
        // Each raw point takes one line, so with n=3 and p=10 exactly 30 lines are needed, and
        // point j of object i sits at index i*p+j.
        if(text.get("rawpoints").size()!=n*p){return lineError(n*p+" lines of points expected in [rawpoints].");}
        if(labels.size()>0&&(!text.containsKey("labelvalues")||text.get("labelvalues").size()!=n)){return lineError(n+" lines of [labelvalues] expected.");}
        // A label whose values are all numbers becomes a real user variable, any other a character one.
        boolean[] numeric=new boolean[labels.size()];
        // The type of every label is fixed over all individuals before any object is built, so
        // values 1, 2 and x make that label a character variable in every object; this pass also
        // checks that each labelvalues line holds exactly one value per label.
        for(int v=0;v<labels.size();v++){
            numeric[v]=true;
            for(int i=0;i<n;i++){
                String[] t=at("labelvalues", i).split("\\s+");
                if(t.length!=labels.size()){return lineError(labels.size()+" values expected.");}
                try{Double.parseDouble(t[v]);}catch(NumberFormatException e){numeric[v]=false;}
            }
        }
        for(int i=0;i<n;i++){
            // Without a [names] section the objects are labelled 1 to n in file order.
            ol.addObject(text.containsKey("names")?at("names", i):Integer.toString(i+1), false);
            for(int j=0;j<p;j++){
                String[] t=at("rawpoints", i*p+j).split("\\s+");
                if(t.length!=dim){return lineError(dim+" coordinates expected.");}
                double[] c=new double[dim];
                for(int k=0;k<dim;k++){c[k]=Double.parseDouble(t[k]);}
                // Points read here get an empty label and are never marked missing.
                ol.addPoint("", false, true, c);
            }
            for(int v=0;v<labels.size();v++){
                String t=at("labelvalues", i).split("\\s+")[v];
                if(numeric[v]){
                    ol.addUserDouble(labels.get(v), Double.parseDouble(t), false);
                }else{
                    ol.addUserChar(labels.get(v), t, false);
                }
            }
        }
        // Links and polygons are added only after all objects exist, with their point numbers
        // passed on exactly as written in the file.
        for(int i=0;text.containsKey("wireframe")&&i<text.get("wireframe").size();i++){
            String[] t=at("wireframe", i).split("\\s+");
            if(t.length!=2){return lineError("two point numbers expected.");}
            ol.addLink(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
        }
        for(int i=0;text.containsKey("polygons")&&i<text.get("polygons").size();i++){
            String[] t=at("polygons", i).split("\\s+");
            if(t.length!=3){return lineError("three point numbers expected.");}
            ol.addPoly(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
        }
        // Groups are label and count pairs: "a 2 b 3" with n=5 gives counts 2, 3 and labels a, b.
        // A trailing odd label is left unparsed and then rejected by the check below.
        ArrayList<String> g=fields("groups");
        if(g.size()==0){return true;}
        LinkedList<Integer> gN=new LinkedList<Integer>();
        String[] gLabel=new String[g.size()/2];
        int sum=0;
        for(int i=0;i+1<g.size();i+=2){
            gLabel[i/2]=g.get(i);
            gN.add(Integer.parseInt(g.get(i+1)));
            sum+=gN.getLast();
        }
        if(g.size()%2!=0||sum!=n){return lineError("[groups] needs pairs of label and count adding up to "+n+".");}
        // The grouping by counts comes first, then the labels are applied in the same order, and
        // the result of labelling is the result of the import.
        ol.group(gN);
        return ol.labelGroups(gLabel);
    }

    /**
     * Exports the object list held by the globals as a Morphologika file. All objects must
     * have the same number of points and none may be missing; groups must be consecutive.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean writeMorphologikaDataFile(String fn){
        // The first object is the reference for the number of points and user variables every
        // object must match.
        RallelinList ol=globals.getObjList();
        int n=ol.getNObjects();
        int p=ol.getObjectI(0).getNPoints();
        int nVars=ol.getObjectI(0).getNUserVars();
        StringBuilder names=new StringBuilder();
        StringBuilder values=new StringBuilder();
        StringBuilder points=new StringBuilder();
        int count=0;
        int group=0;
        int inGroup=0;
        for(ListIterator<Rallelin> oi=ol.getObjects();oi.hasNext();){
            Rallelin o=oi.next();
            count++;
            if(o.getNPoints()!=p||o.getNUserVars()!=nVars){
                return display.error("Morphologika needs the same numbers of points and user variables in every object.");
            }
            if(o.isMissing()||o.getNMissingPoints()>0||o.getNMissingUserVar()>0){
                return display.error("Morphologika has no missing value: object \""+o.getLabel()+"\" has missing data.");
            }
            // Group IDs must run 1, 1, ..., 2, 2, ... as the counts give them.
            while(group<ol.getNGroups()&&inGroup==ol.getGroupN_I(group)){group++;inGroup=0;}
            // With counts 2 and 3, objects 1 and 2 must have ID 1; at the third object inGroup
            // equals 2, so group moves on and ID 2 is expected. An object past the sum of the
            // counts leaves group at getNGroups and fails.
            if(ol.hasGroups()&&(group>=ol.getNGroups()||o.getGroupID()!=group+1)){
                return display.error("Morphologika needs the objects of each group to be consecutive.");
            }
            inGroup++;
            names.append(word(o.getLabel())+"\n");
            for(ListIterator<Morpheus_userVar> ui=o.getUserVars();ui.hasNext();){
                values.append(word(ui.next().getString())+(ui.hasNext()?" ":"\n"));
            }
            // Each object's points are preceded by a line "'#k", which a reader drops as a
            // comment.
            points.append("'#"+count+"\n");
            for(ListIterator<Morpheus_point> pi=o.getPoints();pi.hasNext();){
                putRows(points, new double[][]{pi.next().getCoordinates()});
            }
        }
        StringBuilder b=new StringBuilder();
        // Sections are written in the order individuals, landmarks, dimensions, names, then
        // optional groups and labels, followed by rawpoints, wireframe and polygons.
        b.append("[individuals]\n"+n+"\n[landmarks]\n"+p+"\n[dimensions]\n"+ol.getDim()+"\n[names]\n"+names);
        if(ol.hasGroups()){
            b.append("[groups]\n");
            for(int i=0;i<ol.getNGroups();i++){b.append(word(ol.getGroupLabel_I(i))+" "+ol.getGroupN_I(i)+"\n");}
        }
        if(nVars>0){
            b.append("[labels]\n");
            // Label names come from the first object, matching the value order written for every
            // object above.
            for(ListIterator<Morpheus_userVar> ui=ol.getObjectI(0).getUserVars();ui.hasNext();){
                b.append(word(ui.next().getLabel())+(ui.hasNext()?" ":"\n"));
            }
            b.append("[labelvalues]\n"+values);
        }
        b.append("[rawpoints]\n"+points);
        // The wireframe and polygon headers are written only when there is at least one entry to
        // follow them.
        if(ol.getLinkList().size()>0){b.append("[wireframe]\n");}
        for(ListIterator<Morpheus_link> li=ol.getLinks();li.hasNext();){
            Morpheus_link l=li.next();
            b.append(l.i+" "+l.j+"\n");
        }
        if(ol.getPolys().hasNext()){b.append("[polygons]\n");}
        for(ListIterator<Morpheus_poly> li=ol.getPolys();li.hasNext();){
            Morpheus_poly q=li.next();
            b.append(q.i+" "+q.j+" "+q.k+"\n");
        }
        if(!writeFile(fn, b)){return false;}
        display.text(" "+n+" objects exported to "+fn);
        return true;
    }
}
