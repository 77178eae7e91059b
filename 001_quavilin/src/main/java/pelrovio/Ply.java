/*
 * Loads a PLY mesh into memory and gives access to its vertex coordinates, faces, colours, a
 * stored list of missing indices and normals derived from them, and can write the mesh back out.
 * Loading happens in init: the whole file is read into a byte buffer, the Header consumes the
 * header text and builds the Data skeleton, then an ASCII or binary element reader chosen by the
 * header's file type fills in the values. The setters replace elements or properties inside
 * plyData in place. Writing sends the header text through a character writer, then has each
 * element write itself through this object's two output writers. Most getters look up the "vertex"
 * and "face" elements by name, so the mesh must already hold them.
 */
package pelrovio;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.DataFormatException;

/*
 * Ply class holds one main structure containing the entire file,
 * and smaller substructures
 */
public class Ply {
	
	String fileName;
	Header plyHeader;
	File plyFile;
	FileInputStream fin;
	FileChannel fc;
	/**
	 * Holds the entire file; its byte order is set to the file's declared order before a binary
	 * element reader is built from this object.
	 */
	ByteBuffer buf;
	BufferedReader reader;
	public Data plyData;
	DataInputStream stream;
	StreamTokenizer tokenizer;
	ElementReader elementReader;
	Scanner stringScanner;
	/**
	 * Set only by write, where elements reach these writers through the Ply passed to them.
	 */
	DataOutputStream binBuffWriter;
	BufferedWriter asciiBuffWriter;

	public static void main(String[] args) throws DataFormatException, FileNotFoundException, IOException {
		new Ply("face.ply");
		new Ply("scalp.ply");
		new Ply();
	}
	
	public Ply( String filename ) throws FileNotFoundException, IOException, DataFormatException {
		init( filename, null );
	} 
	
	public Ply( String filename, ArrayList<String> elements ) throws IOException, FileNotFoundException, DataFormatException {
		init( filename, elements );
	}
	
	/**
	 * Delegates with an empty name; new File("") does not exist, so init only creates an empty
	 * Data and reads nothing.
	 */
	public Ply( ) throws IOException, FileNotFoundException, DataFormatException {
		this("");
	}
	
	private void init( String filename, ArrayList<String> elements ) 
			throws FileNotFoundException, IOException, DataFormatException {
		fileName = filename;
		plyHeader = new Header( );
		plyFile = new File( filename );
		if ( plyFile.exists() ) {
			fin = new FileInputStream( plyFile );
			fc = fin.getChannel( );
			// The buffer is sized to the exact file length, so the whole file is read in one go.
			buf = ByteBuffer.allocateDirect( (int) fc.size() );
			fc.read( buf );
			byte[] buffer = new byte[ (int) fc.size() ];
			buf.order( ByteOrder.BIG_ENDIAN );
			// The channel read leaves the position at the end; without rewinding, get would find
			// nothing left to copy into the array.
			buf.rewind();
			buf.get( buffer );
			fin.close();
			// The reader, stream and scanner all draw on this one byte stream, so bytes one of
			// them consumes are no longer available to the others.
			ByteArrayInputStream bin = new ByteArrayInputStream( buffer );
			reader = new BufferedReader( new InputStreamReader( bin ) );
			stream = new DataInputStream( bin );
			tokenizer = new StreamTokenizer( reader );
			stringScanner = new Scanner( stream );
			
			
			plyHeader.readHeader( reader, buf );
			// Header parsing returns the Data whose elements and properties the element reader
			// then fills.
			plyData = plyHeader.parseHeader();
			if ( plyHeader.fileType == FileType.ASCII_1 ) {
				elementReader = new ASCIIElementReader( this );
			} else if ( plyHeader.fileType == FileType.BINARY_BIG_ENDIAN_1 ) {
				// The byte order is chosen here, before the reader is built, so binary values are
				// read in the order the header declares.
				buf.order( ByteOrder.BIG_ENDIAN );
				elementReader = new BinaryElementReader( this );
			} else if ( plyHeader.fileType == FileType.BINARY_LITTLE_ENDIAN_1 ) {
				buf.order( ByteOrder.LITTLE_ENDIAN );
				elementReader = new BinaryElementReader( this );
			} else if ( plyHeader.fileType == FileType.UNSUPPORTED ) {
				throw new DataFormatException();
			}
			
			elementReader.read( elements );

		} else {
			plyData = new Data( );
		}
	}
	
