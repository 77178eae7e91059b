package pelrovio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

/**
 * The PLY header: its lines as read, the storage format, and where the data starts.
 */
class Header {
  /**
   * Reading a "format" line replaces this default, and writeHeader may change it to big endian.
   */
  FileType fileType = FileType.ASCII_1;
  /** Byte offset from the start of the file to the first byte after the end_header line. */
  int dataOffset;
  private final List<String> lines = new ArrayList<>();

  /**
   * Reads the header lines up to and including end_header; buf holds the whole file and gives
   * the exact data offset, whatever the line terminators.
   */
  void readHeader(BufferedReader reader, ByteBuffer buf) throws IOException, DataFormatException {
    String line = reader.readLine();
    if (line == null || !line.trim().equals("ply")) {
      throw new DataFormatException("Not a PLY file");
    }
    // Every line before end_header is kept trimmed, including the leading "ply" line.
    while (!line.trim().equals("end_header")) {
      lines.add(line.trim());
      line = reader.readLine();
      if (line == null) {
        throw new DataFormatException("PLY header has no end_header");
      }
    }
    int start = 0;
    // The byte scan gives dataOffset. For "ply\nformat ascii 1.0\nend_header\n" it is 4 + 17 + 11
    // = 32. A "\r" before "\n" is dropped by trim.
    for (int pos = 0; pos < buf.limit(); pos++) {
      if (buf.get(pos) == '\n') {
        byte[] b = new byte[pos - start];
        // The absolute get leaves the buffer's position unchanged.
        buf.get(start, b);
        start = pos + 1;
        if (new String(b, StandardCharsets.US_ASCII).trim().equals("end_header")) {
          dataOffset = start;
          break;
        }
      }
    }
  }

  /**
   * Builds the elements and their properties, in header order, from the lines read.
   */
  Data parseHeader() {
    Data data = new Data();
    Element last = null;
    for (String line : lines) {
      // Lines such as "ply" and "comment" match no branch and are skipped.
      if (line.startsWith("format")) {
        fileType = FileType.fromFormatLine(line);
      } else if (line.startsWith("element")) {
        last = new Element(line);
        data.addElement(last);
      } else if (line.startsWith("property list")) {
        last.addProperty(new ListProperty(line));
      } else if (line.startsWith("property")) {
        last.addProperty(new Property(line));
      }
    }
    return data;
  }

  /**
   * Writes the header for data. Little-endian output is written as big endian (see
   * Element.write), so the format line says so.
   */
  void writeHeader(BufferedWriter w, Data data) throws IOException {
    // This changes the field itself, so the header and the data both use big endian from here on.
    if (fileType == FileType.BINARY_LITTLE_ENDIAN_1) {
      fileType = FileType.BINARY_BIG_ENDIAN_1;
    }
    // The version is always written as 1.0.
    w.write("ply\nformat " + fileType + " 1.0\n");
    for (Element e : data.elements) {
      w.write("element " + e.name + " " + e.size + "\n");
      for (Property p : e.properties) {
        if (p instanceof ListProperty) {
          w.write("property list " + ((ListProperty) p).indexDType + " " + p.dtype + " " + p.name + "\n");
        } else {
          w.write("property " + p.dtype + " " + p.name + "\n");
        }
      }
    }
    w.write("end_header\n");
    w.flush();
  }
}
