package rallelin;

/**
 * A measurement defined on one, two or three (one-based) point indexes. The type
 * codes are 1 (POINT), 2 (DISTANCE), and 3 (ANGLE).
 *
 * @see RallelinList#addMea(int, String, int)
 */
public class Morpheus_mea{
    private final static String[] typeStrings={"UNKNOWN", "POINT", "DISTANCE", "ANGLE"};

    public int i;
    public int j;
    public int k;
    private int type;
    private String label;
    /**
     * Only nParms tells how many indexes are set; unused j and k stay 0.
     */
    private int nParms;

    public Morpheus_mea(int type, String label, int i){
        this.type=type;
        this.label=label;
        this.i=i;
        nParms=1;
    }

    public Morpheus_mea(int type, String label, int i, int j){
        // Chained constructors set nParms to 1 first, then each one overwrites it.
        this(type, label, i);
        this.j=j;
        nParms=2;
    }

    public Morpheus_mea(int type, String label, int i, int j, int k){
        this(type, label, i, j);
        this.k=k;
        nParms=3;
    }

    /**
     * Returns the number of point indexes of the measurement (1, 2, or 3).
     */
    public int getNParms(){
        return nParms;
    }

    /**
     * Returns the name of the measurement type, for example "DISTANCE".
     */
    public String getTypeString(){
        // Codes outside 1 to 3, including 0 and negatives, give "UNKNOWN".
        if((type<1)|(type>=typeStrings.length)){return typeStrings[0];}
        return typeStrings[type];
    }

    public String getLabel(){
        return label;
    }
}