	/**
	 * Stores the indices as doubles in an INT property "missing_index" inside a new "missing_data"
	 * element; for example, {4, 7} becomes an element of size 2, and getMissing casts the values
	 * back to {4, 7}.
	 */
	public void addMissing( int[] missing_indices ) {
		double[] missing_i = new double[ missing_indices.length ];
		for ( int i = 0; i < missing_i.length; i++ ) 
			missing_i[ i ] = missing_indices[ i ];
		Property missing_data = new Property( "missing_index", DType.INT, missing_i );
		List<Property> missing_property = new ArrayList<Property>();
		missing_property.add( missing_data );
		Element missing_element = new Element( "missing_data", missing_indices.length, missing_property );
		plyData.addElement( missing_element );
	}

	/**
	 * The FileWriter is opened first and truncates the file; the binary stream opens the same file
	 * in append mode. The header goes through the character writer, and each element then writes
	 * its rows through this object's writers.
	 */
	public void write( String filename ) throws IOException {
		
		File oFile = new File( filename );
		oFile.createNewFile( );
		
		FileWriter asciiFileWriter = new FileWriter( oFile, false );
		asciiBuffWriter = new BufferedWriter( asciiFileWriter );
		
		FileOutputStream binFOutStream = new FileOutputStream( oFile, true );
		BufferedOutputStream binBuffOutStream = new BufferedOutputStream( binFOutStream );
		binBuffWriter = new DataOutputStream( binBuffOutStream );

		plyHeader.writeHeader(asciiBuffWriter, plyData);
		
		for ( Element el : plyData.elements) {
			el.write( this );
		}
		
		asciiBuffWriter.close();
		binBuffWriter.close();

	}
	
	/**
	 * The new type is stored in the header, so later calls to write() without a type keep using
	 * it.
	 */
	public void write( String filename, FileType type ) throws IOException {
		plyHeader.fileType = type;
		write( filename);
	}
	
	public void write( ) throws IOException {
		write( fileName );
	}
	
	/**
	 * Prints one row per element index; for list properties each value is rounded and printed as
	 * an int 8 wide, and other properties print as %16.08f.
	 */
	public void print() {
		Ply ply = this;
		
		for (int i = 0; i < ply.plyData.elements.size(); i++ ) {
			Element e = ply.plyData.elements.get(i);
			System.out.print( "Element " + e.name + " x" + e.size + "(" );
			for (int l = 0; l < e.properties.size(); l++ ) {
				System.out.print( e.properties.get( l ).name );
				if ( l != e.properties.size() - 1 )
					System.out.print(", ");
			}
			System.out.println( ")");
			for (int j = 0; j < e.size; j++ ) {
				for (int k = 0; k < e.properties.size(); k++) {
					Property p = e.properties.get(k);
					// This is an exact class comparison, so only ListProperty itself takes the
					// list branch.
					if ( p.getClass().equals( ListProperty.class ) ) {
						ListProperty lp = (ListProperty) e.properties.get(k);
						for (int il = 0; il < lp.data.get(j).size(); il++ ) {
							System.out.printf("%8d", (int) (Math.round( lp.data.get(j).get(il) ) ));
						}
					} else {
						System.out.printf("%16.08f", p.data.get(j));
					}
				}
				System.out.println();
			}
				
			
		}
	}
	
	/**
	 * Returns 0 when the mesh has no vertex element; the face and missing counts below follow the
	 * same rule.
	 */
	public int getVertexNumber() {
		int nVerts = 0;
		
		Element vertex = plyData.getElement( "vertex" );
		if ( vertex != null )
			nVerts = vertex.size; 
		
		return nVerts;
	}
	
	public int getFaceNumber() {
		int nFaces = 0;
		
		Element face = plyData.getElement( "face" );
		if ( face != null )
			nFaces = face.size;
		
		return nFaces;
	}
	
	public int getMissingNumber() {
		int nMissing = 0;
		
		Element missing = plyData.getElement( "missing_data" );
		if ( missing != null )
			nMissing = missing.size;
		
		return nMissing;
	}
	
	public int[] getMissing() {
		
		double[] missing_data = plyData.getElement( "missing_data" ).getProperty( "missing_index" ).getData();
		int[] missing = new int[ missing_data.length ];
		for ( int i = 0; i < missing_data.length; i++ )
			missing[ i ] = (int) missing_data[ i ];
		
		return missing;		
	}
	
	public double[] getX() {
		return plyData.getElement( "vertex" ).getProperty( "x" ).getData();
	}
	public double[] getY() {
		return plyData.getElement( "vertex" ).getProperty( "y" ).getData();
	}
	public double[] getZ() {
		return plyData.getElement( "vertex" ).getProperty( "z" ).getData();
	}

	/**
	 * Keeps only the first three indices of each face; a quad {0,1,2,3} becomes {0,1,2}, and a
	 * face with fewer than three indices throws an index error.
	 */
	public int[][] getFaces() {
		
		ListProperty faces = ((ListProperty) plyData.getElement( "face" ).getProperty( "vertex_indices" ));
		double[][]dFaces = faces.getListData();
		int nRows = faces.data.size();
		int [][] iData = new int[ nRows ][ 3 ];
		for ( int i = 0; i < nRows; i++ ) {
			for ( int j = 0; j < 3; j++) {
				iData[i][j] = (int)dFaces[i][j];
			}
		}
		
		return iData;
	}
	
