package pelrovio;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A property whose value per instance is a variable-length list; data holds one inner list per
 * instance.
 */
public class ListProperty extends Property {
  DType indexDType;
  ArrayList<ArrayList<Double>> data;
  /**
   * Name is the last token; tokens 2 and 3 are the count type and item type, and an unknown type
   * name leaves null.
   */
  ListProperty(String propertyLine) {
    // propertyLine = (property list <count-type> <data-type> <property-name>)
    String[] tokens = propertyLine.split("\\s+");
    this.name = tokens[tokens.length-1];
    this.indexDType = DType.fromString(tokens[2]);
    this.dtype = DType.fromString(tokens[3]);
    this.data = new ArrayList<>();
  }

  /**
   * Constructor accepting list property details.
   * 
   * Useful for writing edits to disk.
   * 
   * @param name
   * @param indexDType
   * @param dataDType
   * @param data 
   */
  ListProperty(String name, DType indexDType, DType dataDType,
      ArrayList<ArrayList<Double>> data) {
    this.name = name;
    this.indexDType = indexDType;
    this.dtype = dataDType;
    this.data = data;
  }

  /**
   * Rows longer than the first are truncated; shorter rows throw IndexOutOfBoundsException; empty
   * data throws on get(0).
   */
  double[][] getListData() {
    // Column count is taken from the first row
    int nRows = this.data.size();
    int nCols = this.data.get(0).size();
    double[][] dataArray = new double[nRows][nCols];
    for (int i = 0; i < nRows; i++) {
      ArrayList<Double> row = this.data.get(i);
      for (int j = 0; j < nCols; j++) {
        dataArray[i][j] = row.get(j);
      }
    }
    return dataArray;
  }

  /**
   * Counts instances, not list items.
   */
  @Override
  int size() {
    return this.data.size();
  }
  
  /**
   * Write ASCII property data to the buffer.
   * 
   * This routine writes an index, followed by the data, as described by the
   * property dtype.
   * 
   * @param i
   * @param asciiBuffWriter
   * @throws IOException 
   */
  @Override
  public void writeASCIIProperty(int i, BufferedWriter asciiBuffWriter)
      throws IOException {
    ArrayList<Double> d = this.data.get(i);
    
    // First write the index
    asciiBuffWriter.write(d.size() + " ");
    
    for (int j = 0; j < d.size(); j++) {      
      // Integer item types are written without a fractional part, e.g. 3.0 becomes 3.
      if (this.dtype == DType.DOUBLE || this.dtype == DType.FLOAT) {
        asciiBuffWriter.write(d.get(j).toString() + " ");
      } 
      else {
        asciiBuffWriter.write(d.get(j).intValue() + " ");
      }
    }
  }
  
  /**
   * Write binary property data to the buffer.
   * 
   * This routine writes an index, followed by the data, as described by the
   * property dtype.
   * 
   * @param i
   * @param binBuffWriter
   * @throws IOException 
   */
  @Override
  public void writeBinProperty(int i, DataOutputStream binBuffWriter)
      throws IOException {
    ArrayList<Double> d = this.data.get(i);

    // First write the index
    this.writePropertyData(this.indexDType, d.size(), binBuffWriter);
    
    // Next, write the property data
    for (int j = 0; j < d.size(); j++) {
      this.writePropertyData(this.dtype, d.get(j), binBuffWriter);
    }
  }

  @Override
  public int sizeBytes() {
    // Only the index size is counted; list lengths are unknown until the data is loaded
    int sizeBytes = DType.sizeBytes(this.indexDType);
    System.out.println("sizeof list property: " + sizeBytes);
    return sizeBytes;
  }
}
