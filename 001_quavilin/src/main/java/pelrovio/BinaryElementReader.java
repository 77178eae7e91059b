/*
 * Reads binary element data from ply.stream and decodes each scalar into a double. Values are read
 * big-endian when the header says BINARY_BIG_ENDIAN_1 and assembled little-endian otherwise.
 * readProperty is the single decoder: readListProperty uses it to read a count and then that many
 * items. skipElement reuses readListProperty so the stream stays in step past variable-length
 * lists. skipToData must run first to place the stream at the data, which is how
 * ElementReader.read starts.
 */
package pelrovio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class BinaryElementReader extends ElementReader {
  
  BinaryElementReader(Ply ply) {
    super(ply);
  }

  @Override
  public void skipToData(int dataOffset) {
    try {
      // The stream goes back to its mark before skipping, so dataOffset counts from that mark
      // rather than from wherever the last read stopped.
      ply.stream.reset();
      ply.stream.skipBytes(dataOffset);
    } catch (IOException ex) {
      Logger.getLogger(BinaryElementReader.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  @Override
  public double readProperty(DType dtype) throws IOException {
    double data;
    // Big-endian files are decoded by the stream's own typed reads, with no byte reordering.
    if (ply.plyHeader.fileType == FileType.BINARY_BIG_ENDIAN_1) {
      switch (dtype) {
        case CHAR:
          data = ply.stream.readByte();
          break;
        case UCHAR:
          // Masking with 0xFF turns the signed byte into 0..255; for example, byte -1 becomes 255.
          data = ply.stream.readByte() & 0xFF;
          break;
        case SHORT:
          data = ply.stream.readShort();
          break;
        case USHORT:
          data = ply.stream.readUnsignedShort();
          break;
        case INT:
          data = ply.stream.readInt();
          break;
        case UINT:
          // The long mask keeps the top bit as magnitude, so an int of -1 becomes 4294967295.
          data = ply.stream.readInt() & 0xFFFFFFFFL;
          break;
        case FLOAT:
          data = ply.stream.readFloat();
          break;
        case DOUBLE:
          data = ply.stream.readDouble();
          break;
        default:
          throw new IOException("Invalid type read: " + dtype.toString());
      }
    }
    else {
      // One 8-byte buffer fits the widest type, and each case fills only its leading bytes.
      byte[] byteBuffer = new byte[Double.BYTES];
      switch (dtype) {
        case CHAR:
          ply.stream.readFully(byteBuffer, 0, 1);
          data = byteBuffer[0];
          break;
        case UCHAR:
          // Character.BYTES / 2 is 1, the width of a uchar.
          ply.stream.readFully(byteBuffer, 0, Character.BYTES / 2);
          data = (char) (byteBuffer[0] & 0xFF);
          break;
        case SHORT:
          ply.stream.readFully(byteBuffer, 0, Short.BYTES);
          // Byte 1 is the high byte, so bytes 0x34, 0x12 give 0x1234 = 4660; the short cast
          // restores the sign for values above 0x7FFF.
          data = (short) (((byteBuffer[1] & 0xFF) << 8) | (byteBuffer[0] & 0xFF));
          break;
        case USHORT:
          ply.stream.readFully(byteBuffer, 0, Short.BYTES);
          data = ((byteBuffer[1] & 0xFF) << 8) | (byteBuffer[0] & 0xFF);
          break;
        case INT:
          ply.stream.readFully(byteBuffer, 0, Integer.BYTES);
          // The top byte is left unmasked so that its sign extends into the int, which gives a
          // signed result.
          data = (     
            (byteBuffer[3] << 24) |  
            ((byteBuffer[2] & 0xFF) << 16) | 
            ((byteBuffer[1] & 0xFF) << 8)  | 
            (byteBuffer[0] & 0xFF)
          );
          break;
        case UINT:
          ply.stream.readFully(byteBuffer, 0, Integer.BYTES);
          // Widening the top byte to long before the shift keeps values of 2^31 and above
          // positive.
          data = (     
            ((long) (byteBuffer[3] & 0xFF) << 24) | 
            ((byteBuffer[2] & 0xFF) << 16) | 
            ((byteBuffer[1] & 0xFF) << 8)  | 
            (byteBuffer[0] & 0xFF)   
          );
          break;
        case FLOAT:
          ply.stream.readFully(byteBuffer, 0, Float.BYTES);
          // This is the same little-endian assembly as INT, and the raw bits are then
          // reinterpreted as an IEEE float.
          int intBits = ((byteBuffer[3] << 24) |  
            ((byteBuffer[2] & 0xFF) << 16) | 
            ((byteBuffer[1] & 0xFF) << 8)  | 
            (byteBuffer[0] & 0xFF)
          );
          data = Float.intBitsToFloat(intBits);
          break;
        case DOUBLE:
          ply.stream.readFully(byteBuffer, 0, Double.BYTES);
          long longBits = (
            ((long)byteBuffer[7] << 56) | 
            ((long)(byteBuffer[6] & 0xFF) << 48) | 
            ((long)(byteBuffer[5] & 0xFF) << 40) | 
            ((long)(byteBuffer[4] & 0xFF) << 32) | 
            ((long)(byteBuffer[3] & 0xFF) << 24) | 
            ((long)(byteBuffer[2] & 0xFF) << 16) | 
            ((long)(byteBuffer[1] & 0xFF) << 8)  |  
            ((long)(byteBuffer[0] & 0xFF))
          );
          data = Double.longBitsToDouble(longBits);
          break;
        default:
          throw new IOException("Invalid type read: " + dtype.toString());
      }
    }
    return data;
  }

  @Override
  public ArrayList readListProperty(DType indexDType, DType dtype) throws IOException {
    // The count is truncated to int, and a count of zero or below gives an empty list.
    int numItems = (int) readProperty(indexDType);
    ArrayList data = new ArrayList<>();

    for (int i = 0; i < numItems; i++) {
      data.add(readProperty(dtype));
    }

    return data;
  }

  @Override
  public void skipElement(String elementName) throws IOException {
    Element e = ply.plyData.getElement(elementName);
    // A list's length is stored in the data of each instance, so every count has to be read
    // before its items can be skipped.
    for (int i = 0; i < e.size; i++) {
      for (Property p : e.properties) {
        if (p.getClass().equals(ListProperty.class)) {
          readListProperty(((ListProperty) p).indexDType, p.dtype);
        } else {
          // Scalar properties have a fixed width, so they are stepped over without being decoded.
          ply.stream.skipBytes(p.sizeBytes());
        }
      }
    }
  }
}
