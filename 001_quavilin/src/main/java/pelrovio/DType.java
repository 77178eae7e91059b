/*
 * Maps PLY scalar type names to constants in both directions, through toString and fromString, and
 * gives each type's byte width for binary sizing.
 */
package pelrovio;

public enum DType {
  CHAR("char"),
  UCHAR("uchar"),
  SHORT("short"),
  USHORT("ushort"),
  INT("int"),
  UINT("uint"),
  FLOAT("float"),
  DOUBLE("double");
	
  private final String type;
	
  private DType(String type){
    this.type = type;
  }
	
  @Override
  public String toString(){
    return type;
  }
  
  public static int sizeBytes(DType type) {    
    int size;
    switch (type) {
      case CHAR:
        // Character.BYTES / 2 is 1, the width of a PLY char.
        size = Character.BYTES / 2;
        break;
      case UCHAR:
        size = Character.BYTES / 2;
        break;
      case SHORT:
        size = Short.BYTES;
        break;
      case USHORT:
        size = Short.BYTES;
        break;
      case INT:
        size = Integer.BYTES;
        break;
      case UINT:
        size = Integer.BYTES;
        break;
      case FLOAT:
        size = Float.BYTES;
        break;
      case DOUBLE:
        size = Double.BYTES;
        break;
      default:
        size = 0;
    }    
    return size;
  }
  
  public static DType fromString(String type) {
    DType dtype;
    switch (type) {
      case "char":
        dtype = CHAR;
        break;
      case "uchar":
        dtype = UCHAR;
        break;
      case "short":
        dtype = SHORT;
        break;
      case "ushort":
        dtype = USHORT;
        break;
      case "int":
        dtype = INT;
        break;
      case "uint":
        dtype = UINT;
        break;
      case "float":
        dtype = FLOAT;
        break;
      case "double":
        dtype = DOUBLE;
        break;
      default:
        // An unknown name gives null instead of an exception, so ListProperty would store a null
        // type for an unrecognized header token.
        dtype = null;
    }
    return dtype;
  }
}
