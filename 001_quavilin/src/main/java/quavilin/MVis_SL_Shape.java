/*
 * Builds flat vertex buffers for simple display shapes: points, lines, axes, wire circles, flat
 * polygons, spheres, prisms, funnels, textured rectangles and meshes copied from a PLY file
 * object. Each make method first sets the counts and array sizes, then allocates colorArray and
 * calls setColorArray so every vertex gets one color, then fills vertexArray directly or through
 * make2DPoly, makeBox or makeFunnel. For lit solids it then derives normals from the triangles
 * just written with calculateNormalVectors. Positions, colors and normals are stored as
 * consecutive x, y, z triples, one per vertex, with three vertices per triangle and two per line,
 * so no index buffer is involved. Getters hand out the arrays themselves, and each make call
 * replaces them, so the counts and arrays describe the most recent shape built.
 */
package quavilin;

public class MVis_SL_Shape {

  /**
   * Counts describe the shape last built: triangles take three vertices each and lines two, and
   * the make methods set numVertices to match, e.g. 3 lines give 6 vertices in makeAxes.
   */
  private int numTriangles;
  private int numLines;
  private int numVertices;
  /**
   * Equals the number of per-vertex arrays the current shape fills: 2 for position and color, 3
   * when normals are added, 4 in makeImage where texture coordinates are also set.
   */
  private int numVertexAttributes;
  /**
   * Float lengths of the arrays, three floats per vertex for positions, colors and normals and two
   * for texture coordinates; setColorArray relies on arraySizeVertex being numVertices * 3.
   */
  private int arraySizeVertex;
  private int arraySizeNormal;
  private int arraySizeTextureCoord;
  /**
   * Number of segments around a circular outline (fan triangles, prism sides or arc segments per
   * circle); 0 for shapes that do not use it.
   */
  private int resolution;
  /**
   * Vertex positions as x, y, z triples in draw order; colorArray has the same length and layout
   * with r, g, b per vertex.
   */
  private float[] vertexArray;
  private float[] colorArray;
  private float[] normalArray;
  private float[] texCoordArray;
  /**
   * Single r, g, b triple that setColorArray copies into every vertex slot of colorArray.
   */
  private float[] color;
  /**
   * Reference point as x, y, z, w with w = 1: the origin for most shapes, half the height up the y
   * axis for prisms and funnels, and the object's own center for surfaces.
   */
  private float[] center;

  /**
   * Base size for the symbols: the radius of polygons, spheres, prisms and funnels and the
   * half-length of the colored default line.
   */
  private float defaultSymbolSize;
  /**
   * Per-shape symbol dimensions; generateSymbolSizes sets each from defaultSymbolSize and then
   * divides by its argument.
   */
  private float roundSymDim3D;
  private float squareSymDim3D;
  private float diamondSymDim3D;
  private float triSymDim3D;
  private float roundSymDim2D;
  private float squareSymDim2D;
  private float triSymDim2D;
  private float cylinderSymDim3D;

  /**
   * Starts with no geometry: all arrays are null and counts are zero until a make method runs, so
   * the array getters return null before then.
   */
  public MVis_SL_Shape () {
    defaultSymbolSize = 0.025f;
    numTriangles = 0;
    numLines = 0;
    numVertices = 0;
    numVertexAttributes = 0;
    arraySizeVertex = 0;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = null;
    colorArray = null;
    normalArray = null;
    texCoordArray = null;
    color = null;
    center = null;
    roundSymDim3D = defaultSymbolSize;
    squareSymDim3D = defaultSymbolSize;
    diamondSymDim3D = defaultSymbolSize;
    triSymDim3D = defaultSymbolSize;
    roundSymDim2D = defaultSymbolSize;
    squareSymDim2D = defaultSymbolSize;
    triSymDim2D = defaultSymbolSize;
    cylinderSymDim3D = defaultSymbolSize;
    // Called with defaultSymbolSize itself, so the division at the end of generateSymbolSizes
    // yields roundSymDim3D = 1.0 and scales the others relative to it, replacing the values set
    // just above.
    generateSymbolSizes (defaultSymbolSize);
  }

  /**
   * Copies obj's counts and ends up holding obj's own array references, so afterwards both objects
   * share the vertex, color, normal, texture, color-triple and center arrays and a write through
   * one is seen by the other.
   */
  public void equal (MVis_SL_Shape obj) {
    vertexArray = null;
    colorArray = null;
    normalArray = null;
    texCoordArray = null;
    numTriangles = obj.numTriangles;
    numLines = obj.numLines;
    numVertices = obj.numVertices;
    numVertexAttributes = obj.numVertexAttributes;
    arraySizeVertex = obj.arraySizeVertex;
    arraySizeNormal = obj.arraySizeNormal;
    arraySizeTextureCoord = obj.arraySizeTextureCoord;
    resolution = obj.resolution;
    vertexArray = new float[arraySizeVertex];
    colorArray = new float[arraySizeVertex];
    normalArray = new float[arraySizeNormal];
    texCoordArray = new float[arraySizeTextureCoord];
    vertexArray = obj.vertexArray;
    colorArray = obj.colorArray;
    normalArray = obj.normalArray;
    texCoordArray = obj.texCoordArray;
    color = obj.color;
    center = obj.center;
  }

