package quavilin;

import javax.vecmath.Color3f;

//------------------------------------------------------------------------------
/**
 * Holds the different Symbols used to draw points, lines and triangles on the
 * Canvas.
 */
//------------------------------------------------------------------------------
public final class MVis_SymbolSet
{
    /**
     * Array of different symbol types
     * 
     *@see setPtSymbolType(int), getPtSymbolType()
     */
    final static int[] GROUP_SYMBOL_ARRAY = new int[] {
            0,
            1,
            2,
            3, 4 };

    /**
     * Number of symbol types cycled through when assigning group symbols
     */
    final static int GROUP_SYMBOL_INIT_N = 4;

    /**
     * Initial values for different group colors
     * 
     *@see setPtSymbolColor(Color3f), getPtSymbolColor()
     */
    final static Color3f[] GROUP_COLOR_ARRAY = new Color3f[] {
            MVis_Universe.MVIS_GREEN, MVis_Universe.MVIS_BLUE,
            MVis_Universe.MVIS_YELLOW, MVis_Universe.MVIS_MAGENTA,
            MVis_Universe.MVIS_CYAN
    };

    /**
     * The type of the primary coordinate symbol
     * 
     *@see setPtSymbolType(int), getPtSymbolType()
     */
    private int ptSymbolType = 0;

    /**
     * The color of the primary coordinate symbol
     * 
     *@see setPtSymbolColor(Color3f), getPtSymbolColor()
     */
    private Color3f ptSymbolColor = MVis_Universe.MVIS_GREEN;

    /**
     * Should we add a fill element to the primary coordinate symbol
     * 
     *@see setPtSymbolFill(boolean), getPtSymbolFill()
     */
    private boolean ptSymbolFill = true;

    /**
     * The border color of the primary coordinate symbol
     * 
     *@see setPtSymbolBdrColor(Color3f), getPtSymbolBdrColor()
     */
    private Color3f ptSymbolBdrColor = MVis_Universe.MVIS_BLACK;

    /**
     * Whether to show a border on the primary coordinate symbol
     * 
     *@see setPtSymbolShowBorder(boolean), getPtSymbolShowBorder()
     */
    private boolean ptSymbolShowBorder = true;

    /**
     * The scale of the primary coordinate symbol
     * 
     *@see setPtSymbolScale(float), getPtSymbolScale()
     */
    private float ptSymbolScale = 1.0f;

    /**
     * The type of the secondary coordinate symbol
     * 
     *@see setSecPtSymbolType(int), getSecPtSymbolType()
     */
    private int secPtSymbolType = 0;

    /**
     * The color of the secondary coordinate symbol
     * 
     *@see setSecPtSymbolColor(Color3f), getSecPtSymbolColor()
     */
    private Color3f secPtSymbolColor = MVis_Universe.MVIS_LTGRAY;

    /**
     * To add a fill element to the secondary coordinate symbol
     * 
     *@see setSecPtSymbolFill(boolean), getSecPtSymbolFill()
     */
    private boolean secPtSymbolFill = true;

    /**
     * The border color of the secondary coordinate symbol
     * 
     *@see setSecPtSymbolBdrColor(Color3f), getSecPtSymbolBdrColor()
     */
    private Color3f secPtSymbolBdrColor = MVis_Universe.MVIS_BLACK;

    /**
     * Whether to show a border on the secondary coordinate symbol
     * 
     *@see setSecPtSymbolShowBorder(boolean), getSecPtSymbolShowBorder()
     */
    private boolean secPtSymbolShowBorder = true;

    /**
     * The scale of the secondary coordinate symbol
     * 
     *@see setSecPtSymbolScale(float), getSecPtSymbolScale()
     */
    private float secPtSymbolScale = 1.0f;

    /**
     * The color of the links between symbols
     * 
     *@see setLinkColor(Color3f), getLinkColor()
     */
    private Color3f linkColor = ptSymbolColor;

    /**
     * The scale of the links between symbols
     * 
     *@see setLinkScale(float), getLinkScale()
     */
    private float linkScale = 1.0f;

    /**
     * The color of the primary alignment curve
     * 
     *@see setCurveColor(Color3f), getCurveColor()
     */
    private Color3f curveColor = MVis_Universe.MVIS_YELLOW;

