/*
 * Builds, once at construction, the vertex data for a set of marker symbols (flat line, triangle,
 * diamond, square and circle, and the solid rod, tetrahedron, double tetrahedron, cube and sphere)
 * and hands each out as direct FloatBuffers for OpenGL drawing. Every generator follows the same
 * path: fill a float array of x, y, z triples laid out as separate triangles, derive per-vertex
 * face normals with calculateNormalVectors, then wrap the position, colour and normal arrays in
 * buffers kept in fields that the getters return. The flat shapes also get an outline array
 * listing only their perimeter corners in order, each with a fixed (0, 0, 1) normal. Sizes are a
 * shared global factor times a per-shape factor, chosen so the flat triangle, diamond and square
 * cover the same area as the circle, and the tetrahedron, double tetrahedron and cube share one
 * volume. Colours are fixed per vertex from the colorManager field.
 */
package quavilin;

import com.jogamp.common.nio.Buffers;

import java.nio.FloatBuffer;

public class MVis_GLSL_SymbolManager {

	/**
	 * Coordinates per vertex. Many sizes and copy lengths in this class use VERTICESPERFACE and
	 * NDIM interchangeably, for example NDIM * NDIM as the float count of one triangle in the
	 * circle fan, so both must stay 3.
	 */
	static final int NDIM = 3;
	static final int VERTICESPERFACE = 3;
	/**
	 * Full turn in radians, used for the point spacing in pointsOnACircle, for the rod's rim and
	 * inside the scale-factor formulas.
	 */
	static final double TWOPI = 2.0 * Math.PI;
	static final float zTweak = 0.0F;

	/**
	 * Supplies the named colours read by the colour-array initialisers below; Java runs field
	 * initialisers in declaration order, so this field must stay above them or they would read a
	 * null reference.
	 */
	MVis_GLSL_ColorManager colorManager = new MVis_GLSL_ColorManager();

	/**
	 * NONE plus five flat and five solid symbol kinds, eleven constants whose ordinals give one
	 * index per kind.
	 */
	enum SymbolTypes {
		NONE, LIN2D, TRI2D, DIA2D, SQU2D, CIR2D, LIN3D, TRI3D, DIA3D, SQU3D, CIR3D
	};

	/**
	 * Public, static and not final, so any code can change it; it starts as the enum's size, 11.
	 */
	public static int nSymbolTypes = SymbolTypes.values().length;

	/**
	 * Ordinals of the two line kinds: 1 for LIN2D and 6 for LIN3D.
	 */
	final int line2DPos = SymbolTypes.LIN2D.ordinal();
	final int line3DPos = SymbolTypes.LIN3D.ordinal();

	// position arrays
	float[] line2DPositionArray = null;
	/**
	 * Each position array holds x, y, z per vertex, three vertices per triangle with no vertex
	 * shared between triangles; the matching Outline arrays hold only the perimeter corners in
	 * drawing order, one triple each.
	 */
	float[] triangle2DPositionArray = null;
	float[] triangle2DOutlinePositionArray = null;
	float[] diamond2DPositionArray = null;
	float[] diamond2DOutlinePositionArray = null;
	float[] square2DPositionArray = null;
	float[] square2DOutlinePositionArray = null;
	float[] circle2DPositionArray = null;
	float[] circle2DOutlinePositionArray = null;
	float[] line3DPositionArray = null;
	float[] triangle3DPositionArray = null;
	float[] diamond3DPositionArray = null;
	float[] square3DPositionArray = null;
	float[] circle3DPositionArray = null;

	// resolution
	int triangle2DResolution = 3;
	/**
	 * For the flat triangle and diamond these counts are vertices, not triangles: 3 gives one
	 * triangle, diamond2DResolution 6 gives two, and diamond2DOutlineResolution 4 gives four
	 * outline corners. triangle2DResolution is also the number of rim points asked of
	 * pointsOnACircle by both the triangle and the diamond generator.
	 */
	int triangle2DOutlineResolution = 3;

	int diamond2DResolution = 6;
	int diamond2DOutlineResolution = 4;

	/**
	 * The square's triangle array is sized from square2DResolution + 2, so 4 becomes six vertices
	 * for two triangles, while the outline uses four corners.
	 */
	int square2DResolution = 4;
	int square2DOutlineResolution = 4;

	/**
	 * For the flat circle the resolution is both the number of fan triangles and the number of rim
	 * points; 12 gives 36 triangle vertices and a 12-corner outline.
	 */
	int defaultCircle2DResolution = 12;
	int defaultCircle2DOutlineResolution = 12;
	int circle2DResolution = defaultCircle2DResolution;

	/**
	 * Number of sides around the rod; 8 gives 16 side triangles and 8 triangles in each end cap,
	 * 32 triangles in all.
	 */
	int defaultLine3DResolution = 8;
	int line3DResolution = defaultLine3DResolution;

	int triangle3DResolution = 4;
	int diamond3DResolution = 5;
	int square3DResolution = 8;
	/**
	 * Sets both the longitude and the latitude band count of the sphere; 8 gives 8 x 8 cells of
	 * two triangles, 128 triangles.
	 */
	int defaultCircle3DResolution = 8;
	int circle3DResolution = defaultCircle3DResolution;

	// scaling
	float global2DSymbolScaleFactor = 0.02F;
	/**
	 * Half-thickness of the flat line relative to the global factor: 0.02 * 0.15 = 0.003 above and
	 * below the x axis, while its length along x is not scaled at all.
	 */
	float line2DScaleFactor = 0.15F;
	/**
	 * Radius of the circle the flat triangle's corners lie on, chosen for unit area: a triangle
	 * inscribed in radius r has area (3 * sqrt(3) / 4) * r^2, and sin(TWOPI / 3) squared is 3/4,
	 * so the expression reduces to sqrt(4 / (3 * sqrt(3))), about 0.877, which gives area 1 before
	 * the global factor.
	 */
	float triangle2DScaleFactor = (float) (Math.sqrt(4.0 / Math.sqrt(3.0) * 
			(1.0 / (4.0 * Math.sin(TWOPI / 3.0) * Math.sin(TWOPI / 3.0)))));
	/**
	 * The diamond is two triangles of the flat triangle's shape, so shrinking the radius by
	 * sqrt(0.5) halves each one's area and the pair again covers area 1.
	 */
	float diamond2DScaleFactor = (float) (Math.sqrt(0.5) * triangle2DScaleFactor);
	/**
	 * The square spans -0.5 to 0.5 on each axis before scaling, so factor 1 gives area 1.
	 */
	float square2DScaleFactor = 1.0F;
	/**
	 * A circle of radius 1 / sqrt(pi) has area 1, matching the other flat shapes.
	 */
	float circle2DScaleFactor = (float) (1.0 / Math.sqrt(Math.PI));

	/**
	 * Multiplies every solid's per-shape factor, as global2DSymbolScaleFactor does for the flat
	 * shapes.
	 */
	float global3DSymbolScaleFactor = 0.02F;
	/**
	 * Radius of the rod relative to the global factor: 0.02 * 0.2 = 0.004; the rod's length along
	 * z stays 1.
	 */
	float line3DScaleFactor = 0.2F;
	/**
	 * Base-circle radius of a regular tetrahedron with unit volume: with rim radius s the edge is
	 * s * sqrt(3), 2 * sin(TWOPI / 3) equals sqrt(3), and edge^3 / (6 * sqrt(2)) = 1 gives s =
	 * cbrt(6 * sqrt(2) / (3 * sqrt(3))), about 1.18.
	 */
	float triangle3DScaleFactor = (float) Math.cbrt(6.0 * Math.sqrt(2.0) / ((2.0 * Math.sin(TWOPI / 3.0)) * ((2.0 * Math.sin(TWOPI / 3.0))) * (2.0 * Math.sin(TWOPI / 3.0))));
	/**
	 * The double tetrahedron is two of those tetrahedra; scaling lengths by cbrt(0.5) halves each
	 * volume so the pair keeps the same total.
	 */
	float diamond3DScaleFactor = (float) (Math.cbrt(0.5) * triangle3DScaleFactor);
	/**
	 * The cube spans -0.5 to 0.5 on each axis before scaling, so factor 1 gives unit volume.
	 */
	float square3DScaleFactor = 1.0F;
	/**
	 * Sphere radius before the global factor; generateCircle3DBuffers multiplies the two to get
	 * the radius it builds with.
	 */
	float circle3DScaleFactor = (float) (Math.cbrt(0.238732414637843));

	// colors
	// 2D default colors
	float[] defaultLine2DColorArray = { 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b
	};
	/**
	 * Assigned the default array itself, not a copy, so both names refer to one array; its six
	 * yellow entries match the six vertices of the two line triangles.
	 */
	float[] line2DColorArray = defaultLine2DColorArray;

	/**
	 * One colour per vertex in the order the triangle is stored, top corner A, then C, then B, so
	 * the face shows a red, green and blue blend.
	 */
	float[] defaultTriangle2DColorArray = { 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b 
	};
	/**
	 * Three black entries, one per outline corner.
	 */
	float[] defaultTriangle2DOutlineColorArray = { 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F 
	};
	float[] triangle2DColorArray = defaultTriangle2DColorArray;
	float[] triangle2DOutlineColorArray = defaultTriangle2DOutlineColorArray;

	/**
	 * Six entries follow the stored vertex order A, C, B, B, C and the mirrored tip: both tips are
	 * black and the shared base corners white in both triangles, so the base seam shows no colour
	 * step.
	 */
	float[] defaultDiamond2DColorArray = { 
			colorManager.BLACK.r, colorManager.BLACK.g, colorManager.BLACK.b, 
			colorManager.WHITE.r, colorManager.WHITE.g, colorManager.WHITE.b, 
			colorManager.WHITE.r, colorManager.WHITE.g, colorManager.WHITE.b, 
			colorManager.WHITE.r, colorManager.WHITE.g, colorManager.WHITE.b, 
			colorManager.WHITE.r, colorManager.WHITE.g, colorManager.WHITE.b, 
			colorManager.BLACK.r, colorManager.BLACK.g, colorManager.BLACK.b 
	};
	/**
	 * All black; five entries, used as the colour data of the diamond outline buffer.
	 */
	float[] defaultDiamond2DOutlineColorArray = { 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F 
	};
	float[] diamond2DColorArray = defaultDiamond2DColorArray;
	float[] diamond2DOutlineColorArray = defaultDiamond2DOutlineColorArray;

