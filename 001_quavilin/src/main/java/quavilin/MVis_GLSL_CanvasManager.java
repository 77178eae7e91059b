package quavilin;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.DebugGL3;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL3;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.math.FloatUtil;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Class for graphics processes for GLSL rendering of data.
 *
 */
public class MVis_GLSL_CanvasManager implements GLEventListener, KeyListener,
        MouseListener, MouseMotionListener, MouseWheelListener {

    // === DATA.
    static final int NDIM = 3; // Number of DIMensions.
    static final int MXDIM = 4; // 4D (homogeneous coordinates) matrix
    static final int MAX_FRAME_COUNT = 100;

    GLCanvas baseGLCanvas;

    void setGLCanvas(GLCanvas glc) {
        this.baseGLCanvas = glc;
    }

    GLCanvas getGLCanvas() {
        return this.baseGLCanvas;
    }

    // CANVAS DIMENSION
    int canvasWidth = 0;
    private void setCanvasWidth(int width) {
        this.canvasWidth = width;
    }
    private int getCanvasWidth() {
        return this.canvasWidth;
    }
    int canvasHeight = 0;
    private void setCanvasHeight(int height) {
        this.canvasHeight = height;
    }
    private int getCanvasHeight() {
        return this.canvasHeight;
    }

    // generic shader strings
    String shaderBaseString = "MVis_GLSL_Base03";

    // SHADER MANAGEMENT
    private int baseVShaderID;
    private int baseFShaderID;
    int   baseShaderProgramID;

    void setShaderBaseString(String baseName) {
        this.shaderBaseString = baseName;
    }
    String getShaderBaseString() {
        return this.shaderBaseString;
    }
    void setVShaderID(int id) {
        this.baseVShaderID = id;
    }
    int getVShaderID() {
        return this.baseVShaderID;
    }
    void setFShaderID(int id) {
        this.baseFShaderID = id;
    }
    int getFShaderID() {
        return this.baseFShaderID;
    }
    void setShaderProgramID(int id) {
        this.baseShaderProgramID = id;
    }
    int getShaderProgramID() {
        return this.baseShaderProgramID;
    }

    IntBuffer vaoIDBuffer = null;
    void setVAOIDBuffer(IntBuffer vaoIDs) {
        this.vaoIDBuffer = vaoIDs;
    }
    IntBuffer getVAOIDBuffer() {
        return this.vaoIDBuffer;
    }

    // VERTICES
    private IntBuffer vertexPositionIDBuffer = null;
    void setVertexPositionIDBuffer(IntBuffer ids) {
        this.vertexPositionIDBuffer = ids;
    }
    IntBuffer getVertexPositionIDBuffer() {
        return this.vertexPositionIDBuffer;
    }
    private IntBuffer outlinePositionIDBuffer = null;
    void setOutlinePositionIDBuffer(IntBuffer ids) {
        this.outlinePositionIDBuffer = ids;
    }
    IntBuffer getOutlinePositionIDBuffer() {
        return this.outlinePositionIDBuffer;
    }
    private IntBuffer outlineColorIDBuffer = null;
    void setOutlineColorIDBuffer(IntBuffer ids) {
        this.outlineColorIDBuffer = ids;
    }
    IntBuffer getOutlineColorIDBuffer() {
        return this.outlineColorIDBuffer;
    }
    private IntBuffer outlineNormalIDBuffer = null;
    private int baseVertexPositionID;
    FloatBuffer vertexPositionBuffer;
    private FloatBuffer outlinePositionBuffer;
    void setOutlineNormalIDBuffer(IntBuffer ids) {
        this.outlineNormalIDBuffer = ids;
    }
    IntBuffer getOutlineNormalIDBuffer() {
        return this.outlineNormalIDBuffer;
    }
    void setVertexPositionID(int id) {
        this.baseVertexPositionID = id;
    }
    int getVertexPositionID() {
        return this.baseVertexPositionID;
    }
    void setVertexPositionBuffer(FloatBuffer buffer) {
        this.vertexPositionBuffer = buffer;
    }
    FloatBuffer getVertexPositionBuffer() {
        return this.vertexPositionBuffer;
    }
    void setOutlinePositionBuffer(FloatBuffer buffer) {
        this.outlinePositionBuffer = buffer;
    }
    FloatBuffer getOutlinePositionBuffer() {
        return this.outlinePositionBuffer;
    }
    /**
     * The vertex count is derived from capacity rather than limit. Example: a capacity of 36
     * floats gives 12 vertices.
     */
    int getVertexNumber() {
        return getVertexPositionBuffer().capacity() / NDIM;
    }

    // DISPLAY MODE
    enum DisplayModeType {
        FILLED, LINES, POINTS
    }; // NOTE : See incDisplayMode() to increment.
    int nDisplayModes = DisplayModeType.values().length;
    DisplayModeType defaultDisplayMode = DisplayModeType.FILLED;
    DisplayModeType baseDisplayMode = defaultDisplayMode;

    void setDisplayMode(DisplayModeType mode) {
        this.baseDisplayMode = mode;
    }

    DisplayModeType getDisplayMode() {
        return this.baseDisplayMode;
    }

    /**
     * The mode cycles FILLED -> LINES -> POINTS -> FILLED, following declaration order. Reordering
     * the enum changes the cycle.
     */
    void incDisplayMode() {
        // NOTE : This traverses the enumerated type in declared order.
        setDisplayMode(DisplayModeType
                .values()[(getDisplayMode().ordinal() + 1) % DisplayModeType.values().length]);
        getGLCanvas().repaint();
    }
    
    // POINT SIZE
    boolean baseEnablePointSize = true;

    void setEnablePointSize(boolean enable) {
        this.baseEnablePointSize = enable;
    }

    boolean getEnablePointSize() {
        return this.baseEnablePointSize;
    }

    float basePointSize = 5.0f;

    /**
     * The size is stored only when point size is enabled and the mode is POINTS. In any other mode
     * the keypress is ignored, and the previous size is kept.
     */
    void setPointSize(float size) {
        //NOTE : POINTS mode and point size enabled required.
        if (getEnablePointSize() && (getDisplayMode() == DisplayModeType.POINTS)) {
            this.basePointSize = size;
            getGLCanvas().repaint();
        }
    }

    float getPointSize() {
        return pointSizeFunction(this.basePointSize);
    }

    /**
     * Maps the 1..9 hot-key value to an odd pixel size: 1 -> 1, 5 -> 9, 9 -> 17.
     */
    float pointSizeFunction(float size) {
        return size * 2.0f - 1.0f;
    }

    // SYMBOLS
    MVis_GLSL_SymbolManager symbolManager = new MVis_GLSL_SymbolManager();

    public MVis_GLSL_SymbolManager getSymbolManager() {
        return this.symbolManager;
    }

    MVis_GLSL_SymbolManager.SymbolTypes symbol = MVis_GLSL_SymbolManager.SymbolTypes.CIR2D;
    boolean symbolChanged = false;

    // COLORS
    MVis_GLSL_ColorManager colorManager = new MVis_GLSL_ColorManager();

    public MVis_GLSL_ColorManager getColorManager() {
        return this.colorManager;
    }

    MVis_GLSL_ColorManager.GLSLColor GLSLBGColor = colorManager.WHITE;
    int GLSLVertexColorID;

    MVis_GLSL_ColorManager.GLSLColor getBGColor() {
        return this.GLSLBGColor;
    }

    /**
     * The color object is modified in place. It is colorManager.WHITE, so anything else holding
     * that object sees the new values.
     */
    void setBGColor(float red, float green, float blue, boolean doRepaint) {
        MVis_GLSL_ColorManager.GLSLColor glc = getBGColor();
        glc.r = red;
        glc.g = green;
        glc.b = blue;
        if (doRepaint) {
            getGLCanvas().repaint();
        }
    }

    public void randomGLBackgroundColor(boolean doRepaint) {
        setBGColor((float) Math.random(),
                   (float) Math.random(),
                   (float) Math.random(),
                   doRepaint);
    }

    void setVertexColorID(int id) {
        this.GLSLVertexColorID = id;
    }

    int getVertexColorID() {
        return this.GLSLVertexColorID;
    }

    IntBuffer vertexColorIDBuffer = null;
    FloatBuffer vertexColorBuffer;
    FloatBuffer outlineColorBuffer;
    int GLSLMVPMatrixID;

    void setVertexColorIDBuffer(IntBuffer ids) {
        this.vertexColorIDBuffer = ids;
    }

    IntBuffer getVertexColorIDBuffer() {
        return this.vertexColorIDBuffer;
    }

    void setVertexColorBuffer(FloatBuffer buffer) {
        this.vertexColorBuffer = buffer;
    }

    FloatBuffer getVertexColorBuffer() {
        return this.vertexColorBuffer;
    }

    void setOutlineColorBuffer(FloatBuffer buffer) {
        this.outlineColorBuffer = buffer;
    }

    FloatBuffer getOutlineColorBuffer() {
        return this.outlineColorBuffer;
    }

    void setMVPMatrixID(int id) {
        this.GLSLMVPMatrixID = id;
    }

    int getMVPMatrixID() {
        return this.GLSLMVPMatrixID;
    }

    // - Screen aspect ratio handling.
    float[] GLSLAspectMx = new float[MXDIM * MXDIM];

    float[] getAspectMx() {
        return this.GLSLAspectMx;
    }

    // - Perspective/Mouse manipulation.
    float[] GLSLMVPMx = new float[MXDIM * MXDIM];
    FPSAnimator GLSLAnimator;

    float[] getMVPMx() {
        return this.GLSLMVPMx;
    }

    void setAnimator(FPSAnimator animator) {
        this.GLSLAnimator = animator;
    }

    FPSAnimator getAnimator() {
        return this.GLSLAnimator;
    }
    float defaultTheta = 0.06981317f; // 4 degrees == 0.07 radian.
    int GLSLFrameCount;

    void setFrameCount(int count) {
        this.GLSLFrameCount = count;
    }

    int getFrameCount() {
        return this.GLSLFrameCount;
    }

    void incFrameCount() {
        setFrameCount(getFrameCount() + 1);
    }

    float[] GLSLAnimationRotationMx = new float[MXDIM * MXDIM];

    /**
     * Copies the values into the existing array, so the caller's array can change afterward
     * without affecting the animation.
     */
    void setAnimationRotationMx(float[] matrix) {
        System.arraycopy(matrix, 0, this.GLSLAnimationRotationMx, 0, matrix.length);
    }

    float[] getAnimationRotationMx() {
        return this.GLSLAnimationRotationMx;
    }
    float GLSLAnimationThetaXDelta = 0.0f;

    void setAnimationThetaXDelta(float thetaDelta) {
        this.GLSLAnimationThetaXDelta = thetaDelta;
    }

    float getAnimationThetaXDelta() {
        return this.GLSLAnimationThetaXDelta;
    }
    float GLSLAnimationThetaYDelta = 0.02f;

    void setAnimationThetaYDelta(float thetaDelta) {
        this.GLSLAnimationThetaYDelta = thetaDelta;
    }

    float getAnimationThetaYDelta() {
        return this.GLSLAnimationThetaYDelta;
    }
    float GLSLAnimationThetaZDelta = 0.0f;

    void setAnimationThetaZDelta(float thetaDelta) {
        this.GLSLAnimationThetaZDelta = thetaDelta;
    }

    float getAnimationThetaZDelta() {
        return this.GLSLAnimationThetaZDelta;
    }
    boolean animationRandom = true;

    void setAnimationRandom(boolean random) {
        this.animationRandom = random;
    }

    boolean getAnimationRandom() {
        return this.animationRandom;
    }
    boolean xAnimation = false;

    void setXAnimation(boolean enabled) {
        this.xAnimation = enabled;
    }

    boolean getXAnimation() {
        return this.xAnimation;
    }
    boolean yAnimation = false;

    void setYAnimation(boolean enabled) {
        this.yAnimation = enabled;
    }

    boolean getYAnimation() {
        return this.yAnimation;
    }
    boolean zAnimation = false;
    int MVMatrixID;
    int MVITMatrixID;

    void setZAnimation(boolean enabled) {
        this.zAnimation = enabled;
    }

    boolean getZAnimation() {
        return this.zAnimation;
    }

    /**
     * Each axis gets a step in [0, defaultTheta), which is 0 to about 4 degrees per frame. Steps
     * are never negative here, so random spin always turns in the positive sense.
     */
    void setRandomRotation() {
        float minTheta = 0.0f;
        float maxTheta = defaultTheta;
        setAnimationThetaXDelta(minTheta + maxTheta * (float) Math.random());
        setAnimationThetaYDelta(minTheta + maxTheta * (float) Math.random());
        setAnimationThetaZDelta(minTheta + maxTheta * (float) Math.random());
    }

    /**
     * Multiplies the per-frame Euler step into the accumulated AnimationRotationMx, so the
     * rotation builds up while animating. With random mode on, the count runs to 101 and then
     * resets, so new random step angles are picked about every 101 frames. At 24 fps that is
     * roughly 4.2 seconds.
     */
    void updateAnimationRotationMx() {
        if (getAnimator().isAnimating()) {
            if (getAnimationRandom()) {
                if (getFrameCount() > MAX_FRAME_COUNT) {
                    setFrameCount(0);
                    setRandomRotation();
                }
                incFrameCount();
            }
            float[] m = new float[16];
            FloatUtil.makeIdentity(m);
            FloatUtil.multMatrix(getAnimationRotationMx(),
                                 FloatUtil.makeRotationEuler(m,
                                                             0,
                                                             getAnimationThetaXDelta(),
                                                             getAnimationThetaYDelta(),
                                                             getAnimationThetaZDelta()));
        }
    }

    void setMVMatrixID(int id) {
        this.MVMatrixID = id;
    }

    int getMVMatrixID() {
        return this.MVMatrixID;
    }

    void setMVITMatrixID(int id) {
        this.MVITMatrixID = id;
    }

    int getMVITMatrixID() {
        return this.MVITMatrixID;
    }

    // - Projection View.
    final boolean defaultPerspectiveProjection = true;
    boolean perspectiveProjection = defaultPerspectiveProjection;

    void setPerspectiveProjection(boolean enabled) {
        this.perspectiveProjection = enabled;
    }

    boolean getPerspectiveProjection() {
        return this.perspectiveProjection;
    }
    float[] VPMx = new float[MXDIM * MXDIM];

    /**
     * Stores the reference itself, not a copy.
     */
    void setVPMx(float[] matrix) {
        this.VPMx = matrix;
    }

    float[] getVPMx() {
        return this.VPMx;
    }
    float[] MMx = new float[MXDIM * MXDIM];

    float[] getMMx() {
        return this.MMx;
    }
    float[] VMx = new float[MXDIM * MXDIM];

    float[] getVMx() {
        return this.VMx;
    }
    float[] PMx = new float[MXDIM * MXDIM];

    float[] getPMx() {
        return this.PMx;
    }
    float[] ModelRMx = new float[MXDIM * MXDIM];

    float[] getModelRMx() {
        return this.ModelRMx;
    }
    float[] ModelHMx = new float[MXDIM * MXDIM];

    float[] getModelHMx() {
        return this.ModelHMx;
    }
    float[] ModelTMx = new float[MXDIM * MXDIM];

    float[] getModelTMx() {
        return this.ModelTMx;
    }
    float[] ViewRMx = new float[MXDIM * MXDIM];

    float[] getViewRMx() {
        return this.ViewRMx;
    }
    float[] ViewHMx = new float[MXDIM * MXDIM];

    float[] getViewHMx() {
        return this.ViewHMx;
    }
    float[] ViewTMx = new float[MXDIM * MXDIM];

    float[] getViewTMx() {
        return this.ViewTMx;
    }
    float[] MouseRMx = new float[MXDIM * MXDIM];

    float[] getMouseRMx() {
        return this.MouseRMx;
    }
    float[] MouseHMx = new float[MXDIM * MXDIM];

    float[] getMouseHMx() {
        return this.MouseHMx;
    }
    float[] MouseTMx = new float[MXDIM * MXDIM];

    float[] getMouseTMx() {
        return this.MouseTMx;
    }
    final float viewLeft = -1.0f;
    final float viewRight = +1.0f;
    final float viewTop = +1.0f;
    final float viewBottom = -1.0f;
    final float viewNear = +10.0f;
    final float viewFar = +13.0f;

    /**
     * Column-major view translation that moves the scene 11.5 units along -Z, which is midway
     * between viewNear (10) and viewFar (13), so geometry near the origin sits inside both
     * projections' depth range.
     */
    final float[] viewBaseMx
            = {
                +1.0f, +0.0f, +0.0f, +0.0f, +0.0f, +1.0f, +0.0f, +0.0f,
                +0.0f, +0.0f, +1.0f, +0.0f, +0.0f, +0.0f, -11.5f, +1.0f
            };

    float[] getViewBaseMx() {
        return this.viewBaseMx;
    }

    /**
     * Column-major frustum for left/right/bottom/top of -1/+1, near 10 and far 13. Worked numbers:
     * 2n/(r-l) = 20/2 = 10; -(f+n)/(f-n) = -23/3 = -7.6666665; -2fn/(f-n) = -260/3 = -86.666664.
     * The -1 in element 11 puts -z into w for the perspective divide. Changing any view* constant
     * means recomputing these entries by hand.
     */
    final float[] perspectiveProjMx
            = {
                +10.0f, +0.0f, +0.0f, +0.0f, +0.0f, +10.0f, +0.0f, +0.0f, +0.0f, +0.0f, -7.6666665f, -1.0f, +0.0f, +0.0f, -86.666664f, +0.0f
            };

    float[] getPerspectiveProjMx() {
        return this.perspectiveProjMx;
    }

    /**
     * Column-major orthographic matrix for the same box. Worked numbers: -2/(f-n) = -2/3 =
     * -0.6666667 and -(f+n)/(f-n) = -23/3 = -7.6666665. X and Y stay at scale 1 because r-l and
     * t-b are both 2.
     */
    final float[] orthogonalProjMx
            = {
                +1.0f, +0.0f, +0.0f, +0.0f, +0.0f, +1.0f, +0.0f, +0.0f, +0.0f, +0.0f, -0.6666667f, +0.0f, +0.0f, +0.0f, -7.6666665f, +1.0f
            };
    int lightsOnID;
    // -- Projection View method(s).

    float[] getOrthogonalProjMx() {
        return this.orthogonalProjMx;
    }

    float[] getProjectionMx() {
        // SELECT projection.
        if (getPerspectiveProjection()) {
            return getPerspectiveProjMx();
        } else {
            return getOrthogonalProjMx();
        }
    }
// - Lighting.

    void setLightsOnID(int id) {
        this.lightsOnID = id;
    }

    int getLightsOnID() {
        return this.lightsOnID;
    }

    // Booleans translated to floats for shader effects.
    float lightsOn = 1.0f;

    void setLightsOn(boolean on) {
        // Lighting is sent to the shader as a float uniform, 1.0 or 0.0.
        lightsOn = (on == true) ? 1.0f : 0.0f;
    }

    float getLightsOn() {
        return this.lightsOn;
    }
    //
    float[] MVMx = new float[MXDIM * MXDIM];

    float[] getMVMx() {
        return this.MVMx;
    }
    float[] MVITMx = new float[MXDIM * MXDIM]; // Inverse Transpose of MV.
    int vertexNormalID;

    float[] getMVITMx() {
        return this.MVITMx;
    }

    void setVertexNormalID(int id) {
        this.vertexNormalID = id;
    }

    int getVertexNormalID() {
        return this.vertexNormalID;
    }

    // VERTEX NORMAL
    private IntBuffer vertexNormalIDBuffer = null;

    FloatBuffer vertexNormalBuffer;
    private FloatBuffer outlineNormalBuffer;

    void setVertexNormalIDBuffer(IntBuffer ids) {
        this.vertexNormalIDBuffer = ids;
    }

    IntBuffer getVertexNormalIDBuffer() {
        return this.vertexNormalIDBuffer;
    }

    void setVertexNormalBuffer(FloatBuffer buffer) {
        this.vertexNormalBuffer = buffer;
    }

    FloatBuffer getVertexNormalBuffer() {
        return this.vertexNormalBuffer;
    }

    void setOutlineNormalBuffer(FloatBuffer buffer) {
        this.outlineNormalBuffer = buffer;
    }

    FloatBuffer getOutlineNormalBuffer() {
        return this.outlineNormalBuffer;
    }

    //ALPHA transparency
    // - If required, make '+'/'-' keys increase and decrease
    // ..  alpha level, respectively.
    static int DEFAULT_ALPHA_LEVEL = 0;
    static int DEFAULT_N_ALPHA_LEVELS = 4; // => 4 INTERNAL LEVELS.
    int alphaID;
    /* Alpha effects the BLEND state, not glColor() directly. */

    void setAlphaID(int id) {
        this.alphaID = id;
    }

    int getAlphaID() {
        return this.alphaID;
    }
    int alphaLevel = DEFAULT_ALPHA_LEVEL;

    /**
     * Maps levels 0..3 to alpha 1.0, 0.667, 0.333 and 0.0. Worked number: level 2 gives 1 - 2/3 =
     * 0.333. DEFAULT_N_ALPHA_LEVELS must be at least 2, or the divisor becomes zero.
     */
    float getAlphaValue() {
        return 1.0f - (float) alphaLevel / (DEFAULT_N_ALPHA_LEVELS - 1);
    }

    /**
     * Wraps back to 0 (opaque) after level 3, so repeated presses cycle.
     */
    void incAlphaLevel() {
        alphaLevel++;
        alphaLevel %= DEFAULT_N_ALPHA_LEVELS;
    }

    // - Mouse tracking.
    // This boolean is used for resetting the local mouse matrices prior to mouse
    // drag sequences.
    boolean firstMouseDrag = true;
    // # Local 'Old' and 'New' mouse values for persp. projection/rotations by mouse.
    int oldMouseX;
    int oldMouseY;
    int newMouseX;
    int newMouseY;

    void setFirstMouseDrag(boolean enabled) {
        this.firstMouseDrag = enabled;
    }

    boolean getFirstMouseDrag() {
        return this.firstMouseDrag;
    }

    void setOldMouseX(int x) {
        this.oldMouseX = x;
    }

    int getOldMouseX() {
        return this.oldMouseX;
    }

    void setOldMouseY(int y) {
        this.oldMouseY = y;
    }

    int getOldMouseY() {
        return this.oldMouseY;
    }

    void setNewMouseX(int x) {
        this.newMouseX = x;
    }

    int getNewMouseX() {
        return this.newMouseX;
    }

    void setNewMouseY(int y) {
        this.newMouseY = y;
    }

    int getNewMouseY() {
        return this.newMouseY;
    }

    /**
     * Matrices must be initialized before the canvas starts rendering. The animator redraws at 24
     * fps, so a display() call can occur right after start().
     */
    public void initOverrides() {
        // === INIT. MATRICES.
        initMx();

        // == Create a GLCanvas.
        GLCapabilities capabilities
                = new GLCapabilities(GLProfile.getMaxProgrammable(true)); // true == Hardware Ops.
        GLCanvas glc = new GLCanvas(capabilities);
        setGLCanvas(glc);
        glc.addGLEventListener(this);
        glc.addKeyListener(this);
        // - Set up keyboard input events,
        glc.setFocusable(true);
        glc.requestFocus();

        // == Create a shader object with its associated geometry and colors.
        generateGeometry();

        // == Activate and Rotation on GLCanvas
        // NOTE: Init. random angles and start rotating
        setRandomRotation();

        // The animator drives display() at up to 24 frames per second. updateAnimationRotationMx
        // only accumulates rotation while it is animating.
        setAnimator(new FPSAnimator(this.getGLCanvas(), 24));
        getAnimator().start();

        // == GLCanvas Input Listener(s).
        glc.addMouseListener(this);
        // -- Mouse movement listeners.
        glc.addMouseMotionListener(this);
        glc.addMouseWheelListener(this);
    }
    
    // Callback to generate or update geometry for shapes or solid bodies via GLSL.
    void generateGeometry() {
        switch (symbol) {

            case LIN2D:
                setVertexPositionBuffer(symbolManager.getLine2DPositionBuffer());
                setVertexColorBuffer(symbolManager.getLine2DColorBuffer());
                setVertexNormalBuffer(symbolManager.getLine2DNormalBuffer());
                setOutlinePositionBuffer(null);
                setOutlineColorBuffer(null);
                setOutlineNormalBuffer(null);
                break;

            case TRI2D:
                setVertexPositionBuffer(symbolManager.getTriangle2DPositionBuffer());
                setVertexColorBuffer(symbolManager.getTriangle2DColorBuffer());
                setVertexNormalBuffer(symbolManager.getTriangle2DNormalBuffer());
                setOutlinePositionBuffer(symbolManager.getTriangle2DOutlinePositionBuffer());
                setOutlineColorBuffer(symbolManager.getTriangle2DOutlineColorBuffer());
                setOutlineNormalBuffer(symbolManager.getTriangle2DOutlineNormalBuffer());
                break;

            case DIA2D:
                setVertexPositionBuffer(symbolManager.getDiamond2DPositionBuffer());
                setVertexColorBuffer(symbolManager.getDiamond2DColorBuffer());
                setVertexNormalBuffer(symbolManager.getDiamond2DNormalBuffer());
                setOutlinePositionBuffer(symbolManager.getDiamond2DOutlinePositionBuffer());
                setOutlineColorBuffer(symbolManager.getDiamond2DOutlineColorBuffer());
                setOutlineNormalBuffer(symbolManager.getDiamond2DOutlineNormalBuffer());
                break;

            case SQU2D:
                setVertexPositionBuffer(symbolManager.getSquare2DPositionBuffer());
                setVertexColorBuffer(symbolManager.getSquare2DColorBuffer());
                setVertexNormalBuffer(symbolManager.getSquare2DNormalBuffer());
                setOutlinePositionBuffer(symbolManager.getSquare2DOutlinePositionBuffer());
                setOutlineColorBuffer(symbolManager.getSquare2DOutlineColorBuffer());
                setOutlineNormalBuffer(symbolManager.getSquare2DOutlineNormalBuffer());
                break;

            case CIR2D:
                setVertexPositionBuffer(symbolManager.getCircle2DPositionBuffer());
                setVertexColorBuffer(symbolManager.getCircle2DColorBuffer());
                setVertexNormalBuffer(symbolManager.getCircle2DNormalBuffer());
                setOutlinePositionBuffer(symbolManager.getCircle2DOutlinePositionBuffer());
                setOutlineColorBuffer(symbolManager.getCircle2DOutlineColorBuffer());
                setOutlineNormalBuffer(symbolManager.getCircle2DOutlineNormalBuffer());
                break;

            case LIN3D:
                setVertexPositionBuffer(symbolManager.getLine3DPositionBuffer());
                setVertexColorBuffer(symbolManager.getLine3DColorBuffer());
                setVertexNormalBuffer(symbolManager.getLine3DNormalBuffer());
                setOutlinePositionBuffer(null);
                setOutlineColorBuffer(null);
                setOutlineNormalBuffer(null);
                break;

            case TRI3D:
                setVertexPositionBuffer(symbolManager.getTriangle3DPositionBuffer());
                setVertexColorBuffer(symbolManager.getTriangle3DColorBuffer());
                setVertexNormalBuffer(symbolManager.getTriangle3DNormalBuffer());
                setOutlinePositionBuffer(null);
                setOutlineColorBuffer(null);
                setOutlineNormalBuffer(null);
                break;

            case DIA3D:
                setVertexPositionBuffer(symbolManager.getDiamond3DPositionBuffer());
                setVertexColorBuffer(symbolManager.getDiamond3DColorBuffer());
                setVertexNormalBuffer(symbolManager.getDiamond3DNormalBuffer());
                setOutlinePositionBuffer(null);
                setOutlineColorBuffer(null);
                setOutlineNormalBuffer(null);
                break;

            case SQU3D:
                setVertexPositionBuffer(symbolManager.getSquare3DPositionBuffer());
                setVertexColorBuffer(symbolManager.getSquare3DColorBuffer());
                setVertexNormalBuffer(symbolManager.getSquare3DNormalBuffer());
                setOutlinePositionBuffer(null);
                setOutlineColorBuffer(null);
                setOutlineNormalBuffer(null);
                break;

            case CIR3D:
                setVertexPositionBuffer(symbolManager.getCircle3DPositionBuffer());
                setVertexColorBuffer(symbolManager.getCircle3DColorBuffer());
                setVertexNormalBuffer(symbolManager.getCircle3DNormalBuffer());
                setOutlinePositionBuffer(null);
                setOutlineColorBuffer(null);
                setOutlineNormalBuffer(null);
                break;

            default:
                break;
        }
    }

    // ==== GLEventListener methods.
    @Override
    public void init(GLAutoDrawable drawable) {

        try {
            drawable.setGL(new DebugGL3(drawable.getGL().getGL3()));
            // == Proceed.
            GL3 gl = drawable.getGL().getGL3();
            
            // -- Initialize GLSL shading process.
            // #Vertex#
            setVShaderID(initVertexShader(gl, loadShaderFile(getShaderBaseString() + ".vert")));
            // #Frgmt#
            setFShaderID(initFragmentShader(gl, loadShaderFile(getShaderBaseString() + ".frag")));
            // #Pgm#
            setShaderProgramID(initShaderProgram(gl, getVShaderID(), getFShaderID()));

            // == Load vertex geometry and color data into our GPU buffers.
            loadBuffers(gl);

            // ~~ OpenGL State:
            if (getEnablePointSize()) {
                gl.glEnable(GL3.GL_VERTEX_PROGRAM_POINT_SIZE);
            }

            // -- MVPMatrix
            setMVPMatrixID(gl.glGetUniformLocation(getShaderProgramID(), "mvpMx"));

            // Depth Buffering
            // - NOTE: Alpha blending is order-dependent!
            gl.glEnable(GL.GL_DEPTH_TEST);

            // Alpha Blending
            gl.glEnable(GL.GL_BLEND);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

            // == Alpha transparency.
            setAlphaID(gl.glGetUniformLocation(getShaderProgramID(), "alpha"));

            // == On/Off Lighting.
            setLightsOnID(gl.glGetUniformLocation(getShaderProgramID(), "lightson"));

            // == Set up ModelView Matrices.
            setMVMatrixID(gl.glGetUniformLocation(getShaderProgramID(), "mvMx"));
            setMVITMatrixID(gl.glGetUniformLocation(getShaderProgramID(), "mvitMx"));

        } catch (GLException | IOException ex) {
            throw new GLException(ex);
        }
    }

    /**
     * Frees the VAO, program and shaders. This requires init to have created the VAO, otherwise
     * getVAOIDBuffer is null here.
     */
    @Override
    public void dispose(GLAutoDrawable drawable) {
        GL3 gl = drawable.getGL().getGL3();

        // == Remove GLSL components.

        // -- Delete the vertex array.
        gl.glDeleteVertexArrays(1, new int[]{getVAOIDBuffer().get(0)}, 0);
        // TODO Delete all buffers (geometry, colors, etc.)
        // -- Delete shaders and program.
        gl.glDeleteProgram(getShaderProgramID());
        gl.glDeleteShader(getVShaderID());
        gl.glDeleteShader(getFShaderID());

    }

    /** Adjust geometry according to color mode.
     * 
     * XXX Should be in ColorManager(), but this leaks a dependency on the
     * GL3 library.
     */
    void adjustForColorMode(GL3 gl) {
        FloatBuffer vcb = getVertexColorBuffer();
        vcb.rewind();
        int nColorComponents = 3; // TODO ? Alpha also?
        int nVertices = vcb.remaining() / nColorComponents;
        switch (colorManager.getColorMode()) {
            case GRAYSCALE:
                // Convert a copy to gray, so the colors are still there for COLOR mode.
                FloatBuffer gcb = Buffers.newDirectFloatBuffer(vcb.limit());
                for (int i = 0; i < nVertices; i++) {
                    int pos = i * nColorComponents;
                    float gray = 0.0f;
                    gray += vcb.get(pos + 0) * 0.299f;
                    gray += vcb.get(pos + 1) * 0.587f;
                    gray += vcb.get(pos + 2) * 0.114f;
                    gcb.put(gray); // Red
                    gcb.put(gray); // Green
                    gcb.put(gray); // Blue
                }
                vcb = gcb;
                break;
            default:
                break;
        }
        vcb.rewind();
        // Re-uploads the whole color array into the existing GPU buffer without reallocating it.
        // This only works after loadBuffers has created the color buffer with at least this many
        // floats.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexColorIDBuffer().get(0));
        gl.glBufferSubData(GL.GL_ARRAY_BUFFER, 0, vcb.limit() * Float.BYTES, vcb);
        
    }
    
    @Override
    public void display(GLAutoDrawable drawable) {
        
        // == Color mode test.
        if (colorManager.getColorModeChanged()) {
            adjustForColorMode(getGLCanvas().getGL().getGL3());
            colorManager.setColorModeChanged(false);
        }
        
        // == Proceed.
        GL3 gl = drawable.getGL().getGL3();

        // == Regenerate geometry if the symbol changed.

        if (symbolChanged) {
            generateGeometry();
            loadBuffers(gl); // FIX: Expensive, but reduces code.
            adjustForColorMode(gl);
            symbolChanged = false;
        }

        // == Update point size if enabled.
        if (getEnablePointSize()) {
            gl.glEnable(GL3.GL_VERTEX_PROGRAM_POINT_SIZE);
            gl.glPointSize(getPointSize());
            gl.glDisable(GL3.GL_VERTEX_PROGRAM_POINT_SIZE);
        } else {
            getGLCanvas().getGL().getGL3().glDisable(GL3.GL_VERTEX_PROGRAM_POINT_SIZE);
        }

        // == Set background.
        MVis_GLSL_ColorManager.GLSLColor bgc = getBGColor();
        float r = bgc.r;
        float g = bgc.g;
        float b = bgc.b;
        // The background gets the same luma weights as the vertices, so in GRAYSCALE mode the
        // clear color matches the geometry.
        switch (colorManager.getColorMode()) {
            case GRAYSCALE:
                float gray = 0.0f;
                gray += bgc.r * 0.299f;
                gray += bgc.g * 0.587f;
                gray += bgc.b * 0.114f;
                r = g = b = gray;
                break;
            default:
                break;
        }
        gl.glClearColor(r,g,b,1.0f);
        
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

        // == Activate SHADER PROGRAM.
        gl.glUseProgram(getShaderProgramID());

        // == Activate Vertex Array Object.
        gl.glBindVertexArray(getVAOIDBuffer().get(0));

        // == Draw.
        // - Draw rotated scene.
        drawScene(gl);

        //
        // == Unbind Vertex Array Object.
        gl.glBindVertexArray(0);

        // - Instruct the drawable's OpenGL graphics context to execute all
        // ..previously issued OpenGL commands as quickly as possible.
        gl.glFlush();

    }

    /**
     * The canvas size is stored for the mouse mappings. AspectMx squeezes the longer axis so that
     * one unit is the same on both axes. Worked number: for 800x600, aspect = 1.333 and x is
     * scaled by 0.75. For 600x800, aspect = 0.75 and y is scaled by 0.75.
     */
    @Override
    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
        // == Set canvas dimensions.
        setCanvasWidth(width);
        setCanvasHeight(height);

        GL3 gl = drawable.getGL().getGL3();

        // - Set OpenGL viewport to match window size/dimensions. [x,y]:
        //..origin/corner(lower-left), [width,height]: size of the viewport rectangle.
        gl.glViewport(0, 0, width, height);

        // -- Calculate aspect ratio as square plane (i.e no distortion) if shorter
        // ..SIDE set to maximum.
        float aspect = (float) width / height;
        if (aspect > 1.0f) {
            FloatUtil.makeScale(getAspectMx(), true, 1.0f / aspect, 1.0f, 1.0f);
        } else {
            FloatUtil.makeScale(getAspectMx(), true, 1.0f, aspect, 1.0f);
        }

    }

    /**
     * The VAO is created once and reused. Every other buffer is deleted and regenerated on each
     * call, so a symbol switch leaves no stale data. Attribute locations are looked up by name
     * ("position", "color", "normal"), and those names must match the vertex shader. A missing
     * name yields -1.
     */
    void loadBuffers(GL3 gl) {
        if (getVAOIDBuffer() == null) {
            setVAOIDBuffer(Buffers.newDirectIntBuffer(1));
            gl.glGenVertexArrays(1, getVAOIDBuffer());
        }
        // Deletion assumes the position, color and normal ID buffers exist together, since all
        // three are always created as a set below.
        if (getVertexPositionIDBuffer() != null) {
            // -- Previous buffers should be freed in order to always ensure a CLEAN
            // ..SLATE prior to buffer recreation.
            gl.glDeleteBuffers(1, getVertexPositionIDBuffer());
            gl.glDeleteBuffers(1, getVertexColorIDBuffer());
            gl.glDeleteBuffers(1, getVertexNormalIDBuffer());
            if (getOutlinePositionIDBuffer() != null) {
                //Outline position buffer:
                gl.glDeleteBuffers(1, getOutlinePositionIDBuffer());
                //Outline color buffer:
                gl.glDeleteBuffers(1, getOutlineColorIDBuffer());
                //Outline normal buffer:
                gl.glDeleteBuffers(1, getOutlineNormalIDBuffer());

                // Clearing the outline IDs lets the null check above tell whether the next call
                // has outline buffers to free.
                setOutlinePositionIDBuffer(null);
                setOutlineColorIDBuffer(null);
                setOutlineNormalIDBuffer(null);
            }
        }

        // -- Bind vertex array
        gl.glBindVertexArray(getVAOIDBuffer().get(0));
        // -- Set buffers and arrays.

        // == POSITION vertex attribute.
        setVertexPositionIDBuffer(Buffers.newDirectIntBuffer(1));
        gl.glGenBuffers(1, getVertexPositionIDBuffer());

        // - Bind buffer.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexPositionIDBuffer().get(0));
        // The FloatBuffer is rewound so that the upload starts at element 0. A position left by an
        // earlier read would otherwise offset the data.
        getVertexPositionBuffer().rewind();
        // -- Instantiate and populate a data store for the active buffer.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, getVertexPositionBuffer().limit() * Float.BYTES, getVertexPositionBuffer(), GL.GL_STATIC_DRAW);

        // -- Associate the buffer data to the shader variable (NAME MUST MATCH per
        // ..GLSL.)
        setVertexPositionID(gl.glGetAttribLocation(getShaderProgramID(), "position"));
        // - Enable vertex attribute
        gl.glEnableVertexAttribArray(getVertexPositionID());

        // - Link the buffer to the specified index
        gl.glVertexAttribPointer(getVertexPositionID(), NDIM,
                GL.GL_FLOAT, false, 0, 0);

        // == COLOR vertex attribute.
        setVertexColorIDBuffer(Buffers.newDirectIntBuffer(1));
        gl.glGenBuffers(1, getVertexColorIDBuffer());

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexColorIDBuffer().get(0));

        getVertexColorBuffer().rewind();

        gl.glBufferData(GL.GL_ARRAY_BUFFER, getVertexColorBuffer().limit() * Float.BYTES, getVertexColorBuffer(), GL.GL_STATIC_DRAW);
        setVertexColorID(gl.glGetAttribLocation(getShaderProgramID(), "color"));

        gl.glEnableVertexAttribArray(getVertexColorID());

        // Colors are three floats per vertex, matching the stride of 3 that adjustForColorMode
        // assumes.
        gl.glVertexAttribPointer(getVertexColorID(), 3, GL.GL_FLOAT, false, 0, 0);

        // == NORMAL vertex attribute.
        setVertexNormalIDBuffer(Buffers.newDirectIntBuffer(1));
        gl.glGenBuffers(1, getVertexNormalIDBuffer());
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, getVertexNormalIDBuffer().get(0));
        getVertexNormalBuffer().rewind();
        gl.glBufferData(GL.GL_ARRAY_BUFFER, getVertexNormalBuffer().limit() * Float.BYTES, getVertexNormalBuffer(), GL.GL_STATIC_DRAW);

        // -- Associate the buffer data to the shader variable (NAME MUST MATCH per
        // ..GLSL.)
        setVertexNormalID(gl.glGetAttribLocation(getShaderProgramID(), "normal"));
        // - Enable vertex attribute
        gl.glEnableVertexAttribArray(getVertexNormalID());

        // - Link the buffer to the specified index
        gl.glVertexAttribPointer(getVertexNormalID(),
                NDIM,
                GL.GL_FLOAT, false, 0, 0);

        // == Initialize and load OPTIONAL Outlined Shapes (i.e. Filled
        // .. with Outline.) # Position/Color/Normal/etc.
        if (getOutlinePositionBuffer() != null) {

            // == Position/BufferID vertex attribute.
            setOutlinePositionIDBuffer(Buffers.newDirectIntBuffer(1));
            gl.glGenBuffers(1, getOutlinePositionIDBuffer());
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER,
                    getOutlinePositionIDBuffer().get(0));
            getOutlinePositionBuffer().rewind();
            gl.glBufferData(GL.GL_ARRAY_BUFFER,
                    getOutlinePositionBuffer().limit() * Float.BYTES, getOutlinePositionBuffer(),
                    GL.GL_STATIC_DRAW);

            // == Vertex Color vertex attribute.
            setOutlineColorIDBuffer(Buffers.newDirectIntBuffer(1));
            gl.glGenBuffers(1, getOutlineColorIDBuffer());
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER,
                    getOutlineColorIDBuffer().get(0));
            getOutlineColorBuffer().rewind();
            gl.glBufferData(GL.GL_ARRAY_BUFFER,
                    getOutlineColorBuffer().limit() * Float.BYTES, getOutlineColorBuffer(),
                    GL.GL_STATIC_DRAW);

            // == Normal vertex attribute.
            setOutlineNormalIDBuffer(Buffers.newDirectIntBuffer(1));
            gl.glGenBuffers(1, getOutlineNormalIDBuffer());
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER,
                    getOutlineNormalIDBuffer().get(0));
            getOutlineNormalBuffer().rewind();
            gl.glBufferData(GL.GL_ARRAY_BUFFER,
                    getOutlineNormalBuffer().limit() * Float.BYTES, getOutlineNormalBuffer(),
                    GL.GL_STATIC_DRAW);

        }
    }

    void drawScene(GL3 gl) {

        updateAnimationRotationMx();
        // -- Update uniforms.
        setUniforms3D(gl);

        // LINES still draws GL_TRIANGLES and switches the polygon mode to outline. POINTS draws
        // the vertices directly, ignoring the polygon mode.
        if (null != getDisplayMode()) {
            // - Set display mode and feed scene data into graphics pipeline.
            int displayModeID;
            switch (getDisplayMode()) {
                case POINTS:
                    displayModeID = GL3.GL_POINTS;
                    gl.glPointSize(getPointSize());
                    break;
                case LINES:
                    displayModeID = GL3.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL3.GL_LINE);
                    break;
                case FILLED:
                    displayModeID = GL3.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL3.GL_FILL);
                    break;
                default:
                    displayModeID = GL3.GL_TRIANGLES;
                    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL3.GL_FILL);
                    break;
            }
            // All vertices of the main position buffer are drawn from the start. Outline buffers
            // are not drawn here.
            gl.glDrawArrays(displayModeID, 0, getVertexNumber());
        }

    }

    /**
     * Resets every transform to identity and restores perspective projection. AspectMx is not
     * touched, so the last reshape still applies.
     */
    void initMx() {
        // == Matrix(ces) init.
        FloatUtil.makeIdentity(getMVPMx());
        FloatUtil.makeIdentity(getVPMx());
        FloatUtil.makeIdentity(getMMx());
        FloatUtil.makeIdentity(getVMx());
        FloatUtil.makeIdentity(getPMx());

        FloatUtil.makeIdentity(getAnimationRotationMx());

        // - Model
        FloatUtil.makeIdentity(getModelRMx());
        FloatUtil.makeIdentity(getModelHMx());
        FloatUtil.makeIdentity(getModelTMx());
        // - View
        FloatUtil.makeIdentity(getViewRMx());
        FloatUtil.makeIdentity(getViewHMx());
        FloatUtil.makeIdentity(getViewTMx());

        // - Mouse Local
        FloatUtil.makeIdentity(getMouseRMx());
        FloatUtil.makeIdentity(getMouseHMx());
        FloatUtil.makeIdentity(getMouseTMx());
        // - Default to PERSPECTIVE projection.
        setPerspectiveProjection(defaultPerspectiveProjection);
    }

    /**
     * buildMVPMx refreshes MVMx and its inverse transpose MVITMx before they are sent.
     */
    void setUniforms3D(GL3 gl) {

        //- Build updated model-view-projection (MVP) matrix and update uniforms.
        buildMVPMx();
        gl.glUniformMatrix4fv(getMVPMatrixID(), 1, false, getMVPMx(), 0);
        

        // Determine ALPHA masking.
        if (getAlphaValue() < 1.0) {
            gl.glDisable(GL.GL_DEPTH_TEST);
        } else {
            gl.glEnable(GL.GL_DEPTH_TEST);
        }

        // - Update MVPMatrix uniform.
        gl.glUniformMatrix4fv(getMVPMatrixID(), 1, false, getMVPMx(), 0);

        //.TRANSFER MATRICES TO GPU (SHADERS)
        // -- Transfer MV Matrices to GPU.
        gl.glUniformMatrix4fv(getMVMatrixID(), 1, false, getMVMx(), 0);
        gl.glUniformMatrix4fv(getMVITMatrixID(), 1, false, getMVITMx(), 0);

        // Update alpha value and transfer to GPU.
        gl.glUniform1f(getAlphaID(), getAlphaValue());

        // Update lights-on value and transfer to GPU.
        gl.glUniform1f(getLightsOnID(), getLightsOn());
    }

    // - === MVP Building.

    void buildMVPMx() {

        float[] mx = getMVPMx(); // Alias for convenience.
        // - Reset.
        FloatUtil.makeIdentity(mx);

        // Build component matrix(ces).
        // NOTE : OPENGL ALWAYS MULTIPLIES ON THE RIGHT BY DEFAULT, SO END-USER
        // COMPONENTS MUST BE SPECIFIED ACCORDINGLY.
        // - Projection : P, and concatenate with MVP.
        FloatUtil.multMatrix(mx, buildAndGetPMx());
        // - View : V, and concatenate with MVP.
        FloatUtil.multMatrix(mx, buildAndGetVMx());
        // - Keep the view-projection (VP) matrix for mouse picking.
        System.arraycopy(mx, 0, getVPMx(), 0, mx.length);

        // - Model : M, and concatenate with MVP.
        FloatUtil.multMatrix(mx, buildAndGetMMx());
        // - Model-view : V * M, for the shader's lighting.
        FloatUtil.multMatrix(getVMx(), getMMx(), getMVMx());

        // -- Build inverse-transpose(IT) of MV.
        // - Temp. array for the inverse.
        mx = new float[16];
        // When MVMx cannot be inverted, MVITMx falls back to identity so the shader still gets a
        // defined normal matrix.
        if (FloatUtil.invertMatrix(getMVMx(), mx) == null) {
            FloatUtil.makeIdentity(getMVITMx());
        } else {
            FloatUtil.transposeMatrix(mx, getMVITMx());
        }
    }

    /**
     * Builds P as aspect * projection * base view translation. The base translation is applied
     * here, before the mouse and animation transforms in V, so those rotations and scalings act
     * about the origin and not about the camera.
     */
    float[] buildAndGetPMx() {
        float[] mx = getPMx();
        FloatUtil.makeIdentity(mx);
        // - Screen aspect ratio.
        FloatUtil.multMatrix(mx, getAspectMx());
        // - Projection view.
        FloatUtil.multMatrix(mx, getProjectionMx());
        // - Set minimal viewing position.
        FloatUtil.multMatrix(mx, getViewBaseMx());

        return mx;
    }

    /**
     * Order matters: mouse T, H and R come first, then the accumulated animation rotation, then
     * view T, H and R. Mouse scaling lives in MouseRMx, so it is applied after the animation
     * rotation in this chain.
     */
    float[] buildAndGetVMx() {

        float[] mx = getVMx();
        FloatUtil.makeIdentity(mx);

        // TODO : Orthogonal calibration for Mouse View Translation(TMx),
        // .. Mouse Scaling (SMx) and Mouse Rotations(RMx).

        // - Mouse T, H, and R.
        FloatUtil.multMatrix(mx, getMouseTMx());
        FloatUtil.multMatrix(mx, getMouseHMx());
        FloatUtil.multMatrix(mx, getMouseRMx());        
        //- Animation rotation.
        FloatUtil.multMatrix(mx, getAnimationRotationMx());

        // - View T, H, and R.
        FloatUtil.multMatrix(mx, getViewTMx());
        FloatUtil.multMatrix(mx, getViewHMx());
        FloatUtil.multMatrix(mx, getViewRMx());

        return mx;
    }

    float[] buildAndGetMMx() {

        float[] mx = getMMx();
        FloatUtil.makeIdentity(mx);

        // - Model T, H, and R.
        FloatUtil.multMatrix(mx, getModelTMx());
        FloatUtil.multMatrix(mx, getModelHMx());
        FloatUtil.multMatrix(mx, getModelRMx());

        return mx;
    }

    // ===== GLSL.
    private String[] loadShaderFile(final String fileName) throws IOException {
        // TODO Check exceptions.
        String path = fileName;
        try (InputStream inputStream
                // Get class of current object.
                = getClass()
                        .getResourceAsStream(path)) { // Java Resource Path
            // - If no file present with the given name (i.e. Resource not found).
            if (inputStream == null) {
                // A missing resource raises IllegalStateException, which init does not catch.
                throw new IllegalStateException("Can not load shader file: " + path);
            }
            StringBuilder stringBuffer = new StringBuilder();
            BufferedReader bufferedReader
                    = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuffer.append(line).append('\n');
                line = bufferedReader.readLine();
            }
            String[] result = {stringBuffer.toString()}; // Whole source as a single string.
            bufferedReader.close();
            return result;
        }
    }

    // -- Initialize VertexShader.

    private int initVertexShader(GL3 gl, String[] vp) {

        // -- Create the shader object and feed corresponding source.
        int vo = gl.glCreateShader(GL3.GL_VERTEX_SHADER);

        // -- Associate and compile shader.

        // - the shader object to its source code.
        gl.glShaderSource(vo, 1, vp, null);
        // - Compile the resulting shader.
        gl.glCompileShader(vo);
        // - Display Compile Log.
        printShaderlog(gl, vo);

        return vo;
    }

    // -- Initialize FragmentShader.

    private int initFragmentShader(GL3 gl, String[] fp) {

        // -- Create the shader object and feed corresponding source.
        int fo = gl.glCreateShader(GL3.GL_FRAGMENT_SHADER);

        // -- Associate and compile shader.

        // - the shader object to its source code.
        gl.glShaderSource(fo, 1, fp, null);
        // - Compile the resulting shader.
        gl.glCompileShader(fo);

        //
        // - Display Compile Log.
        printShaderlog(gl, fo);

        return fo;
    }

    // -- === Initialize program.

    private int initShaderProgram(GL3 gl, int vo, int fo) {

        int po = gl.glCreateProgram();

        // -- => Build the executable program.

        // - Attach the shader objects to the program object.
        if (vo > 0) {
            gl.glAttachShader(po, vo); // VERTEX SHADER.
        }
        if (fo > 0) {
            gl.glAttachShader(po, fo); // FRAGMENT SHADER.
        }

        // - Define the index for the fragment color output.
        gl.glBindFragDataLocation(po, 0, "fragmentColor");
        // - Link program object.
        gl.glLinkProgram(po);

        // - Always a good idea to validate a GLSL program before using it.
        gl.glValidateProgram(po);

        // - Display Program Linking Log.
        printProgramlog(gl, po);

        return po;
    }

    // ===== Shader/Program Log(s).
    private void printShaderlog(GL3 gl, int shader) {
        IntBuffer status = Buffers.newDirectIntBuffer(1);

        // - OpenGL log information (glGetShaderiv, parameter name).
        gl.glGetShaderiv(shader, GL3.GL_INFO_LOG_LENGTH, status);

        // If the # of bytes in the info log IS GREATER/THAN ('1') then display it
        // (i.e. ? Is not simply "\n" ?).
        int infoLength = status.get(0);
        if (infoLength > 1) {
            ByteBuffer infoLog = Buffers.newDirectByteBuffer(infoLength);
            gl.glGetShaderInfoLog(shader, infoLength, status, infoLog);

            infoLog.rewind();
            byte[] infoBytes = new byte[infoLog.capacity()];
            infoLog.get(infoBytes, 0, infoLog.capacity());
            String message = new String(infoBytes);
            // - Cleanup and error.
            gl.glDeleteShader(shader);
            System.out.println(message);
            throw new IllegalStateException(message);
        }
    }

    /**
     * Same rule as for shaders. A non-trivial link or validate log deletes the program and throws.
     */
    private void printProgramlog(GL3 gl, int program) {

        IntBuffer status = Buffers.newDirectIntBuffer(1);

        // - OpenGL log information (glGetProgramiv, parameter name).
        gl.glGetProgramiv(program, GL3.GL_INFO_LOG_LENGTH, status);
        // - If no. of bytes in info log GREATER/THAN '1' then display (i.e. ?
        //.. Is not simply "\n" ?)

        int infoLength = status.get(0);
        if (infoLength > 1) {
            ByteBuffer infoLog = Buffers.newDirectByteBuffer(infoLength);
            gl.glGetProgramInfoLog(program, infoLength, status, infoLog);
            infoLog.rewind();
            byte[] infoBytes = new byte[infoLog.capacity()];
            infoLog.get(infoBytes, 0, infoLog.capacity());
            String message = new String(infoBytes);
            // - Cleanup and error.
            gl.glDeleteProgram(program);
            System.out.println(message);
            throw new IllegalStateException(message);
        }
    }

    // === KeyListener Interface methods.
    //detect a character input (2D?)
    @Override
    public void keyTyped(KeyEvent e) {
    }

    // detect specific keypresses (\cntrl,\shift, etc) (2D?)
    @Override
    public void keyPressed(KeyEvent event) {

        switch (event.getKeyCode()) {

            case KeyEvent.VK_SPACE:
                randomGLBackgroundColor(true);
                break;

            // -- Toggle through display modes.
            case KeyEvent.VK_M:
                incDisplayMode();
                break;

            // -- Adjust point size.
            case KeyEvent.VK_1:
                setPointSize(1.0f);
                break;
            case KeyEvent.VK_2:
                setPointSize(2.0f);
                break;
            case KeyEvent.VK_3:
                setPointSize(3.0f);
                break;
            case KeyEvent.VK_4:
                setPointSize(4.0f);
                break;
            case KeyEvent.VK_5:
                setPointSize(5.0f);
                break;
            case KeyEvent.VK_6:
                setPointSize(6.0f);
                break;
            case KeyEvent.VK_7:
                setPointSize(7.0f);
                break;
            case KeyEvent.VK_8:
                setPointSize(8.0f);
                break;
            case KeyEvent.VK_9:
                setPointSize(9.0f);
                break;

            // View DEFAULT, INITIAL.
            case KeyEvent.VK_H:
                initMx();
                getGLCanvas().repaint();
                break;

            // Lighting ON/OFF.
            case KeyEvent.VK_L:
                // 0.5 is used as the threshold because lightsOn is only ever 1.0 or 0.0.
                if (getLightsOn() > 0.5) {
                    setLightsOn(false);
                } else {
                    setLightsOn(true);
                }
                getGLCanvas().repaint();
                break;

            // Animation ON/OFF.
            case KeyEvent.VK_A:
                if (getAnimator().isAnimating()) {
                    getAnimator().stop();
                    getGLCanvas().repaint();
                } else {
                    getAnimator().start();
                }
                break;

            // RANDOM Auto-rotation ON/OFF and reset rotation angles.
            case KeyEvent.VK_W:
                setAnimationRandom(!getAnimationRandom());
                setRandomRotation();
                setFrameCount(0);
                if (!getAnimator().isAnimating()) {
                    getAnimator().start();
                }
                break;

            // X-Axis rotation.
            case KeyEvent.VK_X:
                // Each press cycles this axis through +4 degrees, -4 degrees and stop, in that
                // order, per frame. It zeroes the other two axes and turns random mode off.
                setAnimationRandom(false);
                if (getAnimationThetaXDelta() > 0.0f) {
                    setAnimationThetaXDelta(-defaultTheta);
                } else if (getAnimationThetaXDelta() < 0.0f) {
                    setAnimationThetaXDelta(0.0f);
                } else {
                    setAnimationThetaXDelta(defaultTheta);
                }
                setAnimationThetaYDelta(0.0f);
                setAnimationThetaZDelta(0.0f);
                if (!getAnimator().isAnimating()) {
                    getAnimator().start();
                }
                break;

            // Y-Axis rotation.
            case KeyEvent.VK_Y:
                setAnimationRandom(false);
                if (getAnimationThetaYDelta() > 0.0f) {
                    setAnimationThetaYDelta(-defaultTheta);
                } else if (getAnimationThetaYDelta() < 0.0f) {
                    setAnimationThetaYDelta(0.0f);
                } else {
                    setAnimationThetaYDelta(defaultTheta);
                }
                setAnimationThetaXDelta(0.0f);
                setAnimationThetaZDelta(0.0f);
                if (!getAnimator().isAnimating()) {
                    getAnimator().start();
                }
                break;

            // Z-Axis rotation.
            case KeyEvent.VK_Z:
                setAnimationRandom(false);
                if (getAnimationThetaZDelta() > 0.0f) {
                    setAnimationThetaZDelta(-defaultTheta);
                } else if (getAnimationThetaZDelta() < 0.0f) {
                    setAnimationThetaZDelta(0.0f);
                } else {
                    setAnimationThetaZDelta(defaultTheta);
                }
                setAnimationThetaXDelta(0.0f);
                setAnimationThetaYDelta(0.0f);
                if (!getAnimator().isAnimating()) {
                    getAnimator().start();
                }
                break;

            // Toggle alpha.
            case KeyEvent.VK_T:
                incAlphaLevel();
                getGLCanvas().repaint();
                break;

            // Switch between perspective and orthogonal projection.
            case KeyEvent.VK_P:
                setPerspectiveProjection(!getPerspectiveProjection());
                getGLCanvas().repaint();
                break;

            // Cycle through color modes.
            case KeyEvent.VK_G:
                colorManager.incColorMode(); // Increment color mode.
                getGLCanvas().repaint();
                break;

            // Reset local MOUSE MxS.
            case KeyEvent.VK_R:
                mouseMxReset();
                break;

            // Pop-up the HOTKEYS dialog.
            case KeyEvent.VK_SLASH: // NOTE: '/' can also be '?'
                showHotKeys();
                break;
            default:
                break;
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    // Reset local MOUSE MxS.

    void mouseMxReset() {
        FloatUtil.makeIdentity(getMouseTMx());
        FloatUtil.makeIdentity(getMouseHMx());
        FloatUtil.makeIdentity(getMouseRMx());
        getGLCanvas().repaint();
    }

    /**
     * Unprojects a window pixel through the inverse of VPMx at normalized depth 0 (winZ 0.5). Y is
     * negated because AWT y grows downward. Worked example: on an 800x600 canvas, pixel (400, 150)
     * maps to NDC (0.0, +0.5). If the inverted w is 0, the result stays (0,0,0) and a message is
     * printed.
     */
    public float[] windowToViewCoordinates(int winX, int winY,
            int windowSizeX, int windowSizeY, float[] VPMx) { // TODO : Merge with 'mouse2view' methods.

        int[] viewport = new int[4];

        // -- Invert the projection matrix for Viewport-to-Pick coordinate mapping.
        // NOTE : The viewport origin [x,y] is located in the upper left corner with
        //.. initial value [0,0], while window coordinate origin [x,y] is positioned
        //.. in the lower left corner (flipped y).
        viewport[0] = 0;
        viewport[1] = 0;
        viewport[2] = windowSizeX;
        viewport[3] = windowSizeY;

        float[] /*16*/ m = new float[MXDIM * MXDIM];
        // - Invert the matrix.
        FloatUtil.invertMatrix(VPMx, m);

        // - Create a 4 component position vector from (X,Y) window coordinates
        //.. with (Z) depth placed midway between the clipping planes.
        float[] /* 4 */ in = new float[MXDIM];

        //- Map window to (X) [-1,+1] and (Y) [+1,-1] coordinates (u,v in [0,1]).
        in[0] = ((float) winX - viewport[0]) / viewport[2] * 2.0f - 1.0f;
        in[1] = ((float) winY - viewport[1]) / viewport[3] * 2.0f - 1.0f;
        float winZ = 0.5f;
        in[1] = -in[1];
        in[2] = 2.0f * winZ - 1.0f;
        in[3] = 1.0f;

        // == Transform screen coordinates back to view coordinates.

        float[] /* 4 */ out = new float[MXDIM];

        FloatUtil.multMatrixVec(m, in, out);

        float viewX = 0.0f;
        float viewY = 0.0f;
        float viewZ = 0.0f;

        if (out[3] == 0.0) {
            System.out.println("ERROR: windowToViewCoordinates. Division by 0");
        } else {
            out[0] = out[0] / out[3];
            out[1] = out[1] / out[3];
            out[2] = out[2] / out[3];
            viewX = out[0];
            viewY = out[1];
            viewZ = out[2];
        }

        return new float[]{viewX, viewY, viewZ};
    }

    /**
     * The angle is in degrees and is halved for the quaternion. The axis components are scaled by
     * sin(half angle), and the quaternion is renormalized if its squared length drifts from 1. The
     * output is a column-major 4x4 rotation with no translation.
     */
    public float[] quaternionRotationMatrix(float angle,
            float xAxis,
            float yAxis,
            float zAxis) {

        float[] /* 16 */ quatMatrix = new float[MXDIM * MXDIM];
        // Generate a Quaternion that rotates based on angle X, Y & Z axes.
        float x = xAxis * (float) Math.sin(angle / 2 * Math.PI / 180);
        float y = yAxis * (float) Math.sin(angle / 2 * Math.PI / 180);
        float z = zAxis * (float) Math.sin(angle / 2 * Math.PI / 180);
        float w = (float) Math.cos(angle / 2 * Math.PI / 180);

        // - Normalize the quaternion by its length.
        float len = w * w + x * x + y * y + z * z;
        // With a zero axis and an angle of 0, w is 1, so len is 1 and no division happens.
        if (len != 1.0f) {
            w = (float) (w / Math.sqrt(len));
            x = (float) (x / Math.sqrt(len));
            y = (float) (y / Math.sqrt(len));
            z = (float) (z / Math.sqrt(len));
        }

        // .- Build Rotation matrix from the quaternion:
        quatMatrix[0] = 1.0f - 2.0f * y * y - 2.0f * z * z;
        quatMatrix[1] = 2.0f * x * y + 2.0f * w * z;
        quatMatrix[2] = 2.0f * x * z - 2.0f * w * y;
        quatMatrix[3] = 0.0f;

        quatMatrix[4] = 2.0f * x * y - 2.0f * w * z;
        quatMatrix[5] = 1.0f - 2.0f * x * x - 2.0f * z * z;
        quatMatrix[6] = 2.0f * y * z + 2.0f * w * x;
        quatMatrix[7] = 0.0f;

        quatMatrix[8] = 2.0f * x * z + 2.0f * w * y;
        quatMatrix[9] = 2.0f * y * z - 2.0f * w * x;
        quatMatrix[10] = 1.0f - 2.0f * x * x - 2.0f * y * y;
        quatMatrix[11] = 0.0f;

        // Homogenous coordinates (4 x 4 matrix positions 12,13,14 = 0).
        quatMatrix[12] = 0.0f;
        quatMatrix[13] = 0.0f;
        quatMatrix[14] = 0.0f;
        quatMatrix[15] = 1.0f;

        return quatMatrix;
    }

    /**
     * Arcball rotation. Both mouse points are mapped to [-1,+1] around the canvas centre, with y
     * flipped, and lifted onto a unit sphere. The rotation angle between them and their
     * cross-product axis are then multiplied onto rotateMatrix in place. The same array is
     * returned.
     */
    public float[] arcBall(float viewZ, int oldMouseX, int oldMouseY, int newMouseX,
            int newMouseY, int windowSizeX, int windowSizeY, float[] viewMatrix, float[] rotateMatrix) {

        // == Compute rotation via ARCBALL method.

        // -- Compute the rotation axis.
        // - Calculate vectors (OP1,OP2) from the center of the screen (O) to the
        //.. old and new cursor/mouse positions respectively (P1,P2). NOTE that the
        //.. window dimensions and pixel coordinates need to be transformed into
        //.. camera or viewing coordinates with (0,0) located at the center of the
        //.. window (camera axis).
        float camXold = (2.0f * oldMouseX - windowSizeX) / windowSizeX;
        float camYold = (2.0f * oldMouseY - windowSizeY) / windowSizeY;
        float camZold = viewZ;
        camYold = -camYold;

        // - Attempt to project an arcball onto a sphere of unit radius centered at
        // ..the origin.  If the squared distance from the origin to the point of
        // ..projection on the plane of the screen ((OP1)^2) is less/equal to 1
        // ..unit (corresponding to Z=0 in 3D origin-centered-at-screen-center-
        // ..coordinates), then:
        float OP_squared = camXold * camXold + camYold * camYold;
        if (OP_squared <= 1.0f) { // => VECTOR OP1 TOUCHES THE SPHERE.
            // Pythagorus: (0P1)^2 + (OP1)^2 = (OM)^2 = 1 ; where point M(x,y,z)
            //.. lies on the sphere surface.
            // - Compute z-coordinate as Z = sqrt(1 - (OP1)^2).
            camZold = (float) Math.sqrt(1.0f - OP_squared);
        } else { // => VECTOR OP1 OUTSIDE SPHERE.
            // - If outside, (0P1) is set on the perimeter of the sphere as unit vector.
            // ..in the direction of OP1.
            float len = (float) Math.sqrt(camXold * camXold + camYold * camYold + camZold * camZold);
            // - Scale/Reduce (x,y,z) to unit lengths, respectively.
            camXold /= len;
            camYold /= len;
            camZold /= len;
        }

        float camXnew, camYnew, camZnew;

        camXnew = (2.0f * newMouseX - windowSizeX) / windowSizeX;
        camYnew = (2.0f * newMouseY - windowSizeY) / windowSizeY;
        camZnew = viewZ;
        camYnew = -camYnew;

        // - Compute the z-coordinate like as with the P1 vector above, depending on
        // ..whether (0P2) is inside or outside the sphere.
        OP_squared = camXnew * camXnew + camYnew * camYnew;
        if (OP_squared <= 1) { // => VECTOR OP2 TOUCHES THE SPHERE.
            camZnew = (float) Math.sqrt(1 - OP_squared);
        } else { // => VECTOR OP2 OUTSIDE SPHERE.
            float len = (float) Math.sqrt(camXnew * camXnew + camYnew * camYnew + camZnew * camZnew);
            camXnew /= len;
            camYnew /= len;
            camZnew /= len;
        }

        // -- Compute the angle between the mouse pointer vectors OP1 and OP2, where:
        //.. OP1 = (camXold,camYold,camZold) and OP2 = (camXnew,camYnew,camZnew).
        // - Recall the dot product relation for two normalized points A and B:
        //.. A.B = |A||B|cos(theta) == cos(Theta) = (Ax*Bx + Ay*By + Az*Bz);
        // .. calculate the angle between these two vectors.
        float dot = camXold * camXnew + camYold * camYnew + camZold * camZnew;

        float angle;
        // Rounding can push the dot product of two unit vectors slightly above 1. Clamping keeps
        // acos from returning NaN, and equal points give an angle of 0.
        if (dot <= 1.0f) {
            angle = (float) Math.acos(dot);
        } else {
            angle = (float) Math.acos(1.0);
        }

        // - Rotation axis as the cross product OP1 x OP2.
        float /*4*/[] axes_in = new float[4];
        float /*4*/[] axes_out = new float[4];
        axes_in[0] = camYold * camZnew - camZold * camYnew;
        axes_in[1] = camZold * camXnew - camXold * camZnew;
        axes_in[2] = camXold * camYnew - camYold * camXnew;
        axes_in[3] = 0.0f;

        // == Transform (input) rotation vectors by the inverse of the previous rotation.
        float /*16*/[] prevRotInv = new float[16];
        FloatUtil.invertMatrix(rotateMatrix, prevRotInv);
        FloatUtil.multMatrixVec(prevRotInv, axes_in, axes_out);

        // - Normalize the resulting (output) rotation axis.
        float len = (float) Math.sqrt(axes_out[0] * axes_out[0] + axes_out[1]
                * axes_out[1] + axes_out[2] * axes_out[2]);
        // Identical old and new points give a zero cross product. The axis is then left
        // unnormalized, the angle is 0, and the rotation is the identity.
        if (len != 0) {
            axes_out[0] /= len;
            axes_out[1] /= len;
            axes_out[2] /= len;
        }

        /* == Account for VIEW transform: apply the inverse of the view
        rotation to the rotation axis. */
        float /*3 X 3 square*/[][] viewRot = new float[3][3];

        viewRot[0][0] = viewMatrix[0];
        viewRot[0][1] = viewMatrix[4];
        viewRot[0][2] = viewMatrix[8];

        viewRot[1][0] = viewMatrix[1];
        viewRot[1][1] = viewMatrix[5];
        viewRot[1][2] = viewMatrix[9];

        viewRot[2][0] = viewMatrix[2];
        viewRot[2][1] = viewMatrix[6];
        viewRot[2][2] = viewMatrix[10];

        // - Invert viewRot via its adjugate and determinant.
        float det = viewRot[0][0] * viewRot[1][1] * viewRot[2][2] + viewRot[1][0] * viewRot[2][1]
                * viewRot[0][2] + viewRot[2][0] * viewRot[0][1] * viewRot[1][2] - viewRot[0][0]
                * viewRot[2][1] * viewRot[1][2] - viewRot[2][0] * viewRot[1][1] * viewRot[0][2]
                - viewRot[1][0] * viewRot[0][1] * viewRot[2][2];

        float /*3X3*/[][] ainv = new float[3][3];
        ainv[0][0] = viewRot[1][1] * viewRot[2][2] - viewRot[1][2] * viewRot[2][1];
        ainv[0][1] = viewRot[0][2] * viewRot[2][1] - viewRot[0][1] * viewRot[2][2];
        ainv[0][2] = viewRot[0][1] * viewRot[1][2] - viewRot[0][2] * viewRot[1][1];
        ainv[1][0] = viewRot[1][2] * viewRot[2][0] - viewRot[1][0] * viewRot[2][2];
        ainv[1][1] = viewRot[0][0] * viewRot[2][2] - viewRot[0][2] * viewRot[2][0];
        ainv[1][2] = viewRot[0][2] * viewRot[1][0] - viewRot[0][0] * viewRot[1][2];
        ainv[2][0] = viewRot[1][0] * viewRot[2][1] - viewRot[1][1] * viewRot[2][0];
        ainv[2][1] = viewRot[0][1] * viewRot[2][0] - viewRot[0][0] * viewRot[2][1];
        ainv[2][2] = viewRot[0][0] * viewRot[1][1] - viewRot[0][1] * viewRot[1][0];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                ainv[i][j] /= det;
            }
        }

        // - Use the inverse view rotation to transform our result.
        float[] newAxes = new float[3];
        newAxes[0] = ainv[0][0] * axes_out[0] + ainv[0][1] * axes_out[1] + ainv[0][2]
                * axes_out[2];
        newAxes[1] = ainv[1][0] * axes_out[0] + ainv[1][1] * axes_out[1] + ainv[1][2]
                * axes_out[2];
        newAxes[2] = ainv[2][0] * axes_out[0] + ainv[2][1] * axes_out[1] + ainv[2][2]
                * axes_out[2];
        len = (float) Math.sqrt(newAxes[0] * newAxes[0] + newAxes[1] * newAxes[1] + newAxes[2]
                * newAxes[2]);

        if (len != 0) {
            newAxes[0] /= len;
            newAxes[1] /= len;
            newAxes[2] /= len;
        }

        // -- Compute quaternions and rotate matrix for OpenGL.
        angle = (float) (angle * (180.0 / Math.PI)); // ANGLE DEG
        // Multiplying by 1 leaves the angle unchanged. This is a hook for drag sensitivity.
        angle *= 1.0f;

        // == Convert the Quaternion to the Rotation Matrix.
        float[] /* 16 */ quat = new float[16];
        quat = quaternionRotationMatrix(angle,
                newAxes[0],
                newAxes[1],
                newAxes[2]);

        //.. and finally, concatenate (multiply) onto the supplied matrix.
        FloatUtil.multMatrix(rotateMatrix, quat);

        return rotateMatrix;
    }

    // ===== MouseListener Interface methods.
    // === Methods for mouse manipulation through pixel mapping transformations

    void mouseRotation(MouseEvent e) {

        if (getFirstMouseDrag()) {
            // Reset mouse coordinates, every time on mouseDrag start, otherwise
            // next screen will jump.
            setOldMouseX(e.getX());
            setOldMouseY(e.getY());

            // .- Reset first mouse drag flag.
            setFirstMouseDrag(false);
        }

        // == Get new mouse coordinates.
        setNewMouseX(e.getX());
        setNewMouseY(e.getY());

        // -- Compute the view coordinates from the mouse points.
        float[] /*3*/ viewClick = windowToViewCoordinates(getOldMouseX(), getOldMouseY(),
                getCanvasWidth(), getCanvasHeight(), getVPMx());

        // == Perform rotation using arcball(), with result placed in rotationMx.
        float[] rotationMx = new float[MXDIM * MXDIM];
        // - Initialize composite matrix
        FloatUtil.makeIdentity(rotationMx);
        // - Start from the current Mouse Local H.
        FloatUtil.multMatrix(rotationMx, getMouseHMx()); // alias

        // - Perform rotation, applying Mouse Local H/M x and returning the result to
        //.. rotationMx.
        float[] res = arcBall(viewClick[2],
                getOldMouseX(),
                getOldMouseY(),
                getNewMouseX(),
                getNewMouseY(),
                getCanvasWidth(),
                getCanvasHeight(),
                getViewBaseMx(),
                rotationMx);

        // -- Update Mouse Local H.
        FloatUtil.makeIdentity(getMouseHMx());
        FloatUtil.multMatrix(getMouseHMx(), res);

        //- Set up for next mouseDragged() operation.
        setOldMouseX(getNewMouseX());
        setOldMouseY(getNewMouseY());
        getGLCanvas().repaint();
    }

    /**
     * The first event only records the start point. Later events add the pixel delta as a
     * translation onto MouseTMx.
     */
    void mouseTranslation(MouseEvent e) {

        float[] tMx;

        if (getFirstMouseDrag()) {
            setFirstMouseDrag(false);
            setOldMouseX(e.getX());
            setOldMouseY(e.getY());
        } else {
            setNewMouseX(e.getX());
            setNewMouseY(e.getY());

            // Map the mouse delta in pixel coordinates to the [-2,+2] range of
            //.. clip space, using the shorter window dimension.
            float winDim;
            // The shorter side is used so that a drag across it equals the full 2-unit clip span.
            // Worked number: a 300-pixel drag on an 800x600 canvas gives tX = 2 * 300 / 600 = 1.0.
            if (getCanvasWidth() > getCanvasHeight()) {
                winDim = getCanvasHeight();
            } else {
                winDim = getCanvasWidth();
            }

            float tX = 0.0f;
            float tY = 0.0f;
            float tZ = 0.0f;
            if (Math.abs(getNewMouseX() - getOldMouseX()) > 0) {
                // - Divide whole distance in [-2,+2] OpenGL-Tracking-Clip-Space by
                //.. minimum window dimension (width or height) as equivalent to Clip-Space.
                tX = 2.0f * (getNewMouseX() - getOldMouseX()) / winDim;
            }
            if (Math.abs(getNewMouseY() - getOldMouseY()) > 0) {
                // - Invert sign (-) as Y axes are opposite between screen coordinate
                //.. system and OpenGL/OpenGL ES ordinate system/convention.
                tY = -2.0f * (getNewMouseY() - getOldMouseY()) / winDim;
            }

            // Set Mouse Local T(ranslation) Mx with new T(ranslation) values.
            tMx = new float[MXDIM * MXDIM];
            FloatUtil.makeTranslation(tMx, true, tX, tY, tZ);
            FloatUtil.multMatrix(getMouseTMx(), tMx);

            setOldMouseX(getNewMouseX());
            setOldMouseY(getNewMouseY());

            getGLCanvas().repaint();
        }
    }

    /**
     * Only vertical motion scales. Each event that moves in y multiplies MouseRMx by 1.1, or by
     * 1/1.1 when dragging upward, regardless of the distance moved.
     */
    void mouseScaling(MouseEvent e) {

        float[] rMx;

        if (getFirstMouseDrag()) {
            setFirstMouseDrag(false);
            setOldMouseX(e.getX());
            setOldMouseY(e.getY());
        } else {
            // == Scale this for zoom adjustment
            setNewMouseX(e.getX());
            setNewMouseY(e.getY());

            // - Perform scaling when mouse MOVES ALONG Y AXIS.
            if (Math.abs(getNewMouseY() - getOldMouseY()) > 0) {
                float scaleInc = 1.1f; // TODO : MAKE RELATIVE TO DIST. FROM ORIGIN?
                if (getNewMouseY() - getOldMouseY() < 0) {
                    scaleInc = 1.0f / scaleInc;
                }

                // Only the Y anchor is updated, because X is not used for scaling.
                setOldMouseY(getNewMouseY());

                // Rescale the Mouse Local R matrix such that X, Y and Z are
                //.. scaled simultaneously.
                rMx = new float[MXDIM * MXDIM];
                FloatUtil.makeScale(rMx, true, scaleInc, scaleInc, scaleInc);

                FloatUtil.multMatrix(getMouseRMx(), rMx);
                getGLCanvas().repaint();
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        // A right click opens the options dialog at the click point. A right drag is handled as
        // translation.
        if (SwingUtilities.isRightMouseButton(e)) {
            int x = e.getX();
            int y = e.getY();
            new MVis_GLSL_glblOptionsDialog(x, y, this);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Re-arming the flag makes the next drag record a fresh start point in every drag mode.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // - Reset first mouse drag flag.
        setFirstMouseDrag(true);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    // === MouseMotionListener Interface methods.
    // - Mouse dragging with a button held down.

    @Override
    public void mouseDragged(MouseEvent e) {
        // DEFAULT MODE: ROTATION.
        String s = "";
        int button = MouseEvent.BUTTON1;

        // One-button mice: check for ALT or CTRL with a single button.
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (e.isAltDown()) { // ALT+MOUSE-1 => TRANSLATION.
                button = MouseEvent.BUTTON2;
                s = s + " [ALT+M1]";
            } else if (e.isControlDown()) { // CTRL+MOUSE-1 => SCALING.
                button = MouseEvent.BUTTON3;
                s = s + " [CTRL+M1]";
            }
        } else if (SwingUtilities.isRightMouseButton(e)) {
            button = MouseEvent.BUTTON2;
        } else if (SwingUtilities.isMiddleMouseButton(e)) {
            button = MouseEvent.BUTTON3;
        }

        switch (button) {
            default:
            case MouseEvent.BUTTON1: // ROTATE (3-AXIS).
                mouseRotation(e);
                break;
            case MouseEvent.BUTTON2: // TRANSLATE.
                mouseTranslation(e);
                break;
            case MouseEvent.BUTTON3: // SCALE.
                mouseScaling(e);
                break;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * A positive wheel rotation, +1 or fast multi-notch values such as 2, shrinks the scale by 0.9.
     * Every other value, including -1 and 0, enlarges it by 1.1. The scale is folded into MouseRMx.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        float scaleFactor;
        // - 'ScrollUp'/-1 == WheelUp/+1
        if (e.getWheelRotation() > 0) { // ScrollDown.
            scaleFactor = 0.9f; // TODO : Change to constant? Tunable?
        } else { // ScrollUp.
            scaleFactor = 1.1f;
        }
        // - Update scaling matrix in the Mouse Local Rotation(RMx) matrix.
        float[] rMx = new float[MXDIM * MXDIM];

        FloatUtil.makeScale(rMx, true, scaleFactor, scaleFactor, scaleFactor);

        FloatUtil.multMatrix(getMouseRMx(), rMx);
        getGLCanvas().repaint();
    }

    // === CALLBACKS.
    public void incSymbolType() {
        // NOTE : This traverses the enumerated type in declared order.
        symbol = MVis_GLSL_SymbolManager.SymbolTypes.values()[(this.symbol.ordinal() + 1) % MVis_GLSL_SymbolManager.SymbolTypes.values().length];
        symbolChanged = true;
        getGLCanvas().repaint();
    }

    /**
     * Steps backward, wrapping from the first symbol to the last.
     */
    public void decSymbolType() {
        // NOTE : This traverses the enumerated type in reverse declared order.
        int symbolI = this.symbol.ordinal() - 1;
        if (symbolI < 0) {
            symbolI = MVis_GLSL_SymbolManager.SymbolTypes.values().length - 1;
        }
        symbol = MVis_GLSL_SymbolManager.SymbolTypes.values()[symbolI];
        symbolChanged = true;
        getGLCanvas().repaint();
    }

    // => Final handler.
    public void repaint() {
        getGLCanvas().repaint();
    }

    // ===== HOT KEYS POP-UP.
    private void showHotKeys() {
        // - Create a resizable panel, suitable for large-font UI.
        String s = "";
        s = s + " SPACEBAR -> random background color\n";
        s = s + " / -> help: this dialog (often with ? key)\n";
        s = s + " a -> animation ON/OFF\n";
        s = s + " g -> COLOR/GRAYSCALE toggle\n";
        s = s + " h -> view home position\n";
        s = s + " l -> lighting ON/OFF\n";

        s = s + " m -> cycle mode: FILLED/WIREFRAME/POINTS\n";
        s = s + "\tpoint size: 1...9\n";

        s = s + " p -> projection: PERSPECTIVE/ORTHOGONAL\n";
        s = s + " r -> reset mouse view\n";

        s = s + " t -> transparency: 1=OPAQUE/././0=INVISIBLE\n";

        s = s + " w -> random rotation\n";
        s = s + " x -> x-axis rotation\n";
        s = s + " y -> y-axis rotation\n";
        s = s + " z -> z-axis rotation";

        JTextArea textArea = new JTextArea(s);
        JScrollPane scrollPane = new JScrollPane(textArea);
        textArea.setLineWrap(false);
        scrollPane.setPreferredSize(new Dimension(350, 250));
        JOptionPane.showMessageDialog(null, scrollPane, "Graphics Hot Keys", JOptionPane.INFORMATION_MESSAGE);
    }

} /* END OF CLASS : MVis_GLSL_CanvasManager. */
