package morpheus_io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the case files of the classification window: plain text,
 * one line per landmark, with the extension <code>.txt</code>. Folders are shown too.
 */
public class Morpheus_fileFilter3DID extends FileFilter {
    private static final String EXTENSION=".txt";

    public boolean accept(File f){
        // The extension matches in any case, so "A.TXT" is accepted; folders stay visible so the
        // user can browse into them.
        return f.isDirectory()||f.getName().toLowerCase().endsWith(EXTENSION);
    }

    public String getDescription(){
        return "Case files (*"+EXTENSION+")";
    }
}