	/**
	 * Six entries for the two triangles: the corner (0.5, 0.5) appears at vertices 0 and 3 and is
	 * red both times, and (-0.5, -0.5) at vertices 1 and 5 is blue both times, so the shared
	 * diagonal blends the same way from either side.
	 */
	float[] defaultSquare2DColorArray = { 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b,
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b,
			colorManager.BLACK.r, colorManager.BLACK.g, colorManager.BLACK.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b 
	};
	/**
	 * All black; five entries, used as the colour data of the square outline buffer.
	 */
	float[] defaultSquare2DOutlineColorArray = { 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F, 
			0.0F, 0.0F, 0.0F 
	};
	float[] square2DColorArray = defaultSquare2DColorArray;
	float[] square2DOutlineColorArray = defaultSquare2DOutlineColorArray;

	// on creation, fill based upon resolution
	float[] circle2DColorArray = null;
	/**
	 * Left null here; generateCircle2DBuffers creates both circle colour arrays sized to its
	 * triangle and rim counts.
	 */
	float[] circle2DOutlineColorArray = null;

	// 3D default colors
	float[] line3DColorArray = null;

	/**
	 * Twelve entries, three per face in the order A-D-B, B-D-C, C-D-A and base A-B-C, so each face
	 * is one solid colour: light, pure and dark yellow for the sides and medium gray for the base.
	 */
	float[] defaultTriangle3DColorArray = {
			colorManager.LIGHTYELLOW.r, colorManager.LIGHTYELLOW.g, colorManager.LIGHTYELLOW.b, 
			colorManager.LIGHTYELLOW.r, colorManager.LIGHTYELLOW.g, colorManager.LIGHTYELLOW.b, 
			colorManager.LIGHTYELLOW.r, colorManager.LIGHTYELLOW.g, colorManager.LIGHTYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.DARKYELLOW.r, colorManager.DARKYELLOW.g, colorManager.DARKYELLOW.b, 
			colorManager.DARKYELLOW.r, colorManager.DARKYELLOW.g, colorManager.DARKYELLOW.b, 
			colorManager.DARKYELLOW.r, colorManager.DARKYELLOW.g, colorManager.DARKYELLOW.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b 
	};
	float[] triangle3DColorArray = defaultTriangle3DColorArray;

	/**
	 * Eighteen entries, three per face: the three upper faces are light, pure and dark yellow and
	 * the three lower faces dark, pure and light purple.
	 */
	float[] defaultDiamond3DColorArray = {
			colorManager.LIGHTYELLOW.r, colorManager.LIGHTYELLOW.g, colorManager.LIGHTYELLOW.b, 
			colorManager.LIGHTYELLOW.r, colorManager.LIGHTYELLOW.g, colorManager.LIGHTYELLOW.b, 
			colorManager.LIGHTYELLOW.r, colorManager.LIGHTYELLOW.g, colorManager.LIGHTYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.DARKYELLOW.r, colorManager.DARKYELLOW.g, colorManager.DARKYELLOW.b, 
			colorManager.DARKYELLOW.r, colorManager.DARKYELLOW.g, colorManager.DARKYELLOW.b, 
			colorManager.DARKYELLOW.r, colorManager.DARKYELLOW.g, colorManager.DARKYELLOW.b, 
			colorManager.DARKPURPLE.r, colorManager.DARKPURPLE.g, colorManager.DARKPURPLE.b, 
			colorManager.DARKPURPLE.r, colorManager.DARKPURPLE.g, colorManager.DARKPURPLE.b, 
			colorManager.DARKPURPLE.r, colorManager.DARKPURPLE.g, colorManager.DARKPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.LIGHTPURPLE.r, colorManager.LIGHTPURPLE.g, colorManager.LIGHTPURPLE.b, 
			colorManager.LIGHTPURPLE.r, colorManager.LIGHTPURPLE.g, colorManager.LIGHTPURPLE.b, 
			colorManager.LIGHTPURPLE.r, colorManager.LIGHTPURPLE.g, colorManager.LIGHTPURPLE.b  
	};
	float[] diamond3DColorArray = defaultDiamond3DColorArray;

	/**
	 * Thirty-six entries, six per cube side in the face order of generateSquare3DBuffers: front
	 * red, right green, back blue, left yellow, top purple and bottom gray.
	 */
	float[] defaultSquare3DColorArray = {
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PURERED.r, colorManager.PURERED.g, colorManager.PURERED.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREGREEN.r, colorManager.PUREGREEN.g, colorManager.PUREGREEN.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b, 
			colorManager.PUREBLUE.r, colorManager.PUREBLUE.g, colorManager.PUREBLUE.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREYELLOW.r, colorManager.PUREYELLOW.g, colorManager.PUREYELLOW.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.PUREPURPLE.r, colorManager.PUREPURPLE.g, colorManager.PUREPURPLE.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b, 
			colorManager.MEDIUMGRAY.r, colorManager.MEDIUMGRAY.g, colorManager.MEDIUMGRAY.b 
	};
	float[] square3DColorArray = defaultSquare3DColorArray;

	// on creation fill based upon resolution
	float[] circle3DColorArray = null;

	// normal arrays
	float[] line2DNormalArray = null;
	/**
	 * Filled by calculateNormalVectors for triangle arrays; the outline normal arrays are instead
	 * set directly to (0, 0, 1) per corner.
	 */
	float[] triangle2DNormalArray = null;
	float[] diamond2DNormalArray = null;
	float[] square2DNormalArray = null;
	float[] circle2DNormalArray = null;

	float[] triangle2DOutlineNormalArray = null;
	float[] diamond2DOutlineNormalArray = null;
	float[] square2DOutlineNormalArray = null;
	float[] circle2DOutlineNormalArray = null;

	float[] line3DNormalArray = null;
	float[] triangle3DNormalArray = null;
	float[] diamond3DNormalArray = null;
	float[] square3DNormalArray = null;
	float[] circle3DNormalArray = null;

	// buffers for each buffer type 
	//position
	FloatBuffer line2DPositionBuffer = null; 
	/**
	 * Direct FloatBuffers built from the arrays above by the generate methods and returned as they
	 * are by the getters.
	 */
	FloatBuffer triangle2DPositionBuffer = null;
	FloatBuffer diamond2DPositionBuffer = null;
	FloatBuffer square2DPositionBuffer = null;
	FloatBuffer circle2DPositionBuffer = null;

	FloatBuffer line3DPositionBuffer = null;
	FloatBuffer triangle3DPositionBuffer = null;
	FloatBuffer diamond3DPositionBuffer = null;
	FloatBuffer square3DPositionBuffer = null;
	FloatBuffer circle3DPositionBuffer = null;

	//color
	FloatBuffer line2DColorBuffer = null;
	FloatBuffer triangle2DColorBuffer = null;
	FloatBuffer diamond2DColorBuffer = null;
	FloatBuffer square2DColorBuffer = null;
	FloatBuffer circle2DColorBuffer = null;

	FloatBuffer line3DColorBuffer = null;
	FloatBuffer triangle3DColorBuffer = null;
	FloatBuffer diamond3DColorBuffer = null;
	FloatBuffer square3DColorBuffer = null;
	FloatBuffer circle3DColorBuffer = null;

	//normal
	FloatBuffer line2DNormalBuffer = null;
	FloatBuffer triangle2DNormalBuffer = null;
	FloatBuffer diamond2DNormalBuffer = null;
	FloatBuffer square2DNormalBuffer = null;
	FloatBuffer circle2DNormalBuffer = null;

	FloatBuffer line3DNormalBuffer = null;
	FloatBuffer triangle3DNormalBuffer = null;
	FloatBuffer diamond3DNormalBuffer = null;
	FloatBuffer square3DNormalBuffer = null;
	FloatBuffer circle3DNormalBuffer = null;

	//for outline
	FloatBuffer triangle2DOutlinePositionBuffer = null;
	FloatBuffer diamond2DOutlinePositionBuffer = null;
	FloatBuffer square2DOutlinePositionBuffer = null;
	FloatBuffer circle2DOutlinePositionBuffer = null;

	FloatBuffer triangle2DOutlineColorBuffer = null;
	FloatBuffer diamond2DOutlineColorBuffer = null;
	FloatBuffer square2DOutlineColorBuffer = null;
	FloatBuffer circle2DOutlineColorBuffer = null;

	FloatBuffer triangle2DOutlineNormalBuffer = null;
	FloatBuffer diamond2DOutlineNormalBuffer = null;
	FloatBuffer square2DOutlineNormalBuffer = null;
	FloatBuffer circle2DOutlineNormalBuffer = null;

	/**
	 * All symbol data is built here, so every getter returns a filled buffer once construction
	 * returns.
	 */
	public MVis_GLSL_SymbolManager() {
		// initialize all the symbols
		generateSymbols();
	}

	/**
	 * Each generator writes only its own fields, so their order here does not matter. The circle
	 * and rod generators take their counts as arguments; circle2DResolution must be the value
	 * passed because the circle outline colour array is sized from that field, not from the
	 * argument.
	 */
	private void generateSymbols() {
		generateLine2DBuffers();

		generateTriangle2DBuffers();
		
		generateDiamond2DBuffers();

		generateSquare2DBuffers();

		generateCircle2DBuffers(circle2DResolution);

		generateLine3DBuffers(line3DResolution);

		generateTriangle3DBuffers();
		
		generateDiamond3DBuffers();
		
		generateSquare3DBuffers();
		
		generateCircle3DBuffers(circle3DResolution);
	}

