package quavilin;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2GL3;
import com.jogamp.opengl.GL3;
import com.jogamp.opengl.math.FloatUtil;
import com.jogamp.opengl.math.VectorUtil;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 *
 * 2D and 3D line/point-plotting GLSLCanvas display
 */
public class MVis_GLSL_Plotter extends MVis_GLSL_CanvasManager {

    // <editor-fold defaultstate="collapsed" desc="==== SYMBOL TYPE: CLASSES="> 
    // <editor-fold defaultstate="collapsed" desc="==== CLASS: SymbolElement ">
    class SymbolElement {

        // symbol list fields
        MVis_GLSL_SymbolManager.SymbolTypes symbol = MVis_GLSL_SymbolManager.SymbolTypes.NONE; // symbol to plot
        boolean reuse = false; // whether or not to use the current geometry for this symbol
        MVis_GLSL_ColorManager.GLSLColor color = null; // symbol color
        float[] modelMx = new float[16];  // 4x4 symbol affine transform parameters

        // constructor
        SymbolElement(MVis_GLSL_SymbolManager.SymbolTypes s, boolean r, MVis_GLSL_ColorManager.GLSLColor c, float[]
                mx) {
            // reuse true means drawing keeps the geometry and colors already loaded by the
            // previous entry of the same list.
            this.symbol = s;
            this.reuse = r;
            this.color = c;
            this.modelMx = mx;
        }
    }// end CLASS: SymbolElement ">
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== CLASS: UserElement ">
    class UserElement {

        // curve element list fields
        boolean isCurve; // line or curve
        /**
         * Each array holds 3 floats per vertex, and all three must describe the same number of
         * vertices.
         */
        float[] position = null; // list of positions vertices
        float[] color = null; // list of color vertices
        float[] normal = null; // list of normal vectors

        // constructor 
        UserElement(boolean ic, float[] p, float[] c, float[] n) {
            this.isCurve = ic;
            this.position = p;
            this.color = c;
            this.normal = n;
        }
    }// end CLASS: UserElement ">
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== SYMBOL PLOTTING LISTS ":
    // element lists: data lists for plotting
    LinkedList<SymbolElement> lines2D = new LinkedList<SymbolElement>();
    LinkedList<UserElement> curves2D = new LinkedList<UserElement>();

    LinkedList<SymbolElement> symbols2D = new LinkedList<SymbolElement>();

    LinkedList<SymbolElement> lines3D = new LinkedList<SymbolElement>();

    LinkedList<UserElement> curves3D = new LinkedList<UserElement>();

    LinkedList<SymbolElement> symbols3D = new LinkedList<SymbolElement>();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== ANIMATION/LOADING CONTROL FIELDS ">
    // animation control
    boolean loadingSymbols = true; // delays drawing while symbols are being added
    
     public void setLoadingSymbols(boolean tf) {loadingSymbols=tf;}
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== XFORM MATRICES ">
    float[] GLSLModelMx = new float[16]; // model transform: 3D symbol positioning

    /**
     * This returns the stored array itself, and setModelMx keeps the caller's array, so an
     * element's modelMx is shared, not copied.
     */
    float[] getModelMx() {
        return GLSLModelMx;
    } // user MVis_GLSL_Plotter model matrix (returned by buildAndGetMMx())

