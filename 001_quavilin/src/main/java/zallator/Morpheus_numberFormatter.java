package zallator;

/**
 * Formats numbers for display with a fixed field width and a fixed number of
 * decimal places, for example in object listings and Procrustes parameters.
 * It is for display only; files that must read back exactly do not use it.
 */
public class Morpheus_numberFormatter{
    private String formatString;

    /**
     * Creates a formatter.
     *
     * @param fieldWidth	Minimum width of each number; 0 or less gives no padding.
     * @param decimalPlaces	Number of decimal places.
     */
    public Morpheus_numberFormatter(int fieldWidth, int decimalPlaces){
        // Width 8 with 3 places gives "%8.3f"; width 0 gives "%.3f". String.format uses the
        // default locale, so the decimal separator follows it.
        formatString="%"+(fieldWidth>0?Integer.toString(fieldWidth):"")+"."+decimalPlaces+"f";
    }

    /**
     * Formats a number, for example 3.14159 with width 8 and 3 places as "   3.142".
     *
     * @param d		Number to format.
     * @return		The formatted number.
     */
    public String format(double d){
        return String.format(formatString, d);
    }
}