  /**
   * Drops the geometry and color arrays but leaves the counts and center as they were, so those
   * getters still report the previous shape while the array getters return null.
   */
  public void delete () {
    vertexArray = null;
    colorArray = null;
    normalArray = null;
    texCoordArray = null;
    color = null;
  }

  public int getNumTriangles () {
    return numTriangles;
  }

  public int getNumLines () {
    return numLines;
  }

  public int getNumVertices () {
    return numVertices;
  }

  public int getNumVertexAttributes () {
    return numVertexAttributes;
  }

  public int getArraySizeVertex () {
    return arraySizeVertex;
  }

  public int getArraySizeNormal () {
    return arraySizeNormal;
  }

  public int getArraySizeTextureCoord () {
    return arraySizeTextureCoord;
  }

  public int getResolution () {
    return resolution;
  }

  /**
   * Returns the internal array itself, as the other array getters do, so a caller that writes into
   * it changes this shape.
   */
  public float[] getVetexArray () {
    return vertexArray;
  }

  public float[] getColorArray () {
    return colorArray;
  }

  public float[] getNormalArray () {
    return normalArray;
  }

  public float[] getTexCoordArray () {
    return texCoordArray;
  }

  public float[] getColor () {
    return color;
  }

  public float[] getCenter () {
    return center;
  }

  /**
   * Three line segments along x, y and z, each from -150 to 150, drawn as 6 vertices in 18 floats,
   * all black; no normals, so numVertexAttributes is 2.
   */
  public void makeAxes () {
    numTriangles = 0;
    numLines = 3;
    numVertices = 6;
    numVertexAttributes = 2;
    arraySizeVertex = 18;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {-150f, 0f, 0f,  150f, 0f, 0f,  0f, -150f, 0f,
        0f, 150f, 0f,  0f, 0f, -150f,  0f, 0f, 150f};
    // colorArray must be allocated with arraySizeVertex before setColorArray runs, since that
    // method writes arraySizeVertex / 3 = 6 color triples into it.
    colorArray = new float[arraySizeVertex];
    color = new float[] {0f, 0f, 0f};
    setColorArray ();
    center = new float[] {0f, 0f, 0f, 1f};
    normalArray = null;
    texCoordArray = null;
  }

  /**
   * Same axes as makeAxes, with the caller's color in every vertex.
   */
  public void makeAxes (float R, float G, float B) {
    numTriangles = 0;
    numLines = 3;
    numVertices = 6;
    numVertexAttributes = 2;
    arraySizeVertex = 18;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {-150f, 0f, 0f,  150f, 0f, 0f,  0f, -150f, 0f,
        0f, 150f, 0f,  0f, 0f, -150f,  0f, 0f, 150f};
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    center = new float[] {0f, 0f, 0f, 1f};
    normalArray = null;
    texCoordArray = null;
  }

  /**
   * A single vertex at the origin in dark gray; 3 floats each in the position and color arrays.
   */
  public void makePoint () {
    numTriangles = 0;
    numLines = 0;
    numVertices = 1;
    numVertexAttributes = 2;
    arraySizeVertex = 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {0f, 0f, 0f};
    colorArray = new float[arraySizeVertex];
    color = new float[] {0.2f, 0.2f, 0.2f};
    setColorArray ();
    normalArray = null;
    texCoordArray = null;
    center = new float[] {0f, 0f, 0f, 1f};
  }

  public void makePoint (float R, float G, float B) {
    numTriangles = 0;
    numLines = 0;
    numVertices = 1;
    numVertexAttributes = 2;
    arraySizeVertex = 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {0f, 0f, 0f};
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    normalArray = null;
    texCoordArray = null;
    center = new float[] {0f, 0f, 0f, 1f};
  }

  /**
   * Unit-length segment on the x axis from -0.5 to 0.5, whereas the colored overload spans only
   * plus and minus defaultSymbolSize.
   */
  public void makeLine () {
    numTriangles = 0;
    numLines = 1;
    numVertices = 2;
    numVertexAttributes = 2;
    arraySizeVertex = 6;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {-0.5f, 0f, 0f, 0.5f, 0f, 0f};
    colorArray = new float[arraySizeVertex];
    color = new float[] {0.2f, 0.2f, 0.2f};
    setColorArray ();
    normalArray = null;
    texCoordArray = null;
    center = new float[] {0f, 0f, 0f, 1f};
  }

