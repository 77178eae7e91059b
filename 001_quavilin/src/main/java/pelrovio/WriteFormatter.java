package pelrovio;

import java.util.Locale;

/**
 * Text form of scalar floating point values in ASCII output.
 */
final class WriteFormatter {

  /**
   * No instances; the class only holds static helpers.
   */
  private WriteFormatter() {
  }

  /**
   * Appends the value with six digits after a '.' separator, whatever the default locale.
   */
  static void appendTo6(StringBuilder sb, Double value) {
    // For example, 1.5 is appended as 1.500000.
    sb.append(String.format(Locale.ROOT, "%.6f", value));
  }
}
