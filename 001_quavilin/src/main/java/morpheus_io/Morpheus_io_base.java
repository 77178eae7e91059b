package morpheus_io;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;

import obdaDex.Morpheus_imageErrorDialog;
import obdaDex.Morpheus_imageUtils;

import rallelin.RallelinList;

import zallator.Zallator;

/**
 * Common ground of the <code>morpheus_io</code> readers and writers: file names resolved
 * against the current directory, the overwrite question, missing-value matching, errors
 * that name the line, and image records.
 */
abstract class Morpheus_io_base {
    protected Morpheus_globals globals;
    protected Zallator display;
    /**
     * Line number of the last line read by nextLine, for error messages.
     */
    protected int lineNo=0;
    /**
     * The name as the caller gave it, shown in line errors.
     */
    protected String fileName="";

    Morpheus_io_base(Morpheus_globals g){
        globals=g;
        display=g.getDisplay();
    }

    /**
     * A name starting with the separator is absolute; any other name is taken in the
     * current directory.
     */
    protected File resolve(String fn){
        // E.g. a name starting with the separator is used as is, while "sub/a.txt" is taken inside
        // the current directory.
        if(fn.length()>0&&fn.charAt(0)==File.separatorChar){return new File(fn);}
        return new File(globals.getCurrentDirectory(), fn);
    }

    protected BufferedReader openReader(String fn){
        fileName=fn;
        // Reset for every file, so a reader that opens several files numbers the lines of each
        // from 1.
        lineNo=0;
        File f=resolve(fn);
        // isFile is also false for a folder, which is then reported as not found.
        if(!f.isFile()){
            display.error("File \""+f.getPath()+"\" not found.");
            return null;
        }
        try{
            return new BufferedReader(new FileReader(f));
        }catch(IOException e){
            display.exception("Cannot open \""+f.getPath()+"\"", e.getMessage());
            return null;
        }
    }

    /**
     * Opens a file for writing. An existing file is overwritten only after a yes when the
     * file mode is ASK.
     */
    protected BufferedWriter openWriter(String fn){
        File f=resolve(fn);
        if(f.exists()){
            // With OVERWRITE no question is asked, but the overwrite is still reported.
            if(globals.getFilemode()==Morpheus_eFilemode.ASK&&
                !display.queryYesNo("File Exists", fn+" exists. Overwrite?")){
                display.text("\n\tSaving to existing file \""+fn+"\" cancelled.");
                return null;
            }
            display.text("\n\tOverwriting existing file \""+fn+"\"");
        }
        try{
            // false truncates the file instead of appending to it.
            return new BufferedWriter(new FileWriter(f, false));
        }catch(IOException e){
            display.exception("Cannot write \""+f.getPath()+"\"", e.getMessage());
            return null;
        }
    }

    /**
     * Writes a text built beforehand, so that refused data leave no file behind.
     */
    protected boolean writeFile(String fn, CharSequence text){
        BufferedWriter w=openWriter(fn);
        if(w==null){return false;}
        try{
            w.write(text.toString());
            w.close();
        }catch(IOException e){
            return display.exception("Cannot write \""+fn+"\"", e.getMessage());
        }
        return true;
    }

    /**
     * Returns the next line that is neither blank nor a comment, or null at the end.
     */
    protected String nextLine(BufferedReader in, String comment) throws IOException{
        String s;
        // Every line read is counted, blank and comment lines too, so lineNo is the line number in
        // the file.
        while((s=in.readLine())!=null){
            lineNo++;
            String t=s.trim();
            // The line is returned trimmed; a comment marker counts only at its start, after
            // leading blanks.
            if(t.length()>0&&!t.startsWith(comment)){return t;}
        }
        return null;
    }

    /**
     * Reads n lines of k numbers each, or returns null after reporting the line.
     */
    protected double[][] rows(BufferedReader in, int n, int k) throws IOException{
        double[][] rows=new double[n][k];
        for(int i=0;i<n;i++){
            String s=nextLine(in, "#");
            // Blank and comment lines between the rows are skipped.
            if(s==null){lineError("the file ends inside a block of "+n+" rows.");return null;}
            String[] t=s.split("\\s+");
            // The line is already trimmed, so leading blanks add no empty field.
            if(t.length!=k){lineError(k+" numbers expected.");return null;}
            // A malformed number throws NumberFormatException, which read reports as an error on
            // this line.
            for(int j=0;j<k;j++){rows[i][j]=Double.parseDouble(t[j]);}
        }
        return rows;
    }

    /**
     * Appends rows of numbers, one line each, in lossless form.
     */
    protected static void putRows(StringBuilder b, double[][] rows){
        for(double[] r:rows){
            // Double.toString gives enough digits to parse back to the same value, so the rows
            // read back exactly.
            for(int k=0;k<r.length;k++){b.append(k==0?"":" ").append(r[k]);}
            b.append("\n");
        }
    }