	/**
	 * Builds a thin rectangle from two triangles, x from 0 to 1 and y from -0.003 to 0.003 at the
	 * default factors, so it starts at the origin and extends one unit along x. Both triangles run
	 * clockwise seen from +z, which makes calculateNormalVectors return +z normals: the first, (0,
	 * h, 0), (1, h, 0), (0, -h, 0), gives (0, 0, 2h) = (0, 0, 0.006).
	 */
	private void generateLine2DBuffers() {
		line2DPositionArray = new float[6 * 3];
		// triangle 1
		line2DPositionArray[0] = 0.0F; line2DPositionArray[1] = (float) 1.0 * global2DSymbolScaleFactor * line2DScaleFactor; line2DPositionArray[2] = 0.0F;
		line2DPositionArray[3] = 1.0F; line2DPositionArray[4] = (float) 1.0 * global2DSymbolScaleFactor * line2DScaleFactor; line2DPositionArray[5] = 0.0F;
		line2DPositionArray[6] = 0.0F; line2DPositionArray[7] = (float) -1.0 * global2DSymbolScaleFactor * line2DScaleFactor; line2DPositionArray[8] = 0.0F;
		// triangle 2
		line2DPositionArray[9] = 1.0F; line2DPositionArray[10] = (float) 1.0 * global2DSymbolScaleFactor * line2DScaleFactor; line2DPositionArray[11] = 0.0F;
		line2DPositionArray[12] = 1.0F; line2DPositionArray[13] = (float) -1.0 * global2DSymbolScaleFactor * line2DScaleFactor; line2DPositionArray[14] = 0.0F;
		line2DPositionArray[15] = 0.0F; line2DPositionArray[16] = (float) -1.0 * global2DSymbolScaleFactor * line2DScaleFactor; line2DPositionArray[17] = 0.0F;

		// n is first the float count and, after division by NDIM, the vertex count, which is what
		// calculateNormalVectors expects; the same pattern recurs in every generator.
		int n = line2DPositionArray.length;
		line2DNormalArray = new float[n];
		
		n = n /NDIM;
		calculateNormalVectors(n, line2DPositionArray, line2DNormalArray);

		// generate buffers
		line2DPositionBuffer = Buffers.newDirectFloatBuffer(line2DPositionArray);
		// Colour comes from line2DColorArray, which must keep six triples to match the six
		// vertices.
		line2DColorBuffer = Buffers.newDirectFloatBuffer(line2DColorArray);
		line2DNormalBuffer = Buffers.newDirectFloatBuffer(line2DNormalArray);

	}

	/**
	 * Places three rim points at 90, 210 and 330 degrees and stores them as A (top), C (330, lower
	 * right) and B (210, lower left), a clockwise order seen from +z so the computed normals point
	 * to +z. The outline copies the same three corners in the same order.
	 */
	private void generateTriangle2DBuffers() {
		triangle2DPositionArray = new float[triangle2DResolution * VERTICESPERFACE];
		triangle2DOutlinePositionArray = new float[triangle2DOutlineResolution * VERTICESPERFACE];

		// The rotation of pi/2 puts the first point A straight up at (0, r), with r = 0.02 *
		// 0.877.
		float[] vArray = pointsOnACircle(triangle2DResolution, global2DSymbolScaleFactor * triangle2DScaleFactor, (float) (Math.PI / 2.0));
		float[] A = new float[VERTICESPERFACE], B = new float[VERTICESPERFACE], C = new float[VERTICESPERFACE];
		System.arraycopy(vArray, 0, A, 0, VERTICESPERFACE); System.arraycopy(vArray, (1) * VERTICESPERFACE, B, 0, VERTICESPERFACE); System.arraycopy(vArray, (2) * VERTICESPERFACE, C, 0, VERTICESPERFACE);
		// Writing C before B reverses the counterclockwise order pointsOnACircle returns.
		System.arraycopy(A, 0, triangle2DPositionArray, 0, VERTICESPERFACE); System.arraycopy(C, 0, triangle2DPositionArray, VERTICESPERFACE, VERTICESPERFACE); System.arraycopy(B, 0, triangle2DPositionArray, (2) * VERTICESPERFACE, VERTICESPERFACE);
		// outline never changes in 2D
		System.arraycopy(triangle2DPositionArray, 0, triangle2DOutlinePositionArray, 0, triangle2DPositionArray.length);
		int n = triangle2DOutlinePositionArray.length;
		triangle2DOutlineNormalArray = new float[n];
		for (int i = 0; i < n; i++) {triangle2DOutlineNormalArray[i] = 0.0F;}
		n = n / NDIM;
		// Outline normals are the unit vector (0, 0, 1) per corner: the whole array is zeroed and
		// only the z slot of each triple set to 1.
		for (int i = 0; i < n; i++) {triangle2DOutlineNormalArray[i * NDIM + 2] = 1.0F;}

		n = triangle2DPositionArray.length;
		triangle2DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, triangle2DPositionArray, triangle2DNormalArray);
		
		// generate buffers
		triangle2DPositionBuffer = Buffers.newDirectFloatBuffer(triangle2DPositionArray);
		triangle2DColorBuffer = Buffers.newDirectFloatBuffer(triangle2DColorArray);
		triangle2DNormalBuffer = Buffers.newDirectFloatBuffer(triangle2DNormalArray);
		
