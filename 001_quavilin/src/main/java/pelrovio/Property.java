/*
 * Represents one PLY property: its name, its data type, and one value per element row, each stored
 * as a Double. Instances are built either from a header line, which starts with no data, or from
 * arrays and lists supplied by callers. The write methods output the value at one row index,
 * formatting it as text or as binary bytes according to the property's type.
 */
package pelrovio;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Property {
	
	String name;
	DType dtype;
	ArrayList<Double> data;
	
	/**
	 * The line is split on whitespace, taking the type from token 1 and the name from token 2; for
	 * "property float x" this gives FLOAT and "x".
	 */
	Property( String propertyLine ) {
		String[] tokens = propertyLine.split( "\\s+" );
		dtype = DType.fromString( tokens[ 1 ] );
        name = tokens[ 2 ];
        data = new ArrayList<Double>( );

	}
	
	Property ( String name, DType dtype, ArrayList<Double> data ) {
		this.dtype = dtype;
		this.name = name;
		// The list is stored as given, so later changes the caller makes to it show up in this
		// property.
		this.data = data;
	}
	
	Property ( String name, DType dtype, double[] data ) {
		this.name = name;
		this.dtype = dtype;
		this.data = new ArrayList<Double>( );
		for ( int i = 0; i < data.length; i++) {
			this.data.add( data[ i ] );
		}
		
	}
	
	Property ( String name, DType dtype, int[] data ) {
		this.name = name;
		this.dtype = dtype;
		this.data = new ArrayList<Double>( );
		for ( int i = 0; i < data.length; i++) {
			this.data.add( (double) data[ i ] );
		}
		
	}
	
	double[] getData() {
		double[] dataArray = new double[ data.size() ];
		for ( int i = 0; i < data.size(); i++ )
			dataArray[ i ] = data.get( i );
		return dataArray;
	}
	
	int size() {
		return data.size();
	}

	
	public int sizeBytes() {	
		return DType.sizeBytes( dtype );
	}
	
	Property() {
		
	}

	public void writeASCIIProperty( int i , BufferedWriter asciiBuffWriter) throws IOException {
		StringBuilder sb = new StringBuilder();

		// Float and double values go through WriteFormatter; other types print their integer part,
		// so 3.9 stored for an INT prints "3 ".
		if ( dtype == DType.FLOAT || dtype == DType.DOUBLE ) {
			WriteFormatter.appendTo6( sb, data.get( i ) );
			asciiBuffWriter.write(sb + " ");
		} else {
			asciiBuffWriter.write(data.get(i).longValue() + " ");
		}
		
	}

	public void writeBinProperty( int i, DataOutputStream binBuffWriter ) throws IOException {

		writePropertyData( dtype, data.get( i ), binBuffWriter );

	}

	/**
	 * DataOutputStream writes multi-byte values big-endian.
	 */
	public void writePropertyData(DType dtype, double data, DataOutputStream binBuffWriter) throws IOException {

		switch (dtype) {
		case CHAR:
			binBuffWriter.writeByte( (int) data );
			break;

		case UCHAR:
			binBuffWriter.writeByte( (int) data & 0xFF );
			break;
			
		case SHORT:
			binBuffWriter.writeShort( (int) data );
			break;

		case USHORT:
			binBuffWriter.writeShort( (int) data & 0xFFFF);
			break;

		case INT:
			binBuffWriter.writeInt( (int) data );
			break;

		case UINT:
			// low 32 bits of the unsigned value
			binBuffWriter.writeInt( (int) (long) data );
			break;          

		case FLOAT:
			binBuffWriter.writeFloat((float) data);
			break;

		case DOUBLE:
			binBuffWriter.writeDouble( data );
			break;
		
		default:
			throw new IOException( "Attempted to write invalid data type: " + dtype.toString() );
		}
	   
	}
	
}
