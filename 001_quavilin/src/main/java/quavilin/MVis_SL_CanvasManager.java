package quavilin;

import com.jogamp.common.nio.Buffers;
import com.jogamp.graph.curve.opengl.RegionRenderer;
import com.jogamp.graph.curve.opengl.RenderState;
import com.jogamp.graph.curve.opengl.TextRegionUtil;
import com.jogamp.graph.font.Font;
import com.jogamp.graph.font.FontFactory;
import com.jogamp.graph.geom.SVertex;
import com.jogamp.opengl.DebugGL3;
import com.jogamp.opengl.GL3;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.fixedfunc.GLMatrixFunc;
import com.jogamp.opengl.util.PMVMatrix;
import com.jogamp.opengl.util.glsl.ShaderProgram;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * GL and mouse listener for one GLCanvas; owns the shapes, scene objects, shader programs and VAOs
 * drawn on it.
 */
public class MVis_SL_CanvasManager implements GLEventListener, MouseListener, MouseMotionListener, MouseWheelListener 
{    
    // The one, and only, GL object of the GLContext
    private GL3 gl;
    private GLCanvas canvas;
    private GLContext context;
    
    // Min size of canvas
    private final int minCanvasX = 100;
    private final int minCanvasY = 100;
    
    // Program IDs    
    // For 2D
    private int iVertex2D;
    private int iFragment2D;
    private int iProgram2D;
    
    // For 3D
    private int iVertex3D;
    private int iFragment3D;
    private int iProgram3D;
    
    // For Texture
    private int iVertexTexture;
    private int iFragmentTexture;
    private int iProgramTexture;
    
    // Shader variables
    // For 2D
    private int iPosition_2D;
    private int iColor_2D;
    
    // For 3D
    private int iPosition_3D;
    private int iColor_3D;
    private int iNormal_3D;
        
    // For Texture
    private int iPosition_Tex;
    private int iColor_Tex;
    private int iTexCoord_Tex;
    
    // Matrices for 2D
    private ArrayList<Integer> iMVP_2D = new ArrayList<Integer>();
    
    // Matrices for 3D
    private ArrayList<Integer> iMVP_3D = new ArrayList<Integer>();
    private ArrayList<Integer> iMVIT_3D = new ArrayList<Integer>();
    private ArrayList<Integer> iMV_3D = new ArrayList<Integer>();
    
    // Matrices for Texture
    private ArrayList<Integer> iMVP_Tex = new ArrayList<Integer>();
    
    // Sampler variable for Texture
    private int iSampler;
    
    /**
     * Static buffers are shared by every instance of this class; copyArrayDataToBuffer and loadVao
     * hand vertex data through them.
     */
    private static IntBuffer intBuffer;
    private IntBuffer intVAOBuffer;
    
    // VAO IDs
    private ArrayList<Integer> iVao = new ArrayList<Integer>();
    // Vertex buffer IDs of the shapes, one IntBuffer per VAO
    private ArrayList<IntBuffer> iVbo = new ArrayList<IntBuffer>();
    private int iVaoText;
    
    // Data for vertices, colors, normals and texture coordinates
    private static FloatBuffer dataVertexBuffer;
    private static FloatBuffer dataColorBuffer;
    private static FloatBuffer dataNormalBuffer;
    private static FloatBuffer dataTexCoordBuffer;
        
    // the render state encapsulates the CPU &  GPU shader programs,
    // the vertex/fragment shader binary,
    private RenderState renderState;
    
    // Text rendering
    private RegionRenderer renderer;
    private TextRegionUtil textRenderer;
    private Font font;
    /**
     * One-element array passed to drawString3D on every frame.
     */
    private int[] texSize = {0};
        
    // Shader Program variable
    private ShaderProgram shaderProg = new ShaderProgram();  
    
    // Initialize scaling factors in UI
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float scaleZ = 1.0f;
    
    // Mouse control
    private MVis_SL_MouseControl myMC = new MVis_SL_MouseControl();
    // Needed only for rotation
    private boolean firstMouseDrag = true;
    private int oldMouseX = 0;
    private int oldMouseY = 0;
    private int newMouseX = 0;
    private int newMouseY = 0;
    private MVis_SL_OpenGLMatrix prevRot = new MVis_SL_OpenGLMatrix();
    
    // Define matrices
    private MVis_SL_OpenGLMatrix rotateMatrix, viewMatrix, translateMatrix, scaleMatrix, projMatrix, MV, MVP, MVPI, MVPIT;
    
    // Textures
    private static Texture texture = null;
    private static int[] textureID = new int[1];
    
    // VolumeDim
    private float dataVolMaxX = 1.0f;
    /**
     * Data volume bounds: near 2 and far 5 feed the projection, the view distance and the text
     * angle.
     */
    private float dataVolMaxY = 1.0f;
    private float dataVolMaxZ = 5.0f;
    //
    private float dataVolMidX = 0.0f;
    private float dataVolMidY = 0.0f;
    private float dataVolMidZ = 3.5f;
    //
    private float dataVolMinX = -1.0f;
    private float dataVolMinY = -1.0f;
    private float dataVolMinZ = 2.0f;
    //
    private float viewX = 0.0f;
    private float viewY = 0.0f;
    private float viewZ = 0.0f;
    
    // Translation values
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float translateZ = 0.0f;
    
    /**
     * Zero until reshape or setWindowSize runs; the arc-ball math in mouseDragged reads them.
     */
    private int windowSizeX = 0;
    private int windowSizeY = 0;
    
    // Keeps track of all shapes in CanvasManager
    private int numAllShapes;
    /**
     * A shape's index here is also its VAO slot; numAllShapes must match its size.
     */
    private ArrayList<MVis_SL_Shape> shapes;

    // Vectors containing SceneObjects
    private ArrayList<MVis_SL_SceneObject> sceneObjects2D;
    private ArrayList<MVis_SL_SceneObject> sceneObjects3D;
    private ArrayList<MVis_SL_SceneObject_Texture> sceneObjectsTexture;