    /**
     * The width of the primary alignment curves
     * 
     *@see setCurveWidth(int), getCurveWidth()
     */
    private int curveWidth = 2;

    /**
     * The color of the secondary alignment curve
     * 
     *@see setSecCurveColor(Color3f), getSecCurveColor()
     */
    private Color3f secCurveColor = MVis_Universe.MVIS_BLUE;

    /**
     * The width of the secondary alignment curves
     * 
     *@see setSecCurveWidth(int), getSecCurveWidth()
     */
    private int secCurveWidth = 2;

    /**
     * The color of the deformation surface
     * 
     *@see setSurfaceColor(Color3f), getSurfaceColor()
     */
    private Color3f surfaceColor = MVis_Universe.MVIS_LTGRAY;

    /**
     * The mode of the surface
     * 
     *@see setSurfaceMode(int), getSurfaceMode()
     */
    private int surfaceMode = 2;

    /**
     * The smoothness of the surfaces
     * 
     *@see setSurfaceSmooth(float), getSurfaceSmooth()
     */
    private float surfaceSmooth = 0.0f;

    /**
     * The shininess of the deformation surface
     * 
     *@see setSurfaceShiny(float), getSurfaceShiny()
     */
    private float surfaceShiny = 0.0f;

    /**
     * The transparency of the deformation surface
     * 
     *@see setSurfaceTransparent(float), getSurfaceTransparent()
     */
    private float surfaceTransparent = 0.0f;

    /**
     * The color of the polygons
     * 
     *@see setPolyColor(Color3f), getPolyColor()
     */
    private Color3f polyColor = MVis_Universe.MVIS_GREEN;

    /**
     * The shininess of the polygons
     * 
     *@see setPolyShininess(float), getPolyShininess()
     */
    private float polyShininess = 0.0f;

    /**
     * The transparency of the polygons
     * 
     *@see setPolyTransparency(float), getPolyTransparency()
     */
    private float polyTransparency = 0.0f;

    /**
     * The color of line segments
     */
    private Color3f lineColor = MVis_Universe.MVIS_GRAY;

    /**
     * The width of line segments
     */
    private int lineWidth = 2;

    /**
     * The ID of the group to which this object belongs
     */
    private int groupID = 0;

    /**
     * A boolean for forcing the current symbol set's colors to match the colors
     * for its current group (e.g. when its current group is changed, the color
     * of the group should change as well).
     */
    private boolean forceGroupColor = false;

    /**
     * Constructor for MVis_SymbolSet
     */
    public MVis_SymbolSet() {
    }

