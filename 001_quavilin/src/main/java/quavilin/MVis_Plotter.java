package quavilin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseWheelZoom;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import morpheus_globals.Morpheus_globals;

import rallelin.Morpheus_curve;
import rallelin.Morpheus_link;
import rallelin.Morpheus_mea;
import rallelin.Morpheus_point;
import rallelin.Morpheus_poly;
import rallelin.Morpheus_transformationMarker;
import rallelin.Rallelin;
import rallelin.RallelinList;

/**
 * The Java3D plot of an object list, shown by MVis_Panel.
 * <p>
 * It draws the whole list or one object (with the temporary object of the same index) in 2D or 3D
 * on the chosen data dimensions: points as the symbols of the group's MVis_SymbolSet (primary and
 * secondary, missing points left out), curves, links, polygons, measurements, a box, images, the
 * reference object with the reference symbol set, and a title, subtitle and footer.
 * The mouse turns (left drag, 3D only), moves (right drag) and zooms (middle drag or wheel) the plot.
 * <p>
 * The data are centred and scaled so that their largest extent on the plotted dimensions is 1;
 * symbol sizes are fractions of that extent.
 */
public class MVis_Plotter {

	/** half size of a symbol of scale 1, in plot units */
	static final float SYMBOL_SIZE = 0.02f;

	/** names of the symbol types (index = type of MVis_SymbolSet.GROUP_SYMBOL_ARRAY) */
	static final String[] SYMBOL_NAMES = new String[] {"Circle", "Square", "Diamond", "Triangle", "Cross"};

	private JFrame mainFrame = null;	// reference to the main frame
	private Morpheus_globals globals = null;	// reference to global variables
	private RallelinList objList = null;	// list being plotted

	private Canvas3D canvas3D = null;
	private MVis_OffScreenCanvas3D offScreenCanvas3D = null;
	private SimpleUniverse universe = null;
	TransformGroup viewGroup = null;	// turned, moved and zoomed by the mouse
	private MouseRotate mouseRotate = null;
	BranchGroup plotGroup = null;	// the elements now drawn (shapes carry their element class as user data)

	// what is plotted
	int plotDim = 2;
	int[] plotVars = new int[] {0, 1, 2};	// data dimension (0-based) of each axis, -1 = none
	boolean plotPoints = true;
	boolean plotCurves = true;
	boolean plotImages = true;
	boolean plotLinks = true;
	boolean plotPolys = true;
	boolean plotMeas = true;
	boolean plotBox = false;
	int referenceObjectIndex = -2;	// -2 none, -1 the grand mean of the list, else an object index
	Rallelin plotObj = null;	// null: the whole list
	Rallelin plotTempObj = null;
	RallelinList plotTempList = null;
	String titleString = "";
	String subtitleString = "";
	String footerString = "";

	/**
	 * Entry 0 exists too, for group IDs 0 and below, so get(groupID) needs no offset.
	 */
	private LinkedList<MVis_SymbolSet> groupSymbols = new LinkedList<MVis_SymbolSet>();	// index = group ID
	private MVis_SymbolSet referenceSymbolSet = new MVis_SymbolSet(0);
	private Color3f backgroundColor = new Color3f(MVis_Universe.MVIS_BLACK);

	// data to plot scaling
	private double[] dataCenter = new double[3];
	private double dataScale = 1.0;
	private double[] boxHalfSize = new double[] {0.5, 0.5, 0.5};
	/**
	 * When true, the next redraw rescales and resets the view whatever its reset flag.
	 */
	private boolean needsScaling = true;