    /**
     * With a null sGLAD the canvas gets its own context on the highest programmable profile;
     * otherwise it copies the shared drawable's capabilities and shares its GL objects.
     * initMatrices must run before initShapes, because the axes and arc-ball scene objects read
     * the projection and view matrices.
     */
    public MVis_SL_CanvasManager( MVis_SL_SharedAutoDrawable sGLAD )
    {
        if (sGLAD == null){
            // Initialize the JOGL environment
            GLCapabilities capabilities = new GLCapabilities(GLProfile.getMaxProgrammable(true));
            // Create the canvas with specific capabilities 
            // (this canvas is mine only, not shared with anyone)
            canvas = new GLCanvas(capabilities);
        } else {
             // construct a GLCanvas with the same capabilities of the sGLAD (sGLAD = shared Drawable)
            canvas = new GLCanvas(sGLAD.getGLCapabilities());
            // To share the context and its objects... call setSharedDrawable on the GLCanvas
            canvas.setSharedAutoDrawable(sGLAD.getSharedAutoDrawable());
       }
     
        // Minimum size of the canvas
        canvas.setMinimumSize(new Dimension(minCanvasX, minCanvasY));

        // Register GL and mouse listeners
        canvas.addGLEventListener(this);
        
        canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
        canvas.addMouseWheelListener(this);
        
        // Initialize MVP, MV etc. matrices
        this.initMatrices();
       
        // Keeps track of all shapes in CanvasManager
        numAllShapes = 0;
        
        shapes = new ArrayList<MVis_SL_Shape>();
        
        // We'll populate the following vectors with SceneObjects
        sceneObjects2D = new ArrayList<MVis_SL_SceneObject>();
        sceneObjects3D = new ArrayList<MVis_SL_SceneObject>();
        sceneObjectsTexture = new ArrayList<MVis_SL_SceneObject_Texture>();
        
        // Initialize shapes
        this.initShapes();
    }
    
