package morpheus_io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import morpheus_globals.Morpheus_globals;

import rallelin.RallelinList;

/**
 * Imports INTEGRATE landmark files (<code>.lnd</code>), one object a file, labelled with the
 * file name without its extension. <code>#</code> starts a comment line; every other line is
 * one 3D landmark, <code>x y z</code> or <code>label x y z</code>.
 */
public class Morpheus_io_integrate extends Morpheus_io_base {
    private String[] files;

    public Morpheus_io_integrate(Morpheus_globals g){
        super(g);
    }

    /**
     * Imports one landmark file into the object list held by the globals.
     *
     * @param fn	File name.
     * @return	<code>true</code> if successful
     */
    public boolean readSingleLndDataFile(String fn){
        // files drives readAll; a single name gives one object.
        files=new String[]{fn};
        return read(fn, globals.getObjList(), true);
    }

    /**
     * Imports several landmark files, one object each, into the object list held by the globals.
     *
     * @param fns	File names separated by blanks.
     * @return	<code>true</code> if successful
     */
    public boolean readMultipleLndDataFiles(String fns){
        files=fns.trim().split("\\s+");
        // read opens only the first file; readAll opens the others itself.
        if(!read(files[0], globals.getObjList(), true)){return false;}
        // Replaces the name read set, the first file only, with the whole list of names.
        globals.getObjList().setDataSourceName(fns.trim());
        return true;
    }

    protected boolean readAll(BufferedReader in, RallelinList ol) throws IOException{
        // INTEGRATE landmarks always have three coordinates.
        ol.setDim(3);
        for(int i=0;i<files.length;i++){
            if(i>0){
                // Each further file replaces the reader; openReader resets lineNo, so errors name
                // the line in that file.
                in.close();
                in=openReader(files[i]);
                if(in==null){return false;}
            }
            String label=new File(files[i]).getName();
            // lastIndexOf > 0 keeps a name starting with a dot whole, e.g. "a.b.lnd" gives "a.b"
            // but ".lnd" stays ".lnd".
            if(label.lastIndexOf('.')>0){label=label.substring(0, label.lastIndexOf('.'));}
            ol.addObject(label, false);
            String s;
            while((s=nextLine(in, "#"))!=null){
                String[] t=s.split("\\s+");
                if(t.length!=3&&t.length!=4){return lineError("\"[label] x y z\" expected.");}
                // c is 1 when a label leads the line, so the coordinates start at t[c].
                int c=t.length-3;
                ol.addPoint(c==1?t[0]:"", false, true,
                    new double[]{Double.parseDouble(t[c]), Double.parseDouble(t[c+1]), Double.parseDouble(t[c+2])});
            }
        }
        in.close();
        return true;
    }
}
