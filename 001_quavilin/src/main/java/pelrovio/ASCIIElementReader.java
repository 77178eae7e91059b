package pelrovio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads whitespace-separated tokens from ply.stringScanner; every value comes back as a double
 * whatever its declared DType.
 */
public final class ASCIIElementReader extends ElementReader {
  /** True after a value was read and before the rest of its line was consumed. */
  private boolean midLine = false;

  ASCIIElementReader(Ply ply) {
    super(ply);
  }      
  
  @Override
  public void skipToData(int dataOffset) {
    // Rewinds to the marked position before skipping, so the offset counts from that mark, not
    // from the current read position.
    try {
      ply.stream.reset();
      ply.stream.skipBytes(dataOffset);
    } catch (IOException ex) {
      Logger.getLogger(ASCIIElementReader.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  @Override
  public double readProperty(DType dtype) throws IOException {
    double val;
    String token = ply.stringScanner.next();
    midLine = true;
    // Splits on the exponent letter and rebuilds the value, so "1.5e2" gives 1.5 * 10^2 = 150.0; a
    // token holding more than one e or E still uses only the first two parts.
    if (token.contains("e") || token.contains("E")) {
      String[] tokens = token.split("[eE]");
      double base = Double.valueOf(tokens[0]);
      double power = Double.valueOf(tokens[1]);
      val = base*Math.pow(10.0, power);
    }
    else {
      val = Double.valueOf(token);
    }
    return val;
  }
  
  @Override
  public ArrayList readListProperty(DType indexDType, DType dtype) throws IOException {
    // The count token is truncated to int; a count of zero or below yields an empty list.
    int numItems = (int) readProperty(indexDType);
    ArrayList data = new ArrayList<>();

    for (int i = 0; i < numItems; i++) {
      double val = readProperty(dtype);
      data.add(new Double(val));
    }

    return data;
  }
  
  @Override
  public void skipElement(String elementName) {
    Element e = ply.plyData.getElement(elementName);
    // Skips one line per element instance, which assumes each instance sits on exactly one text
    // line; the rest of the line of the last value read is consumed first.
    int skipLength = e.sizeLines();
    System.out.println("Skipping " + skipLength + " lines.");
    if (midLine) {
      ply.stringScanner.nextLine();
      midLine = false;
    }
    for (int i = 0; i < skipLength; i++) {
      ply.stringScanner.nextLine();
    }    
  }
}