    void setModelMx(float[] mx) {
        GLSLModelMx = mx;
    } // user MVis_GLSL_Plotter model matrix (returned by buildAndGetMMx())
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== OPEN GL AGENTS: SCENE ">
    // <editor-fold defaultstate="collapsed" desc="==== METHOD: drawScene() ">
    @Override
    void drawScene(GL3 gl) {
        // delays scene drawing while symbols are being loaded
        if (loadingSymbols) {
            // loadingSymbols starts out true, so nothing in this class is drawn until
            // setLoadingSymbols(false) is called.
            return;
        }

        // 2D elements: no lighting
        float lighting = getLightsOn();
        setLightsOn(false);

        if (!lines2D.isEmpty()) {
            draw2DLines(gl);
        }
        if (!curves2D.isEmpty()) {
            draw2DCurves(gl);
        }
        if (!symbols2D.isEmpty()) {
            draw2DSymbols(gl);
        }

        // 3D elements: lighting if it was set on
        setLightsOn(lighting > 0);

        if (!lines3D.isEmpty()) {
            draw3DLines(gl);
        }
        if (!curves3D.isEmpty()) {
            draw3DCurves(gl);
        }
        if (!symbols3D.isEmpty()) {
            draw3DSymbols(gl);
        }

        // update animation rotation matrix if needed after any changes in rotation parameters
        if (getAnimator().isAnimating()) {
            updateAnimationRotationMx();
        }
    }// end displayed method: drawScene() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: draw2DLines() ">
    /*
     * METHOD: draw2DLines()
     */
    void draw2DLines(GL3 gl) {
        drawGenericSymbols(gl, lines2D);
    }// end system method: draw2DLines() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: draw2DCurves() ">
    /*
     * METHOD: draw2DCurves()
     */
    void draw2DCurves(GL3 gl) {
        if (curves2D == null) {
            return;
        }
        // no depth testing for plots
        boolean depthTesting = gl.glIsEnabled(GL.GL_DEPTH_TEST);
        // The caller's depth-test state is saved first, so it is turned back on only if it was on.
        gl.glDisable(GL.GL_DEPTH_TEST);

        int nCurves = curves2D.size();

        for (int i = 0; i < nCurves; i++) {
            UserElement c = curves2D.get(i);
            drawCurve(gl, c);
        }// next curve

        // restore depth testing
        if (depthTesting) {
            gl.glEnable(GL.GL_DEPTH_TEST);
        }
    }// end system method: draw2DCurves() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: draw2DSymbols() ">
    /*
     * METHOD: draw2DSymbols()
     */
    void draw2DSymbols(GL3 gl) {
        if (symbols2D == null) {
            return;
        }

        // remember depth testing state
        boolean depthTesting = gl.glIsEnabled(GL.GL_DEPTH_TEST);

        int nSymbols = symbols2D.size();

        // draw symbol list
        for (int i = 0; i < nSymbols; i++) {
            // draw ith symbol
            SymbolElement s = symbols2D.get(i);

            // null list pointer retrieved
            if (s == null) {
                // A null entry ends the whole pass, so later entries in the list are not drawn
                // this frame.
                return;
            }

            // list entry not next in sequence?
            if (!s.reuse) { // do a full load and send to OpenGL
                // redefine symbol geometry
                symbol = s.symbol;
                generateGeometry(); // generate symbol
                loadBuffers(gl); // load symbol to OpenGL
                // reset color buffer to symbol colors
                int nVertices = getVertexNumber();
                MVis_GLSL_ColorManager.GLSLColor c = s.color;
                // reset color buffer
                FloatBuffer vcb = getVertexColorBuffer();
                // The color buffer is refilled from its start with 3 floats per vertex. For
                // example, 36 vertices write 108 floats with the same r, g, b.
                vcb.rewind();
                for (int j = 0; j < nVertices; j++) {
                    vcb.put(c.r);
                    vcb.put(c.g);
                    vcb.put(c.b);
                }// next vertex
                // write colors buffer to OpenGL
                adjustForColorMode(gl);

            } // if new symbol to load then

            // always update symbol position
            setModelMx(s.modelMx);

            setUniforms3D(gl);

            // no depth testing for plots
            gl.glDisable(GL.GL_DEPTH_TEST);

            // set draw mode
            int displayModeID;
            switch (getDisplayMode()) {
                case LINES:
                    displayModeID = GL.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2GL3.GL_LINE); // wireframe
                    break;
                case POINTS:
                    displayModeID = GL.GL_POINTS;
                    gl.glPointSize(getPointSize());
                    break;
                default:
                    displayModeID = GL.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2GL3.GL_FILL); // shaded
                    break;
            }

            gl.glDrawArrays(displayModeID, 0, getVertexNumber());