    //--------------------------------------------------------------------------
    /**
     * Creates a symbol set whose symbol type and colors are chosen by the
     * given group ID.
     * @param gID groupID of this symbolSet
     */
    public MVis_SymbolSet(int gID)
    //--------------------------------------------------------------------------
    {
        groupID = gID;
        // Symbols cycle through the first GROUP_SYMBOL_INIT_N (4) entries of GROUP_SYMBOL_ARRAY,
        // while colors cycle through all 5 colors. For groupID 6 the symbol is entry 6 % 4 = 2 and
        // the color is entry 6 % 5 = 1; for groupID 4 the symbol wraps to entry 0 but the color is
        // entry 4.
        int colorN = GROUP_COLOR_ARRAY.length;

        // groupID must not be negative: Java's % keeps the sign of the left operand, so a negative
        // ID gives a negative index and an ArrayIndexOutOfBoundsException.
        this.setPtSymbolType(GROUP_SYMBOL_ARRAY[groupID % GROUP_SYMBOL_INIT_N]);
        // Stores the array's own Color3f instance; Color3f is mutable, so an in-place edit of this
        // color also changes the shared group color and every set holding it.
        this.setPtSymbolColor(GROUP_COLOR_ARRAY[groupID % colorN]);
        this.setCurveColor(GROUP_COLOR_ARRAY[groupID % colorN]);

        // Link and polygon colors take the very same instance as the point color, not copies, so
        // they stay equal under in-place edits but not after a setter replaces one of them.
        this.setLinkColor(this.getPtSymbolColor());
        this.setPolyColor(this.getPtSymbolColor());
        
        // The surface gets a fresh Color3f built from the point color, so editing the surface
        // color in place leaves the point, link and polygon colors alone.
        Color3f pColor = new Color3f(this.getPtSymbolColor().get());
        this.setSurfaceColor(new Color3f(pColor));
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the symbol type used for primary coordinates
     * 
     *@see getPtSymbolType()
     * @param type
     *            a type of symbol
     */
    public void setPtSymbolType(int type)
    //--------------------------------------------------------------------------
    {
        ptSymbolType = type;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the symbol type used for secondary coordinates
     * 
     *@see getSecPtSymbolType()
     * @param type
     *            a type of symbol
     */
    public void setSecPtSymbolType(int type)
    //--------------------------------------------------------------------------
    {
        secPtSymbolType = type;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the symbol for primary coordinates
     * 
     *@see getPtSymbolColor()
     * @param color
     *            color of the symbol
     */
    public void setPtSymbolColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        // Stores the caller's reference with no copy and no null check; later in-place edits by
        // the caller show up here.
        ptSymbolColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets whether or not the primary symbol should be filled
     * 
     *@see getPtSymbolFill()
     */
    public void setPtSymbolFill(boolean fill)
    //--------------------------------------------------------------------------
    {
        ptSymbolFill = fill;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Sets to show the border of the primary coordinates
     * 
     *@see getPtSymbolShowBorder()
     */
    public void setPtSymbolShowBorder(boolean showBorder)
    //--------------------------------------------------------------------------
    {
        ptSymbolShowBorder = showBorder;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Sets the color of the symbol border for primary coordinates
     * 
     *@see getPtSymbolBdrColor()
     * @param color
     *            color of the symbol border
     */
    public void setPtSymbolBdrColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        ptSymbolBdrColor = color;
    }    
    
    //--------------------------------------------------------------------------
    /**
     * Sets the color of the symbol for secondary coordinates
     * 
     *@see getSecPtSymbolColor()
     * @param color
     *            color of the symbol
     */
    public void setSecPtSymbolColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        secPtSymbolColor = color;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Sets whether or not the secondary symbol should be filled
     * 
     *@see getSecPtSymbolFill()
     */
    public void setSecPtSymbolFill(boolean fill)
    //--------------------------------------------------------------------------
    {
        secPtSymbolFill = fill;
    }    
    
    //--------------------------------------------------------------------------
    /**
     * Sets the color of the symbol border for secondary coordinates
     * 
     *@see getSecPtSymbolBdrColor()
     * @param color
     *            color of the symbol border
     */
    public void setSecPtSymbolBdrColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        secPtSymbolBdrColor = color;
    } 
    
    //--------------------------------------------------------------------------
    /**
     * Sets to show the border of the secondary coordinates
     * 
     *@see getSecPtSymbolShowBorder()
     */
    public void setSecPtSymbolShowBorder(boolean showBorder)
    //--------------------------------------------------------------------------
    {
        secPtSymbolShowBorder = showBorder;
    }    
    

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the alignment curve for primary coordinates
     * 
     *@see getCurveColor()
     * @param color
     *            color of the curve
     */
    public void setCurveColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        curveColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the line segments
     * 
     *@see getLineColor()
     * @param color
     *            color of the line segments
     */
    public void setLineColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        lineColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the alignment curve between primary/secondary
     * coordinates
     * 
     *@see getSecCurveColor()
     * @param color
     *            color of the curve
     */
    public void setSecCurveColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        secCurveColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the scale for the primary symbol
     * 
     *@see getPtSymbolScale()
     * @param scale
     *            the new scale of the primary symbol.
     */
    public void setPtSymbolScale(float scale)
    //--------------------------------------------------------------------------
    {
        // No range check: zero or negative scales are stored as given.
        ptSymbolScale = scale;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the scale of the secondary symbol
     * 
     *@see getSecPtSymbolScale()
     * @param scale
     *            the new scale of the secondary symbol.
     */
    public void setSecPtSymbolScale(float scale)
    //--------------------------------------------------------------------------
    {
        secPtSymbolScale = scale;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the width of the alignment curves
     * 
     *@see getCurveWidth()
     */
    public void setCurveWidth(int width)
    //--------------------------------------------------------------------------
    {
        // Stored without a range check; the default is 2.
        curveWidth = width;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the width of the line segments
     * 
     *@see getLineWidth()
     */
    public void setLineWidth(int width)
    //--------------------------------------------------------------------------
    {
        lineWidth = width;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the width of the alignment curves between primary/secondary
     * coordinates
     * 
     *@see getSecCurveWidth()
     */
    public void setSecCurveWidth(int width)
    //--------------------------------------------------------------------------
    {
        secCurveWidth = width;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the surface
     * 
     *@see getSurfaceColor()
     * @param color
     *            color of the surface
     */
    public void setSurfaceColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        // The reference is kept as given; passing the same instance to other setters ties those
        // colors together.
        surfaceColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the mode of the surface
     * 
     *@see getSurfaceMode()
     * @param mode
     *            the new mode of the surface
     */
    public void setSurfaceMode(int mode)
    //--------------------------------------------------------------------------
    {
        // Any int is accepted; the default is 2.
        surfaceMode = mode;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the smoothness of the surface
     * 
     *@see getSurfaceSmooth()
     * @param smooth
     *            the new float representing the smoothness of the surface
     */
    public void setSurfaceSmooth(float smooth)
    //--------------------------------------------------------------------------
    {
        // Stored without a range check.
        surfaceSmooth = smooth;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the shininess of the surface
     * 
     *@see getSurfaceShiny()
     * @param shiny
     *            the new float representing the shininess of the surface
     */
    public void setSurfaceShiny(float shiny)
    //--------------------------------------------------------------------------
    {
        surfaceShiny = shiny;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the transparency of the surface
     * 
     *@see getSurfaceTransparent()
     * @param trans
     *            the new float representing the transparency of the surface
     */
    public void setSurfaceTransparent(float trans)
    //--------------------------------------------------------------------------
    {
        // Stored without a range check; the default is 0.
        surfaceTransparent = trans;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the Links
     * 
     *@see getLinkColor()
     * @param color
     *            the new Color3f of the link
     */
    public void setLinkColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        linkColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the scale of the Links
     * 
     *@see getLinkScale()
     */
    public void setLinkScale(float scale)
    //--------------------------------------------------------------------------
    {
        // Stored without a range check; the default is 1.
        linkScale = scale;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the color of the polygons
     * 
     *@see getPolyColor()
     */
    public void setPolyColor(Color3f color)
    //--------------------------------------------------------------------------
    {
        polyColor = color;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the shininess of the polygons
     * 
     *@see getPolyShininess()
     */
    public void setPolyShininess(float shininess)
    //--------------------------------------------------------------------------
    {
        polyShininess = shininess;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the transparency of the polygons
     * 
     *@see getPolyTransparency()
     */
    public void setPolyTransparency(float trans)
    //--------------------------------------------------------------------------
    {
        polyTransparency = trans;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the type of symbol used for primary coordinates
     * 
     *@see setPtSymbolType(int)
     */
    public int getPtSymbolType()
    //--------------------------------------------------------------------------
    {
        // One of the values drawn from GROUP_SYMBOL_ARRAY when built from a group, or any int
        // given through setPtSymbolType.
        return ptSymbolType;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the type of symbol used for secondary coordinates
     * 
     *@see setSecPtSymbolType(int)
     */
    public int getSecPtSymbolType()
    //--------------------------------------------------------------------------
    {
        return secPtSymbolType;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color of the symbol for primary coordinates
     * 
     *@see setPtSymbolColor(Color3f)
     */
    public Color3f getPtSymbolColor()
    //--------------------------------------------------------------------------
    {
        // Returns the stored instance, not a copy; editing it in place changes this set and any
        // other field or set that shares it.
        return ptSymbolColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns whether the primary symbol is filled or not
     * 
     *@see setPtSymbolFill(boolean)
     */
    public boolean getPtSymbolFill()
    //--------------------------------------------------------------------------
    {
        return ptSymbolFill;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Returns the color of the symbol border for primary coordinates
     * 
     *@see setPtSymbolBdrColor(Color3f)
     */
    public Color3f getPtSymbolBdrColor()
    //--------------------------------------------------------------------------
    {
        return ptSymbolBdrColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns whether the primary coordinates is showing border
     * 
     *@see setPtSymbolShowBorder(boolean)
     */
    public boolean getPtSymbolShowBorder()
    //--------------------------------------------------------------------------
    {
        return ptSymbolShowBorder;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Returns the color of the symbol for secondary coordinates
     * 
     *@see setSecPtSymbolColor(Color3f)
     */
    public Color3f getSecPtSymbolColor()
    //--------------------------------------------------------------------------
    {
        return secPtSymbolColor;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Returns whether the secondary symbol is filled or not
     * 
     *@see setSecPtSymbolFill(boolean)
     */
    public boolean getSecPtSymbolFill()
    //--------------------------------------------------------------------------
    {
        return secPtSymbolFill;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Returns the color of the symbol border for secondary coordinates
     * 
     *@see setSecPtSymbolBdrColor(Color3f)
     */
    public Color3f getSecPtSymbolBdrColor()
    //--------------------------------------------------------------------------
    {
        return secPtSymbolBdrColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns whether the secondary coordinates is showing border
     * 
     *@see setSecPtSymbolShowBorder(boolean)
     */
    public boolean getSecPtSymbolShowBorder()
    //--------------------------------------------------------------------------
    {
        return secPtSymbolShowBorder;
    }    
    
    //--------------------------------------------------------------------------
    /**
     * Returns the color of the alignment curves
     * 
     *@see setCurveColor(Color3f)
     */
    public Color3f getCurveColor()
    //--------------------------------------------------------------------------
    {
        return curveColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color of the secondary alignment curves
     * 
     *@see setSecCurveColor(Color3f)
     */
    public Color3f getSecCurveColor()
    //--------------------------------------------------------------------------
    {
        return secCurveColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color of the line segments
     * 
     *@see setLineColor(Color3f)
     */
    public Color3f getLineColor()
    //--------------------------------------------------------------------------
    {
        return lineColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the scale of the primary symbol
     * 
     *@see setPtSymbolScale(float)
     */
    public float getPtSymbolScale()
    //--------------------------------------------------------------------------
    {
        return ptSymbolScale;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the scale of the secondary symbol
     * 
     *@see setSecPtSymbolScale(float)
     */
    public float getSecPtSymbolScale()
    //--------------------------------------------------------------------------
    {
        return secPtSymbolScale;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the width of the alignment curves
     * 
     *@see setCurveWidth(int)
     */
    public int getCurveWidth()
    //--------------------------------------------------------------------------
    {
        return curveWidth;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the width of the secondary alignment curves
     * 
     *@see setSecCurveWidth(int)
     */
    public int getSecCurveWidth()
    //--------------------------------------------------------------------------
    {
        return secCurveWidth;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the width of the line segments
     * 
     *@see setLineWidth(int)
     */
    public int getLineWidth()
    //--------------------------------------------------------------------------
    {
        return lineWidth;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color of the deformation surface
     * 
     *@see setSurfaceColor(Color3f)
     */
    public Color3f getSurfaceColor()
    //--------------------------------------------------------------------------
    {
        // Returns the stored instance; in a set built from a group this is its own copy, apart
        // from the point color.
        return surfaceColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the mode of the surface
     * 
     *@see setSurfaceMode(int)
     */
    public int getSurfaceMode()
    //--------------------------------------------------------------------------
    {
        return surfaceMode;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the smoothness of the surface
     * 
     *@see setSurfaceSmooth(float)
     */
    public float getSurfaceSmooth()
    //--------------------------------------------------------------------------
    {
        return surfaceSmooth;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the shininess of the surface
     * 
     *@see setSurfaceShiny(float)
     */
    public float getSurfaceShiny()
    //--------------------------------------------------------------------------
    {
        return surfaceShiny;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the transparency of the surface
     * 
     *@see setSurfaceTransparent(float)
     */
    public float getSurfaceTransparent()
    //--------------------------------------------------------------------------
    {
        return surfaceTransparent;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color of the Links
     * 
     *@see setLinkColor(Color3f)
     */
    public Color3f getLinkColor()
    //--------------------------------------------------------------------------
    {
        return linkColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the scale of the Links
     * 
     *@see setLinkScale(float)
     */
    public float getLinkScale()
    //--------------------------------------------------------------------------
    {
        return linkScale;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the color of the polygons
     * 
     *@see setPolyColor(Color3f)
     */
    public Color3f getPolyColor()
    //--------------------------------------------------------------------------
    {
        return polyColor;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the shininess of the polygons
     * 
     *@see setPolyShininess(float)
     */
    public float getPolyShininess()
    //--------------------------------------------------------------------------
    {
        return polyShininess;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the transparency of the polygons
     * 
     *@see setPolyTransparency(float)
     */
    public float getPolyTransparency()
    //--------------------------------------------------------------------------
    {
        return polyTransparency;
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the groupID of this MVis_SymbolSet
     * @return int containing groupID
     */
    public int getGroupID()
    //--------------------------------------------------------------------------
    {
        return this.groupID;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the groupID of this MVis_SymbolSet to input int gID
     */
    public void setGroupID(int gID)
    //--------------------------------------------------------------------------
    {
        // Changing the ID does not change any symbol type or color; only the gID constructor
        // derives those from the group.
        this.groupID = gID;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns a copy of this MVis_SymbolSet.
     */
    public MVis_SymbolSet getCopy()
    //--------------------------------------------------------------------------
    {
        // The copy is shallow for colors: every Color3f field refers to the same instance as in
        // this set, so an in-place color edit on either set shows in both. Replacing a color
        // through a setter keeps them apart.
        MVis_SymbolSet newSS = new MVis_SymbolSet();

        // Every field is copied through its setter, so a new field has to be added here too or the
        // copy falls back to the no-argument default.
        newSS.setPtSymbolType(this.ptSymbolType);
        newSS.setPtSymbolColor(this.ptSymbolColor);
        newSS.setPtSymbolFill(this.ptSymbolFill);  
        newSS.setPtSymbolBdrColor(this.ptSymbolBdrColor);
        newSS.setPtSymbolShowBorder(this.ptSymbolShowBorder);
        newSS.setPtSymbolScale(this.ptSymbolScale);

        newSS.setSecPtSymbolType(this.secPtSymbolType);
        newSS.setSecPtSymbolColor(this.secPtSymbolColor);
        newSS.setSecPtSymbolFill(this.secPtSymbolFill);
        newSS.setSecPtSymbolBdrColor(this.secPtSymbolBdrColor);
        newSS.setSecPtSymbolShowBorder(this.secPtSymbolShowBorder);
        newSS.setSecPtSymbolScale(this.secPtSymbolScale);

        newSS.setLinkColor(this.linkColor);
        newSS.setLinkScale(this.linkScale);

        newSS.setCurveColor(this.curveColor);
        newSS.setCurveWidth(this.curveWidth);
        
        newSS.setLineColor(this.lineColor);
        newSS.setLineWidth(this.lineWidth);

        newSS.setSecCurveColor(this.secCurveColor);
        newSS.setSecCurveWidth(this.secCurveWidth);

        newSS.setSurfaceColor(this.surfaceColor);
        newSS.setSurfaceMode(this.surfaceMode);
        newSS.setSurfaceSmooth(this.surfaceSmooth);
        newSS.setSurfaceShiny(this.surfaceShiny);
        newSS.setSurfaceTransparent(this.surfaceTransparent);

        newSS.setPolyColor(this.polyColor);
        newSS.setPolyTransparency(this.polyTransparency);
        newSS.setPolyShininess(this.polyShininess);

        // groupID is set directly, so the copy keeps this set's colors and symbols rather than the
        // defaults for its group.
        newSS.setGroupID(this.groupID);
        newSS.setForceGroupColor(this.forceGroupColor);
        
        return newSS;
    }

    public boolean getForceGroupColor()
    {
        return forceGroupColor;
    }

    /**
     * Only stored here; copies carry it over through getCopy().
     */
    public void setForceGroupColor(boolean forceGroupColor)
    {
        this.forceGroupColor = forceGroupColor;
    }

    /**
     * All nine colors receive the same instance, so an in-place edit of any one changes them all.
     * The primary border color is not among them and keeps its value, while the secondary border
     * color is set.
     */
    void setAllColors(Color3f color3f)
    {
        this.setPtSymbolColor(color3f);
        this.setSecPtSymbolColor(color3f);
        this.setSecPtSymbolBdrColor(color3f);
        this.setLinkColor(color3f);
        this.setLineColor(color3f);
        this.setCurveColor(color3f);
        this.setSecCurveColor(color3f);
        this.setSurfaceColor(color3f);
        this.setPolyColor(color3f);
    }
}