	private HashMap<File, Appearance> imageAppearances = new HashMap<File, Appearance>();	// read image files (null: unreadable)

/**
 * Builds the canvas and the scene for an object list.
 * 
 * @param mainFrame - the main program frame
 * @param g - the global variables
 * @param objList - the object list to plot
 */
	public MVis_Plotter(JFrame mainFrame, Morpheus_globals g, RallelinList objList) {
		this.mainFrame = mainFrame;
		this.globals = g;
		this.objList = objList;

		// The canvas is heavyweight, so Swing popups made after this (the panel's combo boxes) must
		// be heavyweight too, or they open behind it.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);

		GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
		canvas3D = new Canvas3D(config) {
			private static final long serialVersionUID = 1L;

			// The titles are drawn over the 3D image on every frame, so a title change only needs
			// a repaint.
			public void postRender() {
				J3DGraphics2D g2 = getGraphics2D();
				drawTitles(g2, getWidth(), getHeight());
				g2.flush(false);
			}

			// the mouse behaviours tell a right drag (move) by the meta key and a middle drag (zoom) by the alt key
			protected void processMouseMotionEvent(MouseEvent e) {
				int m = e.getModifiersEx();
				// The Java3D mouse behaviours move on a meta drag and zoom on an alt drag, and a
				// plain drag rotates, so the left button turns the plot. A new event is made
				// because an event's modifiers cannot be changed.
				if ((m & MouseEvent.BUTTON3_DOWN_MASK) != 0) m |= MouseEvent.META_DOWN_MASK;
				else if ((m & MouseEvent.BUTTON2_DOWN_MASK) != 0) m |= MouseEvent.ALT_DOWN_MASK;
				super.processMouseMotionEvent(new MouseEvent(this, e.getID(), e.getWhen(), m, e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
			}
		};
		// a canvas has no size of its own; this one lets a packed window give the plot room
		canvas3D.setPreferredSize(new Dimension(640, 480));
		universe = new SimpleUniverse(canvas3D);
		// This places the eye so that x from -1 to 1 fills the canvas width. The plot, of extent
		// 1, takes about half of it.
		universe.getViewingPlatform().setNominalViewingTransform();
		// This lets the plot be zoomed further away before it is clipped.
		universe.getViewer().getView().setBackClipDistance(100.0);
		universe.addBranchGraph(createSceneRoot());
	}

/**
 * Builds the live part of the scene: background, lights, the mouse behaviours and the group
 * they move, which holds the plotted elements.
 */
	private BranchGroup createSceneRoot() {
		// Lights, background and behaviours act within radius 1000 of the origin, far beyond the
		// plot of extent 1.
		BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000.0);
		BranchGroup root = new BranchGroup();

		Background background = new Background(backgroundColor);
		background.setApplicationBounds(bounds);
		root.addChild(background);

		AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
		ambient.setInfluencingBounds(bounds);
		root.addChild(ambient);
		DirectionalLight light = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(-0.5f, -0.5f, -1.0f));
		light.setInfluencingBounds(bounds);
		root.addChild(light);
		DirectionalLight light2 = new DirectionalLight(new Color3f(0.3f, 0.3f, 0.3f), new Vector3f(0.5f, 0.5f, 1.0f));
		light2.setInfluencingBounds(bounds);
		root.addChild(light2);

		viewGroup = new TransformGroup();
		// Capabilities cannot be set once the graph is live. The mouse behaviours read and write
		// this transform, and setPlotGroup adds and removes its children.
		viewGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		viewGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		root.addChild(viewGroup);

		mouseRotate = new MouseRotate(viewGroup);
		mouseRotate.setSchedulingBounds(bounds);
		// plotDim is 2 at first, so turning starts switched off.
		mouseRotate.setEnable(plotDim == 3);
		root.addChild(mouseRotate);
		MouseTranslate mouseTranslate = new MouseTranslate(viewGroup);
		mouseTranslate.setFactor(0.004);
		mouseTranslate.setSchedulingBounds(bounds);
		root.addChild(mouseTranslate);
		MouseZoom mouseZoom = new MouseZoom(viewGroup);
		mouseZoom.setFactor(0.01);
		mouseZoom.setSchedulingBounds(bounds);
		root.addChild(mouseZoom);
		MouseWheelZoom mouseWheelZoom = new MouseWheelZoom(viewGroup);
		mouseWheelZoom.setSchedulingBounds(bounds);
		root.addChild(mouseWheelZoom);

		plotGroup = new BranchGroup();
		// The group is detachable so setPlotGroup can swap it for the next plot.
		plotGroup.setCapability(BranchGroup.ALLOW_DETACH);
		viewGroup.addChild(plotGroup);
		return root;
	}

/**
 * @return the on-screen canvas of the plot
 */
	public Canvas3D getCanvas3D() {
		return canvas3D;
	}

/**
 * @return the list last plotted
 */
	public RallelinList getObjList() {
		return objList;
	}

/**
 * Empty plot, used when there are no data.
 */
	public void defaultInit() {
		plotObj = null;
		plotTempObj = null;
		plotTempList = null;
		needsScaling = true;
		setPlotGroup(new BranchGroup());
		resetView();
	}

/**
 * Makes one symbol set per group of the list (group IDs start at 1), with the defaults of its group.
 */
	public void initGroupSymbols() {
		groupSymbols.clear();
		int nGroups = (objList == null) ? 1 : objList.getNGroups();
		// IDs run from 0 to nGroups inclusive, giving nGroups + 1 sets with index = group ID.
		for (int g = 0; g <= nGroups; g++) {
			groupSymbols.add(new MVis_SymbolSet(g));
		}
	}

/**
 * @param groupID - a group ID (from 1)
 * @return the symbol set of the group; one with the group's defaults is made if there is none yet
 */
	public MVis_SymbolSet getGroupSymbolSet(int groupID) {
		// Negative IDs share entry 0. The list grows with default sets up to groupID: with size 3,
		// ID 5 adds sets 3, 4 and 5.
		if (groupID < 0) groupID = 0;
		while (groupSymbols.size() <= groupID) groupSymbols.add(new MVis_SymbolSet(groupSymbols.size()));
		return groupSymbols.get(groupID);
	}

/**
 * Replaces the symbol set of a group (used by the option dialog on OK).
 */
	public void setGroupSymbolSet(int groupID, MVis_SymbolSet symbolSet) {
		// This makes sure the entry exists, or set would throw for a group not seen yet. The given
		// set is stored as it is.
		getGroupSymbolSet(groupID);
		groupSymbols.set(groupID, symbolSet);
	}

	public MVis_SymbolSet getReferenceSymbolSet() {
		return referenceSymbolSet;
	}

	public void setReferenceObjectIndex(int i) {
		referenceObjectIndex = i;
	}

	public int getReferenceObjectIndex() {
		return referenceObjectIndex;
	}

	public int getPlotDim() {
		return plotDim;
	}

/**
 * Sets 2D or 3D plotting; the mouse turns the plot only in 3D.
 */
	public void setPlotDim(int k) {
		plotDim = k;
		// In 2D, rotation would tip the flat plot out of its plane.
		mouseRotate.setEnable(k == 3);
	}

/**
 * Sets the data dimension (0-based, -1 = none) shown on each axis.
 */
	public void setPlotVars(int i, int j, int k) {
		plotVars[0] = i;
		plotVars[1] = j;
		plotVars[2] = k;
		needsScaling = true;
	}

	public void setTitleString(String s) {
		// The string is never null, because drawCentered calls length().
		titleString = (s == null) ? "" : s;
		// This only repaints; the titles are drawn in postRender.
		repaintView();
	}

	public void setSubtitleString(String s) {
		subtitleString = (s == null) ? "" : s;
		repaintView();
	}

