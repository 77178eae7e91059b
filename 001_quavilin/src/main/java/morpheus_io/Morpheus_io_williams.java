package morpheus_io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * Imports a Williams landmark table: <code>#</code> starts a comment line; the first line
 * holds the number of points p, the dimension k and optionally the missing value; every
 * further line is one object, its label followed by p*k coordinates, point by point.
 */
public class Morpheus_io_williams extends Morpheus_io_base {
    public Morpheus_io_williams(Morpheus_globals g){
        super(g);
    }

    /**
     * Imports a Williams table into the object list held by the globals.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean readWilliamsDataFile(String fn){
        return read(fn, globals.getObjList(), true);
    }

    protected boolean readAll(BufferedReader in, RallelinList ol) throws IOException{
        String s=nextLine(in, "#");
        // A file with no header line gives an empty array, which fails the check below.
        String[] h=s==null?new String[0]:s.split("\\s+");
        if(h.length<2||h.length>3){return lineError("header \"points dimension [missing]\" expected.");}
        int p=Integer.parseInt(h[0]);
        int dim=Integer.parseInt(h[1]);
        ol.setDim(dim);
        // The optional third header field is the missing-value token.
        if(h.length==3){ol.setMissing(h[2]);}
        while((s=nextLine(in, "#"))!=null){
            List<String> f=Arrays.asList(s.split("\\s+"));
            // Each line needs exactly 1+p*dim fields, e.g. 7 fields for p=3 and dim=2.
            if(f.size()!=1+p*dim){return lineError("a label and "+p*dim+" coordinates expected.");}
            ol.addObject(f.get(0), false);
            for(int i=0;i<p;i++){
                double[] c=coords(ol, f, 1+i*dim, dim);
                // When coords returns null, the point is added as missing with zero coordinates.
                ol.addPoint("", c==null, true, c==null?new double[dim]:c);
            }
        }
        if(ol.getNObjects()==0){return lineError("no objects.");}
        return true;
    }
}