	/**
	 * Returns null when the vertex element has no red property; values are truncated to int, and
	 * green and blue below work the same way.
	 */
	public int[] getRed() {
		if ( plyData.getElement( "vertex" ).getProperty( "red" ) != null ) {
			double[] dRed = plyData.getElement( "vertex" ).getProperty( "red" ).getData();
			int[] iRed = new int[ dRed.length ];
			for (int i = 0; i < dRed.length; i++)
				iRed[i] = (int) dRed[i];
			return iRed;
		}
		return null;
		
	}
	
	public int[] getGreen() {
		if ( plyData.getElement( "vertex" ).getProperty( "green" ) != null ) {
			double[] dGreen = plyData.getElement( "vertex" ).getProperty( "green" ).getData();
			int[] iGreen = new int[ dGreen.length ];
			for (int i = 0; i < dGreen.length; i++)
				iGreen[ i ] = (int) dGreen[ i ];
			return iGreen;
		}
		return null;
	}
	
	public int[] getBlue() {
		if ( plyData.getElement( "vertex" ).getProperty( "blue" ) != null ) {
			double[] dBlue = plyData.getElement( "vertex" ).getProperty( "blue" ).getData();
			int[] iBlue = new int[ dBlue.length ];
			for (int i = 0; i < dBlue.length; i++)
				iBlue[ i ] = (int) dBlue[ i ];
			return iBlue;
		}
		return null;
	}
	
	/**
	 * Returns the unit normal of each face, built from its first three vertices.
	 * x-component = [ i ][ 0 ], y = [ i ][ 1 ], z = [ i ][ 2 ]
	 */
	public float[][] getFaceNormals() {
		
		//get all vertex coordinates and faces
		double[] x = getX();
		double[] y = getY();
		double[] z = getZ();
		int[][] faces = getFaces();
		float[][] faceNorms = new float[ faces.length ][ 3 ];
		
		for (int i = 0; i < faces.length; i++) {
			
			//vectors between vertices of each face
			int p1 = faces[i][0];
			int p2 = faces[i][1];
			int p3 = faces[i][2];
			// U = p2 − p1 and V = p3 − p1. With p1=(0,0,0), p2=(1,0,0) and p3=(0,1,0), U=(1,0,0),
			// V=(0,1,0), and U×V gives (0,0,1), so the normal's direction follows the order of the
			// face's vertices.
			double Ux = x[p2] - x[p1]; 
			double Uy = y[p2] - y[p1];
			double Uz = z[p2] - z[p1];
			double Vx = x[p3] - x[p1];
			double Vy = y[p3] - y[p1];
			double Vz = z[p3] - z[p1];
			
			//cross product of the two edge vectors
			double Nx = Uy*Vz - Uz*Vy;
			double Ny = Uz*Vx - Ux*Vz;
			double Nz = Ux*Vy - Uy*Vx;
			
			//scaling normal to be size 1
			double magnitude = Math.sqrt( Nx*Nx + Ny*Ny + Nz*Nz );
			faceNorms[ i ][ 0 ] = (float) ( Nx / magnitude );
			faceNorms[ i ][ 1 ] = (float) ( Ny / magnitude );
			faceNorms[ i ][ 2 ] = (float) ( Nz / magnitude );
			
		}
		
		return faceNorms;
		
	}
	
	/**
	 * Averages the unit normals of the faces that touch each vertex. The result is not rescaled to
	 * unit length, so opposing faces can average to a shorter vector.
	 */
	public float[][] getVertexNormals() {		
		//number of vertices
		int numVerts = getX().length;
		
		int[][] faces = getFaces();
		int numFaces = faces.length;
		
		//gets all normals of faces
		float[][] faceNorms = getFaceNormals();
		
		//summates adjacent faces normals at all vertices
		float[][] vertexNorms = new float[ numVerts ][ 3 ];
		// Counts faces per vertex; a vertex listed twice in one face is counted, and its normal
		// added, twice.
		int[] neighbors = new int[ numVerts ];
		for (int i = 0; i < numFaces; i++) {
			int p1 = faces[ i ][ 0 ];
			int p2 = faces[ i ][ 1 ];
			int p3 = faces[ i ][ 2 ];
			
			for (int j = 0; j < 3; j++) {
				vertexNorms[p1][j] = vertexNorms[p1][j] + faceNorms[i][j];
				vertexNorms[p2][j] = vertexNorms[p2][j] + faceNorms[i][j];
				vertexNorms[p3][j] = vertexNorms[p3][j] + faceNorms[i][j];
			}

			neighbors[p1]++;
			neighbors[p2]++;
			neighbors[p3]++;
			
		}
		
		//convert summated normal values to average by dividing total by neighbor number
		for (int i = 0; i < numVerts; i++) {
			if ( neighbors[i] == 0 ) continue;	// a vertex in no face keeps a zero normal
			vertexNorms[i][0] = vertexNorms[i][0]/neighbors[i];
			vertexNorms[i][1] = vertexNorms[i][1]/neighbors[i];
			vertexNorms[i][2] = vertexNorms[i][2]/neighbors[i];
		}
		return vertexNorms;
	}
	
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setVertices( double[][] vertices ) {
		throw new UnsupportedOperationException("This method is not implemented yet.");
	}
	