	public void setFooterString(String s) {
		footerString = (s == null) ? "" : s;
		repaintView();
	}

/**
 * Puts the plot back to its first position and size.
 */
	public void resetView() {
		// The identity transform undoes all mouse turns, moves and zooms.
		viewGroup.setTransform(new Transform3D());
	}

/**
 * Plots one object, with the temporary object of the same index (or null).
 * 
 * @param reset - true when the data or the plotted dimensions changed: the plot is rescaled and the view reset
 */
	public void plotObject(Rallelin obj, Rallelin tempObj, RallelinList list, boolean reset) {
		objList = list;
		plotObj = obj;
		plotTempObj = tempObj;
		plotTempList = null;
		redraw(reset);
	}

/**
 * Plots all objects of a list.
 */
	public void plotList(RallelinList list, boolean reset) {
		objList = list;
		plotObj = null;
		plotTempObj = null;
		plotTempList = null;
		redraw(reset);
	}

/**
 * Redraws all objects of a list with the temporary objects of the same index, keeping the view.
 */
	public void plotUpdate(RallelinList list, RallelinList tempList) {
		objList = list;
		plotObj = null;
		plotTempObj = null;
		plotTempList = tempList;
		redraw(false);
	}

/**
 * Redraws one object with its temporary object, keeping the view.
 */
	public void plotUpdate(Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotPoints(boolean on, RallelinList list) {
		plotPoints = on;
		plotList(list, false);
	}

	public void setPlotPoints(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotPoints = on;
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotCurves(boolean on, RallelinList list) {
		plotCurves = on;
		plotList(list, false);
	}

	public void setPlotCurves(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotCurves = on;
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotImages(boolean on, RallelinList list) {
		plotImages = on;
		plotList(list, false);
	}

	public void setPlotImages(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotImages = on;
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotLinks(boolean on, RallelinList list) {
		plotLinks = on;
		plotList(list, false);
	}

	public void setPlotLinks(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotLinks = on;
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotPolys(boolean on, RallelinList list) {
		plotPolys = on;
		plotList(list, false);
	}

	public void setPlotPolys(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotPolys = on;
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotMeas(boolean on, RallelinList list) {
		plotMeas = on;
		plotList(list, false);
	}

	public void setPlotMeas(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotMeas = on;
		plotObject(obj, tempObj, list, false);
	}

	public void setPlotBox(boolean on, RallelinList list) {
		plotBox = on;
		plotList(list, false);
	}

	public void setPlotBox(boolean on, Rallelin obj, Rallelin tempObj, RallelinList list) {
		plotBox = on;
		plotObject(obj, tempObj, list, false);
	}

/**
 * Renders the current scene off screen, at the size of the canvas, with the titles.
 * 
 * @return the image
 */
	public BufferedImage getScreenShot() {
		// The off-screen canvas is made on the first screenshot and then kept. It shares the
		// on-screen view, so it renders the same turn, move and zoom. The screen sizes are copied
		// so its projection matches.
		if (offScreenCanvas3D == null) {
			offScreenCanvas3D = new MVis_OffScreenCanvas3D(SimpleUniverse.getPreferredConfiguration(), true);
			Screen3D onScreen = canvas3D.getScreen3D();
			Screen3D offScreen = offScreenCanvas3D.getScreen3D();
			offScreen.setSize(onScreen.getSize());
			offScreen.setPhysicalScreenWidth(onScreen.getPhysicalScreenWidth());
			offScreen.setPhysicalScreenHeight(onScreen.getPhysicalScreenHeight());
			universe.getViewer().getView().addCanvas3D(offScreenCanvas3D);
		}
		// The image has the canvas size at this moment.
		BufferedImage image = offScreenCanvas3D.doRender(canvas3D.getWidth(), canvas3D.getHeight());
		Graphics2D g = image.createGraphics();
		// The titles are drawn onto the rendered image here.
		drawTitles(g, image.getWidth(), image.getHeight());
		g.dispose();
		return image;
	}

	private void repaintView() {
		universe.getViewer().getView().repaint();
	}

/**
 * Writes the title and subtitle at the top and the footer at the bottom of the plot.
 */
	private void drawTitles(Graphics2D g, int w, int h) {
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Color3f b = backgroundColor;
		// A mean component above 0.5 means a light background and black text. The black background
		// (0, 0, 0) gets white text.
		g.setColor((b.x + b.y + b.z > 1.5f) ? Color.BLACK : Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
		// The title baseline sits 4 px below the title's ascent, and the subtitle one 12-point
		// line lower. The footer's descenders end 4 px above the bottom.
		int y = g.getFontMetrics().getAscent() + 4;
		drawCentered(g, titleString, w, y);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		FontMetrics fm = g.getFontMetrics();
		drawCentered(g, subtitleString, w, y + fm.getHeight());
		drawCentered(g, footerString, w, h - fm.getDescent() - 4);
	}

	private void drawCentered(Graphics2D g, String s, int w, int y) {
		// Centring uses integer division. A string wider than w starts left of 0 and is cut on
		// both sides.
		if (s.length() > 0) g.drawString(s, (w - g.getFontMetrics().stringWidth(s)) / 2, y);
	}

	private void setPlotGroup(BranchGroup bg) {
		// The capability is set before addChild makes the group live, because setting it
		// afterwards would throw. The next swap detaches this group.
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		plotGroup.detach();
		viewGroup.addChild(bg);
		plotGroup = bg;
		repaintView();
	}

/**
 * Builds the elements of what is to be plotted and replaces the drawn ones with them.
 */
	private void redraw(boolean reset) {
		// Scaling is done before any element is built, because toPlot uses dataCenter and
		// dataScale.
		if (reset || needsScaling) {
			computeScaling();
			resetView();
		}
		BranchGroup bg = new BranchGroup();
		// With no list, the result is an empty plot that replaces what was drawn.
		if (objList != null) {
			if (plotBox) addBox(bg);
			Rallelin ref = getReferenceObject();
			// The reference object is added before the objects. It is drawn with the reference set
			// and all its shapes are tagged "reference".
			if (ref != null) addObject(bg, ref, null, referenceSymbolSet, "reference");
			if (plotObj != null) {
				addObject(bg, plotObj, plotTempObj, getGroupSymbolSet(plotObj.getGroupID()), null);
			} else {
				int n = objList.getNObjects();
				for (int i = 0; i < n; i++) {
					Rallelin o = objList.getObjectI(i);
					Rallelin t = null;
					// A shorter temporary list leaves the later objects without a temporary
					// object.
					if (plotTempList != null && i < plotTempList.getNObjects()) t = plotTempList.getObjectI(i);
					addObject(bg, o, t, getGroupSymbolSet(o.getGroupID()), null);
				}
			}
		}
		setPlotGroup(bg);
	}

	private Rallelin getReferenceObject() {
		// An index outside the list shows no reference object.
		if (referenceObjectIndex >= 0 && referenceObjectIndex < objList.getNObjects()) return objList.getObjectI(referenceObjectIndex);
		if (referenceObjectIndex == -1) return objList.getGrandMeanObject();
		return null;
	}

/**
 * Finds the centre and the scale that fit the points and curves of the whole list, on the plotted
 * dimensions, into a box whose largest side is 1.
 */
	private void computeScaling() {
		needsScaling = false;
		// The ends start past all values, so the first value sets both ends.
		double[] min = new double[] {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
		double[] max = new double[] {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		boolean found = false;
		if (objList != null) {
			ListIterator<Rallelin> oIter = objList.getObjects();
			while (oIter.hasNext()) {
				Rallelin o = oIter.next();
				ListIterator<Morpheus_point> pIter = o.getPoints();
				while (pIter.hasNext()) {
					Morpheus_point p = pIter.next();
					// extend always returns true, so found tells whether any point counted: a
					// point not missing, or a point of a curve not missing.
					if (!p.isMissing()) found |= extend(p.getCoordinates(), min, max);
				}
				ListIterator<Morpheus_curve> cIter = o.getCurves();
				while (cIter.hasNext()) {
					Morpheus_curve c = cIter.next();
					if (c.isMissing()) continue;
					ListIterator<double[]> cpIter = c.getPoints();
					while (cpIter.hasNext()) found |= extend(cpIter.next(), min, max);
				}
			}
		}
		double extent = 0.0;
		for (int a = 0; a < 3; a++) {
			// An axis without values gets 0..0, meaning centre 0 and no extent. This covers no
			// data, an axis not plotted, or a dimension the coordinates lack.
			if (!found || min[a] > max[a]) {
				min[a] = 0.0;
				max[a] = 0.0;
			}
			dataCenter[a] = (min[a] + max[a]) / 2.0;
			extent = Math.max(extent, max[a] - min[a]);
		}
		// Values all in one place, or none, would divide by 0. Example: x 2..6 and y 1..3 give
		// centre (4, 2), extent 4, scale 0.25 and box half sizes 0.5 and 0.25.
		dataScale = (extent > 0.0) ? 1.0 / extent : 1.0;
		for (int a = 0; a < 3; a++) boxHalfSize[a] = (max[a] - min[a]) / 2.0 * dataScale;
	}

	private boolean extend(double[] c, double[] min, double[] max) {
		// Only the plotted axes count; in 2D the third axis stays at 0..0.
		for (int a = 0; a < plotDim; a++) {
			int v = plotVars[a];
			// An axis shows a dimension only if the coordinates have it.
			if (v < 0 || v >= c.length) continue;
			min[a] = Math.min(min[a], c[v]);
			max[a] = Math.max(max[a], c[v]);
		}
		return true;
	}

/**
 * @return the plot position of data coordinates
 */
	private float[] toPlot(double[] c) {
		float[] p = new float[3];
		for (int a = 0; a < plotDim; a++) {
			int v = plotVars[a];
			// Unplotted axes stay 0. With centre (4, 2) and scale 0.25, the point (6, 3) goes to
			// (0.5, 0.25, 0).
			if (v >= 0 && v < c.length) p[a] = (float)((c[v] - dataCenter[a]) * dataScale);
		}
		return p;
	}

/**
 * Adds the elements of one object (and of its temporary object) that are switched on.
 * 
 * @param tag - user data for all shapes of the object, or null for the element class names
 */
	private void addObject(BranchGroup bg, Rallelin o, Rallelin temp, MVis_SymbolSet ss, String tag) {
		// pointAt reads this list by 1-based point number.
		ArrayList<Morpheus_point> pts = new ArrayList<Morpheus_point>();
		ListIterator<Morpheus_point> pIter = o.getPoints();
		while (pIter.hasNext()) pts.add(pIter.next());

		// Images are flat and are drawn only in 2D.
		if (plotImages && plotDim == 2) addImages(bg, o, tag);
		if (plotPolys) {
			ArrayList<float[]> tris = new ArrayList<float[]>();
			// Polygons, links and measurements belong to the list and refer to points by number.
			// They are drawn for each object with that object's own points.
			ListIterator<Morpheus_poly> polyIter = objList.getPolys();
			while (polyIter.hasNext()) {
				Morpheus_poly poly = polyIter.next();
				float[] a = pointAt(pts, poly.i), b = pointAt(pts, poly.j), c = pointAt(pts, poly.k);
				// A triangle with any corner absent or missing is left out.
				if (a != null && b != null && c != null) {
					tris.add(a);
					tris.add(b);
					tris.add(c);
				}
			}
			if (tris.size() > 0) {
				float[] xyz = flatten(tris);
				// in 2D the polygons lie just below the lines
				if (plotDim == 2) for (int k = 2; k < xyz.length; k += 3) xyz[k] = -0.001f;
				// Normals are added only in 3D, where polygons are lit.
				Shape3D s = new Shape3D(triangles(xyz, plotDim == 3), faceAppearance(ss.getPolyColor(), ss.getPolyShininess(), ss.getPolyTransparency(), true));
				add(bg, s, tag, "polys");
			}
		}
		if (plotCurves) {
			// Primary curves take the curve colour and width, and secondary ones the secondary
			// colour and width. All curves of the temporary object take the secondary ones.
			addCurves(bg, o, ss.getCurveColor(), ss.getCurveWidth(), ss.getSecCurveColor(), ss.getSecCurveWidth(), tag, "curves");
			if (temp != null) addCurves(bg, temp, ss.getSecCurveColor(), ss.getSecCurveWidth(), ss.getSecCurveColor(), ss.getSecCurveWidth(), tag, "tempCurves");
		}
		if (plotLinks) {
			ArrayList<float[]> segs = new ArrayList<float[]>();
			ListIterator<Morpheus_link> linkIter = objList.getLinks();
			while (linkIter.hasNext()) {
				Morpheus_link link = linkIter.next();
				addSegment(segs, pointAt(pts, link.i), pointAt(pts, link.j));
			}
			// The width is 2 × link scale; lineAppearance keeps it at least 1.
			add(bg, lines(segs, ss.getLinkColor(), 2.0f * ss.getLinkScale()), tag, "links");
		}
		if (plotMeas) {
			ArrayList<float[]> segs = new ArrayList<float[]>();
			ListIterator<Morpheus_mea> meaIter = objList.getMeasurements();
			while (meaIter.hasNext()) {
				Morpheus_mea mea = meaIter.next();
				// a distance is drawn as its segment, an angle as its two arms
				if (mea.getNParms() >= 2) addSegment(segs, pointAt(pts, mea.i), pointAt(pts, mea.j));
				if (mea.getNParms() >= 3) addSegment(segs, pointAt(pts, mea.j), pointAt(pts, mea.k));
			}
			// lines gives null when there are no segments, and add ignores null.
			add(bg, lines(segs, ss.getLineColor(), ss.getLineWidth()), tag, "meas");
		}
		if (plotPoints) {
			ArrayList<float[]> primary = new ArrayList<float[]>();
			ArrayList<float[]> secondary = new ArrayList<float[]>();
			for (Morpheus_point p : pts) {
				if (p.isMissing()) continue;
				if (p.isPrimary()) primary.add(toPlot(p.getCoordinates()));
				else secondary.add(toPlot(p.getCoordinates()));
			}
			addSymbols(bg, primary, ss.getPtSymbolType(), ss.getPtSymbolScale(), ss.getPtSymbolColor(), ss.getPtSymbolFill(),
					ss.getPtSymbolShowBorder(), ss.getPtSymbolBdrColor(), tag, "points");
			// All points of the temporary object are drawn with the secondary symbol, primary or
			// not.
			if (temp != null) {
				pIter = temp.getPoints();
				while (pIter.hasNext()) {
					Morpheus_point p = pIter.next();
					if (!p.isMissing()) secondary.add(toPlot(p.getCoordinates()));
				}
			}
			addSymbols(bg, secondary, ss.getSecPtSymbolType(), ss.getSecPtSymbolScale(), ss.getSecPtSymbolColor(), ss.getSecPtSymbolFill(),
					ss.getSecPtSymbolShowBorder(), ss.getSecPtSymbolBdrColor(), tag, "secondaryPoints");
		}
	}

/**
 * @param i1 - a 1-based point number of the list's links, polygons or measurements
 * @return the plot position of that point, or null if it is not there or missing
 */
	private float[] pointAt(ArrayList<Morpheus_point> pts, int i1) {
		// Numbers are 1-based. A null result makes callers leave the element out.
		if (i1 < 1 || i1 > pts.size() || pts.get(i1 - 1).isMissing()) return null;
		return toPlot(pts.get(i1 - 1).getCoordinates());
	}

	private void addSegment(ArrayList<float[]> segs, float[] a, float[] b) {
		if (a == null || b == null) return;
		segs.add(a);
		segs.add(b);
	}

	private void addCurves(BranchGroup bg, Rallelin o, Color3f color, int width, Color3f secColor, int secWidth, String tag, String kind) {
		ListIterator<Morpheus_curve> cIter = o.getCurves();
		while (cIter.hasNext()) {
			Morpheus_curve c = cIter.next();
			if (c.isMissing()) continue;
			ArrayList<float[]> cpts = new ArrayList<float[]>();
			ListIterator<double[]> cpIter = c.getPoints();
			while (cpIter.hasNext()) cpts.add(toPlot(cpIter.next()));
			// A line strip needs at least two points.
			if (cpts.size() < 2) continue;
			LineStripArray strip = new LineStripArray(cpts.size(), GeometryArray.COORDINATES, new int[] {cpts.size()});
			strip.setCoordinates(0, flatten(cpts));
			boolean primary = c.isPrimary();
			add(bg, new Shape3D(strip, lineAppearance(primary ? color : secColor, primary ? width : secWidth)), tag, kind);
		}
	}

/**
 * Draws the images of an object (2D only) under its points. An image covers pixel coordinates
 * (0, 0) to (width, height), its first row at the top, and is placed as its object's points
 * are: the initial image transformation first, then the object's current one.
 * Files that cannot be read are left out.
 */
	private void addImages(BranchGroup bg, Rallelin o, String tag) {
		for (int i = 0; i < o.getNImages(); i++) {
			Appearance app = getImageAppearance(o.getImageFilename(i));
			if (app == null) continue;
			// getImageAppearance stores the size here as width, height in pixels.
			int[] size = (int[])app.getUserData();
			double[][] corners = new double[][] {{0, 0}, {size[0], 0}, {size[0], size[1]}, {0, size[1]}};
			float[] xyz = new float[12];
			for (int k = 0; k < 4; k++) {
				// The initial image marker is applied first, then the object's marker.
				double[] c = transform(o.getTransformationMarker(), transform(o.getInitialImageMarker(), corners[k]));
				System.arraycopy(toPlot(c), 0, xyz, 3 * k, 3);
				// z = -0.002 keeps images under the polygons (-0.001), the lines (0) and the
				// symbols (0.001 and up).
				xyz[3 * k + 2] = -0.002f;
			}
			QuadArray qa = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2);
			qa.setCoordinates(0, xyz);
			qa.setTextureCoordinates(0, 0, new float[] {0, 0, 1, 0, 1, 1, 0, 1});
			add(bg, new Shape3D(qa, app), tag, "images");
		}
	}

/**
 * @return the textured appearance of an image file (its size in pixels as user data), or null if it cannot be read
 */
	private Appearance getImageAppearance(String fn) {
		File f = new File(fn);
		// Relative names are read from the current directory, and the cache key is the resolved
		// file.
		if (!f.isAbsolute() && globals != null) f = new File(globals.getCurrentDirectory(), fn);
		if (imageAppearances.containsKey(f)) return imageAppearances.get(f);
		BufferedImage img = null;
		try {
			img = ImageIO.read(f);
		} catch (IOException e) {
			img = null;
		}
		Appearance app = null;
		if (img != null) {
			app = new Appearance();
			// Images of any size are used as they are.
			app.setTexture(new TextureLoader(img, TextureLoader.ALLOW_NON_POWER_OF_TWO).getTexture());
			// REPLACE shows the image colours unlit and untinted.
			app.setTextureAttributes(new TextureAttributes(TextureAttributes.REPLACE, new Transform3D(), new Color4f(), TextureAttributes.NICEST));
			// There is no culling, so a turned image stays visible.
			app.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0.0f));
			app.setUserData(new int[] {img.getWidth(), img.getHeight()});
		}
		imageAppearances.put(f, app);
		return app;
	}

/**
 * @return the image of a point under a transformation marker (row 0 the image of the origin, row i that of the unit point on axis i)
 */
	private static double[] transform(Morpheus_transformationMarker m, double[] x) {
		// Example: rows (10, 20), (12, 20), (10, 23) take (1, 2) to (10 + 2, 20 + 6) = (12, 26).
		double[][] c = m.getCoords();
		// The row is cloned so the marker's own row is not changed.
		double[] y = c[0].clone();
		// Only as many axes are used as both x and the marker have.
		for (int i = 0; i < x.length && i + 1 < c.length; i++) {
			for (int j = 0; j < y.length; j++) y[j] += x[i] * (c[i + 1][j] - c[0][j]);
		}
		return y;
	}

	private void addBox(BranchGroup bg) {
		double[] h = boxHalfSize;
		ArrayList<float[]> segs = new ArrayList<float[]>();
		// In 2D the box is one rectangle at z = 0. In 3D it is two rectangles at z = -h and z =
		// +h, joined by four edges and centred on the data centre.
		int nz = (plotDim == 3) ? 2 : 1;
		for (int z = 0; z < nz; z++) {
			// z = 0 is the bottom (-h[2]) and z = 1 is the top.
			float zz = (plotDim == 3) ? (float)((2 * z - 1) * h[2]) : 0.0f;
			float[][] c = new float[][] {{(float)-h[0], (float)-h[1], zz}, {(float)h[0], (float)-h[1], zz}, {(float)h[0], (float)h[1], zz}, {(float)-h[0], (float)h[1], zz}};
			for (int k = 0; k < 4; k++) {
				addSegment(segs, c[k], c[(k + 1) % 4]);
				// Each vertical edge is added once, from a bottom corner up to the top.
				if (plotDim == 3 && z == 0) addSegment(segs, c[k], new float[] {c[k][0], c[k][1], (float)h[2]});
			}
		}
		add(bg, lines(segs, MVis_Universe.MVIS_GRAY, 1.0f), null, "box");
	}

	private void add(BranchGroup bg, Shape3D s, String tag, String kind) {
		if (s == null) return;
		// When given, the tag replaces the element kind for every shape of the object.
		s.setUserData((tag == null) ? kind : tag);
		bg.addChild(s);
	}

	private static float[] flatten(ArrayList<float[]> pts) {
		float[] f = new float[3 * pts.size()];
		for (int i = 0; i < pts.size(); i++) System.arraycopy(pts.get(i), 0, f, 3 * i, 3);
		return f;
	}

	private Shape3D lines(ArrayList<float[]> segs, Color3f color, float width) {
		// A LineArray cannot be made with no vertices.
		if (segs.size() == 0) return null;
		LineArray la = new LineArray(segs.size(), GeometryArray.COORDINATES);
		la.setCoordinates(0, flatten(segs));
		return new Shape3D(la, lineAppearance(color, width));
	}

/**
 * @param xyz - three coordinates per vertex, three vertices per triangle
 * @param normals - with face normals (for lit 3D shapes)
 */
	private static TriangleArray triangles(float[] xyz, boolean normals) {
		int n = xyz.length / 3;
		TriangleArray ta = new TriangleArray(n, normals ? GeometryArray.COORDINATES | GeometryArray.NORMALS : GeometryArray.COORDINATES);
		ta.setCoordinates(0, xyz);
		if (normals) {
			float[] nrm = new float[xyz.length];
			for (int t = 0; t < n / 3; t++) {
				int b = 9 * t;
				Vector3f u = new Vector3f(xyz[b + 3] - xyz[b], xyz[b + 4] - xyz[b + 1], xyz[b + 5] - xyz[b + 2]);
				Vector3f v = new Vector3f(xyz[b + 6] - xyz[b], xyz[b + 7] - xyz[b + 1], xyz[b + 8] - xyz[b + 2]);
				Vector3f w = new Vector3f();
				w.cross(u, v);
				// A zero-area triangle keeps a zero normal instead of NaN.
				if (w.length() > 0.0f) w.normalize();
				// The face normal is used on all three corners, which gives flat facets.
				for (int k = 0; k < 3; k++) {
					nrm[b + 3 * k] = w.x;
					nrm[b + 3 * k + 1] = w.y;
					nrm[b + 3 * k + 2] = w.z;
				}
			}
			ta.setNormals(0, nrm);
		}
		return ta;
	}

	private static Appearance lineAppearance(Color3f color, float width) {
		Appearance app = new Appearance();
		app.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.FASTEST));
		// The width is at least 1, with no antialiasing.
		app.setLineAttributes(new LineAttributes(Math.max(1.0f, width), LineAttributes.PATTERN_SOLID, false));
		return app;
	}

/**
 * Appearance of filled shapes: lit in 3D, flat in 2D.
 */
	private Appearance faceAppearance(Color3f color, float shininess, float transparency, boolean fill) {
		Appearance app = new Appearance();
		PolygonAttributes pa = new PolygonAttributes(fill ? PolygonAttributes.POLYGON_FILL : PolygonAttributes.POLYGON_LINE,
				PolygonAttributes.CULL_NONE, 0.0f);
		// With no culling, back faces are lit too, by their flipped normals.
		pa.setBackFaceNormalFlip(true);
		app.setPolygonAttributes(pa);
		if (plotDim == 3) {
			Color3f dark = new Color3f(color);
			dark.scale(0.3f);
			// The ambient colour is 30 % of the colour and highlights are grey. Shininess 0..1
			// maps to 1..128, so 0.5 becomes 64.5.
			app.setMaterial(new Material(dark, new Color3f(), color, new Color3f(0.3f, 0.3f, 0.3f), 1.0f + 127.0f * shininess));
		} else {
			app.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.FASTEST));
		}
		// Transparency 0 adds no transparency attributes, so the shape is opaque.
		if (transparency > 0.0f) app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, transparency));
		return app;
	}

/**
 * Draws a symbol at each position: a flat shape (with its border) in 2D, a solid in 3D.
 */
	private void addSymbols(BranchGroup bg, ArrayList<float[]> at, int type, float scale, Color3f color, boolean fill,
			boolean showBorder, Color3f bdrColor, String tag, String kind) {
		if (at.size() == 0) return;
		// Scale 1 gives half size 0.02, so the symbol spans 4 % of the largest data extent.
		float r = SYMBOL_SIZE * scale;
		if (plotDim == 3) {
			float[] t = solidTemplate(type);
			float[] xyz = new float[t.length * at.size()];
			for (int i = 0; i < at.size(); i++) {
				float[] p = at.get(i);
				// k % 3 picks the x, y or z of the template corner, which is scaled by r and moved
				// to p.
				for (int k = 0; k < t.length; k++) xyz[i * t.length + k] = p[k % 3] + r * t[k];
			}
			// Without fill, the solid is drawn as wire lines.
			add(bg, new Shape3D(triangles(xyz, true), faceAppearance(color, 0.5f, 0.0f, fill)), tag, kind);
			return;
		}
		float[][] outline = outlineTemplate(type);
		int m = outline.length;
		// in 2D the symbols lie just above the lines and their borders just above them
		if (fill) {
			// The fill is a fan of m triangles from the centre to each outline edge, 9 floats
			// each. The cross fills correctly too, because every edge can be seen from its centre.
			float[] xyz = new float[9 * m * at.size()];
			int n = 0;
			for (float[] p : at) {
				for (int k = 0; k < m; k++) {
					float[] a = outline[k], b = outline[(k + 1) % m];
					float[] v = new float[] {p[0], p[1], p[0] + r * a[0], p[1] + r * a[1], p[0] + r * b[0], p[1] + r * b[1]};
					for (int q = 0; q < 3; q++) {
						xyz[n++] = v[2 * q];
						xyz[n++] = v[2 * q + 1];
						xyz[n++] = 0.001f;
					}
				}
			}
			add(bg, new Shape3D(triangles(xyz, false), faceAppearance(color, 0.0f, 0.0f, true)), tag, kind);
		}
		// An unfilled symbol is always drawn as an outline in its own colour. A filled one gets an
		// outline in the border colour only when showBorder is set.
		if (showBorder || !fill) {
			ArrayList<float[]> segs = new ArrayList<float[]>();
			for (float[] p : at) {
				for (int k = 0; k < m; k++) {
					float[] a = outline[k], b = outline[(k + 1) % m];
					addSegment(segs, new float[] {p[0] + r * a[0], p[1] + r * a[1], 0.002f}, new float[] {p[0] + r * b[0], p[1] + r * b[1], 0.002f});
				}
			}
			add(bg, lines(segs, fill ? bdrColor : color, 1.0f), tag, kind);
		}
	}

/**
 * @return the corners, around the centre, of a 2D symbol of half size 1
 */
	private static float[][] outlineTemplate(int type) {
		// Type 0, and any type other than 1 to 4, is a circle with 16 corners.
		switch (type) {
			case 1:
				return new float[][] {{-0.85f, -0.85f}, {0.85f, -0.85f}, {0.85f, 0.85f}, {-0.85f, 0.85f}};
			case 2:
				return new float[][] {{0.0f, -1.2f}, {1.2f, 0.0f}, {0.0f, 1.2f}, {-1.2f, 0.0f}};
			case 3:
				// These corners put the triangle's centroid near the origin: the mean y is about
				// -0.02.
				return new float[][] {{-1.1f, -0.65f}, {1.1f, -0.65f}, {0.0f, 1.25f}};
			case 4: {
				float a = 0.35f, b = 1.1f;
				// Twelve corners make arms of half width 0.35 reaching out to 1.1.
				return new float[][] {{a, -b}, {a, -a}, {b, -a}, {b, a}, {a, a}, {a, b}, {-a, b}, {-a, a}, {-b, a}, {-b, -a}, {-a, -a}, {-a, -b}};
			}
			default:
				float[][] c = new float[16][];
				for (int k = 0; k < 16; k++) c[k] = new float[] {(float)Math.cos(k * Math.PI / 8.0), (float)Math.sin(k * Math.PI / 8.0)};
				return c;
		}
	}

/**
 * @return the triangles (x, y, z per corner) of a solid symbol of half size about 1, centred on the origin
 */
	private static float[] solidTemplate(int type) {
		ArrayList<float[]> tris = new ArrayList<float[]>();
		switch (type) {
			case 1:
				addBoxSolid(tris, 0.85f, 0.85f, 0.85f);
				break;
			case 2: {
				float s = 1.2f;
				float[][] v = new float[][] {{s, 0, 0}, {-s, 0, 0}, {0, s, 0}, {0, -s, 0}, {0, 0, s}, {0, 0, -s}};
				// This is an octahedron with one face per choice of x, y and z corner, 8 faces in
				// all.
				for (int x = 0; x < 2; x++) for (int y = 2; y < 4; y++) for (int z = 4; z < 6; z++) addFace(tris, v[x], v[y], v[z]);
				break;
			}
			case 3: {
				float s = 1.2f;
				float[][] v = new float[][] {{s, s, s}, {s, -s, -s}, {-s, s, -s}, {-s, -s, s}};
				// This is a tetrahedron on alternate cube corners; face k uses the three corners
				// other than k.
				for (int k = 0; k < 4; k++) addFace(tris, v[(k + 1) % 4], v[(k + 2) % 4], v[(k + 3) % 4]);
				break;
			}
			case 4:
				// Three crossed bars overlap at the centre.
				addBoxSolid(tris, 1.1f, 0.3f, 0.3f);
				addBoxSolid(tris, 0.3f, 1.1f, 0.3f);
				addBoxSolid(tris, 0.3f, 0.3f, 1.1f);
				break;
			default: {
				// There are 8 latitude bands of 12 quads, each split into two triangles. At the
				// poles only one triangle is made, because two corners coincide there.
				int nLat = 8, nLon = 12;
				for (int i = 0; i < nLat; i++) {
					for (int j = 0; j < nLon; j++) {
						float[] a = sphere(i, j, nLat, nLon), b = sphere(i + 1, j, nLat, nLon);
						float[] c = sphere(i + 1, j + 1, nLat, nLon), d = sphere(i, j + 1, nLat, nLon);
						if (i > 0) addFace(tris, a, b, d);
						if (i < nLat - 1) addFace(tris, b, c, d);
					}
				}
			}
		}
		return flatten(tris);
	}