  /**
   * Wireframe of three great circles of radius 1 around the origin, each split into resolution =
   * 50 segments: numLines = 150, numVertices = 300 and arraySizeVertex = 900. Each segment is
   * written as its own pair of endpoints, so neighbouring segments repeat their shared point.
   */
  public void makeArcBall () {
    resolution = 50;
    numTriangles = 0;
    numLines = resolution * 3;
    numVertices = numLines * 2;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {0.75f, 0.75f, 0.75f};
    setColorArray ();
    vertexArray = new float[arraySizeVertex];
    float radius = 1.0f;
    // Angle per segment, 2π / 50 ≈ 0.1257 rad; segment i joins angles theta * i and theta * (i +
    // 1), and for i = 49 the end angle 50 * theta returns to the start point, closing the circle.
    float theta = (float) (2.0 * Math.PI / resolution);
    int counter = 0;
    // Each loop writes 50 * 6 = 300 floats, so the three loops fill indices 0 to 899 exactly;
    // changing resolution or adding a circle needs numLines changed to match or counter runs past
    // the array.
    for (int i = 0; i < (resolution); i++) {
      // 1st Great Circle: x-y Plane
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
    }
    for (int i = 0; i < (resolution); i++) {
      // 2nd Great Circle: y-z Plane
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    for (int i = 0; i < (resolution); i++) {
      // 3rd Great Circle: x-z Plane
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    center = new float[] {0f, 0f, 0f, 1f};
    normalArray = null;
    texCoordArray = null;
  }

  /**
   * Same three-circle wireframe with the caller's color, built with radius 0.5 rather than the 1.0
   * of the other overload.
   */
  public void makeArcBall (float R, float G, float B) {
    resolution = 50;
    numTriangles = 0;
    numLines = resolution * 3;
    numVertices = numLines * 2;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    vertexArray = new float[arraySizeVertex];
    float radius = 0.5f;
    float theta = (float) (2.0 * Math.PI / resolution);
    int counter = 0;
    for (int i = 0; i < (resolution); i++) {
      // 1st Great Circle: x-y Plane
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
    }
    for (int i = 0; i < (resolution); i++) {
      // 2nd Great Circle: y-z Plane
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    for (int i = 0; i < (resolution); i++) {
      // 3rd Great Circle: x-z Plane
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    center = new float[] {0f, 0f, 0f, 1f};
    normalArray = null;
    texCoordArray = null;
  }

  /**
   * Segment of length 2 * defaultSymbolSize = 0.05 on the x axis, centered at the origin.
   */
  public void makeLine (float R, float G, float B) {
    numTriangles = 0;
    numLines = 1;
    numVertices = 2;
    numVertexAttributes = 2;
    arraySizeVertex = 6;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {-defaultSymbolSize, 0f, 0f, defaultSymbolSize, 0f, 0f};    
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    normalArray = null;
    texCoordArray = null;
    center = new float[] {0f, 0f, 0f, 1f};
  }

  /**
   * Segment between the caller's points a and b; center stays at the origin rather than moving to
   * the midpoint of a and b.
   */
  public void makeLine (float ax, float ay, float az, float bx, float by, float bz,
      float R, float G, float B) {
    numTriangles = 0;
    numLines = 1;
    numVertices = 2;
    numVertexAttributes = 2;
    arraySizeVertex = 6;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[] {ax, ay, az, bx, by, bz};
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    normalArray = null;
    texCoordArray = null;
    center = new float[] {0f, 0f, 0f, 1f};
  }

  /**
   * Filled triangle built as a fan of resolution = 3 triangles meeting at the origin: 9 vertices
   * in 27 floats, magenta by default.
   */
  public void makeTriangle () {
    resolution = 3;
    numTriangles = resolution;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {1.0f, 0f, 1.0f};
    setColorArray ();
    // make2DPoly reads resolution and arraySizeVertex, so both must be set before this call; it
    // also sets center.
    make2DPoly ();
    normalArray = null;
    texCoordArray = null;
  }

  public void makeTriangle (float R, float G, float B) {
    resolution = 3;
    numTriangles = resolution;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    make2DPoly ();
    normalArray = null;
    texCoordArray = null;
  }

  /**
   * With resolution = 4 the fan's rim points land at angles 0, 90, 180 and 270 degrees, i.e. (0,
   * r), (r, 0), (0, -r), (-r, 0) with r = 0.025, so the square stands on a corner: 4 triangles, 12
   * vertices, 36 floats.
   */
  public void makeSquare () {
    resolution = 4;
    numTriangles = resolution;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {1.0f, 0f, 1.0f};
    setColorArray ();
    make2DPoly ();
    normalArray = null;
    texCoordArray = null;
  }

  public void makeSquare (float R, float G, float B) {
    resolution = 4;
    numTriangles = resolution;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    make2DPoly ();
    normalArray = null;
    texCoordArray = null;
  }
  
  /**
   * Circle approximated by a 20-triangle fan: 60 vertices in 180 floats.
   */
  public void makeCircle () {
    resolution = 20;
    numTriangles = resolution;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {1.0f, 0f, 1.0f};
    setColorArray ();
    make2DPoly ();
    normalArray = null;
    texCoordArray = null;
  }

  public void makeCircle (float R, float G, float B) {
    resolution = 20;
    numTriangles = resolution;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 2;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = 0;
    arraySizeTextureCoord = 0;
    colorArray = new float[arraySizeVertex];
    color = new float[] {R, G, B};
    setColorArray ();
    make2DPoly ();
    normalArray = null;
    texCoordArray = null;
  }

  /**
   * Writes resolution fan triangles in the z = 0 plane, each made of the origin and two
   * consecutive rim points at radius defaultSymbolSize. x takes the sine and y the cosine, so
   * angle 0 is at (0, r) and the rim runs clockwise seen from +z. Each iteration writes 9 floats,
   * so arraySizeVertex must be resolution * 9.
   */
  private void make2DPoly () {
    vertexArray = new float[arraySizeVertex];
    float radius = defaultSymbolSize; 
    // E.g. resolution 3 gives theta = 2π/3 and rim points (0, 0.025), (0.0217, -0.0125) and
    // (-0.0217, -0.0125).
    float theta = (float) (2.0 * Math.PI / resolution);
    int counter = 0;
    for (int i = 0; i < (resolution); i++) {
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
    }
    center = new float[] {0f, 0f, 0f, 1f};
  }
  

  /**
   * Sphere of radius defaultSymbolSize with its poles on the y axis: 20 longitude steps times 20
   * latitude bands give 400 quads of 2 triangles each, so 800 triangles, 2400 vertices and 7200
   * floats for both positions and normals; red by default.
   */
  public void makeSphere () {
    resolution = 20;
    numTriangles = resolution * resolution * 2;
    numLines = 0; 
    numVertices = numTriangles * 3;
    numVertexAttributes = 3;
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = numVertices * 3;
    arraySizeTextureCoord = 0;
    float sRadius = defaultSymbolSize;
    int counter = 0;
    vertexArray = new float[arraySizeVertex];
    colorArray = new float[arraySizeVertex];
    normalArray = new float[arraySizeNormal];
    color = new float[] {1.0f, 0f, 0f};
    setColorArray ();
    for (int w = 0; w < resolution; w++) {
      // h runs from -10 to 9, so the lower latitude inc3 = h / 20 * π starts at -π/2 and the upper
      // inc4 = (h + 1) / 20 * π reaches π/2 on the last band.
      for (int h = -(resolution / 2); h < (resolution / 2); h++) {
        float inc1 = (float) w / resolution * 2 * (float) Math.PI;
        float inc2 = (float) (w + 1) / resolution * 2 * (float) Math.PI;
        float inc3 = (float) (h) / resolution * (float) Math.PI;
        float inc4 = (float) (h + 1) / resolution * (float) Math.PI;
        // X1, Y1, X2, Y2 are sine and cosine of the two longitudes; each ring has radius sRadius *
        // cos(latitude) and height sRadius * sin(latitude), and the height goes into the y slot
        // while the longitude cosine goes into z.
        float X1 = (float) Math.sin (inc1);
        float Y1 = (float) Math.cos (inc1);
        float X2 = (float) Math.sin (inc2);
        float Y2 = (float) Math.cos (inc2);
        float Radius1 = sRadius * (float) Math.cos (inc3);
        float Radius2 = sRadius * (float) Math.cos (inc4);
        float Z1 = sRadius * (float) Math.sin (inc3);
        float Z2 = sRadius * (float) Math.sin (inc4);
        // Two triangles per quad, (lower w, lower w+1, upper w+1) and (lower w, upper w+1, upper
        // w), 18 floats per iteration; this winding decides which way calculateNormalVectors
        // points the normals.
        vertexArray[counter] = Radius1 * X1;
        counter += 1;
        vertexArray[counter] = Z1; 
        counter += 1;
        vertexArray[counter] = Radius1 * Y1; 
        counter += 1;
        vertexArray[counter] = Radius1 * X2;
        counter += 1;
        vertexArray[counter] = Z1;
        counter += 1;
        vertexArray[counter] = Radius1 * Y2;
        counter += 1;
        vertexArray[counter] = Radius2 * X2;
        counter += 1;
        vertexArray[counter] = Z2;
        counter += 1;
        vertexArray[counter] = Radius2 * Y2;
        counter += 1;
        vertexArray[counter] = Radius1 * X1;
        counter += 1;
        vertexArray[counter] = Z1;
        counter += 1;
        vertexArray[counter] = Radius1 * Y1;
        counter += 1;
        vertexArray[counter] = Radius2 * X2;
        counter += 1;
        vertexArray[counter] = Z2;
        counter += 1;
        vertexArray[counter] = Radius2 * Y2;
        counter += 1;
        vertexArray[counter] = Radius2 * X1;
        counter += 1;
        vertexArray[counter] = Z2;
        counter += 1;
        vertexArray[counter] = Radius2 * Y1;
        counter += 1;
      }
    }
    // Must follow the vertex loop, since the normals are derived from the positions just written;
    // normalArray was sized above for all 2400 vertices.
    calculateNormalVectors (numVertices);
    center = new float[] {0f, 0f, 0f, 1f};
    texCoordArray = null;
  }

  /**
   * Same sphere with the caller's color.
   */
  public void makeSphere (float R, float G, float B) {
    resolution = 20;
    numTriangles = resolution * resolution * 2;
    numLines = 0;
    numVertices = numTriangles * 3;
    numVertexAttributes = 3; 
    arraySizeVertex = numVertices * 3;
    arraySizeNormal = numVertices * 3;
    arraySizeTextureCoord = 0;
    float sRadius = defaultSymbolSize;
    int counter = 0;
    vertexArray = new float[arraySizeVertex];
    colorArray = new float[arraySizeVertex];
    normalArray = new float[arraySizeNormal];
    color = new float[] {R, G, B};
    setColorArray ();
    for (int w = 0; w < resolution; w++) {
      for (int h = -(resolution / 2); h < (resolution / 2); h++) {
        float inc1 = (float) w / resolution * 2 * (float) Math.PI;
        float inc2 = (float) (w + 1) / resolution * 2 * (float) Math.PI;
        float inc3 = (float) (h) / resolution * (float) Math.PI;
        float inc4 = (float) (h + 1) / resolution * (float) Math.PI;
        float X1 = (float) Math.sin (inc1);
        float Y1 = (float) Math.cos (inc1);
        float X2 = (float) Math.sin (inc2);
        float Y2 = (float) Math.cos (inc2);
        float Radius1 = sRadius * (float) Math.cos (inc3);
        float Radius2 = sRadius * (float) Math.cos (inc4);
        float Z1 = sRadius * (float) Math.sin (inc3);
        float Z2 = sRadius * (float) Math.sin (inc4);
        vertexArray[counter] = Radius1 * X1;
        counter += 1;
        vertexArray[counter] = Z1;
        counter += 1;
        vertexArray[counter] = Radius1 * Y1;
        counter += 1;
        vertexArray[counter] = Radius1 * X2;
        counter += 1;
        vertexArray[counter] = Z1;
        counter += 1;
        vertexArray[counter] = Radius1 * Y2;
        counter += 1;
        vertexArray[counter] = Radius2 * X2;
        counter += 1;
        vertexArray[counter] = Z2;
        counter += 1;
        vertexArray[counter] = Radius2 * Y2;
        counter += 1;
        vertexArray[counter] = Radius1 * X1;
        counter += 1;
        vertexArray[counter] = Z1;
        counter += 1;
        vertexArray[counter] = Radius1 * Y1;
        counter += 1;
        vertexArray[counter] = Radius2 * X2;
        counter += 1;
        vertexArray[counter] = Z2;
        counter += 1;
        vertexArray[counter] = Radius2 * Y2;
        counter += 1;
        vertexArray[counter] = Radius2 * X1;
        counter += 1;
        vertexArray[counter] = Z2;
        counter += 1;
        vertexArray[counter] = Radius2 * Y1;
        counter += 1;
      }
    }
    calculateNormalVectors (numVertices);
    center = new float[] {0f, 0f, 0f, 1f};
    texCoordArray = null;
  }

  /**
   * Square prism built by makeBox with resolution = 4: 4 bottom and 4 top fan triangles plus 8
   * side triangles make 16 triangles, 48 vertices and 144 floats; cyan by default.
   */
  public void makeCube () {
    resolution = 4;
    numTriangles = resolution * 2 + resolution * 2;
    numLines = 0;
    numVertices = resolution * 6 + resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18 * 2;
    arraySizeNormal = resolution * 18 * 2;
    arraySizeTextureCoord = 0;
    color = new float[] {0f, 1.0f, 1.0f};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeBox ();
    texCoordArray = null;
  }

  public void makeCube (float R, float G, float B) {
    resolution = 4;
    numTriangles = resolution * 2 + resolution * 2;
    numLines = 0;
    numVertices = resolution * 6 + resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18 * 2;
    arraySizeNormal = resolution * 18 * 2;
    arraySizeTextureCoord = 0;
    color = new float[] {R, G, B};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeBox ();
    texCoordArray = null;
  }

  /**
   * Same prism builder with 10 sides: 40 triangles, 120 vertices and 360 floats; blue by default.
   */
  public void makeCylinder () {
    resolution = 10;
    numTriangles = resolution * 2 + resolution * 2;
    numLines = 0;
    numVertices = resolution * 6 + resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18 * 2;
    arraySizeNormal = resolution * 18 * 2;
    arraySizeTextureCoord = 0;
    color = new float[] {0f, 0f, 1.0f};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeBox ();
    texCoordArray = null;
  }

  public void makeCylinder (float R, float G, float B) {
    resolution = 10;
    numTriangles = resolution * 2 + resolution * 2;
    numLines = 0;
    numVertices = resolution * 6 + resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18 * 2;
    arraySizeNormal = resolution * 18 * 2;
    arraySizeTextureCoord = 0;
    color = new float[] {R, G, B};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeBox ();
    texCoordArray = null;
  }

  /**
   * Writes a prism standing on the y = 0 plane with its axis along y: a bottom fan, a top fan at
   * height = 3 * radius = 0.075, and two triangles per side, 36 * resolution floats in all.
   * Callers set resolution and the array sizes first; normals are derived at the end and the
   * center sits half way up at y = 0.0375.
   */
  private void makeBox () {
    vertexArray = new float[arraySizeVertex];
    normalArray = new float[arraySizeNormal];
    float theta = (float) (2* Math.PI / resolution);
    float radius = defaultSymbolSize; 
    float height = radius * 3;
    int counter = 0;
    // 1st Bottom
    for (int i = 0; i < (resolution); i++) {
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    // 1st Top
    for (int i = 0; i < (resolution); i++) {
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    // Sides
    for (int i = 0; i < (resolution); i++) {
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;

      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
    }
    // Calculate the Normal Vectors from the Vertices
    calculateNormalVectors (numVertices);
    center = new float[] {0f, height / 2.0f, 0f, 1f};
  }

  /**
   * Square-based pyramid built by makeFunnel with resolution = 4: 4 base triangles and 4 side
   * triangles give 8 triangles, 24 vertices and 72 floats; yellow by default.
   */
  public void makePyramid () {
    resolution = 4;
    numTriangles = resolution + resolution;
    numLines = 0;
    numVertices = resolution * 6;
    numVertexAttributes = 3; 
    arraySizeVertex = resolution * 18;
    arraySizeNormal = resolution * 18;
    arraySizeTextureCoord = 0;
    color = new float[] {1.0f, 1.0f, 0f};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeFunnel ();
    texCoordArray = null;
  }

  public void makePyramid (float R, float G, float B) {
    resolution = 4;
    numTriangles = resolution + resolution;
    numLines = 0;
    numVertices = resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18;
    arraySizeNormal = resolution * 18;
    arraySizeTextureCoord = 0;
    color = new float[] {R, G, B};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeFunnel ();
    texCoordArray = null;
  }
  
  /**
   * Same funnel builder with 10 sides: 20 triangles, 60 vertices and 180 floats; green by default.
   */
  public void makeCone () {
    resolution = 10;
    numTriangles = resolution + resolution;
    numLines = 0;
    numVertices = resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18;
    arraySizeNormal = resolution * 18;
    arraySizeTextureCoord = 0;
    color = new float[] {0f, 1.0f, 0f};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeFunnel ();
    texCoordArray = null;
  }

  public void makeCone (float R, float G, float B) {
    resolution = 10;
    numTriangles = resolution + resolution;
    numLines = 0;
    numVertices = resolution * 6;
    numVertexAttributes = 3;
    arraySizeVertex = resolution * 18;
    arraySizeNormal = resolution * 18;
    arraySizeTextureCoord = 0;
    color = new float[] {R, G, B};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    makeFunnel ();
    texCoordArray = null;
  }

  /**
   * Writes a base fan on y = 0 and one side triangle per step from the apex (0, height, 0) down to
   * two consecutive rim points, with height = 2 * radius = 0.05, 18 floats per step. Normals come
   * from calculateNormalVectors and the center is at y = 0.025.
   */
  private void makeFunnel () {
    vertexArray = new float[arraySizeVertex];
    normalArray = new float[arraySizeNormal];
    float radius = defaultSymbolSize; 
    float theta = (float) (2.0 * Math.PI / resolution);
    float height = 2.0f * radius;
    int counter = 0;
    // 1st Base
    for (int i = 0; i < (resolution); i++) {
      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    // Sides
    for (int i = 0; i < (resolution); i++) {
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = height;
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;

      vertexArray[counter] = (float) (radius * Math.sin (theta * i));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * i));
      counter += 1;

      vertexArray[counter] = (float) (radius * Math.sin (theta * (i + 1)));
      counter += 1;
      vertexArray[counter] = 0;
      counter += 1;
      vertexArray[counter] = (float) (radius * Math.cos (theta * (i + 1)));
      counter += 1;
    }
    // Calculate the Normal Vectors from the Vertices
    calculateNormalVectors (numVertices);
    center = new float[] {0f, height / 2.0f, 0f, 1f};
  }

  /**
   * Textured rectangle of two triangles in the z = 0 plane, 2 units tall with its width scaled by
   * width / height; height comes first in the parameter list. For a 640 by 480 image the ratio is
   * about 1.333, so x spans about -1.333 to 1.333 and y spans -1 to 1.
   */
  public void makeImage (int height, int width, float top, float left,
      float bottom, float right) {
    numTriangles = 2;
    numLines = 0;
    numVertices = 6;
    numVertexAttributes = 4; 
    arraySizeVertex = 18;
    arraySizeNormal = 18;
    arraySizeTextureCoord = 12;
    resolution = 0;
    // Float division, so a height of 0 yields an infinite or NaN width rather than an exception.
    float ratio = (float) width / (float) height;
    float mappedHeight = 2.0f;
    float mappedWidth = mappedHeight * ratio;
    vertexArray = new float[] {
        -mappedWidth / 2.0f,  -mappedHeight / 2.0f, 0f,
         mappedWidth / 2.0f,  -mappedHeight / 2.0f, 0f,
         mappedWidth / 2.0f,   mappedHeight / 2.0f, 0f,
        -mappedWidth / 2.0f,  -mappedHeight / 2.0f, 0f,
         mappedWidth / 2.0f,   mappedHeight / 2.0f, 0f,
        -mappedWidth / 2.0f,   mappedHeight / 2.0f, 0f};
    // Every normal is (0, 0, 1) because the rectangle lies flat in z = 0, so
    // calculateNormalVectors is not needed here.
    normalArray = new float[] {0f, 0f, 1f,  0f, 0f, 1f,  0f, 0f, 1f,
    		                   0f, 0f, 1f,  0f, 0f, 1f,  0f, 0f, 1f};
    // Texture coordinates pair with the six vertices in order, so the lower-left corner gets
    // (left, bottom) and the upper-right (right, top); left = 0, bottom = 0, right = 1, top = 1
    // maps the whole texture, smaller ranges crop it.
    texCoordArray = new float[] {
        left, bottom, 
        right, bottom, 
        right, top,
        left, bottom, 
        right, top, 
        left, top};
    color = new float[] {1.0f, 1.0f, 1.0f};
    colorArray = new float[arraySizeVertex];
    setColorArray ();
    center = new float[] {0f, 0f, 0f, 1f};
  }

  /**
   * Unrolls an indexed mesh from a MVis_SL_PLYFileObject into flat arrays: for each face the
   * vertex indices from getV1, getV2 and getV3 are looked up and their position, normal and color
   * copied, so a vertex shared by several faces is written once per face. With getNumFac returning
   * 0 all arrays are empty.
   */
  public void makeSurface (MVis_SL_PLYFileObject surface) {
    numTriangles = surface.getNumFac ();
    numLines = 0; 
    // Sizes assume every face is a triangle: three vertices and nine floats per face.
    numVertices = numTriangles * 3; 
    numVertexAttributes = 3; 
    arraySizeVertex = numTriangles * 3 * 3;
    arraySizeNormal = numTriangles * 3 * 3;
    arraySizeTextureCoord = 0;
    resolution = 0;
    vertexArray = new float[arraySizeVertex];
    colorArray = new float[arraySizeVertex];
    normalArray = new float[arraySizeNormal];
    int counter = 0;
    for (int i = 0; i < numTriangles; i++) {
      vertexArray[counter] = surface.getX (surface.getV1 (i));
      counter += 1;
      vertexArray[counter] = surface.getY (surface.getV1 (i));
      counter += 1;
      vertexArray[counter] = surface.getZ (surface.getV1 (i));
      counter += 1;
      vertexArray[counter] = surface.getX (surface.getV2 (i));
      counter += 1;
      vertexArray[counter] = surface.getY (surface.getV2 (i));
      counter += 1;
      vertexArray[counter] = surface.getZ (surface.getV2 (i));
      counter += 1;
      vertexArray[counter] = surface.getX (surface.getV3 (i));
      counter += 1;
      vertexArray[counter] = surface.getY (surface.getV3 (i));
      counter += 1;
      vertexArray[counter] = surface.getZ (surface.getV3 (i));
      counter += 1;
    }
    counter = 0;
    // Normals are taken from the object rather than computed, unlike the built-in solids, so
    // whatever per-vertex normals it supplies are kept.
    for (int i = 0; i < numTriangles; i++) {
      normalArray[counter] = surface.getNormalX (surface.getV1 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalY (surface.getV1 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalZ (surface.getV1 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalX (surface.getV2 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalY (surface.getV2 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalZ (surface.getV2 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalX (surface.getV3 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalY (surface.getV3 (i));
      counter += 1;
      normalArray[counter] = surface.getNormalZ (surface.getV3 (i));
      counter += 1;
    }
    counter = 0;
    // Colors come per vertex from the object and setColorArray is not called here; a later
    // setColorArray(r, g, b) replaces them with a single color.
    for (int i = 0; i < numTriangles; i++) {  
      colorArray[counter] = surface.getColorR (surface.getV1 (i));
      counter += 1;
      colorArray[counter] = surface.getColorG (surface.getV1 (i));
      counter += 1;
      colorArray[counter] = surface.getColorB (surface.getV1 (i));
      counter += 1;
      colorArray[counter] = surface.getColorR (surface.getV2 (i));
      counter += 1;
      colorArray[counter] = surface.getColorG (surface.getV2 (i));
      counter += 1;
      colorArray[counter] = surface.getColorB (surface.getV2 (i));
      counter += 1;
      colorArray[counter] = surface.getColorR (surface.getV3 (i));
      counter += 1;
      colorArray[counter] = surface.getColorG (surface.getV3 (i));
      counter += 1;
      colorArray[counter] = surface.getColorB (surface.getV3 (i));
      counter += 1;
    }
    texCoordArray = null;
    // Center comes from the object, with w = 1 like the other shapes.
    center = new float[] {surface.getCenterX (), surface.getCenterY (), surface.getCenterZ (), 1f};
  }

  /**
   * Copies color into each of the arraySizeVertex / 3 vertex slots of colorArray; it needs color
   * set and colorArray at least arraySizeVertex long, which is why every make method allocates and
   * sets both before calling it.
   */
  private void setColorArray () {
    int counter = 0;
    for (int i = 0; i < (arraySizeVertex / 3); i++) {
      colorArray[counter] = color[0];
      counter += 1;
      colorArray[counter] = color[1];
      counter += 1;
      colorArray[counter] = color[2];
      counter += 1;
    }
  }

  /**
   * Recolors the current shape: replaces color and allocates a fresh colorArray of arraySizeVertex
   * floats, so an array handed out earlier by getColorArray keeps the old colors. Before any make
   * method arraySizeVertex is 0 and the result is an empty array.
   */
  public void setColorArray (float r, float g, float b) {
    color = new float[] {r, g, b};
    colorArray = new float[arraySizeVertex];
    int counter = 0;
    for (int i = 0; i < (arraySizeVertex / 3); i++) {
      colorArray[counter] = color[0];
      counter += 1;
      colorArray[counter] = color[1];
      counter += 1;
      colorArray[counter] = color[2];
      counter += 1;
    }
  }

  /**
   * Gives every vertex the face normal of its triangle, treating each consecutive group of three
   * of the first n vertices as one triangle; n must be a multiple of 3 and vertexArray and
   * normalArray must hold at least 3 * n floats. The normal is the cross product of two edges from
   * the first vertex, not normalized, so its length is twice the triangle's area.
   */
  private void calculateNormalVectors (int n) {
    float[] nx = new float[n];
    float[] ny = new float[n];
    float[] nz = new float[n];
    for (int i = 0; i < n; i++) {
      nx[i] = 0f;
      ny[i] = 0f;
      nz[i] = 0f;
    }
    // Splits the interleaved positions into separate x, y, z arrays indexed by vertex.
    float[] x = new float[n];
    float[] y = new float[n];
    float[] z = new float[n];
    int counter = 0;
    for (int i = 0; i < n; i++) {
      x[i] = vertexArray[counter];
      counter += 1;
      y[i] = vertexArray[counter];
      counter += 1;
      z[i] = vertexArray[counter];
      counter += 1;
    }
    // With Q = v1 - v0 and P = v2 - v0 the three components form P × Q; for v0 = (0,0,0), v1 =
    // (1,0,0), v2 = (0,1,0) this gives (0, 0, -1), so the vertex order decides the sign. Each
    // vertex belongs to one triangle only, so the += leaves each with exactly its own face normal.
    for (int i = 0; i < n; i += 3) {
      float Qx = x[i + 1] - x[i];
      float Qy = y[i + 1] - y[i];
      float Qz = z[i + 1] - z[i];
      float Px = x[i + 2] - x[i];
      float Py = y[i + 2] - y[i];
      float Pz = z[i + 2] - z[i];
      nx[i] += (Py * Qz) - (Pz * Qy);
      ny[i] += (Pz * Qx) - (Px * Qz);
      nz[i] += (Px * Qy) - (Py * Qx);
      nx[i + 1] += (Py * Qz) - (Pz * Qy);
      ny[i + 1] += (Pz * Qx) - (Px * Qz);
      nz[i + 1] += (Px * Qy) - (Py * Qx);
      nx[i + 2] += (Py * Qz) - (Pz * Qy);
      ny[i + 2] += (Pz * Qx) - (Px * Qz);
      nz[i + 2] += (Px * Qy) - (Py * Qx);
    }
    // Writes the results back interleaved, one x, y, z triple per vertex, in the same order as
    // vertexArray.
    counter = 0;
    for (int i = 0; i < n; i++) {
      normalArray[counter] = nx[i];
      counter += 1;
      normalArray[counter] = ny[i];
      counter += 1;
      normalArray[counter] = nz[i];
      counter += 1;
    }
  }
  
  /**
   * Derives each symbol dimension from defaultSymbolSize, then divides all of them by r. Called
   * from the constructor with r = 0.025, this gives roundSymDim3D = roundSymDim2D = 1.0,
   * squareSymDim3D = sqrt(π/6) ≈ 0.724, squareSymDim2D = sqrt(π)/2 ≈ 0.886 and cylinderSymDim3D =
   * 0.25; r = 0 would make them infinite.
   */
  private void generateSymbolSizes(double r) {
    double cos120;
    double sin120;
    double num;
    double den;

    roundSymDim3D = defaultSymbolSize;
    roundSymDim2D = roundSymDim3D;
    squareSymDim3D = (float) (Math.pow((Math.PI / 6), 0.5) * roundSymDim3D);
    squareSymDim2D = (float) (0.5 * Math.sqrt(Math.PI) * roundSymDim2D);
    // With cos 120° = -0.5 and sin 120° ≈ 0.866, den = 1.5² + 0.75 = 3 and num = 4π/√3 ≈ 7.255, so
    // triSymDim3D ≈ 1.555 times roundSymDim3D.
    cos120 = Math.cos(2 * (Math.PI / 3));
    sin120 = Math.sin(2 *(Math.PI / 3));
    num = 4.0 * Math.PI / Math.pow(3.0, 0.5);  
    den = Math.pow((1.0 - cos120), 2.0) + Math.pow(sin120, 2.0);
    triSymDim3D = (float) (roundSymDim3D * Math.pow(num / den, 0.5));
    // Works out to the same factor, about 1.555 times roundSymDim2D.
    triSymDim2D = (float) (Math.sqrt((Math.PI / Math.sqrt(3))) * 2.0 * roundSymDim2D * (Math.sqrt(3.0) / 3.0));  
    // Cube root of 0.5, about 0.794, times triSymDim3D, which becomes about 1.234 once divided by
    // 0.025.
    diamondSymDim3D = (float) (Math.pow(0.5, (1.0/3.0)) * triSymDim3D);  
    cylinderSymDim3D = defaultSymbolSize / 4.0f;
    // The division comes last so every dimension ends up relative to r, replacing the unscaled
    // values computed above.
    roundSymDim3D = (float)(roundSymDim3D / r);
    roundSymDim2D = (float)(roundSymDim2D / r);
    squareSymDim3D = (float)(squareSymDim3D / r);
    squareSymDim2D = (float)(squareSymDim2D / r);
    triSymDim3D = (float)(triSymDim3D / r);
    triSymDim2D = (float)(triSymDim2D / r);
    diamondSymDim3D = (float)(diamondSymDim3D / r);  
    cylinderSymDim3D = (float)(cylinderSymDim3D / r);
  }

}
