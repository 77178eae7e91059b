package morpheus_io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_point;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * Imports and exports NTSYS rectangular matrices of landmark coordinates: comment lines
 * start with <code>"</code>, the header is <code>1 n[L] p*k[L] flag [missing] [DIM=k]</code>,
 * then the row labels, the column labels and the n rows of p*k numbers, all in free format.
 */
public class Morpheus_io_ntsys extends Morpheus_io_base {
    /**
     * Fields of the current line; the matrix is free format, so rows and labels may break across
     * lines anywhere.
     */
    private String[] tokens=new String[0];
    private int next=0;

    public Morpheus_io_ntsys(Morpheus_globals g){
        super(g);
    }

    /**
     * Imports an NTSYS file into the object list held by the globals.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean readNTSYSDataFile(String fn){
        return read(fn, globals.getObjList(), true);
    }

    /**
     * Returns the next blank-separated field, or null at the end of the file.
     */
    private String token(BufferedReader in) throws IOException{
        while(next>=tokens.length){
            String s=nextLine(in, "\"");
            if(s==null){return null;}
            tokens=s.split("\\s+");
            next=0;
        }
        return tokens[next++];
    }

    protected boolean readAll(BufferedReader in, RallelinList ol) throws IOException{
        // Drops fields left over from an earlier read.
        tokens=new String[0];
        String s=nextLine(in, "\"");
        if(s==null){return lineError("the file is empty.");}
        String[] h=s.split("\\s+");
        if(h.length<4||!h[0].equals("1")){return lineError("header \"1 rows[L] columns[L] missingflag [missing] [DIM=k]\" expected.");}
        boolean rowL=h[1].toUpperCase().endsWith("L");
        boolean colL=h[2].toUpperCase().endsWith("L");
        int n=Integer.parseInt(rowL?h[1].substring(0, h[1].length()-1):h[1]);
        int nCols=Integer.parseInt(colL?h[2].substring(0, h[2].length()-1):h[2]);
        int i=4;
        // A nonzero flag means the next field is the missing value, so optional fields start at
        // index 4 or 5.
        if(!h[3].equals("0")){
            if(h.length<5){return lineError("missing value expected after the flag.");}
            ol.setMissing(h[i++]);
        }
        int dim=2;
        // Only DIM= fields may follow; the dimension defaults to 2 and a later DIM= overrides an
        // earlier one.
        for(;i<h.length;i++){
            if(!h[i].toUpperCase().startsWith("DIM=")){return lineError("unexpected field "+h[i]+".");}
            dim=Integer.parseInt(h[i].substring(4));
        }
        // The columns must divide into whole points: 30 columns with DIM=3 give 10 points.
        if(dim<1||nCols%dim!=0){return lineError(nCols+" columns do not hold points of "+dim+" coordinates.");}
        ol.setDim(dim);
        String[] rowLabel=new String[n];
        String[] colLabel=new String[nCols];
        // Row labels come before all column labels, and either may run over several lines.
        for(int r=0;r<n;r++){rowLabel[r]=rowL?token(in):Integer.toString(r+1);}
        for(int c=0;c<nCols;c++){colLabel[c]=colL?token(in):"";}
        for(int r=0;r<n;r++){
            // token returns null at the end of the file, so a short label list shows up here.
            if(rowLabel[r]==null){return lineError("the file ends early.");}
            ol.addObject(rowLabel[r], false);
            for(int c=0;c<nCols;c+=dim){
                String[] f=new String[dim];
                for(int k=0;k<dim;k++){
                    f[k]=token(in);
                    if(f[k]==null){return lineError("the file ends early.");}
                }
                double[] x=coords(ol, Arrays.asList(f), 0, dim);
                String label=colLabel[c]==null?"":colLabel[c];
                // The label of a point's first column names the point, so "P1_X" gives "P1".
                if(label.toUpperCase().endsWith("_X")){label=label.substring(0, label.length()-2);}
                // When no coordinates can be read, the point is added as missing with zero
                // coordinates.
                ol.addPoint(label, x==null, true, x==null?new double[dim]:x);
            }
        }
        // Any number left after n rows is an error, not ignored.
        if(token(in)!=null){return lineError("more numbers than "+n+" rows of "+nCols+".");}
        return true;
    }

    /**
     * Exports the object list held by the globals as an NTSYS matrix, one row per object.
     * All objects must have the same number of points.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean writeNTSYSDataFile(String fn){
        RallelinList ol=globals.getObjList();
        int dim=ol.getDim();
        int p=ol.getObjectI(0).getNPoints();
        String miss=ol.getMissing();
        StringBuilder b=new StringBuilder();
        StringBuilder rows=new StringBuilder();
        for(ListIterator<Rallelin> oi=ol.getObjects();oi.hasNext();){
            Rallelin o=oi.next();
            if(o.getNPoints()!=p){return display.error("NTSYS needs the same number of points in every object.");}
            if(o.getNMissingPoints()>0&&miss==null){return display.error("Missing points but no missing value defined.");}
            // Row labels and column labels go into b, which follows the header; the numbers are
            // gathered apart in rows.
            b.append(word(o.getLabel())+(oi.hasNext()?" ":"\n"));
            for(ListIterator<Morpheus_point> pi=o.getPoints();pi.hasNext();){
                Morpheus_point pt=pi.next();
                for(int k=0;k<dim;k++){rows.append(pt.isMissing()?miss:Double.toString(pt.getCoordinates()[k])).append(" ");}
            }
            rows.append("\n");
        }
        int c=0;
        for(ListIterator<Morpheus_point> pi=ol.getObjectI(0).getPoints();pi.hasNext();){
            String label=pi.next().getLabel();
            c++;
            // An unlabelled point is named P and its 1-based position.
            for(int k=0;k<dim;k++){b.append(word(label.length()>0?label:"P"+c)+"_"+axis(k)+" ");}
        }
        // Both counts always carry L because labels are always written, for example "1 5L 20L 0
        // DIM=2".
        String header="1 "+ol.getNObjects()+"L "+(p*dim)+"L "+(miss==null?"0":"1 "+miss)+" DIM="+dim+"\n";
        if(!writeFile(fn, header+b+"\n"+rows)){return false;}
        display.text(" "+ol.getNObjects()+" objects exported to "+fn);
        return true;
    }
}