	private static float[] sphere(int i, int j, int nLat, int nLon) {
		// i = 0 is the pole z = 1 and i = nLat is the pole z = -1.
		double lat = Math.PI * i / nLat, lon = 2.0 * Math.PI * j / nLon;
		return new float[] {(float)(Math.sin(lat) * Math.cos(lon)), (float)(Math.sin(lat) * Math.sin(lon)), (float)Math.cos(lat)};
	}

	private static void addBoxSolid(ArrayList<float[]> tris, float a, float b, float c) {
		float[][] v = new float[8][];
		// Bit 0 of k picks the sign of x, bit 1 the sign of y and bit 2 the sign of z, so k = 5 is
		// (a, -b, c).
		for (int k = 0; k < 8; k++) v[k] = new float[] {((k & 1) == 0) ? -a : a, ((k & 2) == 0) ? -b : b, ((k & 4) == 0) ? -c : c};
		// Each quad lists its corners in order around the face: z-, z+, y-, y+, x-, x+. Each quad
		// is split into two triangles.
		int[][] faces = new int[][] {{0, 1, 3, 2}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 3, 7, 5}};
		for (int[] f : faces) {
			addFace(tris, v[f[0]], v[f[1]], v[f[2]]);
			addFace(tris, v[f[0]], v[f[2]], v[f[3]]);
		}
	}

/**
 * Adds a triangle of a solid centred on the origin, turned so that its front faces outwards.
 */
	private static void addFace(ArrayList<float[]> tris, float[] a, float[] b, float[] c) {
		Vector3f u = new Vector3f(b[0] - a[0], b[1] - a[1], b[2] - a[2]);
		Vector3f v = new Vector3f(c[0] - a[0], c[1] - a[1], c[2] - a[2]);
		Vector3f w = new Vector3f();
		w.cross(u, v);
		// When the front faces outwards, the normal and the sum of the corners (3 × the centroid)
		// point the same way. This holds for a face of a solid around the origin; otherwise b and
		// c are swapped.
		boolean out = w.x * (a[0] + b[0] + c[0]) + w.y * (a[1] + b[1] + c[1]) + w.z * (a[2] + b[2] + c[2]) >= 0.0f;
		tris.add(a);
		tris.add(out ? b : c);
		tris.add(out ? c : b);
	}
}