            // draw symbol outline if one exists
            if (getOutlinePositionBuffer() != null) {

                // set outline position buffer
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getOutlinePositionIDBuffer().get(0));
                gl.glEnableVertexAttribArray(getVertexPositionID());
                gl.glVertexAttribPointer(getVertexPositionID(), 3, GL.GL_FLOAT, false, 0, 0L);
                // set outline color buffer
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getOutlineColorIDBuffer().get(0));
                gl.glEnableVertexAttribArray(getVertexColorID());
                gl.glVertexAttribPointer(getVertexColorID(), 3, GL.GL_FLOAT, false, 0, 0L);
                // set outline normal buffer
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getOutlineNormalIDBuffer().get(0));
                gl.glEnableVertexAttribArray(getVertexNormalID());
                gl.glVertexAttribPointer(getVertexNormalID(), 3, GL.GL_FLOAT, false, 0, 0L);

                // draw outline as a closed line loop
                gl.glDrawArrays(GL.GL_LINE_LOOP, 0, getOutlinePositionBuffer().capacity() / 3);

                // rebind the symbol position, color and normal buffers
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexPositionIDBuffer().get(0));
                gl.glEnableVertexAttribArray(getVertexPositionID());
                gl.glVertexAttribPointer(getVertexPositionID(), 3, GL.GL_FLOAT, false, 0, 0L);
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexColorIDBuffer().get(0));
                gl.glEnableVertexAttribArray(getVertexColorID());
                gl.glVertexAttribPointer(getVertexColorID(), 3, GL.GL_FLOAT, false, 0, 0L);
                gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexNormalIDBuffer().get(0));
                gl.glEnableVertexAttribArray(getVertexNormalID());
                gl.glVertexAttribPointer(getVertexNormalID(), 3, GL.GL_FLOAT, false, 0, 0L);
            } // if outline present
        }// next symbol 

        // restore depth testing
        if (depthTesting) {
            gl.glEnable(GL.GL_DEPTH_TEST);
        }
    }// end system method: draw2DSymbols() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: draw3DLines() ">
    /*
     * METHOD: draw3DLines()
     */
    void draw3DLines(GL3 gl) {
        drawGenericSymbols(gl, lines3D);
    }// end system method: draw3DLines() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: draw3DCurves() ">
    /*
     * METHOD: draw3DCurves()
     */
    void draw3DCurves(GL3 gl) {
        if (curves3D == null) {
            return;
        }

        int nCurves = curves3D.size();

        // no lighting when drawing curves
        float lighting = getLightsOn();
        // Curves always draw unlit, and the previous lighting state is restored afterwards.
        setLightsOn(false);

        for (int i = 0; i < nCurves; i++) {
            UserElement c = curves3D.get(i);
            drawCurve(gl, c);
        }// next curve

        setLightsOn(lighting > 0);

    }// end system method: draw3DCurves() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: drawCurve() ">
    /*
     * METHOD: drawCurve()
     */
    void drawCurve(GL3 gl, UserElement c) {
        if (c == null) {
            return;
        } // null list pointer retrieved

        // load curve into open gl 
        setVertexPositionBuffer(Buffers.newDirectFloatBuffer(c.position));
        setVertexColorBuffer(Buffers.newDirectFloatBuffer(c.color));
        setVertexNormalBuffer(Buffers.newDirectFloatBuffer(c.normal));
        loadBuffers(gl);
        adjustForColorMode(gl);

        // send uniform values to OpenGL
        float[] mx = new float[16];
        // Curves use an identity model matrix, so their stored positions are used directly as
        // model coordinates.
        FloatUtil.makeIdentity(mx);
        setModelMx(mx);
        setUniforms3D(gl);

        // render to scene
        gl.glDrawArrays(GL.GL_LINE_STRIP, 0, getVertexNumber());

    }// end system method: drawCurve() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: draw3DSymbols() ">
    /*
     * METHOD: draw3DSymbols()
     */
    void draw3DSymbols(GL3 gl) {
        drawGenericSymbols(gl, symbols3D);
    }// end system method: draw3DSymbols() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== METHOD: drawGenericSymbols() ">
    /*
     * METHOD: drawGenericSymbols()
     * draw generic 2D or 3D symbols; no curves
     */
    void drawGenericSymbols(GL3 gl, LinkedList<SymbolElement> symbols) {
        if (symbols == null) {
            return;
        }

        int nSymbols = symbols.size();

        // draw symbol list
        for (int i = 0; i < nSymbols; i++) {
            // draw ith symbol
            SymbolElement s = symbols.get(i);

            // null list pointer retrieved
            if (s == null) {
                // A null entry ends the whole pass, so later entries in the list are not drawn
                // this frame.
                return;
            }

            // list entry not next in sequence?
            if (!s.reuse) { // do a full load and send to OpenGL
                // redefine symbol geometry
                symbol = s.symbol;
                generateGeometry(); // generate symbol
                loadBuffers(gl); // load symbol to OpenGL
                // reset color buffer to symbol colors
                int nVertices = getVertexNumber();
                MVis_GLSL_ColorManager.GLSLColor c = s.color;
                // reset color buffer
                FloatBuffer vcb = getVertexColorBuffer();
                // Colors are rewritten from the buffer start at 3 floats per vertex, then
                // adjustForColorMode sends them on.
                vcb.rewind();
                for (int j = 0; j < nVertices; j++) {
                    vcb.put(c.r);
                    vcb.put(c.g);
                    vcb.put(c.b);
                }// next vertex
                // write colors buffer to OpenGL
                adjustForColorMode(gl);

            } // if new symbol to load then

            // always update symbol position
            setModelMx(s.modelMx);

            setUniforms3D(gl);

            // set draw mode
            int displayModeID;
            // LINES draws the triangle mesh as wireframe, POINTS draws its vertices, and any other
            // mode draws filled triangles. The polygon mode set here stays in effect after the
            // call.
            switch (getDisplayMode()) {
                case LINES:
                    displayModeID = GL.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2GL3.GL_LINE); // wireframe
                    break;
                case POINTS:
                    displayModeID = GL.GL_POINTS;
                    gl.glPointSize(getPointSize());
                    break;
                default:
                    displayModeID = GL.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2GL3.GL_FILL); // shaded
                    break;
            }

            gl.glDrawArrays(displayModeID, 0, getVertexNumber());
        }// next symbol 
    }// end system method: drawGenericSymbols() >
    // </editor-fold>

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== MY AGENTS: BUILD MODEL MATRIX ">
    @Override
    float[] buildAndGetMMx() {
        // The model matrix is whatever the last drawn element set: a symbol's transform or the
        // identity used for curves.
        return getModelMx();
    }// end method: buildAndGetMMx() >
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== USER AGENT: ADD PLOT ELEMENT: add2DLineElement() ">
    /*
     * AGENT: add2DLineElement() - add line element to 2D plot element list
     */
    public boolean add2DLineElement(MVis_GLSL_SymbolManager.SymbolTypes s, int r, int g, int b, float symbolScale,
            float x1, float y1, float x2, float y2) {
        boolean result = true;

        switch (s) {
            case NONE:
                // NONE, LIN3D and point symbols are rejected with a printed message and a false
                // return. Only LIN2D is stored.
                systemError("PLOTTER ERROR: symbol \"NONE\" passed to addSymbolElement()");
                return false;
            case LIN2D:
                // check for a repeat symbol
                MVis_GLSL_ColorManager.GLSLColor c = colorManager.getGLSLColor(r, g, b);
                boolean reuse = false;
                if (!lines2D.isEmpty()) {
                    SymbolElement currentSymbolElement = lines2D.getLast();
                    // Reuse is detected only against the last entry of the same list, by symbol
                    // type and equal r, g, b of the converted color. A repeat of an earlier,
                    // non-adjacent entry is loaded again.
                    if ((currentSymbolElement.symbol == s)
                            && (currentSymbolElement.color.r == c.r)
                            && (currentSymbolElement.color.g == c.g)
                            && (currentSymbolElement.color.b == c.b)) {
                        reuse = true;
                    }
                } // if 1st time or no match

                // create and append list entry
                lines2D.add(new SymbolElement(s, reuse, c, getLine2DTransformMx(symbolScale, x1, y1, 0, x2, y2, 0)));
                return result;

            case LIN3D:
                systemError("PLOTTER ERROR: 3D line passed as 2D line");
                return false;
            default:
                systemError("PLOTTER ERROR: point symbol passed as line symbol");
                return false;
        }// end switch on symbol type
    }// end method: add2DLineElement() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== USER AGENT: ADD PLOT ELEMENT: add2DSymbolElement() ">
    /*
     * AGENT: add2DSymbolElement() - add single symbol element to 2D symbol element list
     *  -- fails if symbol type is NONE or a line type
     */
    public boolean add2DSymbolElement(MVis_GLSL_SymbolManager.SymbolTypes s, int r, int g, int b, float symbolScale,
            float x, float y) {
        boolean result = true;

        switch (s) {
            case NONE:
                systemError("PLOTTER ERROR: symbol \"NONE\" passed to addSymbolElement()");
                return false;
            case LIN2D:
                systemError("PLOTTER ERROR: symbol \"LIN2D\" passed to addSymbolElement()");
                return false;
            case LIN3D:
                systemError("PLOTTER ERROR: symbol \"LIN3D\" passed to addSymbolElement()");
                return false;
            default:
                MVis_GLSL_ColorManager.GLSLColor c = colorManager.getGLSLColor(r, g, b);

                // add this symbol to the list 
                float[] mMx = new float[16];
                float[] rMx = new float[16];
                // Column-major product translation * scale, stored in mMx. The symbol is scaled
                // about its own origin and then moved to (x, y).
                FloatUtil.makeTranslation(mMx, true, x, y, 0.0F);
                FloatUtil.makeScale(rMx, true, symbolScale, symbolScale, symbolScale);

                // assemble affine transform matrix, translate x radial scaling
                FloatUtil.multMatrix(mMx, rMx);

                // check for a repeat symbol
                boolean reuse = false;
                if (!symbols2D.isEmpty()) {
                    SymbolElement currentSymbolElement = symbols2D.getLast();
                    if ((currentSymbolElement.symbol == s)
                            && (currentSymbolElement.color.r == c.r)
                            && (currentSymbolElement.color.g == c.g)
                            && (currentSymbolElement.color.b == c.b)) {
                        reuse = true;
                    }
                } // if 1st time or no match

                // create and append
                symbols2D.add(new SymbolElement(s, reuse, c, mMx));
                return result;
        }// end switch on symbol type
    }// end method: add2DSymbolElement() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== USER AGENT: ADD CURVE TO 2D PLOT ELEMENT LIST: add2DCurve() ">
    /*
     * AGENT: add2DCurve(): add 2D curve to element list
     */
    public boolean add2DCurve(float[] xArray, float[] yArray, int r, int g, int b) {
        boolean result = true;

        // check for data list mismatch
        int nPts = xArray.length;
        // On a length mismatch the method returns false and adds nothing. A null array throws
        // before this check.
        if (nPts != yArray.length) {
            return false; // x and y lists differ in length
        }// end if for wrong curve list lengths

        // build open GL arrays for a float curve 

        // NOTE: 3 points/pt: v1x v1y v1z ...
        float[] p = new float[nPts * 3];
        float[] c = new float[nPts * 3]; // 3 values/pt: r g b ...
        float[] n = new float[nPts * 3]; // 3 values/pt: nx ny nz ...

        // fill coordinate list
        for (int i = 0; i < nPts; i++) {
            p[i * 3] = xArray[i];
            p[i * 3 + 1] = yArray[i];
            p[i * 3 + 2] = 0f;
        }// next vertex

        // fill color list
        for (int i = 0; i < nPts; i++) {
            // Integer 0..255 channels become 0..1 floats. For example, 255 becomes 1.0 and 128
            // becomes about 0.502.
            c[i * 3] = (float) r / 255.0F;
            c[i * 3 + 1] = (float) g / 255.0F;
            c[i * 3 + 2] = (float) b / 255.0F;
        }// next vertex

        // fill normals list
        for (int i = 0; i < nPts; i++) {
            // Every curve vertex gets the normal +z. Curves are drawn unlit anyway.
            n[i * 3] = 0F;
            n[i * 3 + 1] = 0F;
            n[i * 3 + 2] = 1F;
        }// next vertex

        // create and append list entry
        curves2D.add(new UserElement(true, p, c, n));
        return result;
    }// end method: add2DCurve() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== USER AGENT: ADD PLOT ELEMENT: add3DLineElement() ">
    /*
     * AGENT: add3DLineElement() - add line element to 3D plot element list
     */
    public boolean add3DLineElement(MVis_GLSL_SymbolManager.SymbolTypes s, int r, int g, int b, float symbolScale,
            float x1, float y1, float z1,
            float x2, float y2, float z2) {
        boolean result = true;

        switch (s) {
            case NONE:
                systemError("PLOTTER ERROR: symbol \"NONE\" passed to addSymbolElement()");
                return false;
            case LIN2D:
                systemError("PLOTTER ERROR: 2D line passed as 3D line");
                return false;
            case LIN3D:
                // check for a repeat symbol
                MVis_GLSL_ColorManager.GLSLColor c = colorManager.getGLSLColor(r, g, b);
                boolean reuse = false;
                // 3D line elements are stored in symbols3D and compared with its last entry, so
                // they are drawn together with the 3D symbols.
                if (!symbols3D.isEmpty()) {
                    SymbolElement currentSymbolElement = symbols3D.getLast();
                    if ((currentSymbolElement.symbol == s)
                            && (currentSymbolElement.color.r == c.r)
                            && (currentSymbolElement.color.g == c.g)
                            && (currentSymbolElement.color.b == c.b)) {
                        reuse = true;
                    }
                } // if 1st time or no match

                // create and append
                symbols3D.add(new SymbolElement(s, reuse, c, getLine3DTransformMx(symbolScale, x1, y1, z1, x2, y2, z2)));
                return result;
            default:
                systemError("PLOTTER ERROR: point symbol passed as line symbol");
                return false;
        }// end switch on symbol type
    }// end method: add3DLineElement() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== USER AGENT: ADD CURVE TO 3D PLOT ELEMENT LIST: add3DCurve() ">
    /*
     * AGENT: add3DCurve(): add 3D curve to element list
     */
    public boolean add3DCurve(float[] xArray, float[] yArray, float[] zArray, int r, int g, int b) {
        boolean result = true;

        // check for data list mismatches
        int nPts = xArray.length;
        // Each axis array must match x in length. Otherwise false is returned and nothing is
        // added.
        if (nPts != yArray.length) {
            return false; // x and y lists differ in length
        }
        if (nPts != zArray.length) {
            return false; // x and z lists differ in length
        }

        // build open GL arrays for a float curve 

        // NOTE: 3 points/pt: v1x v1y v1z ...
        float[] p = new float[nPts * 3];
        float[] c = new float[nPts * 3]; // 3 values/pt: r g b ...
        float[] n = new float[nPts * 3]; // 3 values/pt: nx ny nz ...

        // fill coordinate list
        for (int i = 0; i < nPts; i++) {
            p[i * 3] = xArray[i];
            p[i * 3 + 1] = yArray[i];
            // Unlike add2DCurve, z comes from the caller's data.
            p[i * 3 + 2] = zArray[i];
        }// next vertex

        // fill color list
        for (int i = 0; i < nPts; i++) {
            c[i * 3] = (float) r / 255.0F;
            c[i * 3 + 1] = (float) g / 255.0F;
            c[i * 3 + 2] = (float) b / 255.0F;
        }// next vertex

        // fill normals list
        for (int i = 0; i < nPts; i++) {
            n[i * 3] = 0F;
            n[i * 3 + 1] = 0F;
            n[i * 3 + 2] = 1F;
        }// next vertex

        // create and append list entry
        curves3D.add(new UserElement(true, p, c, n));
        return result;
    }// end method: add3DCurve() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== USER AGENT: ADD PLOT ELEMENT: add3DSymbolElement() ">
    /*
     * AGENT: add3DSymbolElement() - add single symbol element to 3D symbol element list
     *  -- fails if symbol type is NONE or a line type
     */
    public boolean add3DSymbolElement(MVis_GLSL_SymbolManager.SymbolTypes s, int r, int g, int b, float symbolScale,
            float x, float y, float z) {
        boolean result = true;

        switch (s) {
            case NONE:
                systemError("PLOTTER ERROR: symbol \"NONE\" passed to addSymbolElement()");
                return false;
            case LIN2D:
                systemError("PLOTTER ERROR: symbol \"LIN2D\" passed to addSymbolElement()");
                return false;
            case LIN3D:
                systemError("PLOTTER ERROR: symbol \"LIN3D\" passed to addSymbolElement()");
                return false;
            default:
                MVis_GLSL_ColorManager.GLSLColor c = colorManager.getGLSLColor(r, g, b);
                // add this symbol to the list 
                float[] mMx = new float[16];
                float[] rMx = new float[16];
                // Same order as in 2D: the result is scale about the origin, then translation to
                // (x, y, z).
                FloatUtil.makeTranslation(mMx, true, x, y, z);
                FloatUtil.makeScale(rMx, true, symbolScale, symbolScale, symbolScale);

                // assemble affine transform matrix, translate x radial scaling
                FloatUtil.multMatrix(mMx, rMx);

                // check for a repeat symbol
                boolean reuse = false;
                if (!symbols3D.isEmpty()) {
                    SymbolElement currentSymbolElement = symbols3D.getLast();
                    if ((currentSymbolElement.symbol == s)
                            && (currentSymbolElement.color.r == c.r)
                            && (currentSymbolElement.color.g == c.g)
                            && (currentSymbolElement.color.b == c.b)) {
                        reuse = true;
                    }
                } // if 1st time or no match

                // create and append
                symbols3D.add(new SymbolElement(s, reuse, c, mMx));
                return result;
        }// end switch on symbol type
    }// end method: add3DSymbolElement() >
    // </editor-fold> 

    // </editor-fold> 

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== INTERNAL AGENT: GET LINE TRANSFORM MATRIX: getLine2DTransformMx() ">
    /**
     * AGENT: getLine2DTransformMx() - builds line transform Mx from endpoints
     * args:
     * -- symbolScale - line width scale
     * -- x1, y1, z1 - line endpoint 1
     * -- x2, y2, z2 - line endpoint 2
     * description: maps a line element of unit length along the x axis onto
     * the target line: the element is scaled along the x axis (G) to the length
     * of the target line and by symbolScale in width, then rotated (H) about the
     * z axis to point at the end point, then translated to the start point (T).
     * The returned model matrix is THG.
     */
    private float[] getLine2DTransformMx(float symbolScale, float x1, float y1, float z1, float x2, float y2, float z2) {
        // working    
        float[] HMx = new float[16]; // orientation rotation matrix
        float[] rMx = new float[16]; // radial scale matrix            
        float[] tMx = new float[16]; // translation (position) matrix

        // build translation matrix to target start point
        FloatUtil.makeTranslation(tMx, true, x1, y1, z1);

        // input coordinate vectors
        float[] p1 = {x1, y1, z1};
        float[] p2 = {x2, y2, z2};

        // direction vectors
        float[] A = {1.0F, 0.0F, 0.0F}; // vector to unrotated line end (along x-axis)
        float[] B = new float[3]; // vector to target  line end

        float lengthB = 0.0F;
        int i;
        for (i = 0; i < 3; i++) {
            B[i] = p2[i] - p1[i];
        }
        lengthB = l2norm(B);

        // special case: B==0: identity orientation with zero scaling
        if (!(lengthB > 0.0F)) {
            // set orientation matrix to the identity matrix                
            FloatUtil.makeIdentity(HMx);
            // set scaling matrix to the null matrix                
            FloatUtil.makeScale(rMx, true, 0F, 0F, 0F);
        } // end if for NULL special case
        // else standard vector mapping routine
        else {
            // set radial scaling matrix to scale X by the length B of the target direction
            FloatUtil.makeScale(rMx, true, lengthB, symbolScale, symbolScale);

            // normalize B
            for (i = 0; i < 3; i++) {
                B[i] /= lengthB;
            }
            // get angle between the x axis and the target line (unit vector)
            float AdotB = VectorUtil.dotVec3(A, B);
            // acos only returns 0..pi, so on its own it cannot tell a line tilted up from one
            // tilted down. For example, B = (0,-1,0) gives A.B = 0 and theta = pi/2, and the sign
            // flip below makes it -pi/2.
            float theta = (float) Math.acos(AdotB);
            // fix sign: rotation is negative for Y down
            if (B[1] < 0) {
                theta = -theta;
            }
            // set orientation matrix: rotation about the z axis by theta
            FloatUtil.makeRotationEuler(HMx, 0, 0F, 0F, theta);
        } // else do standard vector transform               

        // overall affine transformation matrix (M) -> model matrix = THG (transl, orient, scale)
        float[] mx = new float[16];
        FloatUtil.makeIdentity(mx);
        FloatUtil.multMatrix(mx, tMx); // translation
        FloatUtil.multMatrix(mx, HMx); // orientation
        FloatUtil.multMatrix(mx, rMx); // scaling

        // return Mx or THG (for mult by modelViewMx)
        return FloatUtil.multMatrix(tMx, FloatUtil.multMatrix(HMx, rMx));
    }// end internal agent: getLine2DTransformMx() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== INTERNAL AGENT: GET 3DLINE TRANSFORM MATRIX: getLine3DTransformMx() ">
    /**
     * AGENT: getLine3DTransformMx() - builds 3D line transform from endpoints
     * args:
     * -- symbolScale - line width scale
     * -- x1, y1, z1 - line endpoint 1
     * -- x2, y2, z2 - line endpoint 2
     * description: maps a line element of unit length along the z axis onto
     * the target line: the element is scaled along the z axis (G) to the length
     * of the target line and by symbolScale in width, then rotated (H) so the
     * z axis points at the end point, then translated to the start point (T).
     * The returned model matrix is THG.
     *
     * The rotation taking A = [0 0 1] to the unit direction B is built as
     * H = F^-1 G F, where G rotates in the plane spanned by A and B using
     * cos = A.B and sin = |AxB|, and F^-1 has the columns A, (B - (A.B)A)
     * normalized, and -AxB.
     */
    private float[] getLine3DTransformMx(float symbolScale, float x1, float y1, float z1, float x2, float y2, float z2) {
        // working    
        float[] HMx = new float[16]; // orientation rotation matrix
        float[] rMx = new float[16]; // scaling matrix            
        float[] tMx = new float[16]; // translation (position) matrix

        // build translation matrix to target start point
        FloatUtil.makeTranslation(tMx, true, x1, y1, z1);

        // input coordinate vectors
        float[] p1 = {x1, y1, z1};
        float[] p2 = {x2, y2, z2};

        // direction vectors
        float[] A = {0.0F, 0.0F, 1.0F}; // vector to unrotated line end (along z-axis)
        float[] B = new float[3]; // vector to target  line end

        float lengthB = 0.0F;
        int i;
        for (i = 0; i < 3; i++) {
            B[i] = p2[i] - p1[i];
        }
        lengthB = l2norm(B);

        // special case: B==0: identity orientation with zero scaling
        if (!(lengthB > 0.0F)) {
            // set orientation matrix to the identity matrix
            FloatUtil.makeIdentity(HMx);
            // set scaling matrix to the null matrix                
            FloatUtil.makeScale(rMx, true, 0F, 0F, 0F);
        } // end if for NULL special case
        // else standard vector mapping routine
        else {
            // set radial scaling matrix to scale Z by the length B of the target direction               
            FloatUtil.makeScale(rMx, true, symbolScale, symbolScale, lengthB);

            // special case of B along +Z: orientation is just identity            
            // or exactly down -Z: rotate 180 degrees about the y axis
            boolean specialCase = false;
            // When B has no x or y component it is parallel to the z axis, so A x B is zero and
            // the F^-1 built below would be singular. These two cases are settled directly: -Z is
            // a half turn about the y axis and +Z needs no turn.
            if (!(Math.abs(B[0]) > 0) && !(Math.abs(B[1]) > 0)) {
                if (B[2] < 0) {
                    FloatUtil.makeRotationEuler(HMx, 0, 0F, (float) Math.PI, 0.0F);
                    specialCase = true;
                } else {
                    FloatUtil.makeIdentity(HMx);
                    specialCase = true;
                }
            }// end if for B along the z axis

            if (!specialCase) {
                // normalize B
                for (i = 0; i < 3; i++) {
                    B[i] /= lengthB;
                }
                // cosine of the angle between the z axis and the target line (unit vector)
                float AdotB = VectorUtil.dotVec3(A, B);

                // rotation needed only if AdotB<1
                if (AdotB < 1.0) {
                    // <editor-fold defaultstate="collapsed" desc="--- # 1. MAIN BODY ">
                    // transform exists: derive transform
                    float[] AxB = new float[3];
                    VectorUtil.crossVec3(AxB, A, B);
                    float lengthAxB = l2norm(AxB);

                    // calc rot Mx G for transform H = F^-1GF:                    
                    float[] G = new float[16];
                    FloatUtil.makeIdentity(G);
                    // G is column-major. It turns the first axis toward the second by the angle
                    // between A and B, with cos = A.B and sin = |AxB|. The third axis is left
                    // fixed.
                    G[0] = AdotB; // dx
                    G[1] = lengthAxB; // dy
                    G[4] = -lengthAxB; // -dy (col-wise)
                    G[5] = AdotB; // dx

                    // calc F^-1
                    float[] FInv = new float[16];
                    FloatUtil.makeIdentity(FInv);
                    FInv[0] = A[0]; // (col-wise)
                    FInv[1] = A[1];
                    FInv[2] = A[2];
                    // (B-thetaA)/lengthB-thetaA
                    float[] BminusThetaA = new float[3];
                    for (i = 0; i < 3; i++) {
                        // B minus its projection on A is the part of B at right angles to A. It is
                        // nonzero here because both z-axis directions were taken out above.
                        // Normalized, it is the second axis of the A/B plane.
                        BminusThetaA[i] = B[i] - AdotB * A[i];
                    }
                    float lengthBminusThetaA = l2norm(BminusThetaA);
                    // normalize
                    for (i = 0; i < 3; i++) {
                        BminusThetaA[i] /= lengthBminusThetaA;
                    }
                    FInv[4] = BminusThetaA[0]; // (col-wise)
                    FInv[5] = BminusThetaA[1];
                    FInv[6] = BminusThetaA[2];
                    // -AxB
                    FInv[8] = -AxB[0]; // (col-wise)
                    FInv[9] = -AxB[1];
                    FInv[10] = -AxB[2];
                    // FInv => F
                    float[] F1 = new float[16];
                    FloatUtil.invertMatrix(FInv, F1);

                    // orientation matrix H= F^-1GF 
                    float[] U = new float[16];
                    // H = F^-1 G F. F carries the target vector into the frame (A, B-perp, -AxB),
                    // G rotates there, and F^-1 carries the result back. U is copied into HMx so
                    // the caller's matrix holds the rotation.
                    FloatUtil.multMatrix(FloatUtil.multMatrix(FInv, G, U), F1, U);
                    System.arraycopy(U, 0, HMx, 0, U.length);
                    //</editor-fold>

                }// end if for standard transform derivation                  
            } // if not a special case
        } // end else for if B != 0

        // return Mx or THG (for mult by modelViewMx)
        return FloatUtil.multMatrix(tMx, FloatUtil.multMatrix(HMx, rMx));
    }// end internal agent: getLine3DTransformMx() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== INTERNAL AGENT: GET l2NORM: l2norm() ">
    /**
     * AGENT: l2norm(): 2-norm of a vector
     */
    float l2norm(float[] v) {
        float l2 = 0F;
        int n = v.length;
        for (int i = 0; i < n; i++) {
            l2 += v[i] * v[i];
        }
        // Euclidean length. For example, (3,4,0) gives 5.
        return (float) Math.sqrt(l2);
    }// end internal agent: l2norm() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== USER ACTION: clearElementLists: clearSymbolElements() ">
    /**
     * ACTION: clearSymbolElements()
     */
    public void clearSymbolElements() {

        // symbol element lists: data lists for plotting
        lines2D.clear();
        // Clearing the lists drops every element. The next element added to each list has reuse
        // false.
        curves2D.clear();
        symbols2D.clear();
        lines3D.clear();
        curves3D.clear();
        symbols3D.clear();
    }// end system method: clearSymbolElements() >
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="=== ERROR: systemError() ">
    private void systemError(String s) {
        // Errors are only printed. Callers see the failure through the false return.
        System.out.println(s);
    }// end system method: systemError() >
    // </editor-fold> 
}// end 2D and 3D line/point-plotting GLSLCanvas display
