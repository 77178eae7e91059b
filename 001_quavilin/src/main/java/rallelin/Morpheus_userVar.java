package rallelin;

/**
 * A user variable of an object. The types are 1 (USERINT), 2 (USERCHAR),
 * 3 (USERTEXT), and 4 (USERDBL). Numeric types hold a number, the others a string.
 *
 * @see Rallelin
 */
public class Morpheus_userVar{
    private int type;
    private String label;
    private boolean missing;
    private double number;
    private String string;

    public Morpheus_userVar(int type, String label, boolean missing, double number, String string){
        this.type=type;
        this.label=label;
        this.missing=missing;
        this.number=number;
        this.string=string;
    }

    public int getType(){
        return type;
    }

    public String getLabel(){
        return label;
    }

    public void setLabel(String s){
        label=s;
    }

    public boolean isMissing(){
        return missing;
    }

    /**
     * For the string types this returns whatever number was passed in.
     */
    public double getNumber(){
        return number;
    }

    /**
     * Returns the value as text for all four types, for example "3" for USERINT
     * and "2.5" for USERDBL.
     */
    public String getString(){
        switch(type){
        case 1:
            // The cast truncates toward zero, so 3.7 gives "3".
            return Long.toString((long)number);
        case 4:
            // A whole number still shows a decimal, e.g. 3 gives "3.0".
            return Double.toString(number);
        default:
            // USERCHAR, USERTEXT and unknown types return the stored string, which may be null.
            return string;
        }
    }
}