    // Initialize shapes. Put them in shapes array.
    public void initShapes(){
        // Orange
        float r = 1.0f;
        float g = 0.5f;
        float b = 0.0f;
        
        // Default 2D figures (random colors)
        this.addAxes  (0.0f, 0.0f, 0.0f);
        // The axes just added sit at index 0 and the arc ball at index 1. addAxesSceneObject,
        // addArcBallSceneObject and addObjForRenderingMatrixData rely on those two indices, so
        // these calls must stay first and in this order.
        this.addArcBall();
        // Later shapes take indices in call order: point 2, line 3, triangle 4, square 5, circle
        // 6, sphere 7, cylinder 8, cube 9, pyramid 10.
        this.addPoint((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addLine((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addTriangle((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addSquare((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addCircle  ((float) Math.random(), (float) Math.random(), (float) Math.random());
        
        // Default 3D figures (random colors)
        this.addSphere  ((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addCylinder((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addCube ((float) Math.random(), (float) Math.random(), (float) Math.random());
        this.addPyramid((float) Math.random(), (float) Math.random(), (float) Math.random());
        
        // Note: No texture shapes
    }
    
    /**
     * Index 0 holds the axes only when addAxes was the first shape added.
     */
    public void addAxesSceneObject(){
        // 0 is the index of axes shape in shapes vector
        sceneObjects2D.add(new MVis_SL_SceneObject(shapes.get(0), this.getProjMatrix(), this.getViewMatrix(), 0));
    }
    
    /**
     * Index 1 holds the arc ball only when addArcBall was the second shape added.
     */
    public void addArcBallSceneObject(){
        // 1 is the index of arcball shape in shapes vector
        sceneObjects2D.add(new MVis_SL_SceneObject(shapes.get(1), this.getProjMatrix(), this.getViewMatrix(), 1));
    }
    
    public void addArcBall(){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create an ArcBall
        shapes.get(numAllShapes - 1).makeArcBall();
        
        // Add it to 2D SceneObjects
        this.addArcBallSceneObject();
    }
    
    /**
     * Every add method inserts at numAllShapes - 1, which must equal shapes.size(); a larger index
     * makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void addAxes(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create Axes
        shapes.get(numAllShapes - 1).makeAxes(R, G, B);
        
        // Add it to 2D SceneObjects
        this.addAxesSceneObject();
    }
    
    public void addPoint(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Point
        shapes.get(numAllShapes - 1).makePoint(R, G, B);
    }
    
    public void addLine(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Line
        shapes.get(numAllShapes - 1).makeLine(R, G, B);
    }
    
    public void addTriangle(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Triangle
        shapes.get(numAllShapes - 1).makeTriangle(R, G, B);
    }
    
    public void addSquare(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Square
        shapes.get(numAllShapes - 1).makeSquare(R, G, B);
    }
    
    public void addCircle(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Circle
        shapes.get(numAllShapes - 1).makeCircle(R, G, B);
    }
    
    public void addSphere(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Sphere
        shapes.get(numAllShapes - 1).makeSphere(R, G, B);
    }
    
    public void addCylinder(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Cylinder
        shapes.get(numAllShapes - 1).makeCylinder(R, G, B);
    }
    
    public void addCube(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Cube
        shapes.get(numAllShapes - 1).makeCube(R, G, B);
    }
    
    public void addPyramid(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Pyramid
        shapes.get(numAllShapes - 1).makePyramid(R, G, B);
    }
    
    public void addCone(float R, float G, float B){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create a Cone
        shapes.get(numAllShapes - 1).makeCone(R, G, B);
    }
    
    /**
     * Reads size and texture coordinates from the static texture, which must already be loaded; a
     * null texture throws NullPointerException.
     */
    public void addImage(String fn){
        // Increment numAllShapes one time
        numAllShapes++;
        
        // Add a new (default) shape to shapes vector
        shapes.add(numAllShapes - 1, new MVis_SL_Shape());
        
        // Create an Image
        shapes.get(numAllShapes - 1).makeImage(texture.getHeight(), texture.getWidth(), texture.getImageTexCoords().top(), texture.getImageTexCoords().left(), texture.getImageTexCoords().bottom(), texture.getImageTexCoords().right());
    }
    
    public void addSurface(){}
    
    /* Methods needed for other classes*/
    public MVis_SL_Shape getShape(int i)
    {
        return shapes.get(i);
    }
    
    // Get GLCanvas
    public GLCanvas getCanvas() {
         return canvas;
    }  
   
    // Overrides of GLEventListeners
    @Override
    public void init(GLAutoDrawable drawable) 
    {
        // Order matters: shaders and attribute locations first, then VAO names, then shape VAOs,
        // then the text renderer with the text VAO bound. IllegalStateException from a missing
        // shader file or a non-empty compile or link log is not caught here and leaves init.
        try{
            // Use debug pipeline
            drawable.setGL(new DebugGL3(drawable.getGL().getGL3()));

            // Taken after setGL so every call goes through the debug pipeline, which throws
            // GLException when a call raises a GL error.
            gl = drawable.getGL().getGL3();

            // Enable VSync
            gl.setSwapInterval(1);

            // Setup the clear color ++, it will be a surprise.
            gl.glClearColor((float) Math.random(), (float) Math.random(), (float) Math.random(), 1.0f);

            // Turn on depth test and Program Point Size
            gl.glEnable(GL3.GL_DEPTH_TEST);
            gl.glEnable(GL3.GL_PROGRAM_POINT_SIZE);
            
            // 2D shader program
            iVertex2D = initVertexShader(gl, loadShaderFile("color2D.vert"));
            iFragment2D = initFragmentShader(gl, loadShaderFile("color2D.frag"));
            // utility function that creates and links the shader module to one GLSL Shader Program.
            iProgram2D = initShaderProgram(gl, iVertex2D, iFragment2D);
            // glGetAttribLocation returns -1 for a name that is not an active attribute of the
            // program.
            iPosition_2D = gl.glGetAttribLocation (iProgram2D, "position");
            iColor_2D = gl.glGetAttribLocation (iProgram2D, "color");
            
            // 3D shader program
            iVertex3D = initVertexShader(gl, loadShaderFile("color3D.vert"));
            iFragment3D = initFragmentShader(gl, loadShaderFile("color3D.frag"));
            // utility function that creates and links the shader module to one GLSL Shader Program.
            iProgram3D = initShaderProgram(gl, iVertex3D, iFragment3D);
            iPosition_3D = gl.glGetAttribLocation (iProgram3D, "position");
            iColor_3D = gl.glGetAttribLocation (iProgram3D, "color");
            iNormal_3D = gl.glGetAttribLocation (iProgram3D, "normal");
            
            
            // Shader program with texture
            iVertexTexture = initVertexShader(gl, loadShaderFile("colorTexture.vert"));
            iFragmentTexture = initFragmentShader(gl, loadShaderFile("colorTexture.frag"));
            // utility function that creates and links the shader module to one GLSL Shader Program.
            iProgramTexture = initShaderProgram(gl, iVertexTexture, iFragmentTexture);
            iPosition_Tex = gl.glGetAttribLocation (iProgramTexture, "position");
            iColor_Tex = gl.glGetAttribLocation (iProgramTexture, "color");
            iTexCoord_Tex = gl.glGetAttribLocation (iProgramTexture, "texcoord");
            
            
            // Uniform locations for the matrices; these are uniforms in the shaders, not attributes.
            for (int i = 0; i < 1000; i++)
            {
                // 2D
                iMVP_2D.add (gl.glGetUniformLocation (iProgram2D, "MVP"));  
                 
                // 3D
                iMV_3D.add (gl.glGetUniformLocation (iProgram3D, "MV"));  
                // Every pass stores the same location, so all 1000 entries of each list are equal;
                // setUniforms2D and setUniforms3D are called with index 0.
                iMVP_3D.add (gl.glGetUniformLocation (iProgram3D, "MVP"));       
                iMVIT_3D.add (gl.glGetUniformLocation (iProgram3D, "MVIT"));
                
                // Texture program
                iMVP_Tex.add (gl.glGetUniformLocation (iProgramTexture, "MVP")); 
                // Sampler
                iSampler = gl.glGetUniformLocation (iProgramTexture, "Tex1");              
            }
           
            // Make new VAOs: 100 for shapes, one for text
            intVAOBuffer = Buffers.newDirectIntBuffer(100+1);
            // 101 VAO names: slots 0 to 99 for shapes, slot 100 for text.
            gl.glGenVertexArrays(100+1, intVAOBuffer);
            
            // Initialize matrices and set up the projection
            this.initMatrices();
            
            // Enable texture
            gl.glActiveTexture(GL3.GL_TEXTURE0 + 0);
            
            // Needs the attribute locations and intVAOBuffer set up above.
            this.shapesVao();
            
            iVaoText = intVAOBuffer.get( 100 ); // last VAO is reserved for text
            // Binding the text VAO before the renderer is set up keeps any vertex state it creates
            // out of the shape VAOs.
            gl.glBindVertexArray( iVaoText );
             
            font = FontFactory.get(FontFactory.UBUNTU).getDefault();
            renderState = RenderState.createRenderState(SVertex.factory());
            renderer = RegionRenderer.create(renderState, RegionRenderer.defaultBlendEnable, RegionRenderer.defaultBlendDisable);
            renderState.setHintMask(RenderState.BITHINT_BLENDING_ENABLED);
            renderState.isShaderProgramInUse();
            
            // calculate the vertex sizes of complex glyphs with default quality
            textRenderer = new TextRegionUtil(0);
            
            // get ready to render
            renderer.init(gl, 0);
            // 114.59156 is 360/pi, so the angle is 2*atan(maxY/minZ) in degrees: with maxY 1 and
            // minZ 2 that is 2 * 26.57 = 53.13 degrees. Width and height of 1 give aspect 1
            // whatever the canvas size; near 2 and far 5 match the scene projection.
            renderer.reshapePerspective(114.59156f * (float) Math.atan(dataVolMaxY/dataVolMinZ), 1, 1, dataVolMinZ, dataVolMaxZ);
            renderer.getMatrix().glLoadMatrixf(MVP.getMatrix(), 0);
            
            // Important to avoid black font
            PMVMatrix pmv = renderer.getMatrix();
            pmv.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);

            shaderProg.init(gl);
            shaderProg.link(gl, null); 
            
            // Set current VAO to 0 (before exit from scope)
            gl.glBindVertexArray(0);
        }
        catch(GLException |IOException e){
            throw new GLException(e);
        }
    }
    
     @Override
    // Used for object management...
    public void dispose(GLAutoDrawable glad)
    {
        // Runs with the context current; frees the three programs and their shader objects.
        gl.glDeleteProgram( iProgram2D );
        gl.glDeleteShader( iVertex2D );
        gl.glDeleteShader( iFragment2D );

        gl.glDeleteProgram( iProgram3D );
        gl.glDeleteShader( iVertex3D );
        gl.glDeleteShader( iFragment3D );
        
        gl.glDeleteProgram( iProgramTexture );
        gl.glDeleteShader( iVertexTexture );
        gl.glDeleteShader( iFragmentTexture );        
        
        this.deleteVbos();
    }

    @Override
    public void display(GLAutoDrawable drawable) 
    {
        gl = drawable.getGL().getGL3();
        gl.glClear(GL3.GL_COLOR_BUFFER_BIT | GL3.GL_DEPTH_BUFFER_BIT);
        
        renderState.setShaderProgram(gl, shaderProg);
        // Text is drawn first with the renderer's own program and the text VAO; detachFrom must
        // come before glUseProgram for the scene programs.
        gl.glBindVertexArray(iVaoText);

        renderState.attachTo(gl);
        
        // Display text on screen
        float x = 0.0f; float y = 0.0f; float z = 0.0f; // general case, for inside math object
        drawText("Welcome to MVis_Universe", 0.05f, x, y, z);
        
        renderState.detachFrom(gl);
        
        // Update properties of all objects here
        this.addObjForRenderingMatrixData();
        
        // Draw 2D Scene Objects
        gl.glUseProgram(iProgram2D);
        // 0 are the attributes where the data will be written
        // operations disposed this order, no typo here
        for (int i = 0; i < sceneObjects2D.size(); i++){
            // Matrices were refreshed just before this loop, so this frame reflects the latest
            // drag and wheel input. getShapeIndex selects the VAO and must be a valid index into
            // iVao.
            this.setUniforms2D(sceneObjects2D.get(i), 0);
            this.drawFigure(sceneObjects2D.get(i), sceneObjects2D.get(i).getShapeIndex());
        }
        gl.glBindVertexArray(0); 
        
        // Draw 3D Scene Objects
        gl.glUseProgram(iProgram3D);
        for (int i = 0; i < sceneObjects3D.size(); i++){
            this.setUniforms3D(sceneObjects3D.get(i), 0);
            this.drawFigure(sceneObjects3D.get(i), sceneObjects3D.get(i).getShapeIndex());
        }
        gl.glBindVertexArray(0);  
    }
    
    /**
     * Returns the whole resource as one string with '\n' after every line, e.g. lines "a" and "b"
     * become "a\nb\n". The one-element array matches the count of 1 passed to glShaderSource.
     * Bytes are decoded with the platform charset.
     */
    public String[] loadShaderFile( String fileName )
            throws IOException
    {
        // Path
        String path = "/quavilin/" + fileName;
        
        // Parsed input
        InputStream inputStream = getClass().getResourceAsStream(path);
        
        // Check for null. IllegalStateException is used because often shaders are meant to
        // be loaded as resource from the classpath, and failure means that this is a
        // developer/integration issue.
        if (inputStream == null) throw new IllegalStateException("Can not load shader file: " + path);

        StringBuffer stringBuffer = new StringBuffer ();
        BufferedReader bufferedReader = new BufferedReader (new InputStreamReader (inputStream));
                     
        String line = bufferedReader.readLine ();        
        while(line != null){
            // Append to stringBuffer
            stringBuffer.append(line);
            stringBuffer.append('\n');    
            // Read next line
            line = bufferedReader.readLine ();
        }
        String[] result = { stringBuffer.toString () };
                 
        inputStream.close();
        bufferedReader.close();
        
        return result;
    }
    
    // Vertex Shader
    private int initVertexShader(GL3 gl, String[] vp)
    {
        // Create vertex shader object.
        int vo = gl.glCreateShader( GL3.GL_VERTEX_SHADER );
        
        // Set the shader source. “1” in glShaderSource is the number of source strings.
        gl.glShaderSource( vo, 1, vp, null );
        
        // Compile the source as a module.
        gl.glCompileShader( vo );
        
        // Print the log, throws on error
        printShaderlog( gl, vo );
        
        return vo;
    }
    
    // Fragment Shader
    private int initFragmentShader(GL3 gl, String[] fp)
    {
        // Create fragment shader object.
        int fo = gl.glCreateShader( GL3.GL_FRAGMENT_SHADER );
        
        // Set the shader source.
        gl.glShaderSource( fo, 1, fp, null );
        
        // Compile the source as a module.
        gl.glCompileShader( fo );
        
        // Print the log, throws on error
        printShaderlog( gl, fo );
        
        return fo;
    }
    
    private int initShaderProgram(GL3 gl, int vo, int fo)
    {
        /* utility function that creates and links the shader module to one GLSL Shader Program */
         
        // Create a shader program.
        int po = gl.glCreateProgram(); 
        
        // Attach shader modules to it.
        if ( vo > 0 ) gl.glAttachShader( po, vo );
        // Zero ids are not attached. The frag-data binding below only takes effect at the next
        // link, so it must stay before glLinkProgram.
        if ( fo > 0 ) gl.glAttachShader( po, fo );

        // Bind the fragment output variable to color number 0
        gl.glBindFragDataLocation( po, 0, "fragmentColor" ); 
        
        // Link the program.
        gl.glLinkProgram( po );
        
        // Validate it. Program can become invalid due to state of OpenGL context.
        gl.glValidateProgram( po );
        
        // Print the log, throws on error
        printProgramlog( gl, po );
        
        return po;   
    }
    
    private void printShaderlog(GL3 gl, int shader){
        /* prints log message */
        // Allocate memory
        IntBuffer intBuf = Buffers.newDirectIntBuffer(1);
        
        // Fill it
        gl.glGetShaderiv(shader, GL3.GL_INFO_LOG_LENGTH, intBuf);
        
        int infoLength = intBuf.get(0);
        // The log length counts the terminating NUL, so 1 means an empty log. Any non-empty log,
        // warnings included, deletes the shader and throws, so the caller never receives its id.
        if ( infoLength > 1 ){ // Error
            ByteBuffer byteBuffer = Buffers.newDirectByteBuffer(infoLength);
            gl.glGetShaderInfoLog(shader, infoLength, intBuf, byteBuffer);
            // Stringify it
            byteBuffer.rewind();
            // The copy spans the whole buffer, so the message keeps the trailing NUL; bytes are
            // decoded with the platform charset.
            byte[] dst = new byte[byteBuffer.capacity()];
            byteBuffer.get(dst, 0, byteBuffer.capacity());
            String message = new String(dst);

            // Delete it
            gl.glDeleteShader( shader );

            // Show message                   
            System.out.println(message);
            throw new IllegalStateException( message );
        }
    }
    
    private void printProgramlog(GL3 gl, int program){
        /* prints log message */
         // Allocate memory
        IntBuffer intBuf = Buffers.newDirectIntBuffer(1);
        
        // Fill it
        gl.glGetProgramiv(program, GL3.GL_INFO_LOG_LENGTH, intBuf);
        
        int infoLength = intBuf.get(0);
        // Same rule as printShaderlog; this log also carries glValidateProgram output, so a
        // validation message fails the program too.
        if ( infoLength > 1 ){ // Error
            ByteBuffer byteBuffer = Buffers.newDirectByteBuffer(infoLength);
            gl.glGetProgramInfoLog(program, infoLength, intBuf, byteBuffer);
            // Stringify it
            byteBuffer.rewind();
            byte[] dst = new byte[byteBuffer.capacity()];
            byteBuffer.get(dst, 0, byteBuffer.capacity());
            String message = new String(dst);

            // Delete it
            gl.glDeleteProgram( program );

            // Show message                   
            System.out.println(message);
            throw new IllegalStateException( message );
        }
    }
    
        
    /* Begin Text methods */ 
    
    public void drawText(String text, float scale, float tx, float ty, float tz){
        int fontSize = 10;
        font.getMetricBounds(text, fontSize);
        
        float[] color = {0, 0, 0, 1};
        PMVMatrix pmv = renderer.getMatrix();

        pmv.glMatrixMode(GLMatrixFunc.GL_MODELVIEW); 
        pmv.glLoadIdentity();
        pmv.glTranslatef(tx, ty, tz); // Position
        
        // fontSize 10 with scale 0.05 gives a factor of 0.005 on every axis. The identity load
        // drops any earlier modelview, and the translation comes before the scale, so tx, ty and
        // tz are not scaled.
        pmv.glScalef(0.1f*scale, 0.1f*scale, 0.1f*scale);
                         
        renderState.setColorStatic(color[0], color[1], color[2], color[3]);
                        
        textRenderer.drawString3D(gl, renderer, font, fontSize, text, null, texSize);
    } 
    /*End Text methods */
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
            // The next drag restarts from its own position instead of the last recorded one.
            firstMouseDrag = true;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        int button = e.getButton();
        
        // On the first drag event after a release, old and new positions coincide, so the first
        // arc-ball step has no movement.
        if(firstMouseDrag == true){
            oldMouseX = e.getX();
            oldMouseY = e.getY();
            firstMouseDrag = false;
        }
        if (button == MouseEvent.BUTTON3){ 
                    System.out.println("Mouse Button 3 pressed.");
        }
        else if (button == MouseEvent.BUTTON2){ 
                    System.out.println("Mouse Button 2 pressed.");
        }
        else{ // Rotate
            // Track sphere position/view
            float[] view;
            
            // Backup matrix from previous rotation
            if(firstMouseDrag == true){
                    prevRot.setMatrix(rotateMatrix.getMatrix());
            }
            
            newMouseX = e.getX();
            newMouseY = e.getY();

            // Transform the 2D mouse coordinates to 3D view coordinates
            view = myMC.windowToViewCoordinates( oldMouseX, oldMouseY, windowSizeX, windowSizeY, this.getProjMatrix(), this.getViewMatrix(), rotateMatrix, translateMatrix, scaleMatrix );
            viewZ = view[2];
            // Perform rotation from 2D mouse coordinates to 3D view coordinates and updated rotation angle
            MVis_SL_OpenGLMatrix res = myMC.arcBall(this.viewZ, oldMouseX, oldMouseY, newMouseX, newMouseY, windowSizeX, windowSizeY, this.getViewMatrix(), rotateMatrix);
            rotateMatrix.setMatrix(res.getMatrix());
        }
        
        // Update old mouse pos
        oldMouseX = newMouseX;
        oldMouseY = newMouseY;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        float[] scaleFactors = myMC.calculateScalingFactor(e.getWheelRotation(), scaleX, scaleY, scaleZ);
        
        scaleX = scaleFactors[0];
        scaleY = scaleFactors[1];
        scaleZ = scaleFactors[2];
        
        // The wheel only updates the scale fields and scaleMatrix; scene objects pick up the new
        // scale in addObjForRenderingMatrixData on the next display.
        scaleMatrix.setScaleMatrix(scaleX, scaleY, scaleZ);
        System.out.println("SCALE: " + scaleX + " " + scaleY + " " + scaleZ);
    }
    
    // Sets the canvas dimension
    public void setWindowSize(int x, int y){
        windowSizeX = x;
        windowSizeY = y;
    }
    
    private void initMatrices(){
        // Initialize and set identity matrix for rotateMatrix
        rotateMatrix = new MVis_SL_OpenGLMatrix();
        rotateMatrix.loadIdentityMatrix();
        
        // Initialize and set view matrix for viewMatrix
        viewMatrix = new MVis_SL_OpenGLMatrix();
        // (2 + 5) / 2 = 3.5, the middle of the near-far range, equal to dataVolMidZ.
        viewMatrix.buildViewMatrix(0, 0, (dataVolMinZ+dataVolMaxZ)/(float)2.0, 0, 0, 0, 0, 1, 0);
        
        // Initialize and set projection matrix for projMatrix
        projMatrix = new MVis_SL_OpenGLMatrix();
        projMatrix.buildPerspectiveMatrix(dataVolMinX, dataVolMaxX, dataVolMinY, dataVolMaxY, dataVolMinZ, dataVolMaxZ);
        
        // Initialize and set identity matrix for scaleMatrix
        scaleMatrix = new MVis_SL_OpenGLMatrix();
        scaleMatrix.loadIdentityMatrix();
        
        // Initialize and set identity matrix for translateMatrix
        translateMatrix = new MVis_SL_OpenGLMatrix();
        translateMatrix.loadIdentityMatrix();

        // ModelView matrix
        MV = new MVis_SL_OpenGLMatrix();     
        // Product order is view, rotate, translate, scale; matrix products do not commute, so
        // reordering changes the result. MVP adds the projection in front.
        MV.loadIdentityMatrix();        
        MV.multMatrix(viewMatrix.getMatrix());
        MV.multMatrix(rotateMatrix.getMatrix());
        MV.multMatrix(translateMatrix.getMatrix());
        MV.multMatrix(scaleMatrix.getMatrix());
                     
        // ModelViewProjection matrix
        MVP = new MVis_SL_OpenGLMatrix();     
        MVP.loadIdentityMatrix();        
        MVP.multMatrix (projMatrix.getMatrix());
        MVP.multMatrix (viewMatrix.getMatrix());
        MVP.multMatrix (rotateMatrix.getMatrix());
        MVP.multMatrix (translateMatrix.getMatrix());
        MVP.multMatrix (scaleMatrix.getMatrix());
        
        // Inverse ModelViewProjection matrix
        MVPI = new MVis_SL_OpenGLMatrix();
        // MVPI reflects the matrices at this moment; nothing else in this class rebuilds it when
        // rotation or scale change.
        MVPI.setMatrix(MVP.getInverse());
        // MVPI-Transpose matrix
        MVPIT = new MVis_SL_OpenGLMatrix();
    }
    public MVis_SL_OpenGLMatrix getProjMatrix(){
        return projMatrix;
    }
    public MVis_SL_OpenGLMatrix getViewMatrix(){
        return viewMatrix;
    }
    public void addToSceneObjects2D(MVis_SL_SceneObject obj){
        sceneObjects2D.add(obj);
    }
    public void addToSceneObjects3D(MVis_SL_SceneObject obj){
        sceneObjects3D.add(obj);
    }
    public void addToSceneObjectsTexture(MVis_SL_SceneObject_Texture obj){
        sceneObjectsTexture.add(obj);
    }
    // Insert scene object to scene objects vector
    public void insertToSceneObjects2D(MVis_SL_SceneObject obj, int i){
        sceneObjects2D.set(i, obj);
    }
    public void insertToSceneObjects3D(MVis_SL_SceneObject obj, int i){
        sceneObjects3D.set(i, obj);
    }
    public void insertToSceneObjectsTexture(MVis_SL_SceneObject_Texture obj, int i){
        sceneObjectsTexture.set(i, obj);
    }
    public void clearSceneObjects(){
        if(sceneObjects2D.size() > 0){
            sceneObjects2D.clear();
        }
        if(sceneObjects3D.size() > 0){
            sceneObjects3D.clear();
        }
        if(sceneObjectsTexture.size() > 0){
            sceneObjectsTexture.clear();
        }
    }
    private void drawFigure(MVis_SL_SceneObject sceneObject, int ivao){
        // bind vao
        gl.glBindVertexArray(iVao.get(ivao));
        
        // Only triangles gives GL_TRIANGLES, only lines gives GL_LINES; when both counts are zero
        // or both are non-zero, the vertices are drawn as points. ivao must be a valid index into
        // iVao.
        if(sceneObject.getShape().getNumLines() == 0 && sceneObject.getShape().getNumTriangles() != 0){
            // Draw Triangles
            gl.glDrawArrays(GL3.GL_TRIANGLES, 0, sceneObject.getShape().getNumVertices());
        }
        else if(sceneObject.getShape().getNumLines() != 0 && sceneObject.getShape().getNumTriangles() == 0){
            // Draw Lines
            if(sceneObject.getShape().getNumLines() <= 10){
                gl.glDrawArrays(GL3.GL_LINES, 0, sceneObject.getShape().getNumVertices());
            }
            else{
                gl.glDrawArrays(GL3.GL_LINES, 0, sceneObject.getShape().getNumVertices());
            }
        }
        else{ // Draw Point
            // Points grow at twice the zoom when zoomed in, e.g. scaleX 1.5 gives size 3.0;
            // otherwise the size equals scaleX, e.g. 0.5.
            if(this.getScaleX() > 1.0f){
                // Zoom in
                gl.glPointSize(2.0f * this.getScaleX());
            }
            else{
                // Zoom out
                gl.glPointSize(this.getScaleX());
            }
            gl.glDrawArrays(GL3.GL_POINTS, 0, sceneObject.getShape().getNumVertices());
        }
    }
    private void setUniforms2D(MVis_SL_SceneObject sceneObject, int i){
        gl.glUniformMatrix4fv( iMVP_2D.get(i), 1, false, sceneObject.getMVP().getMatrix(), 0 );
    }
    /**
     * The 3D shader needs all three matrices; i indexes location lists whose entries are all
     * equal.
     */
    private void setUniforms3D(MVis_SL_SceneObject sceneObject, int i){
        gl.glUniformMatrix4fv( iMVP_3D.get(i), 1, false, sceneObject.getMVP().getMatrix(), 0 );
        gl.glUniformMatrix4fv( iMVIT_3D.get(i), 1, false, sceneObject.getMVIT().getMatrix(), 0 );
        gl.glUniformMatrix4fv( iMV_3D.get(i), 1, false, sceneObject.getMV().getMatrix(), 0 );
    }
    public float getScaleX(){return scaleX;}
    /**
     * Shape i gets VAO name i from intVAOBuffer, and drawFigure later binds iVao.get(shapeIndex),
     * so a shape's index in shapes is also its VAO slot. At most 100 shapes fit: slot 100 holds
     * the text VAO, and get(i) throws for i above 100.
     */
    private void shapesVao(){
        for(int i = 0; i < shapes.size(); i++){
            // copyArrayDataToBuffer fills the static data buffers and loadVao uploads them right
            // after; nothing may refill those buffers between the two calls.
            MVis_SL_Shape fig = shapes.get(i);
            
            // Fill data buffers
            this.copyArrayDataToBuffer(fig.getVetexArray(), fig.getColorArray(), fig.getNormalArray(), fig.getTexCoordArray(), fig.getArraySizeVertex(), fig.getArraySizeNormal(), fig.getArraySizeTextureCoord());
            
            // Make a new VAO
            iVao.add(intVAOBuffer.get(i));
            
            // The VAO must be bound before loadVao so the attribute pointers set there are
            // recorded in it.
            gl.glBindVertexArray(iVao.get(i));
            
            // Load Vao
            // 2D      : 2   iBuffer
            // 3D      : 3   iBuffer
            // Texture : 4   iBuffer 
            this.loadVao(fig.getNumVertexAttributes());
            iVbo.add(intBuffer);
        }
    }
    private void deleteVbos(){
        for(IntBuffer b : iVbo){
            gl.glDeleteBuffers(b.capacity(), b);
        }
        iVbo.clear();
    }
    /**
     * Must run with gl current, since it deletes and generates VAOs directly.
     */
    public void depopulate( GLAutoDrawable drawable ){
        // Clear old shapes in order to add new shapes
        shapes.clear();
        numAllShapes = 0;
        
        // Clear old iVaos because we will add new ones
        iVao.clear();
        
        // Delete old vertex buffers
        this.deleteVbos();
        
        // Clear old scene objects
        this.clearSceneObjects();
        
        // Reinitialize matrices
        this.initMatrices();
        
        // Make VAO
        for(int i=0; i<100; i++ ){
            gl.glDeleteVertexArrays(i, intVAOBuffer);
        }
        // Only the first 100 names are regenerated; slot 100, the text VAO, keeps its name.
        gl.glGenVertexArrays(100, intVAOBuffer); // maximum 100 shapes
        
        this.initShapes();

        this.shapesVao();
    }
    /**
     * numBuffers picks the program whose attribute locations are used: 2 for the 2D program
     * (position, color), 3 for the 3D program (adds normal), 4 for the texture program (position,
     * color, texcoord; three buffers, not four). Any other count leaves the bound VAO with no
     * attributes. The shape must be drawn with the matching program. shapesVao keeps each intBuffer
     * in iVbo for deleteVbos, since intBuffer is replaced on the next call.
     */
    private void loadVao(int numBuffers){
        if(numBuffers == 2){
            intBuffer = Buffers.newDirectIntBuffer(numBuffers);
            // generate all buffers
            gl.glGenBuffers( numBuffers, intBuffer );
            
            /*iVertexBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer(GL3.GL_ARRAY_BUFFER, intBuffer.get(0));
            // initialize the buffer. load OpenGL with this vertex data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataVertexBuffer.capacity() * Float.BYTES, dataVertexBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iPosition_2D); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iPosition_2D, 3, GL3.GL_FLOAT, false,    0,         0);
            // Unbinding GL_ARRAY_BUFFER does not detach the buffer, because glVertexAttribPointer
            // already stored it in the VAO's attribute state. Sizes are in bytes, e.g. a 9-float
            // buffer uploads 36 bytes.
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );

            
            /*iColorBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, intBuffer.get(1));  
            // initialize the buffer. load OpenGL with this color data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataColorBuffer.capacity() * Float.BYTES, dataColorBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iColor_2D); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iColor_2D, 3, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );
            
        }
        
        if(numBuffers == 3){
            // generate all buffers
            intBuffer = Buffers.newDirectIntBuffer(numBuffers); 
            gl.glGenBuffers( numBuffers, intBuffer );
            
            /*iVertexBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer(GL3.GL_ARRAY_BUFFER, intBuffer.get(0));
            // initialize the buffer. load OpenGL with this vertex data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataVertexBuffer.capacity() * Float.BYTES, dataVertexBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iPosition_3D); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iPosition_3D, 3, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );

            
            /*iColorBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, intBuffer.get(1));  
            // initialize the buffer. load OpenGL with this color data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataColorBuffer.capacity() * Float.BYTES, dataColorBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iColor_3D); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iColor_3D, 3, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );
            
            
            /*iNormalBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, intBuffer.get(2));  
            // initialize the buffer. load OpenGL with this normal data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataNormalBuffer.capacity() * Float.BYTES, dataNormalBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray( iNormal_3D ); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iNormal_3D, 3, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );
            
            
        }
        
        if(numBuffers == 4){
            // generate all buffers
            intBuffer = Buffers.newDirectIntBuffer(3);
            gl.glGenBuffers( 3, intBuffer );
            
            
            /*iVertexBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer(GL3.GL_ARRAY_BUFFER, intBuffer.get(0));
            // initialize the buffer. load OpenGL with this vertex data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataVertexBuffer.capacity() * Float.BYTES, dataVertexBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iPosition_Tex); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iPosition_Tex, 3, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );

            
            /*iColorBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, intBuffer.get(1));  
            // initialize the buffer. load OpenGL with this color data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataColorBuffer.capacity() * Float.BYTES, dataColorBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iColor_Tex); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iColor_Tex, 3, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );
            
            
            /*iTextureBuffer */
            // bind. so we can write raw data to always the most recently buffer bound
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, intBuffer.get(2));  
            // initialize the buffer. load OpenGL with this texture data
            gl.glBufferData( GL3.GL_ARRAY_BUFFER, dataTexCoordBuffer.capacity() * Float.BYTES, dataTexCoordBuffer, GL3.GL_STATIC_DRAW );
            //Bind every Vertex Attribute to some data. i.e. "setup vbo with the vao"
            gl.glEnableVertexAttribArray(iTexCoord_Tex); 
            //    index, size, type, normalized, stride,         pointer (start position)
            gl.glVertexAttribPointer( iTexCoord_Tex, 2, GL3.GL_FLOAT, false,    0,         0);
            gl.glBindBuffer( GL3.GL_ARRAY_BUFFER, 0 );
        }    
    }
    /**
     * A zero width or height, e.g. from a minimized window, is ignored, which also keeps aspect
     * from dividing by zero. The frustum widens along the longer side and everything is scaled by
     * magFactor 1.7.
     */
    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
        if ((width > 0) & (height > 0)) {
            // Get GL3 object
            // Receive the OpenGL graphics context...
            gl = drawable.getGL().getGL3();

            // Setup viewport of the canvas  
            gl.glViewport(0, 0, width, height);
            
            // update window size
            windowSizeX = width;
            windowSizeY = height;

            float aspect = ((float)width)/((float)height);
            
            // Manipulate magnification factor
            float magFactor = 1.7f;
            magFactor = 1.0f * magFactor;

            // Construct the shaped frustrum
            if (width < height) {
                // Portrait example, 600 x 800, aspect 0.75: x range -1.7 to 1.7, y range -2.267 to
                // 2.267, near 4.533, far 11.333.
                this.getProjMatrix().buildPerspectiveMatrix(magFactor*dataVolMinX, magFactor*dataVolMaxX, (magFactor*dataVolMinY)/aspect, (magFactor*dataVolMaxY)/aspect, (magFactor*dataVolMinZ)/aspect, (magFactor*dataVolMaxZ)/aspect);
                this.getViewMatrix().buildViewMatrix(0, 0, magFactor*((dataVolMinZ/aspect + dataVolMaxZ/aspect)/2.0f), 0, 0, 0, 0, 1, 0);
            } else {
                // Landscape example, 800 x 600, aspect 1.333: x range -2.267 to 2.267, y range
                // -1.7 to 1.7, near 4.533, far 11.333.
                this.getProjMatrix().buildPerspectiveMatrix(magFactor*dataVolMinX*aspect, magFactor*dataVolMaxX*aspect, magFactor*dataVolMinY, magFactor*dataVolMaxY, magFactor*dataVolMinZ*aspect, magFactor*dataVolMaxZ*aspect);
                // The eye distance equals the midpoint of the near and far values passed to
                // buildPerspectiveMatrix: (4.533 + 11.333) / 2 = 7.933 in both examples.
                this.getViewMatrix().buildViewMatrix(0, 0, magFactor*((dataVolMinZ*aspect + dataVolMaxZ*aspect)/2.0f), 0, 0, 0, 0, 1, 0);
            }
                        
            // Update the SceneObjects 2D
            for (int i = 0; i < this.getSceneObjects2D().size(); i++){
                this.getSceneObjects2D(i).setProjectionMatrix(this.getProjMatrix());
                this.getSceneObjects2D(i).setViewMatrix(this.getViewMatrix());
            }
            // Update the SceneObjects 3D
            for (int i = 0; i < this.getSceneObjects3D().size(); i++){
                this.getSceneObjects3D(i).setProjectionMatrix(this.getProjMatrix());
                this.getSceneObjects3D(i).setViewMatrix(this.getViewMatrix());
            }
            // Update SceneObjects with Textures
            for (int i = 0; i < this.getSceneObjectsTexture().size(); i++){
                this.getSceneObjectsTexture(i).setProjectionMatrix(this.getProjMatrix());
                this.getSceneObjectsTexture(i).setViewMatrix(this.getViewMatrix());
            }
            
            // Update MVP
            MVis_SL_OpenGLMatrix temp = new MVis_SL_OpenGLMatrix();
            // temp holds projection times view only; the rotation, translation and scale of the
            // scene are not in it.
            temp.loadIdentityMatrix();
            
            temp.multMatrix (this.getProjMatrix().getMatrix());
            temp.multMatrix (this.getViewMatrix().getMatrix());
             
            renderer.reshapePerspective(114.59156f * (float) Math.atan(dataVolMaxY/dataVolMinZ), 1, 1, dataVolMinZ, dataVolMaxZ);
            renderer.getMatrix().glLoadMatrixf(temp.getMatrix(), 0);
            
            PMVMatrix pmv = renderer.getMatrix();
            pmv.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);  
        }
    }
    
    /**
     * Sizes are float counts, not vertex counts: a triangle of 3 vertices has vertexSize = 9. Colors
     * also use vertexSize, so c must hold at least vertexSize values; shorter arrays throw
     * ArrayIndexOutOfBoundsException. New direct buffers replace the static ones on every call.
     */
    private static void copyArrayDataToBuffer(float[] v, float[] c, float[] n, float[] t, int vertexSize, int normalSize, int texCoordSize) {
        dataVertexBuffer = Buffers.newDirectFloatBuffer(vertexSize);
        dataColorBuffer = Buffers.newDirectFloatBuffer(vertexSize);
        dataNormalBuffer = Buffers.newDirectFloatBuffer(normalSize);
        dataTexCoordBuffer = Buffers.newDirectFloatBuffer(texCoordSize);
        for (int i = 0; i < vertexSize; i++) { // setup vertex and corresponding color
            dataVertexBuffer.put(v[i]);
            dataColorBuffer.put(c[i]);
        }
        
        for (int i = 0; i < normalSize; i++) {
            dataNormalBuffer.put(n[i]);
        }
        
        for (int i = 0; i < texCoordSize; i++) {
            dataTexCoordBuffer.put(t[i]);
        }
        
        // put() advances the position; rewinding lets glBufferData read from the first element.
        dataVertexBuffer.rewind();
        dataColorBuffer.rewind();
        dataNormalBuffer.rewind();
        dataTexCoordBuffer.rewind();
    } 
    
    public ArrayList<MVis_SL_SceneObject> getSceneObjects2D(){
        return sceneObjects2D;
    }
    public MVis_SL_SceneObject getSceneObjects2D(int i){
        return sceneObjects2D.get(i);
    }
    public ArrayList<MVis_SL_SceneObject> getSceneObjects3D(){
        return sceneObjects3D;
    }
    public MVis_SL_SceneObject getSceneObjects3D(int i){
        return sceneObjects3D.get(i);
    }
    public ArrayList<MVis_SL_SceneObject_Texture> getSceneObjectsTexture(){
        return sceneObjectsTexture;
    }
    public MVis_SL_SceneObject getSceneObjectsTexture(int i){
        return sceneObjectsTexture.get(i);
    }
    public float getViewX(){return viewX;}
    public float getViewY(){return viewY;}
    public float getViewZ(){return viewZ;}
    public void setTranslateX(float value){translateX = value;}
    public void setTranslateY(float value){translateY = value;}
    public void setTranslateZ(float value){translateZ = value;}
    /**
     * The 2D loop starts at 1, so the object at index 0 never receives zoom or rotation. Index 1
     * is treated as the arc ball: scaled and rotated but not translated. All other objects move to
     * their scene center times the current scale, e.g. center (1, 2, 0) at scale 2 gives a
     * translation of (2, 4, 0), so spacing grows with zoom.
     */
    public void addObjForRenderingMatrixData() {
        // SceneObjects2D
        for (int i = 1; i < sceneObjects2D.size(); i++){
            MVis_SL_SceneObject so = sceneObjects2D.get(i);
            if ( i == 1 ){ // 1 == arc ball
                // Scaling
                so.setScalingMatrix(scaleX, scaleY, scaleZ); 
                
                // Rotation
                so.setRotationMatrix(rotateMatrix.getMatrix());
            }
            else{
                // Translation
                so.setTranslationMatrix(so.getSceneCenter()[0]*scaleX, so.getSceneCenter()[1]*scaleY, so.getSceneCenter()[2]*scaleZ);
                
                // Scaling
                so.setScalingMatrix(scaleX, scaleY, scaleZ);
                
                // Rotation
                so.setRotationMatrix(rotateMatrix.getMatrix());
            }
        }
        
        // SceneObjects3D
        for (int i = 0; i < sceneObjects3D.size(); i++){
            MVis_SL_SceneObject so = sceneObjects3D.get(i);
            // Translation
            so.setTranslationMatrix(so.getSceneCenter()[0]*scaleX, so.getSceneCenter()[1]*scaleY, so.getSceneCenter()[2]*scaleZ);
            
            // Scaling
            so.setScalingMatrix(scaleX, scaleY, scaleZ);
            
            // Rotation
            so.setRotationMatrix(rotateMatrix.getMatrix());
        }
        
        // SceneObjectsTexture
        for (int i = 0; i < sceneObjectsTexture.size(); i++){
            MVis_SL_SceneObject so = sceneObjectsTexture.get(i);
            // Translation
            so.setTranslationMatrix(sceneObjectsTexture.get(i).getSceneCenter()[0]*scaleX, sceneObjectsTexture.get(i).getSceneCenter()[1]*scaleY, sceneObjectsTexture.get(i).getSceneCenter()[2]*scaleZ);
            
            // Scaling
            so.setScalingMatrix(scaleX, scaleY, scaleZ);
            
            // Rotation
            so.setRotationMatrix(rotateMatrix.getMatrix());
        }
    }
    private void loadTexture(String fn) {
        try {
            // filename here
            texture = TextureIO.newTexture(new File(fn), false);
            // 4 bytes per RGBA pixel, e.g. 256 x 128 gives 131072 bytes. gl must be current for
            // the calls below.
            byte []buf = new byte[texture.getWidth() * texture.getHeight() * 4];
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            
            gl.glGenTextures(1, textureID, 0); // Generate one texture
            gl.glBindTexture(GL3.GL_TEXTURE_2D, textureID[0]); // Use current texture
            gl.glTexImage2D(GL3.GL_TEXTURE_2D, 0, GL3.GL_RGBA, texture.getWidth(), texture.getHeight(), 0, GL3.GL_RGBA, GL3.GL_UNSIGNED_BYTE, buffer);
            // Set filter texture and parameters
            texture.setTexParameteri(gl, GL3.GL_TEXTURE_MIN_FILTER, GL3.GL_LINEAR);
            texture.setTexParameteri(gl, GL3.GL_TEXTURE_MAG_FILTER, GL3.GL_LINEAR);
        } catch (IOException e) {
            throw new GLException(e);
        }
           
    }
    public Texture getTexture(String fn) {
        return null;
    }
}
