package pelrovio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One PLY element: a name, an instance count, and properties that hold one value per instance.
 */
public class Element {
  public List<Property> properties;

  String name;
  int size;
  public Element(String elementLine) {
    // elementLine = (element <element-name> <size>)
    String[] tokens = elementLine.split("\\s+");
    this.name = tokens[1];
    this.size = Integer.parseInt(tokens[2]); // number of elements
    this.properties = new ArrayList<>();
  }

  /**
   * Constructor accepting element details.
   * 
   * Useful for writing edits to disk.
   * @param name
   * @param size
   * @param properties 
   */
  public Element(String name, int size, List<Property> properties) {
    this.name = name;
    this.size = size;
    this.properties = properties;
  }
 
  public void addProperty(Property p) {
    this.properties.add(p);
  }

  public Property getProperty(String name) {
    Property requestedProperty = null;
    for (Property p : this.properties) {
      if (p.name.equals(name)) {
        requestedProperty = p;
        break;
      }
    }
    return requestedProperty;
  }

  /**
   * This method calculates the size of the element in bytes. We determine this
   * by summing the sizes of each of the Element's properties and multiplying
   * by the element count.
   * @return the element's total size in bytes
   */
  public int sizeBytes() {
    int sizeBytes = 0;
    for (Property p : this.properties) {
      sizeBytes += p.sizeBytes();
      System.out.println("Property " + p.name + ": " + p.sizeBytes() + " bytes");
    }
    return (this.size * sizeBytes);
  }

  /**
   * The ASCII layout is one line per instance, so the line count equals size.
   */
  public int sizeLines() {
    return this.size;
  }
  
  /*
   * write
   * 
   * This method writes an element's properties to either an ASCII buffer
   * or a binary buffer.
   * 
   * Note: if binary little endian is requested, the header is switched to
   * binary big endian and the data is written as big endian.
   */
  public void write(Ply ply) throws IOException {
    // Switching the header is a side effect on the shared ply, and it also applies to every later
    // element.
    if (ply.plyHeader.fileType == FileType.BINARY_LITTLE_ENDIAN_1) {
      ply.plyHeader.fileType = FileType.BINARY_BIG_ENDIAN_1;
    }
    
    // Instances are written in order and, within each, properties in list order, which must match
    // the header.
    for (int i = 0; i < this.size; i++) {
      for (Property p : properties) {      
        if (ply.plyHeader.fileType == FileType.BINARY_BIG_ENDIAN_1) {
          p.writeBinProperty(i, ply.binBuffWriter);
        }
        else {
          p.writeASCIIProperty(i, ply.asciiBuffWriter);
        }
      }
      // A newline ends each instance only in the text form.
      if (ply.plyHeader.fileType != FileType.BINARY_BIG_ENDIAN_1) {
        ply.asciiBuffWriter.write("\n");
      }
    }
  }
}