		triangle2DOutlinePositionBuffer = Buffers.newDirectFloatBuffer(triangle2DOutlinePositionArray);
		triangle2DOutlineColorBuffer = Buffers.newDirectFloatBuffer(triangle2DOutlineColorArray);
		triangle2DOutlineNormalBuffer = Buffers.newDirectFloatBuffer(triangle2DOutlineNormalArray);
	}

	/**
	 * Builds the flat triangle again at a radius scaled by diamond2DScaleFactor, moves it so its
	 * base corners sit on y = 0, then mirrors the top corner below the axis to form a second
	 * triangle on the same base. Vertex slots end as 0 A, 1 C, 2 B, 3 B, 4 C, 5 mirrored A; both
	 * triangles are clockwise from +z, so both normals point to +z.
	 */
	private void generateDiamond2DBuffers() {
		diamond2DPositionArray = new float[diamond2DResolution * VERTICESPERFACE];
		diamond2DOutlinePositionArray = new float[diamond2DOutlineResolution * VERTICESPERFACE];
		
		//get an equilateral triangle inscribed in the unit circle
		float[] vArray = pointsOnACircle(triangle2DResolution, global2DSymbolScaleFactor * diamond2DScaleFactor, (float) (Math.PI / 2.0));
		float[] A = new float[VERTICESPERFACE], B = new float[VERTICESPERFACE], C = new float[VERTICESPERFACE];
		System.arraycopy(vArray, 0, A, 0, VERTICESPERFACE); System.arraycopy(vArray, (1) * VERTICESPERFACE, B, 0, VERTICESPERFACE); System.arraycopy(vArray, (2) * VERTICESPERFACE, C, 0, VERTICESPERFACE);
		System.arraycopy(A, 0, diamond2DPositionArray, 0, VERTICESPERFACE); System.arraycopy(C, 0, diamond2DPositionArray, VERTICESPERFACE, VERTICESPERFACE); System.arraycopy(B, 0, diamond2DPositionArray, (2) * VERTICESPERFACE, VERTICESPERFACE);
		// The scaled radius times the sine of a fixed angle; subtracting it from each y of the
		// first triangle is the shift the next comment describes.
		float yOffset = (float) (global2DSymbolScaleFactor * diamond2DScaleFactor * Math.sin(3.665191429188092));
		//shift the triangle up so that its base B-C lies on the X axis
		for (int i = 0; i < triangle2DResolution; i++) { 
			// Only the first three vertices exist at this point; slots 3 to 5 are still zero.
			diamond2DPositionArray[i * NDIM + 1] = diamond2DPositionArray[i * NDIM + 1] - yOffset;
		}
		//copy the triangle's vertices into the second half in reverse order
		for (int i = 0; i < triangle2DResolution; i++) {
			// Copies vertex i to slot 5 - i: A to 5, C to 4, B to 3, which keeps the second
			// triangle clockwise once slot 5 is mirrored.
			System.arraycopy(diamond2DPositionArray, i * NDIM, diamond2DPositionArray, (diamond2DResolution - 1) * NDIM - i * NDIM, NDIM);
		}
		//mirror the last vertex below the X axis
		diamond2DPositionArray[((diamond2DResolution - 1) * NDIM + 1)] = -1 * diamond2DPositionArray[((diamond2DResolution - 1) * NDIM + 1)];
			
		//generate an outline
		System.arraycopy(diamond2DPositionArray, 0, diamond2DOutlinePositionArray, 0, NDIM);
		// Source offsets are float indices: 0 is A, 6 is slot 2 (B), 15 is slot 5 (mirrored A) and
		// 12 is slot 4 (C), so the outline walks top, left, bottom, right.
		System.arraycopy(diamond2DPositionArray, 6, diamond2DOutlinePositionArray, NDIM, NDIM);
		System.arraycopy(diamond2DPositionArray, 15, diamond2DOutlinePositionArray, 2* NDIM, NDIM);
		System.arraycopy(diamond2DPositionArray, 12, diamond2DOutlinePositionArray, 3* NDIM, NDIM);
		
		int n = diamond2DOutlinePositionArray.length;
		diamond2DOutlineNormalArray = new float[n];
		for (int i = 0; i < n; i++) {diamond2DOutlineNormalArray[i] = 0.0F;}
		n = n / NDIM;
		for (int i = 0; i < n; i++) {diamond2DOutlineNormalArray[i * NDIM + 2] = 1.0F;}
		
		n = diamond2DPositionArray.length;
		diamond2DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, diamond2DPositionArray, diamond2DNormalArray);
		
		n = diamond2DOutlinePositionArray.length / NDIM;
		for (int i = 0; i < n; i++) {diamond2DOutlinePositionArray[i * NDIM + 2] = 0.0F;}
		n = diamond2DPositionArray.length;
		// generate buffers
		diamond2DPositionBuffer = Buffers.newDirectFloatBuffer(n);
		diamond2DColorBuffer = Buffers.newDirectFloatBuffer(n);
		diamond2DNormalBuffer = Buffers.newDirectFloatBuffer(n);
		for (int i = 0; i < n; i++) {
			diamond2DPositionBuffer.put(diamond2DPositionArray[i]);
			diamond2DColorBuffer.put(diamond2DColorArray[i]);
			diamond2DNormalBuffer.put(diamond2DNormalArray[i]);
		}
		
		// generate buffers
		diamond2DPositionBuffer = Buffers.newDirectFloatBuffer(diamond2DPositionArray);
		diamond2DColorBuffer = Buffers.newDirectFloatBuffer(diamond2DColorArray);
		diamond2DNormalBuffer = Buffers.newDirectFloatBuffer(diamond2DNormalArray);
		
		diamond2DOutlinePositionBuffer = Buffers.newDirectFloatBuffer(diamond2DOutlinePositionArray);
		diamond2DOutlineColorBuffer = Buffers.newDirectFloatBuffer(diamond2DOutlineColorArray);
		diamond2DOutlineNormalBuffer = Buffers.newDirectFloatBuffer(diamond2DOutlineNormalArray);
	}

	/**
	 * Builds a 0.02-wide square centred on the origin from two clockwise triangles, top-right,
	 * bottom-left, top-left and top-right, bottom-right, bottom-left, both giving +z normals; the
	 * corners (0.5, 0.5) and (-0.5, -0.5) are each stored twice.
	 */
	private void generateSquare2DBuffers() {
		// make array
		square2DPositionArray = new float[(square2DResolution + 2) * VERTICESPERFACE];
		square2DOutlinePositionArray = new float[square2DOutlineResolution * VERTICESPERFACE];
		
		// x coordinates
		square2DPositionArray[0 + 0] = 0.5F; square2DPositionArray[0 + 3] = -0.5F; square2DPositionArray[0 + 6] = -0.5F; square2DPositionArray[0 + 9] = 0.5F; square2DPositionArray[0 + 12] = 0.5F; square2DPositionArray[0 + 15] = -0.5F;
		// y coordinates
		square2DPositionArray[1 + 0] = 0.5F; square2DPositionArray[1 + 3] = -0.5F; square2DPositionArray[1 + 6] = 0.5F; square2DPositionArray[1 + 9] = 0.5F; square2DPositionArray[1 + 12] = -0.5F; square2DPositionArray[1 + 15] = -0.5F;
		// z coordinates
		square2DPositionArray[2 + 0] = 0.0F; square2DPositionArray[2 + 3] = 0.0F; square2DPositionArray[2 + 6] = 0.0F; square2DPositionArray[2 + 9] = 0.0F; square2DPositionArray[2 + 12] = 0.0F; square2DPositionArray[2 + 15] = 0.0F;
		
		// Scales the whole array after the corner values are set; with both factors the corners
		// land at plus or minus 0.01.
		for (int i = 0; i < square2DPositionArray.length; i++) 
			square2DPositionArray[i] = square2DPositionArray[i] * square2DScaleFactor * global2DSymbolScaleFactor;
		
		// outline
		System.arraycopy(square2DPositionArray, 0, square2DOutlinePositionArray, 0, 3);//A
		// The outline takes slots 0, 2, 1 and 4, top-right, top-left, bottom-left, bottom-right,
		// one walk around the square; offsets are float indices, three per slot.
		System.arraycopy(square2DPositionArray, 6, square2DOutlinePositionArray, 3, 3);//C
		System.arraycopy(square2DPositionArray, 3, square2DOutlinePositionArray, 6, 3);//B
		System.arraycopy(square2DPositionArray, 12, square2DOutlinePositionArray, 9, 3);//E

		int n = square2DOutlinePositionArray.length;
		square2DOutlineNormalArray = new float[n];
		for (int i = 0; i < n; i++) {square2DOutlineNormalArray[i] = 0.0F;}
		n = n / NDIM;
		for (int i = 0; i < n; i++) {square2DOutlineNormalArray[i * NDIM + 2] = 1.0F;}
		
		n = square2DPositionArray.length;
		square2DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, square2DPositionArray, square2DNormalArray);
		
		n = square2DOutlinePositionArray.length / NDIM;
		for (int i = 0; i < n; i++) {square2DOutlinePositionArray[i * NDIM + 2] = 0.0F;}

		// generate buffers
		square2DPositionBuffer = Buffers.newDirectFloatBuffer(square2DPositionArray);
		square2DColorBuffer = Buffers.newDirectFloatBuffer(square2DColorArray);
		square2DNormalBuffer = Buffers.newDirectFloatBuffer(square2DNormalArray);

		square2DOutlinePositionBuffer = Buffers.newDirectFloatBuffer(square2DOutlinePositionArray);
		square2DOutlineColorBuffer = Buffers.newDirectFloatBuffer(square2DOutlineColorArray);
		square2DOutlineNormalBuffer = Buffers.newDirectFloatBuffer(square2DOutlineNormalArray);
	}

	/**
	 * Builds a fan of resolution triangles, each made of two neighbouring rim points and the
	 * centre at the origin, plus an outline of the rim points. Each triangle lists the later rim
	 * point first, then the earlier, then the centre; at 12 the first is the 30 degree point, the
	 * 0 degree point and the origin, which gives a +z normal. resolution must be at least 1: with
	 * 0 the wrap-around copies use a negative offset and System.arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	private void generateCircle2DBuffers(int resolution) {
		int nTriangles = resolution;
		int nVertices = nTriangles * VERTICESPERFACE;
		// Triangle slots are NDIM * NDIM = 9 floats apart; the third vertex of each slot is never
		// written, so it keeps the array default 0, the circle centre.
		circle2DPositionArray = new float[nVertices * NDIM];
		circle2DOutlinePositionArray = new float[resolution * NDIM];
		for (int i = 0; i < resolution * NDIM; i++) {
			circle2DPositionArray[i] = 0.0F;
		}
		//get points on the unit circle
		float[] vArray = pointsOnACircle(resolution, global2DSymbolScaleFactor * circle2DScaleFactor, 0);
		// The outline is the rim points exactly, counterclockwise from angle 0.
		System.arraycopy(vArray, 0, circle2DOutlinePositionArray, 0, resolution * NDIM);
		// each triangle: next rim point, current rim point, centre at the origin
		for(int i = 0; i < resolution - 1; i++) {
			// Triangle i gets point i + 1 in its first vertex and point i in its second, for i up
			// to resolution - 2.
			System.arraycopy(vArray, (i + 1) * NDIM, circle2DPositionArray, i * NDIM * NDIM, NDIM);
			System.arraycopy(vArray, (i + 0) * NDIM, circle2DPositionArray, i * NDIM * NDIM + NDIM, NDIM);
		}
		// The last triangle closes the fan: its second vertex is the last rim point and its first
		// wraps back to point 0.
		System.arraycopy(vArray, (resolution - 1) * NDIM, circle2DPositionArray, (nTriangles - 1) * NDIM * NDIM + NDIM, NDIM);
		System.arraycopy(vArray, 0 * NDIM, circle2DPositionArray, (resolution - 1) * NDIM * NDIM, NDIM);

		int nColorComponents = 3;
		// set arrays
		circle2DColorArray = new float[nVertices * nColorComponents];
		// Sized from the circle2DResolution field, not the resolution argument, so the two must
		// agree for the outline colours to match the outline corners.
		circle2DOutlineColorArray = new float[circle2DResolution * nColorComponents];
		for (int i = 0; i < circle2DOutlineColorArray.length; i++) {
			circle2DOutlineColorArray[i] = 0.0F;
		}
		// Only the first two vertices of each triangle, the rim ones, are written; the centre
		// colour stays 0 from array creation, giving a white rim shading to a dark centre.
		for (int i = 0; i < nTriangles; i++) {
			// rim vertices are white, the centre vertex stays black
			circle2DColorArray[i * VERTICESPERFACE * nColorComponents + 0 * nColorComponents + 0] = colorManager.WHITE.r;
			circle2DColorArray[i * VERTICESPERFACE * nColorComponents + 0 * nColorComponents + 1] = colorManager.WHITE.g;
			circle2DColorArray[i * VERTICESPERFACE * nColorComponents + 0 * nColorComponents + 2] = colorManager.WHITE.b;
			circle2DColorArray[i * VERTICESPERFACE * nColorComponents + 1 * nColorComponents + 0] = colorManager.WHITE.r;
			circle2DColorArray[i * VERTICESPERFACE * nColorComponents + 1 * nColorComponents + 1] = colorManager.WHITE.g;
			circle2DColorArray[i * VERTICESPERFACE * nColorComponents + 1 * nColorComponents + 2] = colorManager.WHITE.b;
		}
		
		// Same fixed (0, 0, 1) outline normals as the other flat shapes.
		int n = circle2DOutlinePositionArray.length;
		circle2DOutlineNormalArray = new float[n];
		for (int i = 0; i < n; i++) {circle2DOutlineNormalArray[i] = 0.0F;}
		n = n / NDIM;
		for (int i = 0; i < n; i++) {circle2DOutlineNormalArray[i * NDIM + 2] = 1.0F;}
		
		n = circle2DPositionArray.length;
		circle2DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, circle2DPositionArray, circle2DNormalArray);
		
		n = circle2DOutlinePositionArray.length / NDIM;
		for (int i = 0; i < n; i++) {circle2DOutlinePositionArray[i * NDIM + 2] = 0.0F;}

		// generate buffers
		circle2DPositionBuffer = Buffers.newDirectFloatBuffer(circle2DPositionArray);
		circle2DColorBuffer = Buffers.newDirectFloatBuffer(circle2DColorArray);
		circle2DNormalBuffer = Buffers.newDirectFloatBuffer(circle2DNormalArray);
		
		circle2DOutlinePositionBuffer = Buffers.newDirectFloatBuffer(circle2DOutlinePositionArray);
		circle2DOutlineColorBuffer = Buffers.newDirectFloatBuffer(circle2DOutlineColorArray);
		circle2DOutlineNormalBuffer = Buffers.newDirectFloatBuffer(circle2DOutlineNormalArray);
	}

	/*
	 * Generates nPts on a circle centered at the origin, the first point rotated by rotation radians from the X axis.
	 */
	private float[] pointsOnACircle(int nPts, float scaling, float rotation) {
		// Point i sits at angle rotation + TWOPI * i / nPts, counterclockwise with z = 0; for nPts
		// 3 and rotation pi/2 the angles are 90, 210 and 330 degrees. nPts 0 returns an empty
		// array.
		float[] circle = new float[nPts * NDIM];
		for (int i = 0; i < nPts; i++) {
			circle[i * NDIM] = scaling * (float)Math.cos(rotation + TWOPI * ((float) (i) / (float) (nPts)));
			circle[i * NDIM + 1] = scaling * (float)Math.sin(rotation + TWOPI * ((float) (i) / (float) (nPts)));
			circle[i * NDIM + 2] = 0.0f;
		}
		return circle;
	}
	
	/**
	 * Builds a closed rod along z: a ring of resolution points on the unit circle, two triangles
	 * per side segment between z = 0 and z = 1, and a fan cap at each end, 32 triangles at
	 * resolution 8. Only x and y are then scaled, to radius 0.004, so the rod keeps length 1 along
	 * z, as the flat line keeps length 1 along x. Winding makes normals point outward: sides away
	 * from the axis, the z = 0 cap to -z and the z = 1 cap to +z.
	 */
	private void generateLine3DBuffers(int resolution) {
		int nPtsPerTriangle = VERTICESPERFACE;
		// Holds resolution points as x, y, z triples; point i is read at float offset i * 3.
		float[] x1 = new float[resolution * VERTICESPERFACE];
		for (int i = 0; i < resolution; i++) {
			float theta = (float) (TWOPI * ((float) (i) / (float) (resolution)));
			float cosTheta = (float) Math.cos(theta);
			float sinTheta = (float) Math.sin(theta);
			int pos = i * NDIM;
			x1[pos + 0] = cosTheta;
			x1[pos + 1] = sinTheta;
			x1[pos + 2] = 0.0F;
		}
		int nTrianglesPerSide = 2;
		// Sides take 2 * 3 * 3 * resolution floats and the two caps another 2 * 3 * 3 *
		// resolution; at 8 that is 144 + 144 = 288 floats, 96 vertices, exactly the number the
		// writes below fill.
		int nElements = nTrianglesPerSide * nPtsPerTriangle * NDIM * resolution;
		nElements += 2 *nPtsPerTriangle*NDIM*resolution;
		line3DPositionArray = new float[nElements];
		line3DColorArray = new float[nElements];
		int triDataCount = 0;
		// Each side segment i writes (p_i, 0), (p_i, 1), (p_i+1, 1) and then (p_i+1, 1), (p_i+1,
		// 0), (p_i, 0); triDataCount advances by NDIM per vertex.
		for (int i = 0; i < resolution - 1; i++) {
			int s = i*3;
			// s is an index
			line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
			triDataCount += NDIM;
			
			line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
			triDataCount += NDIM;
			
			s += 3;
			line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
			triDataCount += NDIM;
			
			line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
			triDataCount += NDIM;

			
			line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
			triDataCount += NDIM;
		
			s -= 3;
			line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
			triDataCount += NDIM;
		}
		// The last side segment joins point resolution - 1 back to point 0 in the same pattern.
		int s = (resolution - 1) * 3;
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
		triDataCount += NDIM;
		
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
		triDataCount += NDIM;
		
		s = 0;
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
		triDataCount += NDIM;
		
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
		triDataCount += NDIM;
		
		
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
		triDataCount += NDIM;
		
		s = (resolution - 1) * 3;
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
		triDataCount += NDIM;
		
		//bottom cap at z = 0
		for (int i = 0; i < resolution - 1; i++) {            
			// Bottom cap triangles are p_i, p_i+1, centre, the order that points the normal to -z;
			// the closing triangle after the loop is p_0, centre, p_last.
			s =  i*3;                        
            line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
            triDataCount += NDIM;

			s = (i + 1) * 3;                        
            line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;                        
            triDataCount += NDIM;
			                        
            line3DPositionArray[triDataCount + 0] = 0.0F; line3DPositionArray[triDataCount + 1] = 0.0F; line3DPositionArray[triDataCount + 2] = 0.0F;                      
            triDataCount += NDIM;
		}
		//connect last triangle to first because are making a circle
		s = 0 * 3;                        
        line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;
        triDataCount += NDIM;
        line3DPositionArray[triDataCount + 0] = 0.0F; line3DPositionArray[triDataCount + 1] = 0.0F; line3DPositionArray[triDataCount + 2] = 0.0F;                
        triDataCount += NDIM;
        
        s = 3 * (resolution - 1);                        
        line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 0.0F;                
        triDataCount += NDIM;
		
		
		
		//top cap at z = 1
        for (int i = 1; i < resolution; i++) {            
			// The top cap runs the other way, p_i, p_i-1, centre, so its normals point to +z; the
			// closing triangle is p_last, centre, p_0.
			s =  i*3;                        
            line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
            triDataCount += NDIM;

			s = (i - 1) * 3;                        
            line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;                        
            triDataCount += NDIM;	                        
            line3DPositionArray[triDataCount + 0] = 0.0F; line3DPositionArray[triDataCount + 1] = 0.0F; line3DPositionArray[triDataCount + 2] = 1.0F;                      
            triDataCount += NDIM;
		}
		//connect last triangle to first because are making a circle
		s = 3 * (resolution - 1);                        
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;
		triDataCount += NDIM;
		
		line3DPositionArray[triDataCount + 0] = 0.0F; line3DPositionArray[triDataCount + 1] = 0.0F; line3DPositionArray[triDataCount + 2] = 1.0F;                
		triDataCount += NDIM;
		
		s = 0 * 3;                        
		line3DPositionArray[triDataCount + 0] = x1[s + 0]; line3DPositionArray[triDataCount + 1] = x1[s + 1]; line3DPositionArray[triDataCount + 2] = 1.0F;                
		triDataCount += NDIM;

		// shrink
		int nVertices = line3DPositionArray.length / 3;
		// z is left untouched so the rod length stays 1; normals are computed after this, from the
		// scaled positions.
		for(int i = 0; i < nVertices; i++){
			line3DPositionArray[i * 3] = global3DSymbolScaleFactor * line3DScaleFactor * line3DPositionArray[i * 3];
			line3DPositionArray[i * 3 + 1] = global3DSymbolScaleFactor * line3DScaleFactor * line3DPositionArray[i * 3 + 1];
		}

		// add colors
		nVertices = line3DColorArray.length / 3;
		// Every vertex gets the same dark green, one triple per vertex, covering all 96 vertices
		// at resolution 8.
		for (int i = 0; i < nVertices; i++) {
			// change color
			line3DColorArray[i * 3 + 0] = colorManager.DARKGREEN.r;
			line3DColorArray[i * 3 + 1] = colorManager.DARKGREEN.g;
			line3DColorArray[i * 3 + 2] = colorManager.DARKGREEN.b;
		}
		
		int n = line3DPositionArray.length;
		line3DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, line3DPositionArray, line3DNormalArray);
		
		// make buffers
		line3DPositionBuffer = Buffers.newDirectFloatBuffer(line3DPositionArray);
		line3DColorBuffer = Buffers.newDirectFloatBuffer(line3DColorArray);
		line3DNormalBuffer = Buffers.newDirectFloatBuffer(line3DNormalArray);

	}

	/**
	 * Fills A, B, C and D, which must each hold at least three floats, with the corners of a
	 * regular tetrahedron: A, B, C on a circle of radius scaleFactor at -90, 30 and 150 degrees in
	 * z = 0, and D above the centre at height scaleFactor * sqrt(2), which makes all six edges
	 * scaleFactor * sqrt(3) long. With meanCenter the four corners are shifted so their average is
	 * the origin; then all four are rotated by xTheta about the x axis.
	 */
	private void generateTetrahedronCoords(float[] A, float[] B, float[] C, float[] D, float scaleFactor, float xTheta, boolean meanCenter) {
		//get 3 of the points around the unit circle
		float[] vArray = pointsOnACircle(3, scaleFactor, (float) -(Math.PI / 2.0));
		System.arraycopy(vArray, 0, A, 0, VERTICESPERFACE); System.arraycopy(vArray, (1) * VERTICESPERFACE, B, 0, VERTICESPERFACE); System.arraycopy(vArray, (2) * VERTICESPERFACE, C, 0, VERTICESPERFACE);
		
		//get point D, the center of the circle raised by sqrt(2) times the scale factor
		D[0] = 0.0F; D[1] = 0.0F; D[2] = scaleFactor * (float) Math.sqrt(2.0);

		if (meanCenter) {
			//centre ABCD about the origin by subtracting the means from all of the coords
			float meanX = (A[0] + B[0] + C[0] + D[0]) / 4.0F; 
			float meanY = (A[1] + B[1] + C[1] + D[1]) / 4.0F; 
			float meanZ = (A[2] + B[2] + C[2] + D[2]) / 4.0F;
			A[0] = A[0] - meanX; A[1] = A[1] - meanY; A[2] = A[2] - meanZ;
			B[0] = B[0] - meanX; B[1] = B[1] - meanY; B[2] = B[2] - meanZ;
			C[0] = C[0] - meanX; C[1] = C[1] - meanY; C[2] = C[2] - meanZ;
			D[0] = D[0] - meanX; D[1] = D[1] - meanY; D[2] = D[2] - meanZ;
		}
		
		// rotate by xTheta radians about the X axis
		// x coordinates stay the same
		double y, z;
		// With xTheta = pi/2 this maps (y, z) to (z, -y): the base circle moves into a plane of
		// constant y and D moves to the +y side, so the apex points up along y.
		y = (float) (Math.cos(xTheta) * A[1] + Math.sin(xTheta) * A[2]); 
		z = (float) (-Math.sin(xTheta) * A[1] + Math.cos(xTheta) * A[2]); 
		A[1] = (float) y; A[2] = (float) z;
		
		y = (float) (Math.cos(xTheta) * B[1] + Math.sin(xTheta) * B[2]); 
		z = (float) (-Math.sin(xTheta) * B[1] + Math.cos(xTheta) * B[2]); 
		B[1] = (float) y; B[2] = (float) z;

		y = (float) (Math.cos(xTheta) * C[1] + Math.sin(xTheta) * C[2]); 
		z = (float) (-Math.sin(xTheta) * C[1] + Math.cos(xTheta) * C[2]); 
		C[1] = (float) y; C[2] = (float) z;

		y = (float) (Math.cos(xTheta) * D[1] + Math.sin(xTheta) * D[2]); 
		z = (float) (-Math.sin(xTheta) * D[1] + Math.cos(xTheta) * D[2]); 
		D[1] = (float) y; D[2] = (float) z;
	}
	
	/**
	 * Builds a unit-volume tetrahedron centred on the origin with its apex D toward +y, as four
	 * triangles: three sides through D and the base A-B-C. Each face lists its corners so that
	 * calculateNormalVectors yields a normal pointing out of the solid; for the base that is
	 * toward -y.
	 */
	private void generateTriangle3DBuffers() {
		int nFaces = 4;
		int nVertices = nFaces * VERTICESPERFACE;
		int faceOffset = VERTICESPERFACE * NDIM;
		triangle3DPositionArray = new float[nFaces * NDIM * VERTICESPERFACE];
		// generate tetrahedron coords
		float[] A = new float[VERTICESPERFACE], B = new float[VERTICESPERFACE], C = new float[VERTICESPERFACE], D = new float[VERTICESPERFACE];
		// meanCenter true puts the centroid at the origin; the scale is the global factor times
		// triangle3DScaleFactor.
		generateTetrahedronCoords(A, B, C, D, global3DSymbolScaleFactor * triangle3DScaleFactor, (float) (Math.PI / 2.0), true);
		
		// triangle A-D-B
		System.arraycopy(A, 0, triangle3DPositionArray, 0 * faceOffset + 0, 3);
		System.arraycopy(D, 0, triangle3DPositionArray, 0 * faceOffset + 3, 3);
		System.arraycopy(B, 0, triangle3DPositionArray, 0 * faceOffset + 6, 3);
		// triangle B-D-C
		System.arraycopy(B, 0, triangle3DPositionArray, 1 * faceOffset + 0, 3);
		System.arraycopy(D, 0, triangle3DPositionArray, 1 * faceOffset + 3, 3);
		System.arraycopy(C, 0, triangle3DPositionArray, 1 * faceOffset + 6, 3);
		// triangle C-D-A
		System.arraycopy(C, 0, triangle3DPositionArray, 2 * faceOffset + 0, 3);
		System.arraycopy(D, 0, triangle3DPositionArray, 2 * faceOffset + 3, 3);
		System.arraycopy(A, 0, triangle3DPositionArray, 2 * faceOffset + 6, 3);
		// base triangle A-B-C
		System.arraycopy(A, 0, triangle3DPositionArray, 3 * faceOffset + 0, 3);
		System.arraycopy(B, 0, triangle3DPositionArray, 3 * faceOffset + 3, 3);
		System.arraycopy(C, 0, triangle3DPositionArray, 3 * faceOffset + 6, 3);
		
		int n = triangle3DPositionArray.length;
		triangle3DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, triangle3DPositionArray, triangle3DNormalArray);

		// make buffers
		triangle3DPositionBuffer = Buffers.newDirectFloatBuffer(triangle3DPositionArray);
		triangle3DColorBuffer = Buffers.newDirectFloatBuffer(triangle3DColorArray);
		triangle3DNormalBuffer = Buffers.newDirectFloatBuffer(triangle3DNormalArray);
	}
	
	/**
	 * Builds a double tetrahedron: the upper three faces of an uncentred tetrahedron whose base
	 * A-B-C lies in the plane y = 0 after rotation, then the same base corners joined to D
	 * mirrored to -y. The lower faces list their corners in the reverse order of the upper ones,
	 * which the mirror needs to keep every normal pointing out of the solid. The base A-B-C is not
	 * emitted because it lies inside the shape.
	 */
	private void generateDiamond3DBuffers() {
		int nFaces = 6;
		int nVertices = nFaces * VERTICESPERFACE;
		int faceOffset = VERTICESPERFACE * NDIM;
		diamond3DPositionArray = new float[nFaces * NDIM * VERTICESPERFACE];
		// generate tetrahedron coords
		float[] A = new float[VERTICESPERFACE], B = new float[VERTICESPERFACE], C = new float[VERTICESPERFACE], D = new float[VERTICESPERFACE];
		// meanCenter false keeps A, B, C at y = 0 after the rotation, so the mirror plane and the
		// origin both lie in the middle of the shape.
		generateTetrahedronCoords(A, B, C, D, global3DSymbolScaleFactor * diamond3DScaleFactor, (float) (Math.PI / 2.0), false);
		
		// triangle A-D-B
		System.arraycopy(A, 0, diamond3DPositionArray, 0 * faceOffset + 0, 3);
		System.arraycopy(D, 0, diamond3DPositionArray, 0 * faceOffset + 3, 3);
		System.arraycopy(B, 0, diamond3DPositionArray, 0 * faceOffset + 6, 3);
		// triangle B-D-C
		System.arraycopy(B, 0, diamond3DPositionArray, 1 * faceOffset + 0, 3);
		System.arraycopy(D, 0, diamond3DPositionArray, 1 * faceOffset + 3, 3);
		System.arraycopy(C, 0, diamond3DPositionArray, 1 * faceOffset + 6, 3);
		// triangle C-D-A
		System.arraycopy(C, 0, diamond3DPositionArray, 2 * faceOffset + 0, 3);
		System.arraycopy(D, 0, diamond3DPositionArray, 2 * faceOffset + 3, 3);
		System.arraycopy(A, 0, diamond3DPositionArray, 2 * faceOffset + 6, 3);
		// correction of D: Dnew = (Dx, -Dy, Dz)
		D[1] = -1 * D[1];
		// triangle (corrected) A-B-D
		System.arraycopy(A, 0, diamond3DPositionArray, 3 * faceOffset + 0, 3);
		// D now holds the apex mirrored through y = 0; the flip has to come after the upper faces
		// are copied, because each copy reads D's values at the moment it runs.
		System.arraycopy(B, 0, diamond3DPositionArray, 3 * faceOffset + 3, 3);
		System.arraycopy(D, 0, diamond3DPositionArray, 3 * faceOffset + 6, 3);
		// triangle (corrected) A-D-C
		System.arraycopy(A, 0, diamond3DPositionArray, 4 * faceOffset + 0, 3);
		System.arraycopy(D, 0, diamond3DPositionArray, 4 * faceOffset + 3, 3);
		System.arraycopy(C, 0, diamond3DPositionArray, 4 * faceOffset + 6, 3);
		// triangle (corrected) C-D-B
		System.arraycopy(C, 0, diamond3DPositionArray, 5 * faceOffset + 0, 3);
		System.arraycopy(D, 0, diamond3DPositionArray, 5 * faceOffset + 3, 3);
		System.arraycopy(B, 0, diamond3DPositionArray, 5 * faceOffset + 6, 3);
		
		int n = diamond3DPositionArray.length;
		diamond3DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, diamond3DPositionArray, diamond3DNormalArray);
		
		// make buffers
		diamond3DPositionBuffer = Buffers.newDirectFloatBuffer(diamond3DPositionArray);
		diamond3DColorBuffer = Buffers.newDirectFloatBuffer(diamond3DColorArray);
		diamond3DNormalBuffer = Buffers.newDirectFloatBuffer(diamond3DNormalArray);
	}
	
	/**
	 * Builds a cube of side 0.02 centred on the origin from twelve triangles, two per side, with
	 * corners A to D on z = +val and E to H on z = -val. The face names go by axis: front is z =
	 * +val, back z = -val, right x = +val, left x = -val, top y = +val, bottom y = -val; the front
	 * pair A-C-B and A-D-C gives +z normals.
	 */
	private void generateSquare3DBuffers() {
		int nSides = 6;
		int nFacesPerSide = 2;
		square3DPositionArray = new float[nSides * nFacesPerSide * NDIM * VERTICESPERFACE];

		float[] A = new float[VERTICESPERFACE], B = new float[VERTICESPERFACE], C = new float[VERTICESPERFACE], D = new float[VERTICESPERFACE], E = new float[VERTICESPERFACE], F = new float[VERTICESPERFACE], G = new float[VERTICESPERFACE], H = new float[VERTICESPERFACE];
		// Half the side: 0.5 * 1 * 0.02 = 0.01.
		float val = (float) 0.5 * square3DScaleFactor * global3DSymbolScaleFactor;
		A[0] = val; A[1] = val; A[2] = val;
		B[0] = -val; B[1] = val; B[2] = val;
		C[0] = -val; C[1] = -val; C[2] = val;
		D[0] = val; D[1] = -val; D[2] = val;
		E[0] = val; E[1] = val; E[2] = -val;
		F[0] = -val; F[1] = val; F[2] = -val;
		G[0] = -val; G[1] = -val; G[2] = -val;
		H[0] = val; H[1] = -val; H[2] = -val;

		// front
		
		int faceOffset = VERTICESPERFACE * NDIM;
		// triangle A-C-B
		System.arraycopy(A, 0, square3DPositionArray, 0 * faceOffset + 0, 3);
		System.arraycopy(C, 0, square3DPositionArray, 0 * faceOffset + 3, 3);
		System.arraycopy(B, 0, square3DPositionArray, 0 * faceOffset + 6, 3);

		// same origin triangle A-D-C
		System.arraycopy(A, 0, square3DPositionArray, 1 * faceOffset + 0, 3);
		System.arraycopy(D, 0, square3DPositionArray, 1 * faceOffset + 3, 3);
		System.arraycopy(C, 0, square3DPositionArray, 1 * faceOffset + 6, 3);

		// right
		// same origin triangle A-H-D
		System.arraycopy(A, 0, square3DPositionArray, 2 * faceOffset + 0, 3);
		System.arraycopy(H, 0, square3DPositionArray, 2 * faceOffset + 3, 3);
		System.arraycopy(D, 0, square3DPositionArray, 2 * faceOffset + 6, 3);

		// same origin triangle A-E-H
		System.arraycopy(A, 0, square3DPositionArray, 3 * faceOffset + 0, 3);
		System.arraycopy(E, 0, square3DPositionArray, 3 * faceOffset + 3, 3);
		System.arraycopy(H, 0, square3DPositionArray, 3 * faceOffset + 6, 3);

		// back
		// same origin triangle E-G-H
		System.arraycopy(E, 0, square3DPositionArray, 4 * faceOffset + 0, 3);
		System.arraycopy(G, 0, square3DPositionArray, 4 * faceOffset + 3, 3);
		System.arraycopy(H, 0, square3DPositionArray, 4 * faceOffset + 6, 3);

		// same origin triangle E-F-G
		System.arraycopy(E, 0, square3DPositionArray, 5 * faceOffset + 0, 3);
		System.arraycopy(F, 0, square3DPositionArray, 5 * faceOffset + 3, 3);
		System.arraycopy(G, 0, square3DPositionArray, 5 * faceOffset + 6, 3);

		// left
		// same origin triangle F-C-G
		System.arraycopy(F, 0, square3DPositionArray, 6 * faceOffset + 0, 3);
		System.arraycopy(C, 0, square3DPositionArray, 6 * faceOffset + 3, 3);
		System.arraycopy(G, 0, square3DPositionArray, 6 * faceOffset + 6, 3);

		// same origin triangle F-B-C
		System.arraycopy(F, 0, square3DPositionArray, 7 * faceOffset + 0, 3);
		System.arraycopy(B, 0, square3DPositionArray, 7 * faceOffset + 3, 3);
		System.arraycopy(C, 0, square3DPositionArray, 7 * faceOffset + 6, 3);

		// top
		// same origin triangle A-F-E
		System.arraycopy(A, 0, square3DPositionArray, 8 * faceOffset + 0, 3);
		System.arraycopy(F, 0, square3DPositionArray, 8 * faceOffset + 3, 3);
		System.arraycopy(E, 0, square3DPositionArray, 8 * faceOffset + 6, 3);

		// same origin triangle A-B-F
		System.arraycopy(A, 0, square3DPositionArray, 9 * faceOffset + 0, 3);
		System.arraycopy(B, 0, square3DPositionArray, 9 * faceOffset + 3, 3);
		System.arraycopy(F, 0, square3DPositionArray, 9 * faceOffset + 6, 3);

		// bot
		// same origin triangle D-H-G
		System.arraycopy(D, 0, square3DPositionArray, 10 * faceOffset + 0, 3);
		System.arraycopy(H, 0, square3DPositionArray, 10 * faceOffset + 3, 3);
		System.arraycopy(G, 0, square3DPositionArray, 10 * faceOffset + 6, 3);

		// same origin triangle D-G-C
		System.arraycopy(D, 0, square3DPositionArray, 11 * faceOffset + 0, 3);
		System.arraycopy(G, 0, square3DPositionArray, 11 * faceOffset + 3, 3);
		System.arraycopy(C, 0, square3DPositionArray, 11 * faceOffset + 6, 3);
		
		int n = square3DPositionArray.length;
		square3DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, square3DPositionArray, square3DNormalArray);
		
		// make buffers
		square3DPositionBuffer = Buffers.newDirectFloatBuffer(square3DPositionArray);
		square3DColorBuffer = Buffers.newDirectFloatBuffer(square3DColorArray);
		square3DNormalBuffer = Buffers.newDirectFloatBuffer(square3DNormalArray);
	}
	
	/**
	 * Builds a sphere of radius global3DSymbolScaleFactor * circle3DScaleFactor from a longitude
	 * by latitude grid, each cell split into two triangles. The pole axis is y: the latitude angle
	 * sets the height stored in the y slot and the ring radius, and the longitude angle places the
	 * point in x and z. resolution must be even: the latitude loop runs from -resolution/2 to
	 * resolution/2 - 1, which for odd values covers one band fewer and leaves the tail of the
	 * arrays at zero.
	 */
	private void generateCircle3DBuffers(int resolution) {
		// make a sphere out of latitude/longitude quads, two triangles each
		int numTriangles = resolution * resolution * 2;
		int numVertices = numTriangles * VERTICESPERFACE;
		int arraySizeVertex = numVertices * NDIM;
		int arraySizeNormal = numVertices * NDIM;
		circle3DPositionArray = new float[arraySizeVertex];
		circle3DColorArray = new float[arraySizeVertex];
		
		float Radius = 1;
		Radius = global3DSymbolScaleFactor * circle3DScaleFactor * Radius;
		int counter = 0;

		// w walks longitude in steps of 2 pi / resolution; h walks latitude, with inc3 starting at
		// -pi/2 and inc4 reaching pi/2 in the last band; at 8 the steps are 45 degrees around and
		// 22.5 degrees tall.
		for(int w = 0; w < resolution; w++) {
			for(int h = -resolution / 2; h < resolution / 2; h++) {								
				float inc1, inc2, inc3, inc4;
				inc1 = (float) w / resolution * 2 * (float) Math.PI;
				inc2 = (float) (w + 1) / resolution * 2 * (float) Math.PI;
				inc3 = (float) h / resolution * (float) Math.PI;
				inc4 = (float) (h + 1) / resolution * (float) Math.PI;
				float X1 = (float) Math.sin(inc1);
				float Y1 = (float) Math.cos(inc1);
				float X2 = (float) Math.sin(inc2);
				float Y2 = (float) Math.cos(inc2);

				// Radius1 and Radius2 are the ring radii at the lower and upper latitude of the
				// band, Z1 and Z2 the matching heights.
				float Radius1 = Radius * (float) Math.cos(inc3);
				float Radius2 = Radius * (float) Math.cos(inc4);
				float Z1 = Radius * (float) Math.sin(inc3);
				float Z2 = Radius * (float) Math.sin(inc4);

				// First triangle: upper corner at the later longitude, lower corner at the later
				// longitude, lower corner at the earlier one; the second triangle takes the two
				// upper corners and the lower earlier one, so the pair shares the diagonal from
				// upper-later to lower-earlier and covers the cell once.
				circle3DPositionArray[counter] = Radius2 * X2;
				counter++;
				circle3DPositionArray[counter] = Z2;
				counter++;
				circle3DPositionArray[counter] = Radius2 * Y2;
				counter++;
				circle3DPositionArray[counter] = Radius1 * X2;
				counter++;
				circle3DPositionArray[counter] = Z1;
				counter++;
				circle3DPositionArray[counter] = Radius1 * Y2;
				counter++;
				circle3DPositionArray[counter] = Radius1 * X1;
				counter++;
				circle3DPositionArray[counter] = Z1;
				counter++;
				circle3DPositionArray[counter] = Radius1 * Y1;
				counter++;
				circle3DPositionArray[counter] = Radius2 * X1;
				counter++;
				circle3DPositionArray[counter] = Z2;
				counter++;
				circle3DPositionArray[counter] = Radius2 * Y1;
				counter++;
				circle3DPositionArray[counter] = Radius2 * X2;
				counter++;
				circle3DPositionArray[counter] = Z2;
				counter++;
				circle3DPositionArray[counter] = Radius2 * Y2;
				counter++;
				circle3DPositionArray[counter] = Radius1 * X1;
				counter++;
				circle3DPositionArray[counter] = Z1;
				counter++;
				circle3DPositionArray[counter] = Radius1 * Y1;
				counter++;
			}
		}
		
		// Must run after the position loop, since colours are chosen from the finished positions.
		generateCircle3DColors();

		// generate normals
		int n = circle3DPositionArray.length;
		circle3DNormalArray = new float[n];
		n = n / NDIM;
		calculateNormalVectors(n, circle3DPositionArray, circle3DNormalArray);
		
		// generate buffers
		circle3DPositionBuffer = Buffers.newDirectFloatBuffer(circle3DPositionArray);
		circle3DColorBuffer = Buffers.newDirectFloatBuffer(circle3DColorArray);
		circle3DNormalBuffer = Buffers.newDirectFloatBuffer(circle3DNormalArray);
	}

	/**
	 * Colours each sphere vertex by the signs of its coordinates: y > 0 picks dark green where z >
	 * 0 and yellow otherwise; y <= 0 picks blue where x < 0 and dark purple otherwise. Vertices
	 * exactly on y = 0 take the lower branch; the equator point at longitude 0, (0, 0, R), has x =
	 * 0 and becomes dark purple. The colour and position arrays must have the same length, three
	 * floats per vertex.
	 */
	private void generateCircle3DColors() {
		float vca[] = circle3DColorArray;
        int nVertices = vca.length / 3;
        float vda[] = circle3DPositionArray;
        for (int i=0; i < nVertices; i++) {
            // alternate colors based on quadrant
            if (vda[i*3+1] > 0) { // top half
                if (vda[i*3+2] > 0) { // front right
                    vca[i*3+0] = colorManager.DARKGREEN.r; vca[i*3+1] = colorManager.DARKGREEN.g;  vca[i*3+2] = colorManager.DARKGREEN.b;
                } else { // back right
                    vca[i*3+0] = colorManager.PUREYELLOW.r; vca[i*3+1] = colorManager.PUREYELLOW.g;  vca[i*3+2] = colorManager.PUREYELLOW.b;
                }
            } else { // bottom half
                if (vda[i*3+0] < 0) { // front left
                    vca[i*3+0] = colorManager.PUREBLUE.r;  vca[i*3+1] = colorManager.PUREBLUE.g;   vca[i*3+2] = colorManager.PUREBLUE.b;
                } else { // back left
                    vca[i*3+0] = colorManager.DARKPURPLE.r;  vca[i*3+1] = colorManager.DARKPURPLE.g;   vca[i*3+2] = colorManager.DARKPURPLE.b;
                }
            }
        }
	}

	/**
	 * Gives every vertex the normal of the triangle it belongs to, reading vpa as consecutive
	 * triangles of x, y, z vertices and writing the same layout into vna. n is the vertex count
	 * and must be a multiple of 3, or the loop reads past x, y and z and throws
	 * ArrayIndexOutOfBoundsException; vpa needs 3n floats and vna room for 3n. The vector is (P3 -
	 * P1) x (P2 - P1), not normalised, so its length is twice the triangle's area: the square's
	 * first triangle gives (0, 0, 0.0004).
	 */
	public void calculateNormalVectors(int n, float[] vpa, float[] vna) {
		// Compute cross product of P1P2 and P1P3, (if Z-Up system)
		// Nx =   Py*Qz - Pz*Qy
		// Ny = - Px*Qz + Pz*Qx
		// Nz =   Px*Qy - Py*Qx
		// Qx = P2x-P1x
		// Qy = P2y-P1y
		// Qz = P2z-P1z
		// Px = P3x-P1x
		// Py = P3y-P1y
		// Pz = P3z-P1z
		// distribute sum to all 3 vertices
		
		float nx[] = new float[n];
		float ny[] = new float[n];
		float nz[] = new float[n];
		for(int i = 0; i < n; i++){
			nx[i] = 0;
			ny[i] = 0;
			nz[i] = 0;
		}
		float x[] = new float[n];
		float y[] = new float[n];
		float z[] = new float[n];
		int counter = 0; 
		// Splits the interleaved triples into separate x, y and z arrays indexed by vertex.
		for(int i = 0; i < n; i++) {
			x[i] = vpa[counter];
			counter++;
			y[i] = vpa[counter];
			counter++;
			z[i] = vpa[counter];
			counter++;
		}
		// Vertex indices i, i + 1, i + 2 form one triangle and no index is reached by two
		// iterations, so each sum holds exactly one face normal and vertices of neighbouring faces
		// are not averaged; a triangle listed clockwise as seen from +z gets a +z normal.
		for(int i = 0; i < n; i+=3){
			float Qx = x[i + 1] - x[i];
			float Qy = y[i + 1] - y[i];
			float Qz = z[i + 1] - z[i];
			
			float Px = x[i + 2] - x[i];
			float Py = y[i + 2] - y[i];
			float Pz = z[i + 2] - z[i];
			
			nx[i] = nx[i] + (Py * Qz - Pz * Qy);
			ny[i] = ny[i] + (Pz * Qx - Px * Qz);
			nz[i] = nz[i] + (Px * Qy - Py * Qx);
			
			nx[i + 1] = nx[i + 1] + (Py * Qz - Pz * Qy);
			ny[i + 1] = ny[i + 1] + (Pz * Qx - Px * Qz);
			nz[i + 1] = nz[i + 1] + (Px * Qy - Py * Qx);
			
			nx[i + 2] = nx[i + 2] + (Py * Qz - Pz * Qy);
			ny[i + 2] = ny[i + 2] + (Pz * Qx - Px * Qz);
			nz[i + 2] = nz[i + 2] + (Px * Qy - Py * Qx);
		}
		// pack culmulative normal vectors into normal array
		counter = 0;
		// Writes the sums back as interleaved triples in the same vertex order as vpa.
		for(int i = 0; i < n; i++){
			vna[counter] = nx[i];
			counter++;
			vna[counter] = ny[i];
			counter++;
			vna[counter] = nz[i];
			counter++;
		}
	}
	
	/**
	 * Every getter returns the field filled by the constructor, the same buffer object on each
	 * call, so a position or limit change made by one caller is seen by the next.
	 */
	public FloatBuffer getLine2DPositionBuffer() {
		return line2DPositionBuffer;
	}

	public FloatBuffer getTriangle2DPositionBuffer() {
		return triangle2DPositionBuffer;
	}
	/**
	 * Outline buffers hold only perimeter corners, three for the triangle, four for the diamond
	 * and square and circle2DResolution for the circle, in drawing order around the shape.
	 */
	public FloatBuffer getTriangle2DOutlinePositionBuffer() {
		return triangle2DOutlinePositionBuffer;
	}

	public FloatBuffer getDiamond2DPositionBuffer() {
		return diamond2DPositionBuffer;
	}

	public FloatBuffer getDiamond2DOutlinePositionBuffer() {
		return diamond2DOutlinePositionBuffer;
	}
	
	public FloatBuffer getSquare2DPositionBuffer() {
		return square2DPositionBuffer;
	}
	
	public FloatBuffer getSquare2DOutlinePositionBuffer() {
		return square2DOutlinePositionBuffer;
	}
	
	public FloatBuffer getCircle2DPositionBuffer() {
		return circle2DPositionBuffer;
	}

	public FloatBuffer getCircle2DOutlinePositionBuffer() {
		return circle2DOutlinePositionBuffer;
	}
	
	/**
	 * Solid position buffers are centred on the origin except the rod, whose axis runs from z = 0
	 * to z = 1 and is not scaled along z.
	 */
	public FloatBuffer getLine3DPositionBuffer() {
		return line3DPositionBuffer;
	}

	public FloatBuffer getTriangle3DPositionBuffer() {
		return triangle3DPositionBuffer;
	}
	
	public FloatBuffer getDiamond3DPositionBuffer() {
		return diamond3DPositionBuffer;
	}
	
	public FloatBuffer getSquare3DPositionBuffer() {
		return square3DPositionBuffer;
	}
	
	public FloatBuffer getCircle3DPositionBuffer() {
		return circle3DPositionBuffer;
	}

	/**
	 * Colour buffers hold r, g, b per vertex, in the same vertex order as the matching position
	 * buffer.
	 */
	public FloatBuffer getLine2DColorBuffer() {
		return line2DColorBuffer;
	}
	
	public FloatBuffer getTriangle2DColorBuffer() {
		return triangle2DColorBuffer;
	}

	public FloatBuffer getDiamond2DColorBuffer() {
		return diamond2DColorBuffer;
	}
	
	public FloatBuffer getSquare2DColorBuffer() {
		return square2DColorBuffer;
	}
	
	public FloatBuffer getCircle2DColorBuffer() {
		return circle2DColorBuffer;
	}
	
	/**
	 * Outline colours are all zero as built, so outlines draw black.
	 */
	public FloatBuffer getTriangle2DOutlineColorBuffer() {
		return triangle2DOutlineColorBuffer;
	}

	public FloatBuffer getDiamond2DOutlineColorBuffer() {
		return diamond2DOutlineColorBuffer;
	}
	
	public FloatBuffer getSquare2DOutlineColorBuffer() {
		return square2DOutlineColorBuffer;
	}

	public FloatBuffer getCircle2DOutlineColorBuffer() {
		return circle2DOutlineColorBuffer;
	}
	
	/**
	 * The rod is a single dark green; the sphere's colours follow the sign rules in
	 * generateCircle3DColors.
	 */
	public FloatBuffer getLine3DColorBuffer() {
		return line3DColorBuffer;
	}

	public FloatBuffer getTriangle3DColorBuffer() {
		return triangle3DColorBuffer;
	}

	public FloatBuffer getDiamond3DColorBuffer() {
		return diamond3DColorBuffer;
	}
	
	public FloatBuffer getSquare3DColorBuffer() {
		return square3DColorBuffer;
	}
	
	public FloatBuffer getCircle3DColorBuffer() {
		return circle3DColorBuffer;
	}
	
	/**
	 * Normal buffers hold one unnormalised face normal per vertex from calculateNormalVectors; the
	 * flat shapes' normals point to +z with a length of twice their triangle's area.
	 */
	public FloatBuffer getLine2DNormalBuffer() {
		return line2DNormalBuffer;
	}

	public FloatBuffer getTriangle2DNormalBuffer() {
		return triangle2DNormalBuffer;
	}

	public FloatBuffer getDiamond2DNormalBuffer() {
		return diamond2DNormalBuffer;
	}
	
	public FloatBuffer getSquare2DNormalBuffer() {
		return square2DNormalBuffer;
	}
	
	public FloatBuffer getCircle2DNormalBuffer() {
		return circle2DNormalBuffer;
	}
	
	/**
	 * Outline normals are unit (0, 0, 1) vectors, one per corner.
	 */
	public FloatBuffer getTriangle2DOutlineNormalBuffer() {
		return triangle2DOutlineNormalBuffer;
	}

	public FloatBuffer getDiamond2DOutlineNormalBuffer() {
		return diamond2DOutlineNormalBuffer;
	}
	
	public FloatBuffer getSquare2DOutlineNormalBuffer() {
		return square2DOutlineNormalBuffer;
	}

	public FloatBuffer getCircle2DOutlineNormalBuffer() {
		return circle2DOutlineNormalBuffer;
	}
	
	/**
	 * Solid normals point out of each shape, with a length of twice the area of the face they come
	 * from.
	 */
	public FloatBuffer getLine3DNormalBuffer() {
		return line3DNormalBuffer;
	}

	public FloatBuffer getTriangle3DNormalBuffer() {
		return triangle3DNormalBuffer;
	}

	public FloatBuffer getDiamond3DNormalBuffer() {
		return diamond3DNormalBuffer;
	}
	
	public FloatBuffer getSquare3DNormalBuffer() {
		return square3DNormalBuffer;
	}
	
	/**
	 * The sphere's normals come from its grid triangles, so they are constant across each face
	 * rather than following the curved surface.
	 */
	public FloatBuffer getCircle3DNormalBuffer() {
		return circle3DNormalBuffer;
	}
}
