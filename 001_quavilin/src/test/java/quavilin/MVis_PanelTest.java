/*
 * Tests MVis_Panel on a small 3-D list. The list has three objects, each with four points (the
 * first three primary) and a five-point curve, plus a link, a polygon and a measurement. setUp
 * builds and shows the frame on the event thread, and tearDown disposes it there. Tests drive the
 * panel's buttons, combo boxes and dialogs through onEDT or invokeLater. They then check the
 * plotter's fields and count the plot group's children by the string each node carries as user
 * data.
 */
package quavilin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_globals.Morpheus_globals;
import rallelin.RallelinList;
import zallator.Zallator;

/** The data plot on Xvfb: a panel on a small 3-D list, its controls, dialogs and screenshot. */
public class MVis_PanelTest {

	private JFrame frame;
	private Morpheus_globals globals;
	private MVis_Panel panel;
	private MVis_Plotter plotter;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		onEDT(() -> {
			frame = new JFrame();
			Zallator d = new Zallator(frame, frame.getContentPane(), new JTextArea());
			globals = new Morpheus_globals(frame, "Test program", "test", d);
			RallelinList list = globals.getObjList();
			list.setDim(3);
			list.setDataSourceName("three specimens");
			for (int o = 0; o < 3; o++) {
				list.addObject("s" + o, false);
				for (int p = 0; p < 4; p++) {
					// For object o, the points are (0,0,o), (10,0,o), (0,8+o,o) and the secondary
					// (0,0,6). For o = 1 this gives (0,0,1), (10,0,1), (0,9,1) and (0,0,6).
					list.addPoint("p" + p, false, p < 3, new double[] {p == 1 ? 10 : 0, p == 2 ? 8 + o : 0, p == 3 ? 6 : o});
				}
				list.addCurve("c", true);
				// The curve runs from (0,0,1) to (8,4,1) in steps of (2,1,0).
				for (int k = 0; k < 5; k++) list.addCurvePoint(new double[] {2 * k, k, 1});
			}
			list.addLink(1, 2);
			list.addPoly(1, 2, 3);
			list.addMea(2, "d", 1, 4);
			panel = new MVis_Panel(frame, globals, list);
			plotter = panel.getPlotter();
			frame.add(panel);
			frame.setSize(640, 520);
			frame.setVisible(true);
			// reset is called after the frame is visible, so the first plot is built on a shown
			// panel.
			panel.reset();
			return null;
		});
	}

	@After
	public void tearDown() throws Exception {
		onEDT(() -> {
			frame.dispose();
			return null;
		});
	}

	@Test
	public void controlsChangeWhatIsPlotted() throws Exception {
		RallelinList list = globals.getObjList();
		assertEquals(3, plotter.plotDim);
		assertSame(list.getObjectI(0), plotter.plotObj);
		// With one object plotted, each kind of geometry is one tagged node, and there is no box
		// until B is pressed.
		for (String kind : new String[] {"points", "secondaryPoints", "curves", "links", "polys", "meas"}) assertEquals(kind, 1, count(kind));
		assertEquals(0, count("box"));

		// Entry i of the object chooser selects object i - 1, so index 2 selects object 1.
		JComboBox objects = (JComboBox)find(JComboBox.class, null, 0);
		onEDT(() -> { objects.setSelectedIndex(2); return null; });
		assertSame(list.getObjectI(1), plotter.plotObj);
		click(">");
		assertSame(list.getObjectI(2), plotter.plotObj);
		// Next is disabled once the last object is shown.
		assertFalse(button(">").isEnabled());
		click("<");
		assertSame(list.getObjectI(1), plotter.plotObj);
		// after the last object, a choice from the chooser enables Next again
		onEDT(() -> { objects.setSelectedIndex(3); objects.setSelectedIndex(0); return null; });
		assertNull(plotter.plotObj);
		assertEquals(3, count("points"));
		assertTrue(button(">").isEnabled());

		click("P");
		assertFalse(plotter.plotPoints);
		assertEquals(0, count("points"));
		click("B");
		assertEquals(1, count("box"));
		click("2D");
		assertEquals(2, plotter.plotDim);
		// The second combo box sets plotVars[0]. Choosing index 2 sets it to 2.
		JComboBox dimI = (JComboBox)find(JComboBox.class, null, 1);
		onEDT(() -> { dimI.setSelectedIndex(2); return null; });
		assertEquals(2, plotter.plotVars[0]);
	}

	@Test
	public void referenceDialogSetsTheReference() throws Exception {
		// invokeLater lets the test thread go on and look for the dialog while the click is still
		// running on the event thread.
		SwingUtilities.invokeLater(() -> button("Reference...").doClick());
		MVis_ReferenceDialog d = (MVis_ReferenceDialog)waitForDialog(MVis_ReferenceDialog.class);
		onEDT(() -> {
			// Reference index 3 selects object 2, one below the entry number, as in the object
			// chooser.
			d.jComboBox_Reference.setSelectedIndex(3);
			d.jComboBox_Symbol.setSelectedIndex(4);
			d.jButton_OK.doClick();
			return null;
		});
		// Polls up to 100 times 20 ms for reference nodes to appear.
		for (int i = 0; i < 100 && count("reference") == 0; i++) Thread.sleep(20);
		assertEquals(2, plotter.getReferenceObjectIndex());
		assertEquals(4, plotter.getReferenceSymbolSet().getPtSymbolType());
		assertTrue(count("reference") > 0);
	}

	@Test
	public void optionDialogAppliesOnOKOnly() throws Exception {
		SwingUtilities.invokeLater(() -> button("Opts...").doClick());
		MVis_PlotOptionDialog d = (MVis_PlotOptionDialog)waitForDialog(MVis_PlotOptionDialog.class);
		onEDT(() -> {
			d.jComboBox_PtSymbol.setSelectedIndex(3);
			d.jCheckBox_PtFill.doClick();
			d.jButton_Cancel.doClick();
			return null;
		});
		// Cancel leaves the group 1 symbol at type 1. After OK, type 3 applies and fill is off, so
		// the single toggle turned fill off.
		assertEquals(1, plotter.getGroupSymbolSet(1).getPtSymbolType());
		SwingUtilities.invokeLater(() -> button("Opts...").doClick());
		MVis_PlotOptionDialog d2 = (MVis_PlotOptionDialog)waitForDialog(MVis_PlotOptionDialog.class);
		onEDT(() -> {
			d2.jComboBox_PtSymbol.setSelectedIndex(3);
			d2.jCheckBox_PtFill.doClick();
			d2.jButton_OK.doClick();
			return null;
		});
		assertEquals(3, plotter.getGroupSymbolSet(1).getPtSymbolType());
		assertFalse(plotter.getGroupSymbolSet(1).getPtSymbolFill());
	}

	/** The slide show steps from the selected object to the next one and wraps after the last; closing its window stops it. */
	@Test
	public void slideShowStepsObjectByObject() throws Exception {
		RallelinList list = globals.getObjList();
		SwingUtilities.invokeLater(() -> button("SlideShow...").doClick());
		MVis_SlideShowDialog d = (MVis_SlideShowDialog)waitForDialog(MVis_SlideShowDialog.class);
		// Calling the listener directly takes one step, from object 0 to object 1. Two more steps
		// reach object 2 and then wrap back to object 0.
		onEDT(() -> { d.slideShowActionListener.actionPerformed(null); return null; });
		assertSame(list.getObjectI(1), plotter.plotObj);
		onEDT(() -> { d.slideShowActionListener.actionPerformed(null); d.slideShowActionListener.actionPerformed(null); return null; });
		assertSame(list.getObjectI(0), plotter.plotObj);
		// the window's close button ends a running show
		List<Component> start = new ArrayList<Component>();
		collect(d, AbstractButton.class, "Start", start);
		onEDT(() -> { ((AbstractButton)start.get(0)).doClick(); return null; });
		// Waits until the running show has moved off object 0 before closing the window.
		for (int i = 0; i < 100 && plotter.plotObj == list.getObjectI(0); i++) Thread.sleep(20);
		onEDT(() -> { d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)); return null; });
		Thread.sleep(100);
		Object shown = onEDT(() -> plotter.plotObj);
		// After the close, the object shown must stay the same for 30 checks 10 ms apart.
		for (int i = 0; i < 30; i++) { Thread.sleep(10); assertSame(shown, onEDT(() -> plotter.plotObj)); }
	}

	@Test
	public void objectWithoutLabelIsListedByNumber() throws Exception {
		globals.getObjList().addObject(null, false);
		onEDT(() -> { panel.reset(); return null; });
		// The unlabelled object appended as the fourth object is listed at chooser index 4 as "Obj
		// 4".
		assertEquals("Obj 4", ((JComboBox)find(JComboBox.class, null, 0)).getItemAt(4));
	}

	@Test
	public void screenShotHasTheCanvasSizeAndShowsThePlot() throws Exception {
		// The screenshot must match the canvas size. Sampling every second pixel in each direction
		// must find more than three colours.
		BufferedImage img = onEDT(() -> panel.getScreenShot());
		assertEquals(plotter.getCanvas3D().getWidth(), img.getWidth());
		assertEquals(plotter.getCanvas3D().getHeight(), img.getHeight());
		HashSet<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < img.getHeight(); y += 2) for (int x = 0; x < img.getWidth(); x += 2) colours.add(img.getRGB(x, y));
		assertTrue(colours.size() > 3);
	}

	/** A 20 x 10 two-colour image, which a scaling to 16 x 8 would turn black. */
	@Test
	public void imageOfAnySizeIsDrawn() throws Exception {
		File png = tmp.newFile("pic.png");
		// The 20 x 10 image is written as a PNG and then added to the list from that file.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(1, 2, new byte[] {-1, 0}, new byte[2], new byte[] {0, -1})), "png", png);
		globals.getObjList().addImage(png.getPath(), false, new double[2], new double[] {20, 10}, true);
		// All and then 2D put every object in the 2-D view. More than 100 pixels of exactly
		// 0xffff0000 show the image was drawn.
		click("All");
		click("2D");
		BufferedImage img = onEDT(() -> panel.getScreenShot());
		int red = 0;
		for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) if (img.getRGB(x, y) == 0xffff0000) red++;
		assertTrue(red > 100);
	}

	@Test
	public void rightDragMovesMiddleDragZoomsNeitherTurns() throws Exception {
		Vector3d v = new Vector3d();
		// A right drag moves the view sideways with x > 0 and no z change. After Reset the view is
		// the identity. A middle drag changes only z.
		drag(MouseEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3).get(v);
		assertTrue(v.x > 0 && v.z == 0);
		click("Reset");
		assertEquals(new Transform3D(), view());
		drag(MouseEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2).get(v);
		assertTrue(v.x == 0 && v.z != 0);
	}

	/** @return the view after a drag to the lower right with a button (pressed anew every tenth step), checked to be shifted only */
	private Transform3D drag(int mask, int button) throws Exception {
		Canvas3D c = plotter.getCanvas3D();
		Transform3D t = view();
		// Moves 5 px diagonally each step, for up to 40 steps, until the view is no longer the
		// identity. Every tenth step sends a press, which restarts the gesture.
		for (int i = 0; i < 40 && t.equals(new Transform3D()); i++) {
			MouseEvent e = new MouseEvent(c, i % 10 == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED, 0, mask, 100 + 5 * i, 100 + 5 * i, 1, false, button);
			onEDT(() -> { c.dispatchEvent(e); return null; });
			Thread.sleep(50);
			t = view();
		}
		Vector3d v = new Vector3d();
		t.get(v);
		// A transform rebuilt from t's translation alone equals t only if the drag added no
		// rotation or scale.
		Transform3D shift = new Transform3D();
		shift.setTranslation(v);
		assertEquals(shift, t);
		return t;
	}

	private Transform3D view() {
		Transform3D t = new Transform3D();
		plotter.viewGroup.getTransform(t);
		return t;
	}

	/**
	 * Counts the children of the plot group whose user data equals the kind string.
	 */
	private int count(String kind) {
		int n = 0;
		Enumeration<?> e = plotter.plotGroup.getAllChildren();
		while (e.hasMoreElements()) if (kind.equals(((Node)e.nextElement()).getUserData())) n++;
		return n;
	}

	private void click(String text) throws Exception {
		AbstractButton b = (AbstractButton)find(AbstractButton.class, text, 0);
		onEDT(() -> { b.doClick(); return null; });
	}

	private AbstractButton button(String text) {
		return (AbstractButton)find(AbstractButton.class, text, 0);
	}

	/** @return the n-th component of a class (with the text, if given) in the panel */
	private Component find(Class<?> c, String text, int n) {
		List<Component> all = new ArrayList<Component>();
		collect(panel, c, text, all);
		return all.get(n);
	}

	private void collect(Container p, Class<?> c, String text, List<Component> all) {
		for (Component k : p.getComponents()) {
			// When text is given, matches are cast to AbstractButton to read their text, so text
			// filtering applies only to buttons.
			if (c.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText()))) all.add(k);
			if (k instanceof Container) collect((Container)k, c, text, all);
		}
	}

	/**
	 * Polls all windows up to 200 times 25 ms for a showing one of the class, and otherwise fails
	 * with the class name.
	 */
	private Window waitForDialog(Class<?> c) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isShowing()) return w;
			Thread.sleep(25);
		}
		throw new AssertionError("no " + c.getSimpleName());
	}

	/**
	 * The task runs on the event thread through invokeAndWait. get returns its result or throws
	 * the callable's exception wrapped in an ExecutionException.
	 */
	private static <T> T onEDT(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(t);
		return t.get();
	}
}
