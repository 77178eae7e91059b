package obdaDex;

import morpheus_globals.Morpheus_globals;

/**
 * Helpers for image and surface files named in a data file.
 */
public class Morpheus_imageUtils {

    /**
     * Acts on the answer of a Morpheus_imageErrorDialog for a missing file. Returns true when loading
     * goes on without the file, false when it is aborted. IGNORE_ALL also sets the program to ignore
     * later image errors.
     */
    public static boolean processResult(Morpheus_globals globals, int result) {
        // IGNORE_ALL both sets the global flag and, like CONTINUE, lets loading go on; RETRY and
        // ABORT both return false.
        if (result == Morpheus_imageErrorDialog.IGNORE_ALL)
            globals.setIgnoreImageErrors(true);
        return result == Morpheus_imageErrorDialog.CONTINUE || result == Morpheus_imageErrorDialog.IGNORE_ALL;
    }   // processResult
}