    /**
     * Name of coordinate axis k (0-based): X, Y, Z, then D4, D5, ...
     */
    protected static String axis(int k){
        // E.g. k=0 gives X, k=2 gives Z, k=3 gives D4.
        return k<3?"XYZ".substring(k, k+1):"D"+(k+1);
    }

    /**
     * Reports a fault in the file, naming its line, and returns false.
     */
    protected boolean lineError(String msg){
        return display.error("Line "+lineNo+" of \""+fileName+"\": "+msg);
    }

    /**
     * Reads the whole file through readAll into ol, which is cleared first and again on
     * failure. On success the data source name is set and, for imports, the import flag.
     */
    protected boolean read(String fn, RallelinList ol, boolean isImport){
        // Cleared first, so data of an earlier file never stay mixed with the new ones.
        ol.clear();
        ol.clearCommands();
        BufferedReader in=openReader(fn);
        if(in==null){return false;}
        boolean ok;
        try{
            ok=readAll(in, ol);
        }catch(IOException e){
            ok=display.exception("Cannot read \""+fn+"\"", e.getMessage());
        }catch(RuntimeException e){
            // Parse errors from readAll, such as NumberFormatException, arrive here and name the
            // last line read.
            ok=lineError("cannot read this line ("+e+").");
        }
        // A failure to close is ignored, since the data are already read.
        try{in.close();}catch(IOException ignore){}
        if(!ok){
            // A partial read is not kept; the list is emptied again.
            ol.clear();
            ol.clearCommands();
            return false;
        }
        // Set only after success; a caller may replace it, as the multi-file import does.
        ol.setDataSourceName(fn);
        if(isImport){ol.setHasImports();}
        display.text(" "+ol.getNObjects()+" objects read from "+fn);
        return true;
    }

    /**
     * Reads the records of an open file into a cleared list. Readers override it.
     */
    protected boolean readAll(BufferedReader in, RallelinList ol) throws IOException{
        // By default nothing is read and the read fails.
        return false;
    }

    /**
     * Parses n coordinates from fields f[from..from+n-1]. Returns null if one of them is
     * the missing value.
     */
    protected static double[] coords(RallelinList ol, List<String> f, int from, int n){
        double[] c=new double[n];
        // Fields after a missing one are still parsed, so a bad number there still throws.
        boolean missing=false;
        for(int i=0;i<n;i++){
            String s=f.get(from+i);
            if(ol.checkMissing(s)){
                missing=true;
            }else{
                c[i]=Double.parseDouble(s);
            }
        }
        return missing?null:c;
    }

    /**
     * Adds an image record to the current object. A missing file is handled as surfaces
     * are: ignored when image errors are ignored, otherwise the user retries, skips or aborts.
     *
     * @return	<code>false</code> if loading is to stop
     */
    protected boolean addImage(RallelinList ol, String fn){
        File f=resolve(fn);
        // Loops only while the user chooses RETRY, testing the file again each time.
        while(!f.isFile()){
            if(globals.getIgnoreImageErrors()){
                // Recorded with true as its second argument and zero-size arrays, as for a skipped
                // image, and loading goes on.
                return ol.addImage(fn, true, new double[2], new double[2], false);
            }
            Morpheus_imageErrorDialog dialog=new Morpheus_imageErrorDialog(globals.getMainFrame(),"Image file \""+f.getPath()+"\" not found.");
            dialog.setLocationRelativeTo(globals.getMainFrame());
            dialog.pack();
            display.beep();
            dialog.setVisible(true);
            if(dialog.getResult()!=Morpheus_imageErrorDialog.RETRY){
                // A false from processResult stops loading; otherwise the image is recorded as for
                // an ignored error.
                if(!Morpheus_imageUtils.processResult(globals, dialog.getResult())){return false;}
                return ol.addImage(fn, true, new double[2], new double[2], false);
            }
        }
        double[] size=new double[2];
        BufferedImage img=null;
        try{
            // A file ImageIO cannot open or decode (null) keeps size 0 by 0 and is recorded with
            // the last argument false.
            img=ImageIO.read(f);
        }catch(IOException ignore){
        }
        if(img!=null){
            size[0]=img.getWidth();
            size[1]=img.getHeight();
        }
        return ol.addImage(fn, false, new double[2], size, img!=null);
    }

    /**
     * Replaces blanks so that a label stays one field.
     */
    protected static String word(String s){
        // E.g. "left  eye" becomes "left_eye"; an empty or blank label becomes "_".
        return s.trim().length()==0?"_":s.trim().replaceAll("\\s+", "_");
    }
}
