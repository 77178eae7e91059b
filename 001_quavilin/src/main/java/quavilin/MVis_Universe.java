package quavilin;

import javax.vecmath.Color3f;

/**
 * The colours of the Java3D plot (MVis_Plotter) from which the symbol sets take their defaults.
 */
public class MVis_Universe {

	/**
	 * These instances are shared and Color3f is mutable, so changing one changes it for every
	 * user.
	 */
	public static final Color3f MVIS_GREEN = new Color3f(0.0f, 1.0f, 0.0f);
	public static final Color3f MVIS_BLUE = new Color3f(0.0f, 0.0f, 1.0f);
	public static final Color3f MVIS_YELLOW = new Color3f(1.0f, 1.0f, 0.0f);
	public static final Color3f MVIS_MAGENTA = new Color3f(1.0f, 0.0f, 1.0f);
	public static final Color3f MVIS_CYAN = new Color3f(0.0f, 1.0f, 1.0f);
	public static final Color3f MVIS_BLACK = new Color3f(0.0f, 0.0f, 0.0f);
	public static final Color3f MVIS_LTGRAY = new Color3f(0.75f, 0.75f, 0.75f);
	public static final Color3f MVIS_GRAY = new Color3f(0.5f, 0.5f, 0.5f);
}