	/**
	 * Replaces the vertex element with one that has only double x, y and z, so any other vertex
	 * properties such as colours are dropped. y and z must be at least as long as x.
	 */
	public void setVertices(double[] x, double[] y, double[] z) {
		Element vertexElement = plyData.getElement("vertex");
		if( vertexElement == null ) {
			vertexElement = new Element( "vertex", 0, null );
		}
		plyData.elements.remove( vertexElement );
		
		List<Property> vertexProperties = new ArrayList<Property>();
		ArrayList<Double> xArr = new ArrayList<Double>();
		ArrayList<Double> yArr = new ArrayList<Double>();
		ArrayList<Double> zArr = new ArrayList<Double>();
		
		for(int i = 0; i < x.length; i++) {
			xArr.add(x[i]);
			yArr.add(y[i]);
			zArr.add(z[i]);
		}
		
		Property xProperty = new Property( "x", DType.DOUBLE, xArr );
		Property yProperty = new Property( "y", DType.DOUBLE, yArr );
		Property zProperty = new Property( "z", DType.DOUBLE, zArr );
		
		vertexProperties.add( xProperty );
		vertexProperties.add( yProperty );
		vertexProperties.add( zProperty );
		
		Element newVertexElement = new Element( "vertex", x.length, vertexProperties );
		
		// The new element is added after removal, so the element's position among plyData's
		// elements can change.
		plyData.addElement( newVertexElement );
	}
	
	/**
	 * Any existing red, green and blue properties are removed and new UCHAR ones appended; this
	 * requires a vertex element to exist.
	 */
	public void setVertexColors(int[] r, int[] g, int[] b) {
		Element vertexElement = plyData.getElement( "vertex" );
		
		Property red = vertexElement.getProperty( "red" );
		Property green = vertexElement.getProperty( "green" );
		Property blue = vertexElement.getProperty( "blue" );
		vertexElement.properties.remove( red );
		vertexElement.properties.remove( green );
		vertexElement.properties.remove( blue );
		
		vertexElement.addProperty( new Property("red", DType.UCHAR, r) );
		vertexElement.addProperty( new Property("green", DType.UCHAR, g) );
		vertexElement.addProperty( new Property("blue", DType.UCHAR, b) );
		
	}
	
	public void setFaces(int[][] faces) {
		Element faceElement = plyData.getElement( "face" );
		plyData.elements.remove( faceElement );
		
		ArrayList<ArrayList<Double>> data = new ArrayList<ArrayList<Double>>();
		for( int i = 0; i < faces.length; i++ ) {
			ArrayList<Double> face = new ArrayList<Double>();
			for( int j = 0; j < faces[i].length; j++ ) {
				face.add( (double) faces[i][j] );
			}
			data.add(face);
		}
			
		// Faces keep all their indices, with a UCHAR count type and INT index type, unlike
		// getFaces, which reads only three.
		Property facesProperty = new ListProperty( "vertex_indices", DType.UCHAR, DType.INT, data );
		
		List<Property> propertyList = new ArrayList<Property>();
		propertyList.add( facesProperty );
		
		Element newFaceElement = new Element( "face", faces.length, propertyList );
		plyData.addElement( newFaceElement );
	}
	
	/**
	 * Each row must hold at least three entries; only entries 0, 1 and 2 are used, as red, green
	 * and blue.
	 */
	public void setVertexColors( int[][] vertexColors ) {
		int n = vertexColors.length;
		
		int[] r = new int[n];
		int[] g = new int[n];
		int[] b = new int[n];
		for( int i = 0; i < n; i++ ) {
			r[i] = vertexColors[i][0];
			g[i] = vertexColors[i][1];
			b[i] = vertexColors[i][2];
		}
		
		this.setVertexColors( r, g, b );
	}
	
	/**
	 * Checks consistency between Header and Data.
	 * No checks are performed yet; always reports consistent.
	 * 
	 * @return <code>true</code>
	 */
	public boolean consistencyCheck() {
		boolean isConsistent = true;
		
		return isConsistent;
	}
	
}
