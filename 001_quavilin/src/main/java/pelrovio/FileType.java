package pelrovio;

/**
 * The PLY 1.0 storage formats, each with the keyword of its header "format" line.
 */
public enum FileType {
  ASCII_1("ascii"),
  BINARY_BIG_ENDIAN_1("binary_big_endian"),
  BINARY_LITTLE_ENDIAN_1("binary_little_endian"),
  UNSUPPORTED("unsupported");

  private final String keyword;

  private FileType(String keyword) {
    this.keyword = keyword;
  }

  @Override
  public String toString() {
    return keyword;
  }

  /**
   * Reads a header line like "format ascii 1.0"; any other format or version is UNSUPPORTED.
   */
  static FileType fromFormatLine(String formatLine) {
    // The line must have exactly three tokens; with leading blanks, split gives an empty first
    // token and the line does not match.
    String[] tokens = formatLine.split("\\s+");
    // UNSUPPORTED is skipped, so "format unsupported 1.0" is not accepted as a format.
    for (FileType t : values()) {
      // The version must be exactly "1.0"; "1" or "1.00" is UNSUPPORTED.
      if (t != UNSUPPORTED && tokens.length == 3 && t.keyword.equals(tokens[1])
          && tokens[2].equals("1.0")) {
        return t;
      }
    }
    return UNSUPPORTED;
  }
}
