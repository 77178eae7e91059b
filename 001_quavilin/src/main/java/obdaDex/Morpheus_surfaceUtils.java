/*
 * Reads a mesh from an OBJ or PLY file, moves every vertex through two successive transforms taken
 * from a pair of transformation markers, and then either measures the result or loads it into
 * caller arrays. checkSurface is the measuring pass: it resolves the path, keeps offering a retry
 * dialog while the file is missing, then picks objFileTest or plyFileTest by file suffix, and
 * these fill the element counts in polyParms and the bounding box in sMin and sMax. getObjSurface
 * and getPlySurface are the loading pass, and they write into arrays that the caller must size
 * beforehand. Every method applies the same order: initial scale, rotation and translation, then
 * current scale, rotation and translation. The static surfaceError flag is the only state kept
 * between calls.
 */
package obdaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_transformationMarker;

import pelrovio.Ply;

/**
 * All members are static, so the class is used without an instance, and the public constructor
 * builds an object that carries no state.
 */
public class Morpheus_surfaceUtils {

    /**
     * Cleared at the start of each checkSurface call and each retry, set to true when the file
     * cannot be opened, and left as it is after return. A true return from checkSurface with this
     * flag set means the file was missing and the outcome came from the ignore setting or the
     * dialog, not from reading a mesh.
     */
    public static boolean surfaceError = false;
    
    public Morpheus_surfaceUtils() {
    }

    /**
     * Measures a mesh file before it is loaded. On success, polyParms[0] holds the vertex count,
     * polyParms[1] the triangle count and polyParms[2] the quad count, and sMin/sMax hold the
     * per-axis bounds of the transformed vertices. The result is false when the format test fails.
     * When a missing file leads to a dialog choice other than retry, the result comes from
     * processResult. An ignored missing file returns true.
     */
    public static boolean checkSurface(Morpheus_globals globals, String fn, Morpheus_transformationMarker initTMarker, Morpheus_transformationMarker currentTMarker, double[] sMin, double[] sMax, int[] polyParms) {
        boolean retry = true;
        surfaceError = false;
        String filename = null;
        FileReader inFile = null;
        // The bounds start inverted at the largest magnitudes, so a file that is never read or has
        // no vertices leaves sMin above sMax on every axis. The format tests overwrite both with
        // the first vertex.
        sMin[0] = Double.MAX_VALUE;
        sMin[1] = Double.MAX_VALUE;
        sMin[2] = Double.MAX_VALUE;
        sMax[0] = -Double.MAX_VALUE;
        sMax[1] = -Double.MAX_VALUE;
        sMax[2] = -Double.MAX_VALUE;
        // OBJ is the default, and only a path whose upper-cased form ends in PLY switches to the
        // PLY reader. So mesh.ply or MESH.Ply is read as PLY, and any other suffix, or none, is
        // parsed as OBJ.
        boolean isObj = true;
        boolean isPly = !isObj;
        // A name starting with the platform separator is taken as an absolute path, and any other
        // name is joined to the current directory. fn must hold at least one character, since its
        // first character is read.
        if (fn.charAt(0) == File.separatorChar)
            filename = fn;
        else
            filename = globals.getCurrentDirectory() + File.separator + fn;
        if (filename.toUpperCase().endsWith("PLY")) {
            isPly = true;
            isObj = !isPly;
        }   // if (filename.toUpperCase().endsWith("PLY"))
        // Each pass clears both flags, so only a RETRY choice from the dialog brings the loop
        // around again. A successful open runs the format test once and ends the loop.
        while (retry) {
            retry = false;
            surfaceError = false;
            try {
                inFile = new FileReader(new File(filename));
            } catch (FileNotFoundException e) {
                // With image errors ignored no dialog appears. The loop ends at the continue
                // below, and the method returns true with polyParms unchanged and the bounds still
                // inverted.
                surfaceError = true;
                if (!globals.getIgnoreImageErrors()) // if ignoreImageErrors selected, ignore error and continue
                {
                    // The message carries the full resolved path, so it shows where the file was
                    // looked for, not just the name that was passed in.
                    Morpheus_imageErrorDialog dialog = new Morpheus_imageErrorDialog(globals.getMainFrame(),"Image file \"" + filename + "\" not found.");
                    dialog.setLocationRelativeTo(globals.getMainFrame());
                    dialog.pack();
                    globals.getDisplay().beep();
                    dialog.setVisible(true);
                    // RETRY reopens the same resolved path, so the user can put the file in place
                    // and try again. Any other choice goes to processResult, whose boolean becomes
                    // this method's result without anything being read.
                    if (dialog.getResult() == Morpheus_imageErrorDialog.RETRY) 
                        retry = true;
                    else {
                        if (!Morpheus_imageUtils.processResult(globals, dialog.getResult()))
                            return false;
                        else
                            return true;
                    }   // else
                }   // if (!ignoreImage
            }   // catch (FileNotFoundException e)
            // Skips the format test when no reader was opened. Because retry is false unless RETRY
            // was chosen, this continue either starts a new attempt or ends the loop.
            if (retry | surfaceError)
                continue;
            if (isObj) {
                // The OBJ test takes over the open reader and closes it itself, so checkSurface
                // must not use inFile after this call.
                if (!objFileTest(globals, inFile, initTMarker, currentTMarker, sMin, sMax, polyParms))
                    return false;
            }   //  if (isObj)
            else {
                // the file is read again by name, so this reader only showed that it opens
                try { inFile.close(); } catch (IOException e) { }
                // Ply opens the file again from the resolved path. A read or format failure there
                // returns false without any dialog.
                if (!plyFileTest(globals, filename, initTMarker, currentTMarker, sMin, sMax, polyParms)) {
                    return false;
                }
            }   // else
        }   // while (retry) 
        return true;
    }   // checkSurface
    
