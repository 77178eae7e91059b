/*
 * Holds a colour mode and a palette of RGB colours as floats from 0 to 1. incColorMode cycles
 * through the enum and raises a flag that only setColorModeChanged clears. The getGLSLColor
 * overloads build new colours from floats or from 0 to 255 integers.
 */
package quavilin;

public class MVis_GLSL_ColorManager {

    static final int NDIM = 3;
    static final int NCOLORCOMPONENTS = 3; // (r,g,b)

    enum ColorModeType {
        COLOR, GRAYSCALE
    };
    
    /**
     * Counted from the enum, so it is 2 here.
     */
    int nColorModes = ColorModeType.values().length;
    ColorModeType defaultColorMode = ColorModeType.COLOR;

    /**
     * Initializers run top to bottom, so defaultColorMode is already set.
     */
    ColorModeType colorMode = defaultColorMode;

    ColorModeType getColorMode() {
        return colorMode;
    }

    void setColorMode(ColorModeType mode) {
        this.colorMode = mode;
    }

    boolean colorModeChanged = false;

    void setColorModeChanged(boolean tf) {
        colorModeChanged = tf;
    }

    boolean getColorModeChanged() {
        return colorModeChanged;
    }

    /*
	 * cycle to the next color mode
     */
    void incColorMode() {        
        // COLOR (ordinal 0) becomes GRAYSCALE (1); GRAYSCALE gives (1 + 1) % 2 = 0, back to COLOR.
        setColorMode(ColorModeType.values()[(getColorMode().ordinal() + 1) % ColorModeType.values().length]);
        setColorModeChanged(true);
    }
    
    /**
     * A non-static inner class, so every colour needs a manager instance; its channels are
     * mutable.
     */
    class GLSLColor {

        float r = 0.0f;
        float g = 0.0f;
        float b = 0.0f;

        GLSLColor(float r, float g, float b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

    }

    final GLSLColor WHITE = new GLSLColor(1.0f, 1.0f, 1.0f);
    /**
     * Uses WHITE, declared earlier: 0.75, 0.5 and 0.25 per channel.
     */
    final GLSLColor LIGHTGRAY = new GLSLColor(3.0f * WHITE.r / 4.0f, 3.0f * WHITE.g / 4.0f, 3.0f * WHITE.b / 4.0f);
    final GLSLColor MEDIUMGRAY = new GLSLColor(WHITE.r / 2.0f, WHITE.g / 2.0f, WHITE.b / 2.0f);
    final GLSLColor DARKGRAY = new GLSLColor(WHITE.r / 4.0f, WHITE.g / 4.0f, WHITE.b / 4.0f);
    final GLSLColor BLACK = new GLSLColor(0.0f, 0.0f, 0.0f);
    final GLSLColor DARKRED = new GLSLColor(0.5f, 0.12f, 0.12f);
    final GLSLColor PURERED = new GLSLColor(1.0f, 0.0f, 0.0f);
    final GLSLColor LIGHTRED = new GLSLColor(1.0f, 0.94f, 0.94f);
    final GLSLColor DARKGREEN = new GLSLColor(0.06f, 0.25f, 0.00f);
    final GLSLColor PUREGREEN = new GLSLColor(0.0f, 1.0f, 0.0f);

    final GLSLColor LIGHTGREEN = new GLSLColor(0.97f, 1.0f, 0.97f);
    final GLSLColor DARKBLUE = new GLSLColor(0.12f, 0.25f, 0.37f);
    final GLSLColor PUREBLUE = new GLSLColor(0.0f, 0.0f, 1.0f);
    final GLSLColor LIGHTBLUE = new GLSLColor(0.94f, 0.97f, 1.0f);
    final GLSLColor DARKYELLOW = new GLSLColor(0.36f, 0.24f, 0.00f);
    /**
     * The same object as DARKYELLOW, so a change to one shows in the other; LIGHTBROWN shares
     * LIGHTYELLOW.
     */
    final GLSLColor DARKBROWN = DARKYELLOW;
    final GLSLColor PUREYELLOW = new GLSLColor(1.0f, 1.0f, 0.0f);
    final GLSLColor LIGHTYELLOW = new GLSLColor(1.0f, 1.0f, 0.94f);
    final GLSLColor LIGHTBROWN = LIGHTYELLOW;
    final GLSLColor DARKPURPLE = new GLSLColor(0.5f, 0.0f, 0.5f);
    final GLSLColor PUREPURPLE = new GLSLColor(1.0f, 0.0f, 1.0f);
    final GLSLColor LIGHTPURPLE = new GLSLColor(1.0f, 0.8f, 1.0f);

    public GLSLColor getGLSLColor(float r, float g, float b) {
        return new GLSLColor(r, g, b);
    }

    public GLSLColor getGLSLColor(int r, int g, int b) {
        // (255, 128, 0) gives (1.0, about 0.502, 0.0); out-of-range input is not clamped.
        return new GLSLColor((float)r / 255.0f, (float)g / 255.0f, (float)b / 255.0f);
    }

}