    /**
     * Counts elements and bounds without storing geometry, and closes the reader.
     */
    private static boolean objFileTest(Morpheus_globals globals, FileReader inFile, Morpheus_transformationMarker initTMarker, Morpheus_transformationMarker currentTMarker, double[] sMin, double[] sMax, int[] polyParms) {
        // Wrapping the reader lets lines be read one at a time. Closing the wrapper in the finally
        // block also closes the FileReader handed in by checkSurface.
        BufferedReader inFileBuf = new BufferedReader(inFile);
        String s;
        StringTokenizer st;
        String s1;
        double d1, d2, d3;

        // initialize everything
        int iVal = 0;
        // Slot 0 counts vertex lines, slot 1 triangles and slot 2 quads, all starting from zero
        // for this file.
        polyParms[0] = 0;
        polyParms[1] = 0;
        polyParms[2] = 0;
        int linecount = 0;
        String vertexErrorString = "Invalid vertex around line ";
        String faceErrorString = "Invalid face around line ";
        int nDim = 3;
        // Each flag only lets its step be skipped. A flag turns on when either marker departs from
        // identity, and the step then runs for both markers. That is harmless for the other
        // marker, because a scale of 1, the identity rotation or a zero offset leaves a coordinate
        // unchanged.
        boolean applyTranslation = false;
        boolean applyScale = false;
        boolean applyRotation = false;
        double[] initT = initTMarker.getTranslation();
        double[] currentT = currentTMarker.getTranslation();
        for (int i=0 ; i<nDim ; i++) {
            if (initT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            if (currentT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        double initScale = initTMarker.getScale();
        double currentScale = currentTMarker.getScale();
        if (initScale != 1d)
            applyScale = true;
        if (currentScale != 1d)
            applyScale = true;
        // A rotation counts as identity only when every diagonal entry is exactly 1 and every
        // other entry is exactly 0, so a matrix that is off by rounding still switches the
        // rotation step on.
        double[][] initH = initTMarker.getRotation();
        double[][] currentH = currentTMarker.getRotation();
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (initH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (initH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (currentH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (currentH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        
        try {
            while ((s = inFileBuf.readLine()) != null) {
                // Trimming and lowercasing let keywords such as V or F match, and blank lines are
                // skipped. Lines with any other first token, such as vn, vt or #, fall through
                // uncounted.
                s = s.trim().toLowerCase();
                linecount++;
                if (s.length() > 0) {
                    st = new StringTokenizer(s);
                    s1 = st.nextToken();
                    if (s1.equals("v")) {
                        // The count goes up before parsing, so polyParms[0] == 1 below marks the
                        // first vertex line, which seeds the bounds.
                        polyParms[0]++;
                        // At least three coordinates must follow the keyword. A fourth token, such
                        // as an OBJ weight, is left unread.
                        if (st.countTokens() > 2) {
                            try {
                                d1 = Double.valueOf(st.nextToken());
                                d2 = Double.valueOf(st.nextToken());
                                d3 = Double.valueOf(st.nextToken());
                                // Worked example: with initScale 2, identity rotations, initT (10,
                                // 0, 0), currentScale 1 and zero currentT, the vertex (1, 2, 3)
                                // becomes (2, 4, 6) after scaling and (12, 4, 6) after
                                // translation.
                                if (applyScale) {
                                    d1 *= initScale;
                                    d2 *= initScale;
                                    d3 *= initScale;
                                }   // if (applyScale)
                                if (applyRotation) {
                                    // The point is treated as a row vector times the matrix, so
                                    // the new x sums down the first column. With rows (0,1,0),
                                    // (-1,0,0), (0,0,1), the point (1, 0, 0) maps to (0, 1, 0).
                                    // Temporaries are needed because every new coordinate reads
                                    // all three old ones.
                                    double tmpD1 = d1*initH[0][0] + d2*initH[1][0] + d3*initH[2][0];
                                    double tmpD2 = d1*initH[0][1] + d2*initH[1][1] + d3*initH[2][1];
                                    double tmpD3 = d1*initH[0][2] + d2*initH[1][2] + d3*initH[2][2];
                                    d1 = tmpD1;
                                    d2 = tmpD2;
                                    d3 = tmpD3;
                                }   // if (applyRotation)
                                if (applyTranslation) {
                                    d1 += initT[0];
                                    d2 += initT[1];
                                    d3 += initT[2];
                                }
                                if (applyScale) {
                                    d1 *= currentScale;
                                    d2 *= currentScale;
                                    d3 *= currentScale;
                                }   // if (applyScale)
                                if (applyRotation) {
                                    double tmpD1 = d1*currentH[0][0] + d2*currentH[1][0] + d3*currentH[2][0];
                                    double tmpD2 = d1*currentH[0][1] + d2*currentH[1][1] + d3*currentH[2][1];
                                    double tmpD3 = d1*currentH[0][2] + d2*currentH[1][2] + d3*currentH[2][2];
                                    d1 = tmpD1;
                                    d2 = tmpD2;
                                    d3 = tmpD3;
                                }   // if (applyRotation)
                                if (applyTranslation) {
                                    d1 += currentT[0];
                                    d2 += currentT[1];
                                    d3 += currentT[2];
                                }
                                
                            } catch (NumberFormatException e1) {

                                // A coordinate that is not a number stops the scan, and whatever
                                // the display's error call returns becomes the result. The finally
                                // block still closes the file.
                                return globals.getDisplay().error(vertexErrorString +linecount);
                            }
                            // The first vertex replaces the inverted starting bounds, and later
                            // vertices widen them with a min and max per axis.
                            if (polyParms[0] == 1) {
                                sMin[0] = sMax[0] = d1;
                                sMin[1] = sMax[1] = d2;
                                sMin[2] = sMax[2] = d3;
                            }   // if (polyParms[0] == 1)
                            else {
                                sMin[0] = Math.min(sMin[0], d1);
                                sMin[1] = Math.min(sMin[1], d2);
                                sMin[2] = Math.min(sMin[2], d3);

                                sMax[0] = Math.max(sMax[0], d1);
                                sMax[1] = Math.max(sMax[1], d2);
                                sMax[2] = Math.max(sMax[2], d3);
                            }   // else
                        }   // if (st.countTokens() > 2)
                        else {
                            return globals.getDisplay().error(vertexErrorString + linecount);
                        }   //  else
                    }   // if vertex
                    else if (s1.equals("f")) {
                        // The keyword has already been consumed, so the remaining token count is
                        // the number of corners: three makes a triangle and four makes a quad.
                        if (st.countTokens() == 3) {
                            polyParms[1]++;
                            try {
                                for (int i = 0; i < 3; i++) {
                                    String sVal = st.nextToken();
                                    // Corners may be written as v/vt/vn, and only the part before
                                    // the first slash is parsed, so 7/2/5 is read as 7. The parse
                                    // serves to check that the index is an integer.
                                    if (sVal.contains("/"))
                                        sVal = sVal.substring(0, sVal.indexOf("/"));
                                    iVal = Integer.valueOf(sVal);
                                }
                            } catch (NumberFormatException e1) {
                                return globals.getDisplay().error(faceErrorString + linecount);
                            }
                        }
                        else if (st.countTokens() == 4) {
                            polyParms[2]++;
                            try {
                                for (int i = 0; i < 4; i++) {
                                    String sVal = st.nextToken();
                                    if (sVal.contains("/"))
                                        sVal = sVal.substring(0, sVal.indexOf("/"));
                                    iVal = Integer.valueOf(sVal);
                                }
                            } catch (NumberFormatException e1) {
                                return globals.getDisplay().error(faceErrorString + linecount);
                            }
                        }
                        else {
                            // Any other corner count is counted as a fan of count minus two
                            // triangles, matching the split that getObjSurface makes: f 1 2 3 4 5
                            // adds 3 triangles.
                            int tokenCount = st.countTokens() - 2;
                            polyParms[1] += tokenCount;
                            try {
                                for (int i = 0; i < tokenCount; i++) {
                                    String sVal = st.nextToken();
                                    if (sVal.contains("/"))
                                        sVal = sVal.substring(0, sVal.indexOf("/"));
                                    iVal = Integer.valueOf(sVal);
                                }
                            } catch (NumberFormatException e1) {
                                return globals.getDisplay().error(faceErrorString + linecount);
                            }
                        }
                    }   // else if face
                }   // if (length > 0)
            }   // while (readline != null)
        }   // try
        catch (IOException e) {
        }
        finally {
            try { inFileBuf.close(); } catch (IOException e) { }
        }

        // A read failure partway through is swallowed, so the counts and bounds gathered up to
        // that point are reported with a true result.
        return true;
        
    }   // objFileTest
    
    /**
     * Gives the same outputs as objFileTest, taken from the whole mesh that Ply loads. Every face
     * goes into the triangle count in polyParms[1], and polyParms[2] stays zero, in line with
     * getPlySurface copying three indices per face.
     */
    private static boolean plyFileTest(Morpheus_globals globals, String fileName, Morpheus_transformationMarker initTMarker, Morpheus_transformationMarker currentTMarker, double[] sMin, double[] sMax, int[] polyParms) {
        polyParms[0] = 0;
        polyParms[1] = 0;
        polyParms[2] = 0;
        int nDim = 3;
        boolean applyTranslation = false;
        boolean applyScale = false;
        boolean applyRotation = false;
        double[] initT = initTMarker.getTranslation();
        double[] currentT = currentTMarker.getTranslation();
        for (int i=0 ; i<nDim ; i++) {
            if (initT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            if (currentT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        double initScale = initTMarker.getScale();
        double currentScale = currentTMarker.getScale();
        if (initScale != 1d)
            applyScale = true;
        if (currentScale != 1d)
            applyScale = true;
        double[][] initH = initTMarker.getRotation();
        double[][] currentH = currentTMarker.getRotation();
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (initH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (initH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (currentH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (currentH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)

        try {
            // Ply reads the file by name and exposes the vertex coordinates as parallel arrays,
            // and the face list as rows of indices.
            Ply plyUtil = new Ply(fileName);
            double[] x = plyUtil.getX();
            double[] y = plyUtil.getY();
            double[] z = plyUtil.getZ();
            // The vertex count comes from x alone, and y and z are read at the same indices, so
            // all three arrays are expected to share that length.
            int nVertices = x.length;
            polyParms[0] = nVertices;
            int[][] faceMat = plyUtil.getFaces();
            polyParms[1] = faceMat.length;
            double d1, d2, d3;
            for (int i=0 ; i<nVertices ; i++) {
                d1 = x[i];
                d2 = y[i];
                d3 = z[i];
                if (applyScale) {
                    d1 *= initScale;
                    d2 *= initScale;
                    d3 *= initScale;
                }   // if (applyScale)
                if (applyRotation) {
                    double tmpD1 = d1*initH[0][0] + d2*initH[1][0] + d3*initH[2][0];
                    double tmpD2 = d1*initH[0][1] + d2*initH[1][1] + d3*initH[2][1];
                    double tmpD3 = d1*initH[0][2] + d2*initH[1][2] + d3*initH[2][2];
                    d1 = tmpD1;
                    d2 = tmpD2;
                    d3 = tmpD3;
                }   // if (applyRotation)
                if (applyTranslation) {
                    d1 += initT[0];
                    d2 += initT[1];
                    d3 += initT[2];
                }
                if (applyScale) {
                    d1 *= currentScale;
                    d2 *= currentScale;
                    d3 *= currentScale;
                }   // if (applyScale)
                if (applyRotation) {
                    double tmpD1 = d1*currentH[0][0] + d2*currentH[1][0] + d3*currentH[2][0];
                    double tmpD2 = d1*currentH[0][1] + d2*currentH[1][1] + d3*currentH[2][1];
                    double tmpD3 = d1*currentH[0][2] + d2*currentH[1][2] + d3*currentH[2][2];
                    d1 = tmpD1;
                    d2 = tmpD2;
                    d3 = tmpD3;
                }   // if (applyRotation)
                if (applyTranslation) {
                    d1 += currentT[0];
                    d2 += currentT[1];
                    d3 += currentT[2];
                }
                
                // tally up
                if (i == 0) {
                    // Indexing from zero means the first vertex seeds the bounds. With no vertices
                    // the loop never runs, and the inverted bounds set by checkSurface remain.
                    sMin[0] = sMax[0] = d1;
                    sMin[1] = sMax[1] = d2;
                    sMin[2] = sMax[2] = d3;
                }   // if (i == 0)
                else {
                    sMin[0] = Math.min(sMin[0], d1);
                    sMin[1] = Math.min(sMin[1], d2);
                    sMin[2] = Math.min(sMin[2], d3);

                    sMax[0] = Math.max(sMax[0], d1);
                    sMax[1] = Math.max(sMax[1], d2);
                    sMax[2] = Math.max(sMax[2], d3);
                }   // else
            }   // for (int i=0 ; i<nVertices ; i++)
        } catch (IOException | DataFormatException ex) {
            // Unlike OBJ parsing, a PLY failure shows no message here and just reports false.
            return false;
        }   // try/catch
        
        return true;
    }   // plyFileTest
    
    /**
     * Loads the OBJ mesh into flat arrays. vertices gets x, y and z per vertex, triFaces gets
     * three zero-based indices per triangle, and quadFaces gets four per quad. The arrays must
     * already be large enough: more vertices than vertices.length / 3 returns false, and more
     * faces than the face arrays hold raises an index exception. A missing file, a short vertex
     * line or a non-numeric token returns false, with earlier entries already written.
     */
    public static boolean getObjSurface(File curDir, String fn, Morpheus_transformationMarker initMarker, Morpheus_transformationMarker currentMarker, double[] vertices, int [] triFaces, int [] quadFaces) {
        String filename;
        if (fn.charAt(0) == File.separatorChar)
            filename = fn;
        else
            filename = curDir + File.separator + fn;
        FileReader inFile;
        try {
            inFile = new FileReader(new File(filename));
        } catch (FileNotFoundException e) {
            return false;
        }

        BufferedReader inFileBuf = new BufferedReader(inFile);
        String s;
        StringTokenizer st;
        String s1;

        // initialize everything
        int vCount = 0;
        int tFCount = 0;
        int qFCount = 0;
        // Each vertex takes three doubles, so an array of 30 entries holds 10 vertices and the
        // eleventh v line returns false.
        int maxVertexCount = vertices.length / 3;
        int nDim = 3;
        boolean applyTranslation = false;
        boolean applyScale = false;
        boolean applyRotation = false;
        double[] initT = initMarker.getTranslation();
        double[] currentT = currentMarker.getTranslation();
        for (int i=0 ; i<nDim ; i++) {
            if (initT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            if (currentT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        double initScale = initMarker.getScale();
        double currentScale = currentMarker.getScale();
        if (initScale != 1d) 
            applyScale = true;
        if (currentScale != 1d)
            applyScale = true;
        double[][] initH = initMarker.getRotation();
        double[][] currentH = currentMarker.getRotation();
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (initH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (initH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (currentH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (currentH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        
        try {
            while ((s = inFileBuf.readLine()) != null) {
                s = s.trim().toLowerCase();
                if (s.length() > 0) {
                    st = new StringTokenizer(s);
                    s1 = st.nextToken();
                    // Counted once after the keyword is taken, so it is the number of coordinates
                    // or corners on the line, and it stays fixed while tokens are consumed below.
                    int tokenCount = st.countTokens();
                    if (s1.equals("v")) {
                        // test input surface sizes
                        // if initialized, this should never trigger
                        if (vCount == maxVertexCount)
                            return false;
                        // This method takes no globals, so a short vertex line comes back only as
                        // false, with no message.
                        if (tokenCount > 2) {
                            try {
                                double d1 = Double.valueOf(st.nextToken());
                                double d2 = Double.valueOf(st.nextToken());
                                double d3 = Double.valueOf(st.nextToken());
                                if (applyScale) {
                                    d1 *= initScale;
                                    d2 *= initScale;
                                    d3 *= initScale;
                                }   // if (applyScale)
                                if (applyRotation) {
                                    double tmpD1 = d1*initH[0][0] + d2*initH[1][0] + d3*initH[2][0];
                                    double tmpD2 = d1*initH[0][1] + d2*initH[1][1] + d3*initH[2][1];
                                    double tmpD3 = d1*initH[0][2] + d2*initH[1][2] + d3*initH[2][2];
                                    d1 = tmpD1;
                                    d2 = tmpD2;
                                    d3 = tmpD3;
                                }   // if (applyRotation)
                                if (applyTranslation) {
                                    d1 += initT[0];
                                    d2 += initT[1];
                                    d3 += initT[2];
                                }
                                if (applyScale) {
                                    d1 *= currentScale;
                                    d2 *= currentScale;
                                    d3 *= currentScale;
                                }   // if (applyScale)
                                if (applyRotation) {
                                    double tmpD1 = d1*currentH[0][0] + d2*currentH[1][0] + d3*currentH[2][0];
                                    double tmpD2 = d1*currentH[0][1] + d2*currentH[1][1] + d3*currentH[2][1];
                                    double tmpD3 = d1*currentH[0][2] + d2*currentH[1][2] + d3*currentH[2][2];
                                    d1 = tmpD1;
                                    d2 = tmpD2;
                                    d3 = tmpD3;
                                }   // if (applyRotation)
                                if (applyTranslation) {
                                    d1 += currentT[0];
                                    d2 += currentT[1];
                                    d3 += currentT[2];
                                }

                                // The layout is interleaved: vertex k fills entries 3k to 3k+2, so
                                // the fifth vertex (k = 4) goes to entries 12, 13 and 14.
                                vertices[3*vCount]  = d1;
                                vertices[3*vCount+1] = d2;
                                vertices[3*vCount+2] = d3;
                                vCount++;
                            } catch (NumberFormatException e1) {
                                return false;
                            }
                        }   // if (tokenCount > 2)
                        else {
                            return false;
                        }   //  else
                    }   // if vertex
                    else if (s1.equals("f")) {
                            // Face lines with fewer than three corners match no branch and are
                            // skipped without error.
                            if (tokenCount == 3) {
                            try {
                                for (int i=0 ; i<3 ; i++) {
                                    String sVal = st.nextToken();
                                    if (sVal.contains("/"))
                                        sVal = sVal.substring(0, sVal.indexOf("/"));
                                    // OBJ indices count from 1, so subtracting 1 makes them index
                                    // the vertices array directly: corner 1 becomes vertex 0.
                                    triFaces[3 * tFCount + i] = Integer.valueOf(sVal) - 1;
                                }   // for (int i=0 ; i<3 ; i++)
                            } catch (NumberFormatException e1) {
                                return false;
                            }
                            tFCount++;
                        }   // if (tokenCount == 3)
                            else if (tokenCount == 4) {
                            try {
                                for (int i=0 ; i<4 ; i++) {
                                    String sVal = st.nextToken();
                                    if (sVal.contains("/"))
                                        sVal = sVal.substring(0, sVal.indexOf("/"));
                                    quadFaces[4 * qFCount + i] = Integer.valueOf(sVal) - 1;
                                }   // for (int i=0 ; i<4 ; i++)
                            } catch (NumberFormatException e1) {
                                return false;
                            }
                            qFCount++;
                        }   // if (tokenCount == 4)
                        else if (tokenCount > 4) {
                            // Polygons with more than four corners are split into a fan around the
                            // first corner. For example, f 1 2 3 4 5 gives the zero-based
                            // triangles (0,1,2), (0,2,3) and (0,3,4), three in all, which is the
                            // same count objFileTest adds.
                            try {
                                String sVal = st.nextToken();
                                if (sVal.contains("/"))
                                    sVal = sVal.substring(0, sVal.indexOf("/"));
                                int v1 = Integer.valueOf(sVal) - 1;
                                sVal = st.nextToken();
                                if (sVal.contains("/"))
                                    sVal = sVal.substring(0, sVal.indexOf("/"));
                                int v2 = Integer.valueOf(sVal) - 1;
                                for (int i=0 ; i<tokenCount-2 ; i++) {
                                    sVal = st.nextToken();
                                    if (sVal.contains("/"))
                                        sVal = sVal.substring(0, sVal.indexOf("/"));
                                    int v3 = Integer.valueOf(sVal) - 1;
                                    // break into triangles
                                    triFaces[3*tFCount]  = v1;
                                    triFaces[3*tFCount+1] = v2;
                                    // Stores the same index as v3. v2 then advances to it, so
                                    // consecutive fan triangles share an edge.
                                    triFaces[3*tFCount+2] = Integer.valueOf(sVal) - 1;
                                    v2 = v3;
                                    tFCount++;
                                }   // for (int i=0 ; i<tokenCount-2 ; i++)
                            } catch (NumberFormatException e1) {
                                return false;
                            }
                        }   // if (tokenCount > 4)
                    }   // if face
                }   // if (length > 0)
            }   // while (readline != null)
        }   // try
        catch (IOException e) {
        }
        finally {
            // Closing the buffered reader also closes the FileReader under it, whether the scan
            // ends normally, returns early or throws.
            try { inFileBuf.close(); } catch (IOException e) { }
        }

        // A read failure partway through is swallowed here too, so true can come back with only
        // part of the mesh loaded.
        return true;

    }   // getObjSurface
    
    /**
     * Loads the PLY mesh into the same flat layout as getObjSurface and fills vertexColors with
     * three channel values per vertex. vertices and vertexColors need three entries per vertex,
     * and triFaces needs three per face. Face indices are copied without the OBJ shift by one.
     */
    public static boolean getPlySurface(File curDir, String fn, Morpheus_transformationMarker initMarker, Morpheus_transformationMarker currentMarker, double[] vertices, int [] triFaces, int [] quadFaces, int[] vertexColors) {
        String filename;
        if (fn.charAt(0) == File.separatorChar)
            filename = fn;
        else
            filename = curDir + File.separator + fn;
        
        int nDim = 3;
        boolean applyTranslation = false;
        boolean applyScale = false;
        boolean applyRotation = false;
        double[] initT = initMarker.getTranslation();
        double[] currentT = currentMarker.getTranslation();
        for (int i=0 ; i<nDim ; i++) {
            if (initT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            if (currentT[i] != 0d)
                applyTranslation = true;
        }   // for (int i=0 ; i<nDim ; i++)
        double initScale = initMarker.getScale();
        double currentScale = currentMarker.getScale();
        if (initScale != 1d)
            applyScale = true;
        if (currentScale != 1d)
            applyScale = true;
        double[][] initH = initMarker.getRotation();
        double[][] currentH = currentMarker.getRotation();
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (initH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (initH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        for (int i=0 ; i<nDim ; i++) {
            for (int j=0 ; j<nDim ; j++) {
                if (i == j) {
                    if (currentH[i][j] != 1d)
                        applyRotation = true;
                }   // if (i == j)
                else if (currentH[i][j] != 0d)
                    applyRotation = true;
            }   // for (int j=0 ; j<nDim ; j++)
        }   // for (int i=0 ; i<nDim ; i++)
        
        try {
            Ply plyUtil = new Ply(filename);
            double[] x = plyUtil.getX();
            double[] y = plyUtil.getY();
            double[] z = plyUtil.getZ();
            int nVertices = x.length;
            // Each transformed coordinate is written back into the arrays returned by Ply's
            // getters before being copied out, so the steps chain through x[i], y[i] and z[i].
            for (int i=0 ; i<nVertices ; i++) {
                if (applyScale) {
                    x[i] *= initScale;
                    y[i] *= initScale;
                    z[i] *= initScale;
                }   // if (applyScale)
                if (applyRotation) {
                    double tmpX = x[i]*initH[0][0] + y[i]*initH[1][0] + z[i]*initH[2][0];
                    double tmpY = x[i]*initH[0][1] + y[i]*initH[1][1] + z[i]*initH[2][1];
                    double tmpZ = x[i]*initH[0][2] + y[i]*initH[1][2] + z[i]*initH[2][2];
                    x[i] = tmpX;
                    y[i] = tmpY;
                    z[i] = tmpZ;
                }   // if (applyRotation)
                if (applyTranslation) {
                    x[i] += initT[0];
                    y[i] += initT[1];
                    z[i] += initT[2];
                }
                if (applyScale) {
                    x[i] *= currentScale;
                    y[i] *= currentScale;
                    z[i] *= currentScale;
                }   // if (applyScale)
                if (applyRotation) {
                    double tmpX = x[i]*currentH[0][0] + y[i]*currentH[1][0] + z[i]*currentH[2][0];
                    double tmpY = x[i]*currentH[0][1] + y[i]*currentH[1][1] + z[i]*currentH[2][1];
                    double tmpZ = x[i]*currentH[0][2] + y[i]*currentH[1][2] + z[i]*currentH[2][2];
                    x[i] = tmpX;
                    y[i] = tmpY;
                    z[i] = tmpZ;
                }   // if (applyRotation)
                if (applyTranslation) {
                    x[i] += currentT[0];
                    y[i] += currentT[1];
                    z[i] += currentT[2];
                }
                vertices[3*i] = x[i];
                vertices[3*i+1] = y[i];
                vertices[3*i+2] = z[i];
            }   // for (int i=0 ; i<nVertices ; i++)
            // Only the first three indices of each face are copied, so each PLY face becomes
            // exactly one triangle.
            int[][] faces = plyUtil.getFaces();
            int nTriFaces = faces.length;
            for (int i=0 ; i<nTriFaces ; i++) {
                int face = 3*i;
                triFaces[face] = faces[i][0];
                triFaces[face+1] = faces[i][1];
                triFaces[face+2] = faces[i][2];
            }   // for (int i=0 ; i<nTriFaces ; i++)
            quadFaces = null;
            int[] red = plyUtil.getRed();
            int[] green = plyUtil.getGreen();
            int[] blue = plyUtil.getBlue();
            // Colors are copied only when all three channel arrays exist. If any channel is
            // missing, every vertex gets 128 in each channel, a uniform grey.
            if ((red != null) && (green != null) && (blue != null)) {
                int v;
                for (int i=0 ; i<nVertices ; i++) {
                    v = i*3;
                    vertexColors[v] = red[i];
                    vertexColors[v+1] = green[i];
                    vertexColors[v+2] = blue[i];
                }   // for (int i=0 ; i<nVertices ; i++)
            }   // if ((red != null) && (green != null) && (blue != null))
            else {
                int v;
                for (int i=0 ; i<nVertices ; i++) {
                    v = i*3;
                    vertexColors[v] = 128;
                    vertexColors[v+1] = 128;
                    vertexColors[v+2] = 128;
                }   // for (int i=0 ; i<nVertices ; i++)
            }   // else
            
        } catch (IOException | DataFormatException e) {
            // Any IOException or DataFormatException makes the load report false with no message,
            // and entries written before the failure stay in the arrays.
            return false;
        }   // catch (IOException | DataFormatException e)

        return true;
        
    }   // getPlySurface
    
}
